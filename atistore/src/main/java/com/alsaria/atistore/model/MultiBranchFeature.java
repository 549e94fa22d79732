/*
 * Public-field data holder carrying a single boolean Enabled flag and nothing else.
 */
package com.alsaria.atistore.model;

public class MultiBranchFeature {
    public boolean Enabled;
}
