/*
 * Forwards each of the three TextView constructors unchanged, so the class can be built from code
 * or inflated from layout XML, and adds no behavior of its own.
 */
package com.evdavik.lenormansmall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the long texts of the dialogs.
 */
public class TextViewEx extends TextView {
    public TextViewEx(Context context) {
        super(context);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
