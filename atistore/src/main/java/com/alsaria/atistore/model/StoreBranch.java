/*
 * Public-field data holder; id and name are lowercase, unlike LogoFilename.
 */
package com.alsaria.atistore.model;

public class StoreBranch {
    public int id;
    public String name;
    public String LogoFilename;
}
