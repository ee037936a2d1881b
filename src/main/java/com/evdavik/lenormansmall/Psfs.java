package com.evdavik.lenormansmall;

public class Psfs {
    public static final String DIALOG_TAG = "dialog";

    /**
     * Russian word for "days": 5 to 20 after the hundreds (so also 111 and 112) take "дней";
     * otherwise the last digit decides, 21 → "день", 23 → "дня", 0 and 25 → "дней".
     */
    public static String getDay(int r) {
        if(r % 100 >= 5 && r % 100 <= 20) {
            return "дней";
        } else {
            String rr = String.valueOf(r);
            r = Integer.parseInt(rr.substring(rr.length() - 1, rr.length()));
            return (r == 1) ? "день" : (r >= 2 && r <= 4) ? "дня" : "дней";
        }
    }
}
