/*
 * Builds a grid of category tiles from two resource arrays that must line up by index: names and
 * icons. A tap re-reads and parses the cached Kenya catalogue, extracts that category's services,
 * and passes them as an argument to the form chosen by the tile's position. The activity and
 * context given to the constructor are handed on to every form, and the context is also used for
 * the preference read.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.norlato.merchant.KenyaMainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.util.Constant;
import com.norlato.merchant.util.Offline_parse;
import com.norlato.merchant.util.PreferenceConnector;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;

/**
 * Kenya home: one tile per service category of R.array.kenya_source_name. A tile reads the
 * catalogue cached at login ("OFFLINEKenya_Response"), takes that category's services as the
 * "serviceName" argument and opens the category's form.
 */
public class KenyaMerchantServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    KenyaMainActivity activity;
    Context context;
    /**
     * Filled in onCreateView and read by onItemClick, which relies on the grid position matching
     * this array's index.
     */
    private String[] categories;

    public KenyaMerchantServiceFragment(KenyaMainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kenya_merchant_service, container, false);
        categories = getResources().getStringArray(R.array.kenya_source_name);
        TypedArray icons = getResources().obtainTypedArray(R.array.kenya_source_icon);
        ArrayList<HashMap<String, Object>> tiles = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < categories.length; i++) {
            HashMap<String, Object> tile = new HashMap<String, Object>();
            // The icon at index i belongs to the name at index i; a missing entry gives resource
            // id 0.
            tile.put("icon", icons.getResourceId(i, 0));
            tile.put("name", categories[i]);
            tiles.add(tile);
        }
        // Recycled once all icon ids have been copied out.
        icons.recycle();
        GridView grid = (GridView) view.findViewById(R.id.kenya_service_grid);
        // The adapter puts the "icon" value into kenya_service_icon and the "name" value into
        // kenya_service_name.
        grid.setAdapter(new SimpleAdapter(getActivity(), tiles, R.layout.kenya_service_item,
                new String[]{"icon", "name"}, new int[]{R.id.kenya_service_icon, R.id.kenya_service_name}));
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Parsed on every tap, so a catalogue stored after this screen opened is still used; a
        // null document stops the tap with an alert.
        Document doc = Constant.getDomElement(PreferenceConnector.readString(context, "OFFLINEKenya_Response", ""));
        if (doc == null) {
            showAlertDialogky("Services", "The service list is not loaded. Please log in again.", getContext(), true);
            return;
        }
        Bundle bundle = new Bundle();
        // The services listed under the tapped category's name in the cached document.
        bundle.putString("serviceName", new Offline_parse().UP_KYNewsub_categories(categories[position], doc));
        Fragment fragment;
        // Positions 0 to 3 follow the order of kenya_source_name; position 4 or any later one
        // opens the wallet.
        switch (position) {
            case 0:
                fragment = new KenyaPurchaseAirtimeFragment(activity, context);
                break;
            case 1:
                fragment = new KenyaBillPaymentFragment(activity, context);
                break;
            case 2:
                fragment = new KenyaSatelliteTvFragment(activity, context);
                break;
            case 3:
                fragment = new KenyaMobileMoneyFragment(activity, context);
                break;
            default:
                fragment = new KenyaMerchantWallet(activity, context);
                break;
        }
        fragment.setArguments(bundle);
        // Replaces content_frame and adds to the back stack, so Back returns to the tiles.
        docommonFragmentTransaction(fragment);
    }
}
