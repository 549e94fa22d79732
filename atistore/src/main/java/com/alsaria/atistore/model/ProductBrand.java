/*
 * Public-field data holder: an int Id, Name, Title and ImageURL.
 */
package com.alsaria.atistore.model;

public class ProductBrand {
    public int Id;
    public String Name;
    public String Title;
    public String ImageURL;
}
