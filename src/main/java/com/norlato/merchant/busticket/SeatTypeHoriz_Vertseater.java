/*
 * Draws a seat map from a JSON seat list saved in preferences and lets the user pick seats before
 * opening the boarding point screen. onCreate starts a chain of AsyncTasks. DatabaseInitilize
 * creates the database helper, DatabaseInitialization reads the JSON text, and ParseData stores
 * every seat and sorts seats into a zIndex 1 group and an "other" group. When semi-seater patterns
 * are found, ParseData hands off to another activity instead. Otherwise BuildTable and
 * BuildTypeUpperseat draw each group as a grid of image cells keyed by column and row. Each click
 * writes selection state to the database, then a small AsyncTask clears and redraws that grid from
 * the stored state and refreshes the seat-number and fare labels.
 */
package com.norlato.merchant.busticket;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every builder method and AsyncTask below reads and writes the activity fields directly, so they
 * only work in the order ParseData sets up. The index lists and combo arrays must be filled before
 * any grid is drawn, and db must exist before anything touches it. Redraws after a click always go
 * through an AsyncTask whose onPostExecute clears one TableLayout and then calls the matching
 * selection-aware builder.
 */
@SuppressLint("NewApi")
public class SeatTypeHoriz_Vertseater extends  BaseFragmentActivity {

