/*
 * Public-field data holder of a person's id, name, mobile number, image, place, status, credit and
 * linked-person flag.
 */
package com.alsaria.atistore.model;

public class Person {
    public int Id;
    public String FirstName;
    public String LastName;
    public String MobileNumber;
    public String ImageFilename;
    public int PlaceId;
    public int Status; //0:not activated,1:OK,-1:sign-in failed
    public int TotalCredit;
    public boolean HasLinkedPerson;
}
