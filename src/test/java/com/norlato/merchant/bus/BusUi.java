package com.norlato.merchant.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.BusSearchFragment;
import com.norlato.merchant.busticket.GetCityListFragment;
import com.norlato.merchant.busticket.ServiceProviderBusList_Fragment;

import java.util.Calendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the bus screens as a user takes them: the screen each tap opens, lists, dialogs. */
final class BusUi {
    private BusUi() {
    }

    /** The search screen as the India home's Bus Ticket tile opens it (service entry name$id$charge$flag). */
    static BusSearchFragment openSearch() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BusSearchFragment.class);
        in.putExtra("serviceName", "Bus Ticket$31$0$0");
        return Robolectric.buildActivity(BusSearchFragment.class, in).setup().get();
    }

    /** The activity the last tap started, created and shown. */
    static <T extends Activity> T next(Class<T> type) {
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", in);
        assertEquals(type.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(type, in).setup().get();
    }

    /** Searches from to on the day after tomorrow, through the city and date pickers; the bus list screen. */
    static ServiceProviderBusList_Fragment search(String from, String to) {
        BusSearchFragment search = openSearch();
        click(search, com.norlato.merchant.R.id.source_txt);
        pickCity(next(GetCityListFragment.class), from);
        search = next(BusSearchFragment.class);
        click(search, com.norlato.merchant.R.id.destin_txt);
        pickCity(next(GetCityListFragment.class), to);
        search = next(BusSearchFragment.class);
        click(search, com.norlato.merchant.R.id.date);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> true);
        click(search, com.norlato.merchant.R.id.searchbus_txt);
        return next(ServiceProviderBusList_Fragment.class);
    }

    static void pickCity(GetCityListFragment cities, String name) {
        ListView list = (ListView) cities.findViewById(com.norlato.merchant.R.id.city_list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        ((EditText) cities.findViewById(com.norlato.merchant.R.id.city_edit)).setText(name);
        clickRow(list, name);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.waitUntil(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a row whose text contains the given text, and taps it. */
    static void clickRow(ListView list, String contains) {
        TestSupport.waitUntil(() -> row(list, contains) >= 0);
        int i = row(list, contains);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        TestSupport.waitUntil(() -> true);
    }

    static int row(ListView list, String contains) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(contains)) {
                return i;
            }
        }
        return -1;
    }

    /** Every text shown in a view and its children, one a line. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The text of the dialog shown last. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }
}
