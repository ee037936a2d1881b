/*
 * Animates one card frame inside a weighted LinearLayout, and the work starts from the constructor
 * itself. The constructor finds the frame's screen, text and close views and loads two fades whose
 * end listeners swap which of those views are visible. It then runs collapse or expand at once.
 * Collapsing hides the close icon, then shrinks the frame's layout weight from 1 to 0 while it
 * fades out. Expanding only fades the frame in.
 */
package com.evdavik.lenormansmall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CollapseAnimation {
    private TextView txt;
    private ImageView screen, closeImg;
    private Animation fade_in, fade_out;
    private FrameLayout frameLayout;
    private boolean main;

    /**
     * toCollapse picks the path. frl must contain views with the sphereScreen, sphereText and
     * sphereClose ids, and its layout params must be LinearLayout.LayoutParams, or the weight cast
     * in collapse fails.
     */
    CollapseAnimation(Context ctx, FrameLayout frl, boolean toCollapse, boolean mainCard) {
        this.frameLayout = frl;
        this.main = mainCard;
        screen = frl.findViewById(R.id.sphereScreen);
        txt = frl.findViewById(R.id.sphereText);
        closeImg = frl.findViewById(R.id.sphereClose);

        fade_in = AnimationUtils.loadAnimation(ctx, R.anim.fade_in);
        fade_out = AnimationUtils.loadAnimation(ctx, R.anim.fade_out);

        fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeImg.setVisibility(View.VISIBLE);
                screen.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fade_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                screen.setVisibility(View.VISIBLE);
                txt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (toCollapse) {
            collapse();
        } else {
            expand();
        }
    }

    private void collapse() {
        closeImg.setVisibility(View.GONE);

        // The value falls linearly from 1 to 0 over 500 ms, so at 250 ms the frame's weight is
        // 0.5.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ((LinearLayout.LayoutParams) frameLayout.getLayoutParams()).weight =
                        (float) animation.getAnimatedValue();
                // Setting the weight field alone resizes nothing; requestLayout makes the parent
                // measure again on every animation frame.
                frameLayout.requestLayout();
            }
        });
        valueAnimator.start();
        // The frame fades out while it shrinks; the end of the fade shows the screen and text.
        frameLayout.startAnimation(fade_out);
    }

    private void expand() {
        // The end of the fade shows the close icon and hides the screen and text.
        frameLayout.startAnimation(fade_in);
    }
}
