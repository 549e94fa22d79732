/*
 * Public-field data holder of person name parts, an image filename and an admin flag.
 */
package com.alsaria.atistore.model;

public class ChatMember {
    public String PersonName;
    public String PersonFirstName;
    public String PersonLastName;
    public String PersonImageFilename;
    public boolean IsAdmin;
}
