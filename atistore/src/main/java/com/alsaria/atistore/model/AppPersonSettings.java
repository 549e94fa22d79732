/*
 * Public-field data holder with two integer totals and no behaviour.
 */
package com.alsaria.atistore.model;

public class AppPersonSettings {
    public int TotalCredit;
    public int ClubTotalScore;
}
