/*
 * Builds a fixed set of public string constants: five tab-identifier literals and many short
 * strings made from numbers. Each number is parsed from a decimal string into a package-private
 * static int. The int is then cast to a char and turned into a one-character string, and the
 * pieces are joined in a fixed order into a public String of one to five characters. All of this
 * runs once, in textual order, during static initialization when the class is first used. No
 * methods are involved, so callers only read fields.
 */
package com.ixsalix.android;

/**
 * A holder with only static members and no declared constructor, so Java supplies a public
 * no-argument one; an instance would carry no state of its own.
 */
public class AppConstants {
    /**
     * These five are literal strings in public static final fields, so they are compile-time
     * constants: the compiler copies their text into each class that reads them, which can also
     * use them as switch case labels. Changing a value here only reaches callers once those
     * callers are recompiled. The five values differ, so equals() tells each one apart from the
     * others.
     */
    public static final String TAB_A = "tab_a_identifier";
    public static final String TAB_B = "tab_b_identifier";
    public static final String TAB_C = "tab_c_identifier";
    public static final String TAB_D = "tab_d_identifier";
    public static final String TAB_E = "tab_e_identifier";

    /**
     * This lowercase family is parsed with Integer.parseInt, which reads base 10. Text that isn't
     * a valid int throws NumberFormatException during static initialization; the JVM reports that
     * as ExceptionInInitializerError, and later uses of the class fail with NoClassDefFoundError.
     * The fields are neither final nor private, so code in the same package can reassign them.
     * Doing so after initialization does not rebuild any String below.
     */
    static int usd = Integer.parseInt("36");
    static int inr = Integer.parseInt("8377");
    static int egp = Integer.parseInt("163");
    static int eur = Integer.parseInt("8364");
    /**
     * gbp and egp both hold 163, so the GBP and EGP strings built from them compare equal. A map
     * keyed by these strings would merge the two entries into one.
     */
    static int gbp = Integer.parseInt("163");
    /**
     * 65020 is the largest number in the file and is below 65536, so the (char) cast keeps it
     * exactly. A number of 65536 or more would keep only its low 16 bits: 65572 would become 36. A
     * negative number would wrap too: -1 would become 65535.
     */
    static int sar = Integer.parseInt("65020");
    static int jpy = Integer.parseInt("165");
    static int afn = Integer.parseInt("1547");
    static int ang = Integer.parseInt("402");
    static int awg = Integer.parseInt("402");
    static int bwp = Integer.parseInt("80");
    static int cny = Integer.parseInt("165");
    static int crc = Integer.parseInt("8353");
    static int cup = Integer.parseInt("8369");
    static int ghc = Integer.parseInt("162");
    static int gtq = Integer.parseInt("81");
    static int hnl = Integer.parseInt("76");
    static int ils = Integer.parseInt("8362");
    static int irr = Integer.parseInt("65020");
    static int jep = Integer.parseInt("1547");
    static int khr = Integer.parseInt("6107");
    static int kpw = Integer.parseInt("8361");
    static int krw = Integer.parseInt("8361");
    static int lak = Integer.parseInt("8365");
    static int lkr = Integer.parseInt("8360");
    static int myr = Integer.parseInt("82");
    static int mnt = Integer.parseInt("8366");
    static int mur = Integer.parseInt("8360");
    static int ngn = Integer.parseInt("8358");
    static int npr = Integer.parseInt("8360");
    static int omr = Integer.parseInt("65020");
    static int php = Integer.parseInt("8369");
    static int pkr = Integer.parseInt("8360");
    static int qar = Integer.parseInt("65020");
    static int scr = Integer.parseInt("8360");
    static int sos = Integer.parseInt("83");
    static int thb = Integer.parseInt("3647");
    static int trl = Integer.parseInt("8356");
    static int uah = Integer.parseInt("8372");
    static int vnd = Integer.parseInt("8363");
    static int yer = Integer.parseInt("65020");
    static int zar = Integer.parseInt("82");

    /**
     * Java names are case-sensitive, so aed1 to aed5 are separate from AED1 to AED3 further down.
     * The AED string reads only these five lowercase fields, so it is five characters long, and
     * editing AED1 to AED3 has no effect on it.
     */
    static int aed1 = Integer.parseInt("47");
    static int aed2 = Integer.parseInt("646");
    static int aed3 = Integer.parseInt("39");

    static int aed4 = Integer.parseInt("685");

    static int aed5 = Integer.parseInt("6");

    /**
     * BHD reads bhd1 to bhd5 in ascending order, so swapping two values here reorders the
     * characters of BHD. The uppercase BHD1 to BHD3 fields are not part of it.
     */
    static int bhd1 = Integer.parseInt("46");
    static int bhd2 = Integer.parseInt("47");
    static int bhd3 = Integer.parseInt("646");
    static int bhd4 = Integer.parseInt("40");
    static int bhd5 = Integer.parseInt("6");

