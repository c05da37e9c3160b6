package com.example.androidtemplate;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.demo";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 198;
    public static final String VERSION_NAME = "4.0";
    public static final String androidx = "com.example.demo";
    public static final String android_name = "FullStack Inventory";
}
