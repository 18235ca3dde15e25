/*
 * Holds the criteria of one search request as process-wide static strings that any class can set
 * and read back. Almost every field starts as the empty string and is reset to it; IsFancy and
 * Command_Type are the exceptions, explained at their declarations. clear_parameter is the one
 * place that returns the whole set to a blank request, and no value is parsed or range-checked
 * here.
 */
package Variable;

public class Url_Content {
    public static String Shape_List = "";
    public static String Size_From = "";
    public static String Size_To ="";
    public static String Size = "";
    public static String Color_List = "";
    /**
     * Starts as "n" rather than empty, and clear_parameter restores "n", so this field never reads
     * as the empty string after a fresh load or a reset.
     */
    public static String IsFancy ="n";
    public static String Search_Name = "";
    public static String Search_Id ="";
    public static String search = "";
    public static String Fancy_Color_Exact ="";
    public static String Fancy_Intensity_List ="";
    public static String Fancy_Color_List ="";
    public static String Fancy_Overtone_List ="";
    public static String Lab_List = "";
    public static String Clarity_List = "";
    public static String Cut_List = "";
    public static String Finish_List = "";
    public static String Symm_List = "";
    public static String Fluo_List = "";
    public static String Fair_Sr_No = "";
    public static String Stock_No = "";
    public static String Certi_No = "";
    public static String Discount = "";
    public static String Discount_From ="";
    public static String Discount_To ="";
    public static String Rate = "";
    public static String Amount_From ="";
    public static String Amount_To ="";
    public static String Amount= "";
    public static String Depth = "";
    public static String Depth_From ="";
    public static String Depth_To ="";
    public static String Table = "";
    public static String Table_From ="";
    public static String Table_To ="";
    public static String Width = "";
    public static String Height = "";
    public static String Length = "";
    public static String Crown = "";
    public static String Crown_From ="";
    public static String Crown_To ="";
    public static String Pav = "";
    public static String Pav_From ="";
    public static String Pav_To ="";
    public static String Girdle_List = "";
    public static String Culet_List = "";
    public static String L_W_Ratio = "";
    public static String Girdle_per = "";
    public static String Crown_Angle = "" ;
    public static String Pavilion_Angle = "" ;
    /**
     * Empty when the class is first loaded, but clear_parameter sets it to "SEARCH". Its value
     * therefore depends on whether a reset has run yet, so readers should not assume either one.
     */
    public static String Command_Type = "" ;

    /**
     * Blanks every criterion, restores IsFancy to "n" and sets Command_Type to "SEARCH". A field
     * added to the class must be added here too, or its old value will carry into the next
     * request.
     */
    public static void  clear_parameter()
    {
        Shape_List = "" ; Size_From = "" ; Size_To ="" ; Size = "" ; Color_List = "" ;
        IsFancy ="n" ; Fancy_Color_Exact ="" ; Fancy_Intensity_List ="" ; Fancy_Color_List ="" ; Fancy_Overtone_List ="" ; Lab_List = "" ;
        Clarity_List = "" ; Cut_List = "" ; Finish_List = "" ; Symm_List = "" ; Fluo_List = "" ;
        Fair_Sr_No = "" ; Stock_No = "" ; Certi_No = ""; Discount = ""; Discount_From =""; Discount_To ="" ;
        Rate = "" ; Amount_From =""; Amount_To =""; Amount= "" ; Depth = ""; Depth_From =""; Depth_To =""; Table = "";
        Table_From =""; Table_To =""; Width = ""; Height = ""; Length = ""; Crown = ""; Crown_From =""; Crown_To ="";
        Pav = ""; Pav_From ="";Crown_Angle = "" ; Pavilion_Angle = ""; Pav_To =""; Girdle_List = ""; Culet_List = "";
        L_W_Ratio = ""; Girdle_per = "" ;
        // The free search text and the Search_Name and Search_Id pair are cleared together with
        // the criteria, not left over from the previous request.
        search = "";Command_Type = "SEARCH";Search_Name = ""; Search_Id =""; ;

    }
}
