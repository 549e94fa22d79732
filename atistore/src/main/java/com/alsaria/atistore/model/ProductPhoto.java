/*
 * Public-field data holder with a single PhotoFilename string and no behaviour.
 */
package com.alsaria.atistore.model;

public class ProductPhoto {
    public String PhotoFilename;
}
