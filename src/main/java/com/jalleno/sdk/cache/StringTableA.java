package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableA {

    /**
     * The value is decoded again on every call and is not cached. Each array entry becomes one
     * byte of the result.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 52607700,8006582,
                36793348,94449873,59414380,65886594,
                62012216,50671105,41178808,45697770,
                57205580,78317665,44239873,74248912,
                28266684,30028776,49833363 },
                303);
    }

    /**
     * The key only affects entries whose thousands digit is zero.
     */
    static String getString1() {
        return StringDecoder.decode(new int[] { 19589900,81481097,
                52652232,65284388,37741095,71776690,
                97266606,81058912,64486708,10727707,
                19911114,39808760,5199873,9321114,
                60131114,90419873,71601121 },
                92);
    }

    static String getString2() {
        return StringDecoder.decode(new int[] { 98248800,78372194,
                17235580,19045485,40227665,21537735,
                90673300 },
                161);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 51048920,84334404,
                58574460,92978920,95802210,27106666,
                36698880,63777665,35056630,29866600 },
                522);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 33761099,59866648,
                33734420,72294404,41512220,97957812,
                51759855,40758928,25345525,57465545,
                75718808 },
                104);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 46283303,90058944,
                32141101,78711110,27982232,59569855,
                40306696,82527847,92471112,72691101 },
                577);
    }

    static String getString6() {
        return StringDecoder.decode(new int[] { 66859909,21441118,
                57901101,50208880,54917812,67838760,
                18611118,92891097,84461108,12922234,
                48258808 },
                62);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 74697707,50995590,
                79765505,7399990,4537812,31825475,
                85671099,27555485,12233348,99065505,
                93174412,56644444,57043342,60952242 },
                135);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 52376600,2745485,
                42708928,46524388,12382190,93093345,
                29035505,20158880,24957700,79236606,
                91642200 },
                235);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 74055575,76228808,
                11825550,38586600,82821095,45536594,
                40632222,93078936,13518880,10143348 },
                283);
    }

}
