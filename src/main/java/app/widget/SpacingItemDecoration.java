/*
 * Gives every list item the same spacing on all four sides, read once as whole pixels from a
 * dimension resource, so neighbouring items end up twice that spacing apart.
 */
package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

  public int spacing; //spacing between views

  public SpacingItemDecoration(Context context, int spacingRes) {
    this.spacing = context.getResources().getDimensionPixelSize(spacingRes);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
    outRect.set(0, 0, 0, 0);
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
