/*
 * Shows a two-deck bus seat map built from saved layout JSON, lets the user pick seats, and
 * forwards the resulting fare to the boarding point screen. Loading is a chain of AsyncTasks:
 * DatabaseInitialize reads the "layout_data" preference, and ParseData splits the seats by zIndex
 * into lower and upper lists and stores each seat through DatabaseControllerBus. ParseData then
 * builds the lower TableLayout, and ParsedateUpper builds the upper one on the UI thread. Each
 * seat cell is an ImageView under a TextView with transparent text, and the TextView's id is the
 * seat key: the digits of its column followed by those of its row. After any tap, Parse2 or
 * Parsedate2Upper clears that deck's table and redraws it from the stored flags, so
 * Seat_SelectionCount and the database rows are the state shared by every build of both decks.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SeatTypeMixedSemiseater extends BaseFragmentActivity {

	/**
	 * Booking data received from the previous screen under the "block_data" extra. The done button
	 * writes the chosen fare into it and passes the same object on to BoardingPointListFragment.
	 */
	private BlockTicketParcelable block_data;
	HashMap<String, String> value = null;
	private CoordinatorLayout coordinatorLayout;
	/**
	 * Created in DatabaseInitialize's background step, so it stays null until that task has run.
	 * Every builder and click handler reads seat flags through it, and onBackPressed checks it for
	 * null before using it.
	 */
	DatabaseControllerBus db;
	EditText colno_et, rowno_et;
	TableLayout table_layout, table_layout_horizontal, tableLayout_upper1,
			table_layout1;
	/**
	 * rowarra_* and coloumnarra_lower/colomnarra_upper hold the raw row and column of each parsed
	 * seat in JSON order, and comboarray* hold the seat keys. rowindex_* are filled from the
	 * column lists and drive the outer loop, one TableRow per value. colomnindex_* are filled from
	 * the row lists and drive the cells within a row.
	 */
	private ArrayList<Integer> rowarra_lower, coloumnarra_lower,
			row_array, colomn_array, rowarra_upper, colomnarra_upper,
			horizo_rowindex_arry, rowindex_arry_lower, comboarraylower,
			comboarrayupper, rowindex_array_upper, colomnindex_arry_lower,
			colomnindex_array_upper;

	private TextView seatno_txt, seatfare_txt, done_Txtbtn;
	/**
	 * Starts at 1, so the first tap leaves it at 2. Only the toggle handlers of the rebuilt grids
	 * check it: they add a seat while it is at most 6 and lower it when a seat is cleared. One
	 * counter serves both decks.
	 */
	private int Seat_SelectionCount = 1;
	String values = "1";
	/**
	 * Hold the latest combined seat numbers and price read back from the database after a tap. The
	 * done button stores seatprice in the booking data and in the preferences.
	 */
	private String seatno_value, seatprice;
	private LinearLayout Upper_layout, horizontal_seatlyout, Lower_layout;
	private Button lower_build_btn, upper_build_btn;
	/**
	 * Screen size in pixels, read once in onCreate. Every builder compares height with 800 to
	 * choose between the large cell sizes (150 px rows, 90 by 150 images) and the small ones (80
	 * px rows, 40 px wide images).
	 */
	int width, height;
	/**
	 * Largest column and row seen on each deck, set at the end of ParseData's background step. The
	 * upper pair stays 0 when no seat has a non-zero zIndex, which makes the upper build add no
	 * rows.
	 */
	private int rowend_value_lower = 0, colomnend_value_lower = 0,
			rowend_value_upper = 0, colomnend_value_upper = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		actionBarUpdate();
		block_data = (BlockTicketParcelable) getIntent().getParcelableExtra(
				"block_data");
		// Display.getSize returns the usable size in pixels, so height here decides every cell
		// size chosen later.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		Log.e("value IS semiseater Mix", width + " * " + height);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayoutbill);

		lower_build_btn = (Button) findViewById(R.id.lower_btn_id);

		upper_build_btn = (Button) findViewById(R.id.upper_btn_id);

		Upper_layout = (LinearLayout) findViewById(R.id.Upper_layout);
		Lower_layout = (LinearLayout) findViewById(R.id.lower_layout);

		table_layout = (TableLayout) findViewById(R.id.tableLayout1);
		tableLayout_upper1 = (TableLayout) findViewById(R.id.tableLayout2);

		seatno_txt = (TextView) findViewById(R.id.seatno_txt);
		done_Txtbtn = (TextView) findViewById(R.id.done_txt);
		seatfare_txt = (TextView) findViewById(R.id.seatfare_txt);

		// The lower deck shows first. The two buttons below swap the visibility of the two
		// containers, so exactly one deck is visible at a time, and neither button rebuilds
		// anything.
		Lower_layout.setVisibility(View.VISIBLE);

		Upper_layout.setVisibility(View.GONE);

		upper_build_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Lower_layout.setVisibility(View.GONE);
				Upper_layout.setVisibility(View.VISIBLE);

			}
		});
		lower_build_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Upper_layout.setVisibility(View.GONE);
				Lower_layout.setVisibility(View.VISIBLE);

			}
		});

		done_Txtbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty fare label or the text "Rs 0" blocks the next step. Nothing else in
				// this class writes the label except SetSeat_price, which always writes "Rs "
				// followed by the price, so a price of "0" is refused as well.
				if (seatfare_txt.getText().toString().trim().equals("")
						|| seatfare_txt.getText().toString().trim()
								.equals("Rs 0")) {
					SnackbarAlert1(SeatTypeMixedSemiseater.this,
							coordinatorLayout, "Please select seats !", 3000);
				} else {
					// The price is the last value returned by Get_Semiseater_COMBOSEATPRICE after
					// a tap. It is stored on block_data and under the "SeatPrice" preference
					// before block_data is handed on in the Intent.
					block_data.setSeat_amount(seatprice);
					PreferenceConnector.writeString(
							SeatTypeMixedSemiseater.this, "SeatPrice",
							seatprice);
					Intent in = new Intent(SeatTypeMixedSemiseater.this,
							BoardingPointListFragment.class);
					in.putExtra("block_data", block_data);
					startActivity(in);
				}

			}
		});

		// Starts the load chain: DatabaseInitialize, then ParseData, then the two table builds.
		// Nothing is drawn and db stays null until that chain has run.
		new DatabaseInitialize().execute();

	}

	/**
	 * Draws the first version of the lower deck into table_layout. This version does not read
	 * selection flags, and its click handlers do not toggle. ParseData passes the largest JSON
	 * column as rows and the largest JSON row as colomn, so i walks column values and j walks row
	 * values. Example: colomnindex_arry_lower holds [0, 1, 2, 4] in that order and colomn is 4.
	 * Cells 0, 1 and 4 show their own seats, cell 2 is blank, and cell 3 shows the seat at row 2,
	 * because 2 is the second-to-last entry in the list.
	 */
	private void BuildTableLower(int rows, int colomn) {

		Log.e("size", rows + "");
		Log.e("size1", colomn + "");

		int k = 0, seatcounter = 0, temprorySeatcount = 0;

		// The two branches place cells by the same rule, so the size test does not change which
		// cells show which seat.
		if (colomnindex_arry_lower.size() >= 4) {

			// Scans every column value from 0 to rows but builds a TableRow only for values in
			// rowindex_arry_lower, so gaps in the column numbering add no empty rows.
			for (int i = 0; i <= rows; i++) {
				if (rowindex_arry_lower.contains(i)) {

					final TableRow tableRow = new TableRow(this);
					// Rotating the row by 180 degrees mirrors its cells so that j = 0 ends up at
					// the far side. The image and the label are turned back by 180 below so they
					// appear upright.
					tableRow.setRotation(180);
					tableRow.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					for (int j = 0; j <= colomn; j++) {

						SeatSelectionModel model = new SeatSelectionModel();
						RelativeLayout rLayout = new RelativeLayout(this);
						final TextView tv = new TextView(this);
						TableRow.LayoutParams rlParams = null;

						// The cell is 150 px high on screens taller than 800 px and 80 px
						// otherwise. The same params object is also given to the label, so the
						// label fills the cell.
						if (height > 800) {

							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 150);
						} else {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 80);
						}
						rlParams.setMargins(2, 6, 2, 2);
						rLayout.setLayoutParams(rlParams);

						tv.setRotation(180);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(2, 10, 2, 0);
						// The label text is transparent, so "R i, C k" never shows. The TextView
						// is added after the image and sits on top of it, so it carries the seat
						// id and receives the taps.
						tv.setTextColor(Color.TRANSPARENT);
						tv.setTypeface(Typeface.DEFAULT_BOLD);

						tv.setLayoutParams(rlParams);

						RelativeLayout.LayoutParams tParams = null;
						// The first two tests together cover every height. The image is therefore
						// 40 px wide with its own height at 800 px or below, and 90 by 150 px
						// above that.
						if (height <= 800) {
							tParams = new RelativeLayout.LayoutParams(40,
									TableRow.LayoutParams.WRAP_CONTENT);

						}

						else if (height > 800) {
							tParams = new RelativeLayout.LayoutParams(90, 150);
						} else if (height < 600) {
							tParams = new RelativeLayout.LayoutParams(40,
									TableRow.LayoutParams.WRAP_CONTENT);
						}

						// -1 is RelativeLayout.TRUE, which centres the image horizontally in its
						// cell.
						tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

						tParams.setMargins(2, 0, 2, 0);

						final ImageView image = new ImageView(this);
						image.setRotation(180);
						image.setScaleType(ScaleType.FIT_XY);
						image.setSelected(false);

						image.setLayoutParams(tParams);

						rLayout.addView(image);
						rLayout.addView(tv);
						// A j that is missing from colomnindex_arry_lower has no seat of its own.
						// Only the cell at colomn - 1 is reused, and it shows the seat whose row
						// is the second-to-last list entry; the else branch leaves that seat's own
						// cell blank.
						if (!colomnindex_arry_lower.contains(j)) {

							if (j == colomn - 1) {

								// get(size() - 2) needs at least two distinct row values. With
								// only one, it throws IndexOutOfBoundsException, which the try
								// around this call in ParseData.onPostExecute catches, and the
								// upper deck is then never started.
								k = colomnindex_arry_lower.get(
										colomnindex_arry_lower.size() - 2)
										.intValue();
								// The key is built the same way as in ParseData, from i's digits
								// and then k's digits. For example, i = 3 and k = 5 give "35",
								// that is 35, and i = 0 and k = 5 give 5, because parseInt drops
								// the leading zero.
								if (comboarraylower
										.contains(Integer.parseInt(String
												.valueOf(i) + String.valueOf(k)))) {

									tv.setVisibility(View.VISIBLE);
									image.setVisibility(View.VISIBLE);

									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									// seat id: row digits followed by column digits
									temprorySeatcount = Integer
											.parseInt(String.valueOf(i)
													+ String.valueOf(k));
									// The view id is the seat key, so each click handler recovers
									// its seat from v.getId() and passes that id back to the
									// database as a decimal string.
									tv.setId(temprorySeatcount);

									// All three lookups return strings, and only an exact "true"
									// counts. Any other value takes the false path in the tests
									// below.
									String issemiseater = db
											.GetIS_SEMISEATER(temprorySeatcount);
									String isladies_seat = db
											.ISLADIES_MIXEDSEMISEATER(temprorySeatcount);
									String isavailable = db
											.GET_AVAILABLESEATS_MIXEDSEMISEATERLower(temprorySeatcount);
									// Semi-seaters use the tab_nor drawables and may show the
									// ladies variant, while other seats use the screen_long
									// drawables. An unavailable seat is disabled, so touches on it
									// no longer reach its click listener.
									if (issemiseater.equals("true")) {

										if (isavailable.equals("true")) {

											if (isladies_seat.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_tab_nor_blk);
											tv.setEnabled(false);

										}

									} else {

										if (isavailable.equals("true")) {

											image.setImageResource(R.drawable.seat_layout_screen_long_avl);

										} else {
											image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
											tv.setEnabled(false);

										}

									}

									// seatcounter numbers the visible seats of this deck in build
									// order, starting from 1. That position is written against the
									// key with width "1". The rebuilds made after a tap do not
									// write positions again.
									db.Update_SEATPOSITION_ANDWIDTH_LOWER(
											String.valueOf(seatcounter),
											"" + temprorySeatcount, "1");

									// On this first grid a tap always marks the seat as selected
									// and raises the count without any limit check. Parse2 then
									// replaces the whole grid with SelectedSeat_BuildType_Lower,
									// whose handlers toggle seats and apply the limit.
									tv.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click",
														v.getId() + "");

												// Both the seat row and the semi-seat combo row are
												// written before the combined seat numbers and price
												// are read, so those reads run only after both
												// writes.
												db.Update_SEATVALUE_LOWER(
														"true", v.getId() + "");
												db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
														"true", v.getId() + "");
												Seat_SelectionCount++;

												seatno_value = db
														.Get_Semiseater_COMBOSEATNO();
												SetSeat_number(seatno_value);

												String getprice = db
														.Get_Semiseater_COMBOSEATPRICE();

												SetSeat_price(getprice);

												// Parse2 does no background work. Its onPostExecute
												// runs on the UI thread after this handler has
												// returned, so the table is cleared and rebuilt
												// outside the click dispatch of the view it removes.
												new Parse2(rows, colomn)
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

							} else {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}

						} else {

							String strclone = String
									.valueOf(colomnindex_arry_lower
											.get(colomnindex_arry_lower.size() - 2));

							// The seat whose row is second-to-last in colomnindex_arry_lower is
							// hidden at its own index, because the colomn - 1 branch above draws
							// it instead.
							if (j == (colomnindex_arry_lower
									.get(colomnindex_arry_lower.size() - 2))) {

								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							} else {

								// Here the cell index is the row value itself, so the seat sits in
								// its own cell.
								k = j;
								if (comboarraylower
										.contains(Integer.parseInt(String
												.valueOf(i) + String.valueOf(k)))) {

									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									temprorySeatcount = Integer
											.parseInt(String.valueOf(i)
													+ String.valueOf(k));

									String issemiseater = db
											.GetIS_SEMISEATER(temprorySeatcount);
									String isladies_seat = db
											.ISLADIES_MIXEDSEMISEATER(temprorySeatcount);
									String isavailable = db
											.GET_AVAILABLESEATS_MIXEDSEMISEATERLower(temprorySeatcount);
									if (issemiseater.equals("true")) {

										if (isavailable.equals("true")) {

											if (isladies_seat.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_tab_nor_blk);
											tv.setEnabled(false);

										}

									} else {

										if (isavailable.equals("true")) {

											image.setImageResource(R.drawable.seat_layout_screen_long_avl);

										} else {
											image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
											tv.setEnabled(false);

										}

									}

									// The position is written before the id is set. Both
									// statements use temprorySeatcount, so their order does not
									// matter.
									db.Update_SEATPOSITION_ANDWIDTH_LOWER(
											String.valueOf(seatcounter),
											"" + temprorySeatcount, "1");

									tv.setId(temprorySeatcount);

									tv.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click",
														v.getId() + "");

												db.Update_SEATVALUE_LOWER(
														"true", v.getId() + "");
												db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
														"true", v.getId() + "");
												Seat_SelectionCount++;

												seatno_value = db
														.Get_Semiseater_COMBOSEATNO();
												SetSeat_number(seatno_value);

												String getprice = db
														.Get_Semiseater_COMBOSEATPRICE();

												SetSeat_price(getprice);

												new Parse2(rows, colomn)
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
					// Rows are appended in increasing column value. ParseData empties table_layout
					// before this first build, so the rows are not added twice.
					table_layout.addView(tableRow);

				}

			}
		} else {

			// Same placement rule as the branch above, with the second-to-last test written as an
			// else-if.
			for (int i = 0; i <= rows; i++) {
				if (rowindex_arry_lower.contains(i)) {

					final TableRow tableRow = new TableRow(this);
					tableRow.setRotation(180);
					tableRow.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					for (int j = 0; j <= colomn; j++) {

						SeatSelectionModel model = new SeatSelectionModel();
						RelativeLayout rLayout = new RelativeLayout(this);
						final TextView tv = new TextView(this);
						TableRow.LayoutParams rlParams = null;

						if (height > 800) {

							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 150);
						} else {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 80);
						}
						rlParams.setMargins(2, 6, 2, 2);
						rLayout.setLayoutParams(rlParams);

						tv.setRotation(180);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(2, 10, 2, 0);
						tv.setTextColor(Color.TRANSPARENT);
						tv.setTypeface(Typeface.DEFAULT_BOLD);

						tv.setLayoutParams(rlParams);

						RelativeLayout.LayoutParams tParams = null;
						if (height <= 800) {
							tParams = new RelativeLayout.LayoutParams(40,
									TableRow.LayoutParams.WRAP_CONTENT);

						}

						else if (height > 800) {
							tParams = new RelativeLayout.LayoutParams(90, 150);
						} else if (height < 600) {
							tParams = new RelativeLayout.LayoutParams(40,
									TableRow.LayoutParams.WRAP_CONTENT);
						}

						tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

						tParams.setMargins(2, 0, 2, 0);

						final ImageView image = new ImageView(this);
						image.setRotation(180);
						image.setScaleType(ScaleType.FIT_XY);
						image.setSelected(false);

						image.setLayoutParams(tParams);

						rLayout.addView(image);
						rLayout.addView(tv);
						// A missing j again draws only at colomn - 1, showing the seat at the
						// second-to-last row value.
						if (!colomnindex_arry_lower.contains(j)) {

							if (j == colomn - 1) {

								k = colomnindex_arry_lower.get(
										colomnindex_arry_lower.size() - 2)
										.intValue();
								if (comboarraylower
										.contains(Integer.parseInt(String
												.valueOf(i) + String.valueOf(k)))) {

									tv.setVisibility(View.VISIBLE);
									image.setVisibility(View.VISIBLE);

									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									temprorySeatcount = Integer
											.parseInt(String.valueOf(i)
													+ String.valueOf(k));
									tv.setId(temprorySeatcount);

									String issemiseater = db
											.GetIS_SEMISEATER(temprorySeatcount);
									String isladies_seat = db
											.ISLADIES_MIXEDSEMISEATER(temprorySeatcount);
									String isavailable = db
											.GET_AVAILABLESEATS_MIXEDSEMISEATERLower(temprorySeatcount);
									if (issemiseater.equals("true")) {

										if (isavailable.equals("true")) {

											if (isladies_seat.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_tab_nor_blk);
											tv.setEnabled(false);

										}

									} else {

										if (isavailable.equals("true")) {

											image.setImageResource(R.drawable.seat_layout_screen_long_avl);

										} else {
											image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
											tv.setEnabled(false);

										}

									}

									db.Update_SEATPOSITION_ANDWIDTH_LOWER(
											String.valueOf(seatcounter),
											"" + temprorySeatcount, "1");

									tv.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												Log.e("value on click",
														v.getId() + "");

												db.Update_SEATVALUE_LOWER(
														"true", v.getId() + "");
												db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
														"true", v.getId() + "");
												Seat_SelectionCount++;

												seatno_value = db
														.Get_Semiseater_COMBOSEATNO();
												SetSeat_number(seatno_value);

												String getprice = db
														.Get_Semiseater_COMBOSEATPRICE();

												SetSeat_price(getprice);

												new Parse2(rows, colomn)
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

							} else {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}

						} else if (j == (colomnindex_arry_lower
								.get(colomnindex_arry_lower.size() - 2))) {

							tv.setVisibility(View.GONE);
							image.setVisibility(View.GONE);
						} else {

							// The row value is the cell index, as in the first branch.
							k = j;
							if (comboarraylower
									.contains(Integer.parseInt(String
											.valueOf(i) + String.valueOf(k)))) {

								tv.setText("R " + i + ", C" + k);
								seatcounter++;
								temprorySeatcount = Integer
										.parseInt(String.valueOf(i)
												+ String.valueOf(k));

								String issemiseater = db
										.GetIS_SEMISEATER(temprorySeatcount);
								String isladies_seat = db
										.ISLADIES_MIXEDSEMISEATER(temprorySeatcount);
								String isavailable = db
										.GET_AVAILABLESEATS_MIXEDSEMISEATERLower(temprorySeatcount);
								if (issemiseater.equals("true")) {

									if (isavailable.equals("true")) {

										if (isladies_seat.equals("true")) {
											image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
										} else {

											image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large);
										}

									} else {

										image.setImageResource(R.drawable.seat_layout_tab_nor_blk);
										tv.setEnabled(false);

									}

								} else {

									if (isavailable.equals("true")) {

										image.setImageResource(R.drawable.seat_layout_screen_long_avl);

									} else {
										image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
										tv.setEnabled(false);

									}

								}

								db.Update_SEATPOSITION_ANDWIDTH_LOWER(
										String.valueOf(seatcounter),
										"" + temprorySeatcount, "1");

								tv.setId(temprorySeatcount);

								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											Log.e("value on click",
													v.getId() + "");

											db.Update_SEATVALUE_LOWER(
													"true", v.getId() + "");

											db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
													"true", v.getId() + "");
											Seat_SelectionCount++;

											seatno_value = db
													.Get_Semiseater_COMBOSEATNO();

											String getprice = db
													.Get_Semiseater_COMBOSEATPRICE();

											// Price is set before the seat number here. The two
											// setters touch separate labels and preferences, so
											// the order does not change the result.
											SetSeat_price(getprice);
											SetSeat_number(seatno_value);

											new Parse2(rows, colomn)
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

						tableRow.addView(rLayout);
					}
					table_layout.addView(tableRow);

				}

			}
		}
	}

	/**
	 * Copies the list and returns its largest element through Collections.max; for example, [3, 0,
	 * 7] gives 7. Callers must pass a non-empty list.
	 */
	public int maxValue(ArrayList<Integer> row) {

		List<Integer> x = new ArrayList<Integer>();
		for (int i = 0; i < row.size(); i++)
			x.add(row.get(i));

		return Collections.max(x);
	}

	/**
	 * Redraws the lower deck after a tap; Parse2 calls it only after table_layout has been
	 * emptied. Cell placement is the same as in BuildTableLower. It also reads each seat's
	 * selected flag through GetSingleRowvalue_LOWER to choose the image, and its handlers toggle
	 * seats. It writes no seat positions.
	 */
	void SelectedSeat_BuildType_Lower(int rows, int colomn) {

		int k = 0, seatcounter = 0, temprorySeatcount = 0;
		// Both branches place cells by the same rule. Only the way the tests are grouped differs,
		// so the == 4 check does not move any seat.
		if (colomnindex_arry_lower.size() == 4) {

			for (int i = 0; i <= rows; i++) {
				if (rowindex_arry_lower.contains(i)) {

					final TableRow tableRow = new TableRow(this);

					// Rotated like the first build, so the redrawn grid lines up with the cells
					// the user just tapped.
					tableRow.setRotation(180);
					tableRow.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					for (int j = 0; j <= colomn; j++) {

						SeatSelectionModel model = new SeatSelectionModel();
						RelativeLayout rLayout = new RelativeLayout(this);
						final TextView tv = new TextView(this);
						TableRow.LayoutParams rlParams = null;

						if (height > 800) {

							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 150);
						} else {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 80);
						}
						rlParams.setMargins(2, 6, 2, 2);
						rLayout.setLayoutParams(rlParams);

						tv.setRotation(180);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(2, 10, 2, 0);
						tv.setTextColor(Color.TRANSPARENT);
						tv.setTypeface(Typeface.DEFAULT_BOLD);

						tv.setLayoutParams(rlParams);

						RelativeLayout.LayoutParams tParams = null;
						if (height <= 800) {
							tParams = new RelativeLayout.LayoutParams(40,
									TableRow.LayoutParams.WRAP_CONTENT);

						}

						else if (height > 800) {
							tParams = new RelativeLayout.LayoutParams(90, 150);
						} else if (height < 600) {
							tParams = new RelativeLayout.LayoutParams(40,
									TableRow.LayoutParams.WRAP_CONTENT);
						}

						tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

						tParams.setMargins(2, 0, 2, 0);

						final ImageView image = new ImageView(this);

						// The image scales to fill its params exactly, so every drawable fills the
						// same 40 or 90 px wide box.
						image.setScaleType(ScaleType.FIT_XY);
						image.setRotation(180);
						image.setSelected(false);
						image.setLayoutParams(tParams);

						rLayout.addView(image);
						rLayout.addView(tv);

						// Among the column indices missing from the list, only colomn - 1 draws the
						// seat at k, and the cell at k's own index is left blank, as in the else
						// branch and in BuildTableLower.
						if ((!colomnindex_arry_lower.contains(j) && j != colomn - 1)
								|| j == colomnindex_arry_lower
										.get(colomnindex_arry_lower.size() - 2)) {

							tv.setVisibility(View.GONE);
							image.setVisibility(View.GONE);
						} else if (!colomnindex_arry_lower.contains(j)) {

							// The shifted seat at colomn - 1 takes the row value that sits
							// second-to-last in the HashSet-derived list.
							k = colomnindex_arry_lower.get(
									colomnindex_arry_lower.size() - 2)
									.intValue();
							if (comboarraylower
									.contains(Integer.parseInt(String
											.valueOf(i) + String.valueOf(k)))) {

								tv.setVisibility(View.VISIBLE);
								image.setVisibility(View.VISIBLE);

								tv.setText("R " + i + ", C" + k);
								seatcounter++;
								temprorySeatcount = Integer
										.parseInt(String.valueOf(i)
												+ String.valueOf(k));
								tv.setId(temprorySeatcount);

								String issemiseater = db
										.GetIS_SEMISEATER(temprorySeatcount);
								// The selected flag is read fresh for every cell, so the drawables
								// always reflect what the last tap wrote.
								String isselected = db
										.GetSingleRowvalue_LOWER(temprorySeatcount
												+ "");
								String isladies_seat = db
										.ISLADIES_MIXEDSEMISEATER(temprorySeatcount);
								String isavailable = db
										.GET_AVAILABLESEATS_MIXEDSEMISEATERLower(temprorySeatcount);

								// Availability decides the enabled state first. Within it, the
								// selected flag chooses the highlighted drawable: ladiesbooked or
								// std_large for semi-seaters, and screen_long_std for other seats.
								if (isavailable.equals("true")) {

									tv.setEnabled(true);

									if (isselected.equals("true")) {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_std);

										}

									} else {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_avl);

										}

									}

								} else {
									// A disabled seat no longer receives taps, but when it is
									// flagged selected it still shows the selected semi-seater
									// drawable, so its state stays visible.
									tv.setEnabled(false);

									if (isselected.equals("true")) {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_tab_nor_blk);

										}

									} else {

										if (issemiseater.equals("true")) {

											image.setImageResource(R.drawable.seat_layout_tab_nor_blk);

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

										}

									}

								}

								// This handler toggles. A seat already flagged "true" is cleared
								// and the count drops. Otherwise the seat is added only while the
								// count is at most 6; if not, a toast is shown and nothing is
								// written. The seat numbers and price are read again and the grid
								// is rebuilt in every case, including a refused tap.
								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										try {

											String issemi = db
													.GetSingleRowvalue_LOWER(v
															.getId() + "");

											if (issemi.equals("true")) {

												db.Update_SEATVALUE_LOWER(
														"false", v.getId()
																+ "");
												db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
														"false", v.getId()
																+ "");
												Seat_SelectionCount--;

											} else {

												// Example: the first tap on the initial grid leaves
												// the count at 2. Picks two to six see 2, 3, 4, 5
												// and 6 and raise it to 7, so a seventh pick finds 7
												// > 6 and is refused.
												if (Seat_SelectionCount <= 6) {

													Seat_SelectionCount++;

													db.Update_SEATVALUE_LOWER(
															"true",
															v.getId() + "");
													db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
															"true",
															v.getId() + "");

												} else {

													Toast.makeText(
															SeatTypeMixedSemiseater.this,
															"only 6 seats are selected",
															3000).show();

												}
											}

											seatno_value = db
													.Get_Semiseater_COMBOSEATNO();
											SetSeat_number(seatno_value);

											String getprice = db
													.Get_Semiseater_COMBOSEATPRICE();

											SetSeat_price(getprice);

											// Each tap schedules a fresh rebuild with the same
											// bounds, so the next grid is drawn from the flags
											// this handler has just written.
											new Parse2(rows, colomn)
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

						} else {

							// Here k equals the cell index, as in BuildTableLower.
							k = j;
							if (comboarraylower
									.contains(Integer.parseInt(String
											.valueOf(i) + String.valueOf(k)))) {

								tv.setText("R " + i + ", C" + k);
								seatcounter++;
								temprorySeatcount = Integer
										.parseInt(String.valueOf(i)
												+ String.valueOf(k));
								tv.setId(temprorySeatcount);

								String issemiseater = db
										.GetIS_SEMISEATER(temprorySeatcount);
								String isselected = db
										.GetSingleRowvalue_LOWER(temprorySeatcount
												+ "");
								String isladies_seat = db
										.ISLADIES_MIXEDSEMISEATER(temprorySeatcount);
								String isavailable = db
										.GET_AVAILABLESEATS_MIXEDSEMISEATERLower(temprorySeatcount);

								// Same image choice as the shifted cell above, now for a seat
								// drawn in its own cell.
								if (isavailable.equals("true")) {

									tv.setEnabled(true);

									if (isselected.equals("true")) {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_std);

										}

									} else {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_avl);

										}

									}

								} else {
									// Unavailable seats are disabled here too, and their image
									// depends on the selected and semi-seater flags read above.
									tv.setEnabled(false);

									if (isselected.equals("true")) {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

										}

									} else {

										if (issemiseater.equals("true")) {

											image.setImageResource(R.drawable.seat_layout_tab_nor_blk);

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

										}

									}

								}

								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											Log.e("value on click",
													v.getId() + "");

											String issemi = db
													.GetSingleRowvalue_LOWER(v
															.getId() + "");

											// A stored "true" means the seat is currently
											// selected, so this tap clears both the seat row and
											// the combo row and lowers the shared count.
											if (issemi.equals("true")) {

												db.Update_SEATVALUE_LOWER(
														"false", v.getId()
																+ "");
												db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
														"false", v.getId()
																+ "");
												Seat_SelectionCount--;

											} else {

												if (Seat_SelectionCount <= 6) {

													Seat_SelectionCount++;

													db.Update_SEATVALUE_LOWER(
															"true",
															v.getId() + "");
													db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
															"true",
															v.getId() + "");

												} else {

													Toast.makeText(
															SeatTypeMixedSemiseater.this,
															"only 6 seats are selected",
															3000).show();

												}
											}

											seatno_value = db
													.Get_Semiseater_COMBOSEATNO();
											SetSeat_number(seatno_value);

											String getprice = db
													.Get_Semiseater_COMBOSEATPRICE();

											SetSeat_price(getprice);

											new Parse2(rows, colomn)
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

						tableRow.addView(rLayout);
					}
					table_layout.addView(tableRow);

				}

			}
		} else {

			// Same placement rule as the size == 4 branch, written as nested tests.
			for (int i = 0; i <= rows; i++) {
				if (rowindex_arry_lower.contains(i)) {

					final TableRow tableRow = new TableRow(this);

					tableRow.setRotation(180);
					tableRow.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
					for (int j = 0; j <= colomn; j++) {

						RelativeLayout rLayout = new RelativeLayout(this);
						final TextView tv = new TextView(this);
						TableRow.LayoutParams rlParams = null;
						if (height > 800) {

							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 150);
						} else {
							rlParams = new TableRow.LayoutParams(
									TableRow.LayoutParams.WRAP_CONTENT, 80);
						}
						rlParams.setMargins(2, 6, 2, 2);
						rLayout.setLayoutParams(rlParams);

						tv.setRotation(180);
						tv.setGravity(Gravity.CENTER);
						tv.setPadding(2, 10, 2, 0);
						tv.setTextColor(Color.TRANSPARENT);
						tv.setTypeface(Typeface.DEFAULT_BOLD);

						tv.setLayoutParams(rlParams);

						RelativeLayout.LayoutParams tParams = null;
						if (height <= 800) {
							tParams = new RelativeLayout.LayoutParams(40,
									TableRow.LayoutParams.WRAP_CONTENT);

						}

						else if (height > 800) {
							tParams = new RelativeLayout.LayoutParams(90, 150);
						} else if (height < 600) {
							tParams = new RelativeLayout.LayoutParams(40,
									TableRow.LayoutParams.WRAP_CONTENT);
						}

						tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

						tParams.setMargins(2, 0, 2, 0);

						final ImageView image = new ImageView(this);
						image.setRotation(180);
						image.setScaleType(ScaleType.FIT_XY);
						image.setSelected(false);
						image.setLayoutParams(tParams);

						rLayout.addView(image);
						rLayout.addView(tv);

						// A missing j shows a seat only at colomn - 1, as in every lower builder.
						if (!colomnindex_arry_lower.contains(j)) {

							if (j == colomn - 1) {

								k = colomnindex_arry_lower.get(
										colomnindex_arry_lower.size() - 2)
										.intValue();
								if (comboarraylower
										.contains(Integer.parseInt(String
												.valueOf(i) + String.valueOf(k)))) {

									tv.setVisibility(View.VISIBLE);
									image.setVisibility(View.VISIBLE);

									tv.setText("R " + i + ", C" + k);
									seatcounter++;
									temprorySeatcount = Integer
											.parseInt(String.valueOf(i)
													+ String.valueOf(k));
									tv.setId(temprorySeatcount);

									String issemiseater = db
											.GetIS_SEMISEATER(temprorySeatcount);
									String isselected = db
											.GetSingleRowvalue_LOWER(temprorySeatcount
													+ "");
									String isladies_seat = db
											.ISLADIES_MIXEDSEMISEATER(temprorySeatcount);
									String isavailable = db
											.GET_AVAILABLESEATS_MIXEDSEMISEATERLower(temprorySeatcount);

									// Same availability-first image choice as the size == 4
									// branch.
									if (isavailable.equals("true")) {

										tv.setEnabled(true);

										if (isselected.equals("true")) {

											if (issemiseater.equals("true")) {

												if (isladies_seat
														.equals("true")) {
													image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
												} else {

													image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
												}

											} else {

												image.setImageResource(R.drawable.seat_layout_screen_long_std);

											}

										} else {

											if (issemiseater.equals("true")) {

												if (isladies_seat
														.equals("true")) {
													image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
												} else {

													image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large);
												}

											} else {

												image.setImageResource(R.drawable.seat_layout_screen_long_avl);

											}

										}

									} else {
										tv.setEnabled(false);

										if (isselected.equals("true")) {

											if (issemiseater.equals("true")) {

												if (isladies_seat
														.equals("true")) {
													image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
												} else {

													image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
												}

											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_blk);

											}

										} else {

											if (issemiseater.equals("true")) {

												image.setImageResource(R.drawable.seat_layout_tab_nor_blk);

											} else {

												image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

											}

										}

									}

									tv.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {

												String issemi = db
														.GetSingleRowvalue_LOWER(v
																.getId() + "");

												// Clearing a selected seat always succeeds. Adding
												// one needs the shared count at 6 or below.
												if (issemi.equals("true")) {

													db.Update_SEATVALUE_LOWER(
															"false", v.getId()
																	+ "");
													db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
															"false", v.getId()
																	+ "");
													Seat_SelectionCount--;

												} else {

													if (Seat_SelectionCount <= 6) {

														Seat_SelectionCount++;

														db.Update_SEATVALUE_LOWER(
																"true",
																v.getId() + "");
														db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
																"true",
																v.getId() + "");

													} else {

														Toast.makeText(
																SeatTypeMixedSemiseater.this,
																"only 6 seats are selected",
																3000).show();

													}
												}

												seatno_value = db
														.Get_Semiseater_COMBOSEATNO();
												SetSeat_number(seatno_value);

												String getprice = db
														.Get_Semiseater_COMBOSEATPRICE();

												SetSeat_price(getprice);

												new Parse2(rows, colomn)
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

							} else {
								tv.setVisibility(View.GONE);
								image.setVisibility(View.GONE);
							}

						} else if (j == (colomnindex_arry_lower
								.get(colomnindex_arry_lower.size() - 2))) {

							tv.setVisibility(View.GONE);
							image.setVisibility(View.GONE);
						} else {

							k = j;
							// The key matches ParseData's key only when this cell's column and row
							// digits are those of a parsed seat; otherwise the cell stays GONE.
							if (comboarraylower
									.contains(Integer.parseInt(String
											.valueOf(i) + String.valueOf(k)))) {

								tv.setText("R " + i + ", C" + k);
								seatcounter++;
								temprorySeatcount = Integer
										.parseInt(String.valueOf(i)
												+ String.valueOf(k));
								tv.setId(temprorySeatcount);

								String issemiseater = db
										.GetIS_SEMISEATER(temprorySeatcount);
								String isselected = db
										.GetSingleRowvalue_LOWER(temprorySeatcount
												+ "");
								String isladies_seat = db
										.ISLADIES_MIXEDSEMISEATER(temprorySeatcount);
								String isavailable = db
										.GET_AVAILABLESEATS_MIXEDSEMISEATERLower(temprorySeatcount);

								if (isavailable.equals("true")) {

									tv.setEnabled(true);

									if (isselected.equals("true")) {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_std);

										}

									} else {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladies);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_avl_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_avl);

										}

									}

								} else {
									tv.setEnabled(false);

									if (isselected.equals("true")) {

										if (issemiseater.equals("true")) {

											if (isladies_seat
													.equals("true")) {
												image.setImageResource(R.drawable.seat_layout_tab_nor_ladiesbooked);
											} else {

												image.setImageResource(R.drawable.seat_layout_tab_nor_std_large);
											}

										} else {

											image.setImageResource(R.drawable.seat_layout_tab_nor_blk);

										}

									} else {

										if (issemiseater.equals("true")) {

											image.setImageResource(R.drawable.seat_layout_tab_nor_blk);

										} else {

											image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

										}

									}

								}

								tv.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											Log.e("value on click",
													v.getId() + "");

											String issemi = db
													.GetSingleRowvalue_LOWER(v
															.getId() + "");

											// The same toggle as the other lower handlers. The
											// rebuild below runs whether the tap selected, cleared
											// or was refused.
											if (issemi.equals("true")) {

												db.Update_SEATVALUE_LOWER(
														"false", v.getId()
																+ "");
												db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
														"false", v.getId()
																+ "");
												Seat_SelectionCount--;

											} else {

												if (Seat_SelectionCount <= 6) {

													Seat_SelectionCount++;

													db.Update_SEATVALUE_LOWER(
															"true",
															v.getId() + "");
													db.Update_SEMISEATCOMBO_SEATVALUE_LOWER(
															"true",
															v.getId() + "");

												} else {

													Toast.makeText(
															SeatTypeMixedSemiseater.this,
															"only 6 seats are selected",
															3000).show();

												}
											}

											seatno_value = db
													.Get_Semiseater_COMBOSEATNO();
											SetSeat_number(seatno_value);

											String getprice = db
													.Get_Semiseater_COMBOSEATPRICE();

											SetSeat_price(getprice);

											new Parse2(rows, colomn)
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

						tableRow.addView(rLayout);
					}
					table_layout.addView(tableRow);

				}

			}
		}
	}

	/**
	 * Shows the combined seat numbers and stores them under the "SEATNO" preference on every tap,
	 * so the stored value always matches the label.
	 */
	private void SetSeat_number(String seatno_value2) {

		seatno_txt.setText(seatno_value2);
		PreferenceConnector.writeString(this, "SEATNO", seatno_value2);

	}

	/**
	 * Draws the first version of the upper deck into tableLayout_upper1, using the same placement
	 * rule as the lower builders with the upper index lists and comboarrayupper. rows is the
	 * largest upper JSON column and colomn the largest upper row, as ParsedateUpper passes them.
	 * Upper cells query only availability and always use the screen_long drawables. Its handlers
	 * always select, and Parsedate2Upper then redraws the deck with UpperSelectedSeat.
	 */
	void BuildTypeUpperseat(int rows, int colomn) {

		int k = 0, temprorySeatcount, seatcounter = 0;

		for (int i = 0; i <= rows; i++) {
			// With no upper seats, both bounds are 0 and rowindex_array_upper is empty. The loop
			// then adds no rows, and the get(size() - 2) lookups below never run.
			if (rowindex_array_upper.contains(i)) {

				final TableRow tableRow = new TableRow(this);
				tableRow.setRotation(180);
				tableRow.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				for (int j = 0; j <= colomn; j++) {

					SeatSelectionModel model = new SeatSelectionModel();
					RelativeLayout rLayout = new RelativeLayout(this);
					final TextView tv = new TextView(this);
					TableRow.LayoutParams rlParams = null;
					if (height > 800) {

						rlParams = new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT, 150);
					} else {
						rlParams = new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT, 80);
					}
					rlParams.setMargins(2, 6, 2, 2);
					rLayout.setLayoutParams(rlParams);

					tv.setRotation(180);
					tv.setGravity(Gravity.CENTER);
					// The top padding is 7 px, against 10 px on the lower deck.
					tv.setPadding(2, 7, 2, 0);
					tv.setTextColor(Color.TRANSPARENT);
					tv.setTypeface(Typeface.DEFAULT_BOLD);

					tv.setLayoutParams(rlParams);

					RelativeLayout.LayoutParams tParams = null;
					if (height <= 800) {
						tParams = new RelativeLayout.LayoutParams(40,
								TableRow.LayoutParams.WRAP_CONTENT);

					}

					else if (height > 800) {
						tParams = new RelativeLayout.LayoutParams(90, 150);
					} else if (height < 600) {
						tParams = new RelativeLayout.LayoutParams(40,
								TableRow.LayoutParams.WRAP_CONTENT);
					}

					tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

					tParams.setMargins(2, 0, 2, 0);

					final ImageView image = new ImageView(this);
					image.setRotation(180);
					image.setScaleType(ScaleType.FIT_XY);
					image.setSelected(false);
					image.setLayoutParams(tParams);

					rLayout.addView(image);
					rLayout.addView(tv);

					// Membership and the second-to-last lookup both use colomnindex_array_upper,
					// so the upper deck shifts its own seat independently of the lower deck.
					if (!colomnindex_array_upper.contains(j)) {

						String strclone = String
								.valueOf(colomnindex_arry_lower
										.get(colomnindex_arry_lower.size() - 2));

						if (j == colomn - 1) {

							// Needs at least two distinct upper row values for get(size() - 2) to
							// return an entry.
							k = colomnindex_array_upper.get(
									colomnindex_array_upper.size() - 2)
									.intValue();
							if (comboarrayupper
									.contains(Integer.parseInt(String
											.valueOf(i) + String.valueOf(k)))) {

								tv.setVisibility(View.VISIBLE);
								image.setVisibility(View.VISIBLE);

								tv.setText("R " + i + ", C" + k);
								seatcounter++;
								temprorySeatcount = Integer
										.parseInt(String.valueOf(i)
												+ String.valueOf(k));
								tv.setId(temprorySeatcount);

								String isavailable = db
										.GET_AVAILABLESEATS_MIXEDSEMISEATERUPPER(temprorySeatcount);
								// Upper availability is tested against "false". An empty or
								// unexpected value therefore shows the seat as available and
								// enabled, whereas the lower deck requires an exact "true".
								if (isavailable.equals("false")) {

									tv.setEnabled(false);
									image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

								} else {

									tv.setEnabled(true);

									image.setImageResource(R.drawable.seat_layout_screen_long_avl);

								}

								// seatcounter starts again at 0 in this method, so upper positions
								// are numbered from 1 separately from the lower deck.
								db.Update_SEATPOSITION_ANDWIDTH_UPPER(
										String.valueOf(seatcounter),
										"" + temprorySeatcount, "1");

								// Like the first lower grid, this handler always selects without a
								// limit check, and Parsedate2Upper then swaps in
								// UpperSelectedSeat's toggling handlers.
								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											Log.e("value on click", v.getId()
													+ "");

											Seat_SelectionCount++;

											db.Update_SEATVALUE_UPPER(
													"true", v.getId() + "");

											db.Update_SEMISEATCOMBO_SEATVALUE_Upper(
													"true", v.getId() + "");

											seatno_value = db
													.Get_Semiseater_COMBOSEATNO();
											SetSeat_number(seatno_value);

											String getprice = db
													.Get_Semiseater_COMBOSEATPRICE();

											SetSeat_price(getprice);

											new Parsedate2Upper(rows, colomn)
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

						} else {
							tv.setVisibility(View.GONE);
							image.setVisibility(View.GONE);
						}

					} else {

						String strclone = String
								.valueOf(colomnindex_arry_lower
										.get(colomnindex_arry_lower.size() - 2));

						if (j == colomnindex_array_upper
								.get(colomnindex_array_upper.size() - 2)) {

							tv.setVisibility(View.GONE);
							image.setVisibility(View.GONE);
						} else {

							k = j;
							if (comboarrayupper
									.contains(Integer.parseInt(String
											.valueOf(i) + String.valueOf(k)))) {

								tv.setText("R " + i + ", C" + k);
								seatcounter++;
								temprorySeatcount = Integer
										.parseInt(String.valueOf(i)
												+ String.valueOf(k));

								String isavailable = db
										.GET_AVAILABLESEATS_MIXEDSEMISEATERUPPER(temprorySeatcount);
								if (isavailable.equals("false")) {

									tv.setEnabled(false);
									image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

								} else {

									tv.setEnabled(true);

									image.setImageResource(R.drawable.seat_layout_screen_long_avl);

								}

								db.Update_SEATPOSITION_ANDWIDTH_UPPER(
										String.valueOf(seatcounter),
										"" + temprorySeatcount, "1");

								tv.setId(temprorySeatcount);

								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											Log.e("value on click", v.getId()
													+ "");

											Seat_SelectionCount++;

											db.Update_SEATVALUE_UPPER(
													"true", v.getId() + "");

											db.Update_SEMISEATCOMBO_SEATVALUE_Upper(
													"true", v.getId() + "");

											seatno_value = db
													.Get_Semiseater_COMBOSEATNO();
											SetSeat_number(seatno_value);

											String getprice = db
													.Get_Semiseater_COMBOSEATPRICE();

											SetSeat_price(getprice);

											new Parsedate2Upper(rows, colomn)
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
				tableLayout_upper1.addView(tableRow);

			}

		}

	}

	/**
	 * Redraws the upper deck after a tap; only Parsedate2Upper calls it, once tableLayout_upper1
	 * is empty. It adds the selected flag from GetSingleRowvalue_UPPER to the image choice. It
	 * uses the same toggle and six-seat check as the lower rebuild and shares Seat_SelectionCount
	 * with it, so picks on both decks count together.
	 */
	void UpperSelectedSeat(int rows, int colomn) {

		int k = 0, temprorySeatcount, seatcounter = 0;
		for (int i = 0; i <= rows; i++) {
			if (rowindex_array_upper.contains(i)) {

				final TableRow tableRow = new TableRow(this);
				tableRow.setRotation(180);
				tableRow.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				for (int j = 0; j <= colomn; j++) {

					SeatSelectionModel model = new SeatSelectionModel();
					RelativeLayout rLayout = new RelativeLayout(this);
					final TextView tv = new TextView(this);
					TableRow.LayoutParams rlParams = null;
					if (height > 800) {

						rlParams = new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT, 150);
					} else {
						rlParams = new TableRow.LayoutParams(
								TableRow.LayoutParams.WRAP_CONTENT, 80);
					}
					rlParams.setMargins(2, 6, 2, 2);
					rLayout.setLayoutParams(rlParams);

					tv.setRotation(180);
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(2, 7, 2, 0);
					tv.setTextColor(Color.TRANSPARENT);
					tv.setTypeface(Typeface.DEFAULT_BOLD);

					tv.setLayoutParams(rlParams);

					RelativeLayout.LayoutParams tParams = null;
					if (height <= 800) {
						tParams = new RelativeLayout.LayoutParams(40,
								TableRow.LayoutParams.WRAP_CONTENT);

					}

					else if (height > 800) {
						tParams = new RelativeLayout.LayoutParams(90, 150);
					} else if (height < 600) {
						tParams = new RelativeLayout.LayoutParams(40,
								TableRow.LayoutParams.WRAP_CONTENT);
					}

					tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

					tParams.setMargins(2, 0, 2, 0);

					final ImageView image = new ImageView(this);
					image.setRotation(180);
					image.setScaleType(ScaleType.FIT_XY);
					image.setSelected(false);
					image.setLayoutParams(tParams);

					rLayout.addView(image);
					rLayout.addView(tv);

					if (!colomnindex_array_upper.contains(j)) {

						String strclone = String
								.valueOf(colomnindex_arry_lower
										.get(colomnindex_arry_lower.size() - 2));

						if (j == colomn - 1) {

							k = colomnindex_array_upper.get(
									colomnindex_array_upper.size() - 2)
									.intValue();
							if (comboarrayupper
									.contains(Integer.parseInt(String
											.valueOf(i) + String.valueOf(k)))) {

								tv.setVisibility(View.VISIBLE);
								image.setVisibility(View.VISIBLE);

								tv.setText("R " + i + ", C" + k);
								seatcounter++;
								temprorySeatcount = Integer
										.parseInt(String.valueOf(i)
												+ String.valueOf(k));
								// The key is logged before it becomes the view id that the handler
								// below reads back.
								Log.e("key1", temprorySeatcount + "");
								tv.setId(temprorySeatcount);

								String isselected = db
										.GetSingleRowvalue_UPPER(temprorySeatcount
												+ "");

								String isavailable = db
										.GET_AVAILABLESEATS_MIXEDSEMISEATERUPPER(temprorySeatcount);
								if (isavailable.equals("false")) {

									tv.setEnabled(false);
									image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

								} else {

									tv.setEnabled(true);
									// An available seat shows screen_long_std when flagged
									// selected. An unavailable seat shows screen_long_bkd whatever
									// its flag.
									if (isselected.equals("true")) {

										image.setImageResource(R.drawable.seat_layout_screen_long_std);
									} else {

										image.setImageResource(R.drawable.seat_layout_screen_long_avl);
									}

								}

								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											Log.e("value on click", v.getId()
													+ "");

											String issemi = db
													.GetSingleRowvalue_UPPER(v
															.getId() + "");

											// The same toggle as on the lower deck: clearing a
											// flagged seat always succeeds, and adding one needs
											// the shared count at or below 6.
											if (issemi.equals("true")) {

												db.Update_SEATVALUE_UPPER(
														"false", v.getId()
																+ "");
												db.Update_SEMISEATCOMBO_SEATVALUE_Upper(
														"false", v.getId()
																+ "");
												Seat_SelectionCount--;

											} else {

												if (Seat_SelectionCount <= 6) {

													Seat_SelectionCount++;

													db.Update_SEATVALUE_UPPER(
															"true",
															v.getId() + "");
													db.Update_SEMISEATCOMBO_SEATVALUE_Upper(
															"true",
															v.getId() + "");

												} else {

													Toast.makeText(
															SeatTypeMixedSemiseater.this,
															"only 6 seats are selected",
															3000).show();

												}
											}

											seatno_value = db
													.Get_Semiseater_COMBOSEATNO();
											SetSeat_number(seatno_value);

											String getprice = db
													.Get_Semiseater_COMBOSEATPRICE();

											SetSeat_price(getprice);

											// The rebuild keeps the upper bounds captured when
											// BuildTypeUpperseat ran.
											new Parsedate2Upper(rows, colomn)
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

						} else {
							tv.setVisibility(View.GONE);
							image.setVisibility(View.GONE);
						}

					} else {

						String strclone = String
								.valueOf(colomnindex_arry_lower
										.get(colomnindex_arry_lower.size() - 2));

						if (j == colomnindex_array_upper
								.get(colomnindex_array_upper.size() - 2)) {

							tv.setVisibility(View.GONE);
							image.setVisibility(View.GONE);
						} else {

							// The row value is the cell index, as in BuildTypeUpperseat.
							k = j;
							if (comboarrayupper
									.contains(Integer.parseInt(String
											.valueOf(i) + String.valueOf(k)))) {

								tv.setText("R " + i + ", C" + k);
								seatcounter++;
								temprorySeatcount = Integer
										.parseInt(String.valueOf(i)
												+ String.valueOf(k));
								Log.e("key1", temprorySeatcount + "");

								String isselected = db
										.GetSingleRowvalue_UPPER(temprorySeatcount
												+ "");

								String isavailable = db
										.GET_AVAILABLESEATS_MIXEDSEMISEATERUPPER(temprorySeatcount);
								if (isavailable.equals("false")) {

									tv.setEnabled(false);
									image.setImageResource(R.drawable.seat_layout_screen_long_bkd);

								} else {

									tv.setEnabled(true);
									if (isselected.equals("true")) {

										image.setImageResource(R.drawable.seat_layout_screen_long_std);
									} else {

										image.setImageResource(R.drawable.seat_layout_screen_long_avl);
									}

								}

								// The id is set after the images. The handler reads it only on a
								// tap, long after this build has finished.
								tv.setId(temprorySeatcount);

								tv.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										try {
											String issemi = db
													.GetSingleRowvalue_UPPER(v
															.getId() + "");

											if (issemi.equals("true")) {

												db.Update_SEATVALUE_UPPER(
														"false", v.getId()
																+ "");
												db.Update_SEMISEATCOMBO_SEATVALUE_Upper(
														"false", v.getId()
																+ "");
												Seat_SelectionCount--;

											} else {

												// Example: with four seats picked on the lower deck
												// and one here, the count is 6, so one more pick is
												// allowed and then the limit is reached.
												if (Seat_SelectionCount <= 6) {

													Seat_SelectionCount++;

													db.Update_SEATVALUE_UPPER(
															"true",
															v.getId() + "");
													db.Update_SEMISEATCOMBO_SEATVALUE_Upper(
															"true",
															v.getId() + "");

												} else {

													Toast.makeText(
															SeatTypeMixedSemiseater.this,
															"only 6 seats are selected",
															3000).show();

												}
											}

											seatno_value = db
													.Get_Semiseater_COMBOSEATNO();
											SetSeat_number(seatno_value);

											String getprice = db
													.Get_Semiseater_COMBOSEATPRICE();

											SetSeat_price(getprice);

											new Parsedate2Upper(rows, colomn)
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
				tableLayout_upper1.addView(tableRow);

			}

		}
	}

	/**
	 * Defers a lower-deck rebuild to the UI thread. doInBackground does nothing, and onPostExecute
	 * empties table_layout and calls SelectedSeat_BuildType_Lower with the bounds captured at
	 * construction. Using a task instead of a direct call lets the tapped view's handler return
	 * before that view is removed.
	 */
	class Parse2 extends AsyncTask<String, Void, String> {
		int rows = 0;
		int colomn = 0;

		public Parse2(int rows, int colomn) {

			this.rows = rows;
			this.colomn = colomn;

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
			if (table_layout != null)

			{
				// Emptying the table first keeps the rebuild from appending a second copy of every
				// row under the old ones.
				table_layout.removeAllViews();
			}

			SelectedSeat_BuildType_Lower(rows, colomn);

		}
	}

	/**
	 * Upper-deck counterpart of Parse2: on the UI thread it clears tableLayout_upper1 and calls
	 * UpperSelectedSeat with the captured bounds.
	 */
	class Parsedate2Upper extends AsyncTask<String, Void, String> {
		private int rows, colomn;

		public Parsedate2Upper(int rows, int colomn) {

			this.rows = rows;
			this.colomn = colomn;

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
			if (tableLayout_upper1 != null)

			{
				tableLayout_upper1.removeAllViews();
			}

			UpperSelectedSeat(rows, colomn);

		}
	}

	/**
	 * Appends every price it receives to the shared Utility.busfare_array, so the list grows by
	 * one entry per tap, refused taps included. It keeps the latest price in seatprice for the
	 * done button. The label reads "Rs " plus the value, which is the form the done button
	 * compares with "Rs 0".
	 */
	void SetSeat_price(String price) {
		Utility.busfare_array.add(price);
		seatprice = price;
		seatfare_txt.setText("Rs " + price);
		seatfare_txt.setTypeface(Typeface.DEFAULT_BOLD);
		seatfare_txt.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Creates the database controller off the UI thread, reads the "layout_data" preference with
	 * an empty default, and copies it line by line. onPostExecute then hands the text to
	 * ParseData.
	 */
	class DatabaseInitialize extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {

			// db is assigned on the worker thread. All code that reads it runs later, from
			// ParseData onward.
			db = new DatabaseControllerBus(SeatTypeMixedSemiseater.this);
			db.ADDHORIZON_SEATALPHABET();

			String DAta = PreferenceConnector.readString(
					SeatTypeMixedSemiseater.this, "layout_data", "");

			// String.getBytes and InputStreamReader both use the platform default charset, so the
			// bytes are decoded with the charset that encoded them.
			InputStream is = new ByteArrayInputStream(DAta.getBytes());
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			StringBuilder textBuilder = new StringBuilder();
			try {
				String line = null;
				// readLine strips each line ending and the loop appends "\n", so only line breaks
				// change, and JSON treats those as whitespace.
				while ((line = reader.readLine()) != null) {
					textBuilder.append(line).append("\n");
				}
			} catch (Exception e) {
			}
			return "" + textBuilder;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			new ParseData().execute("" + result);
		}
	}

	/**
	 * Turns the layout JSON into per-deck lists and database rows in doInBackground. onPostExecute
	 * then derives the distinct index lists, builds the lower deck directly and starts
	 * ParsedateUpper for the upper deck.
	 */
	class ParseData extends AsyncTask<String, Void, String> {
		/**
		 * Reassigned for every seat before it is used, so no seat inherits the previous seat's
		 * value.
		 */
		private boolean issemiseater = false;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// The lists are created fresh on the UI thread before the background pass fills them,
			// and onPostExecute reads them only after that pass has finished.
			comboarraylower = new ArrayList<Integer>();
			rowarra_lower = new ArrayList<Integer>();
			coloumnarra_lower = new ArrayList<Integer>();
			comboarrayupper = new ArrayList<Integer>();
			rowarra_upper = new ArrayList<Integer>();
			colomnarra_upper = new ArrayList<Integer>();
		}

		@Override
		protected String doInBackground(String... params) {

			String response = params[0];

			try {
				JSONObject json1 = new JSONObject(response);
				JSONArray array = json1.getJSONArray("seats");

				for (int i = 0; i < array.length(); i++)

				{
					JSONObject jsondata = array.getJSONObject(i);
					// zIndex 0 is the lower deck, anything else the upper deck
					if (jsondata.optInt("zIndex") == 0) {
						SeatSelectionModel mdl = new SeatSelectionModel();

						// optString and optInt return "" and 0 for missing keys, so a seat without
						// a row or column is placed at 0.
						String id = jsondata.optString("id");
						int row = jsondata.optInt("row");
						int colom = jsondata.optInt("column");
						String totalFare = jsondata
								.optString("totalFareWithTaxes");

						rowarra_lower.add(row);
						coloumnarra_lower.add(colom);

						int widthlower = jsondata.optInt("width");
						int lengthlower = jsondata.optInt("length");

						// A 1 by 1 seat counts as a semi-seater, while width 1 and length 2 gives
						// false. The flag is stored as the string "true" or "false", the form the
						// builders compare against.
						if (widthlower == 1 && lengthlower == 1) {

							issemiseater = true;
						} else {
							issemiseater = false;

						}

						String isladiesseat = jsondata.optString("ladiesSeat");
						String isBlocked = jsondata.optString("available");

						// The key is the column digits followed by the row digits: column 2 and
						// row 10 give "210", that is 210. The builders form the same key from
						// their loop values i and k, so a cell shows only when its key is in this
						// list.
						comboarraylower.add(Integer.parseInt(String
								.valueOf(colom) + String.valueOf(row)));
						// The key reaches the database as a decimal string, the same form the
						// click handlers build from v.getId().
						db.ADDSEATS_SEMISEATERDATA_Lower(
								"" + Integer.parseInt(String.valueOf(colom)
										+ String.valueOf(row)), "" + widthlower,
								"" + issemiseater, isladiesseat, isBlocked, id
										+ "", totalFare);

						mdl.setSeatposition("");
						mdl.setIsselected("false");
						mdl.setWidth("");

						db.ADDSEATVALUELOWER(mdl);

					} else {
						SeatSelectionModel mdl = new SeatSelectionModel();
						String id = jsondata.optString("id");
						int row = jsondata.optInt("row");
						int colom = jsondata.optInt("column");

						rowarra_upper.add(row);
						colomnarra_upper.add(colom);
						String isladiesseat = jsondata.optString("ladiesSeat");
						String isBlocked = jsondata.optString("available");
						String totalFare = jsondata
								.optString("totalFareWithTaxes");
						int width = jsondata.optInt("width");
						int length = jsondata.optInt("length");

						if (width == 1 && length == 1) {

							issemiseater = true;
						} else {
							issemiseater = false;

						}

						// Upper keys follow the same column-then-row digit order as the lower
						// ones.
						comboarrayupper.add(Integer.parseInt(String
								.valueOf(colom) + String.valueOf(row)));

						db.ADDSEATS_SEMISEATERDATA_UPPER(
								""
										+ Integer.parseInt(String
												.valueOf(colom)
												+ String.valueOf(row)),
								"" + width, "" + issemiseater, isladiesseat,
								isBlocked, id + "", totalFare);

						mdl.setSeatposition("");
						mdl.setIsselected("false");
						mdl.setWidth("");

						db.ADDSEATVALUEUPPER(mdl);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// These run after the try. The lower list always holds a seat; an empty upper list is
			// skipped and its bounds stay 0, because maxValue throws on an empty one.
			colomnend_value_lower = maxValue(coloumnarra_lower);
			rowend_value_lower = maxValue(rowarra_lower);

			if (!colomnarra_upper.isEmpty()) {
				colomnend_value_upper = maxValue(colomnarra_upper);
				rowend_value_upper = maxValue(rowarra_upper);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Both tables are emptied before the first build, so running this task again does not
			// stack rows.
			table_layout.removeAllViews();
			tableLayout_upper1.removeAllViews();

			// The colomnindex_* lists are filled from the row lists and the rowindex_* lists from
			// the column lists. This matches the builders, whose i walks column values and whose j
			// walks row values.
			colomnindex_arry_lower = new ArrayList<Integer>();
			rowindex_arry_lower = new ArrayList<Integer>();
			rowindex_array_upper = new ArrayList<Integer>();
			colomnindex_array_upper = new ArrayList<Integer>();

			try {

				// The HashSet drops duplicate values. Its iteration order, with no sort, decides
				// which value is second-to-last, and the builders use that value for the shifted
				// seat.
				Set<Integer> keyset = new HashSet<Integer>(rowarra_lower);
				List<Integer> keylist = new ArrayList<Integer>(keyset);
				for (int keys : keylist) {
					colomnindex_arry_lower.add(keys);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				Set<Integer> keyset = new HashSet<Integer>(coloumnarra_lower);
				List<Integer> keylist = new ArrayList<Integer>(keyset);
				for (int keys : keylist) {
					rowindex_arry_lower.add(keys);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				Set<Integer> keyset = new HashSet<Integer>(rowarra_upper);
				List<Integer> keylist = new ArrayList<Integer>(keyset);
				for (int keys : keylist) {
					colomnindex_array_upper.add(keys);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				Set<Integer> keyset = new HashSet<Integer>(colomnarra_upper);
				List<Integer> keylist = new ArrayList<Integer>(keyset);
				for (int keys : keylist) {
					rowindex_array_upper.add(keys);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				// The arguments go in as (largest column, largest row), which the builder takes as
				// (rows, colomn).
				BuildTableLower(colomnend_value_lower, rowend_value_lower);

				// Started only after the lower build returns, so an exception in BuildTableLower
				// skips the upper deck.
				new ParsedateUpper(colomnend_value_upper, rowend_value_upper)
						.execute();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the upper deck. doInBackground only posts BuildTypeUpperseat to the UI thread,
	 * because views may be touched only there. The largest upper column and row are passed to it
	 * in that order.
	 */
	class ParsedateUpper extends AsyncTask<String, Void, String> {
		private int colomn, row;

		public ParsedateUpper(int colomnend_value_upper,
				int rowend_value_upper) {
			colomn = colomnend_value_upper;
			row = rowend_value_upper;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			// runOnUiThread, called from this worker thread, queues the Runnable. The background
			// step returns without waiting for the build to finish.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BuildTypeUpperseat(colomn, row);

				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Leaves the screen and then calls deleteAllData. db is still null if the back press comes
	 * before DatabaseInitialize has created it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (db != null)
			db.deleteAllData();
	}

}
