/*
 * Holds a person's message-limit, time and block switches, a subjects string, and counts.
 */
package com.alsaria.sadatschool.Models;

public class PersonSetting {
    public boolean IsActive_MaxDailyMessage;
    public String Subjects;
    /**
     * Boxed, so it can be null, unlike the int count below.
     */
    public Integer MaxDailyMessage;
    public int MsgCount;
    public boolean IsActive_Time;
    public boolean IsActive_Block ;
}
