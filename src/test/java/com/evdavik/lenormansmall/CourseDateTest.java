/*
 * Tests the Russian day word from Psfs.getDay and how MyLab picks the next course date. nextDateOn
 * makes Calendar.getInstance return noon on a given day of the current year, keeps real methods
 * for the rest of Calendar, and calls setNextDate inside that mock, so the date is computed from
 * the fake today.
 */
package com.evdavik.lenormansmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CourseDateTest extends AppTest {

    @Test
    public void dayWordFollowsRussianNumberRules() {
        // The index is the day count: one gives "день", two to four "дня", zero and five to ten
        // "дней"; 11 gives "дней" while 21 and 91 give "день", so the last digits decide.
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

    /** On 13 May the courses of May, August and November are ahead: the nearest, May's, is named. */
    @Test
    public void nextCourseIsTheNearestDateAhead() {
        MyLab lab = nextDateOn(Calendar.MAY, 13);
        assertEquals("15 мая", lab.getNextDate());
        assertEquals(2, lab.getDaysForNearestDate());
    }

    /** Once the November course is over, the notice names next February's course. */
    @Test
    public void afterTheNovemberCourseTheFebruaryOneIsNext() {
        // The 15 November course still lies ahead on the 14th; by the 20th it is past and the
        // February course follows, more than 80 days away.
        assertEquals("15 ноября", nextDateOn(Calendar.NOVEMBER, 14).getNextDate());
        MyLab lab = nextDateOn(Calendar.NOVEMBER, 20);
        assertEquals("15 февраля", lab.getNextDate());
        assertTrue(lab.getDaysForNearestDate() > 80);
    }

    private MyLab nextDateOn(int month, int day) {
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        MyLab lab = MyLab.get(context);
        // try-with-resources closes the static mock, so Calendar is real again for the asserts and
        // later tests.
        try (MockedStatic<Calendar> calendar = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            calendar.when(Calendar::getInstance).thenAnswer(call -> new GregorianCalendar(year, month, day, 12, 0));
            lab.setNextDate(context.getResources());
        }
        return lab;
    }
}
