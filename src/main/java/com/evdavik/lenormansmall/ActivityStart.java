/*
 * Start screen that restores the saved card design, rotation flag and colour style into MyLab, and
 * wires the style switch, the language picker, the menu buttons and their dialogs.
 * BillingHelper.get is called here so that the billing singleton exists. A broadcast with the
 * fullCheck action makes checkFull relabel the save/buy button; the receiver is registered in
 * onCreate and unregistered in onDestroy. When no comment string is stored, one is seeded for
 * ActivitySave with one segment per saved row. onClick routes each menu button either to an
 * activity or to a DialogCustom.
 */
package com.evdavik.lenormansmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.evdavik.lenormansmall.Localization.ActivityBase;
import com.evdavik.lenormansmall.Localization.FragmentLanguage;
import com.evdavik.lenormansmall.Localization.LocaleManager;

import java.util.ArrayList;

public class ActivityStart extends ActivityBase implements FragmentLanguage.ChangeLanguage {

    SwitchCompat switcher;
    /**
     * Preference key under which the last shown notice number is stored.
     */
    public final static String NOVELTY = "novelty5";
    /**
     * The notice is shown while the stored value is below this number, so raising it shows the
     * notice once more.
     */
    public final static int NOV_NUMBER = 12;
    FragmentLanguage fragmentLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        switcher = findViewById(R.id.chooseStyleIcon);

        //restore saved options - card style and style
        MyLab.get(this).setCurrentCardDesign(getSharedPreferences("sharedLenormanSmall", MODE_PRIVATE).getInt("savedDesign", MyLab.CLASSIC));
        // The rotation flag defaults to false, and the style defaults to blue, which maps to an
        // unchecked switch.
        MyLab.get(this).setRotated(getSharedPreferences("sharedLenormanSmall", MODE_PRIVATE).getBoolean("rotation", false));
        boolean style = getSharedPreferences("sharedLenormanSmall", MODE_PRIVATE).getInt("savedStyle", MyLab.BLUE_STYLE) == MyLab.GREEN_STYLE;
        MyLab.get(this).setCurrentStyle(style);
        // The switch is set before its listener is attached below, so restoring the state does not
        // write the preference again.
        switcher.setChecked(style);

        //show info about major update
        if (getSharedPreferences("lenormanSmallPrefs", MODE_PRIVATE).getInt(NOVELTY, -1) < NOV_NUMBER) {
            StaticToaster.makeToaster(this, getString(R.string.novelty), true, true);
            // Storing NOV_NUMBER makes the notice appear only once for each number.
            getSharedPreferences("lenormanSmallPrefs", MODE_PRIVATE).edit().putInt(NOVELTY, NOV_NUMBER).apply();
        }

