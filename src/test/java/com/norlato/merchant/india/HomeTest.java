/*
 * Robolectric tests of the India home screen after logging in as till INTILL01. They check that
 * the services grid holds the five catalogue tiles in order and that the bus tile starts the bus
 * search with its service extra. Each of drawer rows 0 to 6 must open its own fragment, and row 7
 * must be Logout. The float in the action bar must open the buy-float options. Further tests cover
 * back from a service, the confirm-before-leaving dialog on the payment confirm screen, and logout
 * clearing the saved state and returning to country selection.
 */
package com.norlato.merchant.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.MerchantCountrySelection;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.busticket.BusSearchFragment;
import com.norlato.merchant.fragment.ConfirmPaymentFragment;
import com.norlato.merchant.fragment.FeedBackFragment;
import com.norlato.merchant.fragment.In_BuyFloatoptionFragment;
import com.norlato.merchant.fragment.MerchantServicesFragment;
import com.norlato.merchant.fragment.MerhantTransactionFragmentDemo;
import com.norlato.merchant.fragment.OutletTillDetailsFragment;
import com.norlato.merchant.fragment.MerchantResetPasswordFragment;
import com.norlato.merchant.fragment.ViewPagerFragment;
import com.norlato.merchant.util.SharedPrefencesVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** India home: the services of the catalogue, the drawer, the float in the action bar, back, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void seedState() {
        // Runs before every test so that each login reads the backend's seeded till and catalogue.
        TestSupport.backend();
    }

    @Test
    public void homeListsTheCatalogueAndTheDrawerOpensEachScreen() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        // The drawer title must end with the version suffix " V 1.0".
        assertTrue(TestSupport.text(main, R.id.tituloDrawer).endsWith(" V 1.0"));
        // TestSupport.screen returns the fragment currently shown in the activity.
        AdapterView<?> grid = (AdapterView<?>) TestSupport.screen(main).getView().findViewById(R.id.services_grid);
        String[] services = {"Mobile Recharge", "DTH Recharge", "Data Card", "Bill Payment", "Bus Ticket"};
        assertEquals(services.length, grid.getAdapter().getCount());
        for (int i = 0; i < services.length; i++) {
            assertEquals(services[i], grid.getAdapter().getItem(i));
        }
        // Index 4 is "Bus Ticket", the fifth entry checked just above.
        TestSupport.tapRow(grid, 4); // the bus tile opens the bus search with the service's id and charge
        // The bus search is a separate activity. Robolectric records the started intent, and
        // getNextStartedActivity reads it without launching it.
        Intent bus = shadowOf(main).getNextStartedActivity();
        assertEquals(BusSearchFragment.class.getName(), bus.getComponent().getClassName());
        // The extra packs four fields joined by '$': the tile name, then 501, 15.0 and DEFAULT.
        assertEquals("Bus Ticket$501$15.0$DEFAULT", bus.getStringExtra("serviceName"));

        ListView drawer = (ListView) main.findViewById(R.id.listDrawer);
        Class<?>[] screens = {MerchantServicesFragment.class, In_BuyFloatoptionFragment.class, ViewPagerFragment.class,
                MerhantTransactionFragmentDemo.class, MerchantResetPasswordFragment.class, OutletTillDetailsFragment.class,
                FeedBackFragment.class};
        // Walking from the last row to the first makes every tap move off the screen the previous
        // tap opened. The final tap lands on the services home, which is also where the test
        // started.
        for (int position = screens.length - 1; position >= 0; position--) {
            TestSupport.tapRow(drawer, position);
            assertEquals(screens[position], TestSupport.screen(main).getClass());
        }
        // Only Logout's label is read here, since tapping row 7 finishes the activity, as
        // logoutReturnsToTheCountryScreen shows.
        assertEquals("Logout", ((android.widget.TextView) drawer.getAdapter().getView(7, null, drawer)
                .findViewById(R.id.nav_title)).getText().toString());

        // the float in the action bar opens the buy-float options
        ViewGroup bar = (ViewGroup) main.getSupportActionBar().getCustomView();
        // The float display is the first child of the action bar's custom view.
        View floatView = bar.getChildAt(0);
        // The float is shown with grouping and two decimals, so 5000 reads "5,000.00".
        assertTrue(TestSupport.shows(floatView, "5,000.00"));
        floatView.performClick();
        assertEquals(In_BuyFloatoptionFragment.class, TestSupport.screen(main).getClass());
    }

    @Test
    public void backFromAServiceShowsEachTileOnce() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        In.service(main, "Data Card");
        // Back from the Data Card form rebuilds the services home.
        main.onBackPressed();
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof MerchantServicesFragment);
        AdapterView<?> grid = (AdapterView<?>) TestSupport.screen(main).getView().findViewById(R.id.services_grid);
        // Still five tiles, one per service, with none repeated after the grid is rebuilt.
        assertEquals(5, grid.getAdapter().getCount());
    }

    @Test
    public void backOnTheConfirmScreenAsksBeforeLeaving() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        View form = In.service(main, "Data Card");
        TestSupport.type(form, R.id.customer_number_id, "9812345678");
        TestSupport.type(form, R.id.amount_id, "150");
        // tapToNext taps Pay now and returns the fragment it opens, here the confirm screen.
        TestSupport.tapToNext(main, R.id.pay_now_button);
        // On the confirm screen, back shows a dialog and does not leave at once.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("You want to cancel the transaction.", TestSupport.text(ask.getWindow().getDecorView(), R.id.alert_canceltxn));
        // Until the dialog is answered, the confirm screen stays shown.
        assertEquals(ConfirmPaymentFragment.class, TestSupport.screen(main).getClass());
        ask.findViewById(R.id.details_okbtn).performClick();
        // OK in the dialog returns to the services home.
        assertEquals(MerchantServicesFragment.class, TestSupport.screen(main).getClass());
    }

    @Test
    public void logoutReturnsToTheCountryScreen() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        ListView drawer = (ListView) main.findViewById(R.id.listDrawer);
        // Row 7 is the Logout entry whose label the first test checks.
        TestSupport.tapRow(drawer, 7);
        assertEquals("loggedout", SharedPrefencesVariable.loadSavedPreferences(main, "STATUS"));
        // getString falls back to "" when the key is absent, so this passes whether the password
        // was removed or blanked.
        assertEquals("", main.getSharedPreferences("merchant", 0).getString("till_password", ""));
        // Logout starts the country selection activity and finishes the home activity.
        assertEquals(MerchantCountrySelection.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
