package com.alsaria.atistore.model;

public class ChatContact {
    public int Id;
    public String Type;
    public String Name;
    public String FirstName;
    public String LastName;
    public String ImageFileURL;
    public String MobileNumber;
    /**
     * Client-side only: the matching device contact name, filled in after the search. Starts as ""
     * because rows are bound without it when there are no device contacts.
     */
    public String contactName = "";
}
