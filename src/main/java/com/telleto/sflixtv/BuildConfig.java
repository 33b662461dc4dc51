package com.telleto.sflixtv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String MANAGER_URL = "https://config-service.example/";

  public static final int VERSION_CODE = 91;

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "5.8.4";

  public static final String APPLICATION_ID = "com.telleto.sflixtv";
}
