/*
 * Robolectric tests of India payments taken from the home screen's service tiles. Each test logs
 * in as INTILL01, opens a tile's form with In.service, fills it and moves to the confirm screen
 * with tapToNext. paid then confirms with till password 1234 and checks the success screen.
 * Afterwards In.tillFloat reads the till's float from the backend store. Every paid test's float
 * lines up with a start of 5000, as 5000 - 100 = 4900 shows. The plan tests go through the state
 * list and the plan pager's tabs. One of them seeds an extra plan into the store before logging
 * in.
 */
package com.norlato.merchant.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.merchant.TransactionStatusActivity;
import com.norlato.merchant.fragment.MerchantMobileRechargeFragment;
import com.norlato.merchant.fragment.Recharge_SpecialRechPlan_Fragment;
import com.norlato.merchant.fragment.RechargePlanPagerFragment;
import com.norlato.merchant.fragment.RechargeTopUpPlan_Fragment;
import com.norlato.stub.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** India home: a recharge, a recharge from a picked plan, DTH, data card and a bill, each paid with the till password. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Before
    public void seedState() {
        // Each test starts from the backend's seeded tills, operators and plans, so every float
        // check counts down from the same start.
        TestSupport.backend();
    }

    /** Confirms with the till password and opens the result screen. */
    private static TransactionStatusActivity paid(MainActivity main, View confirm) {
        // 1234 is the till password typed into the dialog that Confirm pay opens.
        In.confirmWithTillPassword(confirm, "1234");
        TransactionStatusActivity status = TestSupport.next(TransactionStatusActivity.class);
        // Every paid transaction in this class must end on the success screen; a failed payment
        // stops the test here.
        assertEquals("Transaction Success", TestSupport.text(status.getWindow().getDecorView(), R.id.payment_status_id));
        return status;
    }

    @Test
    public void mobileRechargeTakesTheAmountFromTheFloat() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        View form = In.service(main, "Mobile Recharge");
        // AIRTEL is the operator the spinner selects before the user picks one.
        assertEquals("AIRTEL", ((Spinner) form.findViewById(R.id.operatorlist_spinner_id)).getSelectedItem());
        TestSupport.type(form, R.id.customer_number_id, "9876501234");
        TestSupport.type(form, R.id.amount_id, "100");
        View confirm = TestSupport.tapToNext(main, R.id.pay_now_button).getView();
        assertEquals("9876501234", TestSupport.text(confirm, R.id.mobile_number_id));
        TransactionStatusActivity result = paid(main, confirm);
        View status = result.getWindow().getDecorView();
        assertEquals("9876501234", TestSupport.text(status, R.id.operator_number_id));
        // The status screen shows amounts with two decimals.
        assertEquals("100.00", TestSupport.text(status, R.id.order_amount2_id));
        // Only the TX prefix of the order number is checked.
        assertTrue(TestSupport.text(status, R.id.order_number2_id).startsWith("TX"));
        // 5000 - 100 = 4900. The 0.001 delta allows for double rounding.
        assertEquals(4900.0, In.tillFloat("INTILL01"), 0.001);

        // "do another" goes home, where the action bar shows the new float
        status.findViewById(R.id.do_another_recharge_id).performClick();
        // "Do another" starts a new MainActivity rather than returning to the old one.
        MainActivity home = TestSupport.next(MainActivity.class);
        assertTrue(TestSupport.shows(home.getSupportActionBar().getCustomView(), "4,900.00"));
    }

    @Test
    public void rechargeFromAPlanPickedForTheCircle() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        View form = In.service(main, "Mobile Recharge");
        View states = TestSupport.tapToNext(main, R.id.browse_plantxt).getView();
        // Row 10 of the state list is Karnataka.
        TestSupport.tapRow((ListView) states.findViewById(R.id.listdata), 10); // Karnataka
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof RechargePlanPagerFragment && TestSupport.screen(main).getView() != null);
        Fragment pager = TestSupport.screen(main);
        ((ViewPager) pager.getView().findViewById(R.id.pager)).setCurrentItem(5);
        TestSupport.waitUntil(() -> true);
        ListView plans = null;
        // plans stays null if no special-plans tab is found, and the count check then throws a
        // NullPointerException.
        for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
            if (tab instanceof Recharge_SpecialRechPlan_Fragment) {
                plans = (ListView) tab.getView().findViewById(R.id.listdata);
            }
        }
        assertEquals(1, plans.getAdapter().getCount()); // the Karnataka special only
        // Picking a plan restarts the home activity with the mobile recharge form filled from that
        // plan.
        TestSupport.tapRow(plans, 0);

        MainActivity again = TestSupport.next(MainActivity.class);
        assertTrue(TestSupport.screen(again) instanceof MerchantMobileRechargeFragment);
        View filled = TestSupport.screen(again).getView();
        // The plan fills in the amount, 249, and the operator.
        assertEquals("249", TestSupport.text(filled, R.id.amount_id));
        assertEquals("AIRTEL", TestSupport.text(filled, R.id.operatorlist_txt_id));
        // The plan carries no mobile number, so it still has to be typed.
        TestSupport.type(filled, R.id.customer_number_id, "9876501234");
        View status = paid(again, TestSupport.tapToNext(again, R.id.pay_now_button).getView()).getWindow().getDecorView();
        assertEquals("249.00", TestSupport.text(status, R.id.order_amount2_id));
        // 5000 - 249 = 4751.
        assertEquals(4751.0, In.tillFloat("INTILL01"), 0.001);
    }

    @Test
    public void aTalktimePlanWithoutANumberFirstIsListedAsATopUp() throws Exception {
        // Adds to the store's recharge_plans, before login, an AT plan for zone ALL of amount 50
        // with type Talktime and an empty val. Only its description is looked for below.
        Backend.start().store.list("recharge_plans").put(new JSONObject()
                .put("op_code", "AT").put("zones", new org.json.JSONArray().put("ALL")).put("am", "50").put("val", "")
                .put("des", "Full Talktime on 50").put("tp", "Talktime"));
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        In.service(main, "Mobile Recharge");
        View states = TestSupport.tapToNext(main, R.id.browse_plantxt).getView();
        TestSupport.tapRow((ListView) states.findViewById(R.id.listdata), 10);
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof RechargePlanPagerFragment && TestSupport.screen(main).getView() != null);
        ListView plans = null;
        // No tab is selected first here, so the top-up tab's fragment has to exist as soon as the
        // pager is shown.
        for (Fragment tab : TestSupport.screen(main).getChildFragmentManager().getFragments()) {
            if (tab instanceof RechargeTopUpPlan_Fragment) {
                plans = (ListView) tab.getView().findViewById(R.id.listdata);
            }
        }
        boolean listed = false;
        // Each row is rendered with getView. The |= keeps listed true once any row shows the
        // plan's description.
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            listed |= TestSupport.shows(plans.getAdapter().getView(i, null, plans), "Full Talktime on 50");
        }
        assertTrue(listed);
    }

    @Test
    public void plansThatComeWhileTheAppIsInTheBackgroundAreShown() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        In.service(main, "Mobile Recharge");
        ListView states = (ListView) TestSupport.tapToNext(main, R.id.browse_plantxt).getView().findViewById(R.id.listdata);
        // performItemClick starts the plan request, and the state is saved right after, before the
        // plans arrive.
        states.performItemClick(null, 10, 10); // Karnataka; the user leaves the app before the plans come
        // Android's fragment manager throws IllegalStateException on a plain commit after state is
        // saved. The wait below passes only if the pager still replaces the screen once the plans
        // come in.
        new Instrumentation().callActivityOnSaveInstanceState(main, new Bundle());
        TestSupport.waitUntil(() -> TestSupport.screen(main) instanceof RechargePlanPagerFragment);
    }

    @Test
    public void dthRecharge() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        View form = In.service(main, "DTH Recharge");
        TestSupport.type(form, R.id.customer_number_id, "1122334455");
        TestSupport.type(form, R.id.amount_id, "300");
        // The DTH form also takes the customer's mobile number, apart from the subscriber number.
        TestSupport.type(form, R.id.customer_mobile_number_id, "9876501234");
        View status = paid(main, TestSupport.tapToNext(main, R.id.pay_now_button).getView()).getWindow().getDecorView();
        // On the status screen the operator number is the subscriber number typed above.
        assertEquals("1122334455", TestSupport.text(status, R.id.operator_number_id));
        // 5000 - 300 = 4700.
        assertEquals(4700.0, In.tillFloat("INTILL01"), 0.001);
    }

    @Test
    public void dataCardRecharge() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        View form = In.service(main, "Data Card");
        TestSupport.type(form, R.id.customer_number_id, "9812345678");
        TestSupport.type(form, R.id.amount_id, "250");
        paid(main, TestSupport.tapToNext(main, R.id.pay_now_button).getView());
        // 5000 - 250 = 4750.
        assertEquals(4750.0, In.tillFloat("INTILL01"), 0.001);
    }

    @Test
    public void billPaymentAddsTheServiceCharge() {
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        View form = In.service(main, "Bill Payment");
        // Airtel Postpaid is the biller the spinner selects before the user picks one.
        assertEquals("Airtel Postpaid", ((Spinner) form.findViewById(R.id.sub_operatorlist_spinner_id)).getSelectedItem());
        TestSupport.type(form, R.id.customer_number_id, "9812345678");
        TestSupport.type(form, R.id.amount_id, "500");
        View confirm = TestSupport.tapToNext(main, R.id.pay_now_button).getView();
        // The confirm screen's total adds a service charge of 5 to the 500 typed: 505.0, with one
        // decimal.
        assertEquals("505.0", TestSupport.text(confirm, R.id.total_amount_id));
        paid(main, confirm);
        // The float pays the total including the charge: 5000 - 505 = 4495.
        assertEquals(4495.0, In.tillFloat("INTILL01"), 0.001);
    }
}
