/*
 * Holds an event as public fields; date-times, id lists and the education year are kept as strings
 * and not parsed or checked here.
 */
package com.alsaria.sadatschool.Models;

public class Event {

    public int Id;
    public String Name;
    public int PersonId;
    public String DateTimeFrom;
    public String DateTimeTo;
    public String AttImageFilename;
    public String ImageFilename;
    public String DescriptionPublic;
    public String DescriptionPrivate;
    public String EducationYear;
    public int SchoolGradeId;
    public int FormId;
    /**
     * Stored as one string beside the single int grade id above; this class does not split it.
     */
    public String SchoolGradeIds;
    public String PersonIds;
    public int SchoolId;
    public int SchoolBankAccountId;
    public String Address;
    public String RegDate;
    public boolean IsDisabled;

}
