/*
 * Row of five aspect-ratio buttons that share one click handler. A click first highlights the
 * chosen button by swapping backgrounds. Then, if a RatioCallback is set and the shared click
 * throttle allows it, the callback is cast to PreviewActivity and a PreviewLayoutTask carrying the
 * chosen height and width is posted to that activity's ratioParentLayout. onFinishInflate must run
 * first to look up the buttons, because both onClick and highlightRatio use them.
 */
package com.evralor.app.custom.view;

import android.animation.Animator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.listener.PreviewLayoutTask;
import app.storage2.ClickThrottle;

import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;

public class MovieRatioView extends LinearLayout implements View.OnClickListener
{

    /**
     * Acts as an on/off switch: while it is null, clicks only change the highlight. Any value set
     * must be a PreviewActivity, because onClick casts it.
     */
    public RatioCallback ratioCallback;

    /**
     * Looked up in onFinishInflate and null before that, so highlightRatio must not run earlier.
     */
    public Button ratio1x1Button;
    public Button ratio16x9Button;
    public Button ratio4x3Button;
    public Button ratio9x16Button;
    public Button ratio3x4Button;

    public MovieRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Slides down by its height while fading over 400 ms. GONE is applied only in onAnimationEnd,
     * and alpha and translationY are left at their end values, so making the panel reappear needs
     * those reset as well.
     */
    public void hide(){
        animate().setDuration(400).alpha(0).translationY(getHeight()).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        }).start();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the inflated layout, or the setOnClickListener calls below fail on
        // null.
        ratio1x1Button = findViewById(R.id.ratio_1_1);
        ratio16x9Button = findViewById(R.id.ratio_16_9);
        ratio4x3Button = findViewById(R.id.ratio_4_3);
        ratio9x16Button = findViewById(R.id.ratio_9_16);
        ratio3x4Button = findViewById(R.id.ratio_3_4);

        // All five buttons share this view as their listener, and onClick tells them apart by id.
        ratio1x1Button.setOnClickListener(this);
        ratio16x9Button.setOnClickListener(this);
        ratio4x3Button.setOnClickListener(this);
        ratio9x16Button.setOnClickListener(this);
        ratio3x4Button.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // The defaults of 1 and 1 stay if the clicked view matches none of the five ids, and such
        // a click still posts a 1:1 layout task.
        int width = 1;
        int height = 1;

        switch (v.getId()) {
            case R.id.ratio_1_1:
                // highlightRatio is keyed by the ratio's first number, so 16:9 and 9:16 don't
                // clash: they pass 16 and 9.
                highlightRatio(1);
                width = 1;
                height = 1;
                break;
            case R.id.ratio_16_9:
                highlightRatio(16);
                width = 16;
                height = 9;
                break;
            case R.id.ratio_4_3:
                highlightRatio(4);
                width = 4;
                height = 3;
                break;
            case R.id.ratio_9_16:
                highlightRatio(9);
                width = 9;
                height = 16;
                break;
            case R.id.ratio_3_4:
                highlightRatio(3);
                width = 3;
                height = 4;
                break;
        }

        // The highlight above is already applied even when this block is skipped or the throttle
        // drops the click.
        if(ratioCallback!=null) {
            // ignore clicks that come within 400 ms of the last accepted one
            if (SystemClock.elapsedRealtime() - ClickThrottle.lastClickTime >= 400L) {
                // ClickThrottle.lastClickTime is static, so the 400 ms window is shared with any other code
                // that writes it. If a click was accepted at 10000 ms, a click at 10300 is dropped
                // and one at 10400 goes through.
                ClickThrottle.lastClickTime = SystemClock.elapsedRealtime();
            } else {
                return;
            }

            // Throws ClassCastException if the callback is anything other than a PreviewActivity.
            PreviewActivity activity = (PreviewActivity) ratioCallback;

            // Posting runs the task later on ratioParentLayout's message queue rather than inside
            // this click. Height is passed before width, so a 16:9 click builds
            // PreviewLayoutTask(activity, 9, 16).
            activity.ratioParentLayout.post(new PreviewLayoutTask(activity, height, width));

        }
    }

    /**
     * Gives the chosen button bg_radio_c and the other four bg_radio, so exactly one looks
     * selected. A tag other than 1, 16, 4, 9 or 3 changes nothing, and each call loads fresh
     * drawables from resources.
     */
    public void highlightRatio(int tag) {
        if(tag == 1) {
            //1x1
            ratio1x1Button.setBackground(getResources().getDrawable(R.drawable.bg_radio_c));
            ratio16x9Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio4x3Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio9x16Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio3x4Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));

        } else if(tag == 16) {
            //16x9
            ratio1x1Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio16x9Button.setBackground(getResources().getDrawable(R.drawable.bg_radio_c));
            ratio4x3Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio9x16Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio3x4Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));

        } else if(tag == 4) {
            //4x3
            ratio1x1Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio16x9Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio4x3Button.setBackground(getResources().getDrawable(R.drawable.bg_radio_c));
            ratio9x16Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio3x4Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));

        } else if(tag == 9) {
            //9x16
            ratio1x1Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio16x9Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio4x3Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio9x16Button.setBackground(getResources().getDrawable(R.drawable.bg_radio_c));
            ratio3x4Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));

        } else if(tag == 3) {
            //3x4
            ratio1x1Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio16x9Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio4x3Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio9x16Button.setBackground(getResources().getDrawable(R.drawable.bg_radio));
            ratio3x4Button.setBackground(getResources().getDrawable(R.drawable.bg_radio_c));

        }

    }


    /**
     * Passing null stops the layout tasks but keeps the highlighting.
     */
    public void setRatioCallback(RatioCallback ratioCallback) {
        this.ratioCallback = ratioCallback;
    }

    public interface RatioCallback
    {
    }

}
