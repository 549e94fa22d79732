/*
 * Pairs a phone number with a display name, both set by the constructor.
 */
package com.alsaria.atistore.model;

public class MyContact {
    public String phoneNumber;
    public String name;

    public MyContact(String phoneNumber, String name) {
        this.phoneNumber = phoneNumber;
        this.name = name;
    }
}
