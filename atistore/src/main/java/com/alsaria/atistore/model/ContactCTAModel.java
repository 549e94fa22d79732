/*
 * Public-field data holder: description, location text and a list of Phone entries.
 */
package com.alsaria.atistore.model;

public class ContactCTAModel {
    public String Description;
    public String Location;
    public java.util.List<Phone> Phones;
}
