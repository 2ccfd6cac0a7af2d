/*
 * Spaces list items horizontally: each item gets a right margin and only the first item also a
 * left one.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

  public int margin; //spacing between views

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
  }

  public MarginItemDecoration(int margin) {
    this.margin = margin;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    outRect.set(0, 0, 0, 0);
    // With margin 8, the first item has 8 px on both sides and neighbours sit 8 px apart rather
    // than 16.
    if (parent.getChildAdapterPosition(view) == 0) {
      outRect.left = margin;
    }
    outRect.right = margin;
  }
}
