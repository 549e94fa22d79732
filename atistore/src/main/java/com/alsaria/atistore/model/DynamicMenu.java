/*
 * Public-field data holder of a title, an icon filename and a URL.
 */
package com.alsaria.atistore.model;

public class DynamicMenu {
    public String Title;
    public String IconFilename;
    public String URL;
}
