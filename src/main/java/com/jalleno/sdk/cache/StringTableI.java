package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableI {

    /**
     * This is the largest array in the tables. It is decoded in full on every call, one byte per
     * entry.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 48112200,86671052,
                73406294,8916600,84798448,31879891,
                87025500,95776342,73119504,81737714,
                15262096,93488384,99682196,11847350,
                7202096,53139468,71116606,95082114,
                62522112,30012096,59155240,56678456,
                71462114,86172112,68384404,24898792,
                34207714,26043168,85472104,64378400,
                61039495,38594404 },
                260);
    }

    /**
     * Callers that need this value repeatedly pay the decoding cost each time, because nothing is
     * cached.
     */
    static String getString1() {
        return StringDecoder.decode(new int[] { 80072194,46691100,
                19465575,30618816,72732222,12407798,
                6521099,2643303,34811095,78242230,
                94582202,76782232,57727812,9879945,
                45195550,45051103,44461095,5843306,
                15335525,94445540,39628808 },
                73);
    }

    static String getString2() {
        return StringDecoder.decode(new int[] { 47379999,10697784,
                25323303,31414440,28182190,47908840,
                76212200 },
                559);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 44338776,87503291,
                8565510,20743285,76492210,21317700 },
                140);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 61497679,50858880,
                22769900,35947798,51728888,67656630,
                3157700,71356570,32927735,36704400 },
                133);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 12401103,62871097,
                29111105,88601100 },
                477);
    }

    /**
     * The key affects only entries whose thousands digit is zero.
     */
    static String getString6() {
        return StringDecoder.decode(new int[] { 46361112,32173291,
                85869891,86269963,67773291,83195515,
                86182202,1194380,6982220,16879873,
                75684436,56147707 },
                584);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 41476582,89282224,
                99184448,55607665,89697735,20052200 },
                216);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 18069873,37095500,
                52242230,75704408,70507777,62532228,
                67315495,14774404,14716570,78091105,
                11848880,77636690,12903348,85146582,
                99682216,99096648,16298760,10839918,
                17338840,7764432,87469909 },
                554);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 26045525,88051110,
                86996690,12711116,461097,51582216,
                6958864,59922190,13787805,82831101,
                90899990,76229900,206570,15813345,
                40841117,82245495,20459891,48499909,
                19743345,87202230,33108808,97172200 },
                490);
    }

}
