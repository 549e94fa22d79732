/*
 * Holds three add-on feature objects as public fields, each null until assigned.
 */
package com.alsaria.atistore.model;

public class AddonFeatures {
    public MultiBranchFeature MultiBranch;
    public com.alsaria.atistore.model.app_setting.Product Product;
    public UserAccountFeatureModel UserAccount;
}
