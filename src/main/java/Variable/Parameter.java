/*
 * Holds the fields of one stone record as process-wide static strings, so any class can write and
 * read them without passing an object along. Every field starts as null and becomes the empty
 * string only once clear_parameter has run, so code reading a field before the first reset must
 * allow for null. The values are plain text and are neither parsed nor checked here.
 */
package Variable;

public class Parameter {
    public static String IMG_L;
    public static String IMG_ASET,IMG_HRT,IMG_ARW,IMG_360;
    public static String TOTAL_PAGES;
    public static String TOTAL_RECORDS;
    public static String ROWID;
    public static String STKDataID;
    public static String RATE;
    public static String STNO;
    public static String Shape;
    public static String DISC;
    public static String Clarity;
    public static String FLURO;
    public static String Color;
    public static String Carat;
    public static String AMT;
    public static String RAP;
    public static String LOCATION;
    public static String CERT_NO;
    public static String Cert;
    public static String Culet;
    public static String CrownHeight;
    public static String PavHeight;
    public static String Table_per;
    public static String Depth_per;
    public static String Girdle_per;
    public static String CERT_PDF;
    public static String KEY_SYMBOLS;
    public static String CR_A;
    public static String PAV_A;
    public static String L_W_RATIO;
    public static String Girdle;
    public static String CUT;
    public static String FINISH;
    public static String SYM;
    public static String COMMENTS;
    public static String Measure;
    public static String STAR_PER;
    public static String MAX_DISC;
    public static String COLOR_DESC;
    public static String LOWER_HALF_PER;
    public static String shapeid;
    public static  String clarityid;


    /**
     * Sets every field of the class to the empty string, including HA, which is declared below the
     * method. Calling it before filling in a new record keeps values from the previous record out
     * of fields the new one leaves unset.
     */
    public static void  clear_parameter()
    {
        STKDataID = "";
        Carat ="";
        Color = "";
        Clarity = "";
        RAP = "";
        AMT = "";
        RATE = "";
        DISC = "";
        STNO = "";
        Cert = "";
        CERT_NO = "";
        Depth_per = "";
        Table_per = "";
        HA =""; Measure="";
        CrownHeight = ""; PavHeight=""; COLOR_DESC="";
        Girdle_per=""; Shape=""; Girdle="";
        Culet=""; CUT=""; FINISH=""; SYM="";  FLURO=""; CR_A=""; PAV_A=""; L_W_RATIO="";
        KEY_SYMBOLS=""; COMMENTS=""; STAR_PER=""; LOWER_HALF_PER=""; LOCATION=""; CERT_PDF=""; IMG_L="";
        IMG_ASET=""; IMG_HRT=""; IMG_ARW=""; IMG_360="";
        shapeid="";  clarityid="";ROWID="";
        TOTAL_RECORDS="";TOTAL_PAGES="";MAX_DISC="";
    }

    /**
     * Although declared after clear_parameter, this is a static field, so the method can still
     * assign it and resets it with the rest.
     */
    public static String HA;
}
