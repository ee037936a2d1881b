/*
 * Base activity for localized screens. Android calls attachBaseContext before onCreate, so the
 * base context is already wrapped in the saved language by the time onCreate runs. onCreate then
 * reloads the manifest label so the title follows that language. It also applies a text-size
 * coefficient, read from private preferences, as the font scale.
 */
package com.evdavik.lenormansmall.Localization;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdavik.lenormansmall.MyLab;

public abstract class ActivityBase extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so setTitle works on a created activity, replacing the label
        // the system resolved.
        resetTitles();
        resizeText();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }
    /**
     * The seekbar preference is passed to MyLab as an int, and MyLab's stored coefficient is
     * copied into a copy of the current Configuration, which is then pushed back into the
     * activity's Resources.
     */
    protected void resizeText(){//Меняем размер текста
        MyLab.get(this).setTextSizeCoef(getSharedPreferences("lenormanSmallPrefs", Context.MODE_PRIVATE).getInt("seekbar", 3));//Бегунок изначально стоит на уровне 3
        Resources res = getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        conf.fontScale = MyLab.get(this).getTextSizeCoef();
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
    protected void resetTitles() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // A labelRes of 0 means the manifest gives no string resource for the label, so the
            // existing title is kept.
            if (info.labelRes != 0) {//вытаскиваем String res по ключу
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the component is not found, the error is only logged and the title is left
            // unchanged.
            e.printStackTrace();
        }
    }
}
