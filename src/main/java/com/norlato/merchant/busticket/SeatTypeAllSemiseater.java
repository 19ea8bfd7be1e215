/*
 * Shows a tappable seat map built from a stored JSON layout and lets the user pick up to six seats
 * before moving on. onCreate starts a chain of AsyncTasks. DataBaseLoad opens
 * DatabaseControllerBus and reads the "layout_data" preference; ParseDATAALL_Semiseater stores
 * each seat in the database, collects its row and column values, and draws the first grid with
 * BuildTableLower. Each seat tap writes the selection to the database, refreshes the seat-number
 * and fare texts from it, and runs Parse2Selected, which clears the table and redraws it with
 * BuildTable_Selected. The database, the index lists and Seat_SelectionCount are shared across
 * these steps. The done text passes the chosen price and the incoming block_data on to
 * BoardingPointListFragment.
 */
package com.norlato.merchant.busticket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norlato.merchant.BaseFragmentActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.Utility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SeatTypeAllSemiseater extends BaseFragmentActivity {
	private CoordinatorLayout coordinatorLayout;
	/**
	 * Booking details received in the launching intent under "block_data"; they are passed
	 * unchanged to the next screen when the user finishes.
	 */
	private BlockTicketParcelable block_data;
	private TableLayout tableLayout_allsemi;
	/**
	 * Largest JSON "column" value among the parsed seats, or 0 if none was parsed. It is passed as
	 * the first (rows) argument of BuildTableLower, so it bounds the outer loop.
	 */
	private int colomnend_value_semi = 0;
	/**
	 * Largest JSON "row" value among the parsed seats; it is passed as the cols argument, so it
	 * bounds the inner loop of both table builders.
	 */
	private int rowend_value_semi;
	/**
	 * Distinct column values of the parsed seats. The builders draw a table row only for outer
	 * indexes found here, and they read its second-to-last entry when placing the seat in a gap
	 * slot.
	 */
	private ArrayList<Integer> colomnindex_arry;
	/**
	 * Distinct row values of the parsed seats. An inner index found here is a regular seat slot;
	 * an inner index missing from it is a gap.
	 */
	private ArrayList<Integer> rowindex_arry;
	/**
	 * Raw row value of every seat in JSON order, duplicates included; it feeds maxValue and the
	 * de-duplication step.
	 */
	private ArrayList<Integer> rowarras_semi;
	private ArrayList<Integer> colomarra_sem;
	/**
	 * Seat keys formed by joining the column digits and then the row digits, so column 2, row 3
	 * gives 23. A grid cell is drawn only if its computed key is in this list.
	 */
	private ArrayList<Integer> comboarray_semi;
	/**
	 * Display size in pixels; height chooses between the large and small cell sizes.
	 */
	int width, height;
	/**
	 * Created on DataBaseLoad's background thread, so it is null until that task runs. Every
	 * availability, ladies and selection lookup and every update goes through it.
	 */
	private DatabaseControllerBus db;
	private TextView seatno_txt,seatfare_txt,done_Txtbtn;
	/**
	 * Total from the most recent SetSeat_price call; it is saved to preferences when the user taps
	 * done.
	 */
	private String seatprice;
	/**
	 * Starts at 1 and rises by one per selected seat, so it equals the number of selected seats
	 * plus one. New picks are refused once it exceeds 6, which caps the selection at six seats.
	 */
	private int Seat_SelectionCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allsemiseat_layout);
		// The display size is read once here; both builders test height > 800 to choose the cell
		// and image sizes.
		Display display = getWindowManager().getDefaultDisplay();
		actionBarUpdate();
		// The load chain is started before the views below are looked up. Its onPostExecute steps
		// run on the main thread only after onCreate returns, so the table and text views are
		// already assigned when BuildTableLower uses them.
		new DataBaseLoad().execute();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		Log.e("value", width + " * " + height);
		// The launching intent must carry this parcelable, because the log call right after
		// dereferences it.
		block_data = getIntent().getParcelableExtra("block_data");
		Log.e("block data", " "
				+ block_data.getCust_amount() + " getcust name: "
				+ block_data.getCustomername() + " custm phone no:"
				+ block_data.getCustumer_phoneno() + " journ date: "
				+ block_data.getDate_journey() + " destcity: "
				+ block_data.getDestCity() + " inventrid: "
				+ block_data.getInventry_Type() + " route id: "
				+ block_data.getRouteId() + " seat amount: "
				+ block_data.getSeat_amount() + " bording point loc: "
				+ block_data.getSelected_Boardingloc() + " city: "
				+ block_data.getSourceCity());
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayoutbill);
		done_Txtbtn=(TextView) findViewById(R.id.done_txt);
		tableLayout_allsemi = (TableLayout) findViewById(R.id.tableLayout_Allsemi);
		seatno_txt=(TextView) findViewById(R.id.seatno_txt);
		seatfare_txt=(TextView)findViewById(R.id.seatfare_txt);
	

		done_Txtbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // Moving on needs a nonzero fare. SetSeat_price writes "Rs " plus the database
				  // total, so an empty text or "Rs 0" means no seat is chosen, and a snackbar is
				  // shown instead.
				  if (seatfare_txt.getText().toString().trim().equals("")|| seatfare_txt.getText().toString().trim().equals("Rs 0")) 
				  {
					SnackbarAlert1(SeatTypeAllSemiseater.this, coordinatorLayout,"Please select seats !", 3000);
				  } else {
				Intent in = new Intent(SeatTypeAllSemiseater.this,BoardingPointListFragment.class);
				Log.e("seat price ====== >>>>>>>", seatprice);
				// Saves the latest total under "SeatPrice" so the next screens can read it.
				PreferenceConnector.writeString(SeatTypeAllSemiseater.this,"SeatPrice", seatprice);
				in.putExtra("block_data", block_data);
				startActivity(in);
				  }
			}
		});
	}

	@Override
	public void onBackPressed() {
		// db is assigned only once DataBaseLoad's background step runs, so the null check covers a
		// back press before that. Otherwise deleteAllData clears what the controller has stored
		// for this screen.
		super.onBackPressed();
		if (db != null)
			db.deleteAllData();
	}

	/**
	 * Copies the list and returns Collections.max of the copy; for [3, 7, 2] it returns 7. An
	 * empty list makes Collections.max throw NoSuchElementException, which is why the caller
	 * checks isEmpty first.
	 */
	public int maxValue(ArrayList<Integer> row) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < row.size(); i++) {
			list.add(row.get(i));
		}
		int maxValue = Collections.max(list);
		return maxValue;
	}

	/*
	 * Builds the initial seat table; seat ids are the row index followed by
	 * the column index.
	 */
	private void BuildTableLower(int rows, int cols) {
		// The rows parameter receives the largest column value and cols receives the largest row
		// value. So i walks JSON columns and j walks JSON rows, and the key Integer.toString(i) +
		// Integer.toString(k) matches the column-then-row keys in comboarray_semi.
		int seatcounter = 0;
		Log.e("first select size rows", "" + rows);
		Log.e("first select size1 colom", "" + cols);
		// Both branches, for four or more distinct columns and for fewer, build the same grid.
		// They differ only in the image side margins: 5 px here, 2 px in the other branch.
		if (colomnindex_arry.size() >= 4) {

			for (int i = 0; i <= rows; i++) {
				// An outer index that no seat uses as its column produces no table row at all, so
				// gaps in the column numbering collapse.
				if (colomnindex_arry.contains(i)) {
					TableRow tableRow = new TableRow(this);
					// Rotating the row by 180 degrees reverses and flips it on screen. The cell
					// label and image are each rotated back by 180 so they still read upright.
					tableRow.setRotation(180);
					tableRow.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					for (int j = 0; j <= cols; j++) {
						new SeatSelectionModel();
						RelativeLayout rLayout = new RelativeLayout(this);
						TableRow.LayoutParams rlParams = null;
						// Cells are 150 px tall when the screen height exceeds 800 px and 80 px
						// otherwise; their width wraps the content.
						if (height > 800) {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 150);
						} else {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 80);
						}
						rlParams.setMargins(2, 2, 2, 2);
						rLayout.setLayoutParams(rlParams);
						TextView tv = new TextView(this);
						tv.setRotation(180);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(2, 10, 2, 0);
						// The label text is transparent. The label carries the seat key as its
						// view id and receives the tap, while the image shows the seat state.
						tv.setTextColor(Color.TRANSPARENT);
						tv.setTypeface(Typeface.DEFAULT_BOLD);
						tv.setLayoutParams(rlParams);
						RelativeLayout.LayoutParams tParams = null;
						// The seat image is 55 px wide with wrapped height when the screen height
						// is at most 800 px, and 90 by 150 px above that.
						if (height <= 800) {
							tParams = new RelativeLayout.LayoutParams(55,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
						} else if (height > 800) {
							tParams = new RelativeLayout.LayoutParams(90, 150);
						} else if (height < 600) {
							tParams = new RelativeLayout.LayoutParams(40,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
						}
						// -1 is RelativeLayout.TRUE, so this rule centres the image horizontally
						// in its cell.
						tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
						tParams.setMargins(5, 0, 5, 0);
						final ImageView image = new ImageView(this);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						image.setRotation(180);
						image.setSelected(false);
						image.setLayoutParams(tParams);
						rLayout.addView(image);
						rLayout.addView(tv);
						// When j is no seat's row value, a seat is drawn only at j == cols - 1,
						// one below the largest row value, and its key uses the second-to-last
						// entry of colomnindex_arry as k in place of j. Example: if
						// colomnindex_arry is [0,1,2,3,4], k is 3, so for i = 4 the cell looks up
						// key 43.
						if (!rowindex_arry.contains(j)) {
							if (j == cols - 1) {
								// This lookup needs at least two distinct column values. With only
								// one, get(-1) throws, and the catch around the BuildTableLower
								// call in onPostExecute logs the exception.
								int k = colomnindex_arry
										.get(colomnindex_arry.size() - 2);
								if (comboarray_semi.contains(Integer
										.parseInt(Integer
												.toString(i)
												+ Integer.toString(k)))) {

									tv.setVisibility(View.VISIBLE);
									image.setVisibility(View.VISIBLE);
									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									// The label id is the seat key, so the click handler recovers
									// which seat was tapped from v.getId().
									final int temprorySeatcount = Integer
											.parseInt(Integer.toString(i)
													+ Integer.toString(k));
									tv.setId(temprorySeatcount);

									// Both lookups return strings. An availability of "false"
									// draws the blocked image and disables the label so taps do
									// nothing; any other value enables it and picks the ladies or
									// the normal image from the ladies flag.
									String isavailable = db
											.GET_AVAILABLESEATS_ALLSEMISEATER(temprorySeatcount
													+ "");
									String isladies = db
											.ISLADIES_ALLSEMISEATER(temprorySeatcount
													+ "");
									if (isavailable.equals("false")) {
										image.setImageResource(R.drawable.seat_layout_tab_nor_blk1);
										tv.setEnabled(false);
									} else if (!isavailable.equals("false")) {
										tv.setEnabled(true);
										if (isladies.equals("false"))
											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large1);
										else
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);

									}

									// In the first grid, a tap always marks the seat selected,
									// with no toggle or limit yet. It then bumps
									// Seat_SelectionCount, refreshes both texts from the database
									// totals, and queues Parse2Selected, which redraws the grid
									// with BuildTable_Selected's toggling handlers.
									tv.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click", v.getId()+ "");
												Seat_SelectionCount++;
												db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId()+ "", "true");
												String seatno = db.GETALLSEATNO_ALLSEMISEAT();
												SetSeat_number(seatno);
												String price = db.GETALLSEATPRICE_ALLSEMISEAT();SetSeat_price(price);
												new Parse2Selected(cols, rows).execute();
											} catch (Exception e) { e.printStackTrace(); }
										}
									});
								} else {
									tv.setVisibility(View.GONE);
									image.setVisibility(View.GONE);
								}
							} else {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}
						} else {
							// A slot whose j equals the second-to-last entry of colomnindex_arry
							// is hidden, so keys with that row part are drawn only through the j
							// == cols - 1 gap branch above. Any other slot draws a seat whose key
							// is i followed by j.
							if (j == colomnindex_arry.get(colomnindex_arry
									.size() - 2)) {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}

							else {
								int k = j;
								if (comboarray_semi.contains(Integer
										.parseInt(Integer
												.toString(i)
												+ Integer.toString(k)))) {
									// Example: i = 1 and j = 5 give key 15, which is drawn only if
									// some seat has column 1 and row 5.
									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									final int temprorySeatcount = Integer
											.parseInt(Integer.toString(i)
													+ Integer.toString(k));

									String isavailable = db
											.GET_AVAILABLESEATS_ALLSEMISEATER(temprorySeatcount
													+ "");
									String isladies = db
											.ISLADIES_ALLSEMISEATER(temprorySeatcount
													+ "");
									if (isavailable.equals("false")) {
										image.setImageResource(R.drawable.seat_layout_tab_nor_blk1);
										tv.setEnabled(false);
									} else if (!isavailable
											.equals("false")) {
										tv.setEnabled(true);
										if (isladies.equals("false"))
											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large1);
										else
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);

									}

									tv.setId(temprorySeatcount);
									tv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Log.e("value on click", v.getId()
													+ "");

											try {
												// This handler does the same steps as the gap-seat
												// handler, except that the fare is refreshed before
												// the seat numbers.
												Seat_SelectionCount++;
												db.UPDATE_ISSELECTED_ALLSEMISEAT(
														v.getId() + "", true
																+ "");
												String price = db
														.GETALLSEATPRICE_ALLSEMISEAT();

												SetSeat_price(price);
												String seatno = db
														.GETALLSEATNO_ALLSEMISEAT();

												SetSeat_number(seatno);

												new Parse2Selected(cols,
														rows).execute();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								} else {
									tv.setVisibility(View.GONE);
									image.setVisibility(View.GONE);
								}
							}
						}
						tableRow.addView(rLayout);
					}
					// A row is added only for column values that exist, so the table holds one row
					// per distinct column value.
					tableLayout_allsemi.addView(tableRow);
				}

			}
		} else if (colomnindex_arry.size() < 4) {
			for (int i = 0; i <= rows; i++) {
				if (colomnindex_arry.contains(i)) {
					TableRow tableRow = new TableRow(this);
					tableRow.setRotation(180);
					tableRow.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					for (int j = 0; j <= cols; j++) {
						new SeatSelectionModel();
						RelativeLayout rLayout = new RelativeLayout(this);
						TableRow.LayoutParams rlParams = null;
						if (height > 800) {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 150);
						} else {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 80);
						}
						rlParams.setMargins(2, 2, 2, 2);
						rLayout.setLayoutParams(rlParams);
						TextView tv = new TextView(this);
						tv.setRotation(180);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(2, 10, 2, 0);
						tv.setTextColor(Color.TRANSPARENT);
						tv.setTypeface(Typeface.DEFAULT_BOLD);
						tv.setLayoutParams(rlParams);
						RelativeLayout.LayoutParams tParams = null;
						if (height <= 800) {
							tParams = new RelativeLayout.LayoutParams(55,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
						} else if (height > 800) {
							tParams = new RelativeLayout.LayoutParams(90, 150);
						} else if (height < 600) {
							tParams = new RelativeLayout.LayoutParams(40,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
						}
						tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
						tParams.setMargins(2, 0, 2, 0);
						final ImageView image = new ImageView(this);
						image.setRotation(180);
						image.setSelected(false);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						image.setLayoutParams(tParams);
						rLayout.addView(image);
						rLayout.addView(tv);
						if (!rowindex_arry.contains(j)) {
							// Gap slot: as above, only j == cols - 1 can show a seat, keyed by i
							// and the second-to-last column entry.
							if (j == cols - 1) {
								int k = colomnindex_arry
										.get(colomnindex_arry.size() - 2);
								if (comboarray_semi.contains(Integer
										.parseInt(Integer
												.toString(i)
												+ Integer.toString(k)))) {

									tv.setVisibility(View.VISIBLE);
									image.setVisibility(View.VISIBLE);
									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									final int temprorySeatcount = Integer
											.parseInt(Integer.toString(i)
													+ Integer.toString(k));
									tv.setId(temprorySeatcount);

									String isavailable = db
											.GET_AVAILABLESEATS_ALLSEMISEATER(temprorySeatcount
													+ "");
									String isladies = db
											.ISLADIES_ALLSEMISEATER(temprorySeatcount
													+ "");
									if (isavailable.equals("false")) {
										image.setImageResource(R.drawable.seat_layout_tab_nor_blk1);
										tv.setEnabled(false);
									} else if (!isavailable.equals("false")) {
										tv.setEnabled(true);
										if (isladies.equals("false"))
											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large1);
										else
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);

									}

									// This handler writes the selection before incrementing the
									// count. Neither order changes the result, because the count
									// is not read here.
									tv.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click", v.getId()+ "");
												db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId()+ "", "true");
												Seat_SelectionCount++;
												String seatno = db.GETALLSEATNO_ALLSEMISEAT();
												SetSeat_number(seatno);
												String price = db.GETALLSEATPRICE_ALLSEMISEAT();SetSeat_price(price);
												new Parse2Selected(cols, rows).execute();
											} catch (Exception e) { e.printStackTrace(); }
										}
									});
								} else {
									tv.setVisibility(View.GONE);
									image.setVisibility(View.GONE);
								}
							} else {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}
						} else {
							if (j == colomnindex_arry.get(colomnindex_arry
									.size() - 2)) {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}

							else {
								// Regular slot: the key is i followed by j, as in the first
								// branch.
								int k = j;
								if (comboarray_semi.contains(Integer
										.parseInt(Integer
												.toString(i)
												+ Integer.toString(k)))) {
									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									final int temprorySeatcount = Integer
											.parseInt(Integer.toString(i)
													+ Integer.toString(k));

									String isavailable = db
											.GET_AVAILABLESEATS_ALLSEMISEATER(temprorySeatcount
													+ "");
									String isladies = db
											.ISLADIES_ALLSEMISEATER(temprorySeatcount
													+ "");
									if (isavailable.equals("false")) {
										image.setImageResource(R.drawable.seat_layout_tab_nor_blk1);
										tv.setEnabled(false);
									} else if (!isavailable
											.equals("false")) {
										tv.setEnabled(true);
										if (isladies.equals("false"))
											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large1);
										else
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);

									}

									tv.setId(temprorySeatcount);
									tv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click", v.getId()+ "");
												Seat_SelectionCount++;
												db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId() + "", "true");
												String price = db.GETALLSEATPRICE_ALLSEMISEAT();SetSeat_price(price);
												String seatno = db.GETALLSEATNO_ALLSEMISEAT();SetSeat_number(seatno);
												new Parse2Selected(cols, rows).execute();
											} catch (Exception e) { e.printStackTrace(); }
										}
									});
								} else {
									tv.setVisibility(View.GONE);
									image.setVisibility(View.GONE);
								}
							}
						}
						tableRow.addView(rLayout);
					}
					// Rows are appended in increasing i order; the 180-degree row rotation only
					// affects how each row is drawn.
					tableLayout_allsemi.addView(tableRow);
				}
			}
		}
	}

	/*
	 * Rebuilds the seat table showing the current selection; a click toggles
	 * the seat, allowing at most 6 selected seats.
	 */
	private void BuildTable_Selected(int rows, int cols) {
		// Called only from Parse2Selected after the table has been emptied. It repeats
		// BuildTableLower's grid, keys and sizes, but draws each available seat from its stored
		// selected flag and installs toggling tap handlers.
		int seatcounter = 0;
		// The two branches differ in image margins (2,2,2,0 versus 2,0,2,0). In the gap-seat case,
		// only this branch uses the large image for a selected seat that is not a ladies seat.
		if (colomnindex_arry.size() >= 4) {
			for (int i = 0; i <= rows; i++) {
				if (colomnindex_arry.contains(i)) {
					TableRow tableRow = new TableRow(this);
					tableRow.setRotation(180);
					tableRow.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					for (int j = 0; j <= cols; j++) {
						new SeatSelectionModel();
						RelativeLayout rLayout = new RelativeLayout(this);
						TableRow.LayoutParams rlParams = null;
						if (height > 800) {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 150);
						} else {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 80);
						}
						rlParams.setMargins(2, 2, 2, 2);
						rLayout.setLayoutParams(rlParams);
						TextView tv = new TextView(this);
						tv.setRotation(180);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(2, 10, 2, 0);
						tv.setTextColor(Color.TRANSPARENT);
						tv.setTypeface(Typeface.DEFAULT_BOLD);
						tv.setLayoutParams(rlParams);
						RelativeLayout.LayoutParams tParams = null;
						if (height <= 800) {
							tParams = new RelativeLayout.LayoutParams(55,
									RelativeLayout.LayoutParams.WRAP_CONTENT);

						} else if (height > 800) {
							tParams = new RelativeLayout.LayoutParams(90, 150);

						} else if (height < 600) {
							tParams = new RelativeLayout.LayoutParams(40,
									RelativeLayout.LayoutParams.WRAP_CONTENT);

						}
						tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
						tParams.setMargins(2, 2, 2, 0);
						final ImageView image = new ImageView(this);
						image.setRotation(180);
						image.setSelected(false);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						image.setLayoutParams(tParams);
						rLayout.addView(image);
						rLayout.addView(tv);
						if (!rowindex_arry.contains(j)) {
							if (j == cols - 1) {
								// As in BuildTableLower, the gap seat takes its row part from the
								// second-to-last distinct column value, so at least two columns
								// are needed.
								int k = colomnindex_arry
										.get(colomnindex_arry.size() - 2);
								if (comboarray_semi.contains(Integer
										.parseInt(Integer
												.toString(i)
												+ Integer.toString(k)))) {

									tv.setVisibility(View.VISIBLE);
									image.setVisibility(View.VISIBLE);
									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									final int temprorySeatcount = Integer
											.parseInt(Integer.toString(i)
													+ Integer.toString(k));
									tv.setId(temprorySeatcount);

									String isavailable = db
											.GET_AVAILABLESEATS_ALLSEMISEATER(temprorySeatcount
													+ "");
									String isladies = db
											.ISLADIES_ALLSEMISEATER(temprorySeatcount
													+ "");
									if (isavailable.equals("false")) {
										image.setImageResource(R.drawable.seat_layout_tab_nor_blk1);
										tv.setEnabled(false);
									} else {
										tv.setEnabled(true);
										// Available seats take one of four images from two string
										// flags: selected and ladies gives the ladies-booked
										// image, selected only gives the standard large image,
										// ladies only gives the ladies image, and neither gives
										// the normal available image.
										String isselected = db
												.GETISSELECTED_ALLSEMISEAT(temprorySeatcount
														+ "");
										if (isselected.equals("true")) {
											if (isladies.equals("true"))
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											else
												image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
										} else if (isladies.equals("true"))
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
										else
											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large1);

									}

									tv.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click", v.getId()
														+ "");
												// A selected seat is always released and the count
												// drops. An unselected seat is taken only while
												// Seat_SelectionCount is at most 6. Starting from 1,
												// the sixth selection raises the count from 6 to 7,
												// after which further picks show the toast and
												// change nothing.
												String status = db.GETISSELECTED_ALLSEMISEAT(v.getId() + "");
												if (status.equals("true")){
													db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId() + "", false + "");
													Seat_SelectionCount--;
												}
												else if (Seat_SelectionCount <= 6) {
													db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId() + "",true + "");
													Seat_SelectionCount++;
												} else
													Toast.makeText(SeatTypeAllSemiseater.this, "only 6 seats are selected", 3000).show();
												
												// Totals are reread after every tap, even a refused
												// one, and Parse2Selected then redraws the whole
												// grid from the database.
												String seatno = db.GETALLSEATNO_ALLSEMISEAT();SetSeat_number(seatno);
												String price = db.GETALLSEATPRICE_ALLSEMISEAT();SetSeat_price(price);
												new Parse2Selected(cols, rows).execute();
											} catch (Exception e) { e.printStackTrace(); }
										}
									});
								} else {
									tv.setVisibility(View.GONE);
									image.setVisibility(View.GONE);
								}
							} else {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}
						} else {
							if (j == colomnindex_arry.get(colomnindex_arry
									.size() - 2)) {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}

							else {
								int k = j;
								if (comboarray_semi.contains(Integer
										.parseInt(Integer
												.toString(i)
												+ Integer.toString(k)))) {
									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									final int temprorySeatcount = Integer
											.parseInt(Integer.toString(i)
													+ Integer.toString(k));

									String isavailable = db
											.GET_AVAILABLESEATS_ALLSEMISEATER(temprorySeatcount
													+ "");
									String isladies = db
											.ISLADIES_ALLSEMISEATER(temprorySeatcount
													+ "");
									if (isavailable.equals("false")) {
										image.setImageResource(R.drawable.seat_layout_tab_nor_blk1);
										tv.setEnabled(false);
									} else {
										tv.setEnabled(true);
										String isselected = db
												.GETISSELECTED_ALLSEMISEAT(temprorySeatcount
														+ "");
										// In this regular-slot path, a selected seat that is not a
										// ladies seat uses the standard image, not the large one
										// used by the gap seat above.
										if (isselected.equals("true")) {
											if (isladies.equals("true"))
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											else
												image.setImageResource(R.drawable.seat_layout_tab_nor_std);
										} else if (isladies.equals("true"))
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
										else
											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large1);

									}

									tv.setId(temprorySeatcount);
									tv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click", v.getId()
														+ "");

												// Same toggle rule as the gap-seat handler: release
												// if selected, otherwise select only while the count
												// is at most 6.
												String status = db
														.GETISSELECTED_ALLSEMISEAT(v.getId()
																+ "");
												if (status.equals("true")) {
													db.UPDATE_ISSELECTED_ALLSEMISEAT(
															v.getId() + "",
															false + "");
													Seat_SelectionCount--;

												}

												else if (Seat_SelectionCount <= 6) {
													db.UPDATE_ISSELECTED_ALLSEMISEAT(
															v.getId() + "",
															true + "");
													Seat_SelectionCount++;

												}

												else
													Toast.makeText(
															SeatTypeAllSemiseater.this,
															"only 6 seats are selected",
															3000).show();
												String seatno = db
														.GETALLSEATNO_ALLSEMISEAT();
												SetSeat_number(seatno);
												String price = db
														.GETALLSEATPRICE_ALLSEMISEAT();
												SetSeat_price(price);

												new Parse2Selected(cols, rows)
														.execute();
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});
								} else {
									tv.setVisibility(View.GONE);
									image.setVisibility(View.GONE);
								}
							}
						}
						tableRow.addView(rLayout);
					}
					tableLayout_allsemi.addView(tableRow);
				}

			}
		} else if (colomnindex_arry.size() < 4) {
			// Fewer than four distinct columns: the same logic with 2 px side margins and no top
			// margin. Here every selected seat that is not a ladies seat uses the standard image.
			for (int i = 0; i <= rows; i++) {
				if (colomnindex_arry.contains(i)) {
					TableRow tableRow = new TableRow(this);
					tableRow.setRotation(180);
					tableRow.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					for (int j = 0; j <= cols; j++) {
						new SeatSelectionModel();
						RelativeLayout rLayout = new RelativeLayout(this);
						TableRow.LayoutParams rlParams = null;
						if (height > 800) {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 150);
						} else {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 80);
						}
						rlParams.setMargins(2, 2, 2, 2);
						rLayout.setLayoutParams(rlParams);
						TextView tv = new TextView(this);
						tv.setRotation(180);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(2, 10, 2, 0);
						tv.setTextColor(Color.TRANSPARENT);
						tv.setTypeface(Typeface.DEFAULT_BOLD);
						tv.setLayoutParams(rlParams);
						RelativeLayout.LayoutParams tParams = null;
						if (height <= 800) {
							tParams = new RelativeLayout.LayoutParams(55,
									RelativeLayout.LayoutParams.WRAP_CONTENT);

						} else if (height > 800) {
							tParams = new RelativeLayout.LayoutParams(90, 150);

						} else if (height < 600) {
							tParams = new RelativeLayout.LayoutParams(40,
									RelativeLayout.LayoutParams.WRAP_CONTENT);

						}
						tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
						tParams.setMargins(2, 0, 2, 0);
						final ImageView image = new ImageView(this);
						image.setRotation(180);
						image.setSelected(false);
						image.setScaleType(ImageView.ScaleType.FIT_XY);
						image.setLayoutParams(tParams);
						rLayout.addView(image);
						rLayout.addView(tv);
						if (!rowindex_arry.contains(j)) {
							if (j == cols - 1) {
								int k = colomnindex_arry
										.get(colomnindex_arry.size() - 2);
								if (comboarray_semi.contains(Integer
										.parseInt(Integer
												.toString(i)
												+ Integer.toString(k)))) {

									tv.setVisibility(View.VISIBLE);
									image.setVisibility(View.VISIBLE);
									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									// The key is built from i and k exactly as in the first grid,
									// so it matches the id stored by ParseDATAALL_Semiseater.
									final int temprorySeatcount = Integer.parseInt(Integer.toString(i)+ Integer.toString(k));
									tv.setId(temprorySeatcount);
									String isavailable = db.GET_AVAILABLESEATS_ALLSEMISEATER(temprorySeatcount+ "");
									String isladies = db.ISLADIES_ALLSEMISEATER(temprorySeatcount+ "");
									if (isavailable.equals("false")) {
										image.setImageResource(R.drawable.seat_layout_tab_nor_blk1);
										tv.setEnabled(false);
									} else {
										tv.setEnabled(true);
										String isselected = db.GETISSELECTED_ALLSEMISEAT(temprorySeatcount+ "");
										if (isselected.equals("true")) {
											if (isladies.equals("true"))
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											else
												image.setImageResource(R.drawable.seat_layout_tab_nor_std);
										} else if (isladies.equals("true"))
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
										else
											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large1);

									}

									tv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click", v.getId()+ "");
												// The selected flag is read fresh from the database
												// rather than from the drawn image, so the toggle
												// reflects the last stored state.
												String status=db.GETISSELECTED_ALLSEMISEAT(v.getId()+ "");
												if(status.equals("true")){
													db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId() + "", false + "");//set value false
													Seat_SelectionCount--;
												}else if(Seat_SelectionCount <= 6){
													db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId() + "",
															true + "");
													Seat_SelectionCount++;
										           
												}else
													Toast.makeText(SeatTypeAllSemiseater.this, "only 6 seats are selected", 3000).show();
												String seatno = db.GETALLSEATNO_ALLSEMISEAT();SetSeat_number(seatno);
												String price = db.GETALLSEATPRICE_ALLSEMISEAT();SetSeat_price(price);
												new Parse2Selected(cols, rows).execute();
											} catch (Exception e) { e.printStackTrace(); }
										}
									});
								} else {
									tv.setVisibility(View.GONE);
									image.setVisibility(View.GONE);
								}
							} else {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}
						} else {
							if (j == colomnindex_arry.get(colomnindex_arry.size() - 2)) {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}

							else {
								int k = j;
								// Regular slot: the key is i followed by j; keys missing from
								// comboarray_semi leave the cell hidden.
								if (comboarray_semi.contains(Integer.parseInt(Integer.toString(i)+ Integer.toString(k)))) {
									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									final int temprorySeatcount = Integer.parseInt(Integer.toString(i)+ Integer.toString(k));

									String isavailable = db.GET_AVAILABLESEATS_ALLSEMISEATER(temprorySeatcount+ "");
									String isladies = db.ISLADIES_ALLSEMISEATER(temprorySeatcount+ "");
									if (isavailable.equals("false")) {
										image.setImageResource(R.drawable.seat_layout_tab_nor_blk1);
										tv.setEnabled(false);
									} else {
										tv.setEnabled(true);
										String isselected = db.GETISSELECTED_ALLSEMISEAT(temprorySeatcount+ "");
										if (isselected.equals("true")) {
											if (isladies.equals("true"))
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											else
												image.setImageResource(R.drawable.seat_layout_tab_nor_std);
										} else if (isladies.equals("true"))
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
										else
											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large1);

									}

									tv.setId(temprorySeatcount);
									tv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click", v.getId()+ "");
												// The same release-or-select rule with the six-seat
												// cap as in the other handlers.
												String status=db.GETISSELECTED_ALLSEMISEAT(v.getId()+ "");
												if(status.equals("true")){
													db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId() + "", false + "");
													Seat_SelectionCount--;
												}else if(Seat_SelectionCount <= 6){
													db.UPDATE_ISSELECTED_ALLSEMISEAT(v.getId() + "",true + "");
													Seat_SelectionCount++;
												}else
													Toast.makeText(SeatTypeAllSemiseater.this,"only 6 seats are selected",3000).show();
												String seatno = db.GETALLSEATNO_ALLSEMISEAT();SetSeat_number(seatno);
												String price = db.GETALLSEATPRICE_ALLSEMISEAT();SetSeat_price(price);
												new Parse2Selected(cols, rows).execute();
											} catch (Exception e) { e.printStackTrace(); }
										}
									});
								} else {
									tv.setVisibility(View.GONE);
									image.setVisibility(View.GONE);
								}
							}
						}
						tableRow.addView(rLayout);
					}
					// Each completed row is added for an existing column value only; empty outer
					// indexes produce nothing.
					tableLayout_allsemi.addView(tableRow);
				}
			}
		}
	}

	/********************** set seat price **************************************/
	void SetSeat_price(String price)
	{ Log.e("price", ""+price);  
		 // Called after every seat tap with the database total. Each call appends that total to
		 // the shared Utility.busfare_array, so the list grows by one per tap, while seatprice and
		 // the fare text hold only the latest value, shown as "Rs " plus the price.
		 Utility.busfare_array.add(price);
		seatprice=price;
	     seatfare_txt.setText("Rs "+price);
	     seatfare_txt.setTypeface(Typeface.DEFAULT_BOLD);
	     seatfare_txt.setTextColor(Color.parseColor("#ffffff"));
		 
	} 
 
       /********************** set seat no **************************************/
	    void SetSeat_number(final String seatno)//add numbr in textview
	    {      
	    	 // Shows the seat-number string from the database and saves it under "SEATNO" for
	    	 // later screens.
	    	 seatno_txt.setText(seatno);  
	    	 PreferenceConnector.writeString(SeatTypeAllSemiseater.this,"SEATNO",seatno);
	    }
   
	    	
	    
		 /******************** opens the database and reads the stored layout data ********************/
			class DataBaseLoad extends AsyncTask<String, Void, String> {
				protected void onPreExecute() {
					super.onPreExecute();
				}

				@Override
				protected String doInBackground(String... params) {
					// The database controller is created here on the background thread, so db
					// stays null until this step runs.
					db = new DatabaseControllerBus(SeatTypeAllSemiseater.this);
					db.ADDHORIZON_SEATALPHABET();
			  		// Reads the layout JSON saved under "layout_data"; a missing key yields an
			  		// empty string.
			  		String DAta  =PreferenceConnector.readString(SeatTypeAllSemiseater.this, "layout_data", "");
					InputStream is = new ByteArrayInputStream(DAta.getBytes());
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder textBuilder = new StringBuilder();
					try {
						String line;
						// Reading line by line re-joins the text with '\n' after every line,
						// including the last, which JSON parsing treats as whitespace. Empty input
						// gives an empty result.
						while ((line = reader.readLine()) != null) {
							textBuilder.append(line).append('\n');
						} // while loop end
					} catch (Exception e) {

					}
					return "" + textBuilder;

				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// Parsing starts only after this task finishes, so db already exists when the
					// next task's background step writes seats through it.
					new ParseDATAALL_Semiseater().execute(result + "");
				}
			}// ASyncTask close

			/**
			 * Turns the layout JSON into seat records and index lists, then draws the first grid.
			 * The lists are created in onPreExecute on the main thread, filled in doInBackground,
			 * and turned into the distinct index lists in onPostExecute.
			 */
			class ParseDATAALL_Semiseater extends AsyncTask<String, Void, String> {
				protected void onPreExecute() {
					super.onPreExecute();
					rowarras_semi = new ArrayList<Integer>();
					colomarra_sem = new ArrayList<Integer>();
					comboarray_semi = new ArrayList<Integer>();
				}

				@Override
				protected String doInBackground(String... params) {
					String response = params[0];

					try {
						// Expects an object holding a "seats" array. A parse error, including the
						// one caused by the empty text from a missing preference, is logged and
						// keeps whatever seats were already added.
						JSONObject jsonObj = new JSONObject(response);
						JSONArray array = jsonObj.getJSONArray("seats");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsondata = array.getJSONObject(i);
							new SeatSelectionModel();
							String id = jsondata.optString("id");
							// optInt and optString return 0 or an empty string for missing fields
							// instead of throwing, so a seat without "row" or "column" is placed
							// at 0.
							int row = jsondata.optInt("row");
							int colom = jsondata.optInt("column");
							rowarras_semi.add(row);
							colomarra_sem.add(colom);
							int width_semi = jsondata.optInt("width");
							jsondata.optInt("length");
							String isBlocked = jsondata.optString("available");
							String isladiesseat = jsondata.optString("ladiesSeat");
							String totalFare=jsondata.optString("totalFareWithTaxes");
							// The key is the column digits followed by the row digits; for
							// example, column 12 and row 3 give 123. The same key is stored in the
							// database, and the builders rebuild it from their loop indexes.
							comboarray_semi.add(Integer.parseInt(Integer.toString(colom)+ Integer.toString(row)));
							// Each stored seat holds the key, width, the literal "true", the id,
							// availability, ladies flag and fare, all as strings. The later
							// lookups query by the key.
							db.ADDSEATS_ALLSEMISEATER_MAINTABLE(""+ Integer.parseInt(Integer.toString(colom)+ Integer.toString(row)), width_semi + "","true", id+ "", isBlocked + "", isladiesseat + "", totalFare + "");
						} // for loop
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Guarded because maxValue throws on an empty list. With no seats, both bounds
					// stay 0 and the grid loop finds no matching column, so nothing is drawn.
					if (!colomarra_sem.isEmpty()) {
						colomnend_value_semi = maxValue(colomarra_sem);
						rowend_value_semi = maxValue(rowarras_semi);
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					colomnindex_arry = new ArrayList<Integer>();
					rowindex_arry = new ArrayList<Integer>();
					try {
						// A HashSet removes the duplicates. The resulting list follows HashSet
						// iteration order, and the builders' get(size - 2) lookups read from that
						// order.
						List<Integer> newList = new ArrayList<Integer>(new HashSet<Integer>(colomarra_sem));
						Iterator<Integer> iterator = newList.iterator();
						while (iterator.hasNext()) {
							colomnindex_arry.add(iterator.next());
						}// while loop end
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {

						List<Integer> newList1 = new ArrayList<Integer>(new HashSet<Integer>(rowarras_semi));
						Iterator<Integer> iterator1 = newList1.iterator();
						while (iterator1.hasNext()) {
							rowindex_arry.add(iterator1.next());
						}// while loop end

					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// Passes the column maximum as rows and the row maximum as cols, matching
						// the builders' loops of i over columns and j over rows.
						BuildTableLower(colomnend_value_semi, rowend_value_semi);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		    /**
		     * Defers a full redraw. doInBackground does nothing, so the real work is the
		     * main-thread onPostExecute, which empties the table and calls BuildTable_Selected
		     * with the bounds the tapped grid used.
		     */
		    class Parse2Selected extends AsyncTask<String, Void, String>
			{
			private int cols=0;
			private int rows=0;

			    /**
			     * Stores the bounds. onPostExecute passes them back in BuildTable_Selected's
			     * (rows, cols) order, so the grid keeps its dimensions across redraws.
			     */
			    public Parse2Selected(int cols, int rows) {
			    	this.cols=cols;
			    	this.rows=rows;
				    Log.e("in service select row", ""+rows);
					Log.e("in service select col", ""+cols);
			    	
				}
				@Override
		 	    protected void onPreExecute() {
		            super.onPreExecute();
		        }
		 
		        @Override
		        protected String doInBackground(String... params) {
		   
					return null;
		          
		            
		        }
		 
		          @Override
		          protected void onPostExecute(String result) {
		            super.onPostExecute(result);
		          if(tableLayout_allsemi!=null)
		           {
			    	  // Old rows must be removed first; otherwise the rebuilt rows would be
			    	  // appended below them.
			    	  tableLayout_allsemi.removeAllViews();
			        }
		           
				   try
					{
					   // Any exception while rebuilding is logged and leaves whatever rows were
					   // added before it.
					   BuildTable_Selected(rows, cols);
					}catch(Exception e)
					{ e.printStackTrace(); }
				   
		        }//onPostExecute close brases
		        
			}//Parse..............close brases
}
