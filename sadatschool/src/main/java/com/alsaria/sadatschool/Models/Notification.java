/*
 * Holds separate counts for groups, private chats, channels, events and news for one person.
 */
package com.alsaria.sadatschool.Models;

public class Notification {
    public int PersonId;
    public int GroupCount;
    public int PrivateCount;
    public int ChannelCount;
    public int EventCount;
    public int NewsCount ;
}
