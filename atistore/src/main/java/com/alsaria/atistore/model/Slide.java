/*
 * Public-field data holder of a Title, an image filename and a URL.
 */
package com.alsaria.atistore.model;

public class Slide {
    public String Title;
    public String ImgFilename;
    public String URL;
}
