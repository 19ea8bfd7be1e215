/*
 * Builds request XML from a key-value map, uploads a named file as a multipart POST, decodes the
 * reply, and reads entry/key/value XML back into a table. makingofXML writes a methodCall root
 * holding params of entry elements, each with one key and one value child. parsingXml reads that
 * same entry/key/value shape. PostRequest sends a file, subtracts a repeating key from each reply
 * character to decode it, and keeps the result in xmlresponse. Each method returns an empty
 * string, null or an empty table on failure rather than throwing checked exceptions to the caller.
 */
package com.norlato.merchant.busticket;

import android.net.ConnectivityManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import com.norlato.merchant.util.UrlPatternSetting;

public class CommonFile {
	public static ConnectivityManager connMgr;
	public static File files;
	public static String fileName = "MyFile.txt";

	public static String err = "soorry";
	public static String tc = "";
	/**
	 * Last decoded reply from PostRequest, replaced on each call that reaches the decoding loop.
	 */
	String xmlresponse = null;

	private final String url = UrlPatternSetting.at("http://192.168.1.118:8080/merchant_android/uploadMerchantPos");

	public CommonFile() {
	}

	/**
	 * Returns the serialized XML string, or the empty string if building or transforming throws.
	 */
	public String makingofXML(HashMap<String, String> keyValue) {
		// Call id is whole seconds since the epoch, so 12345678 ms gives id 12345; two calls
		// within the same second share an id.
		long id_call = System.currentTimeMillis() / 1000;
		String xmlString = "";

		try {

			/**
			 * Creating XML tree
			 * 
			 */
			DocumentBuilderFactory icFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder icBuilder;

			icBuilder = icFactory.newDocumentBuilder();
			Document doc = icBuilder.newDocument();

			Element mainRootElement = doc.createElement("methodCall");
			mainRootElement.setAttribute("id", "" + id_call);
			doc.appendChild(mainRootElement);

			Element params = doc.createElement("params");
			mainRootElement.appendChild(params);

			// Entries follow HashMap key order, which is unspecified, so the server side must not
			// depend on entry order.
			for (Iterator<String> iterator = keyValue.keySet().iterator(); iterator
					.hasNext();) {
				// Here key and values are added
				String key = (String) iterator.next();

				System.out.println("key : " + key + "value " + keyValue.get(key));

				Element entry = doc.createElement("entry");
				params.appendChild(entry);

				Element key_value = doc.createElement("key");
				entry.appendChild(key_value);
				key_value.appendChild(doc.createTextNode(key));

				Element rootvalue = doc.createElement("value");
				entry.appendChild(rootvalue);
				rootvalue.appendChild(doc.createTextNode(keyValue.get(key)));
			}

			// No indentation and an XML declaration with version 1.0 and UTF-8 encoding are
			// written ahead of the root element.
			TransformerFactory transFactory = TransformerFactory.newInstance();
			Transformer transformer = transFactory.newTransformer();
			Properties props = new Properties();
			props.setProperty(OutputKeys.INDENT, "no");
			props.setProperty(OutputKeys.METHOD, "xml");
			props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			props.setProperty(OutputKeys.VERSION, "1.0");
			props.setProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperties(props);
		

			DOMSource domSource = new DOMSource(doc.getDocumentElement());
			OutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			transformer.transform(domSource, result);

			xmlString = output.toString();
			System.out.println(xmlString);

			return xmlString;
		} catch (Exception ee) {
			System.out.println(" -----  " + ee);
		}

		return xmlString;
	}

