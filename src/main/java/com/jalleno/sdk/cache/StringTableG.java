package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableG {

    /**
     * The key affects only entries whose thousands digit is zero. Other entries are divided by
     * that digit.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 70373342,48154404,
                85926708,199990,71111095,63224396,
                96348936,63624456,18933342 },
                553);
    }

    static String getString1() {
        return StringDecoder.decode(new int[] { 27135525,37166696,
                13463303,22208872,94671095,88238840,
                13581100 },
                11);
    }

    static String getString2() {
        // For entries below 1000000, only the last four digits still matter.
        return StringDecoder.decode(new int[] { 134420,7285580,
                52536606,26953327,24641095,37095495,
                10957679,28163348 },
                229);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 21612224,96592234,
                17456588,60502214,84608808,49902242 },
                377);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 76821115,28837735,
                95195515,8808880 },
                95);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 88846600,63416582,
                61787812,68508776 },
                347);
    }

    static String getString6() {
        return StringDecoder.decode(new int[] { 63603336,58024388,
                4591114,32443291,76468872,6566690 },
                271);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 77823345,35395475,
                14405525,55467700 },
                597);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 61996606,75742190,
                35299945,77068800 },
                242);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 73105555,49698896,
                76031101,57729990,99118760,15407812 },
                8);
    }

}
