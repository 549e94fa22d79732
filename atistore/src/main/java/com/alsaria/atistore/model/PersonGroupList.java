/*
 * Public-field data holder; Id is a boxed Integer, so it may be null.
 */
package com.alsaria.atistore.model;

public class PersonGroupList {
    public Integer Id;
    public String Name;
    public boolean IsBusiness;
}