	/**
	 * Returns the decoded reply, null on a non-success status or any request failure, or an empty
	 * string when reading the body fails with a plain IOException.
	 */
	public String PostRequest(File getDir, String filename) {
		File file = new File(getDir, filename);
		String Response = "";
		String key = "LOLIPOP";
		System.out.println(url);
		System.out.println(file.toString());
		try {
	
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);
			try {
				MultipartEntity entity = new MultipartEntity();
				ContentBody fileBody = new FileBody(file, "application/text");
				// The server reads the upload from the multipart part named "fileupload".
				entity.addPart("fileupload", fileBody);
				httppost.setEntity(entity);

				HttpResponse response = httpClient.execute(httppost);
				StatusLine sl = response.getStatusLine();
				System.out.println("----Respose httppost " + sl.getStatusCode());
				// BasicResponseHandler throws HttpResponseException for status codes of 300 and
				// above, which is why that branch returns null instead of decoding.
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				if (response != null) {
					try {
					Response = responseHandler.handleResponse(response); 
					} catch (HttpResponseException e) {
						e.printStackTrace();
						return null;
					}  catch (IOException e) {
						e.printStackTrace();
					}
					Log.e("WCFTEST", "WCFTEST ********** Response"	+ Response);
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// The client is created per call and its connection manager is shut down here on
				// every path, so nothing is reused between calls.
				httpClient.getConnectionManager().shutdown();
			}

			char[] Laststr = Response.toCharArray();
			StringWriter sw1 = new StringWriter();

			// Decode the response by subtracting the repeating key from each character
			for (int i = 0; i < Response.length(); i++) {
				Laststr[i] = (char) (Response.charAt(i) - key.charAt(i
						% key.length()));
				// With the 7-character key, index 9 uses key index 9 % 7 = 2, 'L' (76); a received
				// 'x' (120) becomes 44, ','. A received character below its key character wraps
				// around to a high char value because the int difference is cast to char.
				int d1 = Response.charAt(i) - key.charAt(i % key.length());
				sw1.append((char) d1);

			}
			xmlresponse = sw1.toString();
			System.out.println("decrypted XML of server response "+ xmlresponse);
			return xmlresponse;

		} catch (Exception e) {
			System.out.println("  ERROR OR MAY BE PROBLEM   ");
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Takes a decoded reply and returns its entries as key to value; getstring must not be null.
	 */
	@SuppressWarnings("null")
	public Hashtable<String, String> parsingXml(String getstring) {

		
		Hashtable<String, String> keyValue = new Hashtable<String, String>();
		// Cuts everything after the last '>', dropping trailing bytes after the root element; with
		// no '>' at all the input becomes empty, parsing fails and an empty table is returned.
		String virtualKeyboardWorkfeed = getstring.substring(0,getstring.lastIndexOf('>') + 1);
		System.out.println(virtualKeyboardWorkfeed);

		InputStream kiss = new ByteArrayInputStream(virtualKeyboardWorkfeed.getBytes());
		

		try {
			NodeList nl;
			System.out.println("Parsing .........1");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Refuse DOCTYPE declarations so no external entities get resolved
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser does not support this setting
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(kiss);
			doc.getDocumentElement().normalize();
			// Every entry must hold both a key and a value element, since the first of each is
			// cast and read without a null check.
			nl = doc.getElementsByTagName("entry");
			System.out.println("Parsing .........1");
			for (int i = 0; i < nl.getLength(); i++) {
				Node node = nl.item(i);

				Element fstElmnt = (Element) node;

				NodeList keyNodeList = fstElmnt.getElementsByTagName("key");
				Element keys = (Element) keyNodeList.item(0);
				keyNodeList = keys.getChildNodes();
				// An empty key or value element yields the empty string, not null, which Hashtable
				// would reject.
				String Mainkey = keyNodeList.getLength() > 0 ? ((Node) keyNodeList.item(0)).getNodeValue() : "";

				NodeList valueList = fstElmnt.getElementsByTagName("value");
				Element mainvalues = (Element) valueList.item(0);
				valueList = mainvalues.getChildNodes();
				String values = valueList.getLength() > 0 ? ((Node) valueList.item(0)).getNodeValue() : "";

				// A repeated key keeps only the value from its last entry.
				keyValue.put(Mainkey, values);
				System.out.println(keyValue.get(Mainkey));
			}
			System.out.println("Parsing .........2");
			return keyValue;
		} catch (ParserConfigurationException e) {
			System.out.println("inside parse 2.............");
			Log.e("Error: ", e.getMessage());
		} catch (SAXException e) {
			System.out.println("inside parse 3.............");
			Log.e("Error: ", e.getMessage());
		} catch (IOException e) {
			System.out.println("inside parse 4.............");
			Log.e("Error: ", e.getMessage());
		}

		// Parse errors happen before the loop, so this path returns the table still empty.
		return keyValue;
	}

}
