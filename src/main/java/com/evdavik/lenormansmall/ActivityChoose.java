/*
 * Spread-selection screen built from four frames, one per sphere (SITUATION, FORECAST, LOVE,
 * OTHER); each frame holds an image, a title and a list of that sphere's spreads. Tapping a sphere
 * image opens it: its list appears, its image and title hide, other frames shrink by weight
 * animation and fade, and currentSphere records the sphere. A second tap, the close icon or back
 * reverses this. The deck icon opens the deck chooser only in the full version, and the help
 * dialog opens by itself on the first start only.
 */
package com.evdavik.lenormansmall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavik.lenormansmall.Adapters.ChooseSpreadAdapter;
import com.evdavik.lenormansmall.Localization.ActivityBase;

public class ActivityChoose extends ActivityBase implements DialogCustom.ChangeSave {

    /**
     * Key in lenormanSmallPrefs that is set to true once the help dialog has been shown
     * automatically.
     */
    private static final String HELP = "help";
    /**
     * The Nth frame, screen, title and list all belong to the Nth sphere, and onClickSphere relies
     * on this pairing.
     */
    FrameLayout frame1, frame2, frame3, frame4;
    ImageView screen1, screen2, screen3, screen4;
    TextView sphereText1, sphereText2, sphereText3, sphereText4;
    MyRecyclerView recyclerView1, recyclerView2, recyclerView3, recyclerView4;

    Animation fade_in, fade_out;

    /**
     * -1 while no sphere is open, otherwise the open sphere, SITUATION to OTHER.
     */
    int currentSphere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        setViews();
        currentSphere = -1;

        // Each list holds the spreads of the sphere that currentSphere names while it is open.
        recyclerView1.setAdapter(new ChooseSpreadAdapter(this, MyLab.SITUATION));
        recyclerView2.setAdapter(new ChooseSpreadAdapter(this, MyLab.FORECAST));
        recyclerView3.setAdapter(new ChooseSpreadAdapter(this, MyLab.LOVE));
        recyclerView4.setAdapter(new ChooseSpreadAdapter(this, MyLab.OTHER));

