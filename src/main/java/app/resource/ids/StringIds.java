/*
 * Holds lettered int constants plus a group of day and night colour references taken from R.color.
 * The lettered fields are plain literals and therefore compile-time constants, so any class that
 * reads them gets the number copied in when it is compiled and must be rebuilt after a value here
 * changes. Taken together, the literals form one mostly unbroken ascending block in which the
 * lowercase and uppercase series take turns, as the comments on each group show.
 */
package app.resource.ids;

import com.vivo.puresearch.R;

/**
 * The class has no methods or instance state; every member is a public static final int, so it is
 * used only through its fields.
 */
public final class StringIds {
    /**
     * The uppercase series without a suffix runs A to Z as 2131100295 to 2131100320, one step per
     * letter, so stringIdB is stringIdA plus 1 and stringIdZ is stringIdA plus 25.
     */
    public static final int stringIdA = 2131100295;

    /**
     * The 0 suffix shifts each uppercase value by 52: stringIdA0 = 2131100295 + 52 = 2131100347,
     * and the run again climbs by one per letter, up to stringIdZ0 = 2131100372.
     */
    public static final int stringIdA0 = 2131100347;

    /**
     * The 1 suffix adds a further 52, giving 2131100399 for A1 through 2131100424 for Z1; each gap
     * of 52 leaves room for the 26 lowercase values placed between two uppercase runs.
     */
    public static final int stringIdA1 = 2131100399;

    public static final int stringIdB = 2131100296;

    public static final int stringIdB0 = 2131100348;

    public static final int stringIdB1 = 2131100400;

    public static final int stringIdC = 2131100297;

    public static final int stringIdC0 = 2131100349;

    public static final int stringIdC1 = 2131100401;

    public static final int stringIdD = 2131100298;

    public static final int stringIdD0 = 2131100350;

    public static final int stringIdD1 = 2131100402;

    public static final int stringIdE = 2131100299;

    public static final int stringIdE0 = 2131100351;

    public static final int stringIdE1 = 2131100403;

    public static final int stringIdF = 2131100300;

    public static final int stringIdF0 = 2131100352;

    public static final int stringIdF1 = 2131100404;

    public static final int stringIdG = 2131100301;

    public static final int stringIdG0 = 2131100353;

    public static final int stringIdG1 = 2131100405;

    public static final int stringIdH = 2131100302;

    public static final int stringIdH0 = 2131100354;

    public static final int stringIdH1 = 2131100406;

    public static final int stringIdI = 2131100303;

    public static final int stringIdI0 = 2131100355;

    public static final int stringIdI1 = 2131100407;

    public static final int stringIdJ = 2131100304;

    public static final int stringIdJ0 = 2131100356;

    public static final int stringIdJ1 = 2131100408;

    public static final int stringIdK = 2131100305;

    public static final int stringIdK0 = 2131100357;

    public static final int stringIdK1 = 2131100409;

    public static final int stringIdL = 2131100306;

    public static final int stringIdL0 = 2131100358;

    public static final int stringIdL1 = 2131100410;

    public static final int stringIdM = 2131100307;

    public static final int stringIdM0 = 2131100359;

    public static final int stringIdM1 = 2131100411;

    public static final int stringIdN = 2131100308;

    public static final int stringIdN0 = 2131100360;

    public static final int stringIdN1 = 2131100412;

    public static final int stringIdO = 2131100309;

    public static final int stringIdO0 = 2131100361;

    public static final int stringIdO1 = 2131100413;

    public static final int stringIdP = 2131100310;

    public static final int stringIdP0 = 2131100362;

    public static final int stringIdP1 = 2131100414;

    public static final int stringIdQ = 2131100311;

    public static final int stringIdQ0 = 2131100363;

    public static final int stringIdQ1 = 2131100415;

    public static final int stringIdR = 2131100312;

    public static final int stringIdR0 = 2131100364;

    public static final int stringIdR1 = 2131100416;

    public static final int stringIdS = 2131100313;

    public static final int stringIdS0 = 2131100365;

    public static final int stringIdS1 = 2131100417;

    public static final int stringIdT = 2131100314;

    public static final int stringIdT0 = 2131100366;

    public static final int stringIdT1 = 2131100418;

    public static final int stringIdU = 2131100315;

    public static final int stringIdU0 = 2131100367;

    public static final int stringIdU1 = 2131100419;

    public static final int stringIdV = 2131100316;

    public static final int stringIdV0 = 2131100368;

