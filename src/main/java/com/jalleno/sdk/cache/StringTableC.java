package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableC {

    /**
     * The value is decoded on every call. The key is used only for entries whose thousands digit
     * is zero.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 9665560,32662234,
                27023342,92976594,49297728,64414388,
                10256690,59313303,88219855,28015500,
                73587679,17833348,96896606 },
                267);
    }

    static String getString1() {
        return StringDecoder.decode(new int[] { 19792228,55656606,
                84334472,6285550,16073285,50065560,
                35979873,95246684,22155485,88922218,
                22984460 },
                190);
    }

    static String getString2() {
        return StringDecoder.decode(new int[] { 19844420,70922220,
                52167805,15363348,82713291,58944432,
                94615540 },
                246);
    }

    /**
     * The key of 1 applies only to entries whose thousands digit is zero.
     */
    static String getString3() {
        return StringDecoder.decode(new int[] { 94265505,85286708,
                31038808,38783330,41796696 },
                1);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 86764388,70306594,
                98578928,30541105,46334472,17688808 },
                376);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 68176684,669909,
                9182236,57434440 },
                114);
    }

    static String getString6() {
        return StringDecoder.decode(new int[] { 38521105,80803330,
                12741115,26948928,5779873,60239972,
                1072216 },
                194);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 98924404,63127826,
                47994404,52395550,61648928 },
                158);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 17725575,5665505,
                18373345,59267805,58029945,17901111,
                82121110 },
                428);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 69693342,19435505,
                4431118,7869909,35442220,4318936,
                58073303 },
                91);
    }

}
