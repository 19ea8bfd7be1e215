/*
 * Builds and reads a flat XML envelope of string pairs, holds two process-wide strings, and reads
 * a version attribute from an XML file. makexml writes a methodCall root stamped with the current
 * Unix time in seconds, containing one params element with an entry, key and value element for
 * each table entry. parseXML reads any entry elements back into a new table. The agent name and
 * outlet id sit in static fields, so every instance's getters and setters read and write the same
 * two values. get_file_version returns the version attribute of the first categoryList element, or
 * "99" when that cannot be done.
 */
package com.norlato.merchant.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Common {
	/**
	 * makexml returns this text instead of XML when any step throws, so a caller can tell failure
	 * only by comparing with it.
	 */
	public String err = "soorry";
	public Common() {
	}

	private byte bAddLineSyle; 

	public String makexml(Hashtable<String, String> ht){
		String webserViceResponse = "";	
		// Milliseconds divided by 1000 give whole seconds, truncated: a clock of 12345678 ms gives
		// the id 12345.
		long timeStamp = System.currentTimeMillis() / 1000;
		DocumentBuilderFactory dFact = null;
		try {
			//XML Create
			dFact = DocumentBuilderFactory.newInstance();
			DocumentBuilder build = dFact.newDocumentBuilder();
			Document doc = build.newDocument();
			Element root = doc.createElement("methodCall");
			root.setAttribute("id",timeStamp+""); 
			doc.appendChild(root);
			Element parms = doc.createElement("params");
			root.appendChild(parms);

			// Hashtable key order is unspecified, so entries are written in the table's internal
			// order, not in insertion order. A Hashtable holds no null keys or values, so each
			// text node gets a real string.
			Set<String> entries = ht.keySet();
			Iterator<String> iterator = entries.iterator();

			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				System.out.println("key: "+key+" value: "+ht.get(key));
				Element ent = doc.createElement("entry");
				parms.appendChild(ent);
				Element key1 = doc.createElement("key");
				ent.appendChild(key1);
				//text to between tag
				// <key>test</key>
				key1.appendChild(doc.createTextNode(key));

				Element value1 = doc.createElement("value");
				ent.appendChild(value1);
				//text to between tag
				// <value>test</value>
				value1.appendChild(doc.createTextNode(ht.get(key)));
			}
			TransformerFactory transfac = TransformerFactory.newInstance();
			Transformer trans = transfac.newTransformer();
			Properties prop = new Properties();
			// No indentation means the output has no added whitespace between elements, and the
			// XML declaration is kept with version 1.0 and UTF-8.
			prop.setProperty(OutputKeys.INDENT, "no");
			prop.setProperty(OutputKeys.METHOD, "xml");
			prop.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			prop.setProperty(OutputKeys.VERSION, "1.0");
			prop.setProperty(OutputKeys.ENCODING, "UTF-8");
			trans.setOutputProperties(prop);
			//create string from xml tree
			DOMSource source = new DOMSource(doc.getDocumentElement()); 
			OutputStream output = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(output);
			// The transform serializes the root element and its subtree into the in-memory byte
			// stream, which toString then turns into the returned text.
			trans.transform(source, result); 
			webserViceResponse = output.toString();
			System.out.println(webserViceResponse);
		} catch (Exception e) {
			e.printStackTrace();
			return err;
		}
		return webserViceResponse;
	}

	/**
	 * Expects the envelope written by makexml. A parse or IO failure returns an empty table. An
	 * entry without a key or value child throws out of the method, because only parser and IO
	 * exceptions are caught. An empty key or value child reads as an empty string.
	 */
	public Hashtable<String, String> parseXML(String getstring){
		Hashtable<String, String> parseer_ht = new Hashtable<String, String>();
		// Anything after the last '>' is dropped, so "<a/>xyz" becomes "<a/>". With no '>' the
		// index is -1 and the string becomes empty; parsing that throws a SAXException and the
		// table comes back empty. A null argument throws here, outside the try.
		int index = getstring.lastIndexOf('>');
		String trueResp = getstring.substring(0, index+1);
		System.out.println(trueResp);

		InputStream is = new ByteArrayInputStream(trueResp.getBytes());
		DocumentBuilderFactory dbf;
		try {
			System.out.println("inside parse 1.............");
			dbf = DocumentBuilderFactory.newInstance();
			// refuse DOCTYPE declarations so external entities are never resolved
			try {
				// setFeature throws ParserConfigurationException when the parser does not know the
				// feature; catching it lets parsing go ahead without the restriction.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support this feature
			}
			System.out.println("inside parse 1.1.............");
			DocumentBuilder db = dbf.newDocumentBuilder();
			System.out.println("inside parse 1.2.............");
			Document doc = db.parse(is);
			System.out.println("inside parse 1.3.............");
			doc.getDocumentElement().normalize();
			System.out.println("inside parse 1.4.............");
			System.out.println("inside parse 1.5.............");
			// getElementsByTagName searches the whole document in document order, so entry
			// elements are found at any depth, not only under params.
			NodeList nodeListentry = doc.getElementsByTagName("entry");
			for (int s = 0; s < nodeListentry.getLength(); s++) {
				Node entryss =  nodeListentry.item(s);
				Element fstElmnt = (Element) entryss;
				NodeList nodeListkey = fstElmnt.getElementsByTagName("key");
				// Only the first key descendant of each entry is read, and any others are ignored.
				Element lstNmElmnt = (Element)  nodeListkey.item(0);
				NodeList lstNm = lstNmElmnt.getChildNodes();
				// normalize has merged adjacent text nodes, so a plain text key is read whole from
				// the first child.
				String key = lstNm.getLength() == 0 ? "" : ((Node) lstNm.item(0)).getNodeValue();

				NodeList nodeListvalue = fstElmnt.getElementsByTagName("value");
				Element lstNmElmntvalue = (Element)  nodeListvalue.item(0);
				NodeList lstNmvalue = lstNmElmntvalue.getChildNodes();
				String value = lstNmvalue.getLength() == 0 ? "" : ((Node) lstNmvalue.item(0)).getNodeValue();
				// A repeated key overwrites the earlier value, so the last entry in document order
				// wins.
				parseer_ht.put(key, value);
				System.out.println(""+parseer_ht.get(key));

			}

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

		// Every exception caught here comes from building or parsing, which happen before the
		// loop, so on those failures the table is empty.
		return parseer_ht;
	}



	/**
	 * These are static, so a value set through one instance is seen by all instances in the
	 * process until it is set again.
	 */
	public static String Agent_Name = "";
	public static String Outlet_id  = "";
	public String getAgent_Name() {
		return Agent_Name;

	}	



	public void setAgent_Name(String agent_Name) {
		Agent_Name = agent_Name;
		System.out.println(Agent_Name);

	}



	public String getOutlet_id() {
		return Outlet_id;
	}


	public void setOutlet_id(String outlet_id) {
		Outlet_id = outlet_id;
		System.out.println(Outlet_id);
	}
	
	public String get_file_version(String path){
        String file_version ="99";
		try{
            FileInputStream in = new FileInputStream(path);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader inRd = new BufferedReader(isr);
            StringBuilder sb2 = new StringBuilder();
            String line;
            // readLine strips line breaks, so the file's lines are joined with no separator before
            // parsing.
            while ((line = inRd.readLine()) != null) {
                sb2.append(line);
            }
            in.close();
            String xml = sb2.toString();
			System.out.println("inside get_file_version 1 ...."+xml);
            if(xml == null)
            {
            	file_version = "99";
            	System.out.println("inside get_file_version 2 ...."+file_version);
	        }
	        else
		            {
	                    InputStream is = new ByteArrayInputStream(xml.getBytes());
	                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	                    // refuse DOCTYPE declarations so external entities are never resolved
	                    try {
	                    	dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	                    } catch (ParserConfigurationException ignored) {
	                    	// parser does not support this feature
	                    }
	                    DocumentBuilder dBuilder;
						dBuilder = dbFactory.newDocumentBuilder();
	                    Document doc = dBuilder.parse(is);
	                    doc.getDocumentElement().normalize();

		                     NodeList childNodeList = doc.getElementsByTagName("categoryList");
		
		                     // With no categoryList element, item(0) is null and the next line
		                     // throws; the catch below then leaves the result at "99". A missing
		                     // version attribute gives an empty string.
		                     Element element = (Element) childNodeList.item(0);
		                     file_version = element.getAttribute("version");
							System.out.println("inside get_file_version 3 ...."+file_version);
		            }

             }
            catch (Exception e) 
		              { 
		            	System.out.println("inside get_file_version 4 ....");
		            	e.printStackTrace();
		              }
			
		 return file_version;
		 
	 }	
}
