/*
 * Collects a work-pass holder's FIN number and address as one step of the SIM card registration
 * flow, then routes to the next page. When the id type is 2, an address search box offers
 * suggestions from a remote address search service. Typing is debounced through a Handler before a
 * query is sent. A chosen suggestion fills the postal code, building, house and street fields. For
 * other id types the user picks a dormitory or other resident type with two checkboxes instead.
 * moveToNextPage validates the input and stores the pin and address through the base class before
 * calling gotoPage.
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
import android.widget.CheckBox;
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

/**
 * Builds on SimCardRegFragment, which supplies the inflated view, the id type, the shared bundles,
 * the stored work pin and address, and page navigation.
 */
public class SimCardReg3WP1Fragment extends SimCardRegFragment {


    /**
     * Milliseconds of typing pause before a search is sent, so typing "abc" quickly sends one
     * query instead of three.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    /**
     * Created at the end of initView, after the text watcher that posts to it is registered; it is
     * in place before any text can change.
     */
    private Handler handler;
    /**
     * Message code that marks the debounced search request, so it can be removed and posted again
     * on each keystroke.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    private Button btnNext;
    private EditText pinNumberEdt;
    private CheckBox dormCheckBox;
    private CheckBox otherCheckBox;
    private PlaceAutocompleteAdapter mPlaceAutoCompleteAdapter;
    private PlacesAdapter placesAdapter;
    private AutoCompleteTextView mLocationSearchEdit;
    private EditText postalCodeEdt;
    private EditText unitNoEdt;
    private EditText buildNameEdt;
    private EditText streetNameEdt;
    private EditText houseNoEdt;
    private LinearLayout addressLayout;
    private LinearLayout residentTypeLayout;
    private LinearLayout addressDetailsLayout;
    private String TAG = "SimCardReg3WP1Fragment";
    private List<PlacesModel> placeList;
    /**
     * Set when a suggestion is picked. The setText that follows starts one more search, and its
     * response reads this flag, clears it and keeps the filled detail fields visible instead of
     * hiding them.
     */
    private boolean isAddressSelected = false;

