/*
 * Wraps a root view for chained lookups and edits. findView caches results by id, select moves the
 * current view, and each setter acts only when the current view has a fitting type. child returns
 * a fresh helper rooted at the found view, with its own empty cache.
 */
package com.caldazo.walkr.util;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.WeakHashMap;

public class ViewHelper {
    /**
     * Cached views stay until clearCache, even after they leave the hierarchy. A stored null still
     * triggers a fresh lookup next time.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();
    private View rootView;
    private View currentView;
    private Activity activity;
    private static WeakHashMap<Dialog, Void> dialogCache = new WeakHashMap<Dialog, Void>();

    public ViewHelper() {

    }

    public ViewHelper(View rootView) {
        this();
        this.rootView = rootView;
        currentView = rootView;
    }

    private ViewHelper wrapView(View child) {
        return new ViewHelper(child);
    }

    public ViewHelper setClickListener(View.OnClickListener onClickListener) {
        if (currentView != null) {
            currentView.setOnClickListener(onClickListener);
        }
        return this;
    }

    public ViewHelper child(int id) {
        View child = findView(id);
        return wrapView(child);
    }

    /**
     * Searches rootView if set, otherwise activity, and returns null when neither finds the id.
     * The cast to T is unchecked, so a mismatched type only fails where the caller uses it.
     */
    public <T extends View> T findView(int id){
        @SuppressWarnings("unchecked")
        T childView = (T) viewCache.get(id);
        if(childView != null) {
            return childView;
        }
        if(rootView != null) {
            childView = rootView.findViewById(id);
        } else if(activity != null){
            childView = activity.findViewById(id);
        }
        viewCache.put(id,childView);
        return childView;
    }

    public View getRootView() {
        return rootView;
    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * Throws ClassCastException when the current view is not a ViewGroup.
     */
    public ViewGroup getCurrentViewGroup() {
        return (ViewGroup) currentView;
    }

    public ViewHelper select(int id) {
        View selectedView = findView(id);
        return setCurrentView(selectedView);
    }

    public ViewHelper setCurrentView(View view) {
        this.currentView = view;
        return this;
    }

    public void clearCache() {
        viewCache.clear();
    }

    public ViewHelper setText(int strId) {
        if (currentView instanceof TextView) {
            ((TextView) currentView).setText(strId);
        }
        return this;
    }

    public ViewHelper setText(CharSequence text) {
        if (currentView instanceof TextView) {
            ((TextView) currentView).setText(text);
        }
        return this;
    }

    public ViewHelper setImage(int resId) {
        if (currentView instanceof ImageView) {
            ((ImageView) currentView).setImageResource(resId);
        }
        return this;
    }

    /**
     * A null current view is ignored, and the call is skipped when the visibility already matches.
     */
    public ViewHelper setVisibility(int visibility) {
        if(currentView != null) {
            if (currentView.getVisibility() != visibility) {
                currentView.setVisibility(visibility);
            }
        }
        return this;
    }
}
