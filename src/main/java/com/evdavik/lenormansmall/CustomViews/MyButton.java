/*
 * A Button whose three constructors each call init once the superclass is set up, so every
 * instance gets the typeface that TypeFaces.get returns for index 1, whether built in code or
 * inflated from XML.
 */
package com.evdavik.lenormansmall.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.evdavik.lenormansmall.TypeFaces;

public class MyButton extends Button {
    public MyButton(Context context) {
        super(context);
        init(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Runs after super, so the typeface replaces any set by the superclass from XML attributes or
     * the default style.
     */
    private void init(Context c){
        setTypeface(TypeFaces.get(c, 1));
    }
}