    /**
     * rsd1 to rsd4 feed RSD. The RSD1 to RSD4 fields further down hold the same four numbers, but
     * RSD does not read them, so the two groups can drift apart if only one is edited.
     */
    static int rsd1 = Integer.parseInt("1044");
    static int rsd2 = Integer.parseInt("1080");
    static int rsd3 = Integer.parseInt("1085");
    static int rsd4 = Integer.parseInt("46");

    /**
     * Each of these reads one lowercase field, so each String has length 1. For example, usd = 36
     * is cast to (char) 36, and Character.toString returns it as a one-character string. The
     * initializer calls methods, so these are not compile-time constants. Their text is not copied
     * into callers, and they cannot serve as switch case labels.
     */
    public static final String USD = Character.toString((char) usd);
    public static final String INR = Character.toString((char) inr);
    public static final String EUR = Character.toString((char) eur);
    /**
     * GBP and EGP both come from 163, and JPY and the CNY built later both come from 165, so each
     * pair is equal under equals(). Code mapping a string back to a field name finds more than one
     * match.
     */
    public static final String GBP = Character.toString((char) gbp);
    public static final String SAR = Character.toString((char) sar);
    public static final String JPY = Character.toString((char) jpy);
    /**
     * EGP is built from the lowercase egp field, not from EGP1 to EGP3 in the uppercase family.
     */
    public static final String EGP = Character.toString((char) egp);
    /**
     * MYR reads only myr = 82, giving one character. The uppercase MYR1 and MYR2 are not read by
     * it.
     */
    public static final String MYR = Character.toString((char) myr);

    /**
     * The five parts are joined left to right in field order: aed1, aed2, aed3, aed4, aed5. With
     * the values 47, 646, 39, 685 and 6, the result has length 5. Dropping or reordering a term
     * changes both the length and the content.
     */
    public static final String AED = Character.toString((char) aed1) + Character.toString((char) aed2) + Character.toString((char) aed3) + Character.toString((char) aed4) + Character.toString((char) aed5);
    /**
     * Four parts, rsd1 to rsd4, joined in order, so RSD has length 4.
     */
    public static final String RSD = Character.toString((char) rsd1) + Character.toString((char) rsd2) + Character.toString((char) rsd3) + Character.toString((char) rsd4);
    /**
     * Five parts from bhd1 to bhd5 joined in order, so BHD has length 5. Its values 46, 47, 646,
     * 40 and 6 start differently from AED's, so BHD and AED are not equal.
     */
    public static final String BHD = Character.toString((char) bhd1) + Character.toString((char) bhd2) + Character.toString((char) bhd3) + Character.toString((char) bhd4) + Character.toString((char) bhd5);


