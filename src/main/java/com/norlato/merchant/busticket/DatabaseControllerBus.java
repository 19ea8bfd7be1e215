/*
 * Keeps a local SQLite store for a bus-booking flow: a list of bus services with their boarding
 * and dropping points, and several seat-layout tables that record each seat's grid position,
 * width, fare and whether the user has picked it. Callers fill the tables through the ADD methods,
 * then read them back in two ways: list and filter queries that turn each main-table row into a
 * ServiceProviderList_Model, and seat lookups keyed by grid position. Location filters link the
 * main table to the two bus-to-location mapping tables through IN subqueries, and departure
 * filters apply a BETWEEN range to DEPARTURE_TIME_CONVERTED. Row readers use fixed column indices,
 * so they depend on the column order written in onCreate. All methods share the single db field,
 * and deleteAllData empties every table so a new search starts from no rows.
 */
package com.norlato.merchant.busticket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the schema in onCreate is built the first time any method asks for
 * a readable or writable database, not when the object is constructed.
 */
public class DatabaseControllerBus extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "JumboPayMerchantAppBus";
	
	/**
	 * Holds the last database handle obtained; every method overwrites it before use, and the
	 * close override at the end of the class closes whichever handle it holds last.
	 */
	SQLiteDatabase db;

	private static final String TABLE_FRIENDS = "user_friends";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PH_NO = "phone_number";

	/**
	 * Boarding_Point and DROPING_POINT are main-table columns, and the location filters compare
	 * their values with BUS_ID in the mapping tables, so these columns must carry the same bus
	 * identifier that ADDBUS_BUSMAPPINGBOARDING and ADDBUS_BUSMAPPINGDROPING store.
	 */
	private static final String BOARDINGPOINT = "Boarding_Point";
	private static final String DROPING_ID = "DROPING_ID";
	/**
	 * Each mapping table pairs a BUS_ID with one LOCATION; the filters select the BUS_IDs whose
	 * LOCATION is in the chosen list and keep main rows whose key column holds one of them.
	 */
	private static final String TABLEMAPPING_BUSBOARDING = "TABLEMAPPING_BUSBOARDING";
	/**
	 * Holds the boarding points of one chosen bus, kept apart from user_BusSorting_Boarding, which
	 * holds the full boarding list; the two are written and read by separate methods with the same
	 * column layout.
	 */
	private static final String TABLEPARTICULARBUS_BOARDING = "TABLEPARTICULARBUS_BOARDING";

	private static final String TABLEMAPPING_BUSDROPING = "TABLEMAPPING_BUSDROPING";
	private static final String TABLE_SORTING_BUS_BOARDING = "user_BusSorting_Boarding";
	private static final String TABLE_SORTING_BUS_DROPING = "TABLE_SORTING_BUS_DROPING";
	private static final String TABLE_SORTING_MAINTABLE = "user_BusSorting_MAINTABLE";
	/**
	 * Stores the single-letter labels written by ADDHORIZON_SEATALPHABET, one letter per row, at
	 * column index 1.
	 */
	private static final String TABLE_ALPHABATICSEAT_VALUE = "UserAlpbhabet_Seat_Name";
	/**
	 * Both seat-map tables have columns id, seat_no, seatposition, lower_width, is_selected at
	 * indices 0 to 4, which the index-based readers for these tables depend on.
	 */
	private static final String TABLE_SEATMAPLOWER = "user_seatmap_LOWER";
	private static final String TABLE_SEATMAPUPPER = "user_seatmap_UPPER";
	/**
	 * The position/width tables have columns id, seatposition, lower_width at indices 0 to 2;
	 * GetSEATWidthId reads indices 0 and 2.
	 */
	private static final String TABLE_SEATPOSITIONAND_WIDTHLOWER = "User_SeatPosition_Width_Lower";
	private static final String TABLE_SEATPOSITIONAND_WIDTHUPPER = "User_SeatPosition_Width_Upper";
	/**
	 * The column order here differs from the lower/upper semi-seater tables: in this table
	 * is_seat_BLOCKED is index 5 and IS_LADIESSEAT index 6, while in those tables the two are
	 * swapped, so index-based readers must match the table they query.
	 */
	private static final String TABLE_ALLSEMISEATERDATA = "User_Seatmap_ALLSEMISEATER";
	private static final String TABLE_ALLSEMI_POSITIONANDBLOCK_DATA = "UserALLSEMISEAT_POSITIONBLOCK";
	/**
	 * The lower and upper semi-seater tables share one layout: 0 id, 1 seat_no, 2 seatposition, 3
	 * lower_width, 4 is_selected, 5 IS_LADIESSEAT, 6 is_seat_BLOCKED, 7 isSemiseater, 8 SEATFARE.
	 */
	private static final String TABLE_SEMISEATERARRANGMENT_LOWER = "TABLE_SEMISEATERARRANGMENT_LOWER";
	private static final String TABLE_SEMISEATERARRANGMENT_UPPER = "TABLE_SEMISEATERARRANGMENT_UPPER";

	private static final String BUS_ID = "BUS_ID";
	private static final String LOCATION = "LOCATION";
	private static final String TIME = "TIME";
	private static final String BOARDING_ID = "BOARDING_ID";
	
	/**
	 * MAPID and SEAT_MAPID both name the integer primary key column id, which SQLite fills with
	 * the next rowid when an insert leaves it out.
	 */
	private static final String MAPID = "id";

	private static final String DROPING_POINT = "DROPING_POINT";
	private static final String BUSTYPE = "Bus_Type";
	private static final String BUSNAME = "Bus_Name";
	private static final String ARRIVAL_TIME = "ARRIVAL_Time";
	private static final String DEPARTURE_TIME = "DEPARTURE_Time";
	private static final String AVAILABLE_SEATS = "AVAILABLE_SEATS";
	private static final String ROUTE_ID = "ROUTE_ID";
	private static final String INVENTORY_TYPE = "INVENTORY_TYPE";
	private static final String SEAT_HORZONTALL_TYPEVALUE = "Alpha_horizo_val";
	private static final String SEAT_MAPID = "id";
	private static final String SEAT_NO = "seat_no";
	private static final String SEAT_POSITION = "seatposition";
	private static final String SEATLOWER_WIDTH = "lower_width";
	/**
	 * is_selected holds the text "true" or "false"; the seat readers compare it with "true" using
	 * equals, so any other text, including an empty string, counts as not selected.
	 */
	private static final String IS_SEATSELECTED = "is_selected";
	private static final String BUS_TYPE_KEY = "BUS_TYPE_KEY";
	private static final String SEAT_PRICE = "SEAT_PRICE";
	/**
	 * This column is used only in the BETWEEN range filters; the model receives DEPARTURE_Time
	 * instead, so the two values must describe the same departure in different forms.
	 */
	private static final String DEPARTURE_TIME_CONVERTED = "DEPARTURE_TIME_CONVERTED";
	
	
	//for semiseater
	private static final String IS_SEATSBLOCKED = "is_seat_BLOCKED";
	private static final String IS_LADIESSEAT = "IS_LADIESSEAT";
	private static final String ISSEMISEATER = "isSemiseater";
	private static final String SEATFARE = "SEATFARE";

	/**
	 * Only records the name, a null cursor factory and the version; the file is opened, and
	 * created if missing, lazily on the first getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseControllerBus(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column indices 0 to 12 are id, Boarding_Point, DROPING_POINT, Bus_Type, BUS_TYPE_KEY,
		// Bus_Name, DEPARTURE_Time, DEPARTURE_TIME_CONVERTED, ARRIVAL_Time, ROUTE_ID,
		// INVENTORY_TYPE, AVAILABLE_SEATS, SEAT_PRICE; every main-table reader below uses these
		// numbers, so adding or moving a column here shifts all of them.
		String CREATE_SORTING_MAINTABLE = "CREATE TABLE " + TABLE_SORTING_MAINTABLE + "(" + MAPID + " INTEGER PRIMARY KEY,"
				+ BOARDINGPOINT + " TEXT," + DROPING_POINT + " TEXT," + BUSTYPE + " TEXT," + BUS_TYPE_KEY + " TEXT," + BUSNAME + " TEXT,"
				+ DEPARTURE_TIME + " TEXT," + DEPARTURE_TIME_CONVERTED + " TEXT," + ARRIVAL_TIME + " TEXT," + ROUTE_ID + " TEXT,"
				+ INVENTORY_TYPE + " TEXT," + AVAILABLE_SEATS + " TEXT," + SEAT_PRICE + " TEXT" + ")";

		// DROPING_ID is itself the INTEGER PRIMARY KEY at index 0, so each dropping id passed in
		// must be an integer and unique; a repeated id makes SQLiteDatabase.insert return -1 and
		// add no row.
		String CREATE_SORTING_DROPINGPOINT = "CREATE TABLE " + TABLE_SORTING_BUS_DROPING + "(" + DROPING_ID + " INTEGER PRIMARY KEY,"
				+ TIME + " TEXT," + LOCATION + " TEXT" + ")";

		// Unlike the dropping table, boarding rows get their own ID key at index 0 and keep
		// BOARDING_ID as plain text at index 1, so a repeated boarding id is stored as a separate
		// row.
		String CREATE_SORTING_BOARDINGPOINT = "CREATE TABLE " + TABLE_SORTING_BUS_BOARDING + "(ID INTEGER PRIMARY KEY," + BOARDING_ID
				+ " TEXT," + TIME + " TEXT," + LOCATION + " TEXT" + ")";
		
		// One row per bus-location pair; the same BUS_ID appears once for each location the bus
		// serves, which is what lets the IN subqueries match a bus by any of its locations.
		String CREATE_SORTING_BUSMAPPINGBOARDING = "CREATE TABLE " + TABLEMAPPING_BUSBOARDING + "(ID INTEGER PRIMARY KEY,"
				+ BUS_ID + " TEXT," + LOCATION + " TEXT," + BOARDING_ID + " TEXT" + ")";
		String CREATE_SORTING_BUSMAPPINGDROPING = "CREATE TABLE " + TABLEMAPPING_BUSDROPING + "(ID INTEGER PRIMARY KEY,"
				+ BUS_ID + " TEXT," + LOCATION + " TEXT," + DROPING_ID + " TEXT" + ")";
		
		String CREATE_ALPHABAT_HORIZ_SEATS = "CREATE TABLE " + TABLE_ALPHABATICSEAT_VALUE + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_HORZONTALL_TYPEVALUE + " TEXT" + ")";
		
		String CREATE_LOWERSEAT_MAP = "CREATE TABLE " + TABLE_SEATMAPLOWER + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_NO + " TEXT,"+ SEAT_POSITION + " TEXT," + SEATLOWER_WIDTH + " TEXT," + IS_SEATSELECTED + " TEXT" + ")";
		
		String CREATE_UPPERSEAT_MAP = "CREATE TABLE " + TABLE_SEATMAPUPPER + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_NO+ " TEXT," + SEAT_POSITION + " TEXT," + SEATLOWER_WIDTH + " TEXT," + IS_SEATSELECTED + " TEXT" + ")";
		
		String CREATE_SEATPOSITIONAND_WIDTH_LOWER = "CREATE TABLE " + TABLE_SEATPOSITIONAND_WIDTHLOWER + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_POSITION + " TEXT," + SEATLOWER_WIDTH + " TEXT" + ")";
		
		String CREATE_SEATPOSITIONAND_WIDTH_UPPER = "CREATE TABLE " + TABLE_SEATPOSITIONAND_WIDTHUPPER + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_POSITION + " TEXT," + SEATLOWER_WIDTH + " TEXT" + ")";
		
		// Lower semi-seater layout; the upper table below repeats it column for column, so the
		// same index readers work on both.
		String CREATE_SEMISEATER_SEATSLOWER = "CREATE TABLE " + TABLE_SEMISEATERARRANGMENT_LOWER + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_NO + " TEXT,"+ SEAT_POSITION + " TEXT," + SEATLOWER_WIDTH + " TEXT," + IS_SEATSELECTED + " TEXT,"
				+ IS_LADIESSEAT + " TEXT,"+ IS_SEATSBLOCKED + " TEXT,"+ ISSEMISEATER + " TEXT,"
				+ SEATFARE + " TEXT" + ")";
		
		String CREATE_SEMISEATER_SEATS_UPPER = "CREATE TABLE " + TABLE_SEMISEATERARRANGMENT_UPPER + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_NO + " TEXT,"+ SEAT_POSITION + " TEXT," + SEATLOWER_WIDTH + " TEXT," + IS_SEATSELECTED + " TEXT,"
				+ IS_LADIESSEAT + " TEXT,"+ IS_SEATSBLOCKED + " TEXT,"+ ISSEMISEATER + " TEXT,"
				+ SEATFARE + " TEXT" + ")";
		
		String CREATE_ALL_SEMIPOSITIONDATA = "CREATE TABLE " + TABLE_ALLSEMI_POSITIONANDBLOCK_DATA + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_NO+ " TEXT,"+ SEAT_POSITION + " TEXT,"+ IS_SEATSBLOCKED + " TEXT" + ")";
		
		
		// The order is seat_no, seatposition, lower_width, is_selected, is_seat_BLOCKED,
		// IS_LADIESSEAT, isSemiseater, SEATFARE, which puts blocked at index 5 and ladies at index
		// 6 for the readers of this table.
		String CREATE_ALL_SEMISEATER = "CREATE TABLE " + TABLE_ALLSEMISEATERDATA + "(" + SEAT_MAPID + " INTEGER PRIMARY KEY,"
				+ SEAT_NO  + " TEXT,"+ SEAT_POSITION + " TEXT," + SEATLOWER_WIDTH + " TEXT,"+ IS_SEATSELECTED + " TEXT,"
				+ IS_SEATSBLOCKED + " TEXT,"+ IS_LADIESSEAT + " TEXT,"+ ISSEMISEATER + " TEXT,"+ SEATFARE + " TEXT" + ")";
		
		// Same shape as the boarding table, which lets Get_SELECTEDBUSBoarding_Name reuse the
		// index mapping of Get_BUSBoarding_Name.
		String CREATEPARTICULARBUS_BOARDING = "CREATE TABLE " + TABLEPARTICULARBUS_BOARDING + "(ID INTEGER PRIMARY KEY,"
				+ BOARDING_ID + " TEXT," + TIME + " TEXT," + LOCATION + " TEXT" + ")";

		// Fifteen tables are created in one onCreate call; none references another through a key,
		// so the order of these statements carries no meaning.
		db.execSQL(CREATE_SORTING_MAINTABLE);
		db.execSQL(CREATE_SORTING_BOARDINGPOINT);
		db.execSQL(CREATEPARTICULARBUS_BOARDING);
		db.execSQL(CREATE_SORTING_DROPINGPOINT);
		db.execSQL(CREATE_SORTING_BUSMAPPINGBOARDING);
		db.execSQL(CREATE_SORTING_BUSMAPPINGDROPING);
		db.execSQL(CREATE_ALPHABAT_HORIZ_SEATS);
		db.execSQL(CREATE_SEMISEATER_SEATSLOWER);
		db.execSQL(CREATE_SEMISEATER_SEATS_UPPER);
		db.execSQL(CREATE_ALL_SEMIPOSITIONDATA);
		db.execSQL(CREATE_ALL_SEMISEATER);
		db.execSQL(CREATE_LOWERSEAT_MAP);
		db.execSQL(CREATE_UPPERSEAT_MAP);
		db.execSQL(CREATE_SEATPOSITIONAND_WIDTH_LOWER);
		db.execSQL(CREATE_SEATPOSITIONAND_WIDTH_UPPER);
	}

	/**
	 * The helper calls this only when DATABASE_VERSION is higher than the version stored in the
	 * database file; the body does nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
	/*
	 * 
	 * All_Provider_List_SorstableMain
	 * 
	 * 
	 */

	public void ADDBUS_SORTINGMAINTABLE(String dropingpoint, String bus_name, String bus_type, String busType_Key, String arrival_time,
			String departure_time,String depature_convert, String available_seats, String route_id, String inventory_type, String price,
			String boarding_point) {
		
		// Inserts one bus-service row. The parameter order differs from the column order, so
		// values go in by column name, not position, and every value is stored as TEXT; leaving
		// out id lets SQLite assign the next rowid.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(DROPING_POINT, dropingpoint);
		values.put(DEPARTURE_TIME_CONVERTED, depature_convert);
		values.put(BOARDINGPOINT, boarding_point);
		values.put(BUSNAME, bus_name);
		values.put(BUSTYPE, bus_type);
		values.put(BUS_TYPE_KEY, busType_Key);
		values.put(ARRIVAL_TIME, arrival_time);
		values.put(DEPARTURE_TIME, departure_time);
		values.put(AVAILABLE_SEATS, available_seats);
		values.put(ROUTE_ID, route_id);
		values.put(INVENTORY_TYPE, inventory_type);
		values.put(SEAT_PRICE, price);
		
		db.insert(TABLE_SORTING_MAINTABLE, null, values);
		// Closing here closes the helper's cached connection; the next getReadableDatabase or
		// getWritableDatabase call opens it again.
		db.close();
	}
	
	public void ADDBUS_SORTINGBOARDING(String ID, String Time, String Location) {
		// Adds one entry to the full boarding list; ID becomes BOARDING_ID text at index 1, and
		// the row key at index 0 is generated.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(BOARDING_ID, ID);
		values.put(TIME, Time);
		values.put(LOCATION, Location);

		db.insert(TABLE_SORTING_BUS_BOARDING, null, values);
		db.close();
	}
	public void ADDSELECTED_BUSBOARDING(String ID, String Time, String Location) {
		// Same columns as ADDBUS_SORTINGBOARDING but written to the chosen-bus boarding table, so
		// the two lists stay separate.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(BOARDING_ID, ID);
		values.put(TIME, Time);
		values.put(LOCATION, Location);
		
		db.insert(TABLEPARTICULARBUS_BOARDING, null, values);
		db.close();
	}
	
	public void ADDBUS_SORTINGDROPING(String ID, String Time, String Location) {
		// ID lands in the DROPING_ID primary key, so Get_BUSDroping_Name later returns it from
		// index 0.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DROPING_ID, ID);
		values.put(TIME, Time);
		values.put(LOCATION, Location);

		db.insert(TABLE_SORTING_BUS_DROPING, null, values);
		db.close();
	}
	
	public void ADDBUS_BUSMAPPINGBOARDING(String ID, String BPid, String location) {
		// ID is the bus identifier that the filters compare with Boarding_Point in the main table;
		// call once for each boarding location the bus serves.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(BUS_ID, ID);
		values.put(BOARDING_ID, BPid);
		values.put(LOCATION, location);
		db.insert(TABLEMAPPING_BUSBOARDING, null, values);
		db.close();
	}
	
	public void ADDBUS_BUSMAPPINGDROPING(String ID, String DPid, String location) {
		// Same as the boarding mapping but for drop locations; the filters compare this ID with
		// DROPING_POINT in the main table.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(BUS_ID, ID);
		values.put(DROPING_ID, DPid);
		values.put(LOCATION, location);
		db.insert(TABLEMAPPING_BUSDROPING, null, values);
		db.close();
	}

	
	public ArrayList<ServiceProviderList_Model> GetALL_SERVICEPROVIDERLIST() {
		
		// Returns every main-table row as a model, in the order SQLite returns them since the
		// query has no ORDER BY; an empty table yields an empty list, not null.
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		// Logs BUS_TYPE_KEY (index 4) at error level for each row; that value is not
        		// copied into the model.
        		Log.e("value operator",cursor.getString(4));
        		// Index 5 is Bus_Name, 3 Bus_Type, 6 DEPARTURE_Time, 8 ARRIVAL_Time, 9 ROUTE_ID,
        		// 10 INVENTORY_TYPE, 11 AVAILABLE_SEATS, 12 SEAT_PRICE; Boarding_Point,
        		// DROPING_POINT and DEPARTURE_TIME_CONVERTED are not carried into the model.
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
            	
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
		return sorted_busnamearray;
		
	}
	
	
	public ArrayList<String> Get_OPERATORLIST_Name() {
		// Returns Bus_Name (index 5) of each row, one entry per row, so an operator with three
		// services appears three times and callers that need unique names must remove repeats.
		ArrayList<String> value = new ArrayList<String>();
		
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);
		
        if (cursor.moveToFirst()) {
            do {
            	value.add(cursor.getString(5));
          
                
            } while (cursor.moveToNext());
        }
        db.close();
		return value;
		
	}
	
	
	public ArrayList<String> Get_BUSTYPELIST_Name() {
		// Returns Bus_Type (index 3) of each row with the same one-entry-per-row rule, so repeated
		// types stay repeated.
		ArrayList<String> value = new ArrayList<String>();
		
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);
		
        if (cursor.moveToFirst()) {
            do {
            	value.add(cursor.getString(3));
          
                
            } while (cursor.moveToNext());
        }
        db.close();
		return value;
		
	}	
	
	public ArrayList<ServiceProviderList_Model> Get_BUSBoarding_Name() {
		// Index 1 is BOARDING_ID, 3 LOCATION (stored as the boarding name) and 2 TIME, following
		// the user_BusSorting_Boarding column order.
		ArrayList<ServiceProviderList_Model> value = new ArrayList<ServiceProviderList_Model>();
		
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_BUS_BOARDING;
		Cursor cursor = db.rawQuery(selectQuery, null);
		
        if (cursor.moveToFirst()) {
            do {
            	ServiceProviderList_Model mdl = new ServiceProviderList_Model();
            	mdl.setBoarding_id(cursor.getString(1));
            	mdl.setBoarding_name(cursor.getString(3));
            	mdl.setBoarding_time(cursor.getString(2));
            	value.add(mdl);
          
                
            } while (cursor.moveToNext());
        }
        db.close();
		return value;
		
	}
	
