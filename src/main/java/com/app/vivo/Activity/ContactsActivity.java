/*
 * Lets the user pick a phone contact and returns it to the caller as JSON. Once contact access is
 * granted, it syncs the address book in the background with a loading indicator, then drops
 * numbers whose international prefix belongs to a country other than the one passed in the intent.
 * The base class calls back into getAdapter, getItems and filterBy to build the list and apply
 * keyword search, and a tap sends back the chosen row.
 */
package com.app.vivo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.vivopay.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import pp.library.Activity.OnAccessContactInterface;
import pp.library.Contact.Contact;
import pp.library.Contact.SynContact;
import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;

public class ContactsActivity extends SearchListActivity {

    private SynContact synContact;
    private ArrayList contacts;

    public static final String PARAM_CONTACT = "Contact";

    private String filterCountryCode;   // must with + sign

    // life circle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The search hint can only be set after super.onCreate, because that is where the search
        // bar is found.
        setTitle(R.string.STR_CONTACT);

        checkSynContact();

        setSearchHint(R.string.STR_ENTER_NAME);

        Intent intent = getIntent();
        if (intent != null) {
            filterCountryCode = intent.getStringExtra("CountryCode");
        }
    }

    private void checkSynContact() {
        // The callback posts its UI work through runOnUiThread, so it may run off the main thread.
        // It does nothing if access is refused, so the list stays empty.
        OnAccessContactInterface accessContactInterface = new OnAccessContactInterface() {
            @Override
            public void onAccess(boolean accessed) {
                if (!accessed) {
                   return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });

                synContact = SynContact.getSynContact(ContactsActivity.this);
                // Once the sync finishes, the loading indicator is hidden and the synced list
                // replaces the items on the UI thread.
                synContact.setOnListenSynContact(new SynContact.OnListenSynContact() {
                    @Override
                    public void finish() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();

                                updateItems(synContact.getNewFriendsList());
                            }
                        });
                    }
                });
                synContact.synContact();
            }
        };

        accessContacts(accessContactInterface);
    }

    /**
     * With no country code, or a null list, contacts are stored unfiltered. The result becomes the
     * source list that keyword search filters later.
     */
    private void updateItems(ArrayList c) {
        if (c != null && filterCountryCode != null) {
            ArrayList filtered = new ArrayList();
            // This builds the "00" form of the same prefix. For example, "+49" gives "0049", so
            // both international styles can be checked.
            String c00 = "00" + filterCountryCode.substring(1);

            for (Object o: c) {
                Contact cont = (Contact)o;
                String number = cont.getNumber();
                // skip international numbers of other countries
                if ((number.startsWith("+") && !number.startsWith(filterCountryCode)) ||
                    (number.startsWith("00") && !number.startsWith(c00))) {
                    continue;
                }

                filtered.add(o);
            }

            c = filtered;
        }

        contacts = c;
        contactAdapter.updateItems(contacts);
    }

    /**
     * A contact matches if the keyword appears in its name or sort letters, ignoring case, or
     * appears as-is in its number. Non-contact objects and null input never match.
     */
    @Override
    public boolean filterBy(Object object, String keyword) {
        if (keyword == null || object == null || (object instanceof Contact) == false) {
            return false;
        }

        keyword = keyword.toLowerCase();

        Contact cont = (Contact)object;
        {
            String name = cont.getName();
            if (name != null && name.toLowerCase().contains(keyword) == true) {
                return true;
            }
        }

        {
            String sortLetters = cont.getSortLetters();
            if (sortLetters != null && sortLetters.toLowerCase().contains(keyword) == true) {
                return true;
            }
        }

        {
            String number = cont.getNumber();
            if (number != null && number.contains(keyword) == true) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ArrayList getItems() {
        return contacts;
    }

    ContactAdapter contactAdapter;

    /**
     * Created lazily because super.onCreate calls this before this class's own onCreate body runs.
     * It starts with null data until updateItems fills it.
     */
    @Override
    public BaseStichyListHeadersAdapter getAdapter() {
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(this, null);
        }

        return contactAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseStichyListHeadersAdapter adapter = getAdapter();
        Contact c = (Contact)adapter.getItem(position);

        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTACT, new Gson().toJson(c));

        Intent intent = new Intent();
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }
}
