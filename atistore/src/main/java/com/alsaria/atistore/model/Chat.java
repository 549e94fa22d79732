package com.alsaria.atistore.model;

/**
 * Result of Chat-Id-List, Chat-Detail and Chat-Search2. ChatFragment reads these fields for its
 * rows and for the arguments of ChatContentFragment.
 */
public class Chat {
    public long Id;
    /**
     * 1 private chat, 2 channel, 3 group.
     */
    public int Type;
    /**
     * The other person of a private chat; 0 for channels and groups.
     */
    public int PersonId_PA;
    public String Name;
    public String FirstName;
    public String LastName;
    public String ImageFileURL;
    public String LastContentMessage;
    public String LastContentRegDate;
    public int NotificationCount;
}
