/*
 * Public-field data holder of review strings; even Rate is a String, not a number.
 */
package com.alsaria.atistore.model;

public class ProductReview {
    public String PersonName;
    public String ProductName;
    public String ProductImageFilename;
    public String Rate;
    public String Review;
    public String Reply;
    public String RegDate;
}
