/*
 * Handles a tap on one transition cell. It marks the cell checked and, if there is a callback,
 * resolves a random transition to a different random variant. It stores the result on
 * PreviewActivity and rebuilds the movie. The adapter then refreshes so the check mark moves.
 */
package app.view.click;

import android.util.Log;
import android.view.View;

import app.model.TransitionItem;

import app.video.engine.TransitionType;

import com.evralor.app.activity.PreviewActivity;
import com.evralor.app.custom.view.MovieTransferView;

import java.util.ArrayList;
import java.util.Random;

public final class TransferClickListener implements View.OnClickListener {

  public final MovieTransferView.TransferAdapter owner;
  public final int position;
  public final TransitionItem item;

  public TransferClickListener(MovieTransferView.TransferAdapter transferAdapter, int position, TransitionItem item) {
    owner = transferAdapter;
    this.position = position;
    this.item = item;
  }


  @Override
  public final void onClick(View view) {
    owner.transferView.checkIndex = position;
    if (owner.transferView.transferCallback != null) {
      // The callback must be a PreviewActivity, or this cast throws ClassCastException.
      PreviewActivity activity = (PreviewActivity) owner.transferView.transferCallback;
      // a random transition is replaced by one of the other random types
      if (item.transition == TransitionType.RANDOM ||
          item.transition == TransitionType.RANDOM1 ||
          item.transition == TransitionType.RANDOM2 ||
          item.transition == TransitionType.RANDOM3 ||
          item.transition == TransitionType.RANDOM4) {
        // The list collects the four random types other than the current one, so the pick always
        // differs. For example, RANDOM2 yields RANDOM, RANDOM1, RANDOM3 and RANDOM4, and
        // nextInt(4) chooses among them.
        ArrayList<TransitionType> transitionList = new ArrayList<>();
        if (item.transition != TransitionType.RANDOM) {
          transitionList.add(TransitionType.RANDOM);
        }
        if (item.transition != TransitionType.RANDOM1) {
          transitionList.add(TransitionType.RANDOM1);
        }
        if (item.transition != TransitionType.RANDOM2) {
          transitionList.add(TransitionType.RANDOM2);
        }
        if (item.transition != TransitionType.RANDOM3) {
          transitionList.add(TransitionType.RANDOM3);
        }
        if (item.transition != TransitionType.RANDOM4) {
          transitionList.add(TransitionType.RANDOM4);
        }
        // This overwrites the TransitionItem itself, so the next tap re-rolls away from this pick rather
        // than the original one.
        item.transition = transitionList.get(new Random().nextInt(transitionList.size()));
      }
      Log.d("aaaaaaaaaaaaaaaaaaaa", "" + item.transition);
      // A non-random transition is passed through unchanged.
      activity.transition = item.transition;
      // The field is set before rebuildMovie runs, so the rebuild can read the new transition.
      activity.rebuildMovie();

    }
    // Redraws every cell so only the new checkIndex shows as selected.
    owner.transferView.adapter.notifyDataSetChanged();
  }
}
