package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableF {

    /**
     * The value is decoded on every call and is not cached. Each entry gives one byte.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 84556624,16833291,
                12265515,77987805 },
                495);
    }

    static String getString1() {
        return StringDecoder.decode(new int[] { 42543291,58691104,
                29911115 },
                317);
    }

    static String getString2() {
        return StringDecoder.decode(new int[] { 64249900,84765590,
                7896624,13791115 },
                523);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 88837700,34045580,
                81873312,6128920 },
                415);
    }

    static String getString4() {
        // This two-entry array gives a two-byte result.
        return StringDecoder.decode(new int[] { 80302224,35487714 },
                81);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 79786702,48231117,
                65025525,17673300 },
                452);
    }

    static String getString6() {
        return StringDecoder.decode(new int[] { 5648776,88814420,
                42223300 },
                159);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 93115495,36224468,
                48071105,24688800 },
                248);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 62493291,94698776,
                24073306,68336570,15942210,50618800 },
                187);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 33973333,30324420,
                41308800 },
                470);
    }

}
