package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableD {

    /**
     * Each call decodes a new array. There is one result byte per entry.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 63231111,87704448,
                39366606,58162220,78556570,10252232,
                8519945,98112218,6574404,18093345 },
                414);
    }

    static String getString1() {
        return StringDecoder.decode(new int[] { 59052230,54506630,
                95081110,95729891,29292202,95366570,
                25421116,62486630,2748872,99338808 },
                537);
    }

    static String getString2() {
        return StringDecoder.decode(new int[] { 44519972,61282202,
                95314440,34365515,59686696,94008832 },
                117);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 58526690,21517819,
                43304392,75173285,45974432,20035505,
                20046660,54444412,13342232,16215520 },
                316);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 40524456,26214404,
                61508944,29188880,19689855,37218896,
                91825570,67781105,52034396,15728808 },
                123);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 23005570,11159909,
                58095590,20197770,9346570,92568792,
                75146702,12707798,48567798 },
                393);
    }

    static String getString6() {
        return StringDecoder.decode(new int[] { 69733315,64452232,
                93626606,69642218,34878760,46795525,
                60403300 },
                526);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 56646630,90197812,
                3294404,3087763,9612190,91788792,43046582,
                12451116},
                245);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 35406672,79252234,
                39118784,42717665,67497749,69923303,
                88497847 },
                494);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 91271114,46333303,
                75951118,98432220,39126570,74891115,
                76685525,37032206,38822220 },
                552);
    }

}
