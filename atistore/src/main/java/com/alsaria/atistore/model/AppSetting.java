/*
 * Carries store-wide app settings as public fields: branding texts, social links, chat and payment
 * switches, delivery thresholds, subscription state and per-person counters. It has no behaviour
 * of its own, and other code sets and reads the fields directly.
 */
package com.alsaria.atistore.model;

import java.io.Serializable;

public class AppSetting implements Serializable {
    public boolean DAppUpdateNeccessary;
    public String DAppVersion;
    public String ProductSharingText;
    public String ProductCategoryTitle;
    public String ProductTagTitle;
    public String ProductBrandTitle;
    public String Slogan;
    public String StoreLogoFilename;
    public String eNamadFilename;
    public String Social1;
    public String Social1URL;
    public String Social2;
    public String Social2URL;
    public String Social3;
    public String Social3URL;
    public String Social4;
    public String Social4URL;
    public String Telegram;
    public String WebURL;
    public String StoreName;
    public String StoreType;
    public String NodejsServerURL2;
    public String GoftinoURL;
    public String GoftinoIconURL;
    /**
     * Boxed but initialized to 0, so it reads as 0 rather than null until overwritten.
     */
    public Integer PlaceId = 0;

    public boolean ProductSupplyRequestEnabled;
    public boolean GoftinoEnabled;
    public boolean InStoreDelivery;
    public String DeliveryNotice;
    /**
     * These boxed thresholds start as null, so unboxing one into an int before it is set throws
     * NullPointerException.
     */
    public Integer MinFreeDeliveryInProvince;
    public Integer MinFreeDeliveryInCity;
    public Integer DeliveryThreshold2InCity;
    public Integer MinFreeDeliveryOutProvince;

    public boolean AppMainMenuEnabled;
    public HomeNotifyMessageModel HomeNotifyMessage;
    public ContactCTAModel ContactCTA;

    public int AppStartPage; //0:Main,1:Home
    public boolean AppHomePageEnabled; //Show sections below slider

    public String ChatMaxFileSize;

    public int SubscriptionStatus;//0:OK,1:Expired,2:Expired,Message
    public String StoreSubscriptionExpirationMsg;
    public AddonFeatures AddonFeatures;
    public String ObjectStorageServerURL;
    /**
     * Boxed flags with no initializer, so they can be null as well as true or false;
     * Boolean.TRUE.equals tests them without an unboxing failure.
     */
    public Boolean BookingEnabled;
    public Boolean PersonContactSyncEnabled;

    public int MinPostDelivery;
    public int MinBarbariDelivery;
    public boolean BPIPGEnabled;
    public boolean ZPIPGEnabled;
    /**
     * An explicit false gives the same value as the Java default for a boolean field.
     */
    public boolean PECIPGEnabled = false;
    public boolean ChatUnreadMsgNotificationEnabled = false;
    public boolean ChatEnabled = false;


    public int PersonCartNotificationCount;
    public int PersonChatNotificationCount;
    public int PersonClubTotalScore = 0;

    /**
     * Boxed yet starts at 0, unlike ProductTitleRowCount and the delivery thresholds, which start
     * as null.
     */
    public Integer PersonTotalCredit = 0;
    public boolean InvoicePackagingEnabled = false;
    public Integer ProductTitleRowCount;
}
