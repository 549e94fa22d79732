package com.alsaria.sadatschool.Models;

/**
 * Version and URL are plain strings, never parsed or checked here.
 */
public class Setting {
    public String AppVersion;
    public String NodejsServerURL;
    public boolean AppUpdate;
    public boolean AppUpdateNeccessary;
    public String PayInfo;

}
