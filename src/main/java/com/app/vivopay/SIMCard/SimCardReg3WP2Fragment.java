/*
 * Collects the work address for the SIM registration flow in one of two modes, chosen by the host
 * activity's dorm flag. The first mode is a sorted, filterable list of dorm addresses fetched from
 * the network. The second is a free-text search whose typed text is debounced through a Handler
 * and sent as an address search query. Picking a suggestion fills the postal code, building, block
 * and road fields, and the Next button validates those fields and joins them into one address
 * string. Both modes store the address through setWorkAddress and then move to the step-three
 * page.
 */
package com.app.vivopay.SIMCard;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import com.app.vivopay.Data.AddressSuccessModel;
import com.app.vivopay.Data.PlacesModel;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.app.vivopay.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

import pp.library.Networks.NormalCallback;

/**
 * Every helper inherited from SimCardRegFragment casts getActivity() to SimCardReg, so this
 * fragment only works while attached to that activity.
 */
public class SimCardReg3WP2Fragment extends SimCardRegFragment {

    /**
     * Holds the full sorted dorm list from the last successful fetch. doSearchFilter always
     * filters this list rather than the adapter's current subset, so deleting characters widens
     * the results again.
     */
    private ArrayList<DormAddressModel> addressList = new ArrayList<>();
    private RecyclerView addressRecyclerCiew;
    private EditText dormAddresSearchEdt, postalCodeEdt, unitNoEdt, buildNameEdt, streetNameEdt, houseNoEdt;
    private LinearLayout addressLayout, addressDetailsLayout, dormAddressLayout;
    private PlaceAutocompleteAdapter mPlaceAutoCompleteAdapter;
    private AutoCompleteTextView mLocationSearchEdit;

    /**
     * The handler is created at the end of initView. The location TextWatcher only uses it on a
     * text change, which comes after initView has returned.
     */
    private Handler handler;

    /**
     * These are the debounce message code and its delay in milliseconds. Each keystroke removes
     * any pending TRIGGER_AUTO_COMPLETE message and posts a new one. For example, typing three
     * letters 100 ms apart sends a single search 300 ms after the third letter.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    private static final long AUTO_COMPLETE_DELAY = 300;
    private Button btnNext;
    private String TAG=SimCardReg3WP2Fragment.class.getSimpleName();
    /**
     * This flag is static, so it outlives this instance. It is set by updateBundle when
     * SimCardReg3SGFragment.isSGCalled is true.
     */
    public static boolean isUpdateBundleCalled = false;
    private PlacesAdapter placesAdapter;
    private DormAddressAdapter dormAddressAdapter;
    /**
     * Set when a suggestion is picked and cleared by the next search response that has results.
     * Picking calls setText, which itself triggers a new search, and this flag keeps that search
     * from hiding the detail panel the user just filled.
     */
    private boolean isAddressSelected = false;

    public static SimCardReg3WP2Fragment newInstance(Bundle bundle) {
        SimCardReg3WP2Fragment fragment = new SimCardReg3WP2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout id given to setLayout, so setLayout must have been
        // called before this runs.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView(rootView);
        // The dorm fetch starts on every view creation. updateBundle fetches again later only if
        // nothing was loaded.
        getDormAddressList();
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated: ");
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach: ");
    }

