/*
 * Public-field data holder: id, title, image URL and URL, no behaviour.
 */
package com.alsaria.atistore.model;

public class AudioModel {
    public int Id;
    public String Title;
    public String ImageFileURL;
    public String URL;
}
