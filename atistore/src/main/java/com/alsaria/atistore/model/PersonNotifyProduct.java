/*
 * Public-field data holder of two boolean flags, Existing and Offer.
 */
package com.alsaria.atistore.model;

public class PersonNotifyProduct {
    public boolean Existing;
    public boolean Offer;
}