public ArrayList<ServiceProviderList_Model> Get_SELECTEDBUSBoarding_Name() {
		
		// Reads the chosen-bus boarding table with the same index mapping as Get_BUSBoarding_Name,
		// since both tables share one layout.
		ArrayList<ServiceProviderList_Model> value = new ArrayList<ServiceProviderList_Model>();
		
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLEPARTICULARBUS_BOARDING;
		Cursor cursor = db.rawQuery(selectQuery, null);
		
        if (cursor.moveToFirst()) {
            do {
            	ServiceProviderList_Model mdl = new ServiceProviderList_Model();
            	mdl.setBoarding_id(cursor.getString(1));
            	mdl.setBoarding_name(cursor.getString(3));
            	mdl.setBoarding_time(cursor.getString(2));
            	value.add(mdl);
          
                
            } while (cursor.moveToNext());
        }
        db.close();
		return value;
		
	}
	
public ArrayList<ServiceProviderList_Model> Get_BUSDroping_Name() {
		
		// Index 0 is the DROPING_ID key and index 2 the LOCATION, used as the dropping name; TIME
		// at index 1 is not read.
		ArrayList<ServiceProviderList_Model> value = new ArrayList<ServiceProviderList_Model>();
		
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_BUS_DROPING;
		Cursor cursor = db.rawQuery(selectQuery, null);
		
        if (cursor.moveToFirst()) {
            do {
            	ServiceProviderList_Model mdl = new ServiceProviderList_Model();
            	mdl.setDroping_id(cursor.getString(0));
            	mdl.setDroping_name(cursor.getString(2));
            	value.add(mdl);
          
                 
            } while (cursor.moveToNext());
        }
        db.close();
		return value;
		
	}
	
	
	
	
