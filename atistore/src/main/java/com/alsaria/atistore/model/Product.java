/*
 * Describes a product in full: names, photos, prices, stock, order limits, deadline, contact
 * details and per-user flags such as IsFavorited and CartCount. Fields are set and read directly,
 * with no logic in the class.
 */
package com.alsaria.atistore.model;

import java.io.Serializable;

public class Product implements Serializable {
    public long Id;
    public String Name;
    /**
     * Starts as an empty string, so reading it gives null only if something sets it to null.
     */
    public String PriceTitle="";

    public String ImageFilename;
    public String Lable;
    public int OrderMinCount;
    public int OrderRateCount;

    public String VariantTitle;
    public String VariantSubTitle;
    public String Photo1Filename;
    public String Photo2Filename;
    public String Photo3Filename;
    public short Type;
    public String Description;
    /**
     * Price through ExistingCount are boxed and may be null, so check them before unboxing into
     * int arithmetic.
     */
    public Integer Price;
    public Integer FinalPrice;
    public Integer OrderMaxCount;
    public Integer ExistingCount;
    public Boolean IsExist;
    public String OrderDeadline;
    public Double OrderDeadlineMilliseconds;
    public String Overview;
    public Integer DiscountPercentage;
    public Integer ProductCount;
    public String VideoScriptCode;
    public String DeliveryDate;
    public String Deadline;
    public String CategoryName;
    public String Rate;
    public Integer Score;
    public int CartCount;
    public String Keywords;
    public String Address;
    public String PhoneNumber;
    public String Telegram;
    public String Website;
    public String Instagram;
    public String Linkedin;
    public String MapLocation;
    public String Email;
    public boolean HasOffer;
    public boolean HasDiscountTable;
    public boolean IsOrderDeadline;
    public boolean IsFavorited;
}
