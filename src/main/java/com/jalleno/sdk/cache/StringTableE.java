package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableE {

    /**
     * Each entry gives one byte, so this three-entry array gives a three-byte result.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 22742194,54239999,
                58704440 },
                565);
    }

    static String getString1() {
        return StringDecoder.decode(new int[] { 19836582,23331111,
                68825575 },
                571);
    }

    static String getString2() {
        // This single entry decodes to exactly one byte.
        return StringDecoder.decode(new int[] { 64995490 },
                296);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 31508880 },
                301);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 33861109 },
                68);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 8668896,48146708,
                14822198 },
                163);
    }

    static String getString6() {
        return StringDecoder.decode(new int[] { 87188896,12374472,
                31247770 },
                248);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 72715595 },
                298);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 58563312 },
                87);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 87247721,38068776,
                40549945,15045500 },
                93);
    }

}