    /**
     * table_layoutUpper receives the zIndex 1 seats drawn by BuildTable and
     * SelectedSeatBuildTypeLower. table_layout receives every other seat, from BuildTypeUpperseat
     * and SelectedBuildTypeUpper. Go by those callers, not the field names, when changing which
     * group appears where.
     */
    TableLayout table_layout, table_layoutUpper;
    /**
     * Shared TextView reference that BuildTable reassigns for each cell it creates. Click handlers
     * never read it and use the clicked view's id instead, so after a build it simply points at
     * the last cell made.
     */
    TextView tv;
    /**
     * Created in DatabaseInitilize.doInBackground and used by every builder and click handler
     * afterwards. Per-seat state lives here rather than in the views: selection, width, ladies
     * flag, availability and fare. That is why a redraw can rebuild every cell from scratch
     * without losing anything. onBackPressed deletes all of it.
     */
    DatabaseControllerBus db;
    private TextView  seatno_txt,seatfare_txt,done_Txtbtn ;
    /**
     * Parcelable read from the launching intent under "block_data" and passed on unchanged to
     * whichever activity this screen starts next, whether the redirect targets or the boarding
     * point screen.
     */
    private BlockTicketParcelable block_data;
    EditText rowno_et, colno_et;
    Button upperbtn,lowerbtn;
    private LinearLayout Upper_layout,Lower_layout ;
    private LinearLayout horizontal_Upperseatlayout,horizontal_Lowerseatlyout;
    String values = "1";
    /**
     * Shown in ParseData.onPreExecute and dismissed only after BuildTable returns without
     * throwing, so it covers both the parse and the first grid draw.
     */
    private ProgressDialog dialog;
    /**
     * Width of the seat ParseData read most recently in each group. Only the current loop
     * iteration uses it, to choose between the width-1 grid lists and the horizontal lists.
     */
    private int width_lower,width_upper;
    /**
     * Every seat key parsed for its group, whatever its width. A grid cell draws a seat only when
     * its key is in this list. The distinct index lists decide which cells exist; this list
     * decides which of them are filled. Example: column 3, row 5 is stored as 35.
     */
    private ArrayList<Integer>  comboarray_lower;
    private ArrayList<Integer>  comboarray_upper;
    /**
     * Despite the names, ParseData fills the colomnindex lists with the distinct row values of
     * width-1 seats and the rowindex lists with their distinct column values. The size of
     * colomnindex_arry_upper (four or more distinct rows) picks the layout mode in every builder,
     * every redraw task and both deck buttons.
     */
    private ArrayList<Integer> colomnindex_arry_lower,colomnindex_arry_upper;
    /**
     * horizo_rowindex_arry receives the distinct values of hori_colomnarray in
     * ParseData.onPostExecute.
     */
    private ArrayList<Integer> rowindex_arry_lower,rowindex_arry_upper,horizo_rowindex_arry;
    /**
     * seatprice holds the fare string last passed to SetSeat_farePrice and is what the Done button
     * saves under "SeatPrice". seatno_value holds the last combined seat-number text read from the
     * database.
     */
    private String seatprice,seatno_value;
    private CoordinatorLayout coordinatorLayout;
    TableLayout table_layout_Lowerhorizontal,table_layout_Upperhorizontal;
    /**
     * Screen size in pixels from onCreate. A height above 800 switches every builder to 150-pixel
     * cells and larger seat images.
     */
    int width,height;
    /**
     * Column and row of each seat outside zIndex 1 whose width is not 1, added pairwise in JSON
     * order. Index n in one list and index n in the other therefore describe the same seat.
     */
    private ArrayList<Integer>hori_colomnarray=null;
    private ArrayList<Integer>hori_rowarray=null;
    /**
     * Column and row lists that Selected_horizontallUpperSeats walks by index, one horizontal seat
     * per entry, in the same paired form as the lower horizontal lists.
     */
    private ArrayList<Integer>hori_colomnupperarray=null;
    private ArrayList<Integer>hori_rowupperarray=null;
    /**
     * ISvisibleLower_horizo_layout becomes true in ParseData as soon as any seat outside zIndex 1
     * has a width other than 1. It makes BuildTable draw the horizontal table and lets the lower
     * button show it in the fewer-than-four-rows mode.
     */
    private boolean ISvisibleLower_horizo_layout=false,ISvisibleUpper_horizo_layout=false;
    /**
     * Seat_SelectionCount starts at 1, not 0, and the toggling handlers only add a seat while it
     * is at most 6. Six additions take it from 1 to 7, and the seventh attempt shows the toast.
     * response_count_lower counts the width-1 seats of both groups during parsing.
     */
    private int Seat_SelectionCount=1,response_count_lower=0;
    /**
     * Both are set while ParseData scans the seat list. ISsemiseater becomes true if any seat is
     * zIndex 0 with width and length 1. Allsemiseater becomes false if any seat is not. Neither is
     * ever reset, so their values describe the single parse this activity instance performs.
     */
    private boolean ISsemiseater=false,Allsemiseater=true;
    /**
     * Key of the seat BuildTable handled most recently. The other builders declare a local of the
     * same name, which hides this field inside them.
     */
    int temprorySeatcount = 0;
    /**
     * Looks up the views and wires the buttons, then starts DatabaseInitilize, the first link of
     * the chain that loads, parses and draws the seats. The deck button handlers read lists that
     * only exist once ParseData.onPostExecute has run, so they depend on that chain having
     * finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        actionBarUpdate();
        Display display =getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // width is recorded here as well, but only height feeds the sizing decisions. Inside the
        // grid builders a local String named width hides this field.
        width = size.x;
        height = size.y;
        Log.e("value",width+" * "+height);
        // Read before any task starts. Every later startActivity in this class forwards this same
        // object under the same key.
        block_data = getIntent().getParcelableExtra("block_data");
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinateLayoutbill);
        lowerbtn = (Button)findViewById(R.id.lower_btn_id);
        upperbtn = (Button)findViewById(R.id.upper_btn_id);
        seatfare_txt = (TextView) findViewById(R.id.seatfare_txt);
        done_Txtbtn = (TextView) findViewById(R.id.done_txt);

        seatfare_txt = (TextView) findViewById(R.id.seatfare_txt);
        Upper_layout = (LinearLayout) findViewById(R.id.Upper_layout);
        Lower_layout = (LinearLayout) findViewById(R.id.lower_layout);
        table_layout = (TableLayout) findViewById(R.id.tableLayout1);
        table_layoutUpper = (TableLayout) findViewById(R.id.tableLayout2);
        horizontal_Lowerseatlyout =(LinearLayout)findViewById(R.id.horizontalLower_layout);
        table_layout_Lowerhorizontal=(TableLayout)findViewById(R.id.tableLayoutlower_horizontal);
        horizontal_Upperseatlayout =(LinearLayout)findViewById(R.id.horizontalupper_layout);
        table_layout_Upperhorizontal=(TableLayout)findViewById(R.id.tableLayoutUpper_horizontal);
        // Both branches do the same thing: hide the horizontal table and Lower_layout, and show
        // Upper_layout. So showing Upper_layout never depends on the layout mode.
        upperbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // colomnindex_arry_upper is created in ParseData.onPostExecute, so this test
                // assumes the seat data has already been parsed and drawn.
                if (colomnindex_arry_upper.size()>=4) {
                    table_layout_Lowerhorizontal.setVisibility(View.GONE);
                    Lower_layout.setVisibility(View.GONE);
                    Upper_layout.setVisibility(View.VISIBLE);
                }else{
                    table_layout_Lowerhorizontal.setVisibility(View.GONE);
                    Lower_layout.setVisibility(View.GONE);
                    Upper_layout.setVisibility(View.VISIBLE);
                }

            }
        });
        // Moves on only when a fare is showing. The fare label doubles as the record of whether
        // any seat has been picked.
        done_Txtbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label has no "Rs" text until SetSeat_farePrice first runs. It reads "Rs 0"
                // when SetSeat_farePrice was given "0". Both cases keep the user on this screen
                // with a snackbar.
                if (seatfare_txt.getText().toString().trim().equals("") || seatfare_txt.getText().toString().trim().equals("Rs 0")) {
                    SnackbarAlert1(SeatTypeHoriz_Vertseater.this, coordinatorLayout, "Please select seats !", 3000);
                } else {
                    // Saves the last displayed fare under "SeatPrice" before starting the boarding
                    // point screen with the same block_data. The seat numbers were already saved
                    // under "SEATNO" by SetSeat_number on each click.
                    Intent in = new Intent(SeatTypeHoriz_Vertseater.this, BoardingPointListFragment.class);
                    PreferenceConnector.writeString(SeatTypeHoriz_Vertseater.this, "SeatPrice", seatprice);
                    in.putExtra("block_data", block_data);
                    startActivity(in);
                }
            }
        });
        // In the four-or-more-rows mode the horizontal table is always shown together with
        // Lower_layout. Otherwise it is shown only when ParseData found horizontal seats.
        lowerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colomnindex_arry_upper.size()>=4) {
                    table_layout_Lowerhorizontal.setVisibility(View.VISIBLE);
                    Upper_layout.setVisibility(View.GONE);
                    Lower_layout.setVisibility(View.VISIBLE);
                }else {
                    // ISvisibleLower_horizo_layout is only set during parsing, so it is false
                    // until ParseData has read a seat wide enough to need the horizontal table.
                    if (ISvisibleLower_horizo_layout){
                        table_layout_Lowerhorizontal.setVisibility(View.VISIBLE);
                    }else {
                        table_layout_Lowerhorizontal.setVisibility(View.GONE);
                    }
                    Upper_layout.setVisibility(View.GONE);
                    Lower_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Looked up after the listeners. Nothing writes to it until SetSeat_number runs from a
        // seat click, which can only happen after drawing.
        seatno_txt = (TextView)findViewById(R.id.seatno_txt);
        // db is still null at this point. Every drawing path that uses it runs after
        // DatabaseInitilize has created it, because each task starts the next from its
        // onPostExecute.
        new DatabaseInitilize().execute();
    }
    /**
     * Draws the zIndex 1 seats into table_layoutUpper; ParseData calls it once. ParseData passes
     * the highest column value as row and the highest row value as coloumn, so i walks columns and
     * j walks rows. A cell's key is the text of i followed by the text of j, the same form
     * ParseData used for comboarray_lower. Each drawn seat gets its key as view id, a
     * drawing-order position in the database, and a select-only click handler that hands the
     * redraw to parseData2.
     */
    private void BuildTable(int row, int coloumn, ArrayList<Integer> hori_rowarray, ArrayList<Integer> hori_colomnarray) {
        int j,i;
        String key;
        // lastvalue keeps the i of the last seat drawn and is passed on to
        // BuildTableLower_horizontall. seatcounter numbers the drawn seats 1, 2, 3 in drawing
        // order for the position records.
        int k = 0,lastvalue = 0;
        int seatcounter=0;
        // With four or more distinct rows in the other group, rows are drawn unrotated and one row
        // value is moved into the cell before the last. With fewer, every row is rotated by 180
        // degrees and each seat stays in its own cell.
        if (colomnindex_arry_upper.size()>=4){
            for (i = 0; i <= row; i++) {
                // Only columns holding at least one width-1 seat get a TableRow. A column value
                // with no such seat leaves no empty row behind, so gaps between column numbers
                // close up.
                if (rowindex_arry_lower.contains(i)) {
                    TableRow tableRow = new TableRow(this);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tableRow.setLayoutParams(params);
                    // j runs up to the highest row value inclusive, so every TableRow gets the
                    // same number of cells and TableLayout can line them up by index.
                    for (j = 0; j <= coloumn; j++) {
                        final SeatSelectionModel  model = new SeatSelectionModel();
                        RelativeLayout rLayout = new RelativeLayout(this);
                        TableRow.LayoutParams rlParams;
                        // Cell height is fixed per screen class: 150 pixels when the display
                        // height exceeds 800, 80 otherwise. The cell width wraps its content.
                        if (height>800){
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 150);
                        }else {
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 80);
                        }
                        rlParams.setMargins(2, 6, 2, 2);
                        rLayout.setLayoutParams(rlParams);

                        // The label text is transparent, so the R/C text is never visible. The
                        // TextView sits over the image and acts as the click target whose id
                        // carries the seat key.
                        tv = new TextView(this);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(2, 10, 2, 0);
                        tv.setTextColor(Color.TRANSPARENT);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                        tv.setLayoutParams(rlParams);
                        RelativeLayout.LayoutParams tParams=null;
                        // Heights up to 800 get a 40-pixel-wide image of natural height; taller
                        // screens get 90 by 150. The first two tests together cover every height,
                        // so tParams is always assigned before addRule runs.
                        if (height<=800){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }else  if (height>800){
                            tParams = new RelativeLayout.LayoutParams(90,150);
                        }else  if (height<600){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }
                        // A verb value of -1 is RelativeLayout.TRUE, which centres the image
                        // across the cell width. The TextView is added after the image, so it lies
                        // on top and receives the touches.
                        tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        tParams.setMargins(2, 0, 2, 0);
                        ImageView image = new ImageView(this);
                        image.setSelected(false);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        image.setLayoutParams(tParams);
                        rLayout.addView(image);
                        rLayout.addView(tv);
                        // j is not a row value of any width-1 seat. Such a cell stays empty unless
                        // it is coloumn-1, the one just before the last. That cell is reused to
                        // show the seat from the row value second from the end of
                        // colomnindex_arry_lower.
                        if(!colomnindex_arry_lower.contains(j)){
                            if (j==coloumn-1){
                                // Worked case: if the distinct rows came out as [0, 1, 2, 4],
                                // coloumn is 4 and j = 3 is not a row value. So k = get(2) = 2,
                                // and the seat keyed i2 is drawn here, while its own cell j = 2 is
                                // hidden by the else-if below. The list order is whatever the
                                // HashSet produced, and get(size-2) needs at least two entries.
                                k=colomnindex_arry_lower.get(colomnindex_arry_lower.size()-2);
                                // Concatenation rebuilds the ParseData key: i = 3 and k = 2 give
                                // "32", i.e. 32. For i = 0 the text "02" parses to 2, matching the
                                // seat ParseData stored after dropping a leading zero column.
                                key=""+String.valueOf(i)+k;
                                if  (  comboarray_lower.contains( Integer.parseInt(key)   )){
                                    tv.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.VISIBLE);
                                    tv.setText("R "+i+", C"+k);
                                    seatcounter++;
                                    // The key becomes the view id, the only link the click handler
                                    // has back to the seat's database rows.
                                    temprorySeatcount=Integer.parseInt(key);
                                    tv.setId(temprorySeatcount);
                                    // The lookups return text. A width of "2" selects the
                                    // horizontal drawables and any other width the long ones.
                                    // Availability and ladies flags are compared against "true".
                                    // This local width hides the screen-width field.
                                    String width=  db.GetSelectedwidthLOWER(temprorySeatcount);
                                    String isladies=  db.ISLADIES_Verticle_HoriLOWER(temprorySeatcount); // true||false
                                    String isavailabl=  db.isAvail_Vert_HoriUPPER(temprorySeatcount);
                                    if (width.equals("2")){
                                        if (isavailabl.equals("true")){
                                            tv.setEnabled(true);
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                            }
                                        }else {
                                            // An unavailable seat gets a disabled TextView, so its
                                            // click handler does not fire. It also gets the
                                            // blocked drawable whatever its ladies flag says.
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                        }
                                    }else{
                                        if (isavailabl.equals("true")){
                                            tv.setEnabled(true);
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                            }
                                        }else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                        }
                                    }
                                    // Stores the drawing-order number next to the seat key and
                                    // width. For example, the third seat drawn in this call, with
                                    // key 32 and width 1, is saved as ("3", "32", "1").
                                    db.Update_SEATPOSITION_ANDWIDTH_LOWER(""+seatcounter,""+temprorySeatcount,width);
                                    lastvalue=i;
                                    // First-draw handler. It only ever marks the seat selected and
                                    // adds one to Seat_SelectionCount, with no limit check and no
                                    // read of the stored state. After the redraw this cell is
                                    // replaced by one with the toggling handler from
                                    // SelectedSeatBuildTypeLower.
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.e("value on click",""+view.getId());
                                            // Selection is written through two calls,
                                            // Update_SEATVALUE_LOWER and
                                            // Update_SEMISEATCOMBO_SEATVALUE_Upper. The combined
                                            // seat-number and price getters below then read the
                                            // result straight away.
                                            db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                                            db.Update_SEMISEATCOMBO_SEATVALUE_Upper("true", "" + view.getId());
                                            Seat_SelectionCount=Seat_SelectionCount+1;
                                            // seatno_value is the activity field. The price below
                                            // is a local that hides the seatprice field, but
                                            // SetSeat_farePrice copies the value into the field
                                            // anyway.
                                            seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                            String  seatprice=   db.Get_Semiseater_COMBOSEATPRICE();
                                            Log.e("Price", "" + seatprice);
                                            SetSeat_number(seatno_value);
                                            SetSeat_farePrice(seatprice );
                                            // The rebuild runs later, from
                                            // parseData2.onPostExecute on the main thread, after
                                            // this handler has returned. That rebuild removes
                                            // every row, this view included.
                                            new parseData2(row, coloumn).execute();
                                        }
                                    });
                                }else {
                                    tv.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                }
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }else if (j==colomnindex_arry_lower.get(colomnindex_arry_lower.size()-2)){
                            tv.setVisibility(View.GONE);
                            image.setVisibility(View.GONE);
                        }else{
                            // Ordinary case: j is a row value, so the seat at (i, j), if there is
                            // one, is drawn in its own cell.
                            k=j;
                            key=""+String.valueOf(i)+k;
                            // A zIndex 1 seat whose width is not 1 has its key in comboarray_lower
                            // but never adds its row or column to the index lists. So it is drawn
                            // only when width-1 seats already supply both its column value and its
                            // row value.
                            if  (  comboarray_lower.contains( Integer.parseInt(key)   )){
                                tv.setText("R "+i+", C"+k);
                                seatcounter++;
                                temprorySeatcount=Integer.parseInt(key);
                                String width=  db.GetSelectedwidthLOWER(temprorySeatcount);
                                String isladies=  db.ISLADIES_Verticle_HoriLOWER(temprorySeatcount); // true||false
                                String isavailabl=  db.isAvail_Vert_HoriUPPER(temprorySeatcount);
                                if (width.equals("2")){//2
                                    if (isavailabl.equals("true")){
                                        tv.setEnabled(true);
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                    }
                                }else{//vertical
                                    if (isavailabl.equals("true")){
                                        tv.setEnabled(true);
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                    }
                                }
                                db.Update_SEATPOSITION_ANDWIDTH_LOWER(""+seatcounter,""+temprorySeatcount,width);
                                lastvalue=i;
                                // Here the id is set after the database writes. Either order
                                // works, since nothing reads the id until a click.
                                tv.setId(temprorySeatcount);
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.e("value on click", "" + view.getId());
                                        db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                                        db.Update_SEMISEATCOMBO_SEATVALUE_Upper("true", "" + view.getId());
                                        Seat_SelectionCount=Seat_SelectionCount+1;
                                        seatno_value  = db.Get_Semiseater_COMBOSEATNO();

                                        SetSeat_number(seatno_value);
                                        String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                 		SetSeat_farePrice(seatprice);
                                        Log.e("Price", "" + seatprice);
                                        new parseData2(row, coloumn).execute();
                                    }
                                });
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }
                        // Every j adds a cell, even when its children are hidden, so a cell's
                        // index in the TableRow equals j in every row.
                        tableRow.addView(rLayout);
                    }
                    // Rows for the zIndex 1 group go into table_layoutUpper, the table parseData2
                    // clears before each redraw.
                    table_layoutUpper.addView(tableRow);
                }
            }
        }else{
            // Fewer than four distinct rows in the other group. The grid is the same, but each
            // TableRow and both views in each cell are rotated by 180 degrees.
            for (i = 0; i <= row; i++) {
                if (rowindex_arry_lower.contains(i)) {
                    TableRow tableRow = new TableRow(this);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tableRow.setLayoutParams(params);
                    // Rotating the row flips its cell order and vertical placement. The image and
                    // TextView get their own 180-degree turn below, so their content ends up
                    // upright again (180 + 180).
                    tableRow.setRotation(180);
                    for (j = 0; j <= coloumn; j++) {
                        final SeatSelectionModel  model = new SeatSelectionModel();
                        RelativeLayout rLayout = new RelativeLayout(this);
                        TableRow.LayoutParams rlParams;
                        if (height>800){
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 150);
                        }else {
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 80);
                        }                        rlParams.setMargins(2, 6, 2, 2);
                        rLayout.setLayoutParams(rlParams);

                        tv = new TextView(this);
                        tv.setRotation(180);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(2, 7, 2, 0);
                        tv.setTextColor(Color.TRANSPARENT);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                        tv.setLayoutParams(rlParams);
                        RelativeLayout.LayoutParams tParams=null;
                        if (height<=800){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }else  if (height>800){
                            tParams = new RelativeLayout.LayoutParams(90,150);
                        }else  if (height<600){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }
                        tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        tParams.setMargins(2, 0, 2, 0);
                        ImageView image = new ImageView(this);
                        image.setRotation(180);
                        image.setSelected(false);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        image.setLayoutParams(tParams);
                        rLayout.addView(image);
                        rLayout.addView(tv);
                        // Same cell decision as the unrotated branch but without relocation. The
                        // coloumn-1 cell looks up its own row value (k = j), and no else-if hides
                        // any cell. Since j is not a row value, a seat appears there only if
                        // comboarray_lower holds that key.
                        if(!colomnindex_arry_lower.contains(j)){
                            if (j==coloumn-1){
                                k=j;
                                key=""+String.valueOf(i)+k;
                                if  (  comboarray_lower.contains( Integer.parseInt(key)   )){
                                    tv.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.VISIBLE);
                                    tv.setText("R "+i+", C"+k);
                                    seatcounter++;
                                    temprorySeatcount=Integer.parseInt(key);
                                    Log.e("key ", "" + temprorySeatcount);
                                    tv.setId(temprorySeatcount);
                                    String width=  db.GetSelectedwidthLOWER(temprorySeatcount);
                                    String isladies=  db.ISLADIES_Verticle_HoriLOWER(temprorySeatcount); // true||false
                                    String isavailabl=  db.isAvail_Vert_HoriUPPER(temprorySeatcount);
                                    if (width.equals("2")){
                                        if (isavailabl.equals("true")){
                                            tv.setEnabled(true);
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                            }
                                        }else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                        }
                                    }else{
                                        if (isavailabl.equals("true")){
                                            tv.setEnabled(true);
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                            }
                                        }else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                        }
                                    }
                                    db.Update_SEATPOSITION_ANDWIDTH_LOWER(""+seatcounter,""+temprorySeatcount,width);
                                    lastvalue=i;
                                    // Same select-only handler as the unrotated branch.
                                    // view.getId() still returns the unrotated key; rotation only
                                    // affects drawing.
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Log.e("value on click", "" + view.getId());
                                            db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                                            db.Update_SEMISEATCOMBO_SEATVALUE_Upper("true", "" + view.getId());
                                            Seat_SelectionCount=Seat_SelectionCount+1;
                                            seatno_value = db.Get_Semiseater_COMBOSEATNO();

                                            SetSeat_number(seatno_value);
                                            String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                            SetSeat_farePrice(seatprice);
                                            Log.e("Price", "" + seatprice);
                                            new parseData2(row, coloumn).execute();
                                        }
                                    });
                                }else {
                                    tv.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                }
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }else{
                            k=j;
                            key=""+String.valueOf(i)+k;
                            if  (  comboarray_lower.contains( Integer.parseInt(key)   )){
                                tv.setText("R "+i+", C"+k);
                                seatcounter++;
                                temprorySeatcount=Integer.parseInt(key);
                                String width=  db.GetSelectedwidthLOWER(temprorySeatcount);
                                String isladies=  db.ISLADIES_Verticle_HoriLOWER(temprorySeatcount); // true||false
                                String isavailabl=  db.isAvail_Vert_HoriUPPER(temprorySeatcount);
                                if (width.equals("2")){
                                    if (isavailabl.equals("true")){
                                        tv.setEnabled(true);
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                    }
                                }else{
                                    if (isavailabl.equals("true")){
                                        tv.setEnabled(true);
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                    }
                                }
                                db.Update_SEATPOSITION_ANDWIDTH_LOWER(""+seatcounter,""+temprorySeatcount,width);
                                lastvalue=i;
                                tv.setId(temprorySeatcount);
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.e("value on click", "" + view.getId());
                                        db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                                        db.Update_SEMISEATCOMBO_SEATVALUE_Upper("true", "" + view.getId());
                                        Seat_SelectionCount=Seat_SelectionCount+1;
                                        seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                        SetSeat_number(seatno_value);
                                        String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                        SetSeat_farePrice(seatprice);
                                        Log.e("Price", "" + seatprice);
                                        new parseData2(row, coloumn).execute();
                                    }
                                });
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }
                        tableRow.addView(rLayout);
                    }
                // Rotated rows go into the same table_layoutUpper as unrotated ones, so one clear
                // in parseData2 covers both modes.
                table_layoutUpper.addView(tableRow);
                }
            }
        }
        // Writes a fixed 18-entry numbering table into the database on each call, independent of
        // the parsed seats. The inner loop counts down from l to count + 1. So temp 1, 2, 3 pair
        // with 3, 2, 1; temp 4, 5, 6 with 9, 8, 7; temp 7, 8, 9 with 15, 14, 13; and so on up to
        // temp 16, 17, 18 with 33, 32, 31.
        int count=0,temp=0;
        for (int l = 1; l <=33; l++) {
            if (l%3==0){
                if (count<l){
                    for (int ll=l;ll>count;ll--){
                        temp=temp+1;
                        db.ADDSEAT_NOLOWER(""+temp,"1",""+ll);
                    }
                }
             // The loop variable is changed inside the body. After handling l = 3 it becomes 6,
             // the for step makes it 7, and the next multiple of 3 reached is 9. So 6, 12, 18 and
             // so on are never handled.
             l=l+3;
                count=l;
            }
        }
        // Drawn only when ParseData found horizontal seats. The horizontal builders take their
        // positions from hori_rowarray and hori_colomnarray rather than from the grid bounds.
        if (ISvisibleLower_horizo_layout){
            horizontal_Lowerseatlyout.setVisibility(View.VISIBLE);
            // lastvalue, the column of the last grid seat drawn, is passed as the row argument.
            // coloumn is passed through as the last one.
            BuildTableLower_horizontall(lastvalue,hori_rowarray,hori_colomnarray,coloumn);
        }
    }
    /**
     * Draws the horizontal seats as a single column in table_layout_Lowerhorizontal, one TableRow
     * with one cell per entry of hori_rowarray. Each cell's key comes from the paired lists and is
     * saved against the id at the same index of GetSEATWidthId. Each image starts as available and
     * gets a select-only handler that hands the redraw to Hori_SeatsparseData2.
     */
    void BuildTableLower_horizontall(int row, ArrayList<Integer> hori_rowarray, ArrayList<Integer> hori_colomnarray, int coloumn) {
        int temprorySeatcount = 0,j;
        String key;
        // combo_arry is read by index i - 1 alongside the horizontal lists, so it needs at least
        // as many entries as hori_rowarray.
        ArrayList<Integer>combo_arry=db.GetSEATWidthId();
        for (int i=1;i<=hori_rowarray.size();i++) {
            TableRow seatshorizontal = new TableRow(this);
            seatshorizontal.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            // The inner loop always runs once, with j = 1. So every row has exactly one cell, and
            // every key takes its second half from the first entry of hori_rowarray.
            for (j = 1; j <= 1; j++) {
                RelativeLayout rLayout = new RelativeLayout(this);
                TableRow.LayoutParams rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                rLayout.setGravity(Gravity.CENTER);
                rlParams.setMargins(2, 0, 2, 0);
                rLayout.setLayoutParams(rlParams);
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                tv.setPadding(2, 7, 2, 0);
                tv.setTextColor(Color.BLACK);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setLayoutParams(rlParams);
                RelativeLayout.LayoutParams tParams=null;
                // Horizontal images are 130 by 110 on screens taller than 800 pixels and 90 by 80
                // otherwise. The cell itself matches its parent's width, and CENTER_IN_PARENT
                // below centres the image in it.
                if (height>800){
                    tParams = new RelativeLayout.LayoutParams(130, 110);
                }else {
                    tParams = new RelativeLayout.LayoutParams(90,80);
                }
                tParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                tParams.setMargins(2, 0, 2, 0);
                ImageView image = new ImageView(this);
                // Always starts from the available horizontal drawable. A stored selection only
                // shows once Selected_LowerhorizontallSeats redraws the table.
                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                image.setSelected(false);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(tParams);
                rLayout.addView(image);
                rLayout.addView(tv);
                // Worked key: with hori_colomnarray [5, 7] and hori_rowarray [2, 4], row 1 gets
                // "52" and row 2 gets "72". Both are parsed to ints and used as the ids of the
                // TextView and the image.
                tv.setText("R " + String.valueOf(hori_colomnarray.get(i - 1)) + ", C" + String.valueOf(hori_rowarray.get(j - 1)));
                 key = "" + String.valueOf(hori_colomnarray.get(i - 1)) + String.valueOf(hori_rowarray.get(j - 1));
                 temprorySeatcount = Integer.parseInt(key);
                tv.setId(temprorySeatcount);
                image.setId(temprorySeatcount);
                // Pairs the i-th id from GetSEATWidthId with this seat's key in the database. This
                // relies on both lists being in matching order.
                db.UpdateSEAT_Position(""+String.valueOf(combo_arry.get(i-1)),""+temprorySeatcount);
                // Here the image, not the TextView, takes clicks. Like the first-draw grid
                // handlers it selects and counts without a limit. It refreshes the seat numbers
                // but not the fare label.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("value on click", "" + view.getId());
                        db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                        db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());
                       Seat_SelectionCount=Seat_SelectionCount+1;
                        seatno_value = db.Get_Semiseater_COMBOSEATNO();
                        SetSeat_number(seatno_value);
                         // The redraw goes through Hori_SeatsparseData2, which rebuilds only the
                         // horizontal table, so the grid above keeps its current images.
                         new Hori_SeatsparseData2().execute();
                    }
                });
                seatshorizontal.addView(rLayout);
            }
            table_layout_Lowerhorizontal.addView(seatshorizontal);
        }
    }
    /**
     * Redraws the lower horizontal table after a click; only Hori_SeatsparseData2 calls it, after
     * clearing table_layout_Lowerhorizontal. Layout and keys match BuildTableLower_horizontall,
     * but each image now reflects the stored selection. Each handler toggles its seat under the
     * six-seat limit, refreshes both labels and schedules the next redraw. It does not write seat
     * positions again.
     */
    void Selected_LowerhorizontallSeats() {
        String key;
        int temprorySeatcount = 0;
        for (int i = 1; i <= hori_rowarray.size(); i++) {
            TableRow seatshorizontal = new TableRow(this);
            seatshorizontal.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            int j;
            for (j = 1; j <= 1; j++) {
                RelativeLayout rLayout = new RelativeLayout(this);
                TableRow.LayoutParams rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                rLayout.setGravity(Gravity.CENTER);
                rlParams.setMargins(2, 0, 2, 0);
                rLayout.setLayoutParams(rlParams);
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                tv.setPadding(2, 7, 2, 0);
                tv.setTextColor(Color.BLACK);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setLayoutParams(rlParams);
                RelativeLayout.LayoutParams tParams=null;
                if (height>800){
                    tParams = new RelativeLayout.LayoutParams(130, 110);
                }else {
                    tParams = new RelativeLayout.LayoutParams(90,80);
                }                tParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                tParams.setMargins(2, 0, 2, 0);
                // No default drawable is set. The selection check below always assigns one.
                ImageView image = new ImageView(this);

                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(tParams);
                rLayout.addView(image);
                rLayout.addView(tv);
                tv.setText("R " + String.valueOf(hori_colomnarray.get(i - 1)) + ", C" + String.valueOf(hori_rowarray.get(j - 1)));
                key = "" + String.valueOf(hori_colomnarray.get(i - 1)) + String.valueOf(hori_rowarray.get(j - 1));
                 temprorySeatcount = Integer.parseInt(key);
                // GetSingleRowvalue_LOWER returns the stored selection as text. "true" shows the
                // selected drawable; anything else shows the available one.
                String data = db.GetSingleRowvalue_LOWER(""+ temprorySeatcount);
                if (data.equals("true")) {
                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                } else {
                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                }
                tv.setId(temprorySeatcount);
                // Both the label and the image carry the key as their id, but in this table only
                // the image has a click handler.
                image.setId(temprorySeatcount);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("value on click", "" + view.getId());
                        // The state is read again at click time rather than captured at draw time,
                        // so the toggle follows whatever the database holds now.
                        String data = db.GetSingleRowvalue_LOWER("" + view.getId());
                        if (data.equals("true")) {
                            db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("false", "" + view.getId());
                            db.Update_SEATVALUE_LOWER("false", "" + view.getId());
                            Seat_SelectionCount=Seat_SelectionCount-1;
                        } else {
                            // The count is checked before the increment. At 6 the seat is still
                            // added and the count becomes 7. At 7 the toast appears and nothing is
                            // written, though the labels below still refresh.
                            if (Seat_SelectionCount<=6){
                                Seat_SelectionCount=Seat_SelectionCount+1;
                                db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());
                                db.Update_SEATVALUE_LOWER("true", "" + view.getId());}
                            else {
                                Toast
                                        .makeText( SeatTypeHoriz_Vertseater.this
                                                , "only 6 seats are selected"
                                                ,3000).show();
                            }
                        }
                        // The labels refresh even when the limit blocked the click, so they always
                        // mirror what the database holds.
                        seatno_value = db.Get_Semiseater_COMBOSEATNO();
                        SetSeat_number(seatno_value);
                        String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                        SetSeat_farePrice(seatprice);
                        // Schedules the next redraw of this same table; the grids are not touched.
                        new Hori_SeatsparseData2().execute();
                    }
                });
                seatshorizontal.addView(rLayout);
            }
            table_layout_Lowerhorizontal.addView(seatshorizontal);
        }
    }
     /**
      * Upper-table counterpart of BuildTableLower_horizontall, drawing into
      * table_layout_Upperhorizontal from the lists passed in. It uses the same one-cell rows,
      * GetSEATWidthId pairing and key scheme. Its first-click handler writes only
      * Update_SEATVALUE_LOWER and reads the seat numbers from GetSelectedSeat_VerticleCombo
      * instead of the combined getter. It leaves the fare label alone and redraws through
      * Hori_SeatsUpperparseData2.
      */
     void BuildTableUpper_horizontall(int row, ArrayList<Integer> hori_rowarray, ArrayList<Integer> hori_colomnarray, int coloumn) {
        int temprorySeatcount = 0,j;
        String key;
        ArrayList<Integer>combo_arry=db.GetSEATWidthId();
        for (int i=1;i<=hori_rowarray.size();i++) {
            TableRow seatshorizontal = new TableRow(this);
            seatshorizontal.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            for (j = 1; j <= 1; j++) {
                RelativeLayout rLayout = new RelativeLayout(this);
                TableRow.LayoutParams rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                rLayout.setGravity(Gravity.CENTER);
                rlParams.setMargins(2, 0, 2, 0);
                rLayout.setLayoutParams(rlParams);
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                tv.setPadding(2, 7, 2, 0);
                tv.setTextColor(Color.BLACK);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setLayoutParams(rlParams);
                RelativeLayout.LayoutParams tParams=null;
                if (height>800){
                    tParams = new RelativeLayout.LayoutParams(130, 110);
                }else {
                    tParams = new RelativeLayout.LayoutParams(90,80);
                }                tParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                tParams.setMargins(2, 0, 2, 0);
                ImageView image = new ImageView(this);
                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setSelected(false);
                image.setLayoutParams(tParams);
                rLayout.addView(image);
                rLayout.addView(tv);
                tv.setText("R " + String.valueOf(hori_colomnarray.get(i - 1)) + ", C" + String.valueOf(hori_rowarray.get(j - 1)));
                key = "" + String.valueOf(hori_colomnarray.get(i - 1)) + String.valueOf(hori_rowarray.get(j - 1));
                temprorySeatcount = Integer.parseInt(key);
                tv.setId(temprorySeatcount);
                image.setId(temprorySeatcount);
                db.UpdateSEAT_Position(""+String.valueOf(combo_arry.get(i-1)),""+temprorySeatcount);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                      Seat_SelectionCount=Seat_SelectionCount+1;
                        // GetSelectedSeat_VerticleCombo, not Get_Semiseater_COMBOSEATNO, supplies
                        // the seat-number text in both upper horizontal handlers.
                        seatno_value = db.GetSelectedSeat_VerticleCombo();
                        Log.e("seatno_value", "" + seatno_value);
                        SetSeat_number(seatno_value);
                         new Hori_SeatsUpperparseData2().execute();
                    }
                });
                seatshorizontal.addView(rLayout);
            }
            table_layout_Upperhorizontal.addView(seatshorizontal);
        }
    }
    /**
     * Redraws the upper horizontal table; reached from Hori_SeatsUpperparseData2 after it clears
     * table_layout_Upperhorizontal. It walks hori_rowupperarray and hori_colomnupperarray by index
     * and shows each seat's selection from GetSingleRowvalue_LOWER. Each image gets a toggling
     * handler with the six-seat limit.
     */
    void Selected_horizontallUpperSeats() {
        String key;
        int temprorySeatcount = 0;
        // hori_rowupperarray sets the number of rows; hori_colomnupperarray must hold at least as
        // many entries.
        for (int i = 1; i <= hori_rowupperarray.size(); i++) {
            TableRow seatshorizontal = new TableRow(this);
            seatshorizontal.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            int j;
            for (j = 1; j <= 1; j++) {
                RelativeLayout rLayout = new RelativeLayout(this);
                TableRow.LayoutParams rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                rLayout.setGravity(Gravity.CENTER);
                rlParams.setMargins(2, 0, 2, 0);
                rLayout.setLayoutParams(rlParams);
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                tv.setPadding(2, 7, 2, 0);
                tv.setTextColor(Color.BLACK);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setLayoutParams(rlParams);
                RelativeLayout.LayoutParams tParams=null;
                if (height>800){
                    tParams = new RelativeLayout.LayoutParams(130, 110);
                }else {
                    tParams = new RelativeLayout.LayoutParams(90,80);
                }                tParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                tParams.setMargins(2, 0, 2, 0);
                ImageView image = new ImageView(this);

                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(tParams);
                rLayout.addView(image);
                rLayout.addView(tv);
                tv.setText("R " + String.valueOf(hori_colomnupperarray.get(i - 1)) + ", C" + String.valueOf(hori_rowupperarray.get(j - 1)));
                key = "" + String.valueOf(hori_colomnupperarray.get(i - 1)) + String.valueOf(hori_rowupperarray.get(j - 1));
                temprorySeatcount = Integer.parseInt(key);
                // The selection of these seats is read through GetSingleRowvalue_LOWER, the same
                // lookup the lower horizontal table uses.
                String data = db.GetSingleRowvalue_LOWER("" + temprorySeatcount);
                if (data.equals("true")) {
                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                } else {
                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                }
                tv.setId(temprorySeatcount);
                image.setId(temprorySeatcount);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("value on click", "" + view.getId());
                        String data = db.GetSingleRowvalue_LOWER("" + view.getId());
                        // The toggle writes only Update_SEATVALUE_LOWER, unlike the lower
                        // horizontal handler, which also updates the combined selection. The fare
                        // still comes from Get_Semiseater_COMBOSEATPRICE.
                        if (data.equals("true")) {
                            db.Update_SEATVALUE_LOWER("false", "" + view.getId());
                            Seat_SelectionCount=Seat_SelectionCount-1;
                        } else {
                            if (Seat_SelectionCount<=6){
                                Seat_SelectionCount=Seat_SelectionCount+1;
                                db.Update_SEATVALUE_LOWER("true", "" + view.getId());

                            }
                        else {
                                Toast
                                        .makeText( SeatTypeHoriz_Vertseater.this
                                                , "only 6 seats are selected"
                                                ,3000).show();
                            }
                        }
                        seatno_value = db.GetSelectedSeat_VerticleCombo();
                        SetSeat_number(seatno_value);
                        String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                        SetSeat_farePrice(seatprice);
                        new Hori_SeatsUpperparseData2().execute();
                    }
                });
                seatshorizontal.addView(rLayout);
            }
            table_layout_Upperhorizontal.addView(seatshorizontal);
        }
    }
    /**
     * Shows the seat-number text and saves it under "SEATNO". Every click handler calls this with
     * the latest value from the database, so the saved value always matches the label.
     */
    protected void SetSeat_number(String seatno_value2)
    {
        seatno_txt.setText(seatno_value2);
        PreferenceConnector.writeString(SeatTypeHoriz_Vertseater.this, "SEATNO", seatno_value2);
    }
    /**
     * Updates the fare label and the seatprice field together, so the Done button saves exactly
     * what the user last saw.
     */
    protected void SetSeat_farePrice(String seat_FareValue)
    {
        // Every call appends to the shared Utility.busfare_array, so it grows by one entry per
        // click, including deselecting and blocked clicks. Nothing in this class clears it.
        Utility.busfare_array.add(seat_FareValue);
        seatprice = seat_FareValue;
        // The label gets the "Rs " prefix here. That prefix is what the Done button's "Rs 0" check
        // compares against.
        seatfare_txt.setText("Rs " + seat_FareValue);
        seatfare_txt.setTypeface(Typeface.DEFAULT_BOLD);
        seatfare_txt.setTextColor(Color.parseColor("#ffffff"));
    }
    /**
     * Returns the largest element via a copy and Collections.max. An empty list throws
     * NoSuchElementException, which is why ParseData checks isEmpty or the horizontal flag before
     * calling it. Example: [3, 0, 5] gives 5.
     */
    public int maxValue(ArrayList<Integer> row) {
        List<Integer> list = new ArrayList<Integer>();
        for(int i = 0; i<row.size(); i++) {
            list.add(row.get(i));
        }
        return Collections.max(list);
    }
    /**
     * Redraws the zIndex 1 grid after a click, with the same arguments, cell placement and
     * rotation rules as BuildTable. Each drawn seat's image now also reflects the stored
     * selection. Its handler toggles the seat under the six-seat limit before scheduling
     * parseData2 again, so every click repeats this redraw. It writes no positions, no numbering
     * table and no horizontal seats.
     */
    void SelectedSeatBuildTypeLower(int row, int coloumn) {
        int j;
        int temprorySeatcount = 0;
        String key;
        int k = 0;
        int seatcounter=0;
        if (colomnindex_arry_upper.size()>=4){
        for (int i = 0; i <= row; i++) {
            if (rowindex_arry_lower.contains(i)) {
                TableRow tableRow = new TableRow(this);
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(params);

                for (j = 0; j <= coloumn; j++) {
                    RelativeLayout rLayout = new RelativeLayout(this);
                    TableRow.LayoutParams rlParams;
                    if (height>800){
                        rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 150);
                    }else {
                        rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 80);
                    }                    rlParams.setMargins(2, 6, 2, 0);
                    rLayout.setLayoutParams(rlParams);
                    TextView tv = new TextView(this);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(2, 7, 2, 0);
                    tv.setTextColor(Color.TRANSPARENT);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setLayoutParams(rlParams);
                    RelativeLayout.LayoutParams tParams=null;
                    if (height<=800){
                        tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }else  if (height>800){
                        tParams = new RelativeLayout.LayoutParams(90,150);
                    }else  if (height<600){
                        tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                    tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    tParams.setMargins(2, 0, 2, 0);
                    ImageView image = new ImageView(this);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The starting image is the available long seat. The branches below replace it
                    // for every drawn seat and hide it for empty cells.
                    image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    image.setSelected(false);
                    image.setLayoutParams(tParams);
                    rLayout.addView(image);
                    rLayout.addView(tv);
                    // Same three-way cell decision as BuildTable. The relocated seat goes in
                    // coloumn-1, the relocated row value's own cell is hidden, and every other row
                    // value is drawn in place.
                    if(!colomnindex_arry_lower.contains(j)){
                        if (j==coloumn-1){
                            k=colomnindex_arry_lower.get(colomnindex_arry_lower.size()-2);
                            key=""+String.valueOf(i)+k;
                            if  (  comboarray_lower.contains( Integer.parseInt(key)   )){
                                tv.setVisibility(View.VISIBLE);
                                image.setVisibility(View.VISIBLE);
                                tv.setText("R "+i+", C"+k);
                                seatcounter++;
                                temprorySeatcount=Integer.parseInt(key);
                                tv.setId(temprorySeatcount);
                                // The stored selected state chooses between the booked and
                                // available drawables, and ladies seats have their own booked
                                // variants for both widths.
                                String isselected=  db.GetSingleRowvalue_LOWER(""+temprorySeatcount);
                                String width=  db.GetSelectedwidthLOWER(temprorySeatcount);
                                String isladies=  db.ISLADIES_Verticle_HoriLOWER(temprorySeatcount); // true||false
                                String isavailabl=  db.isAvail_Vert_HoriUPPER(temprorySeatcount);

                                if (width.equals("2")){
                                    if (isavailabl.equals("true")){
                                        tv.setEnabled(true);
                                        if (isselected.equals("true")){
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_hori_book_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                                            }
                                        }else {
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                            }
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                    }
                                }else{
                                    if (isavailabl.equals("true")){
                                        tv.setEnabled(true);
                                        if (isselected.equals("true")){
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_vert_book_ladies);

                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_std);
                                            }
                                        }else {
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                            }
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                    }
                                }
                                // Toggle handler. A selected seat is cleared in both tables and
                                // the count drops by one. An unselected seat is added only while
                                // the count is at most 6. The labels and the redraw run in every
                                // case, including when the limit blocks the change. Exceptions are
                                // printed and the current grid stays in place.
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Log.e("value no click", "" + view.getId());
                                            String data = db.GetSingleRowvalue_LOWER("" + view.getId());
                                            if (data.equals("true")) {
                                                db.Update_SEATVALUE_LOWER("false", "" + view.getId());
                                                db.Update_SEMISEATCOMBO_SEATVALUE_Upper("false", "" + view.getId());
                                                Seat_SelectionCount=Seat_SelectionCount-1;
                                            } else {
                                                // Trace from a fresh screen: one first-draw click
                                                // takes the count from 1 to 2, five more toggles
                                                // reach 7, and the next attempt shows the toast.
                                                // Deselecting a seat drops the count by one and
                                                // frees a place.
                                                if (Seat_SelectionCount<=6){
                                                    Seat_SelectionCount=Seat_SelectionCount+1;
                                                    db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                                                    db.Update_SEMISEATCOMBO_SEATVALUE_Upper("true", "" + view.getId());

                                                }
                                                else {
                                                    Toast
                                                            .makeText( SeatTypeHoriz_Vertseater.this
                                                                    , "only 6 seats are selected"
                                                                    ,3000).show();
                                                }
                                            }
                                            // The labels are read after the write, so they already
                                            // include or exclude the seat just toggled.
                                            seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                            SetSeat_number(seatno_value);
                                            String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                            SetSeat_farePrice(seatprice);
                                            Log.e("Price", "" + seatprice);
                                            // Each redraw installs handlers that schedule another
                                            // parseData2, so the grid is rebuilt once per click
                                            // for as long as the screen is in use.
                                            new parseData2(row, coloumn).execute();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }else {
                            tv.setVisibility(View.GONE);
                            image.setVisibility(View.GONE);
                        }
                    }else if (j==colomnindex_arry_lower.get(colomnindex_arry_lower.size()-2)){
                        tv.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                    }else{
                        k=j;
                        key=""+String.valueOf(i)+j;
                        // Same key scheme, written as ""+i+j here since k equals j.
                        if  (  comboarray_lower.contains( Integer.parseInt(key)   )){
                            tv.setText("R "+i+", C"+k);
                            seatcounter++;
                            temprorySeatcount=Integer.parseInt(key);
                            tv.setId(temprorySeatcount);
                            String isselected=  db.GetSingleRowvalue_LOWER(""+temprorySeatcount);
                            String width=  db.GetSelectedwidthLOWER(temprorySeatcount);
                            String isladies=  db.ISLADIES_Verticle_HoriLOWER(temprorySeatcount); // true||false
                            String isavailabl=  db.isAvail_Vert_HoriUPPER(temprorySeatcount);
                            if (width.equals("2")){
                                if (isavailabl.equals("true")){
                                    tv.setEnabled(true);
                                    if (isselected.equals("true")){
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_hori_book_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                                        }
                                    }else {
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                        }
                                    }
                                }else {
                                    tv.setEnabled(false);
                                    image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                }
                            }else{
                                if (isavailabl.equals("true")){
                                    tv.setEnabled(true);
                                    if (isselected.equals("true")){
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_vert_book_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_std);
                                        }
                                    }else {
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                        }
                                    }
                                }else {
                                    tv.setEnabled(false);
                                    image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                }
                            }
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("value on click", "" + view.getId());
                                        String data = db.GetSingleRowvalue_LOWER("" + view.getId());
                                        if (data.equals("true")) {
                                            db.Update_SEATVALUE_LOWER("false", "" + view.getId());
                                            db.Update_SEMISEATCOMBO_SEATVALUE_Upper("false", "" + view.getId());
                                            Seat_SelectionCount=Seat_SelectionCount-1;
                                        } else {
                                            if (Seat_SelectionCount<=6){
                                                Seat_SelectionCount=Seat_SelectionCount+1;
                                                db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                                                db.Update_SEMISEATCOMBO_SEATVALUE_Upper("true", "" + view.getId());

                                            }
                                        else {
                                                Toast
                                                        .makeText( SeatTypeHoriz_Vertseater.this
                                                                , "only 6 seats are selected"
                                                                ,3000).show();
                                            }
                                        }
                                        seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                        SetSeat_number(seatno_value);
                                        String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                        SetSeat_farePrice(seatprice);
                                        Log.e("Price", "" + seatprice);
                                        new parseData2(row, coloumn).execute();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else {
                            tv.setVisibility(View.GONE);
                            image.setVisibility(View.GONE);
                        }
                    }
                    tableRow.addView(rLayout);
                }
                table_layoutUpper.addView(tableRow);
            }
        }
        }else{
            // Rotated-mode redraw. It follows BuildTable's second branch, with selection-aware
            // images and toggling handlers.
            for (int i = 0; i <= row; i++) {
                if (rowindex_arry_lower.contains(i)) {
                    TableRow tableRow = new TableRow(this);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tableRow.setLayoutParams(params);
                    tableRow.setRotation(180);
                    for (j = 0; j <= coloumn; j++) {
                        RelativeLayout rLayout = new RelativeLayout(this);
                        TableRow.LayoutParams rlParams;
                        if (height>800){
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 150);
                        }else {
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 80);
                        }                        rlParams.setMargins(2, 6, 2, 0);
                        rLayout.setLayoutParams(rlParams);
                        TextView tv = new TextView(this);
                        tv.setRotation(180);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(2, 7, 2, 0);
                        tv.setTextColor(Color.TRANSPARENT);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                        tv.setLayoutParams(rlParams);
                        RelativeLayout.LayoutParams tParams=null;
                        if (height<=800){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }else  if (height>800){
                            tParams = new RelativeLayout.LayoutParams(90,150);
                        }else  if (height<600){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }
                        tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        tParams.setMargins(2, 0, 2, 0);
                        ImageView image = new ImageView(this);
                        image.setRotation(180);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                        image.setSelected(false);
                        image.setLayoutParams(tParams);
                        rLayout.addView(image);
                        rLayout.addView(tv);
                        if(!colomnindex_arry_lower.contains(j)){
                            if (j==coloumn-1){
                                k=j;
                                key=""+String.valueOf(i)+k;
                                if  (  comboarray_lower.contains( Integer.parseInt(key)   )){
                                    tv.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.VISIBLE);
                                    tv.setText("R "+i+", C"+k);
                                    seatcounter++;
                                    temprorySeatcount=Integer.parseInt(key);
                                    tv.setId(temprorySeatcount);
                                    // Selection for this group is read with
                                    // GetSingleRowvalue_LOWER, the lookup that pairs with the
                                    // Update_SEATVALUE_LOWER writes in its handlers.
                                    String isselected=  db.GetSingleRowvalue_LOWER(""+temprorySeatcount);
                                    String width=  db.GetSelectedwidthLOWER(temprorySeatcount);
                                    String isladies=  db.ISLADIES_Verticle_HoriLOWER(temprorySeatcount); // true||false
                                    String isavailabl=  db.isAvail_Vert_HoriUPPER(temprorySeatcount);
                                  if (width.equals("2")){
                                        if (isavailabl.equals("true")){
                                            tv.setEnabled(true);
                                            if (isselected.equals("true")){
                                                if (isladies.equals("true")){
                                                    image.setImageResource(R.drawable.seat_layout_hori_book_ladies);
                                                }else {
                                                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                                                }
                                            }else {
                                                if (isladies.equals("true")){
                                                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                                }else {
                                                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                                }
                                            }
                                        }else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                        }
                                    }else{
                                        if (isavailabl.equals("true")){
                                            tv.setEnabled(true);
                                            if (isselected.equals("true")){
                                                if (isladies.equals("true")){
                                                    image.setImageResource(R.drawable.seat_layout_vert_book_ladies);
                                                }else {
                                                    image.setImageResource(R.drawable.seat_layout_screen_long_std);
                                                }
                                            }else {
                                                if (isladies.equals("true")){
                                                    image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                                }else {
                                                    image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                                }
                                            }
                                        }else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                        }
                                    }
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Log.e("value on click", "" + view.getId());
                                                String data = db.GetSingleRowvalue_LOWER("" + view.getId());
                                                if (data.equals("true")) {
                                                    db.Update_SEATVALUE_LOWER("false", "" + view.getId());
                                                    db.Update_SEMISEATCOMBO_SEATVALUE_Upper("false", "" + view.getId());
                                                    Seat_SelectionCount=Seat_SelectionCount-1;
                                                } else {
                                                    if (Seat_SelectionCount<=6){
                                                        Seat_SelectionCount=Seat_SelectionCount+1;
                                                        db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                                                        db.Update_SEMISEATCOMBO_SEATVALUE_Upper("true", "" + view.getId());

                                                    }
                                                    else {
                                                        Toast
                                                                .makeText( SeatTypeHoriz_Vertseater.this
                                                                        , "only 6 seats are selected"
                                                                        ,3000).show();
                                                    }
                                                }
                                                seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                                SetSeat_number(seatno_value);
                                                String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                                SetSeat_farePrice(seatprice);
                                                Log.e("Price", "" + seatprice);
                                                new parseData2(row, coloumn).execute();
                                            }catch(Exception e){
                                            }
                                        }
                                    });
                                }else {
                                    tv.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                }
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }else{
                            k=j;
                            key=""+String.valueOf(i)+j;
                            if  (  comboarray_lower.contains( Integer.parseInt(key)   )){
                                tv.setText("R "+i+", C"+k);
                                seatcounter++;
                                temprorySeatcount=Integer.parseInt(key);
                                tv.setId(temprorySeatcount);
                                String isselected=  db.GetSingleRowvalue_LOWER(""+temprorySeatcount);
                                String width=  db.GetSelectedwidthLOWER(temprorySeatcount);
                                String isladies=  db.ISLADIES_Verticle_HoriLOWER(temprorySeatcount); // true||false
                                String isavailabl=  db.isAvail_Vert_HoriUPPER(temprorySeatcount);
                                if (width.equals("2")){
                                    if (isavailabl.equals("true")){
                                        tv.setEnabled(true);
                                        if (isselected.equals("true")){
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_hori_book_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                                            }
                                        }else {
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                            }
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                    }
                                }else{
                                    if (isavailabl.equals("true")){
                                        tv.setEnabled(true);
                                        if (isselected.equals("true")){
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_vert_book_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_std);
                                            }
                                        }else {
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                            }
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                    }
                                }
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.e("value on click", "" + view.getId());
                                        String data = db.GetSingleRowvalue_LOWER("" + view.getId());
                                        if (data.equals("true")) {
                                            db.Update_SEATVALUE_LOWER("false", "" + view.getId());
                                            db.Update_SEMISEATCOMBO_SEATVALUE_Upper("false", "" + view.getId());
                                            Seat_SelectionCount=Seat_SelectionCount-1;
                                        } else {
                                            if (Seat_SelectionCount<=6){
                                                Seat_SelectionCount=Seat_SelectionCount+1;
                                                db.Update_SEATVALUE_LOWER("true", "" + view.getId());
                                                db.Update_SEMISEATCOMBO_SEATVALUE_Upper("true", "" + view.getId());

                                            }
                                            else {
                                                Toast
                                                        .makeText( SeatTypeHoriz_Vertseater.this
                                                                , "only 6 seats are selected"
                                                                ,3000).show();
                                            }
                                        }
                                        seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                        SetSeat_number(seatno_value);
                                        String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                        SetSeat_farePrice(seatprice);
                                        Log.e("Price", "" + seatprice);
                                        new parseData2(row, coloumn).execute();
                                    }
                                });
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }
                        tableRow.addView(rLayout);
                    }
                    table_layoutUpper.addView(tableRow);
                }
            }
        }
    }
    /**
     * Redraw trigger for the zIndex 1 grid. doInBackground does nothing. onPostExecute runs on the
     * main thread after the click handler has finished, clears table_layoutUpper and calls
     * SelectedSeatBuildTypeLower with the bounds captured in the constructor.
     */
    class parseData2 extends AsyncTask<String, Void, String> {

        String position = "0";
        int  row,col;
        private Map<String, String> seatmap;
        public parseData2(int rows, int cols)
        {
             row=rows;
             col=cols;
        }
        @Override
        protected String doInBackground(String... params) {

            // No work happens off the main thread; null goes straight to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both branches are identical: clear the grid, hide the horizontal table and
            // Lower_layout, and show Upper_layout.
            if (colomnindex_arry_upper.size()>=4){
            if (table_layoutUpper != null) {
                table_layoutUpper.removeAllViews();
            }
            table_layout_Lowerhorizontal.setVisibility(View.GONE);
            Lower_layout.setVisibility(View.GONE);
            Upper_layout.setVisibility(View.VISIBLE);
            }else{
                if (table_layoutUpper != null) {
                    table_layoutUpper.removeAllViews();
                }
                table_layout_Lowerhorizontal.setVisibility(View.GONE);
                Lower_layout.setVisibility(View.GONE);
                Upper_layout.setVisibility(View.VISIBLE);
            }
            // row and col are the same bounds BuildTable received, so the redraw covers exactly
            // the same cells.
            SelectedSeatBuildTypeLower(row,col);
        }
    }
    /**
     * Draws every seat outside zIndex 1 into table_layout; Parse1Upper starts it right after
     * BuildTable. It follows BuildTable's cell rules using comboarray_upper and the _upper index
     * lists, and writes positions with Update_SEATPOSITION_ANDWIDTH_UPPER. Its select-only
     * handlers redraw through Parse2Selectedupper. Unlike BuildTable, every row is rotated in both
     * modes, and no numbering table or horizontal seats are written.
     */
    void BuildTypeUpperseat(int row, int coloumn) {
        Log.e("Upper un selected", "" + row + " " + coloumn);
        int j;
        int temprorySeatcount = 0;
        String key;
        int k = 0;
        int seatcounter=0;
        // Same four-row test as BuildTable. Here it only decides whether the coloumn-1 cell
        // borrows the second-to-last row value, since rows are rotated either way.
        if (colomnindex_arry_upper.size()>=4){
        for (int i = 0; i <= row; i++) {
            if (rowindex_arry_upper.contains(i)) {
                TableRow tableRow = new TableRow(this);
                // Rows are rotated whatever the layout mode. The image and label in each cell are
                // turned back so they read upright.
                tableRow.setRotation(180);

                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(params);

                for (j = 0; j <= coloumn; j++) {
                    final SeatSelectionModel  model = new SeatSelectionModel();
                    RelativeLayout rLayout = new RelativeLayout(this);
                    TableRow.LayoutParams rlParams;
                    if (height>800){
                        rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 150);
                    }else {
                        rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 80);
                    }                    rlParams.setMargins(2, 6, 2, 0);
                    rLayout.setLayoutParams(rlParams);
                    TextView tv = new TextView(this);
                    tv.setRotation(180);

                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(2, 7, 2, 0);
                    tv.setTextColor(Color.TRANSPARENT);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setLayoutParams(rlParams);
                    RelativeLayout.LayoutParams tParams=null;
                    if (height<=800){
                        tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }else  if (height>800){
                        tParams = new RelativeLayout.LayoutParams(90,150);
                    }else  if (height<600){
                        tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                    tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    tParams.setMargins(2, 0, 2, 0);
                    ImageView image = new ImageView(this);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                   image.setRotation(180);
                    image.setSelected(false);
                    image.setLayoutParams(tParams);
                    rLayout.addView(image);
                    rLayout.addView(tv);
                    if(!colomnindex_arry_upper.contains(j)){
                        if (j==coloumn-1){
                            // Worked case: distinct upper rows listed as [0, 2, 3, 5] give coloumn
                            // 5. At j = 4 the borrowed k is 3, so seat i3 is shown in cell 4, and
                            // cell 3 is hidden by the else-if below. get(size-2) needs at least
                            // two distinct rows.
                            k=colomnindex_arry_upper.get(colomnindex_arry_upper.size()-2);
                            key=""+String.valueOf(i)+k;
                            // Membership in comboarray_upper decides whether a seat exists at (i,
                            // k). The index lists only bound and select the loop positions.
                            if  (  comboarray_upper.contains( Integer.parseInt(key)   )){
                                tv.setVisibility(View.VISIBLE);
                                image.setVisibility(View.VISIBLE);
                                tv.setText("R "+i+", C"+k);
                                seatcounter++;
                                temprorySeatcount=Integer.parseInt(key);
                                Log.e("key1",""+temprorySeatcount);
                                tv.setId(temprorySeatcount);
                               // For this group, availability comes from isAvail_Vert_HoriLOWER,
                               // while width and ladies flag come from the _UPPER lookups.
                               String width=  db.GetSelectedwidthUPPER(temprorySeatcount);
                                String  isladies=  db.ISLADIES_Verticle_HoriUPPER(temprorySeatcount); // true||false
                                String isavailable=  db.isAvail_Vert_HoriLOWER(temprorySeatcount);
                                if (width.equals("2")){
                                    if (isavailable.equals("true")){
                                        tv.setEnabled(true);
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                    }
                                }else{
                                    if (isavailable.equals("true")) {
                                        tv.setEnabled(true);
                                        if (isladies.equals("true")) {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                        } else {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                        }
                                    } else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                    }
                                }     db.Update_SEATPOSITION_ANDWIDTH_UPPER(""+seatcounter,""+temprorySeatcount,width);
                                // Select-only handler. It writes Update_SEATVALUE_UPPER and
                                // Update_SEMISEATCOMBO_SEATVALUE_LOWER, raises the count without a
                                // limit, refreshes both labels and redraws via
                                // Parse2Selectedupper. Exceptions are printed and the grid stays
                                // as it is.
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Log.e("value on click", "" + view.getId());
                                            db.Update_SEATVALUE_UPPER("true", "" + view.getId());
                                            db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());
                                            Seat_SelectionCount=Seat_SelectionCount+1;
                                            seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                            SetSeat_number(seatno_value);
                                            String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                            SetSeat_farePrice(seatprice);
                                            new Parse2Selectedupper(row, coloumn).execute();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }else {
                            tv.setVisibility(View.GONE);
                            image.setVisibility(View.GONE);
                        }
                    }else if (j==colomnindex_arry_upper.get(colomnindex_arry_upper.size()-2)){
                        tv.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                    }else{
                        k=j;
                        key=""+String.valueOf(i)+k;
                        if  (  comboarray_upper.contains( Integer.parseInt(key)   )){
                            tv.setText("R "+i+", C"+k);
                            seatcounter++;
                            temprorySeatcount=Integer.parseInt(key);
                            Log.e("key1",""+temprorySeatcount);
                            String width=  db.GetSelectedwidthUPPER(temprorySeatcount);
                            String  isladies=  db.ISLADIES_Verticle_HoriUPPER(temprorySeatcount); // true||false
                            String isavailable=  db.isAvail_Vert_HoriLOWER(temprorySeatcount);
                            if (width.equals("2")){
                                if (isavailable.equals("true")){
                                    tv.setEnabled(true);
                                    if (isladies.equals("true")){
                                        image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                    }else {
                                        image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                    }
                                }else {
                                    tv.setEnabled(false);
                                    image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                }
                            }else{
                                if (isavailable.equals("true")){
                                    tv.setEnabled(true);
                                    if (isladies.equals("true")){
                                        image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                    }else {
                                        image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                    }
                                }else {
                                    tv.setEnabled(false);
                                    image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                }
                            }
                            // Here the id is assigned after the position write. Either way it is
                            // set before any click can reach the handler.
                            db.Update_SEATPOSITION_ANDWIDTH_UPPER(""+seatcounter,""+temprorySeatcount,width);
                            tv.setId(temprorySeatcount);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("value on click", "" + view.getId());
                                        db.Update_SEATVALUE_UPPER("true", "" + view.getId());
                                        db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());
                                        Seat_SelectionCount=Seat_SelectionCount+1;
                                        seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                        SetSeat_number(seatno_value);
                                        String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                 		SetSeat_farePrice(seatprice);
                                        new Parse2Selectedupper(row, coloumn).execute();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else {
                            tv.setVisibility(View.GONE);
                            image.setVisibility(View.GONE);
                        }
                    }

                    tableRow.addView(rLayout);
                }
                    // Set once per drawn row, which leaves Lower_layout visible whenever at least
                    // one row was added. With no rows, the visibility stays as ParseData left it.
                    Upper_layout.setVisibility(View.GONE);
                    Lower_layout.setVisibility(View.VISIBLE);
                // Seats of this group go into table_layout, the table Parse2Selectedupper clears
                // before redrawing.
                table_layout.addView(tableRow);
            }
        }
        }else{
            // Fewer than four distinct rows: the coloumn-1 cell keeps its own row value and no
            // cell is hidden.
            for (int i = 0; i <= row; i++) {
                if (rowindex_arry_upper.contains(i)) {
                    TableRow tableRow = new TableRow(this);
                    tableRow.setRotation(180);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tableRow.setLayoutParams(params);
                    for (j = 0; j <= coloumn; j++) {
                        final SeatSelectionModel  model = new SeatSelectionModel();
                        RelativeLayout rLayout = new RelativeLayout(this);
                        TableRow.LayoutParams rlParams;
                        if (height>800){
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 150);
                        }else {
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 80);
                        }                        rlParams.setMargins(2, 6, 2, 0);
                        rLayout.setLayoutParams(rlParams);
                        TextView tv = new TextView(this);
                        tv.setRotation(180);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(2, 7, 2, 0);
                        tv.setTextColor(Color.TRANSPARENT);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                        tv.setLayoutParams(rlParams);
                        RelativeLayout.LayoutParams tParams=null;
                        if (height<=800){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }else  if (height>800){
                            tParams = new RelativeLayout.LayoutParams(90,150);
                        }else  if (height<600){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }
                        tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        tParams.setMargins(2, 0, 2, 0);
                        ImageView image = new ImageView(this);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                      image.setRotation(180);
                        image.setSelected(false);
                        image.setLayoutParams(tParams);
                        rLayout.addView(image);
                        rLayout.addView(tv);
                        if(!colomnindex_arry_upper.contains(j)){
                            if (j==coloumn-1){
                                k=j;
                                key=""+String.valueOf(i)+k;
                                if  (  comboarray_upper.contains( Integer.parseInt(key)   )){
                                    tv.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.VISIBLE);
                                    tv.setText("R "+i+", C"+k);
                                    seatcounter++;
                                    temprorySeatcount=Integer.parseInt(key);
                                    Log.e("key1",""+temprorySeatcount);
                                    tv.setId(temprorySeatcount);
                                    String width=  db.GetSelectedwidthUPPER(temprorySeatcount);
                                    String  isladies=  db.ISLADIES_Verticle_HoriUPPER(temprorySeatcount); // true||false
                                    String isavailable=  db.isAvail_Vert_HoriLOWER(temprorySeatcount);
                                    if (width.equals("2")){
                                        if (isavailable.equals("true")){
                                            tv.setEnabled(true);
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                            }
                                        }else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                        }
                                    }else{
                                        if (isavailable.equals("true")) {
                                            tv.setEnabled(true);
                                            if (isladies.equals("true")) {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                            } else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                            }
                                        } else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                        }
                                    }     db.Update_SEATPOSITION_ANDWIDTH_UPPER(""+seatcounter,""+temprorySeatcount,width);
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                Log.e("value on click", "" + view.getId());
                                                db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());
                                                db.Update_SEATVALUE_UPPER("true", "" + view.getId());
                                                Seat_SelectionCount=Seat_SelectionCount+1;
                                                seatno_value = db.Get_Semiseater_COMBOSEATNO();

                                                SetSeat_number(seatno_value);
                                                String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                                SetSeat_farePrice(seatprice);
                                                new Parse2Selectedupper(row, coloumn).execute();
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }else {
                                    tv.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                }
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }else{
                            k=j;
                            key=""+String.valueOf(i)+k;
                            if  (  comboarray_upper.contains( Integer.parseInt(key)   )){
                                tv.setText("R "+i+", C"+k);
                                seatcounter++;
                                temprorySeatcount=Integer.parseInt(key);
                                Log.e("key1",""+temprorySeatcount);
                                String width=  db.GetSelectedwidthUPPER(temprorySeatcount);
                                String  isladies=  db.ISLADIES_Verticle_HoriUPPER(temprorySeatcount); // true||false
                                String isavailable=  db.isAvail_Vert_HoriLOWER(temprorySeatcount);
                                if (width.equals("2")){
                                    if (isavailable.equals("true")){
                                        tv.setEnabled(true);
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                    }
                                }else{
                                    if (isavailable.equals("true")) {
                                        tv.setEnabled(true);
                                        if (isladies.equals("true")) {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                        } else {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                        }
                                    } else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                    }
                                }
                                db.Update_SEATPOSITION_ANDWIDTH_UPPER(""+seatcounter,""+temprorySeatcount,width);
                                tv.setId(temprorySeatcount);
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Log.e("value on click", "" + view.getId());
                                            db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());
                                            db.Update_SEATVALUE_UPPER("true", "" + view.getId());
                                            Seat_SelectionCount=Seat_SelectionCount+1;
                                            seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                            SetSeat_number(seatno_value);
                                            String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                            SetSeat_farePrice(seatprice);
                                            new Parse2Selectedupper(row, coloumn).execute();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }

                        tableRow.addView(rLayout);
                    }
                    // Same per-row visibility switch as the four-row branch.
                    Upper_layout.setVisibility(View.GONE);
                    Lower_layout.setVisibility(View.VISIBLE);
                    table_layout.addView(tableRow);
                }
            }
        }
    }
    /**
     * Redraws table_layout after a click on this group; reached from Parse2Selectedupper.
     * Placement follows BuildTypeUpperseat, and the images add the selected state from
     * GetSingleRowvalue_UPPER. Every handler toggles its seat under the six-seat limit before
     * scheduling Parse2Selectedupper again. It writes no seat positions.
     */
    void SelectedBuildTypeUpper(int row, int coloumn) {
        int j;
        int temprorySeatcount = 0;
        int seatcounter=0;
        String key;
        int k = 0;
        Log.e("Upper  selected", "" + row + " " + coloumn);
        if (colomnindex_arry_upper.size()>=4){
        for (int i = 0; i <= row; i++) {
            if (rowindex_arry_upper.contains(i)) {
                TableRow tableRow = new TableRow(this);
                tableRow.setRotation(180);
                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(params);

                for (j = 0; j <= coloumn; j++) {
                    RelativeLayout rLayout = new RelativeLayout(this);
                    TableRow.LayoutParams rlParams;
                    if (height>800){
                        rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 150);
                    }else {
                        rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 80);
                    }                    rlParams.setMargins(2, 6, 2, 0);
                    rLayout.setLayoutParams(rlParams);
                    TextView tv = new TextView(this);
                    tv.setRotation(180);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(2, 7, 2, 0);
                    tv.setTextColor(Color.TRANSPARENT);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setLayoutParams(rlParams);
                    RelativeLayout.LayoutParams tParams=null;
                    if (height<=800){
                        tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }else  if (height>800){
                        tParams = new RelativeLayout.LayoutParams(90,150);
                    }else  if (height<600){
                        tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    }
                    tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    tParams.setMargins(2, 0, 2, 0);
                    ImageView image = new ImageView(this);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setRotation(180);
                    image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                    image.setSelected(false);
                    image.setLayoutParams(tParams);
                    rLayout.addView(image);
                    rLayout.addView(tv);
                    if(!colomnindex_arry_upper.contains(j)){
                        if (j==coloumn-1){
                            // Same borrowing as BuildTypeUpperseat: the seat of the second-to-last
                            // row value is drawn in the coloumn-1 cell.
                            k=colomnindex_arry_upper.get(colomnindex_arry_upper.size()-2);
                            key=""+String.valueOf(i)+k;
                            if  (  comboarray_upper.contains( Integer.parseInt(key)   )){
                                tv.setVisibility(View.VISIBLE);
                                image.setVisibility(View.VISIBLE);
                                tv.setText("R "+i+", C"+k);
                                seatcounter++;
                                temprorySeatcount=Integer.parseInt(key);
                                tv.setId(temprorySeatcount);
                                String width11=  db.GetSelectedwidthUPPER(temprorySeatcount);
                                // GetSingleRowvalue_UPPER supplies the selected state for this
                                // group, matching the Update_SEATVALUE_UPPER writes in its
                                // handlers.
                                String isselected=  db.GetSingleRowvalue_UPPER(""+temprorySeatcount);
                                String  isladies=  db.ISLADIES_Verticle_HoriUPPER(temprorySeatcount); // true||false
                                String isavailable=  db.isAvail_Vert_HoriLOWER(temprorySeatcount);
                                if (width11.equals("2")){
                                    if (isavailable.equals("true")){
                                        tv.setEnabled(true);
                                        if (isselected.equals("true")){
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_hori_book_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                                            }
                                        }else {
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                            }
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                    }
                                }else{
                                    if (isavailable.equals("true")){
                                        tv.setEnabled(true);
                                        if (isselected.equals("true")){
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_vert_book_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_std);
                                            }
                                        }else {
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                            }
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                    }
                                } tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // The selection is read at click time. "true" clears
                                            // it through both update calls and lowers the count;
                                            // anything else sets it if the count allows.
                                            String data = db.GetSingleRowvalue_UPPER("" + view.getId());
                                            if (data.equals("true")) {
                                                db.Update_SEATVALUE_UPPER("false", "" + view.getId());
                                                db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("false", "" + view.getId());
                                                Seat_SelectionCount=Seat_SelectionCount-1;
                                            } else {

                                                if (Seat_SelectionCount<=6){
                                                    Seat_SelectionCount=Seat_SelectionCount+1;
                                                    db.Update_SEATVALUE_UPPER("true", "" + view.getId());
                                                    db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());

                                                }
                                                else {
                                                    Toast
                                                            .makeText( SeatTypeHoriz_Vertseater.this
                                                                    , "only 6 seats are selected"
                                                                    ,3000).show();
                                                }
                                            }
                                            // The combined getters run after the write, so the
                                            // labels include the seat just toggled. When the limit
                                            // blocks a change, they show the unchanged set.
                                            seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                            SetSeat_number(seatno_value);
                                            String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                            SetSeat_farePrice(seatprice);
                                            new Parse2Selectedupper(row, coloumn).execute();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }else {
                            tv.setVisibility(View.GONE);
                            image.setVisibility(View.GONE);
                        }
                    }else if (j==colomnindex_arry_upper.get(colomnindex_arry_upper.size()-2)){
                        tv.setVisibility(View.GONE);
                        image.setVisibility(View.GONE);
                    }else{
                        k=j;
                        key=""+String.valueOf(i)+k;
                        if  (  comboarray_upper.contains( Integer.parseInt(key)   )){
                            tv.setText("R "+i+", C"+k);
                            seatcounter++;
                            temprorySeatcount=Integer.parseInt(key);
                            tv.setId(temprorySeatcount);
                            String data=  db.GetSingleRowvalue_UPPER(""+temprorySeatcount);
                            String  isladies=  db.ISLADIES_Verticle_HoriUPPER(temprorySeatcount); // true||false
                            String width11=  db.GetSelectedwidthUPPER(temprorySeatcount);
                            String isavailable=  db.isAvail_Vert_HoriLOWER(temprorySeatcount);
                            if (width11.equals("2")){
                                if (isavailable.equals("true")){
                                    tv.setEnabled(true);
                                    if (data.equals("true")){
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_hori_book_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                                        }
                                    }else {
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                        }
                                    }
                                }else {
                                    tv.setEnabled(false);
                                    image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                }
                            }else{
                                if (isavailable.equals("true")){
                                    tv.setEnabled(true);
                                    if (data.equals("true")){
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_vert_book_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_std);
                                        }
                                    }else {
                                        if (isladies.equals("true")){
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                        }else {
                                            image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                        }
                                    }
                                }else {
                                    tv.setEnabled(false);
                                    image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                }
                            }
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Log.e("value on click", "" + view.getId());
                                        String data = db.GetSingleRowvalue_UPPER("" + view.getId());
                                        if (data.equals("true")) {
                                            db.Update_SEATVALUE_UPPER("false", "" + view.getId());
                                            db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("false", "" + view.getId());
                                            Seat_SelectionCount=Seat_SelectionCount-1;
                                        } else {
                                            if (Seat_SelectionCount<=6){
                                                Seat_SelectionCount=Seat_SelectionCount+1;
                                                db.Update_SEATVALUE_UPPER("true", "" + view.getId());
                                                db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());

                                            }
                                            else {
                                                Toast
                                                        .makeText( SeatTypeHoriz_Vertseater.this
                                                                , "only 6 seats are selected"
                                                                ,3000).show();
                                            }
                                        }
                                        seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                        SetSeat_number(seatno_value);
                                        String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                        SetSeat_farePrice(seatprice);
                                        new Parse2Selectedupper(row, coloumn).execute();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else {
                            tv.setVisibility(View.GONE);
                            image.setVisibility(View.GONE);
                        }
                    }
                    tableRow.addView(rLayout);
                }
                // Visibility is reset per row here too, so each redraw of this group leaves
                // Lower_layout showing.
                Upper_layout.setVisibility(View.GONE);
                Lower_layout.setVisibility(View.VISIBLE);
                table_layout.addView(tableRow);
            }
        }
        }else{
            // Rotated-mode redraw for this group. The coloumn-1 cell uses its own row value, and
            // its handler toggles like the ones above.
            for (int i = 0; i <= row; i++) {
                if (rowindex_arry_upper.contains(i)) {
                    TableRow tableRow = new TableRow(this);
                    tableRow.setRotation(180);
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tableRow.setLayoutParams(params);
                    for (j = 0; j <= coloumn; j++) {
                        RelativeLayout rLayout = new RelativeLayout(this);
                        TableRow.LayoutParams rlParams;
                        if (height>800){
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 150);
                        }else {
                            rlParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 80);
                        }                        rlParams.setMargins(2, 6, 2, 0);
                        rLayout.setLayoutParams(rlParams);
                        TextView tv = new TextView(this);
                        tv.setRotation(180);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(2, 7, 2, 0);
                        tv.setTextColor(Color.TRANSPARENT);
                        tv.setTypeface(Typeface.DEFAULT_BOLD);
                        tv.setLayoutParams(rlParams);
                        RelativeLayout.LayoutParams tParams=null;
                        if (height<=800){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }else  if (height>800){
                            tParams = new RelativeLayout.LayoutParams(90,150);
                        }else  if (height<600){
                            tParams = new RelativeLayout.LayoutParams(40, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }
                        tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                        tParams.setMargins(2, 0, 2, 0);
                        ImageView image = new ImageView(this);
                        image.setRotation(180);
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                        image.setSelected(false);
                        image.setLayoutParams(tParams);
                        rLayout.addView(image);
                        rLayout.addView(tv);
                        if(!colomnindex_arry_upper.contains(j)){
                            if (j==coloumn-1){
                                k=j;
                                key=""+String.valueOf(i)+k;
                                if  (  comboarray_upper.contains( Integer.parseInt(key)   )){
                                    tv.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.VISIBLE);
                                    tv.setText("R "+i+", C"+k);
                                    seatcounter++;
                                    temprorySeatcount=Integer.parseInt(key);
                                    tv.setId(temprorySeatcount);
                                    String data=  db.GetSingleRowvalue_UPPER(""+temprorySeatcount);
                                    String  isladies=  db.ISLADIES_Verticle_HoriUPPER(temprorySeatcount); // true||false
                                    String width11=  db.GetSelectedwidthUPPER(temprorySeatcount);
                                    String isavailable=  db.isAvail_Vert_HoriLOWER(temprorySeatcount);
                                    if (width11.equals("2")){
                                        if (isavailable.equals("true")){
                                            tv.setEnabled(true);
                                            if (data.equals("true")){
                                                if (isladies.equals("true")){
                                                    image.setImageResource(R.drawable.seat_layout_hori_book_ladies);
                                                }else {
                                                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                                                }
                                            }else {
                                                if (isladies.equals("true")){
                                                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                                }else {
                                                    image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                                }
                                            }
                                        }else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                        }
                                    }else{
                                        if (isavailable.equals("true")){
                                            tv.setEnabled(true);
                                            if (data.equals("true")){
                                                if (isladies.equals("true")){
                                                    image.setImageResource(R.drawable.seat_layout_vert_book_ladies);
                                                }else {
                                                    image.setImageResource(R.drawable.seat_layout_screen_long_std);
                                                }
                                            }else {
                                                if (isladies.equals("true")){
                                                    image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                                }else {
                                                    image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                                }
                                            }
                                        }else {
                                            tv.setEnabled(false);
                                            image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                        }
                                    }
                           tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Log.e("value on click", "" + view.getId());
                                            String data = db.GetSingleRowvalue_UPPER("" + view.getId());
                                            if (data.equals("true")) {
                                                db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("false", "" + view.getId());
                                                db.Update_SEATVALUE_UPPER("false", "" + view.getId());
                                                Seat_SelectionCount=Seat_SelectionCount-1;
                                            } else {
                                                if (Seat_SelectionCount<=6){
                                                    Seat_SelectionCount=Seat_SelectionCount+1;
                                                    db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());
                                                    db.Update_SEATVALUE_UPPER("true", "" + view.getId());

                                                }
                                                else {
                                                    Toast
                                                            .makeText( SeatTypeHoriz_Vertseater.this
                                                                    , "only 6 seats are selected"
                                                                    ,3000).show();
                                                }
                                            }
                                            seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                            SetSeat_number(seatno_value);
                                            String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                            SetSeat_farePrice(seatprice);
                                            new Parse2Selectedupper(row, coloumn).execute();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                }else {
                                    tv.setVisibility(View.GONE);
                                    image.setVisibility(View.GONE);
                                }
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }else{
                            k=j;
                            key=""+String.valueOf(i)+k;
                            if  (  comboarray_upper.contains( Integer.parseInt(key)   )){
                                tv.setText("R "+i+", C"+k);
                                seatcounter++;
                                temprorySeatcount=Integer.parseInt(key);
                                tv.setId(temprorySeatcount);
                                String data=  db.GetSingleRowvalue_UPPER(""+temprorySeatcount);
                                String  isladies=  db.ISLADIES_Verticle_HoriUPPER(temprorySeatcount); // true||false
                                String width11=  db.GetSelectedwidthUPPER(temprorySeatcount);
                                String isavailable=  db.isAvail_Vert_HoriLOWER(temprorySeatcount);
                                if (width11.equals("2")){
                                    if (isavailable.equals("true")){
                                        tv.setEnabled(true);
                                        if (data.equals("true")){
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_hori_book_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_std);
                                            }
                                        }else {
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_horizontal_avl);
                                            }
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_horiz_block);
                                    }
                                }else{
                                    if (isavailable.equals("true")){
                                        tv.setEnabled(true);
                                        if (data.equals("true")){
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_vert_book_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_std);
                                            }
                                        }else {
                                            if (isladies.equals("true")){
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl_ladies);
                                            }else {
                                                image.setImageResource(R.drawable.seat_layout_screen_long_avl);
                                            }
                                        }
                                    }else {
                                        tv.setEnabled(false);
                                        image.setImageResource(R.drawable.seat_layout_screen_long_bkd);
                                    }
                                }
                                tv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            Log.e("value on click", "" + view.getId());
                                            String data = db.GetSingleRowvalue_UPPER("" + view.getId());
                                            if (data.equals("true")) {
                                                db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("false", "" + view.getId());
                                                db.Update_SEATVALUE_UPPER("false", "" + view.getId());
                                                Seat_SelectionCount=Seat_SelectionCount-1;
                                            } else {
                                                if (Seat_SelectionCount<=6){
                                                    Seat_SelectionCount=Seat_SelectionCount+1;
                                                    db.Update_SEMISEATCOMBO_SEATVALUE_LOWER("true", "" + view.getId());
                                                    db.Update_SEATVALUE_UPPER("true", "" + view.getId());

                                                }
                                                else {
                                                    Toast
                                                            .makeText( SeatTypeHoriz_Vertseater.this
                                                                    , "only 6 seats are selected"
                                                                    ,3000).show();
                                                }
                                            }
                                            seatno_value = db.Get_Semiseater_COMBOSEATNO();
                                            SetSeat_number(seatno_value);
                                            String seatprice = db.Get_Semiseater_COMBOSEATPRICE();
                                            SetSeat_farePrice(seatprice);
                                             new Parse2Selectedupper(row, coloumn).execute();
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }else {
                                tv.setVisibility(View.GONE);
                                image.setVisibility(View.GONE);
                            }
                        }
                        tableRow.addView(rLayout);
                    }
                    Upper_layout.setVisibility(View.GONE);
                    Lower_layout.setVisibility(View.VISIBLE);
                    table_layout.addView(tableRow);
                }
            }
        }

    }
    /**
     * Redraw trigger for table_layout. onPostExecute clears it, shows the horizontal table with
     * Lower_layout, hides Upper_layout and calls SelectedBuildTypeUpper with the bounds from the
     * click. Both branches of the size test do the same thing.
     */
    class Parse2Selectedupper extends AsyncTask<String, Void, String> {
        private int rows,colomn;
        public Parse2Selectedupper(int row, int coloumn) {
            rows=row;
           colomn=coloumn;
        }
        @Override
        protected String doInBackground(String... params) {
            // Returns at once; onPostExecute does all the work on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (colomnindex_arry_upper.size()>=4) {
                if (table_layout != null) {
                    table_layout.removeAllViews();
                }
                table_layout_Lowerhorizontal.setVisibility(View.VISIBLE);
                Upper_layout.setVisibility(View.GONE);
                Lower_layout.setVisibility(View.VISIBLE);
            }else{
                if (table_layout != null) {
                    table_layout.removeAllViews();
                }
                table_layout_Lowerhorizontal.setVisibility(View.VISIBLE);
                Upper_layout.setVisibility(View.GONE);
                Lower_layout.setVisibility(View.VISIBLE);
            }
            SelectedBuildTypeUpper(rows,colomn);
        }
    }
    /**
     * Starts the first draw of the seats outside zIndex 1. The constructor takes the highest
     * column and then the highest row.
     */
    class Parse1Upper extends AsyncTask<String, Void, String> {
        private int colomn=0,row=0;
        public Parse1Upper(int colomend_upper, int rowend_upper) {
            colomn=colomend_upper;
            row=rowend_upper;
        }
        @Override
        protected String doInBackground(String... params) {
            // The drawing is posted to the main thread with runOnUiThread, since views may only be
            // changed there. doInBackground itself returns immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                      // The arguments go through unchanged: colomend_upper becomes
                      // BuildTypeUpperseat's row, so i walks column values as in BuildTable.
                      BuildTypeUpperseat(colomn,row);
                }
            });
            return null;
        }

    }
    /**
     * Parses the seat JSON, classifies the layout, fills the database and the activity's lists,
     * then either redirects or draws. doInBackground does the parsing and database inserts off the
     * main thread, writing into activity fields. onPostExecute, on the main thread, turns the raw
     * row and column lists into distinct-value lists and starts BuildTable and Parse1Upper.
     */
    class ParseData extends AsyncTask<String, Void, String> {
        /**
         * Grid bounds. rowend_* hold the highest row value and colomend_* the highest column value
         * of width-1 seats; horizo_* hold the same for horizontal seats. Each stays 0 when its
         * list is empty.
         */
        int rowend_lower=0;
        int horizo_row=0;
        int colomend_lower=0;
        int horizo_colom=0;
        int count_index_hori=0;
           /**
            * Raw row and column values of width-1 seats in each group, one entry per seat with
            * duplicates kept. Filled in doInBackground and reduced to distinct lists in
            * onPostExecute.
            */
           ArrayList<Integer> row_lower=null;
        ArrayList<Integer> coloumn_lower=null;
        /**
         * Result handed to onPostExecute. It stays empty when the JSON cannot be read, and
         * onPostExecute then takes the drawing branch with empty lists.
         */
        String SEATTYPE="";
        int rowend_upper=0;
        int colomend_upper=0;
            ArrayList<Integer> coloumn_upper=null;
            ArrayList<Integer> row_upper=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in an activity field because onPostExecute dismisses it after the
            // first grid is drawn.
            dialog = new ProgressDialog(SeatTypeHoriz_Vertseater.this);
            dialog.setMessage("Please Wait...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the JSON text from DatabaseInitialization, which passes exactly one
            // argument to execute.
            String response = params[0];
            // Fresh lists replace the fields at the start, so every key and bound below comes from
            // this parse alone.
            comboarray_lower=new ArrayList<>();
            comboarray_upper=new ArrayList<>();
            hori_colomnarray=new ArrayList<>();
            hori_rowarray=new ArrayList<>();
            try {
                  row_lower = new ArrayList<>();
                  coloumn_lower = new ArrayList<>();
                    row_upper = new ArrayList<>();
                    coloumn_upper = new ArrayList<>();
                // Input must be an object with a "seats" array. Anything else throws here, skips
                // both loops and leaves SEATTYPE empty.
                JSONArray jArr = new JSONObject(response).getJSONArray("seats");
                String description = "";
                // The first pass only classifies. optInt returns 0 for a missing key, so a seat
                // without zIndex counts as zIndex 0.
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jsondatacheck = jArr.getJSONObject(i);
                    // Example: three seats, two with zIndex 0 and width and length 1, one not.
                    // ISsemiseater becomes true and Allsemiseater false, giving "Semiseater". An
                    // empty array leaves Allsemiseater at its initial true and gives
                    // "ALLSemiseater".
                    if (jsondatacheck.optInt("zIndex") == 0 && jsondatacheck.optInt("width") == 1 && jsondatacheck.optInt("length") == 1) {
                        ISsemiseater=true;
                    }else{
                        Allsemiseater=false;
                    }
                }
                // The result picks the screen: "ALLSemiseater" and "Semiseater" redirect, while
                // "Verticle_horizon" is drawn here.
                if (Allsemiseater){
                    SEATTYPE="ALLSemiseater";
                }else if (ISsemiseater){
                    SEATTYPE="Semiseater";
                }else{
                    SEATTYPE="Verticle_horizon";
                    // The second pass runs only when no seat matched. It sorts each seat by
                    // zIndex: exactly 1 goes to the _lower lists, and any other value, including
                    // 0, goes to the _upper and horizontal lists.
                    for (int j = 0; j < jArr.length(); j++) {
                        JSONObject jsondata = jArr.getJSONObject(j);
                        if (jsondata.optInt("zIndex") == 1) {
                            SeatSelectionModel mdl = new SeatSelectionModel();
                            String id = jsondata.optString("id");
                            width_lower = jsondata.optInt("width");
                            int rowvalue_lower=jsondata.optInt("row");
                            String isBlocked = jsondata.optString("available");
                            // The key is the column text followed by the row text, with column 0
                            // dropped. "0 5" becomes " 5", trimmed to "5"; column 3 row 5 becomes
                            // "35". The grid builders rebuild the same number with ""+i+j, where
                            // "05" also parses to 5.
                            description = "" + String.valueOf(jsondata.optInt("column")) + " " +rowvalue_lower ;
                            String[] mainsplit = description.split(" ");
                            String isladiesseat = jsondata.optString("ladiesSeat");
                            String totalFare = jsondata.optString("totalFareWithTaxes");
                            if (mainsplit[0].equals("0")) {
                                description = description.substring(1);
                            } else {
                                description = description.replace(" ", "");
                            }
                            // Only width-1 seats contribute their row and column to the grid
                            // bounds. Wider seats of this group still enter the database and
                            // comboarray_lower.
                            if (width_lower == 1){
                                response_count_lower = response_count_lower + 1;
                                row_lower.add(rowvalue_lower);
                                coloumn_lower.add(jsondata.optInt("column"));
                            }
                            // Each seat is stored with its key, width, an initial selection of
                            // "false", the ladies and availability flags as received, its id and
                            // its total fare. A position/width row keyed the same way follows.
                            db.ADDSEATS_SEMISEATERDATA_UPPER(""+description.trim(), "" + width_lower, "false", isladiesseat, isBlocked, "" + id, totalFare);
                            mdl.setSeatposition("");
                            mdl.setIsselected("false");
                            mdl.setWidth("");
                            // Each seat also gets a blank SeatSelectionModel row with empty
                            // position and width and selection "false".
                            db.ADDSEATVALUELOWER(mdl);
                            // parseInt on the trimmed key. A key that is not a plain integer
                            // throws here, and the catch below ends parsing for the remaining
                            // seats.
                            comboarray_lower.add(Integer.parseInt(description.trim()));
                            db.ADDSEATPOSITION_ANDWIDTH_LOWER(description.trim(), "" + width_lower);

                        } else {
                            // Every seat whose zIndex is not 1 lands here, including zIndex 0, and
                            // is stored through the _Lower insert.
                            String id = jsondata.optString("id");
                            String isBlocked = jsondata.optString("available");
                            String isladiesseat = jsondata.optString("ladiesSeat");
                            String totalFare = jsondata.optString("totalFareWithTaxes");
                            SeatSelectionModel mdl = new SeatSelectionModel();

                            width_upper = jsondata.optInt("width");
                            int rowvalue_upper=jsondata.optInt("row");
                             description = "" + String.valueOf(jsondata.optInt("column")) + " " +rowvalue_upper;
                            String[] mainsplit = description.split(" ");

                            if (mainsplit[0].equals("0")) {
                                description = description.substring(1);
                            } else {
                                description = description.replace(" ", "");
                            }
                            // Width-1 seats feed the grid. Any other width marks the horizontal
                            // table as needed and is listed for it by column and row. Both kinds
                            // still enter comboarray_upper.
                            if (width_upper == 1) {
                                response_count_lower = response_count_lower + 1;
                                row_upper.add(rowvalue_upper);
                                coloumn_upper.add(jsondata.optInt("column"));
                            } else {
                                ISvisibleLower_horizo_layout = true;
                                hori_rowarray.add(rowvalue_upper);
                                hori_colomnarray.add(jsondata.optInt("column"));
                            }
                            db.ADDSEATS_SEMISEATERDATA_Lower("" + description.trim(), "" + width_upper, "false", isladiesseat, isBlocked, "" + id, totalFare);
                            Log.e("seat position lower ",""+description.trim());
                            mdl.setSeatposition("");
                            mdl.setIsselected("false");
                            mdl.setWidth("");
                            db.ADDSEATVALUEUPPER(mdl);
                            comboarray_upper.add(Integer.parseInt(description.trim()));
                            db.ADDSEATPOSITION_ANDWIDTH_UPPER(description.trim(), "" + width_upper);

                        }
                    }
                }
             } catch (Exception e) {
                e.printStackTrace();
            }
            // Bounds are only computed when no seat matched the semi-seater test. The grid lists
            // are checked for emptiness; the horizontal lists cannot be empty once their flag is
            // set, because the flag is only set when an entry is added.
            if (!ISsemiseater){
            if (!coloumn_lower.isEmpty()) {
            // colomend_lower and rowend_lower become BuildTable's row and coloumn. Example:
            // columns [0, 1, 2] and rows [0, 1, 3, 4] give 2 and 4.
            colomend_lower = maxValue(coloumn_lower);
            rowend_lower = maxValue(row_lower);
            }
            if (!coloumn_upper.isEmpty()) {
                colomend_upper = maxValue(coloumn_upper);
                rowend_upper = maxValue(row_upper);
            }
             if (ISvisibleLower_horizo_layout){
                    horizo_row = maxValue(hori_rowarray);
                    horizo_colom = maxValue(hori_colomnarray);}
            }
            return SEATTYPE;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both redirect cases start their dedicated activity with the same block_data and
            // finish this one.
            if (result.equals("ALLSemiseater")){
                Intent in = new Intent(SeatTypeHoriz_Vertseater.this, SeatTypeAllSemiseater.class);
                in.putExtra("block_data", block_data);
                startActivity(in);
                finish();
            }else if (result.equals("Semiseater")){
                       Intent in = new Intent(SeatTypeHoriz_Vertseater.this, SeatTypeMixedSemiseater.class);
                in.putExtra("block_data", block_data);
                startActivity(in);
                finish();
            }else {
                // Both grids are emptied, and the distinct-value lists are created fresh, before
                // anything is drawn.
                table_layout.removeAllViews();
                table_layoutUpper.removeAllViews();
                colomnindex_arry_lower = new ArrayList<>();
                rowindex_arry_lower = new ArrayList<>();
                horizo_rowindex_arry = new ArrayList<>();
                colomnindex_arry_upper = new ArrayList<>();
                rowindex_arry_upper = new ArrayList<>();
                try {
                    // The HashSet drops duplicate row values. The resulting order is the HashSet's
                    // iteration order, which the builders depend on when they take the element
                    // second from the end. Example: rows [2, 0, 2, 1] give three entries.
                    List<Integer> newList = new ArrayList<>(new HashSet<>(row_lower));
                    for (Iterator<Integer> it = newList.iterator(); it.hasNext(); ) {
                        int element = it.next();
                        colomnindex_arry_lower.add(element);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Distinct column values of width-1 zIndex 1 seats. BuildTable creates a
                    // TableRow only for these.
                    List<Integer> newList1 = new ArrayList<>(new HashSet<>(coloumn_lower));
                    for (Iterator<Integer> it = newList1.iterator(); it.hasNext(); ) {
                        int element = it.next();
                        rowindex_arry_lower.add(element);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Distinct upper row values. Their count, four or more, decides the layout
                    // mode for both groups and all redraws.
                    List<Integer> newList = new ArrayList<>(new HashSet<>(row_upper));
                    for (Iterator<Integer> it = newList.iterator(); it.hasNext(); ) {
                        int element = it.next();
                        colomnindex_arry_upper.add(element);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    List<Integer> newList1 = new ArrayList<>(new HashSet<>(coloumn_upper));
                    for (Iterator<Integer> it = newList1.iterator(); it.hasNext(); ) {
                        int element = it.next();
                        rowindex_arry_upper.add(element);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    List<Integer> newList1 = new ArrayList<>(new HashSet<>(hori_colomnarray));
                    for (Iterator<Integer> it = newList1.iterator(); it.hasNext(); ) {
                        int element = it.next();
                        horizo_rowindex_arry.add(element);
                    }

                    // Both branches set the same visibility: the horizontal table and Upper_layout
                    // shown, Lower_layout hidden. BuildTypeUpperseat later flips the last two when
                    // it adds a row.
                    if (colomnindex_arry_upper.size()>=4){
                        table_layout_Lowerhorizontal.setVisibility(View.VISIBLE);
                        Lower_layout.setVisibility(View.GONE);
                        Upper_layout.setVisibility(View.VISIBLE);
                    }else{
                        table_layout_Lowerhorizontal.setVisibility(View.VISIBLE);
                        Lower_layout.setVisibility(View.GONE);
                        Upper_layout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
                // Draw order matters here. BuildTable fills the zIndex 1 grid and the horizontal
                // table synchronously, then the dialog closes, and only then is the other group
                // started through Parse1Upper. If BuildTable throws, the catch skips both the
                // dismiss and the second draw.
                try {
                    BuildTable(colomend_lower, rowend_lower, hori_rowarray, hori_colomnarray);
                    dialog.dismiss();
                    new Parse1Upper(colomend_upper,rowend_upper).execute();
                }catch (Exception e){
                    e.printStackTrace();
                }


        }
    }
    /**
     * First link of the loading chain. It builds the database helper and runs
     * ADDHORIZON_SEATALPHABET off the main thread, then starts DatabaseInitialization from
     * onPostExecute, so nothing reads db before it exists.
     */
    class DatabaseInitilize extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // db is assigned on the background thread. AsyncTask makes that write visible to
            // onPostExecute and to the main-thread work that follows it.
            db = new DatabaseControllerBus(SeatTypeHoriz_Vertseater.this);
            db.ADDHORIZON_SEATALPHABET();
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
                new DatabaseInitialization().execute();
        }
    }
    /**
     * Reads the saved seat JSON from preferences under "layout_data" and hands it to ParseData.
     */
    class DatabaseInitialization extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String DAta = PreferenceConnector.readString(SeatTypeHoriz_Vertseater.this, "layout_data", "");
            // Copies the text line by line and appends "\n" after each line, so any non-empty
            // result ends in a newline. An empty preference gives an empty string, which ParseData
            // cannot parse; it then draws no seats.
            InputStream is = new ByteArrayInputStream(DAta.getBytes());
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder textBuilder = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    textBuilder.append(line + "\n");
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
    * Redraw trigger for the lower horizontal table. It clears table_layout_Lowerhorizontal after
    * the click handler returns and rebuilds it with Selected_LowerhorizontallSeats.
    */
   class Hori_SeatsparseData2 extends AsyncTask<String, Void, String> {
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
            if (table_layout_Lowerhorizontal != null) {
                table_layout_Lowerhorizontal.removeAllViews();
            }
            Selected_LowerhorizontallSeats();
        }
    }
    /**
     * Redraw trigger for the upper horizontal table. It clears table_layout_Upperhorizontal and
     * rebuilds it with Selected_horizontallUpperSeats.
     */
    class Hori_SeatsUpperparseData2 extends AsyncTask<String, Void, String> {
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
            if (table_layout_Upperhorizontal != null) {
                table_layout_Upperhorizontal.removeAllViews();
            }
            Selected_horizontallUpperSeats();
        }
    }
    /**
     * Leaving the screen discards the loaded layout: the saved JSON is blanked and, when db
     * exists, all database rows are deleted. super.onBackPressed runs first, but the cleanup still
     * runs in this same call.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreferenceConnector.writeString(SeatTypeHoriz_Vertseater.this, "layout_data", "");
        if (db != null)
            db.deleteAllData();//delete all
    }
}
