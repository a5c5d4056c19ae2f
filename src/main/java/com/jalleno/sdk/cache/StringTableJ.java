package com.jalleno.sdk.cache;

/**
 * A string table.
 */
class StringTableJ {

    /**
     * The value is decoded again on every call. The result has one byte per entry.
     */
    static String getString0() {
        return StringDecoder.decode(new int[] { 75052210,4758880,
                60567805,90308928,43382194,17975540,
                37365540,93928760,15624460,5331101,
                46204440,81282200,19669855,83785590,
                43068808,47282228,39702230,19257735,
                65707777,18668880 },
                389);
    }

    /**
     * Entries such as 785475 still reduce to their last four digits, 5475.
     */
    static String getString1() {
        return StringDecoder.decode(new int[] { 1841105,96413330,
                76072230,30515580,49403291,26415540,
                88999972,75968760,67914456,18638808,
                58827714,33535505,13582228,21365570,
                40352202,94672228,785475,37374460,
                43868776,88035590,35338808,56913300 },
                169);
    }

    static String getString2() {
        return StringDecoder.decode(new int[] { 90765495,20731108,
                15418840,1736606,71929990,87747812,
                10308760,84823300,14226582,16898928,
                74573291 },
                354);
    }

    static String getString3() {
        return StringDecoder.decode(new int[] { 15157805,15244404,
                24751114,95693354,15551101,15455570,
                81826570,93129900,16176582,11765580,
                93114388 },
                102);
    }

    static String getString4() {
        return StringDecoder.decode(new int[] { 87035525,32385550,
                27965575,49903348,64015485,67616648,
                20075540,51963285,71053342,12537707,
                31423306,44481101,96925570,37698912,
                32471101,19317798 },
                504);
    }

    static String getString5() {
        return StringDecoder.decode(new int[] { 52005495,16134432,
                26539945,73586606,57841110,27366696,
                39024380,73105580,73455525,11179981,
                71818808 },
                378);
    }

    /**
     * The key affects only entries whose thousands digit is zero. All other entries are divided by
     * that digit.
     */
    static String getString6() {
        return StringDecoder.decode(new int[] { 77715570,1625505,
                57695510,66498816,71505505,78468912,
                93277665,79654396,12569972,63648840,
                18584396,7442214,52042190,71231116,
                89492210,58026654,98717707 },
                50);
    }

    static String getString7() {
        return StringDecoder.decode(new int[] { 35556630,54213330,
                75072230,95173348,17271097,89588864,
                41739972,18558760,70398792,23097756,
                83592210,13406594,5034428,90047665,
                25646696,42926630,8869981,86134404 },
                171);
    }

    static String getString8() {
        return StringDecoder.decode(new int[] { 40385500,86027679,
                68293348,56355485,15476570,20403345,
                85876606,10569990,72717700,80143303,
                53518800 },
                127);
    }

    static String getString9() {
        return StringDecoder.decode(new int[] { 35214460,11859909,
                50403330,63765500,44517665,794396,
                53118888,21111117,15572220,97596696 },
                155);
    }

}
