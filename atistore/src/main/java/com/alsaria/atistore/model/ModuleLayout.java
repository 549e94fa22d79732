/*
 * Public-field data holder for one module: text and its colour, product selection and display
 * flags, a video, and four banner slots.
 */
package com.alsaria.atistore.model;

public class ModuleLayout {
    public int Id;
    public int ModuleId;
    public String Title;
    public String Text;
    public String TextColor;
    public String ProductsId;
    public String ProductCategoryId;
    /**
     * Boxed Double, so it can be null, unlike the primitive fields that default to 0.
     */
    public Double ProductOfferEndTotalMilliseconds;
    public String VideoCaption;
    public String VideoScriptCode;

    public boolean ProductCartEnabled;
    public boolean ProductOverviewEnabled;
    public boolean ProductPriceEnabled;
    public boolean ProductTitleEnabled;

    /**
     * The four banner slots share one shape: a mobile image filename, a URL, and long category and
     * product IDs, numbered 1 to 4.
     */
    public String Banner1ImageFilename_Mobile;
    public String Banner1URL;
    public long Banner1ProductCategoryId;
    public long Banner1ProductId;
    public String Banner2ImageFilename_Mobile;
    public String Banner2URL;
    public long Banner2ProductCategoryId;
    public long Banner2ProductId;
    public String Banner3ImageFilename_Mobile;
    public String Banner3URL;
    public long Banner3ProductCategoryId;
    public long Banner3ProductId;
    public String Banner4ImageFilename_Mobile;
    public String Banner4URL;
    public long Banner4ProductCategoryId;
    public long Banner4ProductId;
}
