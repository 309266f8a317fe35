/*
 * Shows IDD 1539 call rates as a searchable list built on SearchListActivity. Each onResume reads
 * iddRate.json from assets, parses it with Gson into IddCountry objects and hands them to the
 * lazily built IDD1539CallAdapter. It then applies any "SearchText" extra as the search text. A
 * tap on a row, or on a row's click area tagged with its country, stores that country's rate list
 * in rates and opens IDDRateDialog with it.
 */
package com.app.vivopay.VasAndPlan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.vivo.Activity.SearchListActivity;
import com.app.vivopay.Data.IDDRate;
import com.app.vivopay.Data.IddCountry;
import com.app.vivopay.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;

/**
 * Searchable list of countries with IDD 1539 call rates, loaded from assets.
 * Tapping a country shows its rates in a dialog.
 */
public class IDD1539CallActivity extends SearchListActivity {
    public static final String PARAM_RATE = "Rate";
    /**
     * Created on the first getAdapter call and reused after that.
     */
    IDD1539CallAdapter idd1539CallAdapter = null;
    /**
     * A raw list of IddCountry, null until the first requestCountries.
     */
    ArrayList items;
    /**
     * The rate list of the last tapped country. showRates and selectCountry read it, so
     * requestRates must set it first.
     */
    ArrayList rates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.STR_IDD_1539_CALL_RATE);
        showIndexBar(false);
        setSearchHint(R.string.STR_ENTER_COUNTRY_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from assets on every resume, so the list and the search text are applied again
        // each time the screen comes back.
        requestCountries();
    }

    @Override
    public BaseStichyListHeadersAdapter getAdapter() {
        if(idd1539CallAdapter==null)
        {
            idd1539CallAdapter = new IDD1539CallAdapter(this, getItems());
            idd1539CallAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter tags each click area with its IddCountry in getView; an untagged
                    // view is ignored.
                    if (v.getTag() == null) return;
                    IddCountry iddCountry = (IddCountry) v.getTag();
                    // requestRates does not read the boolean.
                    requestRates(iddCountry, false);
                }
            });
        }

        return idd1539CallAdapter;
    }

    @Override
    public boolean filterBy(Object item, String filter) {
        if (item instanceof IddCountry) {
            IddCountry country = (IddCountry) item;
            // The name is lowercased but the filter is used as passed. The code is matched as
            // text, e.g. code 880 matches the filter "88".
            String name = country.getCountryName().toLowerCase();
            String code = country.getCountryCode()+ "";
            return (name.contains(filter) || code.contains(filter));
        }
        // Items that are not IddCountry never match.
        return false;
    }

    @Override
    public ArrayList getItems() {
        return items;
    }

    private void updateItems(ArrayList items) {
        this.items = items;
        // Keeps the field and the adapter's list the same.
        getAdapter().updateItems(items);
    }


    private void requestCountries() {
        String countries = getFromAssets("iddRate.json");
        Gson gson = new Gson();
        // The TypeToken keeps the element type so that Gson builds IddCountry objects.
        ArrayList<IddCountry> list = gson.fromJson(countries, new TypeToken<List<IddCountry>>() {}.getType());
        updateItems(list);
        // Set after updateItems so the search runs against the new list.
        if (getIntent().hasExtra("SearchText"))
            setSearchText(getIntent().getStringExtra("SearchText"));
    }


    /**
     * Returns the country and the first entry of rates as JSON extras with RESULT_OK, then
     * finishes; rates must hold at least one entry.
     */
    private void selectCountry(IddCountry iddCountry){
            Intent result = new Intent();
            Gson gson = new Gson();
            String jsonStrCountry = gson.toJson(iddCountry);
            result.putExtra("IDDCountry", jsonStrCountry);
            IDDRate iddRate = (IDDRate) rates.get(0);
            String jsonStr = gson.toJson(iddRate);
            result.putExtra("IDDRate", jsonStr);
            setResult(RESULT_OK, result);
            finish();
    }

    private void showRates(IddCountry iddCountry){
        new IDDRateDialog(this)
                .country(iddCountry)
                .iddRates(rates)
                .show();
    }


    /**
     * The rates come from the parsed country itself, with no further loading.
     */
    private void requestRates(IddCountry iddCountry, boolean search) {
        rates = iddCountry.getRate();
        showRates(iddCountry);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is mapped to a country through the adapter's getItem.
        IddCountry countryItem = (IddCountry) getAdapter().getItem(position);

        requestRates(countryItem,true);
    }


    //Assets
    public String getFromAssets(String fileName) {
        // Reads the whole asset line by line and joins the lines with no separators, which keeps
        // JSON parseable. Any exception is printed and null is returned.
        InputStreamReader is = null;
        String myJson = null;

        try {
            is = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader reader = new BufferedReader(is);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            myJson = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // Closing the reader also closes the asset stream it wraps.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return myJson;
    }




}
