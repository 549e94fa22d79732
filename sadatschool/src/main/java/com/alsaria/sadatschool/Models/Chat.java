/*
 * Holds one chat entry as plain public fields, with a setter for the selection flag; nothing is
 * computed or checked here.
 */
package com.alsaria.sadatschool.Models;

public class Chat {

    public int Id;
    public String ChatID;
    public int PersonId;
    public int Type;
    public String Name;
    public String Description;
    public int SchoolGradeId;
    public String ImageFileName;
    public int MemberCount;
    /**
     * Boxed, so this can be null, unlike the primitive flags below.
     */
    public Boolean IsDisabled;
    public String LastContentMessage;
    public String LastContentRegDate;
    public String RegDate;
    public boolean SeenStatus;
    public int NotificationCount;
    public Integer LastContentType;
    public boolean NotificationMute;
    public boolean Person_IsAdmin;
    public boolean Person_PA_IsBlock;
    public boolean isChatSelected;

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setIsChatSelected(Boolean isChatSelected) {
        this.isChatSelected = isChatSelected;
    }

}
