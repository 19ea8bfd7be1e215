/*
 * Logs in an India till, opens drawer entry 6, types a message and taps send, then checks three
 * outcomes: the latest toast, the first record in the stub backend's "mails" list, and the
 * activity started next.
 */
package com.norlato.merchant.reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.TestSupport;
import com.norlato.stub.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** India drawer 6: the merchant's feedback is mailed. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsMailed() throws Exception {
        Backend backend = TestSupport.backend();
        MainActivity main = TestSupport.indiaLogin("INTILL01", "pass123");
        Fragment form = TestSupport.drawer(main, 6);
        TestSupport.type(form.getView(), R.id.EditTextFeedbackBody, "Please add more DTH operators");
        form.getView().findViewById(R.id.id_fb).performClick();

        // Waiting for the success toast puts the checks in order, so the mail list is read only
        // after the send has finished.
        TestSupport.waitUntil(() -> "Mail Send Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 assumes this send made the first entry in the list.
        JSONObject mail = backend.store.list("mails").getJSONObject(0);
        // The sender comes from the logged-in merchant's record in the backend, not from anything
        // typed on the form.
        assertEquals("ravi@shop.example", mail.getString("from"));
        assertEquals("Please add more DTH operators", mail.getString("message"));
        // The shadow records the intent that restarts MainActivity after sending, so the test can
        // read it without launching the screen.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
