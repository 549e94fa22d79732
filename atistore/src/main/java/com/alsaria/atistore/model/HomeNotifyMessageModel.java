/*
 * Public-field data holder: an Enabled flag, display texts, image and link URLs, a date string,
 * and four product-related IDs kept as strings.
 */
package com.alsaria.atistore.model;

public class HomeNotifyMessageModel {
    public boolean Enabled;
    public String Title;
    public String Text;
    public String CTATitle;
    public String ImageURL;
    public String RegDate;
    public String URL;
    public String ProductId;
    public String ProductBrandId;
    public String ProductCategoryId;
    public String ProductTagId;
}
