package app.widget;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.slideshow.photomovie.videomaker.R;

import app.ui.callback.ActionCallback;
import app.ui.callback.ItemMoveListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

  public final ItemMoveListener adapter;
  public int dragMode = 0;

  public ItemTouchCallback(ItemMoveListener adapter, int mode) {
    this.adapter = adapter;
    this.dragMode = mode;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // The direction bits are set both 16 bits up and in the low bits. 983055 is 15 in each.
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      // drag in all four directions, no swipe
      return 983055;
    } else {
      // mode 0 drags up/down, any other mode start/end; no swipe
      int dragFlags = dragMode == 0 ? 3 : 48;
      // For example, 3 gives 3 << 16 | 3 = 196611.
      return dragFlags << 16 | dragFlags;
    }

  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    // action state 1 is a swipe
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      // Fades with swipe distance: width 400 and dX 100 give 0.75. When |dX| reaches the width,
      // alpha is 0 or below.
      float alpha = 1f - Math.abs(dX) / viewHolder.itemView.getWidth();
      viewHolder.itemView.setAlpha(alpha);
      viewHolder.itemView.setTranslationX(dX);
    } else {
      View itemView = viewHolder.itemView;
      // The tag guards against lifting more than once per drag, and stores the elevation that clearView()
      // restores.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isCurrentlyActive &&
              itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
        float originalElevation = ViewCompat.getElevation(itemView);
        
        float maxElevation = 0f;
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
          final View child = recyclerView.getChildAt(i);
          if (child == itemView) {
            continue;
          }
          final float elevation = ViewCompat.getElevation(child);
          if (elevation > maxElevation) {
            maxElevation = elevation;
          }
        }
        // One above the highest sibling, so the dragged item draws over the others.
        ViewCompat.setElevation(itemView, maxElevation + 1f);
        itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
      }

      itemView.setTranslationX(dX);
      itemView.setTranslationY(dY);
    }
  }

  // Each step of a drag over a neighbour asks the list to move the row there.
  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
  }

  // getMovementFlags never allows a swipe, so this is never called.
  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
  }

  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    final View view = viewHolder.itemView;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
      if (tag instanceof Float) {
        ViewCompat.setElevation(view, ((Float)tag).floatValue());
      }
      // Cleared so the next drag lifts the item again.
      view.setTag(R.id.item_touch_helper_previous_elevation, null);
    }

    // Undo the translation and alpha set in onChildDraw() before notifying the holder.
    view.setTranslationX(0f);
    view.setTranslationY(0f);
    viewHolder.itemView.setAlpha(1);

    if (viewHolder instanceof ActionCallback) {
      ((ActionCallback) viewHolder).onConfirm();
    }
  }

}