/*
 * 
 * Get single filter value
 * 
 * 
 */

	public ArrayList<ServiceProviderList_Model> Get_DROPING_SORTEDDATA(String Query)
	{
		// Query is pasted unquoted after LOCATION =, so the caller must pass a complete SQL
		// literal such as a string with its own single quotes; an unquoted word would be read as a
		// column name.
		db = this.getReadableDatabase();

		// The subquery lists the BUS_IDs mapped to that location in the dropping mapping table,
		// and a main row is kept when its DROPING_POINT value is one of them.
		String selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE  ( " + DROPING_POINT + " IN  (  SELECT " + BUS_ID + " FROM "
				+ TABLEMAPPING_BUSDROPING + " WHERE LOCATION = " + Query + "))";
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
		if (cursor.moveToFirst()) {
			do {
				ServiceProviderList_Model data = new ServiceProviderList_Model();
				// Row-to-model mapping is the same fixed-index copy used by every main-table query
				// in this class.
				Log.e("value", cursor.getString(4));
				data.setOperatorName(cursor.getString(5));
				data.setBusType(cursor.getString(3));
				data.setDeparture_time(cursor.getString(6));
				data.setArival_time(cursor.getString(8));
				data.setRouteid(cursor.getString(9));
				data.setInventory_type(cursor.getString(10));
				data.setAvailable_seats(cursor.getString(11));
				data.setPrice(cursor.getString(12));
				sorted_busnamearray.add(data);
			} while (cursor.moveToNext());
		}
		db.close();
		return sorted_busnamearray;

	}
	
	public ArrayList<ServiceProviderList_Model> Get_Single_FilterDeparture(String start, String end)
	{
		// start and end are inserted as given, so start 600 and end 1200 give
		// DEPARTURE_TIME_CONVERTED BETWEEN 600 AND 1200; BETWEEN includes both ends, and start
		// greater than end matches no rows.
		db = this.getReadableDatabase();
		
		String selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end;
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
        
		return sorted_busnamearray;

	}
	
	public ArrayList<ServiceProviderList_Model> Get_BOARDING_SORTEDDATA(String Query)
	{
		// Same pattern as the dropping filter, but the subquery uses the boarding mapping table
		// and its result is compared with Boarding_Point.
		db = this.getReadableDatabase();
		
		String selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE  ( " + BOARDINGPOINT + " IN  (  SELECT " + BUS_ID + " FROM "
				+ TABLEMAPPING_BUSBOARDING + " WHERE LOCATION = " + Query + "))";
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
		return sorted_busnamearray;
		
	}
	
	
	
	public ArrayList<ServiceProviderList_Model> Get_BUSNAME_SORTEDDATA(String Query)
	{
		// Query is the inside of an IN list, already quoted and comma-separated, for example
		// 'A','B'; an empty Query produces IN (), which SQLite accepts and which matches no rows.
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE " + BUSNAME + " IN (" + Query + ")";
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
		return sorted_busnamearray;
		
	}
	
	public ArrayList<ServiceProviderList_Model> Get_BUSTYPE_SORTEDDATA(String Query)
	{
		// Unlike the other filters, this one checks for an empty Query first and returns null
		// instead of a list, so callers must test the result for null.
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
		db = this.getReadableDatabase();
		
		if (!Query.equals("")) {
			// Matches on BUS_TYPE_KEY rather than Bus_Type, so Query must hold key values like
			// those passed as busType_Key to ADDBUS_SORTINGMAINTABLE.
			String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE " + BUS_TYPE_KEY + " IN (" + Query
					+ ")";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					ServiceProviderList_Model data = new ServiceProviderList_Model();
					Log.e("value", cursor.getString(4));
					data.setOperatorName(cursor.getString(5));
					data.setBusType(cursor.getString(3));
					data.setDeparture_time(cursor.getString(6));
					data.setArival_time(cursor.getString(8));
					data.setRouteid(cursor.getString(9));
					data.setInventory_type(cursor.getString(10));
					data.setAvailable_seats(cursor.getString(11));
					data.setPrice(cursor.getString(12));
					sorted_busnamearray.add(data);
				} while (cursor.moveToNext());
			}

			db.close();

		} else {
			// null, not an empty list, is the result when no bus type was chosen.
			sorted_busnamearray = null;
		}
		
		return sorted_busnamearray;
		
	}
	
	
	public ArrayList<ServiceProviderList_Model> Get_COMBO_NAMEANDTYPE(String Filtertype1, String Filtertype2, String filterstr1, String filterstr2)
	{
		// Filtertype1 and Filtertype2 are column names pasted into the SQL, so they must be real
		// main-table columns such as Bus_Name or BUS_TYPE_KEY; each list is matched directly
		// against its own column and a row must pass both.
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE " + Filtertype1 + " IN (" + filterstr1 + ") AND "+Filtertype2+" IN ("+filterstr2+")";
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
        		
            } while (cursor.moveToNext());
        }
        db.close();
		return sorted_busnamearray;

	}
	
	//two dynamic filter
	public ArrayList<ServiceProviderList_Model> Get_2Combo_WithFilterDeparture(String start, String end, String Filtertype1, String filterstr, int bustypecount)
	{
		// Combines the departure range with one more filter given by a column name and its IN
		// list.
		db = this.getReadableDatabase();
		
		String mappingtable = "";
		
		// Any Filtertype1 other than Boarding_Point selects the dropping mapping table, including
		// Bus_Name and BUS_TYPE_KEY, but for those two the mapping table does not appear in the
		// query.
		if (Filtertype1.equals(BOARDINGPOINT)) {
			mappingtable = TABLEMAPPING_BUSBOARDING;
		} else
		{
			mappingtable = TABLEMAPPING_BUSDROPING;
		}
		
		
		if (Filtertype1.equals(BUSNAME)) 
		{
			Filtertype1 = BUSNAME;	
		}
		
		if (Filtertype1.equals(BUS_TYPE_KEY)) 
		{
			Filtertype1 = BUS_TYPE_KEY;	
		}
		
		String selectQuery = "";
		// Bus_Name and BUS_TYPE_KEY are matched directly against filterstr; any other column is
		// handled as a location filter, so Filtertype1 DROPING_POINT with filterstr 'P','Q' keeps
		// rows whose DROPING_POINT is a BUS_ID mapped to P or Q.
		if (Filtertype1.equals(BUSNAME)) 
		{
			selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end + " AND "+Filtertype1+" IN ("+filterstr+")";
			
		}else if (Filtertype1.equals(BUS_TYPE_KEY)) 
		{
			selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end + " AND "+Filtertype1+" IN ("+filterstr+")";
			
		}
		else{
			selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end + " AND "+Filtertype1+" IN (SELECT "+BUS_ID+" FROM "+mappingtable+" WHERE LOCATION IN ("+filterstr+"))";
		}
		
		
		// The query runs on the range plus that one filter; rows outside either are dropped.
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
		return sorted_busnamearray;
		
	}
	
	//three dynamic filter
	public ArrayList<ServiceProviderList_Model> Get_3Combo_WithFilterDeparture(String start, String end, String Filtertype1, String filterstr1,String Filtertype2, String filterstr2)
	{
		// Builds a query for only one pairing: Filtertype1 must be the text Bus_Name and
		// Filtertype2 the text BUS_TYPE_KEY, compared here as string literals equal to the BUSNAME
		// and BUS_TYPE_KEY constants.
		db = this.getReadableDatabase();

		
		if (Filtertype1.equals("Bus_Name")) {
			Filtertype1 = BUSNAME;	
		}
		
		if (Filtertype2.equals("BUS_TYPE_KEY")) 
		{
			Filtertype2 = BUS_TYPE_KEY;	
		}
		
		String selectQuery = "";
		if (Filtertype1.equals("Bus_Name")) {
			if (Filtertype2.equals("BUS_TYPE_KEY")) {
				selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end + " AND "+Filtertype1+" IN ("+filterstr1+") AND "+Filtertype2+" IN ("+filterstr2+")";
				
			}
			
		}
		
		// Logs the built SQL, which is empty when the pairing did not match.
		Log.e("Query", ""+selectQuery);
		
		// Any other pairing leaves selectQuery empty, and the method closes the handle and returns
		// an empty list without running a query.
		if (selectQuery.equals("")) {
			ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
			db.close();
			return sorted_busnamearray;
		} else {

			Cursor cursor = db.rawQuery(selectQuery, null);
			ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
			if (cursor.moveToFirst()) {
				do {
					ServiceProviderList_Model data = new ServiceProviderList_Model();
					Log.e("value", cursor.getString(4));
					data.setOperatorName(cursor.getString(5));
					data.setBusType(cursor.getString(3));
					data.setDeparture_time(cursor.getString(6));
					data.setArival_time(cursor.getString(8));
					data.setRouteid(cursor.getString(9));
					data.setInventory_type(cursor.getString(10));
					data.setAvailable_seats(cursor.getString(11));
					data.setPrice(cursor.getString(12));
					sorted_busnamearray.add(data);
				} while (cursor.moveToNext());
			}

			db.close();

			return sorted_busnamearray;
		}
		
	}
	
	public ArrayList<ServiceProviderList_Model> Get_3Combo_BNORBT_DPWithFilterDeparture(String start, String end, String Filtertype1, String filterstr1,String Filtertype2, String filterstr2)
	{
		// Filtertype1 is Bus_Name or BUS_TYPE_KEY, matched directly, and Filtertype2 is a location
		// column handled through a mapping table.
		db = this.getReadableDatabase();
		
		String mappingtable2 = "";
		
		// Filtertype2 picks the mapping table: Boarding_Point gives the boarding mapping and
		// DROPING_POINT the dropping one; any other value leaves mappingtable2 empty and the SQL
		// names no table, so rawQuery throws.
		if (Filtertype2.equals(BOARDINGPOINT)) 
		{
			mappingtable2 = TABLEMAPPING_BUSBOARDING;	
		}
		if (Filtertype2.equals(DROPING_POINT)) 
		{
			mappingtable2 = TABLEMAPPING_BUSDROPING;	
		}
		
		if (Filtertype1.equals(BUSNAME)) 
		{
			Filtertype1 = BUSNAME;	
		}
		
		if (Filtertype1.equals(BUS_TYPE_KEY)) 
		{
			Filtertype1 = BUS_TYPE_KEY;	
		}
		
		String selectQuery = "";
		// Both branches build the same clause order: departure range, then the location subquery
		// on Filtertype2, then Filtertype1 IN filterstr1.
		if (Filtertype1.endsWith(BUS_TYPE_KEY)) 
		{
			selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end + " AND "+Filtertype2+" IN (SELECT "+BUS_ID+" FROM "+mappingtable2+" WHERE LOCATION IN ("+filterstr2+")) AND "+Filtertype1+" IN ("+filterstr1+")";
			
		}else
		{
			selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end + " AND "+Filtertype2+" IN (SELECT "+BUS_ID+" FROM "+mappingtable2+" WHERE LOCATION IN ("+filterstr2+")) AND "+Filtertype1+" IN ("+filterstr1+")";
		}
		
		Log.e("Query", ""+selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
		return sorted_busnamearray;
		
	}
	
	public ArrayList<ServiceProviderList_Model> Get_3ComboBP_DPWithFilterDeparture(String start, String end,String Filtertype1, String filterstr1 , String Filtertype2, String filterstr2)
	{
		// Expects Filtertype1 Boarding_Point and Filtertype2 DROPING_POINT; a row must belong to a
		// bus mapped to a chosen boarding location and also to a bus mapped to a chosen dropping
		// location, all within the departure range.
		db = this.getReadableDatabase();
		String mappingtable1 = "";
		String mappingtable2 = "";
		
		// Only these exact names set a table, so the parameters must not be swapped; with swapped
		// names both table names stay empty and the SQL does not parse.
		if (Filtertype1.equals(BOARDINGPOINT)) {
			mappingtable1 = TABLEMAPPING_BUSBOARDING;
		}
		
		if (Filtertype2.equals(DROPING_POINT)) {
			mappingtable2 = TABLEMAPPING_BUSDROPING;
		}
		
		String selectQuery = "";
		 selectQuery = "SELECT * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end + " AND "+Filtertype1+" IN (SELECT "+BUS_ID+" FROM "+mappingtable1+" WHERE LOCATION IN ("+filterstr1+")) AND "+Filtertype2+" IN (SELECT "+BUS_ID+" FROM "+mappingtable2+" WHERE LOCATION IN ("+filterstr2+"))";
		
		Log.e("Query", ""+selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
		return sorted_busnamearray;
		
	}
	
	public ArrayList<ServiceProviderList_Model> GET_COMBO_SORTEDDATA_ForTwoFilter(String Filtertype1, String Filtertype2 , String filterstr1, String filterstr2)
	{
		// Filtertype1 is matched directly against filterstr1, with no departure range; Filtertype2
		// is a location column resolved through a mapping table.
		db = this.getReadableDatabase();
		
		if (Filtertype1.equals(BOARDINGPOINT)) {
			
		}
		String mappingtable = "";
		
		// DROPING_POINT uses the dropping mapping; any other Filtertype2, including
		// Boarding_Point, uses the boarding mapping.
		if (Filtertype2.equals(DROPING_POINT)) {
			mappingtable = TABLEMAPPING_BUSDROPING;
		}else{
			mappingtable = TABLEMAPPING_BUSBOARDING;
		}
		
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+Filtertype1+" IN ("+filterstr1+") AND "+Filtertype2+ " IN ( SELECT "+BUS_ID+" FROM "+mappingtable+" WHERE LOCATION IN ("+filterstr2+"))";
		
		Log.e("selectQuery", ""+selectQuery);
		
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        
        db.close();
		return sorted_busnamearray;
		
	}
	
	
	
public ArrayList<ServiceProviderList_Model> Get_COMBO_BOARDINGANDDROPING(String Filtertype1, String Filtertype2 , String filterstr1, String filterstr2)
{
	// Each filter type picks its table on its own: the first gets the boarding mapping for
	// Boarding_Point and otherwise the dropping one, the second gets the dropping mapping for
	// DROPING_POINT and otherwise the boarding one, so passing the two columns in either order
	// still pairs each with its own mapping.
	String mappingtable1 = "";
	String mappingtable2 = "";
	
	if (Filtertype1.equals(BOARDINGPOINT)) {
		mappingtable1 = TABLEMAPPING_BUSBOARDING;
	}else{
		mappingtable1 = TABLEMAPPING_BUSDROPING;
	}
	
	if (Filtertype2.equals(DROPING_POINT)) {
		mappingtable2 = TABLEMAPPING_BUSDROPING;
	}else{
		mappingtable2 = TABLEMAPPING_BUSBOARDING;
	}
		
		db = this.getReadableDatabase();
		// Both location subqueries must match and no departure range is applied; an empty list in
		// either IN makes the result empty.
		String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+Filtertype1+" IN ( SELECT "+BUS_ID+" FROM "+mappingtable1+" WHERE LOCATION IN ("+filterstr1+")) AND "+Filtertype2+ " IN ( SELECT "+BUS_ID+" FROM "+mappingtable2+" WHERE LOCATION IN ("+filterstr2+"))";
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
        if (cursor.moveToFirst()) {
            do {
        		ServiceProviderList_Model data = new ServiceProviderList_Model();
        		Log.e("value",cursor.getString(4));
        		data.setOperatorName(cursor.getString(5));
        		data.setBusType(cursor.getString(3));
        		data.setDeparture_time(cursor.getString(6));
        		data.setArival_time(cursor.getString(8));
        		data.setRouteid(cursor.getString(9));
        		data.setInventory_type(cursor.getString(10));
        		data.setAvailable_seats(cursor.getString(11));
        		data.setPrice(cursor.getString(12));
        		sorted_busnamearray.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
		return sorted_busnamearray;
		
	}

public ArrayList<ServiceProviderList_Model> Get_COMBO_3_NAMEORTYPEAndBPDP(String Filtertype1, String Filtertype2 , String Filtertype3,  String filterstr1, String filterstr2, String filterstr3)
{
	// Filtertype1 is Bus_Name or BUS_TYPE_KEY, matched directly; Filtertype2 must be
	// Boarding_Point and Filtertype3 DROPING_POINT, since only those exact values set their
	// mapping tables.
	db = this.getReadableDatabase();
	String mappingtable2 = "";
	String mappingtable3 = "";
	
	if (Filtertype1.equals(BUSNAME)) {
		Filtertype1 = BUSNAME;
	}
	
	if (Filtertype1.equals(BUS_TYPE_KEY)) {
		Filtertype1 = BUS_TYPE_KEY;
	}
	
	
	
	if (Filtertype2.equals(BOARDINGPOINT)) {
		mappingtable2 = TABLEMAPPING_BUSBOARDING;
	}	
	if (Filtertype3.equals(DROPING_POINT)) {
		mappingtable3 = TABLEMAPPING_BUSDROPING;
	}
	
	
	String selectQuery = "";
	// Both branches give the same SQL: one direct list filter followed by two location subqueries,
	// all joined by AND and with no departure range.
	if (Filtertype1.equals(BUS_TYPE_KEY)) {
		selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+Filtertype1+" IN ("+filterstr1+") AND "+Filtertype2+ " IN ( SELECT "+BUS_ID+" FROM "+mappingtable2+" WHERE LOCATION IN ("+filterstr2+")) AND "+Filtertype3+ " IN ( SELECT "+BUS_ID+" FROM "+mappingtable3+" WHERE LOCATION IN ("+filterstr3+"))";
	}
	 else{
		selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+Filtertype1+" IN ("+filterstr1+") AND "+Filtertype2+ " IN ( SELECT "+BUS_ID+" FROM "+mappingtable2+" WHERE LOCATION IN ("+filterstr2+")) AND "+Filtertype3+ " IN ( SELECT "+BUS_ID+" FROM "+mappingtable3+" WHERE LOCATION IN ("+filterstr3+"))";
	}
	
	Log.e("selectQuery", ""+selectQuery);
	
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
    if (cursor.moveToFirst()) {
        do {
    		ServiceProviderList_Model data = new ServiceProviderList_Model();
    		Log.e("value",cursor.getString(4));
    		data.setOperatorName(cursor.getString(5));
    		data.setBusType(cursor.getString(3));
    		data.setDeparture_time(cursor.getString(6));
    		data.setArival_time(cursor.getString(8));
    		data.setRouteid(cursor.getString(9));
    		data.setInventory_type(cursor.getString(10));
    		data.setAvailable_seats(cursor.getString(11));
    		data.setPrice(cursor.getString(12));
    		sorted_busnamearray.add(data);
        } while (cursor.moveToNext());
    }
    db.close();
	return sorted_busnamearray;
	
}

public ArrayList<ServiceProviderList_Model> Get_COMBO_3_NAMEAndTYPEAndBPorDP(String Filtertype1, String Filtertype2 , String Filtertype3,  String filterstr1, String filterstr2, String filterstr3)
{
	// Two direct list filters, Filtertype1 and Filtertype2 (normally Bus_Name and BUS_TYPE_KEY),
	// plus one location filter on Filtertype3, with no departure range.
	db = this.getReadableDatabase();
	
	if (Filtertype1.equals(BUSNAME)) {
		Filtertype1 = BUSNAME;
	}
	
	if (Filtertype2.equals(BUS_TYPE_KEY)) {
		Filtertype2 = BUS_TYPE_KEY;
	}
	
	String mappingtable3 = "";
	
	// DROPING_POINT uses the dropping mapping; any other Filtertype3 uses the boarding mapping.
	if (Filtertype3.equals(DROPING_POINT)) {
		mappingtable3 = TABLEMAPPING_BUSDROPING;
	}else{
		mappingtable3 = TABLEMAPPING_BUSBOARDING;
	}
	
	String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+Filtertype1+" IN ("+filterstr1+") AND "+Filtertype2+ " IN ("+filterstr2+") AND "+Filtertype3+ " IN ( SELECT "+BUS_ID+" FROM "+mappingtable3+" WHERE LOCATION IN ("+filterstr3+"))";
	
	Log.e("selectQuery", selectQuery);
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
    if (cursor.moveToFirst()) {
        do {
    		ServiceProviderList_Model data = new ServiceProviderList_Model();
    		Log.e("value",cursor.getString(4));
    		data.setOperatorName(cursor.getString(5));
    		data.setBusType(cursor.getString(3));
    		data.setDeparture_time(cursor.getString(6));
    		data.setArival_time(cursor.getString(8));
    		data.setRouteid(cursor.getString(9));
    		data.setInventory_type(cursor.getString(10));
    		data.setAvailable_seats(cursor.getString(11));
    		data.setPrice(cursor.getString(12));
    		sorted_busnamearray.add(data);
        } while (cursor.moveToNext());
    }
    db.close();
	return sorted_busnamearray;
	
}
	
public ArrayList<ServiceProviderList_Model> Get_COMBO_4_NAMEAndTYPEAndBPAndDP(String Filtertype1, String Filtertype2 , String Filtertype3, String Filtertype4, String filterstr1, String filterstr2, String filterstr3 ,String filterstr4)
{
	// No departure range here; all four filters must match: Filtertype1 and Filtertype2 as direct
	// lists, Filtertype3 as Boarding_Point and Filtertype4 as DROPING_POINT through their mapping
	// tables.
	db = this.getReadableDatabase();
	String mappingtable3 = "";
	String mappingtable4 = "";
	
	if (Filtertype1.equals(BUSNAME)) {
		Filtertype1 = BUSNAME;
	}
	
	if (Filtertype2.equals(BUS_TYPE_KEY)) {
		Filtertype2 = BUS_TYPE_KEY;
	}
	
	
	// Only the exact names DROPING_POINT for Filtertype4 and Boarding_Point for Filtertype3 set a
	// table, so the order of these two parameters is fixed.
	if (Filtertype4.equals(DROPING_POINT)) {
		mappingtable4 = TABLEMAPPING_BUSDROPING;
	}
	if (Filtertype3.equals(BOARDINGPOINT)) {
		mappingtable3 = TABLEMAPPING_BUSBOARDING;
	}
	
	String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+Filtertype1+" IN ("+filterstr1+") AND "+Filtertype2+ " IN ("+filterstr2+") AND "+Filtertype3+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable3+" WHERE LOCATION IN ("+filterstr3+")) AND "+Filtertype4+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable4+" WHERE LOCATION IN ("+filterstr4+"))";
	
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
    if (cursor.moveToFirst()) {
        do {
    		ServiceProviderList_Model data = new ServiceProviderList_Model();
    		Log.e("value",cursor.getString(4));
    		data.setOperatorName(cursor.getString(5));
    		data.setBusType(cursor.getString(3));
    		data.setDeparture_time(cursor.getString(6));
    		data.setArival_time(cursor.getString(8));
    		data.setRouteid(cursor.getString(9));
    		data.setInventory_type(cursor.getString(10));
    		data.setAvailable_seats(cursor.getString(11));
    		data.setPrice(cursor.getString(12));
    		sorted_busnamearray.add(data);
        } while (cursor.moveToNext());
    }
    db.close();
	return sorted_busnamearray;
	
}

public ArrayList<ServiceProviderList_Model> Get_COMBO_4_NAMEAndTYPEAndBPORDP(String start , String end,String Filtertype2 , String Filtertype3, String Filtertype4, String filterstr2, String filterstr3 ,String filterstr4)
{
	// The departure range comes first, then two direct list filters on Filtertype2 and
	// Filtertype3, then one location filter on Filtertype4; the parameters are numbered from 2.
	db = this.getReadableDatabase();
	
	if (Filtertype2.equals(BUSNAME)) {
		Filtertype2 = BUSNAME;
	}
	
	if (Filtertype3.equals(BUS_TYPE_KEY)) {
		Filtertype3 = BUS_TYPE_KEY;
	}
	
	String mappingtable4 = "";
	
	// DROPING_POINT uses the dropping mapping; any other Filtertype4 uses the boarding mapping.
	if (Filtertype4.equals(DROPING_POINT)) {
		mappingtable4 = TABLEMAPPING_BUSDROPING;
	}else{
		mappingtable4 = TABLEMAPPING_BUSBOARDING;
	}
	
	
	String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end+ " AND "+Filtertype2+" IN ("+filterstr2+") AND "+Filtertype3+ " IN ("+filterstr3+") AND "+Filtertype4+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable4+" WHERE LOCATION IN ("+filterstr4+"))";
	
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
    if (cursor.moveToFirst()) {
        do {
    		ServiceProviderList_Model data = new ServiceProviderList_Model();
    		Log.e("value",cursor.getString(4));
    		data.setOperatorName(cursor.getString(5));
    		data.setBusType(cursor.getString(3));
    		data.setDeparture_time(cursor.getString(6));
    		data.setArival_time(cursor.getString(8));
    		data.setRouteid(cursor.getString(9));
    		data.setInventory_type(cursor.getString(10));
    		data.setAvailable_seats(cursor.getString(11));
    		data.setPrice(cursor.getString(12));
    		sorted_busnamearray.add(data);
        } while (cursor.moveToNext());
    }
    db.close();
	return sorted_busnamearray;
	
}

public ArrayList<ServiceProviderList_Model> Get_COMBO_4_NAMEORTYPEAndBP_DP(String start , String end,String Filtertype2 , String Filtertype3, String Filtertype4, String filterstr2, String filterstr3 ,String filterstr4)
{
	// The departure range, one direct list filter on Filtertype2 (Bus_Name or BUS_TYPE_KEY), and
	// boarding and dropping location filters on Filtertype3 and Filtertype4, whose names must be
	// Boarding_Point and DROPING_POINT.
	db = this.getReadableDatabase();
	String mappingtable3 = "";
	String mappingtable4 = "";
	
	if (Filtertype2.equals(BUSNAME)) {
		Filtertype2 = BUSNAME;
	}
	
	if (Filtertype2.equals(BUS_TYPE_KEY)) {
		Filtertype2 = BUS_TYPE_KEY;
	}
	
	if (Filtertype3.equals(BOARDINGPOINT)) {
		mappingtable3 = TABLEMAPPING_BUSBOARDING;
	}	
	
	if (Filtertype4.equals(DROPING_POINT)) {
		mappingtable4 = TABLEMAPPING_BUSDROPING;
	}
	
	
	String selectQuery = "";
	// Both branches give the same SQL, so the choice of Bus_Name or BUS_TYPE_KEY only changes the
	// column named in the direct filter.
	if (Filtertype2.equals(BUS_TYPE_KEY)) {
		selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end+ " AND "+Filtertype2+" IN ("+filterstr2+") AND "+Filtertype3+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable3+" WHERE LOCATION IN ("+filterstr3+")) AND "+Filtertype4+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable4+" WHERE LOCATION IN ("+filterstr4+"))";
	} else {
		 selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end+ " AND "+Filtertype2+" IN ("+filterstr2+") AND "+Filtertype3+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable3+" WHERE LOCATION IN ("+filterstr3+")) AND "+Filtertype4+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable4+" WHERE LOCATION IN ("+filterstr4+"))";
	}
	
	
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
    if (cursor.moveToFirst()) {
        do {
    		ServiceProviderList_Model data = new ServiceProviderList_Model();
    		Log.e("value",cursor.getString(4));
    		data.setOperatorName(cursor.getString(5));
    		data.setBusType(cursor.getString(3));
    		data.setDeparture_time(cursor.getString(6));
    		data.setArival_time(cursor.getString(8));
    		data.setRouteid(cursor.getString(9));
    		data.setInventory_type(cursor.getString(10));
    		data.setAvailable_seats(cursor.getString(11));
    		data.setPrice(cursor.getString(12));
    		sorted_busnamearray.add(data);
        } while (cursor.moveToNext());
    }
    db.close();
	return sorted_busnamearray;
	
}

public ArrayList<ServiceProviderList_Model> Get_COMBO_5_filter(String start , String end ,String Filtertype1,String Filtertype2 , String Filtertype3, String Filtertype4, String filterstr1,String filterstr2, String filterstr3 ,String filterstr4)
{
	// Applies all five filters together: the departure range, Bus_Name and BUS_TYPE_KEY lists, and
	// boarding and dropping subqueries, joined by AND; an empty IN list in any of them leaves no
	// rows.
	db = this.getReadableDatabase();
	String mappingtable3 = "";
	String mappingtable4 = "";
	
	if (Filtertype1.equals(BUSNAME)) {
		Filtertype1 = BUSNAME;
	}
	
	if (Filtertype2.equals(BUS_TYPE_KEY)) {
		Filtertype2 = BUS_TYPE_KEY;
	}
	
	if (Filtertype4.equals(DROPING_POINT)) {
		mappingtable4 = TABLEMAPPING_BUSDROPING;
	}
	if (Filtertype3.equals(BOARDINGPOINT)) {
		mappingtable3 = TABLEMAPPING_BUSBOARDING;
	}
	
	// Filtertype3 must be Boarding_Point and Filtertype4 DROPING_POINT, since the mapping table
	// names are set only for those values.
	String selectQuery = "SELECT  * FROM " + TABLE_SORTING_MAINTABLE + " WHERE "+DEPARTURE_TIME_CONVERTED+" BETWEEN " + start + " AND " + end+ " AND "+Filtertype1+" IN ("+filterstr1+") AND "+Filtertype2+" IN ("+filterstr2+") AND "+Filtertype3+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable3+" WHERE LOCATION IN ("+filterstr3+")) AND "+Filtertype4+ " IN (SELECT "+BUS_ID+" FROM "+mappingtable4+" WHERE LOCATION IN ("+filterstr4+"))";
	
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<ServiceProviderList_Model> sorted_busnamearray = new ArrayList<ServiceProviderList_Model>();
    if (cursor.moveToFirst()) {
        do {
    		ServiceProviderList_Model data = new ServiceProviderList_Model();
    		Log.e("value",cursor.getString(4));
    		data.setOperatorName(cursor.getString(5));
    		data.setBusType(cursor.getString(3));
    		data.setDeparture_time(cursor.getString(6));
    		data.setArival_time(cursor.getString(8));
    		data.setRouteid(cursor.getString(9));
    		data.setInventory_type(cursor.getString(10));
    		data.setAvailable_seats(cursor.getString(11));
    		data.setPrice(cursor.getString(12));
    		sorted_busnamearray.add(data);
        } while (cursor.moveToNext());
    }
    db.close();
	return sorted_busnamearray;
	
}


//   SEMI ALL SEATER

/*
 *
 * Add All Semiseater Vertical Horizontal Data
 *
 */


	public void ADDSEATS_ALLSEMISEATER_MAINTABLE(String seatposition, String width, String issemiseater, String seat_no,
			String is_seatbook, String isladiesseat, String totalfare)
	{
		// Adds one seat to the all-semi-seater table with is_selected starting at "false";
		// is_seatbook goes into is_seat_BLOCKED, which is index 5 in this table and is what
		// GET_AVAILABLESEATS_ALLSEMISEATER returns.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(SEAT_POSITION, seatposition);
		values.put(SEAT_NO, seat_no);
		values.put(SEATLOWER_WIDTH, width);
		values.put(ISSEMISEATER, issemiseater);
		values.put(IS_SEATSELECTED, "false");
		values.put(IS_SEATSBLOCKED, is_seatbook);
		values.put(IS_LADIESSEAT, isladiesseat);
		values.put(SEATFARE, totalfare);
		
		db.insert(TABLE_ALLSEMISEATERDATA, null, values);
		db.close();
	}


	public String GET_AVAILABLESEATS_ALLSEMISEATER(String position)
	{
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		String isAVAILABLE = "false";
		db = this.getReadableDatabase();
		// position is pasted unquoted, so a value of 12 gives seatposition = 12; with no matching
		// row the default "false" is returned, and with several matches the last row read wins.
		String selectQuery = "SELECT  * FROM " + TABLE_ALLSEMISEATERDATA + " WHERE "+SEAT_POSITION+" = "+position;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				// Index 5 here is is_seat_BLOCKED, so the result is whatever blocked text the
				// caller stored with ADDSEATS_ALLSEMISEATER_MAINTABLE.
				isAVAILABLE = cursor.getString(5);
			} while (cursor.moveToNext());
		}
		db.close();

		return isAVAILABLE;

	}

	public String ISLADIES_ALLSEMISEATER(String position)
	{
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		String isLAdiesseat = "false";
		db = this.getReadableDatabase();
		// Same lookup by position as the blocked check; the default is "false" when no row
		// matches.
		String selectQuery = "SELECT  * FROM " + TABLE_ALLSEMISEATERDATA + " WHERE "+SEAT_POSITION+" = "+position;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				// Index 6 in this table is IS_LADIESSEAT, unlike the lower/upper semi-seater
				// tables where index 6 is the blocked flag.
				isLAdiesseat = cursor.getString(6);
			} while (cursor.moveToNext());
		}
		db.close();

		return isLAdiesseat;

	}

	public void UPDATE_ISSELECTED_ALLSEMISEAT(String seatposition, String is_selected)
	{
		// Sets is_selected on every row whose seatposition equals the given value, so seats
		// sharing a position change together; a position with no row leaves the table unchanged.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_SEATSELECTED, is_selected);


		db.update(TABLE_ALLSEMISEATERDATA, values, SEAT_POSITION + "=" + seatposition, null);

	}


	public String GETISSELECTED_ALLSEMISEAT(String position)
	{
		// Returns is_selected (index 4) of the last row at that position, or an empty string, not
		// "false", when no row matches.
		String isSelected = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_ALLSEMISEATERDATA + " WHERE "+SEAT_POSITION+" = "+position;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				isSelected = cursor.getString(4);
			} while (cursor.moveToNext());
		}
		db.close();
		return isSelected;

	}

	public String GETALLSEATNO_ALLSEMISEAT()
	{
		// Collects seat numbers of selected rows by prepending, so seats read as 3 then 7 give
		// "7,3," with a trailing comma, and no selected seat gives an empty string.
		String selected_seat = "";

		db = this.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_ALLSEMISEATERDATA;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(4).equals("true")) {
					String value = (cursor.getString(1));
					selected_seat = value + "," + selected_seat;
				}
			} while (cursor.moveToNext());
		}
		return selected_seat;
	}


	public String GETALLSEATPRICE_ALLSEMISEAT()
	{
		// Sums SEATFARE of selected rows as int, read by column name; fares "450" and "500" give
		// "950", and no selection gives "0".
		int selected_seatprice = 0;

		db = this.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_ALLSEMISEATERDATA;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(4).equals("true")) {
					int value = (cursor.getInt(cursor.getColumnIndex(SEATFARE)));
					selected_seatprice = selected_seatprice + value;
				}
			} while (cursor.moveToNext());
		}
		return "" + selected_seatprice;
	}


	/*
	*
	*SEMISEATER USABLE FUNCTION IN SEATSELECTION (ALL)
	*
	*/

	public void ADDSEATS_SEMISEATERDATA_Lower(String seatposition, String width, String issemiseater, String isladiesseat,
			String isseatavail, String seat_no, String seatPrice) {
		
		// Adds one lower-deck seat with is_selected "false"; isseatavail goes into is_seat_BLOCKED
		// at index 6, the value returned by isAvail_Vert_HoriLOWER and
		// GET_AVAILABLESEATS_MIXEDSEMISEATERLower.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(SEAT_NO, seat_no);
		values.put(SEAT_POSITION, seatposition);
		values.put(SEATLOWER_WIDTH, width);
		values.put(ISSEMISEATER, issemiseater);
		values.put(IS_SEATSELECTED, "false");
		values.put(IS_LADIESSEAT, isladiesseat);
		values.put(IS_SEATSBLOCKED, isseatavail);
		values.put(SEATFARE, seatPrice);
		
		db.insert(TABLE_SEMISEATERARRANGMENT_LOWER, null, values);
		db.close();
	}
	
		/**
		 * Package-private; id is an int, so the WHERE compares seatposition with a number, and the
		 * result is the index-5 ladies value of the last matching row, or an empty string when
		 * none matches.
		 */
		String ISLADIES_Verticle_HoriUPPER(int id)
	{
		String isSeat_ladies = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_SEMISEATERARRANGMENT_LOWER + " WHERE " + SEAT_POSITION + "=" + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				isSeat_ladies = (cursor.getString(5));
			} while (cursor.moveToNext());
		}
		return isSeat_ladies;
	}

	public void ADDSEATS_SEMISEATERDATA_UPPER(String seatposition, String width, String issemiseater,
			String isLadiesSeat, String isseatavail, String seat_no, String seatPrice) {
		
		// Upper-deck counterpart of ADDSEATS_SEMISEATERDATA_Lower, with the same columns and the
		// same "false" start for is_selected.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(SEAT_POSITION, seatposition);
		values.put(SEAT_NO, seat_no);
		values.put(SEATLOWER_WIDTH, width);
		values.put(ISSEMISEATER, issemiseater);
		values.put(IS_SEATSELECTED, "false");
		values.put(IS_LADIESSEAT, isLadiesSeat);
		values.put(IS_SEATSBLOCKED, isseatavail);
		values.put(SEATFARE, seatPrice);
		
		db.insert(TABLE_SEMISEATERARRANGMENT_UPPER, null, values);
		db.close();
	}

	/**
	 * Returns is_seat_BLOCKED (index 6) of the last upper-deck row at that position, or "false"
	 * when no row matches.
	 */
	public String isAvail_Vert_HoriUPPER(int id) {
		db = this.getWritableDatabase();
		String isAVAILABLE = "false";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_UPPER + " WHERE " + SEAT_POSITION + " = " + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				isAVAILABLE = cursor.getString(6);
			} while (cursor.moveToNext());
		}
		db.close();

		return isAVAILABLE;

	}
	
	/**
	 * Lower-deck version of the blocked check: index 6 of the last row at that position,
	 * defaulting to "false".
	 */
	public String isAvail_Vert_HoriLOWER(int id) {
		db = this.getWritableDatabase();
		String isAVAILABLE = "false";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_LOWER + " WHERE " + SEAT_POSITION + " = " + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				isAVAILABLE = cursor.getString(6);
			} while (cursor.moveToNext());
		}
		db.close();
	
		return isAVAILABLE;
	
	}

	/**
	 * Reads index 5, which is IS_LADIESSEAT in both semi-seater tables, from the last row whose
	 * seatposition equals id, or returns an empty string when none matches.
	 */
	public String ISLADIES_Verticle_HoriLOWER(int id) {
		String isSeat_ladies = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_SEMISEATERARRANGMENT_UPPER + " WHERE " + SEAT_POSITION + "=" + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				isSeat_ladies = (cursor.getString(5));
			} while (cursor.moveToNext());
		}
		return isSeat_ladies;
	}

	public String Get_SemiseaterLOWER_COMBOSEATNO() {
		// Uses the same prepend scheme as the other seat-number collectors but scans only the
		// lower table and reads seat_no by name.
		String selected_seat = "";
	
		db = this.getReadableDatabase();
	
		String selectQuery = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_LOWER;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(4).equals("true")) {
					String value = (cursor.getString(cursor.getColumnIndex(SEAT_NO)));
					selected_seat = value + "," + selected_seat;
				}
			} while (cursor.moveToNext());
		}
		return selected_seat;
	}
	
	public String Get_Semiseater_COMBOSEATNO()
	{
		// Scans lower then upper and prepends each hit, so upper seats come out before lower ones:
		// lower seat 1 and upper seat 5 selected give "5,1,".
		String selected_seat = "";
		
		db = this.getReadableDatabase();
		
		String selectQuery1 = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_LOWER;
		Cursor cursor = db.rawQuery(selectQuery1, null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(4).equals("true")) {
					String value = (cursor.getString(cursor.getColumnIndex(SEAT_NO)));
					selected_seat = value + "," + selected_seat;
				}
			} while (cursor.moveToNext());
		}
		
		String selectQuery2 = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_UPPER;
		Cursor cursor1 = db.rawQuery(selectQuery2, null);
		if (cursor1.moveToFirst()) {
			do {
				if (cursor1.getString(4).equals("true")) {
					String value = (cursor1.getString(cursor1.getColumnIndex(SEAT_NO)));
					selected_seat = value + "," + selected_seat;
				}
			} while (cursor1.moveToNext());
		}
		return selected_seat;
	}
	
	public String Get_Semiseater_COMBOSEATPRICE()
	{
		// Adds the selected fares from both decks into one int; lower 400 plus upper 600 gives
		// "1000", and no selection gives "0".
		int select_seatPrice = 0;
		
		db = this.getReadableDatabase();
		
		String selectQuery1 = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_LOWER;
		Cursor cursor = db.rawQuery(selectQuery1, null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(4).equals("true")) {
					int value = (cursor.getInt(cursor.getColumnIndex(SEATFARE)));
					select_seatPrice = select_seatPrice + value;
				}
			} while (cursor.moveToNext());
		}
		
		String selectQuery2 = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_UPPER;
		Cursor cursor1 = db.rawQuery(selectQuery2, null);
		if (cursor1.moveToFirst()) {
			do {
				if (cursor1.getString(4).equals("true")) {
					int value = (cursor1.getInt(cursor1.getColumnIndex(SEATFARE)));
					select_seatPrice = select_seatPrice + value;
				}
			} while (cursor1.moveToNext());
		}
		return "" + select_seatPrice;
	}
	
