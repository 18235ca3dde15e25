/*
 * Stores price rows in a local SQLite table, each row giving a value for a shape group, shape,
 * colour, clarity and an inclusive size range. onCreate builds the table from the names in
 * DBRapKey, and onUpgrade drops and rebuilds it, so a version bump loses every stored row.
 * Insert_Raw writes one Bean per row, getStringData finds the rows whose range covers one size for
 * a given shape, colour and clarity, getAllData returns all rows, and deleteAllData empties the
 * table. Each method opens its own database handle and closes it before returning.
 */
package Variable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHelperRAP extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the helper call onUpgrade on an existing file, which discards all
	 * rows.
	 */
	private static final int DATABASE_VERSION = 1;
	public static String DATABASE_NAME = "DiamondRap.db";

	public DBHelperRAP(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// RAP_ID is filled by SQLite on insert and no method here reads it back; both size bounds
		// and the value are stored as FLOAT.
		String CREATE_TABLE = "CREATE TABLE " + DBRapKey.TABLE_NAME + "("
				+ DBRapKey.KEY_RAP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ DBRapKey.KEY_RAP_SHAPE_GROUP + " TEXT, "
				+ DBRapKey.KEY_RAP_SHAPE + " TEXT, "
				+ DBRapKey.KEY_RAP_COLOR + " TEXT, "
				+ DBRapKey.KEY_RAP_CLARITY + " TEXT, "
				+ DBRapKey.KEY_RAP_FROMSIZE + " FLOAT, "
				+ DBRapKey.KEY_RAP_TOSIZE + " FLOAT, "
				+ DBRapKey.KEY_RAP_VALUE + " FLOAT "
				+ ")";
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DBRapKey.TABLE_NAME);
		onCreate(db);
	}

	/**
	 * Maps one Bean to one new row with no duplicate check, so inserting the same Bean twice gives
	 * two rows that differ only in RAP_ID; the row id that insert returns is not kept.
	 */
	public void Insert_Raw(Bean obj) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DBRapKey.KEY_RAP_SHAPE_GROUP, obj.getShape_Group());
		values.put(DBRapKey.KEY_RAP_SHAPE, obj.getShape());
		values.put(DBRapKey.KEY_RAP_COLOR, obj.getColor());
		values.put(DBRapKey.KEY_RAP_CLARITY, obj.getClarity());
		values.put(DBRapKey.KEY_RAP_FROMSIZE, obj.getFR_SIZE());
		values.put(DBRapKey.KEY_RAP_TOSIZE, obj.getTO_SIZE());
		values.put(DBRapKey.KEY_RAP_VALUE, obj.getCARAT_PRICE());
		db.insert(DBRapKey.TABLE_NAME, null, values);
		db.close();

	}

	public List<Bean> getStringData(String stoneSize, String shape,
			String Color, String clarity) {
		SQLiteDatabase db = this.getReadableDatabase();
		List<Bean> rap_array = new ArrayList<>();
		// The size is bound twice, so a row matches when FROMSIZE <= size <= TOSIZE, both ends
		// inclusive: for size 0.50, rows ranged 0.30 to 0.50 and 0.50 to 0.69 would both match.
		// Each IN (?) has one placeholder, so it compares against one bound string, and "RD,PR" as
		// shape matches only a column holding that exact text.
		String DataBaseQuery = "SELECT * FROM " + DBRapKey.TABLE_NAME
				+ " WHERE (" + DBRapKey.KEY_RAP_FROMSIZE + " <= ?"
				+ " AND " + DBRapKey.KEY_RAP_TOSIZE + " >= ?"
				+ " AND " + DBRapKey.KEY_RAP_SHAPE
				+ " IN (?) AND " + DBRapKey.KEY_RAP_COLOR
				+ " IN (?) AND " + DBRapKey.KEY_RAP_CLARITY
				+ " IN (?))";
		// FL clarity is priced as IF
		String[] queryArgs = {String.valueOf(stoneSize), String.valueOf(stoneSize),
				String.valueOf(shape), String.valueOf(Color),
				clarity.trim().equalsIgnoreCase("FL") ? "IF" : clarity};

		Log.i("selectQuery -:", "" + DataBaseQuery);

		// Only the clarity argument is trimmed and case-folded, and only for the FL check; every
		// other argument is bound exactly as given.
		Cursor cursor = db.rawQuery(DataBaseQuery, queryArgs);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			// Every column, including the FLOAT ones, is read with getString, so numbers reach the
			// Bean as text produced by SQLite.
			do {
				Bean data = new Bean();
				data.setShape_Group(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_SHAPE_GROUP)));
				data.setShape(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_SHAPE)));
				data.setColor(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_COLOR)));
				data.setClarity(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_CLARITY)));
				data.setFR_SIZE(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_FROMSIZE)));
				data.setTO_SIZE(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_TOSIZE)));
				data.setCARAT_PRICE(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_VALUE)));
				rap_array.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return rap_array;
	}

	/**
	 * Uses the same row-to-Bean mapping as getStringData but with no filter; an empty table gives
	 * an empty list, not null.
	 */
	public List<Bean> getAllData() {
		SQLiteDatabase db = this.getReadableDatabase();
		List<Bean> rap_array = new ArrayList<>();
		String DataBaseQuery = "SELECT * FROM " + DBRapKey.TABLE_NAME;
		Cursor cursor = db.rawQuery(DataBaseQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Bean data = new Bean();
				data.setShape_Group(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_SHAPE_GROUP)));
				data.setShape(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_SHAPE)));
				data.setColor(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_COLOR)));
				data.setClarity(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_CLARITY)));
				data.setFR_SIZE(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_FROMSIZE)));
				data.setTO_SIZE(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_TOSIZE)));
				data.setCARAT_PRICE(cursor.getString(cursor
						.getColumnIndex(DBRapKey.KEY_RAP_VALUE)));
				rap_array.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return rap_array;
	}

	/**
	 * Returns whether the table reads back as empty: the write handle is closed first, then
	 * getAllData opens its own handle and counts rows. A failing DELETE throws instead of
	 * returning false.
	 */
	public boolean deleteAllData() {
		SQLiteDatabase db= this.getWritableDatabase();
		db.execSQL("DELETE FROM " + DBRapKey.TABLE_NAME);
		db.close();
		return getAllData().size() == 0;
	}

}
