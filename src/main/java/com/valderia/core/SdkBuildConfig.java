/*
 * Constants for the library build; AnalysisSDK sends VERSION_NAME as the sdk_version request
 * header.
 */
package com.valderia.core;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.valderia.core";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.29";
}
