package com.alsaria.atistore.model;

/**
 * Result of StoreShipping-DeliveryCost-Detail(PersonAddressId): the delivery types the store
 * offers to that address and the cost of each, in toman. ChooseAddressFragment reads it and sends
 * the order with DeliveryType 1 for post or 2 for bike courier.
 */
public class StoreShippingTypeDetails {
    public boolean PostEnabled;
    public int PostDeliveryCost;
    public boolean BikeEnabled;
    public int BikeDeliveryCost;
}
