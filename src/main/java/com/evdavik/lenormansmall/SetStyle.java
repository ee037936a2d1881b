/*
 * Marks a container and each of its direct children as activated when the current style is green,
 * and as not activated otherwise. Deeper descendants are not changed.
 */
package com.evdavik.lenormansmall;

import android.content.Context;
import android.view.ViewGroup;

public class SetStyle {

    private SetStyle() {}

    public static void set(Context context, ViewGroup container) {
        final int count = container.getChildCount();
        final int currentStyle = MyLab.get(context).getCurrentStyle().getNumber();

        container.setActivated(currentStyle == MyLab.GREEN_STYLE);

        for(int i = 0; i < count; i++) {
            container.getChildAt(i).setActivated(currentStyle == MyLab.GREEN_STYLE);
        }
    }

}
