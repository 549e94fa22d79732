package com.alsaria.atistore.model;

/**
 * Result of StoreShipping-DeliveryCost-Detail. No caller reads a field of it yet.
 */
public class StoreShippingTypeDetails {
}
