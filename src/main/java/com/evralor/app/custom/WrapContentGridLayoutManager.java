/*
 * A grid layout manager whose layout pass logs an IndexOutOfBoundsException and returns instead of
 * crashing.
 */
package com.evralor.app.custom;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives RecyclerView's "Inconsistency detected" IndexOutOfBoundsException,
 * thrown when a list is changed before its adapter is notified; the next layout pass catches up.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Logged with its stack trace under the class name as tag, then the pass simply ends.
            Log.e("WrapContentGridLayoutManager", "inconsistent adapter data", e);
        }
    }
}
