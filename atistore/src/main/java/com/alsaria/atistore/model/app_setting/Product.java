/*
 * Holds a single boolean setting, BetterPriceEnabled, as a public field.
 */
package com.alsaria.atistore.model.app_setting;

public class Product {
    public boolean BetterPriceEnabled;
}
