/*
 * A TextView whose three constructors each end by applying the typeface that TypeFaces.get returns
 * for index 1, so inflated and code-built instances share one font.
 */
package com.evdavik.lenormansmall.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdavik.lenormansmall.TypeFaces;

public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Called last in each constructor, so this typeface replaces any the superclass set from XML
     * attributes.
     */
    private void init(Context context){
        setTypeface(TypeFaces.get(context, 1));
    }
}
