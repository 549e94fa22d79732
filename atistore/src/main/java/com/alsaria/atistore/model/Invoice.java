/*
 * Public-field data holder of separate int amounts, with no totals computed here, plus
 * discount-check and payment flags.
 */
package com.alsaria.atistore.model;

public class Invoice {
    public int Price;
    public int Discount;
    public int PackagingCost;
    public int DeliveryCost;
    public int VAT;
    public int TotalPrice;
    public int FinalPrice;
    public boolean DiscountValidation;
    public String DiscountValidationMsg;
    public boolean HasUnlimitedCashPayment;
    public boolean NonCashPayment;
}
