/*
 * A RecyclerView whose adapter shows one flat list made of header items, then content items, then
 * footer items, and binds each row only while its view is attached to the window. Rows are built
 * around a PresenterBuilder. A subclass supplies it through createItemHolder, and when that
 * returns null a fixed set of built-in view types is used instead. The adapter tracks the holders
 * it has bound, so that when the list view itself detaches, releaseAllHolders can unbind any that
 * are still attached. The setters change the item lists at once, but the refresh is posted to the
 * main thread after a delay, so several calls in a row produce one notifyDataSetChanged and one
 * listener callback.
 */
package com.caldazo.walkr.view;

import com.caldazo.moon.R;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.walkr.util.ViewUtils;
import app.lifecycle.PresenterBuilder;
import app.ui.binder.ActionListBinder;
import app.ui.binder.CornerShadowBinder;
import app.ui.binder.HeightColorBinder;
import binder.ItemBinder;
import app.ui.binder.MarginBinder;
import app.ui.binder.PromoListBinder;
import app.ui.binder.WidthBinder;
import model.ListItem;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Any adapter set on this view must be a WRecyclerAdapter, because onDetachedFromWindow casts to
 * that type and would throw ClassCastException otherwise.
 */
public class WRecyclerView extends RecyclerView {

    public WRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null adapter is skipped; otherwise every holder not yet detached is unbound here.
        if (getAdapter() != null) {
            ((WRecyclerAdapter) getAdapter()).releaseAllHolders();
        }
    }

    /**
     * Called on the main thread, after notifyDataSetChanged, once per coalesced refresh.
     */
    public interface OnChangeListener {
        void onChanged();
    }

    /**
     * Positions map onto the three lists in the order header, content, footer: with 1 header, 3
     * content and 1 footer item, position 0 is the header, 1 to 3 are content and 4 is the footer.
     */
    public static abstract class WRecyclerAdapter extends Adapter<ItemViewHolder> {
        /**
         * Holders bound in onViewAttachedToWindow and not yet unbound. Being a set, adding the
         * same holder twice keeps a single entry.
         */
        protected Set<ItemViewHolder> attachedHolders = new HashSet<>();
        protected List<ListItem> contentItems = new ArrayList<>();
        protected List<ListItem> headerItems = new ArrayList<>();
        protected List<ListItem> footerItems = new ArrayList<>();

        /**
         * Bound to the main looper, so flushUpdates runs on the main thread whichever thread calls
         * scheduleUpdate.
         */
        private final Handler handler;
        /**
         * Optional; while it is null, a refresh notifies only the adapter.
         */
        private OnChangeListener changeListener;

        protected WRecyclerAdapter() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public int getItemCount() {
            return contentItems.size() + headerItems.size() + footerItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The position must be below getItemCount, since getItem returns null past the end and
            // reading type from null would throw.
            return getItem(position).type;
        }

        /**
         * Example with 1 header, 3 content and 2 footers: position 0 gives headerItems[0], 2 gives
         * contentItems[1], 5 gives footerItems[1] (5 - 1 - 3), and 6 returns null. A negative
         * position always reaches headerItems.get and throws IndexOutOfBoundsException.
         */
        public ListItem getItem(int position) {
            int contentSize = contentItems.size();
            int headerSize = headerItems.size();
            int footerSize = footerItems.size();
            if (position < headerSize) { //header
                return headerItems.get(position);
            } else if (position >= contentSize + headerSize) { //footer
                if (position >= contentSize + headerSize + footerSize) {
                    return null;
                }
                return footerItems.get(position - headerSize - contentSize);
            } else { // content
                return contentItems.get(position - headerSize);
            }
        }

        public boolean isHeader(int position) {
            return position < headerItems.size();
        }

        public boolean isFooter(int position) {
            // With 1 header and 3 content items, position 4 gives index 0, which counts as a
            // footer only when footerItems is non-empty.
            int adapterIndex = position - headerItems.size() - contentItems.size();
            return adapterIndex >= 0 && adapterIndex < footerItems.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A non-null builder from the subclass takes precedence, so a subclass can replace any
            // view type, the built-in 666xxx ones included.
            PresenterBuilder builder = createItemHolder(parent, viewType);
            if (builder != null) {
                return new ItemViewHolder(builder);
            }

            // Built-in view types; anything else gets an empty placeholder view
            ItemViewHolder holder;
            ViewGroup parentView;
            switch (viewType) {
                // Cases 666001 to 666003 inflate the same content_container layout and differ only
                // in the binder they add.
                case 666001:
                    parentView = ViewUtils.inflateChild(parent, R.layout.content_container);
                    holder = new ItemViewHolder(new PresenterBuilder(parentView)
                            .add(new ActionListBinder()));
                    break;
                case 666002:
                    parentView = ViewUtils.inflateChild(parent, R.layout.content_container);
                    holder = new ItemViewHolder(new PresenterBuilder(parentView)
                            .add(new ItemBinder()));
                    break;
                case 666003:
                    parentView = ViewUtils.inflateChild(parent, R.layout.content_container);
                    holder = new ItemViewHolder(new PresenterBuilder(parentView)
                            .add(new PromoListBinder()));
                    break;
                // Cases 666004 to 666007 each inflate their own toolbox layout with a matching
                // binder.
                case 666004:
                    parentView = ViewUtils.inflateChild(parent, R.layout.toolbox_shadow);
                    holder = new ItemViewHolder(new PresenterBuilder(parentView)
                            .add(new CornerShadowBinder()));
                    break;
                case 666005:
                    parentView = ViewUtils.inflateChild(parent, R.layout.toolbox_height);
                    holder = new ItemViewHolder(new PresenterBuilder(parentView)
                            .add(new HeightColorBinder()));
                    break;
                case 666006:
                    parentView = ViewUtils.inflateChild(parent, R.layout.toolbox_margin);
                    holder = new ItemViewHolder(new PresenterBuilder(parentView)
                            .add(new MarginBinder()));
                    break;
                case 666007:
                    parentView = ViewUtils.inflateChild(parent, R.layout.toolbox_width);
                    holder = new ItemViewHolder(new PresenterBuilder(parentView)
                            .add(new WidthBinder()));
                    break;
                default:
                    holder = new ItemViewHolder(new PresenterBuilder(new View(parent.getContext())));
                    break;
            }
            return holder;
        }

        /**
         * Return null to fall back to the built-in types; a non-null builder is wrapped in an
         * ItemViewHolder as is.
         */
        protected abstract PresenterBuilder createItemHolder(ViewGroup parent, int viewType);

        /**
         * Left empty because binding is done in onViewAttachedToWindow and undone in
         * onViewDetachedFromWindow.
         */
        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
        }

        @Override
        public void onViewAttachedToWindow(ItemViewHolder holder) {
            // Binds the item at holder.getAdapterPosition() and records the holder so releaseAllHolders can unbind
            // it later. The set ignores duplicates.
            holder.binding.bind(getItem(holder.getAdapterPosition()));
            attachedHolders.add(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ItemViewHolder holder) {
            // Removing the holder here means releaseAllHolders will not unbind it a second time.
            holder.binding.unbind();
            attachedHolders.remove(holder);
        }

        /**
         * Unbinds every holder that onViewAttachedToWindow added and onViewDetachedFromWindow has
         * not yet removed.
         */
        public void releaseAllHolders() {
            Iterator<ItemViewHolder> iterable = attachedHolders.iterator();
            while (iterable.hasNext()) {
                ItemViewHolder holder = iterable.next();
                holder.binding.unbind();
            }
            // Cleared after the loop rather than removed inside it, so the iterator is never
            // disturbed mid-walk.
            attachedHolders.clear();
        }

        /**
         * Always returns true. The items are copied, so later edits to the caller's list are not
         * shown, and a null list throws NullPointerException.
         */
        public boolean setContentItems(List<ListItem> items) {
            contentItems.clear();
            contentItems.addAll(new ArrayList<>(items));
            scheduleUpdate();
            return true;
        }

        public void setChangeListener(OnChangeListener listener) {
            changeListener = listener;
        }

        /**
         * Leaves exactly one footer item, replacing any earlier ones.
         */
        public void setFooterItem(ListItem item) {
            footerItems.clear();
            footerItems.add(item);
            scheduleUpdate();
        }

        /**
         * Leaves exactly one header item, replacing any earlier ones.
         */
        public void setHeaderItem(ListItem item) {
            headerItems.clear();
            headerItems.add(item);
            scheduleUpdate();
        }

        // Coalesces changes made within 50 ms into a single refresh
        public void scheduleUpdate() {
            // Passing null drops every pending message, which cancels an earlier flush. A header
            // set 10 ms before content gives a single refresh 50 ms after the second call, and
            // calls that keep arriving less than 50 ms apart keep postponing it.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this::flushUpdates, 50);
        }

        private void flushUpdates() {
            // Redraws the whole list, not specific ranges, before telling the listener.
            notifyDataSetChanged();
            if (changeListener != null) {
                changeListener.onChanged();
            }
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public final PresenterBuilder binding;

        public ItemViewHolder(PresenterBuilder binding) {
            // The holder's itemView is whatever view the builder wraps.
            super(binding.getView());
            this.binding = binding;
        }
    }

    public static class WLinearLayoutManager extends LinearLayoutManager {

        public WLinearLayoutManager(Context context) {
            super(context);
        }

        public WLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            // Any exception from the base layout pass is caught here, so that pass ends early and
            // the error is not passed on.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception ignored) {

            }
        }
    }
}
