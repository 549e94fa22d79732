/*
 * Holds a person's profile, school, contact, chat-time and payment fields; the only constructor
 * fills just four of them.
 */
package com.alsaria.sadatschool.Models;

public class Person {

    public int Id;
    public int SchoolId;
    public String SchoolName;
    public String SchoolAdminPanelURL;
    public int SchoolPositionType;
    public String Name;
    public String FirstName;
    public String LastName;
    public String Email;
    public String MobileNumber;
    public int Type;
    public String ImageFilename;
    public String BirthDate;
    public int Status;
    public String MelliCode;

    /**
     * Chat times and active days are plain strings; this class does not parse or check them.
     */
    public String Chat_Private_ActiveTime1From;
    public String Chat_Private_ActiveTime1To;
    public String Chat_Private_ActiveTime2From;
    public String Chat_Private_ActiveTime2To;
    public String Chat_Private_ActiveDays;
    public String PayInfo;
    public String PayFormURL;


    /**
     * Sets only the id, first and last name and national code; every other field keeps its
     * default: zero for ints, null for strings. Declaring this constructor means the class has no
     * no-argument constructor.
     */
    public Person(int id,String firstName, String lastName,String melliCode){
        this.Id=id;
        this.FirstName=firstName;
        this.LastName=lastName;
        this.MelliCode=melliCode;
    }

}
