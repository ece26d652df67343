/*
 * Builds request URLs for a device web service by joining the base address Jimi, an endpoint path
 * and query parameters; nothing is sent here. Every method is plain string concatenation:
 * arguments go in as given, without URL encoding, so values must already be safe for a query
 * string. A null String argument appears as the text "null". Jimi is a non-final static, so
 * reassigning it changes the host for every URL built afterwards.
 */
package com.example.hedingding.util;

public class JiMiApi {

    public static String Jimi = "http://device-api.example/API/ccsatAPI.asmx";

    /**
     * 设置SOS紧急联系电话
     */
    public static String setJiMiSOS(String IMEI, String Number1, String Number2, String Number3) {
        // Example: setJiMiSOS("123", "555", "", "") gives Jimi +
        // "/SOSSet?IMEI=123&Number1=555&Number2=&Number3=", so an empty number still sends its key
        // with no value.
        return Jimi + "/SOSSet?IMEI=" + IMEI + "&Number1=" + Number1 + "&Number2=" + Number2 + "&Number3=" + Number3;
    }

    /**
     * 设置家庭号码
     */
    public static String setJiMiFamilyNumber(String IMEI, String Name1, String Number1, String Name2, String Number2, String Name3, String Number3) {
        return Jimi + "/FamilyNumberSet?IMEI=" + IMEI + "&Name1=" + Name1 + "&Number1=" + Number1
                + "&Name2=" + Name2 + "&Number2=" + Number2
                + "&Name3=" + Name3 + "&Number3=" + Number3;
    }

    /**
     * 设置白名单
     */
    public static String setWhiteNumber(String IMEI, String Name1, String Number1, String Name2, String Number2,
                                        String Name3, String Number3, String Name4, String Number4,
                                        String Name5, String Number5, String Name6, String Number6,
                                        String Name7, String Number7, String Name8, String Number8,
                                        String Name9, String Number9, String Name10, String Number10,
                                        String Name11, String Number11, String Name12, String Number12,
                                        String Name13, String Number13, String Name14, String Number14,
                                        String Name15, String Number15) {

        // Pairs are appended in the order Name1, Number1 through Name15, Number15. All 15 pairs
        // are always sent, so slots that are not used need empty strings.
        return Jimi + "/WhiteNameSet?IMEI=" + IMEI + "&Name1=" + Name1
                + "&Number1=" + Number1 + "&Name2=" + Name2
                + "&Number2=" + Number2 + "&Name3=" + Name3
                + "&Number3=" + Number3 + "&Name4=" + Name4
                + "&Number4=" + Number4 + "&Name5=" + Name5
                + "&Number5=" + Number5 + "&Name6=" + Name6
                + "&Number6=" + Number6 + "&Name7=" + Name7
                + "&Number7=" + Number7 + "&Name8=" + Name8
                + "&Number8=" + Number8 + "&Name9=" + Name9
                + "&Number9=" + Number9 + "&Name10=" + Name10
                + "&Number10=" + Number10 + "&Name11=" + Name11
                + "&Number11=" + Number11 + "&Name12=" + Name12
                + "&Number12=" + Number12 + "&Name13=" + Name13
                + "&Number13=" + Number13 + "&Name14=" + Name14
                + "&Number14=" + Number14 + "&Name15=" + Name15
                + "&Number15=" + Number15;
    }

    /**
     * int arguments are appended in decimal; for example, setVal 60 gives "&setVal=60", and
     * RingMode's Mode is appended the same way.
     */
    public static String setTimeLocation(String IMEI, int setVal) {
        return Jimi + "/TimeLocation?IMEI=" + IMEI + "&setVal=" + setVal;
    }

    public static String setRingMode(String IMEI, int Mode) {
        return Jimi + "/RingMode?IMEI=" + IMEI + "&Mode=" + Mode;
    }

    public static String getSOS(String IMEI) {
        return Jimi + "/SOSGet?IMEI=" + IMEI;
    }

    public static String getFamilyNumber(String IMEI) {
        return Jimi + "/FamilyNumberGet?IMEI=" + IMEI;
    }

    public static String getWhite(String IMEI) {

        return Jimi + "/WhiteNameGet?IMEI=" + IMEI;
    }

    /**
     * The _New getters call separate endpoints but take the same single IMEI parameter as the
     * getters above.
     */
    public static String getSOSNew(String IMEI) {
        return Jimi + "/SOSGet_New?IMEI=" + IMEI;

    }

    public static String getFamilyNumberNew(String IMEI) {
        return Jimi + "/FamilyNumberGet_New?IMEI=" + IMEI;

    }

    public static String getWhiteNew(String IMEI) {
        return Jimi + "/WhiteNameGet_New?IMEI=" + IMEI;
    }

    public static String setFamilyandSOS(String IMEIS, String Name1, String Number1,
                                         String Name2, String Number2,
                                         String Name3, String Number3) {


        // Unlike setJiMiFamilyNumber, this endpoint takes the IMEI list under the key imeis and
        // uses lowercase name and number keys. IMEIS is inserted as one string, so joining several
        // IMEIs is left to the caller.
        return Jimi + "/SetFamilyNumberByImeis?imeis=" + IMEIS + "&name1=" + Name1 + "&number1=" + Number1
                + "&name2=" + Name2 + "&number2=" + Number2
                + "&name3=" + Name3 + "&number3=" + Number3;
    }


}
