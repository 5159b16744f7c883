package com.galrodex.dodsdk.util;

/**
 * The payment platforms that an order can be created for.
 */
public class Constants {
    public static final String PLATFORM_WX = "wx";
    public static final String PLATFORM_ALIPAY = "alipay";
    public static final String PLATFORM_WX_H5 = "wx_h5";
}
