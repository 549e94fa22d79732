/*
 * Public-field data holder for one java.net.URL, PreSignedUrl, without behaviour.
 */
package com.alsaria.atistore.model;

public class CloudUrl {
    public java.net.URL PreSignedUrl;
}
