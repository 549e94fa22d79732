/*
 * Stand-in for PersianCalendar of com.mohamadamin.persianmaterialdatetimepicker.utils, which no
 * registry serves: the same Solar Hijri (Jalali) calendar as the stand-in in
 * ir.he.meowdatetimepicker.utils, whose conversion it uses.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

public class PersianCalendar extends ir.he.meowdatetimepicker.utils.PersianCalendar {

    /**
     * The current time in the default time zone.
     */
    public PersianCalendar() {
        super();
    }
}
