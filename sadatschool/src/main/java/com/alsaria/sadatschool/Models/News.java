/*
 * Holds a news item's id, title, image name, link and date as public fields.
 */
package com.alsaria.sadatschool.Models;

public class News {
    public long Id;
    public String Title;
    public String ImageFilename;
    public String URL;
    public String RegDate;


}
