/*
 * Both builders join WANQIN, the method name and DeviceID, then pass the name and number arguments
 * as one flat array to query. query numbers the pairs from 1 in the order given. setWanQinWhite
 * sends fifteen pairs and setWanQinSEEFNQuery four. A null argument is appended as the text
 * "null", since string concatenation and StringBuilder.append both write it that way.
 */
package com.example.hedingding.util;

/**
 * Builds request URLs for the type-4 watches' service, as JiMiApi does for the others.
 * Arguments are concatenated as given.
 */
public class WanQinApi {

    /**
     * Base endpoint, without a trailing "/"; a setting may point it elsewhere.
     */
    public static String WANQIN = "http://watch-api.example/WebService.asmx";

    /**
     * 设置白名单
     */
    public static String setWanQinWhite(String DeviceID, String Name1, String Number1, String Name2, String Number2,
                                        String Name3, String Number3, String Name4, String Number4,
                                        String Name5, String Number5, String Name6, String Number6,
                                        String Name7, String Number7, String Name8, String Number8,
                                        String Name9, String Number9, String Name10, String Number10,
                                        String Name11, String Number11, String Name12, String Number12,
                                        String Name13, String Number13, String Name14, String Number14,
                                        String Name15, String Number15) {
        // Order matters: index 2k holds the name and 2k+1 the number of pair k+1, so Name3 and
        // Number3 sit at indexes 4 and 5.
        String[] pairs = {Name1, Number1, Name2, Number2, Name3, Number3, Name4, Number4, Name5, Number5,
                Name6, Number6, Name7, Number7, Name8, Number8, Name9, Number9, Name10, Number10,
                Name11, Number11, Name12, Number12, Name13, Number13, Name14, Number14, Name15, Number15};
        // WANQIN is read on each call, so a changed endpoint applies to the next URL built.
        return WANQIN + "/SetWhiteList?DeviceID=" + DeviceID + query(pairs);
    }

    /**
     * 设置亲情号码
     */
    public static String setWanQinSEEFNQuery(String DeviceID, String Name1, String Number1, String Name2, String Number2,
                                             String Name3, String Number3, String Name4, String Number4) {
        String[] pairs = {Name1, Number1, Name2, Number2, Name3, Number3, Name4, Number4};
        return WANQIN + "/SetSEEFNQuery?DeviceID=" + DeviceID + query(pairs);
    }

    /**
     * Example: {"a", "1", "b", "2"} gives "&Name1=a&Number1=1&Name2=b&Number2=2".
     */
    private static String query(String[] pairs) {
        StringBuilder sb = new StringBuilder();
        // Steps by two and reads pairs[i + 1], so the array must have an even length; both callers
        // pass one.
        for (int i = 0; i < pairs.length; i += 2) {
            // i = 0, 2, 4 gives n = 1, 2, 3.
            int n = i / 2 + 1;
            sb.append("&Name").append(n).append('=').append(pairs[i]);
            sb.append("&Number").append(n).append('=').append(pairs[i + 1]);
        }
        return sb.toString();
    }
}
