package com.alsaria.atistore.model;

import java.io.File;
import java.net.URL;

/**
 * Client-side holder for one outgoing chat message while its file is uploaded; never sent as JSON.
 */
public class ChatRequestBody {
    public int type; //1:text,2:image,3:video,5:file
    public String message;
    public String duration;
    public String size;
    public int imageHeight;
    public int imageWidth;
    public File file;
    public URL fileLocationUrl;
}
