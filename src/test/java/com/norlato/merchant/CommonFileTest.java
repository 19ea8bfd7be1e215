package com.norlato.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The envelopes of the POS upload: the request the app builds, the answer it reads. */
@RunWith(RobolectricTestRunner.class)
public class CommonFileTest {

    @Test
    public void requestIsAMethodCallOfKeyValueEntries() {
        HashMap<String, String> request = new HashMap<>();
        request.put("methodName", "makepayment");
        String xml = new CommonFile().makingofXML(request);
        assertTrue(xml, xml.matches("<\\?xml version=\"1.0\" encoding=\"UTF-8\"\\?>"
                + "<methodCall id=\"\\d+\"><params><entry><key>methodName</key><value>makepayment</value></entry></params></methodCall>"));
    }

    @Test
    public void answerEntriesAreReadIntoATable() {
        Hashtable<String, String> answer = new CommonFile().parsingXml("<methodResponse><params>"
                + "<entry><key>status</key><value>Transaction Success</value></entry>"
                + "<entry><key>txnId</key><value>TX26011</value></entry></params></methodResponse>\n\u0000");
        assertEquals("Transaction Success", answer.get("status"));
        assertEquals("TX26011", answer.get("txnId"));
        assertEquals(2, answer.size());
    }

    @Test
    public void anEmptyValueIsReadAsAnEmptyString() {
        Hashtable<String, String> answer = new CommonFile().parsingXml(
                "<methodResponse><params><entry><key>status</key><value/></entry></params></methodResponse>");
        assertEquals("", answer.get("status"));
    }
}
