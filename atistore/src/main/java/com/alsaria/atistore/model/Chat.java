package com.alsaria.atistore.model;

/**
 * Result of Chat-Id-List, Chat-Detail and Chat-Search2. No caller reads a field of it yet.
 */
public class Chat {
}
