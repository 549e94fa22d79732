/*
 * Holds a school class with its members, and flags for whether that list has been loaded and
 * whether the whole class is selected.
 */
package com.alsaria.sadatschool.Models;

import java.util.ArrayList;

public class SchoolClass {
    public int Id;
    public String Name;
    public int SchoolGradeId;
    public String RegDate;
    public boolean IsListLoaded = false;
    /**
     * Created once with the object, and no method here assigns a new list to this field.
     */
    public ArrayList<ChatMembers> chatMemberArrayList = new ArrayList<>();
    public boolean isAllClassSelected = false;

    public void setIsListLoaded(Boolean isListLoaded) {
        this.IsListLoaded = isListLoaded;
    }

    public void setChatMemberArrayList(ArrayList<ChatMembers> chatMemberArrayList) {
        // Empties the existing list and then copies the given elements into it, so any code
        // holding this list sees the new members.
        this.chatMemberArrayList.removeAll(this.chatMemberArrayList);
        this.chatMemberArrayList.addAll(chatMemberArrayList);
    }

    public void setIsAllClassSelected(Boolean isAllClassSelected) {
        this.isAllClassSelected = isAllClassSelected;
    }

}
