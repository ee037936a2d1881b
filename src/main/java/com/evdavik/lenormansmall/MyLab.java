/*
 * Holds the app's in-memory data as one shared instance. createAll fills it from resources: cards
 * with four design images and combo texts, spreads with their positions, sphere and full-version
 * flag, divination and contact links, and two UI styles. It also finds the next fixed date.
 * Screens read the lists and the current spread, card design and style from this instance. Deck
 * state lives on the shared Card objects: drawCard skips cards flagged as drawn, and renewDeck
 * clears those flags. setResult and calculateCard read currentSpread directly, so a spread holding
 * its cards must be set before they run.
 */
package com.evdavik.lenormansmall;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;

import com.evdavik.lenormansmall.Objects.Card;
import com.evdavik.lenormansmall.Objects.Contact;
import com.evdavik.lenormansmall.Objects.Divination;
import com.evdavik.lenormansmall.Objects.Spread;
import com.evdavik.lenormansmall.Objects.Style;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MyLab {
    static final String SHARED_PREFERENCES = "sharedLenormanSmall";
    public static final String SAVED_DECK = "savedDesign";
    static final String SAVED_STYLE = "savedStyle";
    /**
     * Created on the first call to get and reused for the rest of the process.
     */
    private static MyLab myLab;
    private ArrayList<Card> cards;
    private ArrayList<Divination> divinations;
    private ArrayList<Spread> spreads;
    private ArrayList<Contact> contacts;
    private Spread currentSpread;
    /**
     * One of CLASSIC, FAIRY, COOL or MAGIC; it starts at 0, which is CLASSIC. It indexes
     * textColors and picks the card back and back color.
     */
    private int currentCardDesign;
    /**
     * GREEN_STYLE or BLUE_STYLE; it starts at 0, which is green.
     */
    private int currentStyle;
    public static final int GREEN_STYLE = 0;
    public static final int BLUE_STYLE = 1;
    public static final int NUMBER_OF_DESIGNS = 4;
    /**
     * Index into dates of the nearest upcoming date; getNextDate maps it to a label.
     */
    private int nextDate;
    /**
     * Days until dates[nextDate] plus one, as set by setNextDate.
     */
    private int nextDiff;
    private int [] textColors = new int[NUMBER_OF_DESIGNS];
    private Style [] styles;
    private String price;
    /**
     * Sphere codes given to spreads by getSphere and matched in getSphereSpreads.
     */
    static final int SITUATION = 0;
    static final int FORECAST = 1;
    static final int LOVE = 2;
    static final int OTHER = 3;
    /**
     * Design codes, used both as the image slot in Card.setImage and as the index into textColors.
     */
    static final int CLASSIC = 0;
    static final int FAIRY = 1;
    static final int COOL = 2;
    static final int MAGIC = 3;
    private Date [] dates;
    private String result;
    private boolean rotated;
    private boolean fullVersion;
    /**
     * Holds the scaled value from setTextSizeCoef; it is 0 until that setter runs.
     */
    private float textSizeCoef;

    /**
     * Only the first call uses the context. Later calls ignore it and return the same instance, so
     * reloading resources needs an explicit createAll.
     */
    public static MyLab get(Context context) {
        if(myLab == null) {myLab = new MyLab(context);}
        return myLab;
    }

    private MyLab(Context context) {
        // Indexed by card design; it is filled before createAll runs.
        textColors [CLASSIC] = Color.BLACK;
        textColors [MAGIC] = Color.WHITE;
        textColors [COOL] = Color.WHITE;
        textColors [FAIRY] = context.getResources().getColor(R.color.fairyTextPositionColor);
        // Builds every list before the instance is handed out, so no getter sees null lists.
        createAll(context);
    }

    /**
     * Replaces all lists and styles with fresh objects. currentSpread, the design, the style and
     * the flags are kept, so currentSpread can still point to a Spread from the earlier list.
     */
    public void createAll(Context context) {
        divinations = new ArrayList<>();
        cards = new ArrayList<>();
        spreads = new ArrayList<>();
        // Exactly two slots, indexed by GREEN_STYLE and BLUE_STYLE, filled by createStyles.
        styles = new Style [2];

        Resources res = context.getResources();
        // These arrays are read in parallel by card index. Each must have at least as many entries
        // as card_names, whose length sets the deck size.
        String [] names = res.getStringArray(R.array.card_names);
        String [] descriptionsS = res.getStringArray(R.array.card_description_S);
        String [] descriptionsR = res.getStringArray(R.array.card_description_R);
        TypedArray imagesMagic = res.obtainTypedArray(R.array.card_images_magic); // иконки
        TypedArray imagesClassic = res.obtainTypedArray(R.array.card_images_classic); // иконки
        TypedArray imagesFairy = res.obtainTypedArray(R.array.card_images_fairy); // иконки
        TypedArray imagesCool = res.obtainTypedArray(R.array.card_images_cool); // иконки
        // Each entry of combos refers to a string array of combination texts for the card at that
        // index.
        TypedArray combos = res.obtainTypedArray(R.array.card_combos); // combos

        String [] divArray = res.getStringArray(R.array.divinations);
        String [] divParts;
        // Each entry has the form name!url!drawableName. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and an unknown drawable name yields icon 0 from
        // getIdentifier.
        for(String item: divArray) {
            divParts = item.split("!");
            Divination div = new Divination();
            div.setName(divParts[0]);
            div.setUrl(divParts[1]);
            div.setIcon(res.getIdentifier(divParts[2], "drawable", context.getPackageName()));
            divinations.add(div);
        }

        for (int i = 0; i < names.length; i++) {
            Card card = new Card();
            card.setNumber(i);
            card.setDescriptionR(descriptionsR[i]);
            card.setDescriptionS(descriptionsS[i]);
            card.setName(names[i]);
            // getResourceId returns the default 0 for an entry that holds no resource.
            card.setImage(MAGIC, imagesMagic.getResourceId(i, 0));
            card.setImage(CLASSIC, imagesClassic.getResourceId(i, 0));
            card.setImage(COOL, imagesCool.getResourceId(i, 0));
            card.setImage(FAIRY, imagesFairy.getResourceId(i, 0));
            card.setCombos(res.getStringArray(combos.getResourceId(i, 0)));
            cards.add(card);
        }
        // The TypedArrays are released once read; the cards keep only the plain int ids.
        imagesMagic.recycle();
        imagesClassic.recycle();
        imagesFairy.recycle();
        imagesCool.recycle();
        combos.recycle();

        String [] spreadNames = res.getStringArray(R.array.spread_names);
        String [] spreadDescriptions = res.getStringArray(R.array.spread_description);
        for(int i = 0; i < spreadNames.length; i++) {
            // Positions come from an array named with the 1-based index: spread 0 reads
            // spreadPositions1. The array's length becomes the spread's card count, and a missing
            // name gives id 0, which getStringArray rejects with an exception.
            String [] spreadPos = res.getStringArray(res.getIdentifier("spreadPositions" + String.valueOf(i + 1), "array", context.getPackageName()));
            Spread spread = new Spread();
            spread.setNumber(i);
            spread.setNumberOfCards(spreadPos.length);
            // Sphere and full-version flag depend only on the index, so reordering spread_names
            // shifts which spreads get them.
            spread.setSphere(getSphere(i));
            spread.setName(spreadNames[i]);
            spread.setDescription(spreadDescriptions[i]);
            spread.setFullVersion(getFullVersion(i));
            // Indexed by style: spread index 2 gets drawables spread3_g and spread3_b, and its
            // layout is spread3.
            int [] img = new int[2];
            img[GREEN_STYLE] = res.getIdentifier("spread" + String.valueOf(i + 1) + "_g", "drawable", context.getPackageName());
            img[BLUE_STYLE] = res.getIdentifier("spread" + String.valueOf(i + 1) + "_b", "drawable", context.getPackageName());
            spread.setImg(img);
            spread.setLayout(res.getIdentifier("spread" + String.valueOf(i + 1), "layout", context.getPackageName()));
            spread.setPositions(spreadPos);
            spreads.add(spread);
        }

        contacts = new ArrayList<>();
        String [] contactArray = res.getStringArray(R.array.contacts);
        String [] contactParts;
        // Uses the same name!url!drawableName format as divinations.
        for(String item: contactArray) {
            contactParts = item.split("!");
            Contact con = new Contact();
            con.setName(contactParts[0]);
            con.setUrl(contactParts[1]);
            con.setIcon(res.getIdentifier(contactParts[2], "drawable", context.getPackageName()));
            contacts.add(con);
        }

        createStyles();
        // Uses the current clock, so the date data reflects the moment createAll runs.
        setNextDate(res);

    }

    /**
     * Every date from the array is moved into the current year, except the first one, which goes
     * into next year once the November course is over (from 16 November) and during December.
     */
    public void setNextDate(Resources res) {
        // Each string is parsed by the deprecated Date(String) constructor; the parsed year is
        // then overwritten below.
        String [] dat = res.getStringArray(R.array.dates);
        dates = new Date[dat.length];
        Date date = Calendar.getInstance().getTime();
        for(int i = 0; i < dates.length; i++) {
            dates[i] = new Date(dat[i]);
            if(i != 0) {
                dates[i].setYear(date.getYear());
            } else {
                // Date months are zero-based: 11 is December and 10 is November.
                if(date.getMonth() == 11 || (date.getMonth() == 10 && date.getDate() >= 16)) {
                    dates[i].setYear(date.getYear() + 1);
                } else {
                    dates[i].setYear(date.getYear());
                }
            }
        }
        long diff;
        // nearest starts at 10000, the same mark given to past dates, and the test below uses a
        // strict less-than. A marked date can therefore never be chosen; if all are marked,
        // nextDate and nextDiff keep their earlier values, which are 0 on the first run.
        int nearest = 10000;
        int [] diffDates = new int[dates.length];
        for(int i = 0; i < diffDates.length; i++) {
            diff = dates[i].getTime() - date.getTime();
            // convert truncates toward zero, so a date up to a day in the past gives 0 rather than
            // a negative number. It is not marked and wins with nextDiff 1.
            diffDates[i] = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if(diffDates[i] < 0) {
                diffDates[i] = 10000;
            }
            // nextDate ends as the nearest index that is not marked. The extra day offsets
            // truncation: DAYS.convert of 36 hours gives 1, so nextDiff is 2.
            if(diffDates[i] < nearest) {
                nearest = diffDates[i];
                nextDiff = 1 + diffDates[i];
                nextDate = i;
            }
        }
    }

    /**
     * Returns the value computed by the last setNextDate, which includes the extra day.
     */
    public int getDaysForNearestDate() {
        return nextDiff;
    }

    /**
     * The label depends on the index alone, not on the parsed dates, so it relies on R.array.dates
     * listing its entries in this order. Any index above 3 returns the empty string.
     */
    public String getNextDate() {
        String date = "";
        switch (nextDate) {
            case 0: date = "15 февраля";
                break;
            case 1: date = "15 мая";
                break;
            case 2: date = "15 августа";
                break;
            case 3: date = "15 ноября";
                break;
        }
        return date;
    }

    /**
     * Both styles get the same setters, with _g or _b drawables. A new style attribute has to be
     * set in both blocks, or one style is left without it.
     */
    private void createStyles() {
       styles[GREEN_STYLE] = new Style(GREEN_STYLE);
       styles[GREEN_STYLE].setBackDialog(R.drawable.back_dialog_g);
       styles[GREEN_STYLE].setBackDialogSmall(R.drawable.back_dialog_small_g);
       styles[GREEN_STYLE].setBackButton(R.drawable.back_button_g);
       styles[GREEN_STYLE].setBackLang(R.drawable.locale_lang_back_g);
       styles[GREEN_STYLE].setBackMain(R.drawable.back_main_g);
       styles[GREEN_STYLE].setBackSphere(R.drawable.back_sphere_g);
       styles[GREEN_STYLE].setBackToaster(R.drawable.back_toaster_g);
       styles[GREEN_STYLE].setCheckboxBack(R.drawable.checkbox_back_g);
       styles[GREEN_STYLE].setCustomSeekbar(R.drawable.custom_seekbar_g);
       styles[GREEN_STYLE].setCustomSeekbarThumb(R.drawable.custom_seekbar_thumb_g);
       styles[GREEN_STYLE].setIconClose(R.drawable.icon_close_g);
       styles[GREEN_STYLE].setIconComment(R.drawable.icon_comment_g);
       styles[GREEN_STYLE].setTabselector(R.drawable.tab_selector_g);
       styles[GREEN_STYLE].setIconEye(R.drawable.icon_eye_g);
       styles[GREEN_STYLE].setIconPositions(R.drawable.icon_positions_g);
       styles[GREEN_STYLE].setBackLangRecycler(R.drawable.back_lang_recycler_g);
       styles[GREEN_STYLE].setIconInf(R.drawable.icon_inf_g);
       styles[GREEN_STYLE].setCustomSwitcher(R.drawable.custom_switch_g);
       styles[GREEN_STYLE].setCustomSwitcherThumb(R.drawable.custom_switch_thumb_g);
       styles[GREEN_STYLE].setTextPref(R.drawable.icon_ts_g);

       styles[BLUE_STYLE] = new Style(BLUE_STYLE);
       styles[BLUE_STYLE].setBackDialog(R.drawable.back_dialog_b);
       styles[BLUE_STYLE].setBackDialogSmall(R.drawable.back_dialog_small_b);
       styles[BLUE_STYLE].setBackButton(R.drawable.back_button_b);
       styles[BLUE_STYLE].setBackLang(R.drawable.locale_lang_back_b);
       styles[BLUE_STYLE].setBackMain(R.drawable.back_main_b);
       styles[BLUE_STYLE].setBackSphere(R.drawable.back_sphere_b);
       styles[BLUE_STYLE].setBackToaster(R.drawable.back_toaster_b);
       styles[BLUE_STYLE].setCheckboxBack(R.drawable.checkbox_back_b);
       styles[BLUE_STYLE].setCustomSeekbar(R.drawable.custom_seekbar_b);
       styles[BLUE_STYLE].setCustomSeekbarThumb(R.drawable.custom_seekbar_thumb_b);
       styles[BLUE_STYLE].setIconClose(R.drawable.icon_close_b);
       styles[BLUE_STYLE].setIconComment(R.drawable.icon_comment_b);
       styles[BLUE_STYLE].setTabselector(R.drawable.tab_selector_b);
       styles[BLUE_STYLE].setIconEye(R.drawable.icon_eye_b);
       styles[BLUE_STYLE].setIconPositions(R.drawable.icon_positions_b);
       styles[BLUE_STYLE].setBackLangRecycler(R.drawable.back_lang_recycler_b);
       styles[BLUE_STYLE].setIconInf(R.drawable.icon_inf_b);
       styles[BLUE_STYLE].setCustomSwitcher(R.drawable.custom_switch_b);
       styles[BLUE_STYLE].setCustomSwitcherThumb(R.drawable.custom_switch_thumb_b);
       styles[BLUE_STYLE].setTextPref(R.drawable.icon_ts_b);
    }

    /**
     * true selects green and false selects blue.
     */
    public void setCurrentStyle(boolean isTrue) {
        if(isTrue) {
            currentStyle = GREEN_STYLE;
        } else {
            currentStyle = BLUE_STYLE;
        }
    }

    public Style getCurrentStyle() {
        // Any value above BLUE_STYLE falls back to the green style.
        if(currentStyle > BLUE_STYLE) {return styles[GREEN_STYLE];} else { return styles[currentStyle];}
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public boolean isRotated() {
        return rotated;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    /**
     * Returns a new list in the original order that holds the shared Spread objects. For example,
     * FORECAST yields the spreads at indices 11 to 17.
     */
    public ArrayList<Spread> getSphereSpreads(int sphere) {
        ArrayList<Spread> list = new ArrayList<>();
        for(int i = 0; i < spreads.size(); i++) {
            if(spreads.get(i).getSphere() == sphere) {
                list.add(spreads.get(i));
            }
        }
        return list;
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    /**
     * Broadcasts an intent whose action is the fullCheck string, then stores the flag. The intent
     * carries no extras, so receivers learn the state through isFullVersion.
     */
    void setFullVersion(Context context, boolean fullVersion) {
        context.sendBroadcast(new Intent(context.getString(R.string.fullCheck)));
        this.fullVersion = fullVersion;
    }

    /**
     * position is the 0-based card number, the same value Card.getNumber holds; an index out of
     * range throws.
     */
    Card getCard(int position) { return cards.get(position); }

    /**
     * Falls back to the first spread when none is chosen. getCardsFromSpread and setResult read
     * the field directly and get no such fallback.
     */
    Spread getCurrentSpread() {
        if(currentSpread == null) {
            currentSpread = spreads.get(0);
        }
        return currentSpread;
    }

    public void setCurrentSpread(Spread currentSpread) {
        this.currentSpread = currentSpread;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public ArrayList<Spread> getSpreads() {
        return spreads;
    }

    public ArrayList<Divination> getDivinations() {
        return divinations;
    }

    void setCurrentCardDesign(int currentCardDesign) {
        this.currentCardDesign = currentCardDesign;
    }

    /**
     * Retries uniformly random indices until it finds a card not flagged as drawn. The flag is not
     * set here, so the caller must mark the card. At least one card must be unflagged, or the loop
     * does not end.
     */
    public Card drawCard() {
        int i;
        do {
            i = (int) (Math.random() * cards.size());
        } while(cards.get(i).isDrawed());
        if(rotated) {
            // Orientation is randomized only in rotated mode. Otherwise the card keeps its earlier
            // rotated flag, which renewDeck resets to false.
            cards.get(i).setRotated(new Random().nextBoolean());
        }
        return cards.get(i);
    }

    /**
     * Any value other than FAIRY, COOL or MAGIC maps to the classic back.
     */
    public int getCardBack() {
        switch (currentCardDesign) {
            case FAIRY: return R.drawable.cardback_fairy;
            case COOL: return R.drawable.cardback_good;
            case MAGIC: return R.drawable.cardback_magic;
            default: return R.drawable.cardback_classic;
        }
    }

    /**
     * Returns a color resource id, not a resolved color value; unknown designs map to the classic
     * color.
     */
    public int getBackColor() {
        switch (currentCardDesign) {
            case FAIRY: return R.color.fairy_color;
            case COOL: return R.color.cool_color;
            case MAGIC: return R.color.magic_color;
            default: return R.color.classic_color;
        }
    }

    /**
     * Dims all four deck previews to 0.3, then restores full opacity on the selected one. The
     * layout must contain all four ids, or findViewById returns null.
     */
    void checkDeck(View layout) {
        layout.findViewById(R.id.deckClassic).setAlpha(0.3F);
        layout.findViewById(R.id.deckMagic).setAlpha(0.3F);
        layout.findViewById(R.id.deckCool).setAlpha(0.3F);
        layout.findViewById(R.id.deckFairy).setAlpha(0.3F);
        switch (currentCardDesign) {
            case CLASSIC: layout.findViewById(R.id.deckClassic).setAlpha(1.0F);
                break;
            case FAIRY: layout.findViewById(R.id.deckFairy).setAlpha(1.0F);
                break;
            case COOL: layout.findViewById(R.id.deckCool).setAlpha(1.0F);
                break;
            case MAGIC: layout.findViewById(R.id.deckMagic).setAlpha(1.0F);
                break;
            default: break;
        }
    }

    /**
     * Indexes the array directly with no default, so currentCardDesign must be between 0 and 3.
     */
    public int getTextColor() {
        return textColors[currentCardDesign];
    }

    /**
     * Clears the drawn and rotated flags on every card, so drawCard can pick any card again.
     */
    void renewDeck() {
        for(int i = 0; i < cards.size(); i++) {
            cards.get(i).setDrawed(false);
            cards.get(i).setRotated(false);
        }
    }

    /**
     * Adds the 1-based numbers of the chosen cards. If the sum is not below the deck size, it is
     * replaced once by its digit sum. Example: 0-based cards 9, 19, 29 and 34 give 10+20+30+35 =
     * 95, then 9+5 = 14, which returns cards.get(13). position must be 3, 4, 8, 9 or 10 so that
     * the sum is at least 1.
     */
    Card calculateCard(int position) {
        int [] cardsForCalc = getCardsFromSpread(position);
        int sum = 0;
        for (int item : cardsForCalc) {
            sum += (1 + item);
        }
        if(sum >= cards.size()) {
            String number = String.valueOf(sum);
            int result = 0;
            for(int i = 0; i < number.length(); i++) {
                result += Integer.parseInt(number.substring(i, i + 1));
            }
            sum = result;
        }
        // Turns the 1-based sum back into a list index.
        return cards.get(sum - 1);
    }

    /**
     * Reads the currentSpread field directly, so a spread must have been set. Each calculated
     * position takes fixed cards: 9 uses cards 4 to 7 and 10 uses cards 8 and 9.
     */
    private int[] getCardsFromSpread(int position) {
        int [] cardArray;
        switch (position) {
            // Positions 4 and 8 use the same first four cards, and position 3 uses the first
            // three. The current spread must hold at least as many cards as the highest index
            // read.
            case 4: cardArray = new int []{currentSpread.getCard(0).getNumber(), currentSpread.getCard(1).getNumber(), currentSpread.getCard(2).getNumber(), currentSpread.getCard(3).getNumber()};
                break;
            case 3: cardArray = new int []{currentSpread.getCard(0).getNumber(), currentSpread.getCard(1).getNumber(), currentSpread.getCard(2).getNumber()};
                break;
            case 9: cardArray = new int []{currentSpread.getCard(4).getNumber(), currentSpread.getCard(5).getNumber(), currentSpread.getCard(6).getNumber(), currentSpread.getCard(7).getNumber()};
                break;
            case 10: cardArray = new int []{currentSpread.getCard(8).getNumber(), currentSpread.getCard(9).getNumber()};
                break;
            case 8: cardArray = new int []{currentSpread.getCard(0).getNumber(), currentSpread.getCard(1).getNumber(), currentSpread.getCard(2).getNumber(), currentSpread.getCard(3).getNumber()};
                break;
            default: cardArray = new int[0];
        }
        return cardArray;
    }
    
    String getPrice() {
        return price;
    }

    void setPrice(String price) {
        this.price = price;
    }

    /**
     * For each position it appends the number and position text, then the card name and a
     * description. Every position except the last also gets the combo text with the following
     * card. result is assigned inside the loop, so a spread with no cards leaves the previous
     * result unchanged.
     */
    void setResult(Context context) {
        String res = "";
        for(int i = 0; i < currentSpread.getNumberOfCards(); i++) {
            Card card = currentSpread.getCard(i);
            res+=String.valueOf(i + 1) + ". " + currentSpread.getPosition(i) + "\n\n";
            // The replace runs on all the text built so far, so it also strips any ! from earlier
            // descriptions and combo texts.
            if(res.contains("!")) {
                res = res.replace("!", "");
            }
            res += card.getName() + ":\n";

            // Positions whose text contains ! use getDescriptionS; all others use getDescription.
            res = (currentSpread.getPosition(i).contains("!")) ? res + card.getDescriptionS(): res + card.getDescription();

            if(i!= currentSpread.getNumberOfCards() - 1) {
                res += "\n\n" + context.getString(R.string.withCard) + " "
                        + currentSpread.getCard(i + 1).getName() + ": "
                        + card.getCombos(currentSpread.getCard(i + 1).getNumber()) + "\n";
            }
            result = res;
        }
    }

    String getResult() {
        return result;
    }

    public int getCurrentCardDesign() {
        return currentCardDesign;
    }

    public float getTextSizeCoef() {
        return textSizeCoef;
    }

    public void setTextSizeCoef(float textSizeCoef) {
        // Scales the input into a multiplier: 0 gives 0.7, 3 gives 1.0 and 5 gives 1.2. The
        // division is floating point because the parameter is a float.
        this.textSizeCoef = 0.7f + (textSizeCoef / 10);
    }

    /**
     * Returns false for the fifteen listed spread indices and true for all others; createAll
     * stores the result with Spread.setFullVersion.
     */
    private boolean getFullVersion(int i) {
        switch (i) {
            case 0:
            case 2:
            case 4:
            case 9:
            case 11:
            case 13:
            case 16:
            case 18:
            case 20:
            case 21:
            case 27:
            case 30:
            case 31:
            case 33:
            case 37:
                return false;
            default: return true;
        }
    }

    /**
     * Indices 0 to 10 map to SITUATION, 11 to 17 to FORECAST and 18 to 30 to LOVE. Every other
     * index, including 31 and above, maps to OTHER.
     */
    private int getSphere(int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10: return SITUATION;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17: return FORECAST;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30: return LOVE;
            default: return OTHER;
        }
    }
}
