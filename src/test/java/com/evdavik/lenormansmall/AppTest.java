/*
 * Base class for the Robolectric tests, whose static instances are cleared by reflection so no
 * state leaks across tests. Its helpers idle the main looper for a chosen span, fetch the dialog
 * of the fragment tagged "dialog", read the latest toast's text, and read any TextView's text.
 */
package com.evdavik.lenormansmall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;


import com.bumptech.glide.Glide;
import com.evdavik.lenormansmall.Localization.LocaleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

/** Shared set-up: a fresh MyLab and English for every test, Glide torn down after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshApp() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        // The language index is reset too, so LocaleManager keeps no choice from an earlier test.
        LocaleManager.currentLanguage = 0;
        clear(MyLab.class, "myLab");
        clear(BillingHelper.class, "mBillingHelper");
    }

    /**
     * Sets a private static field to null to drop a cached instance; getDeclaredField throws if
     * the name does not match the declared field.
     */
    private static void clear(Class<?> singleton, String field) throws Exception {
        Field f = singleton.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Lets the main looper run for the given time, as the user waits. */
    protected static void idle(long millis) {
        // The paused main looper runs only the tasks due within this span, so callers pick the
        // time their animations need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Dialog dialog(AppCompatActivity activity) {
        idle(10);
        // The 10 ms idle lets a pending show or dismiss take effect; null means no fragment has
        // that tag.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        return fragment == null ? null : fragment.getDialog();
    }

    protected static String toastText() {
        // Toasts use a custom view, so the text is read from its toasterText child.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toasterText)).getText().toString();
    }

    protected static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
