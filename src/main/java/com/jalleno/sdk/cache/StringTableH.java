package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableH {

    /**
     * Each call creates and decodes a new array. The length of the result equals the number of
     * entries.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 85105570,99042202,
                56238944,24997707,2326660,11988936,
                20293303,15687665,21997826,27374404,
                58134456,11802210,87826612,77046726 },
                380);
    }

    static String getString1() {
        return StringDecoder.decode(new int[] { 95582230,35589855,
                60016666,83358896,46031101,46354440 },
                379);
    }

    static String getString2() {
        return StringDecoder.decode(new int[] { 5732230,63298760,
                19024460,59948928,26899873,39063342,
                78762232 },
                488);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 49813345,80715475,
                78255515,97577777,10137735,41525550,
                72966618 },
                539);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 8582230,91987665,
                32085505,61929990,76082200 },
                310);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 3173297,65698776,
                88077812 },
                298);
    }

    static String getString6() {
        // Small entries like 52202 reduce to 2202, which has a thousands digit of 2, so the key is
        // not applied to them.
        return StringDecoder.decode(new int[] { 78504400,12493303,
                54832236,47266642,52202,93996726 },
                252);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 47608792,91696630,
                22386600 },
                160);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 95002198,46282232,
                43773345 },
                186);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 33926684,79034404,
                90312236,88606660 },
                27);
    }

}
