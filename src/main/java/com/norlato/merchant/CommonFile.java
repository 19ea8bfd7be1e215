/*
 * Builds XML request bodies, uploads a file by multipart POST, and turns the server's reply back
 * into a key/value table. makingofXML writes a methodCall document whose params element holds one
 * entry per map pair, each with a key and a value child, and parsingXml reads that same
 * entry/key/value layout back into a Hashtable. PostRequest sends the named file to the URL fixed
 * in the constructor and shifts each character of the response back before returning it. The
 * decoded text is also kept in the xmlresponse field, which each successful call overwrites.
 */
package com.norlato.merchant;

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

	public static String err = "soorry";
	public static File files;
	public static String fileName = "MyFile.txt";
	public static ConnectivityManager connMgr;

	public static String tc = "";

	String xmlresponse = null;

	/**
	 * Resolved once per instance in the constructor through UrlPatternSetting.at, so every
	 * PostRequest call on the same object posts to this one URL.
	 */
	private final String url;

	public CommonFile() {
		url = UrlPatternSetting.at("http://203.0.113.10:8080/merchant_android/uploadMerchantPos");
	}

	public String makingofXML(HashMap<String, String> xmlhashmap) {
		String xmlResult = "";

		// Seconds since the epoch become the root id attribute, so two calls within the same
		// second get the same id; for example 1234567 ms gives id "1234".
		long tme = System.currentTimeMillis() / 1000;

		DocumentBuilderFactory dbf;
		try {

			dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			Document doc = db.newDocument();
			Element rootElement = doc.createElement("methodCall");
			rootElement.setAttribute("id", "" + tme);
			doc.appendChild(rootElement);

			Element child1 = doc.createElement("params");
			rootElement.appendChild(child1);

			// Entries come out in HashMap iteration order, not the order the pairs were put in; an
			// empty map gives a params element with no entry children.
			for (String key : xmlhashmap.keySet()) {

				System.out.println("key : " + key + "value " + xmlhashmap.get(key));

				Element child2 = doc.createElement("entry");
				child1.appendChild(child2);

				Element child2a = doc.createElement("key");
				child2a.appendChild(doc.createTextNode(key));
				child2.appendChild(child2a);

				Element child2b = doc.createElement("value");
				child2b.appendChild(doc.createTextNode(xmlhashmap.get(key)));
				child2.appendChild(child2b);
			}

			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			
			Properties props = new Properties();
			// Together these give a single unindented line that starts with an XML 1.0 declaration
			// naming UTF-8.
			props.setProperty(OutputKeys.INDENT, "no");
			props.setProperty(OutputKeys.METHOD, "xml");
			props.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			props.setProperty(OutputKeys.VERSION, "1.0");
			props.setProperty(OutputKeys.ENCODING, "UTF-8");

			trans.setOutputProperties(props);

			DOMSource dom = new DOMSource(doc.getDocumentElement());

			OutputStream outputStream = new ByteArrayOutputStream();
			StreamResult arg1 = new StreamResult(outputStream);
			trans.transform(dom, arg1);

			xmlResult = outputStream.toString();

			System.out.println(xmlResult);

		} catch (Exception e) {
			// Any failure while building or serialising is only printed, and the method then
			// returns the empty string it started with.
			System.out.println(" -----  " + e);
		}
		return xmlResult;
	}

	/**
	 * Returns the decoded body on success; returns null when the request throws, when the handler
	 * rejects the status, or when any other exception occurs; returns an empty string when reading
	 * the body fails with a plain IOException.
	 */
	public String PostRequest(File path, String fileName)
	{
		File mainFile = new File(path,fileName);
		String Response = "";
		String keyforextraction = "RESPONSE_KEY_PLACEHOLDER";
		System.out.println(url);
		System.out.println(mainFile.toString());
		try {
			HttpClient httpclient;
			HttpPost httppost;
		
			httpclient = new DefaultHttpClient();
			httppost = new HttpPost(url);
			try {

				MultipartEntity multiEntity = new MultipartEntity();
				// The file is sent as the single multipart part named fileupload, with content
				// type application/text.
				ContentBody cbFile = new FileBody(mainFile,"application/text");
				multiEntity.addPart("fileupload", cbFile);
				
				httppost.setEntity(multiEntity);
				HttpResponse response = httpclient.execute(httppost);
				StatusLine st = response.getStatusLine();
				System.out.println("----Respose httppost " + st.getStatusCode());

				BasicResponseHandler handler = new BasicResponseHandler();
				if (response != null) {

					try {
						// BasicResponseHandler throws HttpResponseException for status codes of
						// 300 or more, which makes this method return null; the status code has
						// already been printed above either way.
						Response = handler.handleResponse(response);
					} catch (HttpResponseException e) {
						e.printStackTrace();
						return null;
					} catch (IOException e) {
						e.printStackTrace();
					}

					Log.e("WCFTEST", "WCFTEST ********** Response" + Response);
				}

			} catch (Exception e) 
			{
				e.printStackTrace();
				return null;
			} finally {
				// Runs on every path, including the early null returns, so each call creates its
				// own client and releases its connections before decoding starts.
				httpclient.getConnectionManager().shutdown();
			}
			char[] chars = Response.toCharArray();

			final StringWriter sb = new StringWriter();

			// Decode the response by subtracting the repeating key from each character
			for (int i = 0; i < Response.length(); i++) {

				// With a three-character key, position 4 uses key character 1 and position 5 uses
				// key character 2; the difference is cast back to char, so a negative result wraps
				// into the top of the char range.
				chars[i] = (char) (Response.charAt(i) - keyforextraction.charAt(i % keyforextraction.length()));
				// The same difference is computed again as an int, and it is this copy, appended
				// to sb, that becomes the returned text.
				int decimal = (int) ((Response.charAt(i)) - (keyforextraction.charAt(i % keyforextraction.length())));
				sb.append((char) decimal);
			}
			xmlresponse = sb.toString();
			System.out.println("decrypted XML of server response " + xmlresponse);

		} catch (Exception e) {
			System.out.println("  ERROR OR MAY BE PROBLEM   ");
			e.printStackTrace();
			return null;
		}
		return xmlresponse;
	}
	
	/**
	 * Returns an empty table, never null, when the text cannot be parsed; a null argument throws
	 * NullPointerException before the try block is reached.
	 */
	public Hashtable<String, String> parsingXml(String getstring){
		Hashtable<String, String> ht= new Hashtable<String, String>();
		
		// Everything after the last '>' is cut off, so "<a/>xy" becomes "<a/>"; text with no '>'
		// becomes empty, the parse below then fails, and the table stays empty.
		String s = getstring.substring(0, getstring.lastIndexOf('>')+1);
		System.out.println(s);
		
		// getBytes encodes with the platform default charset before the parser reads the bytes.
		InputStream is = new ByteArrayInputStream(s.getBytes());
		try {
			System.out.println("Parsing .........1");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			doc.getDocumentElement().normalize();
			// Entry elements are collected from anywhere in the document, not only from under
			// params.
			NodeList nl = doc.getElementsByTagName("entry");
			System.out.println("Parsing .........1");
			
			for (int i = 0; i < nl.getLength(); i++) {

				Node nd = nl.item(i);
				Element link = (Element) nd;

				// Only the first key and the first value element of each entry are read, and only
				// their first child node; an element with no children yields "".
				NodeList IdNodeList = link.getElementsByTagName("key");
				Element IdElement = (Element) IdNodeList.item(0);
				IdNodeList = IdElement.getChildNodes();
				String key = IdNodeList.getLength() > 0 ? ((Node) IdNodeList.item(0)).getNodeValue() : "";
									
				NodeList NameNodeList = link.getElementsByTagName("value");
				Element NameElement = (Element) NameNodeList.item(0);
				NameNodeList = NameElement.getChildNodes();
				String value = NameNodeList.getLength() > 0 ? ((Node) NameNodeList.item(0)).getNodeValue() : "";
				
				// A repeated key overwrites the earlier value, so the table holds the last one
				// seen.
				ht.put(key, value);
				System.out.println(ht.get(key));
			}
			System.out.println("Parsing .........2");
			
		} catch (ParserConfigurationException e) {
			// The parse error is logged and parsing stops, but pairs already stored in the table
			// are still returned.
			System.out.println("inside parse 2.............");
	        Log.e("Error: ", e.getMessage());  
		} catch (SAXException e) {
			System.out.println("inside parse 3.............");
	        Log.e("Error: ", e.getMessage());          
		} catch (IOException e) {
			System.out.println("inside parse 4.............");
	        Log.e("Error: ", e.getMessage()); 
		}
		return ht;	
	}
}
