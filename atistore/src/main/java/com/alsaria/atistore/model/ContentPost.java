/*
 * Public-field data holder of a Result code, an Id and a FileURL.
 */
package com.alsaria.atistore.model;

public class ContentPost {
    public int Result;
    public int Id;
    public String FileURL;
}
