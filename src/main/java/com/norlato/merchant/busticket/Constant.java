/*
 * Holds four package-private static Boolean lists shared by every class in the package for the
 * lifetime of the process; FilterAPPLY always returns null.
 */
package com.norlato.merchant.busticket;

import java.util.ArrayList;

public class Constant {
	
	 static  ArrayList<Boolean> boolevalueccheckbusname=new ArrayList<Boolean>();
	 static ArrayList<Boolean> boolevalueccheckbustype=new ArrayList<Boolean>();
	 static ArrayList<Boolean> boolevalueccheckboarding=new ArrayList<Boolean>();
	 static ArrayList<Boolean> boolevalueccheckdroping=new ArrayList<Boolean>();

	public static String FilterAPPLY() {
		return null;
	}

	}
