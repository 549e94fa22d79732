/*
 * Holds sign-up settings: the username kind code and three sign-up switches.
 */
package com.alsaria.atistore.model;

public class UserAccountFeatureModel {
    public byte UserNameType; // 0:نامشخص 1:شماره همراه 2:ایمیل
    public Boolean SignUpEnabled;
    public Boolean SignUpFANameEnabled = false;
    public Boolean SignUpPersonGroupEnabled;
}
