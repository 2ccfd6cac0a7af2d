/*
 * Handles gestures on a CollageView. Only onLongPress is overridden: it scans the view's items for
 * one that is visible and returns early when it finds one.
 */
package app.collage.item;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evralor.app.make.custom.text.CollageView;

import java.util.Iterator;

public class CollageGestureListener extends GestureDetector.SimpleOnGestureListener
{
    public final CollageView view;

    public CollageGestureListener(CollageView collageView)
    {
        super();
        view = collageView;
    }


    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);

        // allNull() lets the scan be skipped when every entry is null. Inside the loop, null
        // entries are skipped and the first visible item ends the search.
        if (!view.items.allNull())
        {
            boolean allHidden = true;
            Iterator<CollageItem> iterator = view.items.iterator();
            while (iterator.hasNext())
            {
                CollageItem item = iterator.next();
                if ( item != null && item.visible)
                {
                    allHidden = false;
                    break;
                }
            }
            if (!allHidden)
            {
                return;
            }
        }

    }




}
