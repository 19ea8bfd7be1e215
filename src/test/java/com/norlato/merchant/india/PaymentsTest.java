package com.norlato.merchant.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** India home: a recharge, a recharge from a picked plan, DTH, data card and a bill, each paid with the till password. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /** Confirms with the till password and opens the result screen. */
    private static TransactionStatusActivity paid(MainActivity main, View confirm) {
        In.confirmWithTillPassword(confirm, "1234");
        TransactionStatusActivity status = In.open(main, TransactionStatusActivity.class);
        assertEquals("Transaction Success", In.text(status.getWindow().getDecorView(), R.id.payment_status_id));
        return status;
    }

    @Test
    public void mobileRechargeTakesTheAmountFromTheFloat() {
        MainActivity main = In.login("INTILL01", "1234");
        View form = In.service(main, "Mobile Recharge");
        assertEquals("AIRTEL", ((Spinner) form.findViewById(R.id.operatorlist_spinner_id)).getSelectedItem());
        In.type(form, R.id.customer_number_id, "9876501234");
        In.type(form, R.id.amount_id, "100");
        View confirm = In.tapToNext(main, R.id.pay_now_button);
        assertEquals("9876501234", In.text(confirm, R.id.mobile_number_id));
        TransactionStatusActivity result = paid(main, confirm);
        View status = result.getWindow().getDecorView();
        assertEquals("9876501234", In.text(status, R.id.operator_number_id));
        assertEquals("100.00", In.text(status, R.id.order_amount2_id));
        assertTrue(In.text(status, R.id.order_number2_id).startsWith("TX"));
        assertEquals(4900.0, In.tillFloat("INTILL01"), 0.001);

        // "do another" goes home, where the action bar shows the new float
        status.findViewById(R.id.do_another_recharge_id).performClick();
        MainActivity home = In.open(result, MainActivity.class);
        assertTrue(In.shows(home.getSupportActionBar().getCustomView(), "4,900.00"));
    }

    @Test
    public void rechargeFromAPlanPickedForTheCircle() {
        MainActivity main = In.login("INTILL01", "1234");
        View form = In.service(main, "Mobile Recharge");
        View states = In.tapToNext(main, R.id.browse_plantxt);
        In.tapRow((ListView) states.findViewById(R.id.listdata), 10); // Karnataka
        TestSupport.waitUntil(() -> In.screen(main) instanceof RechargePlanPagerFragment && In.screen(main).getView() != null);
        Fragment pager = In.screen(main);
        ((ViewPager) pager.getView().findViewById(R.id.pager)).setCurrentItem(5);
        TestSupport.waitUntil(() -> true);
        ListView plans = null;
        for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
            if (tab instanceof Recharge_SpecialRechPlan_Fragment) {
                plans = (ListView) tab.getView().findViewById(R.id.listdata);
            }
        }
        assertEquals(1, plans.getAdapter().getCount()); // the Karnataka special only
        In.tapRow(plans, 0);

        MainActivity again = In.open(main, MainActivity.class);
        assertTrue(In.screen(again) instanceof MerchantMobileRechargeFragment);
        View filled = In.screen(again).getView();
        assertEquals("249", In.text(filled, R.id.amount_id));
        assertEquals("AIRTEL", In.text(filled, R.id.operatorlist_txt_id));
        In.type(filled, R.id.customer_number_id, "9876501234");
        View status = paid(again, In.tapToNext(again, R.id.pay_now_button)).getWindow().getDecorView();
        assertEquals("249.00", In.text(status, R.id.order_amount2_id));
        assertEquals(4751.0, In.tillFloat("INTILL01"), 0.001);
    }

    @Test
    public void dthRecharge() {
        MainActivity main = In.login("INTILL01", "1234");
        View form = In.service(main, "DTH Recharge");
        In.type(form, R.id.customer_number_id, "1122334455");
        In.type(form, R.id.amount_id, "300");
        In.type(form, R.id.customer_mobile_number_id, "9876501234");
        View status = paid(main, In.tapToNext(main, R.id.pay_now_button)).getWindow().getDecorView();
        assertEquals("1122334455", In.text(status, R.id.operator_number_id));
        assertEquals(4700.0, In.tillFloat("INTILL01"), 0.001);
    }

    @Test
    public void dataCardRecharge() {
        MainActivity main = In.login("INTILL01", "1234");
        View form = In.service(main, "Data Card");
        In.type(form, R.id.customer_number_id, "9812345678");
        In.type(form, R.id.amount_id, "250");
        paid(main, In.tapToNext(main, R.id.pay_now_button));
        assertEquals(4750.0, In.tillFloat("INTILL01"), 0.001);
    }

    @Test
    public void billPaymentAddsTheServiceCharge() {
        MainActivity main = In.login("INTILL01", "1234");
        View form = In.service(main, "Bill Payment");
        assertEquals("Airtel Postpaid", ((Spinner) form.findViewById(R.id.sub_operatorlist_spinner_id)).getSelectedItem());
        In.type(form, R.id.customer_number_id, "9812345678");
        In.type(form, R.id.amount_id, "500");
        View confirm = In.tapToNext(main, R.id.pay_now_button);
        assertEquals("505.0", In.text(confirm, R.id.total_amount_id));
        paid(main, confirm);
        assertEquals(4495.0, In.tillFloat("INTILL01"), 0.001);
    }
}