    public static final int stringIdV1 = 2131100420;

    public static final int stringIdW = 2131100317;

    public static final int stringIdW0 = 2131100369;

    public static final int stringIdW1 = 2131100421;

    public static final int stringIdX = 2131100318;

    public static final int stringIdX0 = 2131100370;

    public static final int stringIdX1 = 2131100422;

    public static final int stringIdY = 2131100319;

    public static final int stringIdY0 = 2131100371;

    public static final int stringIdY1 = 2131100423;

    /**
     * stringIdZ = 2131100320 ends the plain uppercase run; the next number, 2131100321, belongs to
     * stringIdSmallA0 rather than to an uppercase field.
     */
    public static final int stringIdZ = 2131100320;

    public static final int stringIdZ0 = 2131100372;

    public static final int stringIdZ1 = 2131100424;

    /**
     * The lowercase series has an extra unsuffixed field per letter, so each letter has three or
     * four fields. Its unsuffixed values do not form a single run: A and B are 2131099957 and
     * 2131099958, C and D are 2131100049 and 2131100050, and E and F are 2131100244 and
     * 2131100245.
     */
    public static final int stringIdSmallA = 2131099957;

    /**
     * stringIdSmallA0 to stringIdSmallZ0 fill 2131100321 to 2131100346, the 26 numbers just after
     * stringIdZ and before stringIdA0.
     */
    public static final int stringIdSmallA0 = 2131100321;

    /**
     * stringIdSmallA1 to stringIdSmallZ1 fill 2131100373 to 2131100398, the 26 numbers between
     * stringIdZ0 and stringIdA1.
     */
    public static final int stringIdSmallA1 = 2131100373;

    /**
     * Only letters A to L have a 2 field. A2 to C2 follow stringIdZ1 directly as 2131100425 to
     * 2131100427, and the later 2 fields leave that run, as noted where each one jumps.
     */
    public static final int stringIdSmallA2 = 2131100425;

    public static final int stringIdSmallB = 2131099958;

    public static final int stringIdSmallB0 = 2131100322;

    public static final int stringIdSmallB1 = 2131100374;

    public static final int stringIdSmallB2 = 2131100426;

    public static final int stringIdSmallC = 2131100049;

    public static final int stringIdSmallC0 = 2131100323;

    public static final int stringIdSmallC1 = 2131100375;

    public static final int stringIdSmallC2 = 2131100427;

    public static final int stringIdSmallD = 2131100050;

    public static final int stringIdSmallD0 = 2131100324;

    public static final int stringIdSmallD1 = 2131100376;

    /**
     * stringIdSmallD2 = 2131100447 is 20 above stringIdSmallC2, so a value here cannot be worked
     * out from its neighbour the way the 0 and 1 series can.
     */
    public static final int stringIdSmallD2 = 2131100447;

    public static final int stringIdSmallE = 2131100244;

    public static final int stringIdSmallE0 = 2131100325;

    public static final int stringIdSmallE1 = 2131100377;

    /**
     * stringIdSmallE2 and stringIdSmallF2 are again consecutive, 2131100494 and 2131100495, well
     * apart from stringIdSmallD2.
     */
    public static final int stringIdSmallE2 = 2131100494;

    public static final int stringIdSmallF = 2131100245;

    public static final int stringIdSmallF0 = 2131100326;

    public static final int stringIdSmallF1 = 2131100378;

    public static final int stringIdSmallF2 = 2131100495;

    /**
     * From stringIdSmallG = 2131100275 the unsuffixed lowercase values climb by one per letter to
     * stringIdSmallZ = 2131100294, which is one below stringIdA, so lowercase G to Z and the
     * uppercase run form one block.
     */
    public static final int stringIdSmallG = 2131100275;

    public static final int stringIdSmallG0 = 2131100327;

    public static final int stringIdSmallG1 = 2131100379;

    /**
     * stringIdSmallG2 and stringIdSmallH2 are 2131100520 and 2131100521.
     */
    public static final int stringIdSmallG2 = 2131100520;

    public static final int stringIdSmallH = 2131100276;

    public static final int stringIdSmallH0 = 2131100328;

    public static final int stringIdSmallH1 = 2131100380;

    public static final int stringIdSmallH2 = 2131100521;

    public static final int stringIdSmallI = 2131100277;

    public static final int stringIdSmallI0 = 2131100329;

    public static final int stringIdSmallI1 = 2131100381;

