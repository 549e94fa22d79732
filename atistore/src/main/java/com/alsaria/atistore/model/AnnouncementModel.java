/*
 * Public-field data holder: an id, title, image URL, link URL and date string.
 */
package com.alsaria.atistore.model;

public class AnnouncementModel {
    public int Id;
    public String Title;
    public String ImageFileURL;
    public String URL;
    public String RegDate;
}
