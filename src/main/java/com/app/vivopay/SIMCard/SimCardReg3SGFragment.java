/*
 * Provides the address page used at wizard slot 2 for the TYPE_EP id type. The user types into a
 * search box; after a 300 ms pause the text is sent as a query to an address search service, and
 * its JSON results fill a dropdown. Picking a result copies its postal code, building, block and
 * road into editable fields, and when the search finds nothing or fails, those fields are shown
 * for manual entry. The Next button checks the fields, builds one address line and passes it to
 * setWorkAddress. It then sets the static isSGCalled flag read by SimCardReg.gotoPage and jumps to
 * PAGE_STEP3, skipping page 3.
 */
package com.app.vivopay.SIMCard;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.vivopay.Data.AddressSuccessModel;
import com.app.vivopay.Data.PlacesModel;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.app.vivopay.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONObject;

import pp.library.Networks.NormalCallback;

public class SimCardReg3SGFragment extends SimCardRegFragment {

    private LinearLayout addressLayout;
    private Button btnNext;

    private EditText postalCodeEdt, unitNoEdt, buildNameEdt, houseNoEdt, streetNameEdt;


    private PlaceAutocompleteAdapter mPlaceAutoCompleteAdapter;
    private AutoCompleteTextView mLocationSearchEdit;
    private PlacesAdapter placesAdapter;
    /**
     * Debounce delay in milliseconds, and the message code used to schedule a search.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    private List<PlacesModel> placeList;
    private Handler handler;


    private String TAG = "SimCardReg3SGFragment";
    /**
     * Set when a dropdown item is picked. The setText that follows fires the text watcher and a
     * fresh search, and this flag keeps the address fields visible when that search returns
     * instead of letting it hide them.
     */
    private boolean isAddressSelected = false;
    /**
     * Static, so one value is shared by all instances and outlives the fragment;
     * SimCardReg.gotoPage clears it together with SimCardReg3WP2Fragment.isUpdateBundleCalled.
     */
    public static boolean isSGCalled = false;

