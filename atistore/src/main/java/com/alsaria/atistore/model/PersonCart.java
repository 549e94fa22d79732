/*
 * Represents one cart line: the product, an optional variant, the chosen count, and the price and
 * order-limit values shown with it.
 */
package com.alsaria.atistore.model;

public class PersonCart {
    public long Id;
    public String Name;
    public long ProductId;
    public String ImageFilename;
    public int CartCount;
    public String PriceTitle="";

    public short ProductType;

    public int FinalPrice;
    /**
     * OrderMaxCount and ExistingCount are boxed and start as null, while the int min and rate
     * counts default to 0.
     */
    public Integer OrderMaxCount;
    public int OrderMinCount;
    public int OrderRateCount;
    public Integer ExistingCount;
    public Integer Discount;


    public int Price;
    public Long ProductVariantId;
    public String ProductVariantName;
    public int ProductCount;
}
