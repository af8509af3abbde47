/*
 * Checks the UtilityClass conversions between time text and seconds, between seconds and hh:mm
 * AM/PM text, between localized and plain number text, and the fallbacks for a missing key and a
 * null JSON string.
 */
package Utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The conversion rules the timesheet and to-do screens rest on. */
class UtilityClassTest {

    /**
     * Hours 1–12 with an optional leading zero, two-digit minutes, one whitespace character, then
     * AM or PM in any case.
     */
    private static final String END_TIME_RULE = "^(1[0-2]|0?[1-9]):[0-5][0-9]\\s[APap][Mm]$";

    @Test
    void timeTextToSeconds() {
        // 12 AM maps to 0 and 12 PM to noon. "01:15 pm" is 13 × 3600 + 15 × 60 = 47700, and
        // lowercase pm is accepted.
        assertEquals(0, UtilityClass.ConvertTimeToSecondsHHMMTT("12:00 AM"));
        assertEquals(43200, UtilityClass.ConvertTimeToSecondsHHMMTT("12:00 PM"));
        assertEquals(34200, UtilityClass.ConvertTimeToSecondsHHMMTT("9:30 AM"));
        assertEquals(46800 + 900, UtilityClass.ConvertTimeToSecondsHHMMTT("01:15 pm"));

        // Hours are not capped at 24. Two parts read as hours and minutes ("24:00" gives 86400),
        // and three parts add seconds: 1 × 3600 + 2 × 60 + 3 = 3723.
        assertEquals(86400, UtilityClass.ConvertTimeToSecondsHHMM("24:00"));
        assertEquals(360000, UtilityClass.ConvertTimeToSecondsHHMM("100:00:00"));
        assertEquals(3723, UtilityClass.ConvertTimeToSecondsHHMM("01:02:03"));
    }

    @Test
    void secondsToEndTimeText() throws Exception {
        // 33300 = 9 × 3600 + 15 × 60. A full day, 86400, wraps around to 12:00 AM.
        assertEquals("09:15 AM", UtilityClass.ConvertSecondToHHMMString(33300));
        assertEquals("12:00 AM", UtilityClass.ConvertSecondToHHMMString(86400));
        assertEquals("12:00 PM", UtilityClass.ConvertSecondToHHMMString(43200));
        // 10:00 PM plus 5 h wraps past midnight; 1.39 h as a float lands a hair under 5004 s.
        assertEquals("03:00 AM", UtilityClass.ConvertSecondToHHMMString(79200 + 5 * 3600));
        assertEquals("01:23 AM", UtilityClass.ConvertSecondToHHMMString(1.39f * 3600));
        // The loop samples two days of seconds, so the rule must also hold past midnight.
        for (int s = 0; s < 2 * 86400; s += 937) {
            assertTrue(UtilityClass.ConvertSecondToHHMMString(s).matches(END_TIME_RULE), "at " + s);
        }
        // The seconds are dropped, not rounded: 11:05:59 stays at 11:05.
        assertEquals("09:15 AM", UtilityClass.userTimeFormathhmma("09:15:00 AM"));
        assertEquals("11:05 PM", UtilityClass.userTimeFormathhmma("11:05:59 PM"));
        // 45 / 60 = 0.75.
        assertEquals(0.75, UtilityClass.ConvertMinutesIntoHours(45.0), 1e-9);
    }

    @Test
    void numbersAndTexts() {
        // Localizing 1.39 for display, stripping the separator for the edit case and unlocalizing
        // again must give back the same value, whatever the locale's separators are.
        String shown = UtilityClass.removeCommaOrDotForEditCase(UtilityClass.getLocalizationNumberSetting("1.39"));
        assertEquals(1.39, Double.parseDouble(UtilityClass.getUnLocalizedStringNumberEditScreen(shown)), 1e-9);
        assertEquals(1.39f, Float.parseFloat(UtilityClass.getUnLocalizedStringNumber(shown)));
        assertEquals(24f, Float.parseFloat(UtilityClass.getUnLocalizedStringNumber(
                UtilityClass.removeCommaOrDotForEditCase(UtilityClass.getLocalizationNumberSetting("24.0")))));

        // An unknown key comes back unchanged, and a null JSON string gives an empty object.
        assertEquals("NoSuchKeyAnywhere", UtilityClass.getLocalizationFilter("NoSuchKeyAnywhere"));
        assertEquals(0, UtilityClass.getJsonObjectFromString(null).length());
    }
}
