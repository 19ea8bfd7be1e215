/*
 * Bill-payment entry form. It fills an operator spinner and a service spinner from a cached
 * offline response that Offline_parse reads, tracks the chosen service's id and charge, checks the
 * number and amount, and then opens ConfirmPaymentFragment with the details as a JSON string.
 * loadSpinnerData fills three parallel lists and sets defaults from the first service. The
 * operator listener rebuilds those lists for the selected operator, and the service listener picks
 * entries out of them by position. paynow reads whatever svc_id, svc_charges and _operatorBill
 * those steps last set. Several of these fields are static, so their values are shared by every
 * instance of the fragment and outlive any one of them.
 */
package com.norlato.merchant.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norlato.merchant.MainActivity;
import com.norlato.merchant.R;
import com.norlato.merchant.model.SubCateg_BillPay_Model;
import com.norlato.merchant.util.Offline_parse;
import com.norlato.merchant.util.PreferenceConnector;
import com.norlato.merchant.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantBillPayFragment extends BaseFragment
{


    /**
     * Id of the service currently chosen; it defaults to the first service after each list load
     * and is sent as serviceId.
     */
    private static String svc_id;
    private static String operatorItem;
    private static String svcid;
    public static HashMap<String, String> ht3;
    public static HashMap<String, String> ht4;
    public static HashMap<String, String> ht1;
    public static HashMap<String, String> ht2;

    EditText _customerNumber;
    EditText _customerAmount;
    Spinner _svcSpinner;
    Spinner _operatorSpinner;
    Button _payBt;
    MainActivity activity;
    Context context;
    /**
     * Holds the arguments bundle once loadSpinnerData reads it.
     */
    Bundle bundle = null;
    /**
     * Name of the selected service, sent as serviceName; it is set only by the service spinner's
     * listener.
     */
    private static String _operatorBill;
    /**
     * Charge of the selected service, sent as svc_charges.
     */
    String svc_charges;
    private ArrayAdapter<String> listAdapter;
    private ListView lv;

    private CoordinatorLayout coordinatorLayout;

    /**
     * These lists are parallel: index i of each describes the same service, and the position in
     * _svcSpinner is that index.
     */
    ArrayList<String> svcname_list;
    ArrayList<String> svcid_list;
    ArrayList<String> svccharge_list;

    public MerchantBillPayFragment(MainActivity activity, Context context) {
        System.out.println("Inside MerchantBillPayFragment");
        this.activity = activity;
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initialzeComponent needs the inflated view to find every widget before the view is
        // returned.
        View inflatedView = inflater.inflate(R.layout.fragment_bill_pay, container, false);
        initialzeComponent(inflatedView);
        return inflatedView;
    }

    public void initialzeComponent(View inflatedView)
    {

        if (inflatedView != null)
        {
            coordinatorLayout = (CoordinatorLayout)inflatedView.findViewById(R.id.coordinateLayoutbill);
            _customerNumber = (EditText) inflatedView.findViewById(R.id.customer_number_id);
            _customerNumber.setHint("Enter Number");
            _customerAmount = (EditText) inflatedView.findViewById(R.id.amount_id);
            _operatorSpinner = (Spinner) inflatedView.findViewById(R.id.operatorlist_spinner_id);
            _svcSpinner = (Spinner) inflatedView.findViewById(R.id.sub_operatorlist_spinner_id);
            // The spinners get their data before any listener is set, so the loading code does not
            // run twice.
            loadSpinnerData();
            // The operator listener is attached only once the user touches the spinner
            _operatorSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    _operatorSpinner.setOnItemSelectedListener(onItemLsitener);
                    // Returning false leaves the touch unconsumed, so the spinner still opens its
                    // dropdown.
                    return false;
                }
            });
            _payBt = (Button) inflatedView.findViewById(R.id.pay_now_button);
            _payBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // paynow can throw JSONException; any exception is only printed, and the user
                    // sees no message.
                    try {
                        paynow(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // This listener is attached at once, so the initial report for position 0 sets
        // _operatorBill before the user chooses anything.
        _svcSpinner.setOnItemSelectedListener(listner);
    }

    void loadSpinnerData()
    {
        bundle = getArguments();
        String _biller = bundle.getString("serviceName");
        // The cached offline response, read from preferences with "" as the default.
        String xmlresponse=PreferenceConnector.readString(context,"OFFLINE_Response","");
        Offline_parse ofln_1=new Offline_parse();
        // Index 0 selects the first operator's services. Subcategory data is read afterwards from
        // the same Offline_parse instance, so both calls must use that one object.
        ArrayList<String> category_list=ofln_1.UP_Newsub_categoriesMobile(xmlresponse,0,"Bill Payment");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, category_list);
        _operatorSpinner.setAdapter(arrayAdapter);
        ArrayList<SubCateg_BillPay_Model> Subcategory_list =ofln_1.GetmobileSubcategorylist();

        svcname_list=new ArrayList<>();
        svcid_list=new ArrayList<>();
        svccharge_list=new ArrayList<>();
        for (int i=0;i<Subcategory_list.size();i++)
        {
            svcname_list.add(Subcategory_list.get(i).getBillpay_svcname());
            svcid_list.add(Subcategory_list.get(i).getBillpay_svcid());
            svccharge_list.add(Subcategory_list.get(i).getBillpay_svc_charge());
        }
        // At least one service is needed, because on an empty list get(0) throws
        // IndexOutOfBoundsException.
        svc_id=svcid_list.get(0);
        svc_charges=svccharge_list.get(0);
        ArrayAdapter<String> arrayAdaptersub = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, svcname_list);
        _svcSpinner.setAdapter(arrayAdaptersub);
    }

    AdapterView.OnItemSelectedListener onItemLsitener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            operatorItem = parent.getItemAtPosition(position).toString();
            System.out.println("operatorItem== " + operatorItem);

            if(operatorItem!=null)
            {
                String xmlresponse=PreferenceConnector.readString(context,"OFFLINE_Response","");
                Offline_parse ofln_1=new Offline_parse();
                // The spinner position is passed as the parse index, so the spinner's order must
                // match the order of the operator list parsed at load.
                ofln_1.UP_Newsub_categoriesMobile(xmlresponse,position,"Bill Payment");
                ArrayList<SubCateg_BillPay_Model> Subcategory_list =ofln_1.GetmobileSubcategorylist();

                // New list objects replace the old ones, and the service listener reads whichever
                // lists are current.
                svcname_list=new ArrayList<>();
                svcid_list=new ArrayList<>();
                svccharge_list=new ArrayList<>();
                for (int i=0;i<Subcategory_list.size();i++)
                {
                    svcname_list.add(Subcategory_list.get(i).getBillpay_svcname());
                    svcid_list.add(Subcategory_list.get(i).getBillpay_svcid());
                    svccharge_list.add(Subcategory_list.get(i).getBillpay_svc_charge());
                }
                svc_id=svcid_list.get(0);
                svc_charges=svccharge_list.get(0);
                ArrayAdapter<String> arrayAdaptersub = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinneritem1, svcname_list);
                // A new adapter resets the service spinner to its first entry, which updates
                // _operatorBill through the service listener.
                _svcSpinner.setAdapter(arrayAdaptersub);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener listner = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            _operatorBill = parent.getItemAtPosition(position).toString();
            System.out.println("_operatorBill== " + _operatorBill);
            // The position indexes the parallel lists, so it must match the current svcname_list
            // adapter.
            svc_id=svcid_list.get(position);
            svc_charges=svccharge_list.get(position);
            Log.e("svc_charges",""+svc_charges);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public void paynow(View view) throws JSONException
    {
        String _custmorenmbr = _customerNumber.getText().toString();
        String _custmoreamnt = _customerAmount.getText().toString();
        Bundle bundle = new Bundle();

        if (Utility.isNotNull(_custmoreamnt) && Utility.isNotNull(_custmorenmbr))
        {
            // Text that is not an integer, or is above Integer.MAX_VALUE, throws
            // NumberFormatException, which is answered with the amount snackbar.
            int amount;
            try {
                amount = Integer.parseInt(_custmoreamnt);
            } catch (NumberFormatException e) {
                SnackbarAlert(context,coordinatorLayout,"Enter Valid Amount !",4000);
                return;
            }
            // Zero and negative values fail here; "-5", for example, parses but is rejected.
            if (amount > 0)
            {
                // Only the length is checked, and it must be exactly 10 characters.
                if (_custmorenmbr.length() == 10)
                {
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("serviceName",_operatorBill);
                    jsonObject.put("serviceId",svc_id);
                    jsonObject.put("msisdn",_custmorenmbr);
                    // The original text is sent, not the parsed int, so "0050" passes the check as
                    // 50 but goes out as "0050".
                    jsonObject.put("amount",_custmoreamnt);
                    jsonObject.put("flag","0");
                    jsonObject.put("category","Bill Payment");
                    jsonObject.put("country_code","UP_IN");
                    // The customer number is also sent as the user identifier.
                    jsonObject.put("userIdentNum",_custmorenmbr);
                    jsonObject.put("svc_charges",svc_charges);
                    // The details travel as one JSON string under "confirm_details" in the new
                    // fragment's arguments.
                    bundle.putString("confirm_details", jsonObject.toString());
                    viewFragment(1,bundle);
                }
                else
                {
                    SnackbarAlert(context,coordinatorLayout,"Enter Valid Mobile Number !",4000);
                }
            } else {
                SnackbarAlert(context,coordinatorLayout,"Enter Valid Amount !",4000);
            }
        }
        else{
            SnackbarAlert(context,coordinatorLayout,"Enter Fields",4000);
        }
    }

    /**
     * Only id 1 has a case; any other id does nothing.
     */
    public void viewFragment(int fragmentId,Bundle bundle)
    {
        switch (fragmentId)
        {
            case 1:
                 {
                     Fragment fragment = new ConfirmPaymentFragment(activity,context);
                     if(bundle!=null)
                     {
                         fragment.setArguments(bundle);
                     }
                     FragmentManager fragmentManager = getFragmentManager();
                     FragmentTransaction transaction = fragmentManager.beginTransaction();
                     // Replaces whatever is in content_frame, and adding to the back stack lets
                     // Back return to this form.
                     transaction.replace(R.id.content_frame, fragment,"confirmpaybill");
                     transaction.addToBackStack(null);
                     transaction.commit();

                     break;
                }
        }
    }
}
