/*
 * Describes one saved address of a person, with province and city given both as ids and as names.
 */
package com.alsaria.atistore.model;

public class PersonAddress {
    public String Address;
    public String PostalCode;
    public String PhoneNumber;
    public boolean IsActive;
    public String MapLocation;
    public int Type; //0 pishfarz
    public int ProvinceId;
    public String ProvinceName;
    public int CityId;
    public String CityName;
    public int Id;
}
