/*
 * Reads ratioX and ratioY and posts PreviewLayoutTask with them swapped into width and height.
 * That task swaps them back when it stores the ratio, e.g. ratioX 16 and ratioY 9 stay 16 and 9.
 */
package app.listener;

import com.evralor.app.activity.PreviewActivity;

public final class PreviewSizeTask implements Runnable {
    public final PreviewActivity activity;
    public PreviewSizeTask(PreviewActivity a){ activity=a; }
    @Override public void run(){
        int currentRatioX = activity.ratioX;
        int currentRatioY = activity.ratioY;
        activity.ratioParentLayout.post(new PreviewLayoutTask(activity, currentRatioY, currentRatioX));
    }
}
