/*
 * Stand-in for PersianCalendar of ir.he.meowdatetimepicker.utils, which no registry serves: a
 * GregorianCalendar that also reads and moves its date in the Solar Hijri (Jalali) calendar, using
 * the arithmetic 33-year-cycle conversion between the two calendars.
 */
package ir.he.meowdatetimepicker.utils;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    private static final int[] GREGORIAN_DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    /**
     * The current time in the default time zone.
     */
    public PersianCalendar() {
        super();
    }

    /**
     * The Persian date as year/month/day, month and day padded to two digits, e.g. "1403/01/09".
     */
    public String getPersianShortDate() {
        int[] persian = persianDate();
        return persian[0] + "/" + twoDigits(persian[1]) + "/" + twoDigits(persian[2]);
    }

    /**
     * Moves the date: YEAR and MONTH count Persian years and months (the day is cut to the
     * length of the month reached), any other field is added as in Calendar.add.
     */
    public void addPersianDate(int field, int amount) {
        if (field != YEAR && field != MONTH) {
            add(field, amount);
            return;
        }
        int[] persian = persianDate();
        int months = persian[0] * 12 + persian[1] - 1 + (field == YEAR ? amount * 12 : amount);
        int year = Math.floorDiv(months, 12);
        int month = Math.floorMod(months, 12) + 1;
        int day = Math.min(persian[2], persianMonthLength(year, month));
        int[] gregorian = toGregorian(year, month, day);
        set(gregorian[0], gregorian[1] - 1, gregorian[2]);
    }

    private int[] persianDate() {
        return toPersian(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private static int persianMonthLength(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        // Esfand has 30 days in a leap year: day 30 then stays in month 12.
        return toPersian(toGregorian(year, 12, 30))[1] == 12 ? 30 : 29;
    }

    private static int[] toPersian(int[] gregorian) {
        return toPersian(gregorian[0], gregorian[1], gregorian[2]);
    }

    /**
     * Gregorian year, month (1-12) and day to Persian year, month (1-12) and day.
     */
    static int[] toPersian(int gy, int gm, int gd) {
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + GREGORIAN_DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    /**
     * Persian year, month (1-12) and day to Gregorian year, month (1-12) and day.
     */
    static int[] toGregorian(int jy, int jm, int jd) {
        long y = jy + 1595L;
        long days = -355668 + 365 * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) {
                days++;
            }
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        return new int[]{(int) gy, gm + 1, gd};
    }
}
