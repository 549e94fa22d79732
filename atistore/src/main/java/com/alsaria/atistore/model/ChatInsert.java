/*
 * Public-field data holder pairing a long Id with an int Result.
 */
package com.alsaria.atistore.model;

public class ChatInsert {
    public long Id;
    public int Result;
}
