/*
 * A searchable list of the current user's partners with a referral-code tip. On each resume it
 * loads the referral code and the partner list, and each network call is skipped once its data is
 * held. Partners are sorted by the first pinyin of their nickname, and search matches the
 * nickname, its pinyin, the mobile number or the company. Tapping an entry either returns its
 * mobile number to the caller (when started with "GetNumber") or opens its details, re-sorting on
 * return. Level-5 users get no register buttons.
 */
package com.app.vivopay.Partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.vivo.Activity.SearchListActivity;
import com.app.vivopay.Data.AppRepository;
import com.app.vivopay.Data.PartnerLite;
import com.app.vivopay.Data.PartnerRemark;
import com.app.vivopay.Data.UserReferral;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pp.library.CustomView.sortlistview.BaseStichyListHeadersAdapter;
import pp.library.CustomView.sortlistview.HanziToPinyin;
import pp.library.Networks.NormalCallback;

public class PartnersActivity extends SearchListActivity {
    /**
     * The request code for the details screen, matched in onActivityResult to decide whether to
     * re-sort.
     */
    private final int REQUEST_EDIT_PARTNER = 56;
    private ArrayList partners;
    PartnerAdapter partnerAdapter;
    private UserReferral userReferral;
    /**
     * When true, a tap returns the partner's number instead of opening details.
     */
    private boolean isGetANumber = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.STR_MY_PARTNERS);

        // Shows the tip with an empty code until the network value arrives.
        updateReferralCode(null);

        setRightButtonResource(R.mipmap.bicon_add);
        getRightButton().setVisibility(View.VISIBLE);
        showButton(getString(R.string.STR_REGISTER_A_PARTNER), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRightButton(null);
            }
        });

        setSearchHint(R.string.STR_SEARCH_HINT_FOR_PARTNER);

        isGetANumber = getIntent().getBooleanExtra("GetNumber", false);

        checkLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, but each returns cached data instead of re-requesting once it
        // has it.
        getReferralCode();
        requestPartners();
    }
    @Override
    public void onClickRightButton(View view) {
        Intent i = new Intent(this, PartnerRegisterActivity.class);
        startActivity(i);
    }

    @Override
    public BaseStichyListHeadersAdapter getAdapter() {
        if (partnerAdapter == null) {
            partnerAdapter = new PartnerAdapter(this, null);
        }
        return partnerAdapter;
    }

    private void checkLevel() {
        String userLevel = AppRepository.getUser().getLevel();
        // Users whose level starts with "5" cannot register partners, so both the header button
        // and the bottom button are removed.
        if (userLevel.startsWith("5")) {
            getRightButton().setVisibility(View.INVISIBLE);
            showButton(null, null);
        }
    }

    @Override
    public ArrayList getItems() {
        return partners;
    }

    /**
     * Sorts in place by first-pinyin key, with "#" keys placed after all others. For example, keys
     * "C", "#", "A" sort to "A", "C", "#". Collections.sort is stable, so partners sharing a key
     * keep their received order.
     */
    private void sortItems(ArrayList items) {
        if (items != null) {
            // 字母排序
            Collections.sort(items, new Comparator<PartnerLite>() {
                @Override
                public int compare(PartnerLite o1, PartnerLite o2) {
                    String o1Name = PartnerRemark.getNickName(o1);
                    String o2Name = PartnerRemark.getNickName(o2);

                    String o1First = HanziToPinyin.getFirstPinYin(o1Name);
                    String o2First = HanziToPinyin.getFirstPinYin(o2Name);
                    if (!o1First.equals("#") && o2First.equals("#")) {
                        return -1;
                    } else if (o1First.equals("#") && !o2First.equals("#")) {
                        return 1;
                    } else {
                        return o1First.compareTo(o2First);
                    }
                }
            });
        }
    }

    private void updateItems(ArrayList items) {
        sortItems(items);

        // Keeps the sorted list, so getItems and the early return in requestPartners see the
        // loaded data.
        this.partners = items;

        partnerAdapter.updateItems(partners);
    }

    @Override
    public boolean filterBy(Object obj, String filter) {
        // The filter is used as given, while nickname, pinyin and company are lowercased before
        // comparison and the mobile number is compared unchanged.
        if ((filter == null) || (obj == null)) {
            return false;
        }

        // Objects other than PartnerLite never match.
        if (obj instanceof PartnerLite) {
            PartnerLite partner = (PartnerLite) obj;
            String name = partner.getName();
            String nameRemark = PartnerRemark.getNickName(partner);
            if (nameRemark != null) {
                nameRemark = nameRemark.toLowerCase();
            }
            // 別稱:
            if ((nameRemark != null) && (nameRemark.contains(filter))) {
                return true;
            }

            // 別稱拼音
            String namePinyin = HanziToPinyin.getFirstPinYin(nameRemark);
            if ((namePinyin != null) && (namePinyin.toLowerCase().contains(filter))) {
                return true;
            }

            // phone:

            String phone = partner.getMobileNo();
            if ((phone != null) && (phone.contains(filter))) {
                return true;
            }

            // 公司:
            String company = partner.getCompany();
            if ((company != null) && (company.toLowerCase().contains(filter))) {
                return true;
            }
        }

        return false;
    }



    private void requestPartners() {
        // Once a non-empty list is loaded, later resumes skip the request; a null or empty result
        // is fetched again on the next resume.
        if (partners != null && partners.size() != 0) {
            return;
        }

        boolean hasRequest = Network.getInstance().requestPartnerLists(
                this,
                new NormalCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        hideLoading();
                        updateItems((ArrayList) object);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        hideLoading();
                        showToast(errorMessage);
                    }
                }
        );

        if (hasRequest) {
            showLoading();
        }
    }

    private void getReferralCode() {
        // A cached referral is reused. Errors are ignored, which leaves the tip with an empty
        // code.
        if (userReferral != null) {
            updateReferralCode(userReferral);
            return;
        }

        Network.getInstance().getReferralCode(this, new NormalCallback() {
            @Override
            public void onSuccess(Object object) {
                userReferral = (UserReferral) object;
                updateReferralCode(userReferral);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    private void updateReferralCode(UserReferral userReferral) {
        String referralCode = "";
        if (userReferral != null) {
            referralCode = userReferral.getReferralCode();
        }
        String referralCodeTips = String.format(getString(R.string.STR_YOUR_REFERRAL_CODE_FORMAT), referralCode);
        showTips(referralCodeTips);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PartnerLite partner = (PartnerLite) getAdapter().getItem(position);
        // In pick mode the partner's mobile is returned under "Number" with RESULT_OK and the
        // screen closes.
        if (isGetANumber) {
            Intent i = new Intent();
            i.putExtra("Number", partner.getMobileNo());
            setResult(RESULT_OK, i);
            finish();
        } else {
            Intent i = new Intent(this, PartnerDetailsActivity.class);
            // The partner is passed to the details screen as a JSON string under "PartnerLite".
            i.putExtra("PartnerLite", new Gson().toJson(partner));
            startActivityForResult(i, REQUEST_EDIT_PARTNER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the adapter's current items are re-sorted in place and redrawn, with no new
        // network request; other request codes go to the superclass.
        if (requestCode == REQUEST_EDIT_PARTNER) {
            if (resultCode == RESULT_OK) {
                sortItems(listAdapter.getItems());
                listAdapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
