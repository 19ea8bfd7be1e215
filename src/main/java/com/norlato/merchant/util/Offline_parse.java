/*
 * Reads a bill-payment catalogue in XML, from a file path or an already parsed DOM Document, and
 * flattens its category, subcategory and service elements into delimited strings or lists for the
 * caller. The file-based methods read the whole file, parse it, then walk the tree. The
 * Document-based methods skip that step and start from the caller's tree. Categories and
 * subcategories are picked with an XPath contains() test on their name attribute, and the first
 * match is used. UP_Newsub_categoriesMobile stores one subcategory node in nodemobile1, which
 * GetmobileSubcategorylist then reads, so those two must run in that order. Parsing failures
 * mostly end in a catch block that returns ret_default_value, an empty string or an empty list.
 */
package com.norlato.merchant.util;

import android.util.Log;

import com.norlato.merchant.model.SubCateg_BillPay_Model;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Offline_parse {
	
	/**
	 * Public, static and not final, so it is one value shared by every instance. The sub-category
	 * and service parsers return it when any step throws. UP_categories returns it only from its
	 * null branch.
	 */
	public static String ret_default_value = "soorry";
	/**
	 * Shared state between the two mobile methods. UP_Newsub_categoriesMobile sets it to the
	 * chosen subcategory, and GetmobileSubcategorylist reads it. Until it is set,
	 * GetmobileSubcategorylist throws a NullPointerException.
	 */
	Node nodemobile1=null;
	/**
	 * Returns the name attribute of every category element in the file, in document order, joined
	 * with '$'. For example, categories "A" and "B" give "A$B". If the file cannot be read or
	 * parsed, or holds no categories, the result is an empty string.
	 */
	@SuppressWarnings("resource")
	public String UP_categories(String filepath)
	{
		String cat_name = "";
		
		try{
			// The file is read as characters with the platform default charset, and getBytes below
			// encodes it back with that same charset before parsing.
			FileInputStream in = new   FileInputStream(filepath);
			 InputStreamReader isr=new InputStreamReader(in);
			 
	        BufferedReader inRd = new BufferedReader(isr);

	        // Read response until the end
	        String line = null;
	        StringBuilder sb = new StringBuilder();
	        // readLine drops line terminators, so "<a>\n<b>" is stored as "<a><b>". Text that
	        // spans lines loses its break.
	        while ((line = inRd.readLine()) != null)
	        {
	        	sb.append(line);
	        }
	        in.close();
	        
	        String str=sb.toString();
	        System.out.println("inside offline parse 1 ...."+str);
	        
	        if (str == null)
	        {
	        	System.out.println("inside offline parse 2 ...."+cat_name);
	        	return ret_default_value;
	        }
	        else
	        {
	        	InputStream is = new ByteArrayInputStream(str.getBytes());
	        	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(is);
				 // Merges adjacent text nodes, so later text reads see one node per run of text.
				 doc.getDocumentElement().normalize();
				 NodeList list = doc.getElementsByTagName("category");
				 // Each name is followed by '$', which leaves one trailing '$' to strip once the
				 // loop ends.
				 for (int i = 0; i < list.getLength(); i++) {

					 Element element = (Element) list.item(i);
					 String avl_cat_name= element.getAttribute("name");
					 cat_name+=avl_cat_name;
					 cat_name+="$";
					 System.out.println("inside offline parse 3 ...."+cat_name);
				 }
				 
				 
				// Removes the trailing '$'. With no category elements, lastIndexOf gives -1 and
				// substring(0, -1) throws. The catch then returns the still-empty cat_name.
				int get= cat_name.lastIndexOf('$');
				cat_name = cat_name.substring(0, get);
				System.out.println("cat_names ====="+cat_name);
	        }
	        
	        	
		}
		catch (Exception e) {
			// cat_name is not reset here, so the caller gets whatever was built before the
			// failure, usually "".
			System.out.println("inside offline parse 4 ....");
			e.printStackTrace();
		  }
		
		return cat_name;
	}
	
	/**
	 * Same '$'-joined list of category names as UP_categories, but read from a Document the caller
	 * has already parsed. The exception thrown when no category exists is swallowed, so that case
	 * returns "".
	 */
	public String Up_Newcategories(Document doc)
	{
		String cat_name="";
		try{
			NodeList list = doc.getElementsByTagName("category");
			for (int i = 0; i < list.getLength(); i++) {

				Element element = (Element) list.item(i);
				String avl_cat_name= element.getAttribute("name");
				cat_name+=avl_cat_name;
				cat_name+="$";
				System.out.println("inside offline parse 3 ...."+cat_name);
		   }
			 
			 
		int get= cat_name.lastIndexOf('$');
		cat_name = cat_name.substring(0, get);
		System.out.println("cat_names ====="+cat_name);
		
		}
		catch (Exception e) {
		  }
		return cat_name;
	}
	
	/**
	 * Finds the first category whose name contains cat_NAME and returns its contents as one
	 * string. If the category's first element child is a subcategory, the result lists subcategory
	 * names. Otherwise it describes each service it contains. Any exception gives
	 * ret_default_value.
	 */
	@SuppressWarnings("resource")
	public String UP_sub_categories(String filepath, final String cat_NAME)
	{
		String subcat_name ="";
		System.out.println("inside offline parse 5 ...."+cat_NAME);
		
		try{
			FileInputStream in = new   FileInputStream(filepath);
			 InputStreamReader isr=new InputStreamReader(in);
			 
	        BufferedReader inRd = new BufferedReader(isr);

	        // Read response until the end
	        String line = null;
	        StringBuilder sb = new StringBuilder();
	        while ((line = inRd.readLine()) != null)
	        {
	        	sb.append(line);
	        }
	        in.close();
	        
	        String str=sb.toString();
	        
	        if (str == null)
	        {
	        	return ret_default_value;
	        }
	        else
	        {
	        	InputStream is = new ByteArrayInputStream(str.getBytes());
	        	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(is);
				 doc.getDocumentElement().normalize();
				 XPathFactory xPathfactory = XPathFactory.newInstance();
		         XPath xpath = xPathfactory.newXPath();
		         // the category name is bound as an XPath variable instead of being spliced into the expression
		         xpath.setXPathVariableResolver(new XPathVariableResolver() {
		        	 // The resolver ignores variableName and returns cat_NAME for every variable,
		        	 // and $name is the only one the expression uses. A null cat_NAME becomes the
		        	 // text "null" through String.valueOf.
		        	 public Object resolveVariable(QName variableName) {
		        		 return String.valueOf(cat_NAME);
		        	 }
		         });
		         
		         // contains() is a substring test, so "Bill" matches a category named "Bill
		         // Payment". An empty cat_NAME matches every category.
		         String expr ="//category[contains(@name,$name)]";
		         
		         NodeList list = (NodeList) xpath.evaluate(expr, doc, XPathConstants.NODESET);
		         
		         for(int i=0;i<list.getLength();i++)
		         {
		        	 Log.e("cat_NAME", list.item(i).getNodeName()+"");
		         }
		         
		         // Only the first match in document order is used. With no match, node is null,
		         // the next call throws, and the catch returns ret_default_value.
		         Node node = list.item(0);
		         Log.e("node : =====",node.getNodeName()+"");
		         
		         Node firstChild = node.getFirstChild();
		         // Steps past whitespace text and other non-element nodes to reach the first
		         // element child. A category with no element children leaves firstChild null, and
		         // the next line throws.
		         while (!(firstChild instanceof Element) && (firstChild != null)) {
		        	 firstChild = firstChild.getNextSibling();
			        }
		         
		         System.out.println("first child : =====" + firstChild.getNodeName());
		         Log.e("node 2 : =====",firstChild.getNodeName()+"");
		         // The tag name of the first element child alone decides whether the category is
		         // read as a list of subcategories or as a list of services.
		         if(firstChild.getNodeName().equals("subcategory"))
		         {
		        	 System.out.println("inside offline parse 8 ....");
		        	 Element parentd = (Element)node;
				     // getElementsByTagName searches all descendants, not only direct children, so
				     // nested subcategory elements are included too.
				     NodeList childList = parentd.getElementsByTagName("subcategory");
				    
				     if(childList != null)
				     {
				    	 // Names are joined with ';'. For example, "X" and "Y" build "X;Y;", and
				    	 // the strip after the branches turns it into "X;Y".
				    	 for (int i = 0; i < childList.getLength(); i++) {

							 Element element = (Element)childList.item(i);
							 String avl_subcat_name= element.getAttribute("name");
							 subcat_name+=avl_subcat_name;
							 subcat_name+=";";
							 System.out.println("inside offline parse 8.1 ...."+subcat_name);
						 } 
						 
				     }
		         }
		         else
		         {
		        	 
		        	 	 // Each service is read by position. Its first four element children are
		        	 	 // taken, in order, as name, id, charge and the getmsisdn value. If a
		        	 	 // service has fewer element children, a null node is dereferenced and the
		        	 	 // catch returns ret_default_value.
		        	 	 Element parents = (Element)node;
					     NodeList childLists = parents.getElementsByTagName("service");
					     
					     for (int i = 0; i < childLists.getLength(); i++)
					     {
					    	Node firstChilds = childLists.item(i);
					    	// The name of the last element child decides whether the service
					    	// carries options, checked below against "svc_options".
					    	Node lastChild = firstChilds.getLastChild();
					    	
					    	while (!(lastChild instanceof Element) && (lastChild != null)) {
					    		lastChild = lastChild.getPreviousSibling();
					        }
					    	String last_child_node = lastChild.getNodeName();
					    	
					    	Node firstChild1 = firstChilds.getFirstChild();
					    	
					    	
					    	while (!(firstChild1 instanceof Element) && (firstChild1 != null)) {
					    		firstChild1 = firstChild1.getNextSibling();
					        }
					    	
					    	// getTextContent joins the text of all descendants, so a child holding
					    	// markup yields its combined text.
					    	String svc_name = firstChild1.getTextContent();
					    	subcat_name+=svc_name;
					    	subcat_name+="$";
					    	
					    	
					    	Node firstChild2 = firstChild1.getNextSibling();
					    	
					    	while (!(firstChild2 instanceof Element) && (firstChild2 != null)) {
					    		firstChild2 = firstChild2.getNextSibling();
					        }
					    	
					    	String svc_id = firstChild2.getTextContent();					    	
					    
					    	subcat_name+=svc_id;
					    	subcat_name+="$";
					    	
					    	Node firstChild3 = firstChild2.getNextSibling();
					    	
					    	
					    	while (!(firstChild3 instanceof Element) && (firstChild3 != null)) {
					    		firstChild3 = firstChild3.getNextSibling();
					        }
					    	
					    	
					    	String svc_charge = firstChild3.getTextContent();
					    	subcat_name+=svc_charge;
					    	subcat_name+="$";
					    	
					    	
					    	
					    	Node firstChild4 = firstChild3.getNextSibling();
					    	
					    	while (!(firstChild4 instanceof Element) && (firstChild4 != null)) {
					    		firstChild4 = firstChild4.getNextSibling();
					        }
					    	
					    	String get_msisdn_value = firstChild4.getTextContent();
					    	
					    	
					    	// Services that end in svc_options put '$' after the msisdn value and
					    	// then add the options. Others end the record with ';'. For example, a
					    	// plain service gives "Water$7$0$1;", and one with two options gives
					    	// "Water$7$0$1$A@B;".
					    	if(last_child_node.equals("svc_options"))
					    	{
					    		subcat_name+=get_msisdn_value;
						    	subcat_name+="$";
					    		
					    		// The fifth element child is taken to be the options container.
					    		// Only its first two element children are read.
					    		Node firstChild5 =  firstChild4.getNextSibling();
					    		
					    		
					    		while (!(firstChild5 instanceof Element) && (firstChild5 != null)) {
					    			firstChild5 = firstChild5.getNextSibling();
					            }
						    	
					    		Node options_first_child = firstChild5.getFirstChild();
					    		
						    	while (!(options_first_child instanceof Element) && (options_first_child != null)) {
						    		options_first_child = options_first_child.getNextSibling();
						        }
							        
					    		
							    String svc_option_1 =options_first_child.getTextContent();
							    
					    		
					    		Node option_node_1 = options_first_child.getNextSibling();
					    		
					    		
					    		while (!(option_node_1 instanceof Element) && (option_node_1 != null)) {
					    			option_node_1 = option_node_1.getNextSibling();
							        }
						    	
					    		
					    		// With a second option present, the pair is written
					    		// "first@second;". With only one, the record ends "first;".
					    		if(option_node_1 != null)
					    		{
					    			subcat_name+= svc_option_1;
							    	subcat_name+= "@"; 
						    	
					    			String svc_option_2 = option_node_1.getTextContent();
					    			subcat_name+= svc_option_2;
							    	subcat_name+= ";";
							    	
					    		}
					    		else
					    		{
					    			subcat_name+= svc_option_1;
							    	subcat_name+= ";";
					    		}
					    	}
					    	else
					    	{
					    		subcat_name+=get_msisdn_value;
						    	subcat_name+=";";
				    		}
					     }
					    
		         }
		        
		         // Drops the final ';' so records are separated, not terminated. If nothing was
		         // appended, lastIndexOf is -1, substring throws, and the catch returns
		         // ret_default_value.
		         int get= subcat_name.lastIndexOf(';');
					subcat_name = subcat_name.substring(0, get);
					
	        }
	        
	        	
		}
		catch (Exception e) {
			System.out.println("inside offline parse 10 ....");
			e.printStackTrace();
			subcat_name = ret_default_value;
		   }
		
		return subcat_name;
	}
	
	/**
	 * Collects the name attribute of every subcategory under the first category whose name
	 * contains "Mobile Money" or "Bill Payment". It then stores the j-th subcategory node in
	 * nodemobile1. On any failure in the first block, it returns the list built so far, which is
	 * usually empty.
	 */
	public ArrayList<String> UP_Newsub_categoriesMobile(String response,int j,String servicetype)
	{
		
		ArrayList<String> category=new ArrayList<String>();
		NodeList childList =null;
		
		try {
		    	 // getDomElement returns null on a parse error. The lookups that follow then
		    	 // throw, and the catch returns the empty list.
		    	 Document doc = getDomElement(response);
		    	 XPathFactory xPathfactory = XPathFactory.newInstance();
		         XPath xpath = xPathfactory.newXPath();
		         String expr;  
		         // Any servicetype other than exactly "Mobile Money" selects the "Bill Payment"
		         // category.
		         if(servicetype.equals("Mobile Money"))
		         {
		        	 expr ="//category[contains(@name,'Mobile Money')]";
		         }
		         else
		         {
		        	 expr ="//category[contains(@name,'Bill Payment')]";
		         }
		         NodeList list = (NodeList) xpath.evaluate(expr, doc, XPathConstants.NODESET);
		         
		         for(int k=0;k<list.getLength();k++)
		         {
		        	 System.out.print("******" + k + ". " +list.item(k).getNodeName() + "*****");
		         }
		         
		         Node node = list.item(0);
		         
		         Node firstChild = node.getFirstChild();
		         while (!(firstChild instanceof Element) && (firstChild != null)) {
		        	 firstChild = firstChild.getNextSibling();
			        }
		         
		         // childList is filled only when the category's first element child is a
		         // subcategory. Otherwise it stays null, the second try block throws on
		         // childList.item, and only the stack trace is printed.
		         if(firstChild.getNodeName().equals("subcategory"))
		         {
		        	 System.out.println("inside offline parse 8 ....");
		        	 Element parentd = (Element)node;
				     childList = parentd.getElementsByTagName("subcategory");
				    
				     if(childList != null)
				     {
				    	 for (int p = 0; p < childList.getLength(); p++) {

							 Element element = (Element)childList.item(p);
							 String avl_subcat_name= element.getAttribute("name");
							 Log.e("inside offline ....",avl_subcat_name+"");
							 category.add(avl_subcat_name);
							 
						 } 
						 
				     }
		         }
		} catch (Exception e) {
			e.printStackTrace();
			return category;
		}
		try {
			// j indexes the same subcategory list the names were read from, so category.get(j)
			// names the node stored here. An out-of-range j stores null, and the call below then
			// throws and is caught.
			nodemobile1=childList.item(j);
			GetmobileSubcategorylist();
		}catch(Exception e) {
			e.printStackTrace();
			
		}
		
		return category;
		
	}
	
	
	/**
	 * Builds one SubCateg_BillPay_Model for each service element under nodemobile1, including
	 * services nested at any depth. Each model gets the service's name, id, charge and, when
	 * present, its min and max amounts. nodemobile1 must have been set by
	 * UP_Newsub_categoriesMobile first.
	 */
	public ArrayList<SubCateg_BillPay_Model> GetmobileSubcategorylist() 
	{
		 ArrayList<SubCateg_BillPay_Model> mArrayListSubCateg_BillPay=new ArrayList<>();
		 String subcat_name ="";
		 Element parents = (Element)nodemobile1;
		 NodeList childLists = parents.getElementsByTagName("service");
		 
		 for (int i = 0; i < childLists.getLength(); i++)
		 {
			SubCateg_BillPay_Model mModelBillPay=new SubCateg_BillPay_Model();
			Node firstChilds = childLists.item(i);
			// The last element child's name is checked against "svc_options" further down. A
			// service with no element children leaves lastChild null, and getNodeName then throws.
			Node lastChild = firstChilds.getLastChild();
	    	while (!(lastChild instanceof Element) && (lastChild != null)) {
	    		lastChild = lastChild.getPreviousSibling();
	        }
	    	String last_child_node = lastChild.getNodeName();
	    	
	    	
	    	 Element element = (Element)childLists.item(i);
	    	 // Fields here are found by tag name through getValue, so their order inside the
	    	 // service element does not matter. A missing tag gives "".
	    	 String Svcname= getValue(element, "svc");
	    	 Log.e("Svcname ",Svcname+"");
	    	if(Svcname.length()!=0 || Svcname!=null || !Svcname.equals("null")) {
	    		mModelBillPay.setBillpay_svcname(Svcname);
	    	}
	    
	    	 String svc_id= getValue(element, "svc_id");
	    	if(svc_id.length()!=0 || svc_id!=null || !svc_id.equals("null")) {
	    		mModelBillPay.setBillpay_svcid(svc_id);
	    	}
	    	
	    	String svc_charge=  getValue(element,"svc_charge");
	    	if(svc_charge.length()!=0 || svc_charge!=null || !svc_charge.equals("null")) {
	    		mModelBillPay.setBillpay_svc_charge(svc_charge);
	    	}
	    	 
	    	
	    	String get_msisdn_value= getValue(element, "getmsisdn");
	    	if(get_msisdn_value.length()==0 && get_msisdn_value==null) {
	    		get_msisdn_value.equals("null");
	    	}
	    	
	    	// Builds "option1@option2;" for every svc_options element under the service. The
	    	// string is local to this method and is not placed on the model.
	    	if(last_child_node.equals("svc_options"))
	    	{
	    		Element lastparent = (Element)firstChilds;
			     NodeList childnode = lastparent.getElementsByTagName("svc_options");
			     for(int j=0;j<childnode.getLength();j++)
			     {
			    	 childnode.item(j);
			    		 Element e1 = (Element)childnode.item(j);
			    		
			    		 String svcoption1= getValue(e1 ,"option1");
			    		 String svcoption2= getValue(e1, "option2");
			    		 Log.e("option1 ",svcoption1+"");
				    	 Log.e("option2 ",svcoption2+"");
				    	 Log.e("========= ","==========");
			    		 subcat_name+=svcoption1;
				         subcat_name+="@";
				         subcat_name+=svcoption2;
				         subcat_name+=";";
			     }	
	    		
	    	}
	    	else
	    	{
	    		subcat_name+=get_msisdn_value;
		    	subcat_name+=";";
    		}
	    	
	    	String minServAmount= getValue(element, "minServAmount");
	    	
	    	Log.e ("length",  "==========" + minServAmount.length());
	    	// The amount is set only when it is non-empty and not the literal text "null".
	    	// Otherwise the model keeps whatever default the model class gives it.
	    	if(minServAmount.length()!=0 && minServAmount!=null && !minServAmount.equals("null")) {
	    		Log.e("minServAmount",minServAmount+"");
	    		mModelBillPay.setBillpay_minServAmount(minServAmount);
	    	}
	    	
	    	String maxServAmount= getValue(element, "maxServAmount");
	    
	    	
	    	if(maxServAmount.length()!=0 && maxServAmount!=null && !maxServAmount.equals("null")) {
	    		mModelBillPay.setBillpay_maxServAmount(maxServAmount);
	    	}
	    	// The model is added even when some fields were empty, so the result has one entry per
	    	// service element.
	    	mArrayListSubCateg_BillPay.add(mModelBillPay);
	             
		 }
	        return mArrayListSubCateg_BillPay; 
	}  
	    	

	/**
	 * Parses an XML string into a DOM Document. It returns null on a parser configuration, SAX or
	 * I/O failure, so callers must handle null.
	 */
	public Document getDomElement(String xml){
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();

            InputSource is = new InputSource();
                // A character stream is used, so the string is parsed as-is with no byte encoding
                // step.
                is.setCharacterStream(new StringReader(xml));
                doc = db.parse(is); 

            } catch (ParserConfigurationException e) {
                return null;
            } catch (SAXException e) {
                return null;
            }
            catch (IOException e) {
              return null;
            }
 
        return doc;
    }
	
	/**
	 * Document-based form of UP_sub_categories that produces the same output format. It returns
	 * ret_default_value on any exception, including no category matching cat_NAME.
	 */
	public String UP_Newsub_categories(final String cat_NAME,Document doc)
	{
		String subcat_name ="";
		
		try{
	        	 XPathFactory xPathfactory = XPathFactory.newInstance();
		         XPath xpath = xPathfactory.newXPath();
		         // the category name is bound as an XPath variable instead of being spliced into the expression
		         xpath.setXPathVariableResolver(new XPathVariableResolver() {
		        	 public Object resolveVariable(QName variableName) {
		        		 return String.valueOf(cat_NAME);
		        	 }
		         });
		         
		         String expr ="//category[contains(@name,$name)]";
		         Log.e("cat_NAME", expr+"");
		         NodeList list = (NodeList) xpath.evaluate(expr, doc, XPathConstants.NODESET);
		         
		         for(int i=0;i<list.getLength();i++)
		         {
		        	 System.out.print("******" + i + ". " +list.item(i).getNodeName() + "*****");
		         }
		         
		         // With no matching category, node is null and the print below throws, which sends
		         // control to the catch.
		         Node node = list.item(0);
		         System.out.println("node : =====" + node.getNodeName());
		         
		         Node firstChild = node.getFirstChild();
		         while (!(firstChild instanceof Element) && (firstChild != null)) {
		        	 firstChild = firstChild.getNextSibling();
			        }
		         
		         // As in the file-based version, the category's first element child decides
		         // between the subcategory-name list and the positional service records.
		         if(firstChild.getNodeName().equals("subcategory"))
		         {
		        	 System.out.println("inside offline parse 8 ....");
		        	 Element parentd = (Element)node;
				     NodeList childList = parentd.getElementsByTagName("subcategory");
				    
				     if(childList != null)
				     {
				    	 for (int i = 0; i < childList.getLength(); i++) {

							 Element element = (Element)childList.item(i);
							 String avl_subcat_name= element.getAttribute("name");
							 subcat_name+=avl_subcat_name;
							 subcat_name+=";";
						 } 
						 
				     }
		         }
		         else
		         {
		        	 // Services are read by position: the first four element children are taken as
		        	 // name, id, charge and msisdn. A shorter service throws, and the whole result
		        	 // becomes ret_default_value.
		        	 Element parents = (Element)node;
				     NodeList childLists = parents.getElementsByTagName("service");
				     
				     for (int i = 0; i < childLists.getLength(); i++)
				     {
				    	Node firstChilds = childLists.item(i);
				    	Node lastChild = firstChilds.getLastChild();
				    	
				    	while (!(lastChild instanceof Element) && (lastChild != null)) {
				    		lastChild = lastChild.getPreviousSibling();
				        }
				    	String last_child_node = lastChild.getNodeName();
				    	
				    	Node firstChild1 = firstChilds.getFirstChild();
				    	
				    	
				    	while (!(firstChild1 instanceof Element) && (firstChild1 != null)) {
				    		firstChild1 = firstChild1.getNextSibling();
				        }
				    	
				    	
				    	String svc_name = firstChild1.getTextContent();
				    	Log.e("svc_name", svc_name+"");
				    	subcat_name+=svc_name;
				    	subcat_name+="$";
				    	
				    	
				    	Node firstChild2 = firstChild1.getNextSibling();
				    	
				    	while (!(firstChild2 instanceof Element) && (firstChild2 != null)) {
				    		firstChild2 = firstChild2.getNextSibling();
				        }
				    	
				    	String svc_id = firstChild2.getTextContent();					    	
				    
				    	subcat_name+=svc_id;
				    	subcat_name+="$";
				    	
				    	Node firstChild3 = firstChild2.getNextSibling();
				    	
				    	
				    	while (!(firstChild3 instanceof Element) && (firstChild3 != null)) {
				    		firstChild3 = firstChild3.getNextSibling();
				        }
				    	
				    	
				    	String svc_charge = firstChild3.getTextContent();
				    	subcat_name+=svc_charge;
				    	subcat_name+="$";
				    	
				    	
				    	
				    	Node firstChild4 = firstChild3.getNextSibling();
				    	
				    	while (!(firstChild4 instanceof Element) && (firstChild4 != null)) {
				    		firstChild4 = firstChild4.getNextSibling();
				        }
				    	
				    	String get_msisdn_value = firstChild4.getTextContent();
				    	
				    	
				    	// For example, a service with two options gives "Water$7$0$1$A@B;", and
				    	// one without gives "Water$7$0$1;".
				    	if(last_child_node.equals("svc_options"))
				    	{
				    		subcat_name+=get_msisdn_value;
					    	subcat_name+="$";
					    	
					    	Log.e("enter in svc_options ", subcat_name+"");
				    		
				    		Node firstChild5 =  firstChild4.getNextSibling();
				    		
				    		
				    		while (!(firstChild5 instanceof Element) && (firstChild5 != null)) {
				    			firstChild5 = firstChild5.getNextSibling();
				            }
					    	
				    		Node options_first_child = firstChild5.getFirstChild();
				    		
					    	while (!(options_first_child instanceof Element) && (options_first_child != null)) {
					    		options_first_child = options_first_child.getNextSibling();
					        }
						        
				    		
						    String svc_option_1 =options_first_child.getTextContent();
						    
				    		
				    		Node option_node_1 = options_first_child.getNextSibling();
				    		
				    		
				    		while (!(option_node_1 instanceof Element) && (option_node_1 != null)) {
				    			option_node_1 = option_node_1.getNextSibling();
						        }
					    	
				    		
				    		if(option_node_1 != null)
				    		{
				    			subcat_name+= svc_option_1;
						    	subcat_name+= "@"; 
					    	
				    			String svc_option_2 = option_node_1.getTextContent();
								subcat_name+= svc_option_2;
						    	subcat_name+= ";";
						    	
				    		}
				    		else
				    		{
				    			subcat_name+= svc_option_1;
						    	subcat_name+= ";";
				    		}
				    	}
				    	else
				    	{
				    		subcat_name+=get_msisdn_value;
					    	subcat_name+=";";
			    		}
				     }
				    
		         }
		        
		         // The final ';' is removed. An empty result makes substring throw, which ends in
		         // ret_default_value.
		         int get= subcat_name.lastIndexOf(';');
					subcat_name = subcat_name.substring(0, get);
					System.out.println("subcat_names ====="+subcat_name);
					
	        }
					
		
	    catch (Exception e) {
			// Any failure replaces the partly built string, so callers never see a half-parsed
			// result.
			subcat_name = ret_default_value;
		   }
		
		return subcat_name;
	}
	
	/**
	 * Variant of UP_Newsub_categories whose service records look up fields by tag name rather than
	 * position. It also adds minServAmount and maxServAmount when present. Records with options
	 * end in "option1@option2;" pairs. Other records have their trailing '$' turned into ';'.
	 */
	public String UP_KYNewsub_categories(final String cat_NAME,Document doc)
	{
		String subcat_name ="";
		
		try{
	        	 XPathFactory xPathfactory = XPathFactory.newInstance();
		         XPath xpath = xPathfactory.newXPath();
		         // the category name is bound as an XPath variable instead of being spliced into the expression
		         xpath.setXPathVariableResolver(new XPathVariableResolver() {
		        	 public Object resolveVariable(QName variableName) {
		        		 return String.valueOf(cat_NAME);
		        	 }
		         });
		         
		         String expr ="//category[contains(@name,$name)]";
		         Log.e("cat_NAME", expr+"");
		         NodeList list = (NodeList) xpath.evaluate(expr, doc, XPathConstants.NODESET);
		         
		         for(int i=0;i<list.getLength();i++)
		         {
		        	 System.out.print("******" + i + ". " +list.item(i).getNodeName() + "*****");
		         }
		         
		         Node node = list.item(0);
		         System.out.println("node : =====" + node.getNodeName());
		         
		         Node firstChild = node.getFirstChild();
		         while (!(firstChild instanceof Element) && (firstChild != null)) {
		        	 firstChild = firstChild.getNextSibling();
			        }
		         
		         if(firstChild.getNodeName().equals("subcategory"))
		         {
		        	 System.out.println("inside offline parse 8 ....");
		        	 Element parentd = (Element)node;
				     NodeList childList = parentd.getElementsByTagName("subcategory");
				    
				     if(childList != null)
				     {
				    	 for (int i = 0; i < childList.getLength(); i++) {

							 Element element = (Element)childList.item(i);
							 String avl_subcat_name= element.getAttribute("name");
							 subcat_name+=avl_subcat_name;
							 subcat_name+=";";
						 } 
						 
				     }
		         }
		         else
		         {
		        	 Element parents = (Element)node;
				     NodeList childLists = parents.getElementsByTagName("service");
				     
				     for (int i = 0; i < childLists.getLength(); i++) 
				     {
				    	 Node firstChilds = childLists.item(i);
				    	 // The record starts with the svc, svc_id, svc_charge and getmsisdn
				    	 // values, each followed by '$'. A missing tag contributes "".
				    	 Element element = (Element)childLists.item(i);
				    	 String Svcname= getValue(element, "svc");
				    	 if(Svcname.length()!=0 || Svcname!=null || !Svcname.equals("null")) {
				    		
				    		 subcat_name+=Svcname;
						     subcat_name+="$";
				    	 }
				    	 
				    	 String svc_id= getValue(element, "svc_id");
						  if(svc_id.length()!=0 || svc_id!=null || !svc_id.equals("null")) {
							  subcat_name+=svc_id;
						      subcat_name+="$";
				    	}

						 String svc_charge=  getValue(element,"svc_charge");
						 if(svc_charge.length()!=0 || svc_charge!=null || !svc_charge.equals("null")) {
							 subcat_name+=svc_charge;
						     subcat_name+="$";
				    	}

						 String get_msisdn_value= getValue(element, "getmsisdn");
						 if(get_msisdn_value.length()!=0 || get_msisdn_value!=null || !get_msisdn_value.equals("null")) {
							 subcat_name+=get_msisdn_value;
						     subcat_name+="$";
				    	}
						 
						 // The two amounts are appended only when non-empty and not the text
						 // "null". For example, min "10" and max "500" add "10$500$".
						 String minServAmount= getValue(element, "minServAmount");
						    	
						    	if(minServAmount.length()!=0 && minServAmount!=null && !minServAmount.equals("null")) {
						    		Log.e("minServAmount",minServAmount+"");
						    		subcat_name+=minServAmount;
								    subcat_name+="$";
						    			    		
						    	}
						    	
						String maxServAmount= getValue(element, "maxServAmount");
						    	
						    	if(maxServAmount.length()!=0 && maxServAmount!=null && !maxServAmount.equals("null")) {
						    		subcat_name+=maxServAmount;
								    subcat_name+="$";
						    			    		
						    	}
						
						// The last element child is found after the fields are appended. A service
						// with no element children throws here, and the catch returns
						// ret_default_value.
						Node lastChild = firstChilds.getLastChild();
						while (!(lastChild instanceof Element) && (lastChild != null)) {
							lastChild = lastChild.getPreviousSibling();
						}
				    	String last_child_node = lastChild.getNodeName();
				    
				    if(last_child_node.equals("svc_options"))
			    	{
			    		Element lastparent = (Element)firstChilds;
					     NodeList childnode = lastparent.getElementsByTagName("svc_options");
					     // Every svc_options element below the service is visited. Each one adds
					     // "option1@option2;", so two option blocks give "A@B;C@D;".
					     for(int j=0;j<childnode.getLength();j++)
					     {
					    	 childnode.item(j);
					    		 Element e1 = (Element)childnode.item(j);
					    		
					    		 String svcoption1= getValue(e1 ,"option1");
					    		 String svcoption2= getValue(e1, "option2");
						         subcat_name+=svcoption1;
						         subcat_name+="@";
						         subcat_name+=svcoption2;
						         subcat_name+=";";
					    
					     }	
			    		
			    	}
			    	else
			    	{
			    		// Replaces the trailing '$' with ';'. For example, "Water$7$0$1$" becomes
			    		// "Water$7$0$1;".
			    		subcat_name = subcat_name.substring(0, subcat_name.length()-1);
				    	subcat_name+=";";
		    		}    
				    
				     }
		         }
		        
		         // Only the last ';' is removed. Earlier ones stay as record separators.
		         int get= subcat_name.lastIndexOf(';');
					subcat_name = subcat_name.substring(0, get);
					System.out.println("subcat_names ====="+subcat_name);
					
	        }
					
		
	    catch (Exception e) {
			subcat_name = ret_default_value;
		   }
		
		return subcat_name;
	}
	
	
	/**
	 * Returns the text of the first descendant element of item named str, searched at any depth,
	 * or "" when there is none.
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(n.item(0));
	}

	/**
	 * Returns the value of the first direct text child of elem. It returns "" when elem is null or
	 * has no text child.
	 */
	public final String getElementValue(Node elem) {
		Node child;
		if (elem != null) {
			if (elem.hasChildNodes()) {
				for (child = elem.getFirstChild(); child != null; child = child
						.getNextSibling()) {
					// Only TEXT_NODE children count. For example, "<svc>ab<x/>cd</svc>" returns
					// "ab", the first text piece.
					if (child.getNodeType() == Node.TEXT_NODE) {
						return child.getNodeValue();
					}
				}
			}
		}
		return "";
	}
	
	/**
	 * Finds the first subcategory whose name contains subcat_NAME and returns one record per
	 * service element below it. Records use the same positional format as UP_sub_categories,
	 * "name$id$charge$msisdn;" or "...$msisdn$opt1@opt2;". Any exception gives ret_default_value.
	 */
	@SuppressWarnings("resource")
	public String UP_services(String filepath, final String subcat_NAME)
	{
		String services_name ="";
		
		System.out.println("inside offline parse 11 ...."+subcat_NAME);
		
		try{
			FileInputStream in = new   FileInputStream(filepath);
			 InputStreamReader isr=new InputStreamReader(in);
			 
	        BufferedReader inRd = new BufferedReader(isr);

	        // Read response until the end
	        String line = null;
	        StringBuilder sb = new StringBuilder();
	        while ((line = inRd.readLine()) != null)
	        {
	        	sb.append(line);
	        }
	        in.close();
	        
	        String str=sb.toString();
	        System.out.println("inside offline parse 12 ...."+str);
	        
	        if (str == null)
	        {
	        	System.out.println("inside offline parse 13 ...."+services_name);
	        	return ret_default_value;
	        }
	        else
	        {
	        	InputStream is = new ByteArrayInputStream(str.getBytes());
	        	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(is);
				 doc.getDocumentElement().normalize();
				 XPathFactory xPathfactory = XPathFactory.newInstance();
		         XPath xpath = xPathfactory.newXPath();
		         // the subcategory name is bound as an XPath variable instead of being spliced into the expression
		         xpath.setXPathVariableResolver(new XPathVariableResolver() {
		        	 public Object resolveVariable(QName variableName) {
		        		 return String.valueOf(subcat_NAME);
		        	 }
		         });
		         
		         // Matches on a substring of the subcategory's name attribute, so a short
		         // subcat_NAME can match several subcategories. Only the first in document order
		         // is used.
		         String expr ="//subcategory[contains(@name,$name)]";
		         System.out.println("expr ====="+expr);
		         
		         NodeList list = (NodeList) xpath.evaluate(expr, doc, XPathConstants.NODESET);
		         
		         
		         
		         for(int i=0;i<list.getLength();i++)
		         {
		        	 System.out.print("******" + i + ". " +list.item(i).getNodeName() + "*****");
		         }
		         
		         // With no matching subcategory, node is null, the print below throws, and the
		         // catch returns ret_default_value.
		         Node node = list.item(0);
		         System.out.println("node : =====" + node.getNodeName());
		         
		         
		    	 // Unlike the category-based methods, there is no subcategory branch here. Every
		    	 // service descendant of the matched subcategory is listed.
		    	 Element parents = (Element)node;
			     NodeList childLists = parents.getElementsByTagName("service");
			     
			     for (int i = 0; i < childLists.getLength(); i++)
			     {
			    	Node firstChilds = childLists.item(i);
			    	Node lastChild = firstChilds.getLastChild();
			    	
			    	while (!(lastChild instanceof Element) && (lastChild != null)) {
			    		lastChild = lastChild.getPreviousSibling();
			        }
			    	String last_child_node = lastChild.getNodeName();
			    	System.out.println("last_child_node =====" + last_child_node);	
			    	
			    	Node firstChild1 = firstChilds.getFirstChild();
			    	
			    	
			    	while (!(firstChild1 instanceof Element) && (firstChild1 != null)) {
			    		firstChild1 = firstChild1.getNextSibling();
			        }
			    	
			    	System.out.println("first child in service: =====" + firstChild1.getNodeName());
			    	String svc_name = firstChild1.getTextContent();
			    	services_name+=svc_name;
			    	services_name+="$";
			    	System.out.println("svc_name =====" + svc_name);
			    	
			    	
			    	Node firstChild2 = firstChild1.getNextSibling();
			    	
			    	while (!(firstChild2 instanceof Element) && (firstChild2 != null)) {
			    		firstChild2 = firstChild2.getNextSibling();
			        }
			    	
			    	String svc_id = firstChild2.getTextContent();					    	
			    
			    	services_name+=svc_id;
			    	services_name+="$";
			    	System.out.println("svc_id =====" + svc_id);
			    	
			    	Node firstChild3 = firstChild2.getNextSibling();
			    	
			    	
			    	while (!(firstChild3 instanceof Element) && (firstChild3 != null)) {
			    		firstChild3 = firstChild3.getNextSibling();
			        }
			    	
			    	
			    	String svc_charge = firstChild3.getTextContent();
			    	services_name+=svc_charge;
			    	services_name+="$";
			    	System.out.println("svc_charge =====" + svc_charge);
			    	
			    	
			    	
			    	Node firstChild4 = firstChild3.getNextSibling();
			    	
			    	while (!(firstChild4 instanceof Element) && (firstChild4 != null)) {
			    		firstChild4 = firstChild4.getNextSibling();
			        }
			    	
			    	String get_msisdn_value = firstChild4.getTextContent();
			    	System.out.println("get_msisdn_value =====" + get_msisdn_value);
			    	
			    	
			    	// Options are read only when the last element child is svc_options. The
			    	// options container is taken to be the element right after the fourth child.
			    	if(last_child_node.equals("svc_options"))
			    	{
			    		services_name+=get_msisdn_value;
				    	services_name+="$";
			    		
			    		Node firstChild5 =  firstChild4.getNextSibling();
			    		
			    		
			    		while (!(firstChild5 instanceof Element) && (firstChild5 != null)) {
			    			firstChild5 = firstChild5.getNextSibling();
			            }
				    	
			    		Node options_first_child = firstChild5.getFirstChild();
			    		
				    	while (!(options_first_child instanceof Element) && (options_first_child != null)) {
				    		options_first_child = options_first_child.getNextSibling();
				        }
					        
			    		
					    String svc_option_1 =options_first_child.getTextContent();
					    System.out.println("svc_option_1 =====" + svc_option_1);
					    
			    		
			    		Node option_node_1 = options_first_child.getNextSibling();
			    		
			    		
			    		while (!(option_node_1 instanceof Element) && (option_node_1 != null)) {
			    			option_node_1 = option_node_1.getNextSibling();
					        }
				    	
			    		
			    		if(option_node_1 != null)
			    		{
			    			services_name+= svc_option_1;
					    	services_name+= "@"; 
				    	
			    			String svc_option_2 = option_node_1.getTextContent();
			    			services_name+= svc_option_2;
					    	services_name+= ";";
					    	
					    	System.out.println("svc_option_2 =====" + svc_option_2);
					    	System.out.println("subcat_names 1 =====" + services_name);
			    		}
			    		else
			    		{
			    			services_name+= svc_option_1;
					    	services_name+= ";";
					    	System.out.println("subcat_names 2 =====" + services_name);
			    		}
			    	}
			    	else
			    	{
			    		services_name+=get_msisdn_value;
				    	services_name+=";";
				    	System.out.println("subcat_names 3 =====" + services_name);
		    		}
			     }
			    
	         
		        
		         // Removes the final ';'. A subcategory with no services leaves the string empty,
		         // substring throws, and the catch returns ret_default_value.
		         int get= services_name.lastIndexOf(';');
		         services_name = services_name.substring(0, get);
					System.out.println("subcat_names ====="+services_name);
					
	        }
	        
	        	
		}
		catch (Exception e) {
			// Any failure in reading, parsing or walking the tree replaces the partial result with
			// ret_default_value.
			System.out.println("inside offline parse 14 ....");
			e.printStackTrace();
			services_name = ret_default_value;
		  }
		
		return services_name;
	}

}
