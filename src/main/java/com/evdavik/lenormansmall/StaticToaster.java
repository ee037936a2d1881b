/*
 * Shows a toast built from a custom layout, with its text set in the app font from TypeFaces slot
 * 1. SetStyle is also applied to it.
 */
package com.evdavik.lenormansmall;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class StaticToaster {
    public static void makeToaster(Context ctx, String text, boolean isCenter, boolean long_show){
        Toast toast = new Toast(ctx);
        // Inflated with no parent, because the view belongs to the toast rather than any
        // hierarchy.
        View view = LayoutInflater.from(ctx).inflate(R.layout.toast_layout, null);
        ((TextView)view.findViewById(R.id.toasterText)).setText(text);
        ((TextView)view.findViewById(R.id.toasterText)).setTypeface(TypeFaces.get(ctx, 1));
        toast.setView(view);
        if(long_show)
            toast.setDuration(Toast.LENGTH_LONG);
        else
            toast.setDuration(Toast.LENGTH_SHORT);
        // When isCenter is false, the toast keeps its default gravity; when true, it is centered
        // and shifted 60 px down.
        if(isCenter)
            toast.setGravity(Gravity.CENTER, 0, 60);
        SetStyle.set(ctx, (ViewGroup)view);
        toast.show();
    }
}
