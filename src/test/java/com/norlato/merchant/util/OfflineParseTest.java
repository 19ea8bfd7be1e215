/*
 * Reads the cached service catalogue from test resources and runs each of Offline_parse's readers
 * on it, comparing the delimited strings or lists they return. Category and service readers take a
 * DOM element built by getDomElement. The operator reader instead takes the raw XML, returns
 * operator names, and leaves the billers of one operator for GetmobileSubcategorylist to return
 * afterwards, so that getter must follow it.
 */
package com.norlato.merchant.util;

import static org.junit.Assert.assertEquals;

import com.norlato.merchant.model.SubCateg_BillPay_Model;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service catalogue the app caches at login, read the way the screens read it: the strings they split. */
@RunWith(RobolectricTestRunner.class)
public class OfflineParseTest {

    /**
     * Loads "stubs/<country>_offline.xml" from the classpath. A missing resource makes
     * getResourceAsStream return null, and the read then fails with a NullPointerException.
     */
    private static String catalogue(String country) throws Exception {
        try (InputStream in = OfflineParseTest.class.getClassLoader().getResourceAsStream("stubs/" + country + "_offline.xml")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void indiaHomeTilesAreTheCategories() throws Exception {
        Offline_parse parse = new Offline_parse();
        // Category names come back joined by '$' with no trailing separator.
        assertEquals("Mobile Recharge$DTH Recharge$Data Card$Bill Payment$Bus Ticket",
                parse.Up_Newcategories(parse.getDomElement(catalogue("UP_IN"))));
    }

    @Test
    public void indiaServicesOfACategoryWithTheirRechargeTypes() throws Exception {
        Offline_parse parse = new Offline_parse();
        // Services are separated by ';' and their fields by '$'. Entry 1 has a fifth, '@'-joined
        // field that entry 0 lacks, so the number of fields varies from service to service.
        String[] services = parse.UP_Newsub_categories("Mobile Recharge", parse.getDomElement(catalogue("UP_IN"))).split(";");
        assertEquals(10, services.length);
        assertEquals("AIRTEL$101$0.0$DEFAULT", services[0]);
        assertEquals("BSNL$102$0.0$DEFAULT$Topup@Special", services[1]);
    }

    @Test
    public void kenyaServicesCarryTheirAmountLimits() throws Exception {
        Offline_parse parse = new Offline_parse();
        // Kenya entries carry two more trailing fields, 10 and 10000, after the same first four.
        assertEquals("SAFARICOM$501$0.0$DEFAULT$10$10000;AIRTEL$502$0.0$DEFAULT$10$10000",
                parse.UP_KYNewsub_categories("Purchase Airtime", parse.getDomElement(catalogue("UP_KE"))));
    }

    /** A plan picked for the circle: the home screen reads the India recharges with the Kenya reader. */
    @Test
    public void planRechargeReadsTheIndiaRechargesWithTheirOptions() throws Exception {
        Offline_parse parse = new Offline_parse();
        // The Kenya reader gives the same first two India entries as the India reader, so the home
        // screen's plan path sees the same services.
        String[] services = parse.UP_KYNewsub_categories("Mobile Recharge", parse.getDomElement(catalogue("UP_IN"))).split(";");
        assertEquals(10, services.length);
        assertEquals("AIRTEL$101$0.0$DEFAULT", services[0]);
        assertEquals("BSNL$102$0.0$DEFAULT$Topup@Special", services[1]);
    }

    @Test
    public void billPaymentOperatorsAndTheBillersOfOne() throws Exception {
        Offline_parse parse = new Offline_parse();
        // Position 1 picks the second operator, and the billers then returned are landline ones,
        // which matches that operator.
        assertEquals(Arrays.asList("Mobile Postpaid", "Landline"), parse.UP_Newsub_categoriesMobile(catalogue("UP_IN"), 1, "Bill Payment"));
        assertEquals("BSNL Landline 411 5.0;MTNL Landline 412 5.0", billers(parse.GetmobileSubcategorylist()));
    }

    @Test
    public void mobileMoneyOperatorsAndTheServicesOfOne() throws Exception {
        Offline_parse parse = new Offline_parse();
        assertEquals(Arrays.asList("M-Pesa", "Airtel Money"), parse.UP_Newsub_categoriesMobile(catalogue("UP_KE"), 1, "Mobile Money"));
        List<SubCateg_BillPay_Model> services = parse.GetmobileSubcategorylist();
        assertEquals("Airtel Deposit 534 0.0;Airtel Withdraw 535 0.0", billers(services));
        // The amount limits come back as strings, so they are compared as text.
        assertEquals("50", services.get(0).getBillpay_minServAmount());
        assertEquals("70000", services.get(0).getBillpay_maxServAmount());
    }

    /**
     * Puts each biller as "name id charge" and separates entries with ';'. The length check skips
     * the separator before the first entry, so two billers give "A 1 5.0;B 2 5.0", and an empty
     * list gives "".
     */
    private static String billers(List<SubCateg_BillPay_Model> services) {
        StringBuilder out = new StringBuilder();
        for (SubCateg_BillPay_Model s : services) {
            out.append(out.length() == 0 ? "" : ";").append(s.getBillpay_svcname()).append(' ')
                    .append(s.getBillpay_svcid()).append(' ').append(s.getBillpay_svc_charge());
        }
        return out.toString();
    }
}
