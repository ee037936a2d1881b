/*
 * Animates a view's LinearLayout weight from a start value to an end value. The change runs
 * linearly over 500 ms, and on each frame the new weight is written and a layout is requested.
 * When the animation ends, optional text is placed into a TextView given beforehand.
 */
package com.evdavik.lenormansmall;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeightAnimation implements Animator.AnimatorListener{
    public static final int DURATION=500;
    private ValueAnimator va;
    private TextView visibleView;
    private String text;

    WeightAnimation(float startWeight, float endWeight, final View view) {
        va = ValueAnimator.ofFloat(startWeight, endWeight);
        va.setDuration(DURATION);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view's layout params must be LinearLayout.LayoutParams, otherwise this cast
                // throws on the first frame.
                LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)view.getLayoutParams();
                lp.weight =(float) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        va.addListener(this);
    }
    /**
     * Call this before the animation ends; the text is applied only in onAnimationEnd, not at
     * start.
     */
    public void setVisibleView(TextView textView, String text){
        visibleView=textView;
        this.text=text;
    }

    public void startAnimation() {
        va.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // With no visible view set, the end of the animation changes only the weight.
        if(visibleView!=null)
            visibleView.setText(text);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
