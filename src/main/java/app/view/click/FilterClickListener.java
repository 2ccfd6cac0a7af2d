/*
 * Handles a tap on one filter cell. It marks the cell checked and, if the view has a callback,
 * stores the effect on PreviewActivity and installs a new filter in the shared renderer. It then
 * starts playback if stopped and refreshes the adapter so the check mark moves.
 */
package app.view.click;

import android.view.View;

import app.model.Effect;

import app.video.engine.filter.Filter;

import com.evralor.app.activity.PreviewActivity;
import com.evralor.app.custom.view.MovieFilterView;

public final class FilterClickListener implements View.OnClickListener {
  public final MovieFilterView.FilterAdapter owner;
  public final int position;
  public final Effect filter;

  public FilterClickListener(MovieFilterView.FilterAdapter filterAdapter, int position, Effect filter) {
    owner = filterAdapter;
    this.position = position;
    this.filter = filter;
  }


  @Override
  public final void onClick(View view) {
    // The checked index is updated even with no callback, so the highlight always follows the tap.
    owner.filterView.checkIndex = position;
    if (owner.filterView.filterCallback != null) {
      // The callback must be a PreviewActivity, or this cast throws ClassCastException.
      PreviewActivity activity = (PreviewActivity)
          owner.filterView.filterCallback;
      activity.selectedFilter = filter;
      activity.filterName = filter.name;
      Filter movieFilter = filter.createFilter();
      // the renderer's filter is only swapped while holding its lock
      synchronized (PreviewActivity.renderer.filterLock) {
        PreviewActivity.renderer.filter = movieFilter;
      }
      // Restarts playback so the new filter is visible without the user pressing play.
      if (!activity.movieMaker.isPlaying())
        activity.movieMaker.start();
    }
    owner.filterView.adapter.notifyDataSetChanged();
  }
}