    /**
     * Passes the extras through as fragment arguments, so the fragment can be rebuilt by the
     * system without a custom constructor.
     */
    public static SimCardReg3WP1Fragment newInstance(Bundle extras) {
        SimCardReg3WP1Fragment fragment = new SimCardReg3WP1Fragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public SimCardReg3WP1Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout; this class only looks up widgets and wires listeners
        // on it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    private void initView(View view) {
        btnNext = view.findViewById(R.id.btnNext);
        pinNumberEdt = view.findViewById(R.id.pinNumberEdt);
        dormCheckBox = view.findViewById(R.id.dormCheckBox);
        otherCheckBox = view.findViewById(R.id.othersCheckBox);
        mLocationSearchEdit = view.findViewById(R.id.ed_search_location_map);
        postalCodeEdt = view.findViewById(R.id.postalCodeEdt);
        unitNoEdt = view.findViewById(R.id.unitNoEdt);
        buildNameEdt = view.findViewById(R.id.buildingNameEdt);
        streetNameEdt = view.findViewById(R.id.streetEdt);
        houseNoEdt = view.findViewById(R.id.houseEdt);
        addressLayout = view.findViewById(R.id.addressLayout);
        residentTypeLayout = view.findViewById(R.id.residentTypeLayout);
        addressDetailsLayout = view.findViewById(R.id.addressFieldsLayout);

        // Starts with no data; each search response replaces its contents via setData.
        placesAdapter=  new PlacesAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        mLocationSearchEdit.setAdapter(placesAdapter);
        mLocationSearchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marking the selection before setText matters, because setText fires
                // onTextChanged and schedules a search whose response checks this flag.
                PlacesModel selectedPlace = placesAdapter.getItem(position);
                isAddressSelected = true;
                mLocationSearchEdit.setText(selectedPlace.getADDRESS());
                setValues(selectedPlace);
                hideKeyboardFrom();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNextPage();
            }
        });

        // The two checkboxes act like radio buttons: clicking one checks it and unchecks the
        // other. Clicking an already checked box leaves it checked.
        dormCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dormCheckBox.setChecked(true);
                otherCheckBox.setChecked(false);
                setDormSelected(true);
            }
        });

        otherCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dormCheckBox.setChecked(false);
                otherCheckBox.setChecked(true);
                setDormSelected(false);
            }
        });

        // Id type 2 uses the address search; every other id type uses the resident type choice
        // instead.
        if (getIdType() == 2) {
            residentTypeLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            residentTypeLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        }


        mLocationSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce typing before querying suggestions
                handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                // Each keystroke cancels the pending search and schedules a new one, so a query
                // only goes out after 300 ms with no typing.
                handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Built with the fragment's thread looper, so handleMessage and the search it starts run
        // on the UI thread. Returning false lets the Handler's own handleMessage run too.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    // Clearing the box sends no query, so the old suggestions stay in the adapter.
                    if (!TextUtils.isEmpty(mLocationSearchEdit.getText())) {
                        getAutocomplete(mLocationSearchEdit.getText().toString());
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows the detail fields and fills them from the chosen place; the unit number is not part of
     * a place and is left as typed.
     */
    private void setValues(PlacesModel place) {

        addressDetailsLayout.setVisibility(View.VISIBLE);
        postalCodeEdt.setText(place.getPOSTAL());
        buildNameEdt.setText(place.getBUILDING());
        houseNoEdt.setText(place.getBLK_NO());
        streetNameEdt.setText(place.getROAD_NAME());
    }

    /**
     * Checks run in order and stop at the first failure. For id type 2 they check the pin, then
     * the search box, then validateAddress, before storing the address and pin and going to step
     * 3. For other id types they check the pin and a resident type. Id type 1 then records the
     * dorm choice in bundle 1 and goes to the WP2 page; any other type goes to step 3.
     */
    private void moveToNextPage() {
        if (getIdType() == 2) {
            if (pinNumberEdt.getText().toString().trim().length() == 0) {
                pinNumberEdt.setError("Please enter FIN Number");
                return;
            } else if (mLocationSearchEdit.getText().toString().trim().length() == 0) {
                mLocationSearchEdit.setError("Please enter Address to Continue Registration");
                return;
            } else {
                if (validateAddress()) {
                    setWorkAddress(getAddressString());
                    setWorkPin(pinNumberEdt.getText().toString().trim());
                    // Static flag read by SimCardReg3SGFragment; it is set before gotoPage so the
                    // step 3 page sees it.
                    SimCardReg3SGFragment.isSGCalled = true;
                    gotoPage(SimCardReg.PAGE_STEP3);
                }
            }
        } else {
            if (pinNumberEdt.getText().toString().trim().length() == 0) {
                pinNumberEdt.setError("Please enter FIN Number");
                return;
            } else if (!dormCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                showToast("Please select Address type");
                return;
            } else if (dormCheckBox.isChecked()) {

                // The pin is stored before the branch, so both destinations receive it.
                setWorkPin(pinNumberEdt.getText().toString().trim());
                if (getIdType() == 1) {
                    setDormSelected(true);
                    getBundle(1).putBoolean("isDormAddress", true);
                    gotoPage(SimCardReg.PAGE_STEP_WP2);
                } else {
                    SimCardReg3SGFragment.isSGCalled = true;
                    gotoPage(SimCardReg.PAGE_STEP3);
                }

            } else {

                setWorkPin(pinNumberEdt.getText().toString().trim());
                if (getIdType() == 1) {
                    setDormSelected(false);
                    getBundle(1).putBoolean("isDormAddress", false);
                    gotoPage(SimCardReg.PAGE_STEP_WP2);
                } else {
                    SimCardReg3SGFragment.isSGCalled = true;
                    gotoPage(SimCardReg.PAGE_STEP3);
                }
            }
        }
    }

    private void hideKeyboardFrom() {
        // Hides the keyboard for the search box's window once a suggestion is chosen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLocationSearchEdit.getWindowToken(), 0);
    }

    private String getAddressString() {

        // House number and street always lead, and the unit and building are added only when not
        // blank. For example, house "10", street "Main Rd", empty unit, building "Tower" and
        // postal "123456" give "10 Main Rd Tower SINGAPORE 123456".
        String addressBuilder = houseNoEdt.getText().toString().trim()+" "+streetNameEdt.getText().toString().trim();
        if (unitNoEdt.getText().toString().trim().length() != 0) {
            addressBuilder = addressBuilder + " " + unitNoEdt.getText().toString().trim();
        }
        if (buildNameEdt.getText().toString().trim().length() != 0) {
            addressBuilder = addressBuilder + " " + buildNameEdt.getText().toString().trim();
        }
        addressBuilder = addressBuilder+ " SINGAPORE";
        addressBuilder = addressBuilder + " " + postalCodeEdt.getText().toString().trim();
        return addressBuilder;
    }

    /**
     * Reports one error at a time, in postal, street, then house order. A single toast appears
     * only when all three are blank. The value "nil" in any case is rejected as well as blank
     * input.
     */
    private boolean validateAddress() {
        String postalCode = postalCodeEdt.getText().toString().trim();
        String streetValue = streetNameEdt.getText().toString().trim();
        String homeValue = houseNoEdt.getText().toString().trim();

        if (postalCode.length() == 0 && streetValue.length() == 0 && homeValue.length() == 0) {
            showToast("Please fill  the fields");
            return false;
        } else if (postalCode.length() == 0) {
            postalCodeEdt.setError("Please enter Postal Code");
            return false;
        } else if (postalCode.toLowerCase().equalsIgnoreCase("nil")) {
            postalCodeEdt.setError("Please enter valid Postal Code");
            return false;
        } else if (streetValue.length() == 0) {
            streetNameEdt.setError("Please enter Street Name");
            return false;
        } else if (streetValue.toLowerCase().equalsIgnoreCase("nil")) {
            streetNameEdt.setError("Please enter valid Street Name");
            return false;
        } else if (homeValue.length() == 0) {
            houseNoEdt.setError("Please enter House Number");
            return false;
        } else if (homeValue.toLowerCase().equalsIgnoreCase("nil")) {
            houseNoEdt.setError("Please enter valid House Number");
            return false;
        } else
            return true;
    }


    private void getAutocomplete(CharSequence constraint) {
        // The placeholder is replaced by the URI-encoded search text, so "a b" becomes "a%20b" in
        // the query.
        String url = "https://developers.onemap.sg/commonapi/search?searchVal=SEARCH_DATA&returnGeom=Y&getAddrDetails=Y";
        url = url.replace("SEARCH_DATA", Uri.encode(constraint.toString()));

        // Older platforms fall back to the AsyncTask request
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            new getPlaces(url).execute();
        } else {

            Network.getInstance().getAddressList(url,  new NormalCallback() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        String responseText = ((JSONObject) result).toString();
                        JsonElement element = new JsonParser().parse(responseText);
                        Gson gson = new Gson();
                        final AddressSuccessModel addressSuccess = gson.fromJson(element, AddressSuccessModel.class);
                        // No results shows the detail fields for manual entry. With results, the
                        // fields hide unless a suggestion was just picked.
                        if(addressSuccess!=null&&addressSuccess.getResults().size()==0) addressDetailsLayout.setVisibility(View.VISIBLE);
                        else {
                            if(isAddressSelected) {
                                isAddressSelected = false;
                                addressDetailsLayout.setVisibility(View.VISIBLE);
                            }
                            else
                                addressDetailsLayout.setVisibility(View.GONE);
                        }
                        // A null model throws here and lands in the catch, which shows the detail
                        // fields.
                        placesAdapter.setData(addressSuccess.getResults());
                        placesAdapter.notifyDataSetChanged();
                    }catch (Exception e){e.printStackTrace(); addressDetailsLayout.setVisibility(View.VISIBLE);}

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // A failed request shows the detail fields, so the user can still type the
                    // address by hand.
                    addressDetailsLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }




    // Fetches address suggestions on a background thread
    private class getPlaces extends AsyncTask<Void, Void, Void> {
        /**
         * Raw response body, filled on the background thread and parsed on the UI thread in
         * onPostExecute.
         */
        String result = "";
        String url = "";

        public getPlaces(String url) {
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread; getActivity() is only passed through to the helper.
            result = Utils.getResponseFromURLGET(url, getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Parsing through JSONObject first makes a non-JSON body throw, so it reaches the
                // catch and shows the detail fields.
                String responseText = new JSONObject(result).toString();
                JsonElement element = new JsonParser().parse(responseText);
                Gson gson = new Gson();
                final AddressSuccessModel addressSuccess = gson.fromJson(element, AddressSuccessModel.class);
                if(addressSuccess!=null&&addressSuccess.getResults().size()==0) addressDetailsLayout.setVisibility(View.VISIBLE);
                else {
                    if(isAddressSelected) {
                        isAddressSelected = false;
                        addressDetailsLayout.setVisibility(View.VISIBLE);
                    }
                    else
                        addressDetailsLayout.setVisibility(View.GONE);
                }
                // Updates the suggestions on the UI thread, where onPostExecute runs.
                placesAdapter.setData(addressSuccess.getResults());
                placesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // As in the Network path, a failed parse shows the detail fields.
                addressDetailsLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
