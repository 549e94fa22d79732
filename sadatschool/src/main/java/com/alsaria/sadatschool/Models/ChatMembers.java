/*
 * Holds one chat member as public fields, with a setter for the selection flag.
 */
package com.alsaria.sadatschool.Models;

public class ChatMembers {
    public int PersonId;
    public String PersonName;
    public String PersonImageFilename;
    public boolean IsAdmin;
    public String ParentActivityStatus;
    public int SchoolPositionType;
    public boolean isPersonSelected;

    /**
     * A null argument fails on unboxing with a NullPointerException.
     */
    public void setIsPersonSelected(Boolean isPersonSelected) {
        this.isPersonSelected = isPersonSelected;
    }
}