    public static SimCardReg3SGFragment newInstance(Bundle args) {
        SimCardReg3SGFragment fragment = new SimCardReg3SGFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SimCardReg3SGFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super .onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLocationSearchEdit = view.findViewById(R.id.ed_search_location_map);
        postalCodeEdt = view.findViewById(R.id.postalCodeEdt);
        unitNoEdt = view.findViewById(R.id.unitNoEdt);
        buildNameEdt = view.findViewById(R.id.buildingNameEdt);
        streetNameEdt = view.findViewById(R.id.streetEdt);
        houseNoEdt = view.findViewById(R.id.houseEdt);
        addressLayout = view.findViewById(R.id.addressLayout);
        btnNext = view.findViewById(R.id.btnNext);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveNextPage();
            }
        });

        Log.i(TAG, "initView: " + getIdType());



        placesAdapter = new PlacesAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        mLocationSearchEdit.setAdapter(placesAdapter);
        mLocationSearchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                PlacesModel placesModel = placesAdapter.getItem(i);
                isAddressSelected= true;
                // Writing the chosen address into the box triggers onTextChanged and so a new
                // search; isAddressSelected, set just before, covers the response to that search.
                mLocationSearchEdit.setText(placesModel.getADDRESS());
                setValues(placesModel);
                hideKeyboardFrom();
            }
        });


        mLocationSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each keystroke cancels the pending search and schedules a new one, so only a 300
                // ms pause sends a query; five characters typed quickly produce one search for the
                // full text.
                handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE,
                        AUTO_COMPLETE_DELAY);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The watcher reads this field only when the text changes, and nothing in initView changes
        // the text before this assignment.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    // An empty box sends no query, so clearing the text leaves the last
                    // suggestions in the adapter.
                    if (!TextUtils.isEmpty(mLocationSearchEdit.getText())) {
                        getAutocomplete(mLocationSearchEdit.getText().toString());
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing here since the Handler isn't subclassed.
                return false;
            }
        });
    }

    private void hideKeyboardFrom() {
        // Uses the search box's window token to close the soft keyboard once a suggestion has been
        // chosen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLocationSearchEdit.getWindowToken(), 0);
    }

    private void moveNextPage(){
        // An empty search box stops the user before any field checks run.
        if(mLocationSearchEdit.getText().toString().trim().length()==0){
            mLocationSearchEdit.setError("Please enter Address to continue registration");
            return;
        }
        if(validateAddress()) {
            // Passes the order's work number to setWorkPin and the composed line to setWorkAddress
            // before leaving the page.
            setWorkPin(getSimOrder().getWorkNo());
            setWorkAddress(getAddressString());
            // Set before gotoPage so that SimCardReg sees it during the page change.
            isSGCalled = true;
            gotoPage(SimCardReg.PAGE_STEP3);
        }
    }



    /**
     * Joins house number and street, adds unit and building only when filled, then the country and
     * postal code. For example, house 12, street Main Road, no unit, building Tower and postal
     * code 123456 give "12 Main Road Tower SINGAPORE 123456".
     */
    private String getAddressString(){
        String addressStr=houseNoEdt.getText().toString().trim()+" "+streetNameEdt.getText().toString().trim();
        if(unitNoEdt.getText().toString().trim().length()!=0){
            addressStr+=" "+unitNoEdt.getText().toString().trim();
        }
        if(buildNameEdt.getText().toString().trim().length()!=0){
            addressStr+=" "+buildNameEdt.getText().toString().trim();
        }
        addressStr+=" SINGAPORE";
        addressStr+=" "+postalCodeEdt.getText().toString().trim();

        return addressStr;
    }

    private void getAutocomplete(final CharSequence constraint) {
        String Url ="https://developers.onemap.sg/commonapi/search?searchVal=SEARCH_DATA&returnGeom=Y&getAddrDetails=Y";
        // Uri.encode escapes the typed text before it replaces the SEARCH_DATA placeholder, so
        // spaces and symbols can't break the query string.
        Url= Url.replace("SEARCH_DATA", Uri.encode(constraint.toString()));


        // Below API 21 the query runs in the getPlaces task; otherwise the unbraced else covers
        // only the Network call that follows.
        if(Build.VERSION.SDK_INT<21){
            getPlaces getPlaces=new getPlaces(Url);
            getPlaces.execute();

        } else

        Network.getInstance().getAddressList(Url, new NormalCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jObject = (JSONObject) response;
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonElement = jsonParser.parse(jObject.toString());
                    Gson gson = new Gson();
                    AddressSuccessModel addressSuccessModel = gson.fromJson(jsonElement, AddressSuccessModel.class);
                    // No results shows the manual fields. The response to the search fired by a
                    // dropdown pick shows them once and clears the flag. Any other result hides
                    // them, leaving only the dropdown.
                    if (addressSuccessModel != null && addressSuccessModel.getResults().size() == 0) {
                        addressLayout.setVisibility(View.VISIBLE);
                    } else if (isAddressSelected) {
                        isAddressSelected = false;
                        addressLayout.setVisibility(View.VISIBLE);
                    } else {
                        addressLayout.setVisibility(View.GONE);
                    }
                    placesAdapter.setData(addressSuccessModel.getResults());
                    placesAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    addressLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed request also shows the manual fields.
                addressLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * If postal code, street and house number are all empty, a single toast is shown. Otherwise
     * the three are checked in that order and only the first problem is flagged. "nil" in any
     * letter case counts as invalid, and unit number and building name are optional.
     */
    private boolean validateAddress(){
        String code=postalCodeEdt.getText().toString().trim();
        String streetName=streetNameEdt.getText().toString().trim();
        String houseNo=houseNoEdt.getText().toString().trim();

        if(code.length()==0 && streetName.length()==0 && houseNo.length()==0){
            showToast("Please fill  the fields");
            return false;
        }

        if(code.length()==0){
            postalCodeEdt.setError("Please enter Postal Code");
            return false;
        }else if(code.toLowerCase().equalsIgnoreCase("nil")){
            postalCodeEdt.setError("Please enter valid Postal Code");
            return false;
        }


        if(streetName.length()==0){
            streetNameEdt.setError("Please enter Street Name");
            return false;
        }else if(streetName.toLowerCase().equalsIgnoreCase("nil")){
            streetNameEdt.setError("Please enter valid Street Name");
            return false;
        }


        if(houseNo.length()==0){
            houseNoEdt.setError("Please enter House Number");
            return false;
        }else if(houseNo.toLowerCase().equalsIgnoreCase("nil")){
            houseNoEdt.setError("Please enter valid House Number");
            return false;
        }
        return true;
    }

    /**
     * Reveals the fields and fills them from the chosen suggestion, putting its block number into
     * the house number field.
     */
    private void setValues(PlacesModel placesModel){
        addressLayout.setVisibility(View.VISIBLE);
        postalCodeEdt.setText(placesModel.getPOSTAL());
        buildNameEdt.setText(placesModel.getBUILDING());
        houseNoEdt.setText(placesModel.getBLK_NO());
        streetNameEdt.setText(placesModel.getROAD_NAME());
    }





    /**
     * Fetches the search URL off the main thread in doInBackground, then parses the result on the
     * main thread in onPostExecute, using the same visibility rules as the Network path.
     */
    private class getPlaces extends AsyncTask<Void,Void,Void>
    {
        String url="";
        String result="";

        public getPlaces(String url){
            this.url=url;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            result= Utils.getResponseFromURLGET(url,getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                JSONObject jsonObject=new JSONObject(result);
                JsonParser jsonParser=new JsonParser();
                JsonElement jsonElement=jsonParser.parse(jsonObject.toString());
                Gson gson=new Gson();
                AddressSuccessModel addressSuccessModel= gson.fromJson(jsonElement,AddressSuccessModel.class);
                if(addressSuccessModel!=null && addressSuccessModel.getResults().size()==0){
                    addressLayout.setVisibility(View.VISIBLE);
                }else if(isAddressSelected){
                    isAddressSelected=false;
                    addressLayout.setVisibility(View.VISIBLE);
                }else
                    addressLayout.setVisibility(View.GONE);
                placesAdapter.setData(addressSuccessModel.getResults());
                placesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();

                // As in the Network path, an unparseable response shows the manual fields.
                addressLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
