/*
 * Describes one variant of a product, which may sit under a parent variant, with its own price,
 * stock, order limits and color.
 */
package com.alsaria.atistore.model;

public class ProductVariant {
    public long Id;
    public long ProductId;
    /**
     * Boxed, so it can be null, unlike the long ProductId.
     */
    public Long ParentId;

    public Integer ProductBrandId = null;

    public String Name;
    public Integer Discount;
    public int FinalPrice;
    public Integer ExistingCount;
    public Boolean IsExist;
    public String PriceTitle="";


    public Integer ProductCount;
    public Boolean Selected = false;
    public Integer OrderRateCount;
    public Integer OrderMinCount;
    public Integer DiscountPercentage;
    public Integer Price;
    public int NumOfSubVariants;

    public String Color;
}