    /**
     * This second family uses uppercase names with a trailing digit. The digit gives the part's
     * position in the String of the same name below: CHF joins CHF1, CHF2 and CHF3 in that order.
     * Like the lowercase family, these fields are mutable package-private ints parsed from decimal
     * text.
     */
    static int USD1 = Integer.parseInt("36");
    static int EUR1 = Integer.parseInt("8364");
    static int GBP1 = Integer.parseInt("163");
    static int INR1 = Integer.parseInt("8377");
    static int AUD1 = Integer.parseInt("36");
    /**
     * AED1 to AED3 are distinct fields from aed1 to aed5 and are not read by the AED string.
     */
    static int AED1 = Integer.parseInt("65");
    static int AED2 = Integer.parseInt("69");
    static int AED3 = Integer.parseInt("68");
    static int CAD1 = Integer.parseInt("36");
    static int CHF1 = Integer.parseInt("67");
    static int CHF2 = Integer.parseInt("72");
    static int CHF3 = Integer.parseInt("70");
    static int CNY1 = Integer.parseInt("165");
    static int SAR1 = Integer.parseInt("83");
    static int SAR2 = Integer.parseInt("65");
    static int SAR3 = Integer.parseInt("82");
    static int THB1 = Integer.parseInt("3647");
    static int JPY1 = Integer.parseInt("165");
    static int SGD1 = Integer.parseInt("36");
    static int AFN1 = Integer.parseInt("1547");
    static int ALL1 = Integer.parseInt("76");
    static int ALL2 = Integer.parseInt("101");
    static int ALL3 = Integer.parseInt("107");
    static int AMD1 = Integer.parseInt("65");
    static int AMD2 = Integer.parseInt("77");
    static int AMD3 = Integer.parseInt("68");
    static int ANG1 = Integer.parseInt("402");
    static int AOA1 = Integer.parseInt("65");
    static int AOA2 = Integer.parseInt("79");
    static int AOA3 = Integer.parseInt("65");
    static int ARS1 = Integer.parseInt("36");
    static int AWG1 = Integer.parseInt("65");
    static int AWG2 = Integer.parseInt("87");
    static int AWG3 = Integer.parseInt("71");
    static int AZN1 = Integer.parseInt("65");
    static int AZN2 = Integer.parseInt("90");
    static int AZN3 = Integer.parseInt("78");
    static int BAM1 = Integer.parseInt("75");
    static int BAM2 = Integer.parseInt("77");
    static int BBD1 = Integer.parseInt("36");
    static int BDT1 = Integer.parseInt("66");
    static int BDT2 = Integer.parseInt("68");
    static int BDT3 = Integer.parseInt("84");
    static int BGN1 = Integer.parseInt("1083");
    static int BGN2 = Integer.parseInt("1074");
    /**
     * BHD1 to BHD3 are separate from bhd1 to bhd5, and the BHD string reads only the lowercase
     * set.
     */
    static int BHD1 = Integer.parseInt("66");
    static int BHD2 = Integer.parseInt("72");
    static int BHD3 = Integer.parseInt("68");
    static int BIF1 = Integer.parseInt("70");
    static int BIF2 = Integer.parseInt("66");
    static int BIF3 = Integer.parseInt("117");
    static int BMD1 = Integer.parseInt("36");
    static int BND1 = Integer.parseInt("36");
    static int BOB1 = Integer.parseInt("36");
    static int BOB2 = Integer.parseInt("98");
    static int BRL1 = Integer.parseInt("82");
    static int BSD1 = Integer.parseInt("36");
    static int BTN1 = Integer.parseInt("78");
    static int BTN2 = Integer.parseInt("117");
    static int BTN3 = Integer.parseInt("46");
    static int BWP1 = Integer.parseInt("80");
    static int BYR1 = Integer.parseInt("112");
    static int BYR2 = Integer.parseInt("46");
    static int BZD1 = Integer.parseInt("66");
    static int BZD2 = Integer.parseInt("90");
    static int BZD3 = Integer.parseInt("36");
    static int CDF1 = Integer.parseInt("67");
    static int CDF2 = Integer.parseInt("68");
    static int CDF3 = Integer.parseInt("70");
    static int CLP1 = Integer.parseInt("36");
    static int COP1 = Integer.parseInt("36");
    static int CRC1 = Integer.parseInt("8353");
    static int CUP1 = Integer.parseInt("8369");
    static int CVE1 = Integer.parseInt("69");
    static int CVE2 = Integer.parseInt("115");
    static int CVE3 = Integer.parseInt("99");
    static int CZK1 = Integer.parseInt("75");
    /**
     * CZK2 = 269 is above 255, which is why a char, a 16-bit type, is needed rather than a byte.
     * The cast keeps it unchanged.
     */
    static int CZK2 = Integer.parseInt("269");
    static int DJF1 = Integer.parseInt("70");
    static int DJF2 = Integer.parseInt("100");
    static int DJF3 = Integer.parseInt("106");
    static int DKK1 = Integer.parseInt("107");
    static int DKK2 = Integer.parseInt("114");
    static int DOP1 = Integer.parseInt("82");
    static int DOP2 = Integer.parseInt("68");
    static int DOP3 = Integer.parseInt("36");
    /**
     * DZD is built from these three parts in order: 47, 644 and 6.
     */
    static int DZD1 = Integer.parseInt("47");
    static int DZD2 = Integer.parseInt("644");
    static int DZD3 = Integer.parseInt("6");
    /**
     * EGP1 to EGP3 sit beside the lowercase egp field. The EGP string above reads egp, not these.
     */
    static int EGP1 = Integer.parseInt("69");
    static int EGP2 = Integer.parseInt("71");
    static int EGP3 = Integer.parseInt("80");
    static int ERN1 = Integer.parseInt("69");
    static int ERN2 = Integer.parseInt("82");
    static int ERN3 = Integer.parseInt("78");
    static int ETB1 = Integer.parseInt("69");
    static int ETB2 = Integer.parseInt("84");
    static int ETB3 = Integer.parseInt("66");
    static int FJD1 = Integer.parseInt("36");
    static int GEL1 = Integer.parseInt("71");
    static int GEL2 = Integer.parseInt("69");
    static int GEL3 = Integer.parseInt("76");
    static int GHC1 = Integer.parseInt("162");
    static int GHS1 = Integer.parseInt("162");
    static int GMD1 = Integer.parseInt("68");
    static int GNF1 = Integer.parseInt("70");
    static int GNF2 = Integer.parseInt("71");
    static int GTQ1 = Integer.parseInt("81");
    static int GYD1 = Integer.parseInt("36");
    static int HKD1 = Integer.parseInt("36");
    static int HNL1 = Integer.parseInt("76");
    static int HRK1 = Integer.parseInt("107");
    static int HRK2 = Integer.parseInt("110");
    static int HUF1 = Integer.parseInt("70");
    static int HUF2 = Integer.parseInt("116");
    static int IDR1 = Integer.parseInt("82");
    static int IDR2 = Integer.parseInt("112");
    static int ILS1 = Integer.parseInt("73");
    static int ILS2 = Integer.parseInt("76");
    static int ILS3 = Integer.parseInt("83");
    static int IQD1 = Integer.parseInt("73");
    static int IQD2 = Integer.parseInt("81");
    static int IQD3 = Integer.parseInt("68");
    static int IRR1 = Integer.parseInt("73");
    static int IRR2 = Integer.parseInt("82");
    static int IRR3 = Integer.parseInt("82");
    static int ISK1 = Integer.parseInt("107");
    static int ISK2 = Integer.parseInt("114");
    static int JEP1 = Integer.parseInt("163");
    static int JMD1 = Integer.parseInt("74");
    static int JMD2 = Integer.parseInt("36");
    static int JOD1 = Integer.parseInt("74");
    static int JOD2 = Integer.parseInt("79");
    static int JOD3 = Integer.parseInt("68");
    static int KES1 = Integer.parseInt("75");
    static int KES2 = Integer.parseInt("83");
    static int KES3 = Integer.parseInt("104");
    static int KGS1 = Integer.parseInt("1083");
    static int KGS2 = Integer.parseInt("1074");
    static int KHR1 = Integer.parseInt("6107");
    static int KMF1 = Integer.parseInt("75");
    static int KMF2 = Integer.parseInt("77");
    static int KMF3 = Integer.parseInt("70");
    static int KPW1 = Integer.parseInt("8361");
    static int KRW1 = Integer.parseInt("8361");
    static int KWD1 = Integer.parseInt("75");
    static int KWD2 = Integer.parseInt("87");
    static int KWD3 = Integer.parseInt("68");
    static int KYD1 = Integer.parseInt("36");
    static int KZT1 = Integer.parseInt("1083");
    static int KZT2 = Integer.parseInt("1074");
    static int LAK1 = Integer.parseInt("8365");
    static int LBP1 = Integer.parseInt("76");
    static int LBP2 = Integer.parseInt("66");
    static int LBP3 = Integer.parseInt("80");
    static int LKR1 = Integer.parseInt("8360");
    static int LRD1 = Integer.parseInt("36");
    static int LTL1 = Integer.parseInt("76");
    static int LTL2 = Integer.parseInt("116");
    static int LVL1 = Integer.parseInt("76");
    static int LVL2 = Integer.parseInt("115");
    static int LYD1 = Integer.parseInt("76");
    static int LYD2 = Integer.parseInt("89");
    static int LYD3 = Integer.parseInt("68");
    static int MAD1 = Integer.parseInt("77");
    static int MAD2 = Integer.parseInt("65");
    static int MAD3 = Integer.parseInt("68");
    static int MDL1 = Integer.parseInt("77");
    static int MDL2 = Integer.parseInt("68");
    static int MDL3 = Integer.parseInt("76");
    static int MGA1 = Integer.parseInt("77");
    static int MGA2 = Integer.parseInt("71");
    static int MGA3 = Integer.parseInt("65");
    static int MKD1 = Integer.parseInt("1076");
    static int MKD2 = Integer.parseInt("1077");
    static int MKD3 = Integer.parseInt("1085");
    static int MMK1 = Integer.parseInt("75");
    static int MNT1 = Integer.parseInt("8366");
    static int MOP1 = Integer.parseInt("36");
    static int MRO1 = Integer.parseInt("85");
    static int MRO2 = Integer.parseInt("77");
    static int MUR1 = Integer.parseInt("8360");
    static int MWK1 = Integer.parseInt("77");
    static int MWK2 = Integer.parseInt("75");
    static int MXN1 = Integer.parseInt("36");
    /**
     * MYR1 and MYR2 are separate from myr, and the MYR string reads only myr.
     */
    static int MYR1 = Integer.parseInt("82");
    static int MYR2 = Integer.parseInt("77");
    static int MZN1 = Integer.parseInt("77");
    static int MZN2 = Integer.parseInt("84");
    static int NAD1 = Integer.parseInt("36");
    static int NGN1 = Integer.parseInt("8358");
    static int NIO1 = Integer.parseInt("67");
    static int NIO2 = Integer.parseInt("36");
    static int NOK1 = Integer.parseInt("107");
    static int NOK2 = Integer.parseInt("114");
    static int NPR1 = Integer.parseInt("8360");
    static int OMR1 = Integer.parseInt("79");
    static int OMR2 = Integer.parseInt("77");
    static int OMR3 = Integer.parseInt("82");
    static int PAB1 = Integer.parseInt("66");
    static int PAB2 = Integer.parseInt("47");
    static int PAB3 = Integer.parseInt("46");
    static int PEN1 = Integer.parseInt("83");
    static int PEN2 = Integer.parseInt("47");
    static int PEN3 = Integer.parseInt("46");
    static int PGK1 = Integer.parseInt("75");
    static int PHP1 = Integer.parseInt("8369");
    static int PKR1 = Integer.parseInt("8360");
    static int PLN1 = Integer.parseInt("122");
    static int PLN2 = Integer.parseInt("322");
    static int PYG1 = Integer.parseInt("71");
    static int QAR1 = Integer.parseInt("81");
    static int QAR2 = Integer.parseInt("65");
    static int QAR3 = Integer.parseInt("82");
    static int RON1 = Integer.parseInt("108");
    static int RON2 = Integer.parseInt("101");
    static int RON3 = Integer.parseInt("105");
    /**
     * These repeat rsd1 to rsd4 number for number, but the RSD string reads the lowercase fields.
     */
    static int RSD1 = Integer.parseInt("1044");
    static int RSD2 = Integer.parseInt("1080");
    static int RSD3 = Integer.parseInt("1085");
    static int RSD4 = Integer.parseInt("46");
    static int RUB1 = Integer.parseInt("1088");
    static int RUB2 = Integer.parseInt("1091");
    static int RUB3 = Integer.parseInt("1073");
    static int RWF1 = Integer.parseInt("82");
    static int RWF2 = Integer.parseInt("70");
    static int SBD1 = Integer.parseInt("36");
    static int SCR1 = Integer.parseInt("8360");
    static int SDG1 = Integer.parseInt("83");
    static int SDG2 = Integer.parseInt("68");
    static int SDG3 = Integer.parseInt("71");
    static int SEK1 = Integer.parseInt("107");
    static int SEK2 = Integer.parseInt("114");
    static int SLL1 = Integer.parseInt("76");
    static int SLL2 = Integer.parseInt("101");
    static int SOS1 = Integer.parseInt("83");
    static int STD1 = Integer.parseInt("68");
    static int STD2 = Integer.parseInt("98");
    static int SYP1 = Integer.parseInt("83");
    static int SYP2 = Integer.parseInt("89");
    static int SYP3 = Integer.parseInt("80");
    static int SZL1 = Integer.parseInt("83");
    static int SZL2 = Integer.parseInt("90");
    static int SZL3 = Integer.parseInt("76");
    static int TJS1 = Integer.parseInt("84");
    static int TJS2 = Integer.parseInt("74");
    static int TJS3 = Integer.parseInt("83");
    static int TMT1 = Integer.parseInt("84");
    static int TMT2 = Integer.parseInt("77");
    static int TMT3 = Integer.parseInt("84");
    static int TND1 = Integer.parseInt("84");
    static int TND2 = Integer.parseInt("78");
    static int TND3 = Integer.parseInt("68");
    static int TOP1 = Integer.parseInt("84");
    static int TOP2 = Integer.parseInt("79");
    static int TOP3 = Integer.parseInt("80");
    static int TRL1 = Integer.parseInt("8356");
    static int TRY1 = Integer.parseInt("89");
    static int TRY2 = Integer.parseInt("84");
    static int TRY3 = Integer.parseInt("76");
    static int TTD1 = Integer.parseInt("84");
    static int TWD1 = Integer.parseInt("78");
    static int TWD2 = Integer.parseInt("84");
    static int TWD3 = Integer.parseInt("36");
    static int TZS1 = Integer.parseInt("84");
    static int TZS2 = Integer.parseInt("90");
    static int TZS3 = Integer.parseInt("83");
    static int UAH1 = Integer.parseInt("8372");
    static int UGX1 = Integer.parseInt("85");
    static int UGX2 = Integer.parseInt("83");
    static int UGX3 = Integer.parseInt("104");
    static int UYU1 = Integer.parseInt("36");
    static int UYU2 = Integer.parseInt("85");
    static int UZS1 = Integer.parseInt("1083");
    static int UZS2 = Integer.parseInt("1074");
    static int VEF1 = Integer.parseInt("66");
    static int VEF2 = Integer.parseInt("115");
    static int VND1 = Integer.parseInt("8363");
    static int XCD1 = Integer.parseInt("36");
    static int YER1 = Integer.parseInt("89");
    static int YER2 = Integer.parseInt("69");
    static int YER3 = Integer.parseInt("82");
    static int ZAR1 = Integer.parseInt("82");
    static int ZMK1 = Integer.parseInt("90");
    static int ZMK2 = Integer.parseInt("77");
    static int ZMK3 = Integer.parseInt("75");
    /**
     * ZWD1 is the last int in the file. Every String below reads only fields declared above it,
     * which the static initializer needs.
     */
    static int ZWD1 = Integer.parseInt("90");

