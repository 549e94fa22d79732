/*
 * One discount tier: a count range, its discount text, its unit and its final price.
 */
package com.alsaria.atistore.model;

public class ProductDiscount {

    public int CountFrom;
    public Integer CountTo;
    public String Discount;
    public String Unit;
    public int FinalPrice;
}
