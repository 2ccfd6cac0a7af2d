/*
 * A vertical list layout manager that catches an IndexOutOfBoundsException during layout, logs it
 * and carries on.
 */
package com.evralor.app.custom;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that survives RecyclerView's "Inconsistency detected"
 * IndexOutOfBoundsException, thrown when a list is changed before its adapter is notified; the
 * next layout pass catches up.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        // The one-argument super constructor gives a vertical, non-reversed layout.
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Other exceptions are not caught and still reach the caller.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "inconsistent adapter data", e);
        }
    }
}
