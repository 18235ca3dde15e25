/*
 * Holds the table name and column names used by the price table's create, insert and query code,
 * so every SQL string uses the same identifiers.
 */
package Variable;

public class DBRapKey {

	public static String TABLE_NAME      = "RapData";
	public static String KEY_RAP_ID           = "RAP_ID";
	public static String KEY_RAP_SHAPE_GROUP  = "RAP_SHAPE_GROUP";
	public static String KEY_RAP_SHAPE        = "RAP_SHAPE";
	public static String KEY_RAP_COLOR        = "RAP_COLOR";
	public static String KEY_RAP_CLARITY      = "RAP_CLARITY";
	public static String KEY_RAP_FROMSIZE     = "RAP_FROMSIZE";
	public static String KEY_RAP_TOSIZE       = "RAP_TOSIZE";
	public static String KEY_RAP_VALUE        = "RAP_VALUE";
}