public String GetIS_SEMISEATER(int id)
	{
		// Selects only the isSemiseater column and reads it by name, so this lookup does not
		// depend on column order; the result is an empty string when no lower row has that
		// position.
		String Issemiseater = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT " + ISSEMISEATER + " FROM " + TABLE_SEMISEATERARRANGMENT_LOWER + " WHERE " + SEAT_POSITION + "=" + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				Issemiseater = (cursor.getString(cursor.getColumnIndex(ISSEMISEATER)));
			} while (cursor.moveToNext());
		}
		return Issemiseater;
	}


	public String ISLADIES_MIXEDSEMISEATER(int id)
	{
		// Returns the index-5 ladies flag of the last lower-deck row at that position, or an empty
		// string when none matches.
		String isSeat_ladies = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_SEMISEATERARRANGMENT_LOWER + " WHERE " + SEAT_POSITION + "=" + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				isSeat_ladies = (cursor.getString(5));
			} while (cursor.moveToNext());
		}
		return isSeat_ladies;
	}


	public String GET_AVAILABLESEATS_MIXEDSEMISEATERLower(int position)
	{
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		// Returns the index-6 blocked value from the lower semi-seater table, defaulting to
		// "false" when no row has that position.
		String isAVAILABLE = "false";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_LOWER + " WHERE "+SEAT_POSITION+" = "+position;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				isAVAILABLE = cursor.getString(6);
			} while (cursor.moveToNext());
		}
		db.close();

		return isAVAILABLE;

	}

	public String GET_AVAILABLESEATS_MIXEDSEMISEATERUPPER(int position)
	{
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		// Upper-deck version of the same lookup, also defaulting to "false".
		String isAVAILABLE = "false";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SEMISEATERARRANGMENT_UPPER + " WHERE "+SEAT_POSITION+" = "+position;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				isAVAILABLE = cursor.getString(6);
			} while (cursor.moveToNext());
		}
		db.close();

		return isAVAILABLE;

	}
	
	public void Update_SEMISEATCOMBO_SEATVALUE_LOWER(String isselection, String position)
	{
		// The argument order is selection value first, then position, which is the reverse of
		// UPDATE_ISSELECTED_ALLSEMISEAT; swapping them updates the wrong rows or none.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_SEATSELECTED, isselection);
		
		db.update(TABLE_SEMISEATERARRANGMENT_LOWER, values, SEAT_POSITION + "=" + position, null);
	}
	
	public void Update_SEMISEATCOMBO_SEATVALUE_Upper(String isselection, String position)
	{
		// Upper-deck version of the selection update; it also changes every row that shares the
		// position.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_SEATSELECTED, isselection);
		
		db.update(TABLE_SEMISEATERARRANGMENT_UPPER, values, SEAT_POSITION + "=" + position, null);
	}
	

	public void ADDSEATPOSITION_ANDWIDTH_LOWER(String seatposition , String width)
	{
		// Feeds the width table that GetSelectedwidthLOWER and GetSEATWidthId read; each call adds
		// a row, even for a position already present.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(SEAT_POSITION, seatposition);
		values.put(SEATLOWER_WIDTH, width);
		
		db.insert(TABLE_SEATPOSITIONAND_WIDTHLOWER, null, values);
	}
	
	public void ADDSEATPOSITION_ANDWIDTH_UPPER(String seatposition , String width)
	{
		// Feeds the upper width table read by GetSelectedwidthUPPER, with the same
		// add-a-row-per-call rule.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(SEAT_POSITION, seatposition);
		values.put(SEATLOWER_WIDTH, width);
		
		db.insert(TABLE_SEATPOSITIONAND_WIDTHUPPER, null, values);
	}
	
	
	/*
	 * Add Alphabatic Seat Value
	 */
	
	public ArrayList<String> GET_ALLHORIZ_ALPHAVALUE() {
		// Returns the stored letters in the order read, so after one ADDHORIZON_SEATALPHABET call
		// on an empty table the list is A to G.
		ArrayList<String> data_seatlist = new ArrayList<String>();
		
		String selectQuery = "SELECT  * FROM " + TABLE_ALPHABATICSEAT_VALUE;
		db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				data_seatlist.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		db.close();
		
		return data_seatlist;
		
	}
	
	public void ADDHORIZON_SEATALPHABET() {
		db = this.getWritableDatabase();
		// One ContentValues is reused: each put replaces the previous letter, so the seven inserts
		// write A, B, C, D, E, F and G in turn. Calling the method again appends seven more rows,
		// since nothing checks for letters already stored.
		ContentValues values = new ContentValues();
		values.put(SEAT_HORZONTALL_TYPEVALUE, "A");

		db.insert(TABLE_ALPHABATICSEAT_VALUE, null, values);
		values.put(SEAT_HORZONTALL_TYPEVALUE, "B");

		db.insert(TABLE_ALPHABATICSEAT_VALUE, null, values);
		values.put(SEAT_HORZONTALL_TYPEVALUE, "C");

		db.insert(TABLE_ALPHABATICSEAT_VALUE, null, values);
		values.put(SEAT_HORZONTALL_TYPEVALUE, "D");

		db.insert(TABLE_ALPHABATICSEAT_VALUE, null, values);
		values.put(SEAT_HORZONTALL_TYPEVALUE, "E");

		db.insert(TABLE_ALPHABATICSEAT_VALUE, null, values);
		values.put(SEAT_HORZONTALL_TYPEVALUE, "F");

		db.insert(TABLE_ALPHABATICSEAT_VALUE, null, values);
		values.put(SEAT_HORZONTALL_TYPEVALUE, "G");

		db.insert(TABLE_ALPHABATICSEAT_VALUE, null, values);

	}
	
	
	// Seat selection lower
	
	public void ADDSEATVALUELOWER(SeatSelectionModel mdl)
	{
		// Stores seat_no as an empty string, to be filled later by ADDSEAT_NOLOWER through the row
		// id; position, is_selected and width come from the model as given.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(SEAT_POSITION, mdl.getSeatposition());
		values.put(IS_SEATSELECTED, mdl.getIsselected());
		values.put(SEAT_NO, "");
		values.put(SEATLOWER_WIDTH, mdl.getWidth());
		
		db.insert(TABLE_SEATMAPLOWER, null, values);
	}
	
	public void ADDSEATVALUEUPPER(SeatSelectionModel mdl)
	{
		// Upper-deck counterpart, also leaving seat_no empty at first.
		db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(SEAT_POSITION, mdl.getSeatposition());
		values.put(IS_SEATSELECTED, mdl.getIsselected());
		values.put(SEAT_NO, "");
		values.put(SEATLOWER_WIDTH, mdl.getWidth());
		
		db.insert(TABLE_SEATMAPUPPER, null, values);
	}
	
	/*
	 *UPDATE SEAT POSITION AND WIDTH
	 * 
	 */
	
