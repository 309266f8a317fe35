/*
 * Lists the user's SIM referral partners for the distributor screen, which opens it for a result.
 * The list is fetched on resume while it is still empty, sorted by the pinyin initial of each
 * nickname, and handed to the adapter. The SearchListActivity hooks supply that adapter, the items
 * and the keyword filter. Tapping an item returns its number, name and company, then closes the
 * screen.
 */
package com.app.vivopay.Seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.vivo.Activity.SearchListActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.PartnerLite;
import com.app.vivopay.Data.PartnerRemark;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Partner.PartnerAdapter;
import com.app.vivopay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;
import pp.library.CustomView.sortlistview.HanziToPinyin;
import pp.library.Networks.NormalCallback;

public class PartnersForResellerActivity extends SearchListActivity {
    PartnerAdapter partnerAdapter;
    /**
     * Holds PartnerLite items and stays null until the first successful fetch.
     */
    private ArrayList partners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.STR_MY_PARTNERS);
        setSearchHint(R.string.STR_SEARCH_HINT_FOR_PARTNER);

        // A user level starting with "5" hides the right button and calls showButton with nulls.
        checkLevel();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, but requestPartners returns early once the list is non-empty.
        // A new fetch therefore happens only after a failed or empty result.
        requestPartners();
    }

    @Override
    public BaseStichyListHeadersAdapter getAdapter() {
        // Built lazily with no items. updateItems uses the field directly, so the adapter is
        // expected to have been created here first.
        if (partnerAdapter == null)
            partnerAdapter = new PartnerAdapter(this, null);

        return partnerAdapter;
    }

    private void checkLevel() {
        String level = AppRepository.getUser().getLevel();
        if (level.startsWith("5")) {
            getRightButton().setVisibility(View.INVISIBLE);
            showButton(null, null);
        }
    }

    @Override
    public ArrayList getItems() {
        return partners;
    }

    private void sortItems(ArrayList array) {
        if (array == null)
            return;
        // Names whose initial is "#" go after all others, and the rest are ordered by initial
        // alone. For example, initials B, #, A sort to A, B, #. Collections.sort is stable, so
        // names sharing an initial keep their server order.
        Collections.sort(array, new Comparator<PartnerLite>() {
            @Override
            public int compare(PartnerLite o1, PartnerLite o2) {
                String s1 = PartnerRemark.getNickName(o1);
                String s2 = PartnerRemark.getNickName(o2);

                String p1 = HanziToPinyin.getFirstPinYin(s1);
                String p2 = HanziToPinyin.getFirstPinYin(s2);

                if (!p1.equals("#") && p2.equals("#"))
                    return -1;
                else if (p1.equals("#") && !p2.equals("#"))
                    return 1;

                return p1.compareTo(p2);
            }
        });
    }
    private void updateItems(ArrayList array) {
        sortItems(array);
        // The sorted list is stored before the adapter gets it, so getItems and the adapter share
        // one list.
        partners = array;
        partnerAdapter.updateItems(partners);
    }

    @Override
    public boolean filterBy(Object o, String keyword) {
        // Nickname, pinyin and company are lowercased before the contains test, but the keyword is
        // used as passed, so only a lowercase keyword matches regardless of case. The checks run
        // in order (nickname, pinyin, mobile number, company), and the first hit wins. Objects
        // other than PartnerLite never match.
        if (keyword == null || o == null)
            return false;

        if (o instanceof PartnerLite) {
            PartnerLite partnerLite = (PartnerLite) o;
            String nick = PartnerRemark.getNickName(partnerLite);
            if (nick != null)
                nick = nick.toLowerCase();

            if (nick!=null && nick.contains(keyword))
                return true;

            String pinyin = HanziToPinyin.getFirstPinYin(nick);
            if (pinyin!=null) {
                pinyin = pinyin.toLowerCase();

                if (pinyin.contains(keyword))
                    return true;
            }

            String mobileNo = partnerLite.getMobileNo();
            // The mobile number is compared as stored, without changing case.
            if (mobileNo != null && mobileNo.contains(keyword))
                return true;

            String company = partnerLite.getCompany();
            if (company != null && company.toLowerCase().contains(keyword))
                return true;
        }

        return false;
    }

    private void requestPartners() {
        if (partners != null && partners.size() != 0)
            return;

        boolean running = Network.getInstance().requestSIMReferralPartnerList(this, new NormalCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                updateItems((ArrayList)result);
            }

            @Override
            public void onError(String errorCode, String msg) {
                hideLoading();
                showToast(msg);
            }
        });
        if (running)
            showLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter at the tapped position. The extra keys must match those
        // that DistributorActivity reads.
        PartnerLite partner = (PartnerLite)getAdapter().getItem(position);
        Intent intent = new Intent();
        intent.putExtra("partnerNumber", partner.getMobileNo());
        intent.putExtra("partnerName", partner.getName());
        intent.putExtra("companyName", partner.getCompany());

        setResult(RESULT_OK, intent);
        finish();
    }
}
