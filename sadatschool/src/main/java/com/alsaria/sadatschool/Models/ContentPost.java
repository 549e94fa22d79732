/*
 * Holds a numeric result, an id and a file URL as public fields.
 */
package com.alsaria.sadatschool.Models;

public class ContentPost {

    public int  Result;
    public int Id;
    public String FileURL;
}