    /**
     * stringIdSmallI2 = 2131100523 skips one number after stringIdSmallH2; I2 to L2 then run from
     * 2131100523 to 2131100526.
     */
    public static final int stringIdSmallI2 = 2131100523;

    public static final int stringIdSmallJ = 2131100278;

    public static final int stringIdSmallJ0 = 2131100330;

    public static final int stringIdSmallJ1 = 2131100382;

    public static final int stringIdSmallJ2 = 2131100524;

    public static final int stringIdSmallK = 2131100279;

    public static final int stringIdSmallK0 = 2131100331;

    public static final int stringIdSmallK1 = 2131100383;

    public static final int stringIdSmallK2 = 2131100525;

    public static final int stringIdSmallL = 2131100280;

    public static final int stringIdSmallL0 = 2131100332;

    public static final int stringIdSmallL1 = 2131100384;

    public static final int stringIdSmallL2 = 2131100526;

    public static final int stringIdSmallM = 2131100281;

    public static final int stringIdSmallM0 = 2131100333;

    public static final int stringIdSmallM1 = 2131100385;

    /**
     * From M onward the lowercase letters have only the unsuffixed, 0 and 1 fields, with no 2
     * field.
     */
    public static final int stringIdSmallN = 2131100282;

    public static final int stringIdSmallN0 = 2131100334;

    public static final int stringIdSmallN1 = 2131100386;

    public static final int stringIdSmallO = 2131100283;

    public static final int stringIdSmallO0 = 2131100335;

    public static final int stringIdSmallO1 = 2131100387;

    public static final int stringIdSmallP = 2131100284;

    public static final int stringIdSmallP0 = 2131100336;

    public static final int stringIdSmallP1 = 2131100388;

    public static final int stringIdSmallQ = 2131100285;

    public static final int stringIdSmallQ0 = 2131100337;

    public static final int stringIdSmallQ1 = 2131100389;

    public static final int stringIdSmallR = 2131100286;

    public static final int stringIdSmallR0 = 2131100338;

    public static final int stringIdSmallR1 = 2131100390;

    public static final int stringIdSmallS = 2131100287;

    public static final int stringIdSmallS0 = 2131100339;

    public static final int stringIdSmallS1 = 2131100391;

    public static final int stringIdSmallT = 2131100288;

    public static final int stringIdSmallT0 = 2131100340;

    public static final int stringIdSmallT1 = 2131100392;

    public static final int stringIdSmallU = 2131100289;

    public static final int stringIdSmallU0 = 2131100341;

    public static final int stringIdSmallU1 = 2131100393;

    public static final int stringIdSmallV = 2131100290;

    public static final int stringIdSmallV0 = 2131100342;

    public static final int stringIdSmallV1 = 2131100394;

    public static final int stringIdSmallW = 2131100291;

    public static final int stringIdSmallW0 = 2131100343;

    public static final int stringIdSmallW1 = 2131100395;

    public static final int stringIdSmallX = 2131100292;

    public static final int stringIdSmallX0 = 2131100344;

    public static final int stringIdSmallX1 = 2131100396;

    public static final int stringIdSmallY = 2131100293;

    public static final int stringIdSmallY0 = 2131100345;

    public static final int stringIdSmallY1 = 2131100397;

    public static final int stringIdSmallZ = 2131100294;

    public static final int stringIdSmallZ0 = 2131100346;

    /**
     * stringIdSmallZ1 = 2131100398 is one below stringIdA1, which closes the block where the
     * lowercase and uppercase runs take turns.
     */
    public static final int stringIdSmallZ1 = 2131100398;

    // Colours of the light toolbar and divider, by day and night
    public static final int cardBackgroundDay = R.color.vp_card_background_day;
    /**
     * Unlike the literals above, these fields take their values from the generated R.color class,
     * so the compiler checks that each named resource exists; each resource comes as a pair of
     * fields, one for day and one for night.
     */
    public static final int cardBackgroundNight = R.color.vp_card_background_night;
    public static final int toolbarBackgroundDay = R.color.vp_toolbar_background_day;
    public static final int toolbarBackgroundNight = R.color.vp_toolbar_background_night;
    public static final int leftButtonDay = R.color.vp_left_button_day;
    public static final int leftButtonNight = R.color.vp_left_button_night;
    public static final int dividerDay = R.color.vp_divider_day;
    public static final int dividerNight = R.color.vp_divider_night;
    public static final int legacyDividerDay = R.color.vp_legacy_divider_day;
    public static final int legacyDividerNight = R.color.vp_legacy_divider_night;
}
