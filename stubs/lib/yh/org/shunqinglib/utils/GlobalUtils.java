package yh.org.shunqinglib.utils;

/**
 * Stand-in for the watch vendor's settings (not served by any registry): the device being looked
 * at and the vendor's server, which a setting may point elsewhere.
 */
public class GlobalUtils {

    public static String DEIVER_SN = "";

    public static String HOME_HOST = "http://watch-vendor.example";
}