        findViewById(R.id.deckChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MyLab.get(ActivityChoose.this).isFullVersion()){
                    StaticToaster.makeToaster(ActivityChoose.this, getString(R.string.needFulVersionForStyle), true, false);
                    return;
                }
                DialogCustom dialogCustom = DialogCustom.newInstance(DialogCustom.DECK_CHOOSE);
                dialogCustom.show(getSupportFragmentManager(), "dialog");
            }
        });
        findViewById(R.id.helpIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCustom dialogCustom = DialogCustom.newInstance(DialogCustom.HELP);
                dialogCustom.show(getSupportFragmentManager(), "dialog");
            }
        });
        // HELP is false on the first start, so a help click is simulated and the flag is saved;
        // later starts skip it. apply writes the flag asynchronously.
        if (!getSharedPreferences("lenormanSmallPrefs", MODE_PRIVATE).getBoolean(HELP, false)){
            findViewById(R.id.helpIcon).performClick();
            getSharedPreferences("lenormanSmallPrefs", MODE_PRIVATE).edit().putBoolean(HELP, true).apply();
        }
    }

    /**
     * Loads both fade animations and binds each frame's children by looking them up inside that
     * frame, because every frame reuses the same inner ids. It must run before onCreate sets the
     * adapters on recyclerView1 to recyclerView4.
     */
    private void setViews() {
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        
        frame1 = findViewById(R.id.frame1);
        frame2 = findViewById(R.id.frame2);
        frame3 = findViewById(R.id.frame3);
        frame4 = findViewById(R.id.frame4);

        recyclerView1 = frame1.findViewById(R.id.recyclerView);
        recyclerView2 = frame2.findViewById(R.id.recyclerView);
        recyclerView3 = frame3.findViewById(R.id.recyclerView);
        recyclerView4 = frame4.findViewById(R.id.recyclerView);

        screen1 = frame1.findViewById(R.id.sphereScreen);
        screen2 = frame2.findViewById(R.id.sphereScreen);
        screen3 = frame3.findViewById(R.id.sphereScreen);
        screen4 = frame4.findViewById(R.id.sphereScreen);

        sphereText1 = frame1.findViewById(R.id.sphereText);
        sphereText2 = frame2.findViewById(R.id.sphereText);
        sphereText3 = frame3.findViewById(R.id.sphereText);
        sphereText4 = frame4.findViewById(R.id.sphereText);

        sphereText1.setTypeface(TypeFaces.get(this, 1));
        sphereText2.setTypeface(TypeFaces.get(this, 1));
        sphereText3.setTypeface(TypeFaces.get(this, 1));
        sphereText4.setTypeface(TypeFaces.get(this, 1));

        sphereText1.setText(getString(R.string.sphere1));
        sphereText2.setText(getString(R.string.sphere2));
        sphereText3.setText(getString(R.string.sphere3));
        sphereText4.setText(getString(R.string.sphere4));

        // All four images share this one listener; onClickSphere tells them apart by comparing the
        // view with screen1, screen2 and screen3.
        View.OnClickListener sphereClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSphere((ImageView)v);
            }
        };
        screen1.setOnClickListener(sphereClick);
        screen2.setOnClickListener(sphereClick);
        screen3.setOnClickListener(sphereClick);
        screen4.setOnClickListener(sphereClick);

        // Maps the open sphere back to its image and replays the tap on it, which closes the
        // sphere. When currentSphere is -1, the default branch returns and nothing happens.
        findViewById(R.id.sphereClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView screen = null;
                switch (currentSphere){
                    case MyLab.SITUATION: screen = screen1;
                        break;
                    case MyLab.FORECAST: screen = screen2;
                        break;
                    case MyLab.LOVE: screen = screen3;
                        break;
                    case MyLab.OTHER: screen = screen4;
                        break;
                    default: return;
                }
                onClickSphere(screen);
            }
        });

        // deleteLayout does not use its argument; it always reloads the card back from MyLab, so
        // the saved design read here has no effect on the icon.
        deleteLayout(getSharedPreferences("sharedLenormanSmall", MODE_PRIVATE).getInt("savedDesign", MyLab.CLASSIC));
        setStyle();
    }

    private void setStyle() {
        SetStyle.set(this, (ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Toggles a sphere: it opens the given sphere when currentSphere is -1, and closes it
     * otherwise. Example: tapping screen1 while nothing is open sets flag, shows recyclerView1 and
     * sets currentSphere to SITUATION. It then hides screen1 and sphereText1, animates the weights
     * of sphereLL2, frame2 and frame4 from 1 to 0, and fades out frames 2, 4 and 3.
     */
    void onClickSphere(ImageView view){
        if (view == null) return;
        
        boolean flag = false;
        // flag is true for an opening tap and false for a closing one, and it is decided before
        // the branch below overwrites currentSphere.
        if (currentSphere == -1) flag = true;

        View linearLayout = null;
        FrameLayout expanded1 = null, expanded2 = null, collapsed = null;
        TextView text = null;

        if (view.equals(screen1)){
            linearLayout = findViewById(R.id.sphereLL2);
            expanded1 = frame2;
            expanded2 = frame4;
            collapsed = frame3;
            text = sphereText1;

            recyclerView1.setVisibility(View.VISIBLE);

            currentSphere = MyLab.SITUATION;
        } else if (view.equals(screen2)){
            linearLayout = findViewById(R.id.sphereLL2);
            expanded1 = frame1;
            expanded2 = frame3;
            collapsed = frame4;
            text = sphereText2;

            recyclerView2.setVisibility(View.VISIBLE);

            currentSphere = MyLab.FORECAST;
        } else if (view.equals(screen3)){
            linearLayout = findViewById(R.id.sphereLL1);
            expanded1 = frame4;
            expanded2 = frame2;
            collapsed = frame1;
            text = sphereText3;

            recyclerView3.setVisibility(View.VISIBLE);

            currentSphere = MyLab.LOVE;
        } else {
            linearLayout = findViewById(R.id.sphereLL1);
            expanded1 = frame3;
            expanded2 = frame1;
            collapsed = frame2;
            text = sphereText4;

            recyclerView4.setVisibility(View.VISIBLE);

            currentSphere = MyLab.OTHER;
        }
        // When opening, the close icon replaces the help icon, and the tapped image and its title
        // leave the layout.
        if (flag){
            findViewById(R.id.sphereClose).setVisibility(View.VISIBLE);
            findViewById(R.id.helpIcon).setVisibility(View.INVISIBLE);
            view.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }else {
            findViewById(R.id.sphereClose).setVisibility(View.INVISIBLE);
            findViewById(R.id.helpIcon).setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);

            recyclerView1.setVisibility(View.GONE);
            recyclerView2.setVisibility(View.GONE);
            recyclerView3.setVisibility(View.GONE);
            recyclerView4.setVisibility(View.GONE);
        }

        // Opening animates weights from 1 to 0 and closing from 0 to 1. The collapsed frame is
        // only faded; its weight is never animated.
        collapseAnimation(linearLayout, flag);

        collapseAnimation(expanded1, flag);
        collapseAnimation(expanded2, flag);

        appearing(expanded1, flag);
        appearing(expanded2, flag);
        appearing(collapsed, flag);

        // The branch above sets currentSphere even on a closing tap, so it is reset to -1 here,
        // after the animations have started.
        if (!flag) currentSphere = -1;
    }

    /**
     * Fades out when opening and fades in when closing. The same two Animation objects are started
     * on every view.
     */
    void appearing(View view, boolean flag){
        if (flag)  {
            view.startAnimation(fade_out);
        } else {
            view.startAnimation(fade_in);
        }
    }

    /**
     * Builds a WeightAnimation on the view and starts it at once, running 1 to 0 when flag is true
     * and 0 to 1 otherwise.
     */
    void collapseAnimation(View view, boolean flag){
        float from, to;
        if (flag) {
            from = 1; to = 0;
        } else {
            from = 0; to = 1;
        }
        WeightAnimation weightAnimation = new WeightAnimation(from, to, view);
        weightAnimation.startAnimation();
    }

    /**
     * Back first closes an open sphere by clicking the close icon; only when no sphere is open
     * does it fall through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (currentSphere == -1) super.onBackPressed();
        else findViewById(R.id.sphereClose).performClick();
    }

    /**
     * Required by DialogCustom.ChangeSave; this screen saves no comments.
     */
    @Override
    public void saveComment(String text) {

    }

    /**
     * Refreshes the deck icon from MyLab.getCardBack; the design argument is not used.
     */
    @Override
    public void deleteLayout(int design) {
        ((ImageView)findViewById(R.id.deckChoose)).setImageResource(MyLab.get(this).getCardBack());
    }
}
