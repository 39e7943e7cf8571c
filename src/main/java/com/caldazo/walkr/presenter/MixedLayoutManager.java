/*
 * A GridLayoutManager whose span-size lookup is installed in the constructor and asks isFullSpan
 * about each position.
 */
package com.caldazo.walkr.presenter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.caldazo.walkr.view.WRecyclerView;

/**
 * Grid of spanCount columns over a WRecyclerAdapter; a position for which isFullSpan answers true
 * takes the whole row. By default only the adapter's headers and footers do.
 */
public class MixedLayoutManager extends GridLayoutManager {
    protected final WRecyclerView.WRecyclerAdapter adapter;

    public MixedLayoutManager(Context context, int spanCount, WRecyclerView.WRecyclerAdapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 3, a header takes all 3 spans and every other item takes 1, so
                // three ordinary items share a row.
                return isFullSpan(position) ? getSpanCount() : 1;
            }
        });
    }

    /**
     * The lookup calls this overridable method, so a subclass can widen more positions and inspect
     * them through the protected adapter.
     */
    protected boolean isFullSpan(int position) {
        return adapter.isHeader(position) || adapter.isFooter(position);
    }
}