public void Update_SEATPOSITION_ANDWIDTH_LOWER(String id, String position , String width)
{
	// Targets one row by its id key rather than by position, so it can move a seat to a new
	// position and change its width in one step.
	db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	
	
	values.put(SEAT_POSITION, position);
	values.put(SEATLOWER_WIDTH, width);
	
	
	db.update(TABLE_SEATMAPLOWER, values, SEAT_MAPID + "=" + id, null);
}

public void Update_SEATPOSITION_ANDWIDTH_UPPER(String id, String position , String width)
{
	// Upper-deck version of the id-keyed position and width update.
	db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	
	
	values.put(SEAT_POSITION, position);
	values.put(SEATLOWER_WIDTH, width);
	
	
	db.update(TABLE_SEATMAPUPPER, values, SEAT_MAPID + "=" + id, null);
}
	 
	ArrayList<Integer> GetSEATWidthId()
	{
		// Returns the ids (index 0) of lower width-table rows whose width (index 2) parses to 2,
		// so a table with widths 1, 2, 2 under ids 1, 2, 3 yields [2, 3]; a null or non-numeric
		// width makes Integer.parseInt throw NumberFormatException.
		ArrayList<Integer> widtharray = new ArrayList<Integer>();
		String selectQuery = "SELECT  * FROM " + TABLE_SEATPOSITIONAND_WIDTHLOWER;
		db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {

				int width = Integer.parseInt(cursor.getString(2));
				if (width==2) {
					widtharray.add(Integer.parseInt(cursor.getString(0)));

				}
			} while (cursor.moveToNext());
		}

		db.close();

		return widtharray;
	}
	public void ADDSEAT_NOLOWER(String id, String width, String seatno) {

		// Despite its name this updates rather than inserts: it sets seat_no and width on the
		// lower seat-map row with that id and resets is_selected to "false"; an id with no row
		// changes nothing.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SEAT_NO, seatno);

		values.put(SEATLOWER_WIDTH, width);
		values.put(IS_SEATSELECTED, "false");

		db.update(TABLE_SEATMAPLOWER, values, SEAT_MAPID + "=" + id, null);

	}

	/*
	 * UPDATE SEAT POSITION
	 */
	
	public void UpdateSEAT_Position(String id, String position)
	{
		// Changes only the position of the lower seat-map row with that id; width and selection
		// stay as they were.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		
		values.put(SEAT_POSITION, position);
		
		
		db.update(TABLE_SEATMAPLOWER, values, SEAT_MAPID + "=" + id, null);
	}
	
	
	/*
	 * get all seatposition
	 */
	public ArrayList<String> GET_SEATVALUEPOSITION() {
		// Returns the seatposition (index 2) of every lower seat-map row, one entry per row.
		ArrayList<String> data_seatlist = new ArrayList<String>();
		
		String selectQuery = "SELECT  * FROM " + TABLE_SEATMAPLOWER;
		db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				data_seatlist.add(cursor.getString(2));
			} while (cursor.moveToNext());
		}
		db.close();
		
		return data_seatlist;
		
	}
	
	public ArrayList<SeatSelectionModel> GET_ALLSEATVALUE() {
		// Each model receives only the position (index 2) and is_selected (index 4); seat_no and
		// width are not set.
		ArrayList<SeatSelectionModel> data_seatlist = new ArrayList<SeatSelectionModel>();
		
		String selectQuery = "SELECT  * FROM " + TABLE_SEATMAPLOWER;
		db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				SeatSelectionModel seat_mdl = new SeatSelectionModel();
				seat_mdl.setSeatposition(cursor.getString(2));
				seat_mdl.setIsselected(cursor.getString(4));
				
				data_seatlist.add(seat_mdl);
			} while (cursor.moveToNext());
		}
		db.close();
		
		return data_seatlist;
		
	}
	
	
	/*
	 * Update single seat value
	 */
	public void Update_SEATVALUE_LOWER(String isselection, String position)
	{
		// Keyed by position, so every lower seat-map row at that position gets the new is_selected
		// value.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_SEATSELECTED, isselection);
		
		db.update(TABLE_SEATMAPLOWER, values, SEAT_POSITION + "=" + position, null);
	}
	
	public void Update_SEATVALUE_UPPER(String isselection, String position)
	{
		// Upper-deck version, keyed by position in the same way.
		db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(IS_SEATSELECTED, isselection);
		
		db.update(TABLE_SEATMAPUPPER, values, SEAT_POSITION + "=" + position, null);
	}
	
	/*
	 *GET SINGLE ROW FOR WIDHT 
	 * 
	 */
	public String GetSelectedwidthLOWER(int id)
	{
		// Reads lower_width by name from the lower width table for that position; with several
		// rows the last one wins, and with none the result is an empty string.
		String width = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT " + SEATLOWER_WIDTH + " FROM " + TABLE_SEATPOSITIONAND_WIDTHLOWER + " WHERE " + SEAT_POSITION + "=" + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				width = (cursor.getString(cursor.getColumnIndex(SEATLOWER_WIDTH)));
			} while (cursor.moveToNext());
		}
		return width;
	}
	
	public String GetSelectedwidthUPPER(int id)
	{
		// Same lookup against the upper width table.
		String width = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT " + SEATLOWER_WIDTH + " FROM " + TABLE_SEATPOSITIONAND_WIDTHUPPER + " WHERE " + SEAT_POSITION + "=" + id;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				width = (cursor.getString(cursor.getColumnIndex(SEATLOWER_WIDTH)));
			} while (cursor.moveToNext());
		}
		return width;
	}
	
	/*
	 *
	 * Get Selected Seat In Combobox (Vertical)
	 *
	 */

	public String GetSelectedSeat_VerticleCombo() {
		// Collects selected seat numbers (index 1) from the lower seat map, then the upper one,
		// prepending each, so upper seats end up first and the string ends with a comma.
		String selected_seat = "";

		db = this.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_SEATMAPLOWER;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(4).equals("true")) {
					String value = (cursor.getString(1));
					selected_seat = value + "," + selected_seat;
				}
			} while (cursor.moveToNext());
		}
		
		String selectQuery1 = "SELECT  * FROM " + TABLE_SEATMAPUPPER;
		Cursor cursor1 = db.rawQuery(selectQuery1, null);
		if (cursor1.moveToFirst()) {
			do {
				if (cursor1.getString(4).equals("true")) {
					String value = (cursor1.getString(1));
					selected_seat = value + "," + selected_seat;
				}
			} while (cursor1.moveToNext());
		}

		db.close();
		return selected_seat;
	}

	/*
	 * get single row value
	 */
	public String GetSingleRowvalue_LOWER(String position) {
		// Returns is_selected (index 4) of the last lower seat-map row at that position, or an
		// empty string when none matches.
		String isSelected = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SEATMAPLOWER + " WHERE "+SEAT_POSITION+" = "+position;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				isSelected = (cursor.getString(4));
			} while (cursor.moveToNext());
		}
		db.close();
		return isSelected;

	}
	
	public String GetSingleRowvalue_UPPER(String position) {
		// Upper-deck version of the single-position selection lookup.
		String isSelected = "";
		db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SEATMAPUPPER + " WHERE "+SEAT_POSITION+" = "+position;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				isSelected = (cursor.getString(4));
			} while (cursor.moveToNext());
		}
		db.close();
		return isSelected;

	}
	
	/*
	 * Delete All Data
	 */
	
	public void deleteAllData() {
		// Empties every table created in onCreate with DELETE and keeps the tables themselves;
		// because the id keys are INTEGER PRIMARY KEY without AUTOINCREMENT, rows inserted after
		// this start again from id 1.
		db = this.getWritableDatabase();
		String selectQuery10 = "DELETE  FROM " + TABLE_SORTING_BUS_BOARDING;
		db.execSQL(selectQuery10);
		
		String selectQuery11 = "DELETE  FROM " + TABLE_SORTING_BUS_DROPING;
		db.execSQL(selectQuery11);
		
		// Clearing the main table together with both mapping tables keeps the location filters
		// from matching bus ids left over from an earlier search.
		String selectQuery12 = "DELETE  FROM " + TABLE_SORTING_MAINTABLE;
		db.execSQL(selectQuery12);
		
		String selectQuery13 = "DELETE  FROM " + TABLEMAPPING_BUSBOARDING;
		db.execSQL(selectQuery13);
		
		String selectQuery14 = "DELETE  FROM " + TABLEMAPPING_BUSDROPING;
		db.execSQL(selectQuery14);
		
		String selectQuery15 = "DELETE  FROM " + TABLEPARTICULARBUS_BOARDING;
		db.execSQL(selectQuery15);
		
		
		//seat selection
		
		String selectQuery2 = "DELETE  FROM " + TABLE_SEATPOSITIONAND_WIDTHLOWER;
		// Seat-selection tables are cleared along with the bus lists, so a new seat layout starts
		// from empty tables.
		db.execSQL(selectQuery2);
		
		String selectQuery = "DELETE  FROM " + TABLE_SEATMAPLOWER;
		db.execSQL(selectQuery);
		
		//SEMISEATERALLDATA
		String selectQuery9 = "DELETE  FROM " + TABLE_ALLSEMI_POSITIONANDBLOCK_DATA;
		db.execSQL(selectQuery9);
		
		String selectQuery8 = "DELETE  FROM " + TABLE_ALLSEMISEATERDATA;
		db.execSQL(selectQuery8);
		
		
			String selectQuery7 = "DELETE  FROM " + TABLE_SEATMAPUPPER;
		db.execSQL(selectQuery7);
		
		
		String selectQuery6 = "DELETE  FROM " + TABLE_SEATPOSITIONAND_WIDTHUPPER;
		db.execSQL(selectQuery6);
		
		String selectQuery1 = "DELETE  FROM " + TABLE_ALPHABATICSEAT_VALUE;
		db.execSQL(selectQuery1);
		
		
		//SEMISEAT
		String selectQuery3 = "DELETE  FROM " + TABLE_SEMISEATERARRANGMENT_LOWER;
		db.execSQL(selectQuery3);
		
		String selectQuery4 = "DELETE  FROM " + TABLE_SEMISEATERARRANGMENT_UPPER;
		db.execSQL(selectQuery4);
		
		String selectQuery5 = "DELETE  FROM " + TABLE_SEATMAPUPPER;
		db.execSQL(selectQuery5);
		
		db.close();
	}

	/**
	 * Closes the last handle stored in db and then the helper itself, and does both only when some
	 * method has already set db.
	 */
	@Override
	public synchronized void close() {
		if (db != null) {
			db.close();
		super.close();}

	}
	
}
