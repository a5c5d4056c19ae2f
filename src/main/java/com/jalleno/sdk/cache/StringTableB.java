package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableB {

    /**
     * Each call builds a new array and decodes it again. The byte length of the result equals the
     * number of entries.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 53141115,34615525,
                42015550,90533297,21288808,94405475,
                65322232 },
                196);
    }

    /**
     * This single entry gives a one-byte result.
     */
    static String getString1() {
        return StringDecoder.decode(new int[] { 50726648 },
                163);
    }

    static String getString2() {
        return StringDecoder.decode(new int[] { 26544460,3286702,
                72651098,40861095,49108864 },
                182);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 68682236,55481097,
                97409972 },
                541);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 88643342,24603303,
                55984408,53524404,76334456,66015570,
                90936606,80064456 },
                71);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 61122228,45169909,
                963306,41435475,10089891,29035540,
                6582210,37641099,43437749,35072190,
                41018928,31094460 },
                519);
    }

    static String getString6() {
        return StringDecoder.decode(new int[] { 7849927,76205560,
                72353285,80811099,3188864,40935525,
                52579891,13864428,94591095,22016696,
                8381115 },
                302);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 67515540,39457679,
                19931100,30921116 },
                93);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 41879936,32891097,
                97213306,38904392 },
                67);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 75975520,74381097,
                7141103,13604448 },
                212);
    }

}
