package com.norlato.merchant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlato.merchant.model.RechargePlanModel;

import java.util.ArrayList;

/**
 * Local cache of the recharge plans fetched for one circle and operator. SelectStateFragment clears
 * it and stores the classified plans; each plan tab reads the plans of its check type.
 */
public class DatabaseController extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "JumboPayMerchantApp";

	SQLiteDatabase db;

	/** The application context of the first controller made with one; later callers may have none yet. */
	private static Context appContext;

	private static final String TABLE_RECHARGEPLAN = "user_RechargePlan";

	private static final String KEY_ID = "id";
	private static final String RECHARGE_CHECKTYPE = "recharge_checktype";
	private static final String RECHARGE_TYPE = "recharge_type";
	private static final String RECHARGE_VALID = "recharge_valid";
	private static final String RECHARGE_DESCRIP = "recharge_descrip";
	private static final String RECHARGE_AMOUNT = "recharge_amount";

	public DatabaseController(Context context) {
		super(contextOf(context), DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * A plan tab is told it is visible before it is attached (the pager's first page), so it may pass a
	 * null activity; the plans were stored by then through a controller made with the host activity.
	 */
	private static Context contextOf(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
		return appContext;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_RECHARGEPLAN = "CREATE TABLE " + TABLE_RECHARGEPLAN + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ RECHARGE_CHECKTYPE + " TEXT," + RECHARGE_TYPE + " TEXT," + RECHARGE_VALID + " TEXT,"
				+ RECHARGE_DESCRIP + " TEXT," + RECHARGE_AMOUNT + " TEXT" + ")";
		db.execSQL(CREATE_RECHARGEPLAN);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void ADD_RechargeDATA(RechargePlanModel plan) {
		db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(RECHARGE_CHECKTYPE, plan.getRecharge_checktype());
		values.put(RECHARGE_TYPE, plan.getRecharge_type());
		values.put(RECHARGE_VALID, plan.getRecharge_valid());
		values.put(RECHARGE_DESCRIP, plan.getRecharge_descrip());
		values.put(RECHARGE_AMOUNT, plan.getRecharge_amount());

		db.insert(TABLE_RECHARGEPLAN, null, values);
		db.close();
	}

	public ArrayList<RechargePlanModel> getAllFriends(String checktype) {
		db = this.getReadableDatabase();
		String selectQuery = "SELECT " + RECHARGE_CHECKTYPE + "," + RECHARGE_TYPE + "," + RECHARGE_VALID + ","
				+ RECHARGE_DESCRIP + "," + RECHARGE_AMOUNT + " FROM " + TABLE_RECHARGEPLAN
				+ " WHERE " + RECHARGE_CHECKTYPE + " = ? ORDER BY " + KEY_ID;
		Cursor cursor = db.rawQuery(selectQuery, new String[] { checktype });
		ArrayList<RechargePlanModel> planlist = new ArrayList<RechargePlanModel>();
		if (cursor.moveToFirst()) {
			do {
				RechargePlanModel data = new RechargePlanModel();
				data.setRecharge_checktype(cursor.getString(0));
				data.setRecharge_type(cursor.getString(1));
				data.setRecharge_valid(cursor.getString(2));
				data.setRecharge_descrip(cursor.getString(3));
				data.setRecharge_amount(cursor.getString(4));
				planlist.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return planlist;
	}

	public void deleteAllData() {
		db = this.getWritableDatabase();
		db.delete(TABLE_RECHARGEPLAN, null, null);
		db.close();
	}
}
