/*
 * Public-field data holder; getName returns the same value as the public Name field, which can be
 * read directly too.
 */
package com.alsaria.atistore.model;

public class Category {
    public int Id;
    public String Name;
    public String ImageFilename;
    public String IconFilename;
    public boolean IsLast;
    public String BGColor;
    public String Color;

    public String getName() {
        return Name;
    }
}
