/*
 * Public-field data holder: id, title, overview text and image URL.
 */
package com.alsaria.atistore.model;

public class NewsModel {
    public int Id;
    public String Title;
    public String Overview;
    public String ImageFileURL;
}
