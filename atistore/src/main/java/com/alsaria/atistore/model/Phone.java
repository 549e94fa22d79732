/*
 * Public-field data holder pairing a Title with a PhoneNumber string.
 */
package com.alsaria.atistore.model;

public class Phone {
    public String Title;
    public String PhoneNumber;
}
