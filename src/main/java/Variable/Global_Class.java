/*
 * Keeps app-wide state and helpers in static members: operation and service names, guest flags,
 * and many Bean lists that keep their contents for the life of the process. Each master option
 * list has a _Temp partner, and Sort_Array_List orders the master lists by each item's
 * sorting-order number. Helpers convert pixels and dp, request runtime permissions, check
 * connectivity, pick icons and background colours from codes, validate email text, compare
 * timestamps and format numbers.
 */
package Variable;

import Dialogs.Ok_Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ethereal.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Global_Class {
	public static String title = "GEM TRADER";
	public static String DomainName = "ETHEREAL";
	
	/**
	 * Both flags start false; being public static, any code can change them, and a change lasts
	 * for the process.
	 */
	public static boolean isGuestLogin = false;
	public static boolean isGuestCalculator = false;

	public static String URL = "https://www.gem-trader.example/mobileAppAdmin/";

	public static String Remove_Message = "";
	/**
	 * Fixed operation-name strings; as shared public statics, changing a value here changes it for
	 * every reader.
	 */
	public static String DeleteRecentSearch = "DeleteRecentSearch";
	public static String DeleteSavedSearch = "DeleteSavedSearch";
	public static String Get_RecentList = "GetRecentSearchList";
	public static String Get_SavedList = "GetSavedSearchList";
	public static String Add_To_Cart = "AddToCartList";
	public static String Add_To_WatchList = "AddToWatchList";
	public static String Get_CartList = "GetCartList";
	public static String Get_WatchList = "GetWatchList";
	public static String Delete_CartList = "DeleteFromCartList";
	public static String Delete_WatchList = "DeleteFromWatchList";
	public static String Change_Password = "changePassword_click";
	public static String GetMasterPara = "getMasterPara";
	public static String Login_Click = "login_click";
	public static String Search_Click = "searchStone_click";
	public static String forgetPassword_click = "forgetPassword_click";
	public static String getContactUS = "getContactUS";
	public static String getMasterParaCalc = "getMasterParaCalc";
	public static String getMasterUpdateDate = "getMasterUpdateDate";
	public static String getPurchase = "getPurchase";
	public static String getRapa = "getRapa";
	public static String getRegistrationMaster = "getRegistrationMaster";
	public static String placeOrders = "placeOrders";
	public static String registration_click = "registration_click";
	
	public static String LOGIN_URL = "appLoginPage.asmx";
	public static String REG_SERVICE = "Registration.asmx";
	public static String SEARCH_URL = "searchStone.asmx";
	public static String SEARCH_PARAMETER_URL = "masterService.asmx";
	public static String APP_SERVICE = "appservice.asmx";
	
	public static int timeout = 60 * 1000;

	public static String NAMESPACE = "http://tempuri.org/";

	/**
	 * Shared static result lists that keep their contents until some code clears or replaces them.
	 */
	public static List<Bean> Arr_Result_List = new ArrayList<>(); // Main list
	public static List<Bean> Arr_Recent_Result_List = new ArrayList<>(); // Main list for recently visited search
	public static List<Bean> Arr_Saved_Result_List = new ArrayList<>(); // Main list for saved search
	public static List<Bean> Arr_Country_Result_List = new ArrayList<>();
	public static List<Bean> Arr_Profession_Result_List = new ArrayList<>();
	public static List<Bean> Arr_ContactUs_Result_List = new ArrayList<>();
	public static List<Bean> Arr_Mypurchase_Result_List = new ArrayList<>();
	public static List<Bean> Array_Pdf_List = new ArrayList<>();
	
	/**
	 * Sort_Array_List orders only the master lists, never the _Temp partners.
	 */
	public static List<Bean> Arr_Shape_List = new ArrayList<>();
	public static List<Bean> Arr_Shape_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Color_List = new ArrayList<>();
	public static List<Bean> Arr_Color_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Lab_List = new ArrayList<>();
	public static List<Bean> Arr_Lab_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Clarity_List = new ArrayList<>();
	public static List<Bean> Arr_Clarity_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Cut_List = new ArrayList<>();
	public static List<Bean> Arr_Cut_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Finish_List = new ArrayList<>();
	public static List<Bean> Arr_Finish_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Sym_List = new ArrayList<>();
	public static List<Bean> Arr_Sym_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Fluo_List = new ArrayList<>();
	public static List<Bean> Arr_Fluo_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Culet_List = new ArrayList<>();
	public static List<Bean> Arr_Culet_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Girdle_List = new ArrayList<>();
	public static List<Bean> Arr_Girdle_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Fancy_Color_List = new ArrayList<>();
	public static List<Bean> Arr_Fancy_Color_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Fancy_Intensity_List = new ArrayList<>();
	public static List<Bean> Arr_Fancy_Intensity_List_Temp = new ArrayList<>();
	public static List<Bean> Arr_Fancy_Overtone_List = new ArrayList<>();
	public static List<Bean> Arr_Fancy_Overtone_List_Temp = new ArrayList<>();
	
	public static int pos;

	public static String Device_Id = "";
	public static String Country_Name = "";
	public static String Country_Code = "";
	public static String Profession_Name = "";
	public static String Profession_Code = "";
	public static String Cal_Type = "";

	public static boolean exact_clicked = false;

	public enum Calculator_Type {
		Guest, Login
	}

	/**
	 * Called by requestPermission when the permission is already held or the platform is below API
	 * level M.
	 */
	public interface OnResultPermissionInterface {
		void onRequestPermissionsResult();
	}

	/**
	 * Divides by the system screen density and truncates toward zero; at density 2.0, 45 px gives
	 * 22 dp.
	 */
	public static int pxToDp(int px) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		return (int) (px / displayMetrics.density);
	}

	/**
	 * Multiplies by the system density and truncates; at density 1.5, 15 dp gives 22 px, with 22.5
	 * cut down.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		return (int) (dp * displayMetrics.density);
	}

	public static void hideKeyboard(Activity act) {
	}

	/**
	 * On API level M and above, the listener runs only if the permission is already held;
	 * otherwise the system prompt is shown and its outcome goes to the activity's
	 * onRequestPermissionsResult with requestCode, not to the listener. Below M, the listener runs
	 * at once.
	 */
	public static void requestPermission(
			final Activity activity, final String permission, final int requestCode,
			final OnResultPermissionInterface listener
	) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Check the SDK version and whether the permission is already granted or not.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(new String[]{permission}, requestCode);
			}
			else {
				listener.onRequestPermissionsResult();
			}
		}
		else {
			listener.onRequestPermissionsResult();
		}
	}

	/**
	 * Returns true only when an active network exists and reports both available and connected;
	 * otherwise it builds an Ok_Dialog with the network-off text, so context must be an Activity
	 * or the cast throws ClassCastException.
	 */
	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (con_manager.getActiveNetworkInfo() != null
				&& con_manager.getActiveNetworkInfo().isAvailable()
				&& con_manager.getActiveNetworkInfo().isConnected())
			return true;
		else {
			Activity activity = (Activity) context;
			new Ok_Dialog(activity, activity.getResources().getString(R.string.network_off_message));
			return false;
		}
	}

	// Set the Location Icon
	public static void setLocation(final List<Bean> Arr_AllStone_List,
			final int position, ImageView img_location) {
		// This local Country_Name hides the static field of the same name, which is neither read
		// nor changed. Matching is exact and case-sensitive after trimming, so a name with no
		// branch, such as "india", leaves the image unchanged.
		String Country_Name = Arr_AllStone_List.get(position).getCOUNTRY().trim();
		if (Country_Name.equals("BANGKOK")) {
			img_location.setImageResource(R.drawable.icon_bangkok);
		} else if (Country_Name.equals("BELGIUM")) {
			img_location.setImageResource(R.drawable.icon_belgium);
		} else if (Country_Name.equals("CHINA")) {
			img_location.setImageResource(R.drawable.icon_china);
		} else if (Country_Name.equals("HONG KONG")) {
			img_location.setImageResource(R.drawable.icon_hong_kong);
		} else if (Country_Name.equals("INDIA")) {
			img_location.setImageResource(R.drawable.icn_india);
		} else if (Country_Name.equals("JAKARTA")) {
			img_location.setImageResource(R.drawable.icon_jakarta);
		} else if (Country_Name.equals("TAIWAN")) {
			img_location.setImageResource(R.drawable.icon_taiwan);
		}
	}

	/* Sort the Array List According to the value (Sorting order) */
	public static void Sort_Array_List() {
		// Sorts thirteen lists in place; an item whose sorting order is not an integer makes
		// parseInt throw, and the remaining sorts do not run.
		Collections.sort(Arr_Lab_List, new Compare_Order());
		Collections.sort(Arr_Color_List, new Compare_Order());
		Collections.sort(Arr_Clarity_List, new Compare_Order());
		Collections.sort(Arr_Cut_List, new Compare_Order());
		Collections.sort(Arr_Finish_List, new Compare_Order());
		Collections.sort(Arr_Sym_List, new Compare_Order());
		Collections.sort(Arr_Fluo_List, new Compare_Order());
		Collections.sort(Arr_Shape_List, new Compare_Order());
		Collections.sort(Arr_Culet_List, new Compare_Order());
		Collections.sort(Arr_Girdle_List, new Compare_Order());
		Collections.sort(Arr_Fancy_Color_List, new Compare_Order());
		Collections.sort(Arr_Fancy_Intensity_List, new Compare_Order());
		Collections.sort(Arr_Fancy_Overtone_List, new Compare_Order());
	}

	/**
	 * Compares SORTINGORDER as integers, so "10" sorts after "9" instead of before it as text
	 * would; equal numbers give 0 and keep their order, since Collections.sort is stable.
	 */
	public static class Compare_Order implements Comparator<Bean> {
		public int compare(Bean left, Bean right) {
			return Integer.parseInt(left.getSORTINGORDER()) >  Integer.parseInt(right.getSORTINGORDER())? 1 :
					(Integer.parseInt(left.getSORTINGORDER()) <  Integer.parseInt(right.getSORTINGORDER())? -1 :
							0 );
		}
	}

	public static boolean isValidEmail(String email) {
		Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+" + "(\\.[A-Za-z0-9]+)*" + "(\\.[A-Za-z]{2,})$");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Drops the first character: "abc" gives "bc", a one-character string gives "", and an empty
	 * string throws StringIndexOutOfBoundsException.
	 */
	public static String removeFirstChar(String text) {
		return text.substring(1);// removes the first character.
	}

	/**
	 * Parses both strings as 12-hour timestamps with an AM/PM marker and returns true only when
	 * the new time is at least one whole day after the old one. A nonzero day count makes the
	 * other counts nonzero too, so 25 hours gives days = 1 and true, while 23 hours gives 0 and
	 * false. A parse failure is logged and gives false.
	 */
	public static boolean compare_date(String olddate, String newcompare_date) {
		boolean return_type = false;
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
		try {
			Date oldDate = sdf.parse(olddate);
			Date newCompare_date = sdf.parse(newcompare_date);

			long diff = newCompare_date.getTime() - oldDate.getTime();
			long seconds = diff / 1000;
			long minutes = seconds / 60;
			long hours = minutes / 60;
			long days = hours / 24;

			Log.i("OldDate ----->", "" + oldDate);
			Log.i("CompareDate ----->", "" + newCompare_date);

			if (oldDate.before(newCompare_date)) {
				Log.e("oldDate", "is previous date");
				Log.e("Difference: ", " seconds: " + seconds + " minutes: " + minutes + " hours: " + hours + " days: " + days);

				if (seconds != 0 && minutes != 0 && hours != 0 && days != 0) {
					return_type = true;
				}
			}

		} catch (ParseException e) {
			Log.e("Error", "" + e.toString());
		}
		return return_type;
	}

	// Set the Stone no BG color
	// empty - without color / HO - hold / HS - soldHold / MO - memo
	public static void SetStoneNoBG(Activity activity, final String Status, TextView txtv_status) {
		// Codes are upper-cased first, so "ho" matches HO; a nonempty code other than HO, HS or MO
		// leaves the current background as it is, and only an empty code makes it transparent.
		if (!(Status.length() == 0)) {
			switch (Status.toUpperCase()) {
				case "HO":
					txtv_status.setBackgroundColor(activity.getResources().getColor(R.color.Hold_Stone));
					break;
				case "HS":
					txtv_status.setBackgroundColor(activity.getResources().getColor(R.color.Hold_Sold_Stone));
					break;
				case "MO":
					txtv_status.setBackgroundColor(activity.getResources().getColor(R.color.Memo_Stone));
					break;
			}
		} else {
			txtv_status.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * When a pattern has several grouping separators, DecimalFormat uses the last interval, so
	 * this groups by threes: 1234567.5 gives "1,234,567.50". The integer part is optional, so 0.5
	 * gives ".50".
	 */
	public static String SetFormatter(Double Numb) {
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		DecimalFormat df = (DecimalFormat) formatter;
		df.applyPattern("#,##,###.00");

		return df.format(Numb);
	}

	/**
	 * Blank input gives ""; otherwise the text must parse as a double or NumberFormatException is
	 * thrown, and String.format rounds to two places in the default locale, so 2.5 gives "2.50"
	 * and the decimal mark can change with locale.
	 */
	public static String SetTwoPointFormatter(String Numb) {
		String temp;

		if (!(Numb.trim().length() == 0)) {
			double st_amt = Double.parseDouble(Numb);

			temp = String.format("%.2f", st_amt);
		} else {
			temp = "";
		}
		return temp;
	}

	/**
	 * Trims and strips every comma: " 1,234.50 " gives "1234.50", and blank input gives "".
	 */
	public static String RemoveFormatter(String Numb) {
		String temp;

		if (!(Numb.trim().length() == 0)) {
			temp = Numb.trim().replaceAll(",", "");
		} else {
			temp = "";
		}
		return temp;
	}
}
