/*
 * Holds checkout options: which payment methods are enabled with their texts, card-to-card
 * details, a cash payment cap, a credit total and an invoice note.
 */
package com.alsaria.atistore.model;

public class OrderSetting {
    public boolean PaymentOnlineEnabled;
    public String OrderPaymentOnlineDescription;
    public String OrderRegMsg;
    public boolean PaymentCashEnabled;
    public String PaymentCashTitle;
    public boolean PaymentCardToCardEnabled;
    public String PaymentCardToCardNumber;
    public String PaymentCardToCardIBAN;
    public String PaymentCardToCardDescription;

    public int MaxCashPayment;
    public int TotalCredit;

    public String InvoiceDescription;
}
