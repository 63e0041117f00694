/*
 * Plain JUnit checks of RuleUtils' e-mail and password rules, UrlUtil.parse's query map,
 * UnitUtil's count abbreviation and DateFormatUtil's start of today. Each test feeds lists of
 * accepted and refused inputs, or fixed numbers, and compares the results exactly. The time test
 * also swaps the JVM's default time zone and restores it afterwards.
 */
package com.media.thainovel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

/** The helper rules that jobs rest on (sign-up and sign-in checks, deep links, the daily reset). */
public class HelperRulesTest {

    @Test
    public void signUpTakesRealAddressesAndRefusesBadOnes() {
        for (String good : new String[]{"reader@mail.co.th", "first.last+novel@example.com", "A_1@sub-domain.example.org"}) {
            assertTrue(good, RuleUtils.emailIsRule(good));
        }
        for (String bad : new String[]{"", "reader", "reader@", "@mail.com", "reader@mail", "reader@@mail.com",
                "read er@mail.com", "reader@mail.c", "reader@mail..com", "reader@.com", null}) {
            // String.valueOf turns the null case into the message "null" instead of throwing.
            assertFalse(String.valueOf(bad), RuleUtils.emailIsRule(bad));
        }
    }

    @Test
    public void passwordNeedsSixToSixteenLettersAndDigitsWithALowercaseLetterAndADigit() {
        for (String good : new String[]{"abc123", "Abc123", "a1b2c3d4e5f6g7h8"}) {
            assertTrue(good, RuleUtils.passWordIsRule(good));
        }
        // Refused in turn: five characters, seventeen, no digit, no letter, no lowercase letter, a
        // space, a symbol, and letters outside ASCII.
        for (String bad : new String[]{"abc12", "a1b2c3d4e5f6g7h8i", "abcdefg", "123456", "ABC123", "abc 123", "abc12!",
                "รหัส1234a", null}) {
            assertFalse(String.valueOf(bad), RuleUtils.passWordIsRule(bad));
        }
    }

    @Test
    public void deepLinkGivesActAndBookIdAsWritten() {
        Map<String, String> book = UrlUtil.parse("https://thainovel.example/open?act=1&bookId=101&is_deferred=false").params;
        assertEquals("1", book.get("act"));
        assertEquals("101", book.get("bookId"));
        assertEquals("false", book.get("is_deferred"));

        // MainActivity decodes bookName itself; a fragment is not part of the last value; "=" may be in a value
        Map<String, String> chapter = UrlUtil.parse("thainovel://open?act=2&bookId=7&cId=3&bookName=%E0%B8%A3%E0%B8%B1%E0%B8%81&target_link=a=b#top").params;
        assertEquals("2", chapter.get("act"));
        assertEquals("3", chapter.get("cId"));
        assertEquals("%E0%B8%A3%E0%B8%B1%E0%B8%81", chapter.get("bookName"));
        assertEquals("a=b", chapter.get("target_link"));

        // an install referrer as CampaignTrackTask reads it, and links without a query
        assertTrue(UrlUtil.parse("?utm_source=ads&act=1&bookId=12").params.containsKey("act"));
        // No query and a null URL both give an empty map rather than null, so callers can look
        // keys up directly.
        assertTrue(UrlUtil.parse("https://thainovel.example/open").params.isEmpty());
        assertTrue(UrlUtil.parse(null).params.isEmpty());
    }

    /** The read and like counts of the store rows and the book detail. */
    @Test
    public void countsAreShortenedToThousandsAndMillions() {
        assertEquals("999", UnitUtil.unitCount(999));
        assertEquals("15.2K", UnitUtil.unitCount(15200));
        assertEquals("999.9K", UnitUtil.unitCount(999949));
        // 999950 would round to 1000.0K, so it and the values up to a million are expected as
        // 1.0M, while 999949 still rounds down to 999.9K.
        for (int n : new int[]{999950, 999999, 1000000}) assertEquals(String.valueOf(n), "1.0M", UnitUtil.unitCount(n));
        assertEquals("2.3M", UnitUtil.unitCount(2345678));
    }

    @Test
    public void timeMorningIsTodaysLocalMidnight() {
        // The default zone is JVM-wide state; the finally block puts it back so later tests keep
        // their zone.
        TimeZone saved = TimeZone.getDefault();
        try {
            // Zones east of, west of and at UTC, so a midnight computed in the wrong zone would
            // land on another hour.
            for (String zone : new String[]{"Asia/Bangkok", "America/Los_Angeles", "UTC"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                long now, morning;
                Calendar today = Calendar.getInstance(), after = Calendar.getInstance();
                // The day is read before and after the call; if they differ, morning could belong
                // to either day, so the loop runs again.
                do { // again if midnight passed meanwhile
                    today.setTimeInMillis(System.currentTimeMillis());
                    morning = DateFormatUtil.getTimeMorning();
                    now = System.currentTimeMillis();
                    after.setTimeInMillis(now);
                } while (today.get(Calendar.DAY_OF_YEAR) != after.get(Calendar.DAY_OF_YEAR));
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(morning);
                assertEquals(zone, today.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
                // None of the four fields is negative, so the sum is zero only at exactly
                // 00:00:00.000.
                assertEquals(zone, 0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE) + at.get(Calendar.SECOND) + at.get(Calendar.MILLISECOND));
                // Midnight lies at or before now and less than one day back.
                assertTrue(zone, morning <= now && now - morning < 24 * 3600 * 1000L);
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