    /**
     * Binds the views and wires the listeners. The handler is assigned last, but nothing uses it
     * until the user edits the search box.
     */
    private void initView(View rootView) {
        addressRecyclerCiew=rootView.findViewById(R.id.addressRecyclerView);
        addressRecyclerCiew.setLayoutManager(new LinearLayoutManager(getActivity()));
        dormAddresSearchEdt = rootView.findViewById(R.id.dormAddresSearchEdt);
        mLocationSearchEdit = rootView.findViewById(R.id.ed_search_location_map);
        postalCodeEdt = rootView.findViewById(R.id.postalCodeEdt);
        unitNoEdt = rootView.findViewById(R.id.unitNoEdt);
        buildNameEdt = rootView.findViewById(R.id.buildingNameEdt);
        streetNameEdt = rootView.findViewById(R.id.streetEdt);
        houseNoEdt = rootView.findViewById(R.id.houseEdt);
        addressLayout = rootView.findViewById(R.id.addressLayout);
        addressDetailsLayout = rootView.findViewById(R.id.addressFieldsLayout);
        dormAddressLayout = rootView.findViewById(R.id.dormLayout);
        btnNext = rootView.findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToNextPage();
            }
        });
        placesAdapter = new PlacesAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        mLocationSearchEdit.setAdapter(placesAdapter);
        mLocationSearchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the adapter item at the clicked position. The setText call below fires
                // onTextChanged, so a new debounced search follows every pick.
                PlacesModel item = placesAdapter.getItem(i);
                isAddressSelected = true;
                mLocationSearchEdit.setText(item.getADDRESS());
                setValues(item);
                hideKeyboardFrom();
            }
        });
        boolean isDorm = isDormSelected();
        Log.i(TAG, "initView: called");
        // When SimCardReg3SGFragment.isSGCalled is set, the activity is sent to page index 2
        // during view setup, before the input mode is chosen below.
        if (SimCardReg3SGFragment.isSGCalled) {
            gotoPage(2);
        }
        // Only one of the two input modes is visible at a time. updateBundle repeats this choice
        // because the dorm flag can change after the view exists.
        if (isDorm) {
            dormAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            dormAddressLayout.setVisibility(View.GONE);

        }
        mLocationSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Debounce: query only after typing pauses
                handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE,
                        AUTO_COMPLETE_DELAY);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dormAddresSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed before filtering, so typing " blk " filters with "blk".
                doSearchFilter(editable.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Blank text sends no request, so clearing the box leaves the adapter's last
                // suggestions unchanged.
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    if (!TextUtils.isEmpty(mLocationSearchEdit.getText())) {
                        getAutocomplete(mLocationSearchEdit.getText().toString());
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well; the plain
                // Handler created here does nothing in it.
                return false;
            }
        });
    }

    /**
     * Matches each address as a case-insensitive substring. An empty search text matches every
     * entry, which restores the full list. Until the first fetch creates the adapter, the filtered
     * result is dropped.
     */
    private void doSearchFilter(String searchText) {
        Log.i(TAG, "contactSearchFilter Called, searchText: " + searchText);
        ArrayList<DormAddressModel> filteredList = new ArrayList<>();
        for (DormAddressModel model : addressList) {
            if (model.getAddress().toLowerCase().contains(searchText.toLowerCase())) {
                filteredList.add(model);
            }
        }
        if(dormAddressAdapter!=null){
            dormAddressAdapter.filterList(filteredList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: called");
    }

    private void moveToNextPage() {
        // An empty search box stops here, before the detail fields are checked, even if those
        // fields were typed by hand.
        if (mLocationSearchEdit.getText().toString().trim().length() == 0) {
            mLocationSearchEdit.setError("Please enter Address to continue registration");
            return;
        }
        // Only a full validation pass stores the joined address and advances to step three.
        if (validateAddress()) {
            setWorkAddress(getAddressString());
            gotoPage(SimCardReg.PAGE_STEP3);
        }
    }

    private void getDormAddressList() {
        // getDromAddress returns whether a request was started, and the spinner is shown only in
        // that case. The callback hides the spinner on both success and error.
        boolean isShow = Network.getInstance().getDromAddress(new NormalCallback() {
            @Override
            public void onSuccess(Object data) {
                hidLoading();
                if (data == null) return;
                // The callback data is cast unchecked to a list of DormAddressModel. A null result
                // returns early and leaves the current list untouched.
                ArrayList<DormAddressModel> dormList=(ArrayList<DormAddressModel>)data;
                showList(dormList);
            }

            @Override
            public void onError(String error, String errorDescription) {
                hidLoading();
                showToast(errorDescription);
            }
        });
        if(isShow){
            showLoading();
        }

    }

    /**
     * Sorts in place by address, then replaces both the master list and the adapter. Any filter
     * text typed before the data arrived is not reapplied to the new list.
     */
    private void showList(ArrayList<DormAddressModel> list) {
        Collections.sort(list, new CustomComparator());
        this.addressList = list;
        dormAddressAdapter = new DormAddressAdapter(addressList);
        addressRecyclerCiew.setAdapter(dormAddressAdapter);
    }

    public class CustomComparator implements Comparator<DormAddressModel> {
        @Override
        public int compare(DormAddressModel o1, DormAddressModel o2) {
            // Uses plain String.compareTo, so the ordering is case-sensitive. Uppercase sorts
            // first, for example "Zeta" before "alpha".
            return o1.getAddress().compareTo(o2.getAddress());
        }
    }

    @Override
    public void updateBundle(Bundle bundle) {
        Log.i(TAG, "updateBundle: called");
        boolean isDorm = isDormSelected();

        if (isDorm) {
            dormAddressLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            dormAddressLayout.setVisibility(View.GONE);
        }
        // A refetch happens when no adapter exists or the last list was empty, for example after
        // an earlier network error.
        if (dormAddressAdapter == null || addressList.size() < 1) {
            getDormAddressList();
        }
        if (SimCardReg3SGFragment.isSGCalled) {
            isUpdateBundleCalled = true;
        }
    }


    private void hideKeyboardFrom() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLocationSearchEdit.getWindowToken(), 0);
    }

    /**
     * Reveals the detail panel and copies the postal code, building, block number and road name
     * from the suggestion. The unit number is left for the user to fill in.
     */
    private void setValues(PlacesModel model) {
        addressDetailsLayout.setVisibility(View.VISIBLE);
        postalCodeEdt.setText(model.getPOSTAL());
        buildNameEdt.setText(model.getBUILDING());
        houseNoEdt.setText(model.getBLK_NO());
        streetNameEdt.setText(model.getROAD_NAME());
    }

    /**
     * Joins house and street first, then the unit and the building only when each is non-blank,
     * then the fixed country word and the postal code. For example, house "12", street "Main Rd",
     * an empty unit, building "Tower A" and postal "123456" give "12 Main Rd Tower A SINGAPORE
     * 123456".
     */
    private String getAddressString() {
        String addressStr = houseNoEdt.getText().toString().trim() + " " + streetNameEdt.getText().toString().trim();
        if (unitNoEdt.getText().toString().trim().length() != 0) {
            addressStr = addressStr + " " + unitNoEdt.getText().toString().trim();
        }
        if (buildNameEdt.getText().toString().trim().length() != 0) {
            addressStr = addressStr + " " + buildNameEdt.getText().toString().trim();
        }
        addressStr = addressStr + " SINGAPORE " + postalCodeEdt.getText().toString().trim();
        return addressStr;
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure. If all three fields
     * are blank, one toast is shown. Otherwise postal code, street and house number are each
     * checked for blank and then for the word nil. Unit number and building name are not checked.
     */
    private boolean validateAddress() {
        String postalCode = postalCodeEdt.getText().toString().trim();
        String streetName = streetNameEdt.getText().toString().trim();
        String houseNo = houseNoEdt.getText().toString().trim();
        if (postalCode.length() == 0 && streetName.length() == 0 && houseNo.length() == 0) {
            showToast("Please fill  the fields");
            return false;
        } else if (postalCode.length() == 0) {
            postalCodeEdt.setError("Please enter Postal Code");
            return false;
        } else if (postalCode.toLowerCase().equalsIgnoreCase("nil")) {
            postalCodeEdt.setError("Please enter valid Postal Code");
            return false;
        } else if (streetName.length() == 0) {
            streetNameEdt.setError("Please enter Street Name");
            return false;
        } else if (streetName.toLowerCase().equalsIgnoreCase("nil")) {
            streetNameEdt.setError("Please enter valid Street Name");
            return false;
        } else if (houseNo.length() == 0) {
            houseNoEdt.setError("Please enter House Number");
            return false;
        } else if (houseNo.toLowerCase().equalsIgnoreCase("nil")) {
            houseNoEdt.setError("Please enter valid House Number");
            return false;
        }
        return true;

    }


    /**
     * Shows one tappable row per dorm address. A tap stores that address and jumps straight to
     * step three, without going through validateAddress.
     */
    private class DormAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<DormAddressModel> dromList = new ArrayList<>();

        /**
         * Keeps the list it is given, the same list showList assigns to addressList, until
         * filterList swaps in a different one.
         */
        public DormAddressAdapter(ArrayList<DormAddressModel> dromList) {
            this.dromList = dromList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dormaddress, parent, false);
            return new DromViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof DromViewHolder) {
                DromViewHolder vHolder = (DromViewHolder) holder;
                // Reads through dromList, which holds the filtered subset after a filter, so
                // positions line up with the visible rows.
                DormAddressModel dormAddressModel = dromList.get(position);
                vHolder.dormAddressTv.setText(dormAddressModel.getAddress());
                vHolder.dormAddressTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setWorkAddress(dormAddressModel.getAddress());
                        gotoPage(SimCardReg.PAGE_STEP3);

                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return dromList.size();
        }

        private class DromViewHolder extends RecyclerView.ViewHolder {

            TextView dormAddressTv;

            public DromViewHolder(@NonNull View itemView) {
                super(itemView);
                dormAddressTv = itemView.findViewById(R.id.dormAddressTv);
            }
        }

        /**
         * Replaces the whole backing list and redraws every row. The master addressList is left as
         * it was.
         */
        public void filterList(ArrayList<DormAddressModel> filteredList) {
            dromList = filteredList;
            notifyDataSetChanged();
        }
    }

    /**
     * Used only below API 21. It fetches the search URL on a background thread and handles the
     * reply on the main thread, with the same visibility rules as the Network callback in
     * getAutocomplete.
     */
    private class getPlaces extends AsyncTask<Void, Void, Void> {
        String result = "", url = "";

        public getPlaces(String url) {
            this.url = url;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            result = Utils.getResponseFromURLGET(url, getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The text is parsed by org.json, serialised again and parsed by Gson's JsonParser
                // before being mapped to AddressSuccessModel. Any failure in these steps lands in
                // the catch, which shows the detail fields for manual entry.
                JSONObject response = new JSONObject(result);
                String responseStr = response.toString();
                JsonParser parser = new JsonParser();
                JsonElement mJson = parser.parse(responseStr);
                Gson gson = new Gson();
                AddressSuccessModel addressSuccessModel = gson.fromJson(mJson, AddressSuccessModel.class);
                // Zero results reveal the manual detail fields. When there are results, the panel
                // stays visible only right after a suggestion pick; otherwise it hides while the
                // user chooses from the dropdown.
                if (addressSuccessModel != null && addressSuccessModel.getResults().size() == 0) {
                    addressDetailsLayout.setVisibility(View.VISIBLE);
                } else {
                    if (isAddressSelected) {
                        isAddressSelected = false;
                        addressDetailsLayout.setVisibility(View.VISIBLE);
                    } else {
                        addressDetailsLayout.setVisibility(View.GONE);
                    }
                }
                placesAdapter.setData(addressSuccessModel.getResults());
                placesAdapter.notifyDataSetChanged();
            } catch (Exception exe) {
                exe.printStackTrace();
                addressDetailsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The query asks for geometry and address details along with the matches, and every successful
     * parse feeds placesAdapter.
     */
    private void getAutocomplete(CharSequence s) {
        String urlString="https://developers.onemap.sg/commonapi/search?searchVal=SEARCH_DATA&returnGeom=Y&getAddrDetails=Y";
        // Puts the typed text, encoded, in place of the SEARCH_DATA placeholder in the query string.
        String url = urlString.replace("SEARCH_DATA", Uri.encode(s.toString()));
        // Below Lollipop the request runs through the local AsyncTask. From Lollipop on it goes
        // through the shared Network client, whose callback data is cast to a JSONObject.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            getPlaces places = new getPlaces(url);
            places.execute();
        } else {
            Network.getInstance().getAddressList(url, new NormalCallback() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        JSONObject response = (JSONObject) data;
                        String responseStr = response.toString();
                        JsonParser parser = new JsonParser();
                        JsonElement mJson = parser.parse(responseStr);
                        Gson gson = new Gson();
                        AddressSuccessModel addressSuccessModel = gson.fromJson(mJson, AddressSuccessModel.class);
                        if(addressSuccessModel!=null&&addressSuccessModel.getResults().size()==0) {
                            addressDetailsLayout.setVisibility(View.VISIBLE);
                        }else {
                            if (isAddressSelected) {
                                isAddressSelected = false;
                                addressDetailsLayout.setVisibility(View.VISIBLE);
                            } else {
                                addressDetailsLayout.setVisibility(View.GONE);
                            }
                        }
                        placesAdapter.setData(addressSuccessModel.getResults());
                        placesAdapter.notifyDataSetChanged();
                    } catch (Exception exe) {
                        exe.printStackTrace();
                        addressDetailsLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String error, String errorDescription) {
                    // A failed request reveals the detail fields, so the address can still be
                    // typed by hand.
                    addressDetailsLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }



}