    /**
     * Java rejects reading a static field by simple name in an initializer placed before that
     * field's declaration, so these String declarations must stay below the ints they use. Many
     * single-part strings here come from 36, the same value as usd, so AUD, CAD, SGD, ARS, HKD,
     * MXN and the others built from 36 are all equal to USD.
     */
    public static final String AUD = "" + Character.toString((char) AUD1);
    public static final String CAD = "" + Character.toString((char) CAD1);
    /**
     * Three parts joined in order give a String of length 3. Every multi-part constant below
     * follows the same pattern, with 2 or 3 parts.
     */
    public static final String CHF = Character.toString((char) CHF1) + Character.toString((char) CHF2) + Character.toString((char) CHF3);
    public static final String CNY = "" + Character.toString((char) CNY1);
    public static final String THB = "" + Character.toString((char) THB1);
    public static final String SGD = "" + Character.toString((char) SGD1);
    public static final String AFN = "" + Character.toString((char) AFN1);
    /**
     * ALL joins 76, 101 and 107. Its first part equals the single part of HNL, but the lengths
     * differ, so the two strings are not equal.
     */
    public static final String ALL = Character.toString((char) ALL1) + Character.toString((char) ALL2) + Character.toString((char) ALL3);
    public static final String AMD = Character.toString((char) AMD1) + Character.toString((char) AMD2) + Character.toString((char) AMD3);
    public static final String ANG = "" + Character.toString((char) ANG1);
    public static final String AOA = Character.toString((char) AOA1) + Character.toString((char) AOA2) + Character.toString((char) AOA3);
    public static final String ARS = "" + Character.toString((char) ARS1);
    public static final String AWG = Character.toString((char) AWG1) + Character.toString((char) AWG2) + Character.toString((char) AWG3);
    public static final String AZN = Character.toString((char) AZN1) + Character.toString((char) AZN2) + Character.toString((char) AZN3);
    /**
     * Two parts, so BAM has length 2. KMF starts with the same 75 and 77 but adds a third part, so
     * BAM is a prefix of KMF rather than equal to it.
     */
    public static final String BAM = Character.toString((char) BAM1) + Character.toString((char) BAM2);
    public static final String BBD = "" + Character.toString((char) BBD1);
    public static final String BDT = Character.toString((char) BDT1) + Character.toString((char) BDT2) + Character.toString((char) BDT3);
    /**
     * BGN, KGS, KZT and UZS are all built from 1083 followed by 1074, so these four strings are
     * equal.
     */
    public static final String BGN = Character.toString((char) BGN1) + Character.toString((char) BGN2);
    public static final String BIF = Character.toString((char) BIF1) + Character.toString((char) BIF2) + Character.toString((char) BIF3);
    public static final String BMD = "" + Character.toString((char) BMD1);
    public static final String BND = "" + Character.toString((char) BND1);
    public static final String BOB = Character.toString((char) BOB1) + Character.toString((char) BOB2);
    /**
     * BRL comes from BRL1 = 82, the same value as ZAR1 and the lowercase myr, so BRL, ZAR and MYR
     * are equal one-character strings.
     */
    public static final String BRL = "" + Character.toString((char) BRL1);
    public static final String BSD = "" + Character.toString((char) BSD1);
    public static final String BTN = Character.toString((char) BTN1) + Character.toString((char) BTN2) + Character.toString((char) BTN3);
    public static final String BWP = "" + Character.toString((char) BWP1);
    /**
     * BYR joins 112 and 46. The second part matches the last part of BTN, PAB and PEN, but each
     * full string stays distinct.
     */
    public static final String BYR = Character.toString((char) BYR1) + Character.toString((char) BYR2);
    public static final String BZD = Character.toString((char) BZD1) + Character.toString((char) BZD2) + Character.toString((char) BZD3);
    public static final String CDF = Character.toString((char) CDF1) + Character.toString((char) CDF2) + Character.toString((char) CDF3);
    public static final String CLP = "" + Character.toString((char) CLP1);
    public static final String COP = "" + Character.toString((char) COP1);
    public static final String CRC = "" + Character.toString((char) CRC1);
    public static final String CUP = "" + Character.toString((char) CUP1);
    public static final String CVE = Character.toString((char) CVE1) + Character.toString((char) CVE2) + Character.toString((char) CVE3);
    /**
     * CZK joins 75 and 269. The second value is the one above 255 noted where it is declared, and
     * both fit the char range.
     */
    public static final String CZK = Character.toString((char) CZK1) + Character.toString((char) CZK2);
    public static final String DJF = Character.toString((char) DJF1) + Character.toString((char) DJF2) + Character.toString((char) DJF3);
    /**
     * DKK, ISK, NOK and SEK each join 107 and 114, so all four are equal. HRK starts with 107 but
     * follows it with 110, so it differs.
     */
    public static final String DKK = Character.toString((char) DKK1) + Character.toString((char) DKK2);
    public static final String DOP = Character.toString((char) DOP1) + Character.toString((char) DOP2) + Character.toString((char) DOP3);
    /**
     * DZD has three parts from 47, 644 and 6, joined in that order.
     */
    public static final String DZD = Character.toString((char) DZD1) + Character.toString((char) DZD2) + Character.toString((char) DZD3);
    public static final String ERN = Character.toString((char) ERN1) + Character.toString((char) ERN2) + Character.toString((char) ERN3);
    public static final String ETB = Character.toString((char) ETB1) + Character.toString((char) ETB2) + Character.toString((char) ETB3);
    public static final String FJD = "" + Character.toString((char) FJD1);
    public static final String GEL = Character.toString((char) GEL1) + Character.toString((char) GEL2) + Character.toString((char) GEL3);
    /**
     * GHC and GHS both come from 162, so they are equal single-character strings.
     */
    public static final String GHC = "" + Character.toString((char) GHC1);
    public static final String GHS = "" + Character.toString((char) GHS1);
    public static final String GMD = "" + Character.toString((char) GMD1);
    public static final String GNF = Character.toString((char) GNF1) + Character.toString((char) GNF2);
    public static final String GTQ = "" + Character.toString((char) GTQ1);
    public static final String GYD = "" + Character.toString((char) GYD1);
    public static final String HKD = "" + Character.toString((char) HKD1);
    public static final String HNL = "" + Character.toString((char) HNL1);
    public static final String HRK = Character.toString((char) HRK1) + Character.toString((char) HRK2);
    public static final String HUF = Character.toString((char) HUF1) + Character.toString((char) HUF2);
    public static final String IDR = Character.toString((char) IDR1) + Character.toString((char) IDR2);
    public static final String ILS = Character.toString((char) ILS1) + Character.toString((char) ILS2) + Character.toString((char) ILS3);
    public static final String IQD = Character.toString((char) IQD1) + Character.toString((char) IQD2) + Character.toString((char) IQD3);
    /**
     * IRR is built from the uppercase IRR1 to IRR3 (73, 82, 82), giving three characters. The
     * lowercase irr value 65020 plays no part in this string.
     */
    public static final String IRR = Character.toString((char) IRR1) + Character.toString((char) IRR2) + Character.toString((char) IRR3);
    public static final String ISK = Character.toString((char) ISK1) + Character.toString((char) ISK2);
    public static final String JEP = "" + Character.toString((char) JEP1);
    public static final String JMD = Character.toString((char) JMD1) + Character.toString((char) JMD2);
    public static final String JOD = Character.toString((char) JOD1) + Character.toString((char) JOD2) + Character.toString((char) JOD3);
    public static final String KES = Character.toString((char) KES1) + Character.toString((char) KES2) + Character.toString((char) KES3);
    public static final String KGS = Character.toString((char) KGS1) + Character.toString((char) KGS2);
    public static final String KHR = "" + Character.toString((char) KHR1);
    public static final String KMF = Character.toString((char) KMF1) + Character.toString((char) KMF2) + Character.toString((char) KMF3);
    /**
     * KPW and KRW both come from 8361, so they compare equal.
     */
    public static final String KPW = "" + Character.toString((char) KPW1);
    public static final String KRW = "" + Character.toString((char) KRW1);
    public static final String KWD = Character.toString((char) KWD1) + Character.toString((char) KWD2) + Character.toString((char) KWD3);
    public static final String KYD = "" + Character.toString((char) KYD1);
    public static final String KZT = Character.toString((char) KZT1) + Character.toString((char) KZT2);
    public static final String LAK = "" + Character.toString((char) LAK1);
    public static final String LBP = Character.toString((char) LBP1) + Character.toString((char) LBP2) + Character.toString((char) LBP3);
    /**
     * LKR, MUR, NPR, PKR and SCR are all built from 8360, so these five single-character strings
     * are equal.
     */
    public static final String LKR = "" + Character.toString((char) LKR1);
    public static final String LRD = "" + Character.toString((char) LRD1);
    public static final String LTL = Character.toString((char) LTL1) + Character.toString((char) LTL2);
    public static final String LVL = Character.toString((char) LVL1) + Character.toString((char) LVL2);
    public static final String LYD = Character.toString((char) LYD1) + Character.toString((char) LYD2) + Character.toString((char) LYD3);
    public static final String MAD = Character.toString((char) MAD1) + Character.toString((char) MAD2) + Character.toString((char) MAD3);
    public static final String MDL = Character.toString((char) MDL1) + Character.toString((char) MDL2) + Character.toString((char) MDL3);
    public static final String MGA = Character.toString((char) MGA1) + Character.toString((char) MGA2) + Character.toString((char) MGA3);
    /**
     * MKD joins 1076, 1077 and 1085 in order, for a length of 3.
     */
    public static final String MKD = Character.toString((char) MKD1) + Character.toString((char) MKD2) + Character.toString((char) MKD3);
    public static final String MMK = "" + Character.toString((char) MMK1);
    public static final String MNT = "" + Character.toString((char) MNT1);
    public static final String MOP = "" + Character.toString((char) MOP1);
    public static final String MRO = Character.toString((char) MRO1) + Character.toString((char) MRO2);
    public static final String MUR = "" + Character.toString((char) MUR1);
    public static final String MWK = Character.toString((char) MWK1) + Character.toString((char) MWK2);
    public static final String MXN = "" + Character.toString((char) MXN1);
    public static final String MZN = Character.toString((char) MZN1) + Character.toString((char) MZN2);
    public static final String NAD = "" + Character.toString((char) NAD1);
    public static final String NGN = "" + Character.toString((char) NGN1);
    public static final String NIO = Character.toString((char) NIO1) + Character.toString((char) NIO2);
    public static final String NOK = Character.toString((char) NOK1) + Character.toString((char) NOK2);
    public static final String NPR = "" + Character.toString((char) NPR1);
    public static final String OMR = Character.toString((char) OMR1) + Character.toString((char) OMR2) + Character.toString((char) OMR3);
    /**
     * PAB (66, 47, 46) and PEN (83, 47, 46) share their last two parts and differ only in the
     * first, so they are not equal.
     */
    public static final String PAB = Character.toString((char) PAB1) + Character.toString((char) PAB2) + Character.toString((char) PAB3);
    public static final String PEN = Character.toString((char) PEN1) + Character.toString((char) PEN2) + Character.toString((char) PEN3);
    public static final String PGK = "" + Character.toString((char) PGK1);
    public static final String PHP = "" + Character.toString((char) PHP1);
    public static final String PKR = "" + Character.toString((char) PKR1);
    /**
     * PLN joins 122 and 322. The second value is above 255 and still inside the char range.
     */
    public static final String PLN = Character.toString((char) PLN1) + Character.toString((char) PLN2);
    public static final String PYG = "" + Character.toString((char) PYG1);
    public static final String QAR = Character.toString((char) QAR1) + Character.toString((char) QAR2) + Character.toString((char) QAR3);
    public static final String RON = Character.toString((char) RON1) + Character.toString((char) RON2) + Character.toString((char) RON3);
    /**
     * RUB joins 1088, 1091 and 1073 in order, for a length of 3.
     */
    public static final String RUB = Character.toString((char) RUB1) + Character.toString((char) RUB2) + Character.toString((char) RUB3);
    public static final String RWF = Character.toString((char) RWF1) + Character.toString((char) RWF2);
    public static final String SBD = "" + Character.toString((char) SBD1);
    public static final String SCR = "" + Character.toString((char) SCR1);
    public static final String SDG = Character.toString((char) SDG1) + Character.toString((char) SDG2) + Character.toString((char) SDG3);
    public static final String SEK = Character.toString((char) SEK1) + Character.toString((char) SEK2);
    public static final String SLL = Character.toString((char) SLL1) + Character.toString((char) SLL2);
    public static final String SOS = "" + Character.toString((char) SOS1);
    public static final String STD = Character.toString((char) STD1) + Character.toString((char) STD2);
    public static final String SYP = Character.toString((char) SYP1) + Character.toString((char) SYP2) + Character.toString((char) SYP3);
    public static final String SZL = Character.toString((char) SZL1) + Character.toString((char) SZL2) + Character.toString((char) SZL3);
    public static final String TJS = Character.toString((char) TJS1) + Character.toString((char) TJS2) + Character.toString((char) TJS3);
    public static final String TMT = Character.toString((char) TMT1) + Character.toString((char) TMT2) + Character.toString((char) TMT3);
    public static final String TND = Character.toString((char) TND1) + Character.toString((char) TND2) + Character.toString((char) TND3);
    public static final String TOP = Character.toString((char) TOP1) + Character.toString((char) TOP2) + Character.toString((char) TOP3);
    /**
     * TRL is one character from 8356, while TRY below is three characters from other fields, so
     * the two never compare equal.
     */
    public static final String TRL = "" + Character.toString((char) TRL1);
    public static final String TRY = Character.toString((char) TRY1) + Character.toString((char) TRY2) + Character.toString((char) TRY3);
    public static final String TTD = "" + Character.toString((char) TTD1);
    public static final String TWD = Character.toString((char) TWD1) + Character.toString((char) TWD2) + Character.toString((char) TWD3);
    public static final String TZS = Character.toString((char) TZS1) + Character.toString((char) TZS2) + Character.toString((char) TZS3);
    public static final String UAH = "" + Character.toString((char) UAH1);
    public static final String UGX = Character.toString((char) UGX1) + Character.toString((char) UGX2) + Character.toString((char) UGX3);
    /**
     * UYU joins 36 and 85. Its first character equals USD, but its length of 2 keeps it distinct
     * from USD.
     */
    public static final String UYU = Character.toString((char) UYU1) + Character.toString((char) UYU2);
    public static final String UZS = Character.toString((char) UZS1) + Character.toString((char) UZS2);
    public static final String VEF = Character.toString((char) VEF1) + Character.toString((char) VEF2);
    public static final String VND = "" + Character.toString((char) VND1);
    public static final String XCD = "" + Character.toString((char) XCD1);
    public static final String YER = Character.toString((char) YER1) + Character.toString((char) YER2) + Character.toString((char) YER3);
    /**
     * ZAR1 = 82 gives the same one-character string as BRL and MYR.
     */
    public static final String ZAR = "" + Character.toString((char) ZAR1);
    public static final String ZMK = Character.toString((char) ZMK1) + Character.toString((char) ZMK2) + Character.toString((char) ZMK3);
    /**
     * ZWD is the last field initialized. Once its initializer finishes, the class is fully
     * initialized and every constant above holds its final text.
     */
    public static final String ZWD = "" + Character.toString((char) ZWD1);
}
