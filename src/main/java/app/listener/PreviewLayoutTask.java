package app.listener;

import android.view.ViewGroup;

import com.evralor.app.activity.PreviewActivity;

public final class PreviewLayoutTask implements Runnable {
    public final PreviewActivity activity;
    public final int width;
    public final int height;
    public PreviewLayoutTask(PreviewActivity activity, int width, int height){
        this.activity = activity;
        this.width = width;
        this.height = height;
    }
    // Fit the preview frame into its parent at the given ratio, then apply the ratio and rebuild.
    @Override public void run(){
        // Parent height must already be laid out; with a height of 0 the frame clamps to 0 by 0.
        activity.ratioParentHeight = activity.ratioParentLayout.getHeight();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int targetWidth = screenWidth;
        // Starts at full screen width, e.g. width 16, height 9 on a 1080 px screen gives height
        // 1920.
        int targetHeight = (int)(width * 1.0f / height * targetWidth);
        // Too tall, so clamp to the parent height and scale width by the same ratio, e.g. parent
        // 1500 gives width 843.
        if(targetHeight > activity.ratioParentHeight){
            targetHeight = activity.ratioParentHeight;
            targetWidth = (int)(height * 1.0f / width * targetHeight);
        }
        ViewGroup.LayoutParams params = activity.ratioFrameLayout.getLayoutParams();
        params.width = targetWidth;
        params.height = targetHeight;
        activity.ratioFrameLayout.setLayoutParams(params);
        activity.ratioFrameLayout.requestLayout();
        activity.ratioFrameLayout.invalidate();
        activity.ratioX = height;
        activity.ratioY = width;
        activity.setRatio(height);
        activity.aspectRatio = height * 1.0f / width;
        activity.movieMaker.pause();
        // rebuildMovie is posted, so it runs in a later UI message after pause() has been called here.
        activity.ratioFrameLayout.post(new Runnable() {
            @Override public void run(){ activity.rebuildMovie(); }
        });
    }
}
