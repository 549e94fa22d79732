/*
 * Holds a position type and whether parent and student logins are enabled.
 */
package com.alsaria.sadatschool.Models;

public class PersonSchoolSetting {
    public int       SchoolPositionType;
    public boolean   ParentLoginEnabled;
    public boolean StudentLoginEnabled;


}
