/*
 * Builds the home grid from the catalogue XML cached in preferences. onCreateView parses it into a
 * DOM and keeps only the category names iconOf knows, then shows a tile for each, or an empty
 * message when none survive. The adapter and the click listener both index the one categories
 * list, so a tapped position always names the tile shown there. openService asks the same parsed
 * document for that category's services and hands them on as "serviceName": the bus screen is
 * started through an Intent, and every other screen is swapped into content_frame on the back
 * stack.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.busticket.BusSearchFragment;
import com.norlato.merchant.util.Constant;
import com.norlato.merchant.util.Offline_parse;
import com.norlato.merchant.util.PreferenceConnector;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * India home: one tile per service category of the cached catalogue (OFFLINE_Response, saved at
 * login). A tile opens that category's screen with the category's services as "serviceName", in
 * the Offline_parse format the screen reads.
 */
public class MerchantServicesFragment extends BaseFragment {

	/**
	 * These strings are compared with equals against the names parsed from the catalogue, so a
	 * category whose name differs in spelling or case gets no icon, no tile and no screen.
	 */
	static final String MOBILE = "Mobile Recharge";
	static final String DTH = "DTH Recharge";
	static final String DATA_CARD = "Data Card";
	static final String BILL = "Bill Payment";
	static final String BUS = "Bus Ticket";

	MainActivity activity;
	Context context;
	private GridView servicesGrid;
	private TextView emptyText;
	private ArrayList<String> categories = new ArrayList<String>();
	/**
	 * Kept from onCreateView so openService can look up services without parsing again; null when
	 * no catalogue is cached, and then no tile exists to call openService.
	 */
	private Document doc;

	/**
	 * The framework recreates fragments through this constructor, which leaves activity and
	 * context null; openService passes them on as they are.
	 */
	public MerchantServicesFragment() {
	}

	public MerchantServicesFragment(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.merchant_services_fragment, container, false);
		servicesGrid = (GridView) view.findViewById(R.id.services_grid);
		emptyText = (TextView) view.findViewById(R.id.services_empty_txt);

		// The list is a field, so clearing it keeps tiles from doubling when the same instance
		// builds its view again, as after coming back from the back stack.
		categories.clear();
		String xml = PreferenceConnector.readString(getActivity(), "OFFLINE_Response", "");
		doc = xml.equals("") ? null : Constant.getDomElement(xml);
		if (doc != null) {
			Offline_parse parse = new Offline_parse();
			String names = parse.Up_Newcategories(doc);
			// The names arrive as one "$"-separated string, escaped because split takes a regex:
			// "Mobile Recharge$Bus Ticket$Gift" gives three names, and only the first two pass the
			// iconOf check below.
			for (String name : names.split("\\$")) {
				if (iconOf(name) != 0) {
					categories.add(name);
				}
			}
		}
		if (categories.size() == 0) {
			servicesGrid.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
			servicesGrid.setAdapter(new ServiceAdapter());
			servicesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					openService(categories.get(position));
				}
			});
		}
		return view;
	}

	void openService(String category) {
		String services = new Offline_parse().UP_Newsub_categories(category, doc);
		if (category.equals(BUS)) {
			Intent intent = new Intent(getActivity(), BusSearchFragment.class);
			intent.putExtra("serviceName", services);
			startActivity(intent);
			return;
		}
		Fragment fragment;
		Bundle bundle = new Bundle();
		bundle.putString("serviceName", services);
		if (category.equals(MOBILE)) {
			fragment = new MerchantMobileRechargeFragment(activity, context);
			// Only the mobile screen gets an "amount" argument, and here it is empty.
			bundle.putString("amount", "");
		} else if (category.equals(DTH)) {
			fragment = new DTHRechargeFragment(activity, context);
		} else if (category.equals(DATA_CARD)) {
			fragment = new DataCardRechargeFragment(activity, context);
		} else {
			// Reached only for Bill Payment, because the grid holds just iconOf's five names and
			// Bus Ticket has already returned above.
			fragment = new MerchantBillPayFragment(activity, context);
		}
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content_frame, fragment, "");
		// Putting the replacement on the back stack lets Back return to this grid.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	static int iconOf(String category) {
		if (category.equals(MOBILE)) {
			return R.drawable.purchase_airtime_gray_icon;
		} else if (category.equals(DTH)) {
			return R.drawable.dishtv;
		} else if (category.equals(DATA_CARD)) {
			return R.drawable.data_card_master_card_light;
		} else if (category.equals(BILL)) {
			return R.drawable.trreceipt;
		} else if (category.equals(BUS)) {
			return R.drawable.bus_icon;
		}
		return 0;
	}

	private class ServiceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View tile = convertView;
			if (tile == null) {
				tile = LayoutInflater.from(getActivity()).inflate(R.layout.service_tile, parent, false);
			}
			((ImageView) tile.findViewById(R.id.service_icon)).setImageResource(iconOf(categories.get(position)));
			((TextView) tile.findViewById(R.id.service_name)).setText(categories.get(position));
			return tile;
		}
	}
}
