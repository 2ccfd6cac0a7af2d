package app.widget;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.i.j.o;
import b.s.c.n;

import com.slideshow.photomovie.videomaker.R;

import app.ui.callback.ActionCallback;
import app.ui.callback.SelectionMarker;

public class ItemTouchCallback extends n.d_2 {

  public final SelectionMarker adapter;
  public int swipeMode = 0;

  public ItemTouchCallback(SelectionMarker adapter, int MODE) {
    this.adapter = adapter;
    this.swipeMode = MODE;
  }

  @Override
  public int e(RecyclerView recyclerView, RecyclerView.b0 viewHolder) {
    // The direction bits are set both 16 bits up and in the low bits. 983055 is 15 in each.
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      // drag in all four directions, no swipe
      return 983055;
    } else {
      // mode 0 drags up/down, any other mode start/end; no swipe
      int swipeFlag = swipeMode == 0 ? 3 : 48;
      // For example, 3 gives 3 << 16 | 3 = 196611.
      return swipeFlag << 16 | swipeFlag;
    }

  }

  @Override
  public void h(Canvas c, RecyclerView recyclerView, RecyclerView.b0 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    // action state 1 is a swipe
    if (actionState == 1) {
      // Fades with swipe distance: width 400 and dX 100 give 0.75. When |dX| reaches the width,
      // alpha is 0 or below.
      float alpha = 1f - Math.abs(dX) / ((float) viewHolder.a.getWidth());
      viewHolder.a.setAlpha(alpha);
      viewHolder.a.setTranslationX(dX);
    } else {
      View itemView = viewHolder.a;
      // The tag guards against lifting more than once per drag, and stores the elevation that a()
      // restores.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isCurrentlyActive &&
              itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
        float originalElevation = o.i(itemView);
        
        float maxElevation = 0f;
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
          final View child = recyclerView.getChildAt(i);
          if (child == itemView) {
            continue;
          }
          final float elevation = o.i(child);
          if (elevation > maxElevation) {
            maxElevation = elevation;
          }
        }
        // One above the highest sibling, so the dragged item draws over the others.
        o.v(itemView, maxElevation + 1f);
        itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
      }

      itemView.setTranslationX(dX);
      itemView.setTranslationY(dY);
    }
  }

  @Override
  public void a(RecyclerView recyclerView, RecyclerView.b0 viewHolder) {
    final View view = viewHolder.a;
    if (Build.VERSION.SDK_INT >= 21) {
      final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
      if (tag instanceof Float) {
        o.v(view, ((Float)tag).floatValue());
      }
      // Cleared so the next drag lifts the item again.
      view.setTag(R.id.item_touch_helper_previous_elevation, null);
    }

    // Undo the translation and alpha set in h() before notifying the holder.
    view.setTranslationX(0f);
    view.setTranslationY(0f);
    viewHolder.a.setAlpha(1);

    if (viewHolder instanceof ActionCallback) {
      ((ActionCallback) viewHolder).onConfirm();
    }
  }

}
