/*
 * Shows the purchase dialog, whose message is always the buyHınt string. The left button closes
 * the dialog, the right button starts a purchase through BillingHelper and closes, and the restore
 * button opens an email chooser for purchase problems. The buyProblem text and the restore button
 * appear only when that localized string contains the escaped character tested below.
 */
package com.evdavik.lenormansmall;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdavik.lenormansmall.CustomViews.MyTextView;
import com.evdavik.lenormansmall.Localization.ActivityBase;

public class ActivityBuy extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy);

        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs as soon as startBuy returns, so this screen never waits for a
                // purchase result.
                BillingHelper.get(ActivityBuy.this).startBuy(ActivityBuy.this);
                finish();
            }
        });

        findViewById(R.id.restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","feedback@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // If ActivityNotFoundException is thrown, the click shows a short toast instead of
                // letting the exception escape.
                try {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.sendEmail)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ActivityBuy.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String text = getString(R.string.buyHınt);
        // The test runs against the localized buyProblem string, so locales differ. When the
        // character is missing, GONE removes the restore button from the layout entirely.
        if (getString(R.string.buyProblem).contains("\u0435")){
            text += "\n\n" + getString(R.string.buyProblem);
            findViewById(R.id.restore).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.restore).setVisibility(View.GONE);
        }
        ((MyTextView) findViewById(R.id.msg)).setText(text);

        // Styling runs last, over the whole content view, after the text and visibilities are set.
        SetStyle.set(this, (ViewGroup) findViewById(android.R.id.content));
    }
}
