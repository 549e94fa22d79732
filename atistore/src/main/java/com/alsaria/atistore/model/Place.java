/*
 * Public-field data holder of an int Id and a Name.
 */
package com.alsaria.atistore.model;

public class Place {
    public int Id;
    public String Name;
}
