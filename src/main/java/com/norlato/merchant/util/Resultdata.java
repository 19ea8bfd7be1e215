/*
 * Holds one Resultcallback and forwards results to it. sendRefreshData does nothing until a
 * listener is set, and each setRefreshDataListener call replaces the previous listener.
 */
package com.norlato.merchant.util;

import android.content.Context;

public class Resultdata  {

	Resultcallback refreshDataListener; 
	Refreshable refreshdata;
	Context ctx;
	String response_data;	

	


	public Resultdata(Context mainActivity) {
		this.ctx = mainActivity;
	}



	public Resultcallback getRefreshDataListener() {
		return refreshDataListener;
	}

	public void setRefreshDataListener(Resultcallback refreshDataListener) {
		this.refreshDataListener = refreshDataListener;
	}

	public void sendRefreshData(String resonse,Refreshable data,int refreshctx){
		if(refreshDataListener!=null){
			refreshDataListener.ResulBack(resonse,data,refreshctx);
		}

	}		

	void CallWebservice(){

	}
	}
