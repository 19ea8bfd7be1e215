package com.norlato.merchant.list;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.model.OutletListHelp;

import java.util.ArrayList;

/**
 * The Kenya outlet list: the same rows as OutletListAdapter (twin of KenyaTillListAdapter).
 */
public class KenyaOutletListAdapter extends OutletListAdapter {

	public KenyaOutletListAdapter(KenyaMainActivity mainActivity, ArrayList<OutletListHelp> data) {
		super(mainActivity, data);
	}
}
