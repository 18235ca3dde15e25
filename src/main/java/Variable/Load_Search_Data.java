/*
 * Holds one set of stone search criteria in static fields: single values such as range bounds and
 * stock or certificate numbers as Strings, multi-choice criteria as String arrays, and a
 * Load_Search flag. clear_data resets every one of these fields to null and the flag to false,
 * which returns the holder to its starting state.
 */
package Variable;

public class Load_Search_Data {

	public static String Is_Fancy_Colour, Fancy_Color_Exact, Size_From,
			Size_To, Amount_From, Amount_To, Rate_From, Rate_To, Height_From,
			Height_To, Width_From, Width_To, Length_From, Length_To,
			Depth_From, Depth_To, Table_From, Table_To, Pav_Angle_From,
			Pav_Angle_To, Pav_Height_From, Pav_Height_To, Crown_Angle_From,
			Crown_Angle_To, Crown_Height_From, Crown_Height_To,
			Girdle_Per_From, Girdle_Per_To, LW_Ratio_From, LW_Ratio_To,
			Discount_From, Discount_To, Fair_Sr_No, Stock_No, Certi_No;

	public static String[] Shape, Lab, Fancy_Colour, Fancy_Intensity,
			Fancy_Overtone, White_Colour, Clarity, Cut, Finish, Fluro,
			Symmetry, Girdle, Culet;

	/**
	 * False until set, and false again after clear_data.
	 */
	public static boolean Load_Search;

	/**
	 * Arrays are set to null, not emptied, so code that reads them after a clear must handle null,
	 * not just zero length.
	 */
	public static void clear_data() {
		Is_Fancy_Colour = null;
		Fancy_Color_Exact = null;
		Shape = null;
		White_Colour = null;
		Fancy_Colour = null;
		Fancy_Intensity = null;
		Fancy_Overtone = null;
		Size_From = null;
		Size_To = null;
		Lab = null;
		Clarity = null;
		Cut = null;
		Finish = null;
		Symmetry = null;
		Fluro = null;
		Fair_Sr_No = null;
		Stock_No = null;
		Certi_No = null;
		Discount_From = null;
		Discount_To = null;
		Rate_From = null;
		Rate_To = null;
		Amount_From = null;
		Amount_To = null;
		Table_From = null;
		Table_To = null;
		Depth_From = null;
		Depth_To = null;
		Length_From = null;
		Length_To = null;
		Width_From = null;
		Width_To = null;
		Height_From = null;
		Height_To = null;
		Crown_Height_From = null;
		Crown_Height_To = null;
		Pav_Height_From = null;
		Pav_Height_To = null;
		Crown_Angle_From = null;
		Crown_Angle_To = null;
		Pav_Angle_From = null;
		Pav_Angle_To = null;
		Girdle_Per_From = null;
		Girdle_Per_To = null;
		LW_Ratio_From = null;
		LW_Ratio_To = null;
		Girdle = null;
		Culet = null;
		Load_Search = false;
	}

}
