/*
 * Public-field data holder with a single int TotalCount and no behaviour.
 */
package com.alsaria.atistore.model;

public class ChatNotificationCountDetail {
    public int TotalCount;
}
