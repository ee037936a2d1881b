package com.evdavik.lenormansmall;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CourseDateTest extends AppTest {

    @Test
    public void dayWordFollowsRussianNumberRules() {
        String[] expected = {"дней", "день", "дня", "дня", "дня", "дней", "дней", "дней", "дней", "дней", "дней"};
        for (int i = 0; i <= 10; i++) assertEquals(String.valueOf(i), expected[i], Psfs.getDay(i));
        assertEquals("дней", Psfs.getDay(11));
        assertEquals("дней", Psfs.getDay(20));
        assertEquals("день", Psfs.getDay(21));
        assertEquals("дня", Psfs.getDay(23));
        assertEquals("дней", Psfs.getDay(25));
        assertEquals("дней", Psfs.getDay(60));
        assertEquals("день", Psfs.getDay(91));
    }

    /** Course dates two and four days ahead (as indexes 1 and 2): the nearer one is named. */
    @Test
    public void nextCourseIsTheNearestDateAhead() {
        SimpleDateFormat format = new SimpleDateFormat("MMM d, 2000", Locale.US);
        long day = 24L * 60 * 60 * 1000;
        final String[] dates = {"Jan 1, 2000", format.format(new Date(System.currentTimeMillis() + 2 * day)),
                format.format(new Date(System.currentTimeMillis() + 4 * day)), "Jan 1, 2000"};
        Resources res = context.getResources();
        Resources courses = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return id == R.array.dates ? dates : super.getStringArray(id);
            }
        };
        MyLab lab = MyLab.get(context);
        lab.setNextDate(courses);
        assertEquals("15 мая", lab.getNextDate());
        assertEquals(2, lab.getDaysForNearestDate());
    }
}
