/*
 * Holds a payment message, form URL and national code, and is Serializable.
 */
package com.alsaria.sadatschool.Models;

import java.io.Serializable;

public class PersonPayInfo implements Serializable {
    public String PayMsg;
    public String PayFormURL;
    public String MelliCode;
}
