package com.alsaria.atistore.model;

/**
 * Result of Product-Search3. No caller reads a field of it yet.
 */
public class ProductSearch {
}
