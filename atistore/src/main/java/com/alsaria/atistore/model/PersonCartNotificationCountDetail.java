/*
 * Public-field data holder with one int CartCount and no behaviour.
 */
package com.alsaria.atistore.model;

public class PersonCartNotificationCountDetail {
    public int CartCount;
}