        //save style when user changes it
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means green and unchecked means blue, the same mapping used when reading
                // "savedStyle" above.
                getSharedPreferences("sharedLenormanSmall", MODE_PRIVATE).edit()
                        .putInt("savedStyle", isChecked ? MyLab.GREEN_STYLE : MyLab.BLUE_STYLE)
                        .apply();
                MyLab.get(ActivityStart.this).setCurrentStyle(isChecked);
                setStyle();
            }
        });

        // Called for its side effect: creating the singleton starts the billing connection.
        BillingHelper.get(this);
        // The action string comes from a resource, and onReceive compares it again before acting.
        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
        // Sets the button label now, without waiting for the first broadcast.
        checkFull();

        fragmentLanguage = (FragmentLanguage) getSupportFragmentManager().findFragmentById(R.id.fragmentLanguage);
        // The language list starts hidden; the icon shows the image that FragmentLanguage reports
        // for the current language.
        fragmentLanguage.hide();
        ImageView imageView = findViewById(R.id.langIcon);
        imageView.setImageResource(fragmentLanguage.getImg());

        // Same preferences file and key that ActivitySave reads its comments from.
        SharedPreferences prefs = getSharedPreferences(ActivitySave.PREFS, MODE_PRIVATE);

        try {
            // Seeding runs only when no comment string is stored, or when it is empty.
            if (prefs.getString(ActivitySave.COMMENTS, "").equals("")) {
                SaveDataBase dataBase = new SaveDataBase(this);
                SQLiteDatabase database = dataBase.getWritableDatabase();
                Cursor cursor = database.query("myTable", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String spreadComments = prefs.getString(ActivitySave.COMMENTS, "");
                    // Here the string is always empty, and "".split("#") yields one empty element.
                    // So the first row gets "" and every later row gets the noComment text; for
                    // example, three rows give "#<noComment>#<noComment>#".
                    String[] comments = spreadComments.split("#");
                    ArrayList<String> arr = new ArrayList<>();
                    int i = 0;
                    do {
                        try {
                            arr.add(comments[i]);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            arr.add(getString(R.string.noComment));
                        }
                        i++;
                    } while (cursor.moveToNext());
                    // Joins the segments with a trailing '#', the same shape that
                    // ActivitySave.renewComment writes.
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < arr.size(); j++) {
                        sb.append(arr.get(j));
                        sb.append("#");
                    }
                    prefs.edit().putString(ActivitySave.COMMENTS, sb.toString()).apply();
                }
                // The cursor is used only for counting rows; both the cursor and the database are
                // closed once seeding is done.
                cursor.close();
                database.close();
            }
        } catch (NullPointerException e) {
            //do nothing
        }

        // The text-preferences and author icons each open their own DialogCustom type.
        findViewById(R.id.textPrefIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom dialog = DialogCustom.newInstance(DialogCustom.TEXT_PREFS);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        findViewById(R.id.iconAuthor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom dialog = DialogCustom.newInstance(DialogCustom.AUTHOR);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });

        // Applies the style to the whole content view; the switch listener calls this again on
        // each change.
        setStyle();

        findViewById(R.id.reklamaKurs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom dialog = DialogCustom.newInstance(DialogCustom.REKLAMA);
                dialog.show(getSupportFragmentManager(), "dialog");
                // Stores the next date from MyLab, so the check below opens the dialog again only
                // once that value changes.
                getSharedPreferences("lenormanSmallPrefs", MODE_PRIVATE).edit().putString("reklama", MyLab.get(ActivityStart.this).getNextDate()).apply();
            }
        });

        // The check runs only when the start button's label equals the fixed literal; otherwise
        // the advert button is hidden.
        if (((Button) findViewById(R.id.startDivination)).getText().equals("Гадать")) {
            String dateRestored = getSharedPreferences("lenormanSmallPrefs", MODE_PRIVATE).getString("reklama", "");
            if (!dateRestored.equals(MyLab.get(this).getNextDate())) {
                // performClick runs the listener above, which shows the dialog and stores the new
                // date.
                findViewById(R.id.reklamaKurs).performClick();
            }
        } else {
            findViewById(R.id.reklamaKurs).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the language list and hides the icon; changeLanguage makes the icon visible again.
     */
    public void onLangClick(View v) {
        fragmentLanguage.show();
        findViewById(R.id.langIcon).setVisibility(View.INVISIBLE);
    }

    private void setStyle() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        SetStyle.set(this, viewGroup);
    }

    /**
     * Callback from FragmentLanguage with the index of the chosen language.
     */
    @Override
    public void changeLanguage(int i) {
        findViewById(R.id.langIcon).setVisibility(View.VISIBLE);
        fragmentLanguage.hide();
        setNewLocale(this, i);
        ImageView imageView = findViewById(R.id.langIcon);
        imageView.setImageResource(fragmentLanguage.getImg());
    }

    /**
     * After LocaleManager stores the new locale, this activity's own intent is restarted with
     * NEW_TASK and CLEAR_TASK, so every screen in the task is rebuilt in the new language.
     */
    private void setNewLocale(AppCompatActivity mContext, int i) {
        LocaleManager.setNewLocale(this, i);
        Intent intent = mContext.getIntent();
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Each button sets either an intent or a dialog; an unknown id sets neither and does nothing.
     */
    public void onClick(View v) {
        Intent i = null;
        DialogCustom dialog = null;
        switch (v.getId()) {
            case R.id.startDivination:
                i = new Intent(this, ActivityChoose.class);
                break;

            case R.id.startAbout:
                dialog = DialogCustom.newInstance(DialogCustom.ABOUT);
                break;

            case R.id.startFullSave:
                // Owners of the full version open the saved spreads screen; everyone else opens
                // the purchase screen.
                if (MyLab.get(this).isFullVersion()) {
                    i = new Intent(this, ActivitySave.class);
                } else {
                    i = new Intent(this, ActivityBuy.class);
                }
                break;

            case R.id.startMoreDivination:
                dialog = DialogCustom.newInstance(DialogCustom.MORE_DIVINATIONS);
                break;

            case R.id.startGallery:
                i = new Intent(this, ActivityGallery.class);
                break;
        }
        if (i != null) {
            startActivity(i);
        }
        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens an exit dialog instead of finishing the activity straight away.
        DialogCustom dialog = DialogCustom.newInstance(DialogCustom.EXIT);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck))) {
                checkFull();
            }
        }
    };

    /**
     * The button reads "save" when the full version is owned and "full" otherwise; it is called
     * from onCreate and from each matching broadcast.
     */
    private void checkFull() {
        if (!MyLab.get(this).isFullVersion()) {
            ((Button) findViewById(R.id.startFullSave)).setText(getString(R.string.full));
        } else {
            ((Button) findViewById(R.id.startFullSave)).setText(getString(R.string.save));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

}
