/*
 * Runs a nine-page SIM card registration wizard in a ViewPager, whose pages are fragments built by
 * the inner adapter. It also holds the state those pages share: one SimOrderInfo collecting plan,
 * SIM, work number, pin and address, one Bundle per page, and a dorm-selection flag. Pages move
 * the user by calling gotoPage, which writes a back/forward flag into the target page's Bundle and
 * pushes that Bundle to the cached fragment before switching. The id type from the launching
 * Intent decides which fragment fills page 2. On destroy, a mobile number still marked reserved is
 * passed to Network for release.
 */
package com.app.vivopay.SIMCard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.app.vivo.BasicActivity;
import com.app.vivopay.Data.SimInfo;
import com.app.vivopay.Data.SimOrderInfo;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Network.Network;
import com.app.vivopay.R;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;

public class SimCardReg extends BasicActivity implements ViewPager.OnPageChangeListener {

    public static final String EXTRA_PARAM_PARENTAL_CONTROL = "parentalControl";
    public static final String EXTRA_PARAM_PARENTAL_CONTROL_PRICE = "parentalControlPrice";
    public static final String EXTRA_PARAM_FRONT_IMAGE = "frontImage";
    public static final String EXTRA_PARAM_BACK_IMAGE  = "backImage";
    private ViewPager pager;
    private NavigationAdapter mPagerAdapter;
    public static final String EXTRA_PARAM_BACK  = "back";
    public static final String EXTRA_PARAM_RET   = "ret";
    public static final String EXTRA_PARAM_TYPE  = "type";

    /**
     * Page indices in pager order. PAGE_STEP_SG and PAGE_STEP_WP1 both name slot 2, whose fragment
     * createItem picks from the id type, and PAGE_STEP3 (4) comes after PAGE_STEP_WP2 (3).
     */
    public static final int PAGE_STEP1  =  0;
    public static final int PAGE_STEP2  =  1;
    public static final int PAGE_STEP_SG  =  2;
    public static final int PAGE_STEP_WP1  =  2;
    public static final int PAGE_STEP_WP2  =  3;
    public static final int PAGE_STEP3  =  4;
    public static final int PAGE_STEP4  =  5;
    public static final int PAGE_STEP5  =  6;
    public static final int PAGE_STEP6  =  7;
    public static final int PAGE_STEP7  =  8;

    /**
     * Id type values read from the launching Intent under EXTRA_PARAM_TYPE; TYPE_EP is kept when
     * the extra is absent.
     */
    public static final int TYPE_DP = 2;
    public static final int TYPE_SP = 1;
    public static final int TYPE_EP = 0;

    private int IdType = TYPE_EP;
    private boolean isPlans = false;
    /**
     * Page count used for the Bundle array, the offscreen limit and getCount, so it must match the
     * cases handled in createItem.
     */
    public static int PAGE_MAX = 9;
    private boolean isNextButtonPressed = false;

    /**
     * Per-page argument Bundles indexed by page position, created lazily by getBundles.
     */
    private Bundle[] bundles = new Bundle[PAGE_MAX];
    private SimOrderInfo simOrderInfo = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_reg);
        setTitle(R.string.STR_SIMCARD_REGISTRATION);

        pager = findViewById(R.id.pager);
        // With a limit of eight, every other page stays alive once created, so fragments and the
        // input they hold survive moving back and forth between steps.
        pager.setOffscreenPageLimit(PAGE_MAX - 1);


        initView();
        // createItem reads IdType when it builds page 2, so that page reflects whatever value
        // IdType holds at that moment.
        Intent intent = getIntent();
        if (intent!= null && intent.hasExtra(EXTRA_PARAM_TYPE))
            IdType = intent.getIntExtra(EXTRA_PARAM_TYPE, TYPE_EP);

        simOrderInfo = new SimOrderInfo();
    }

    private void  initView() {
        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(0);
    }

    public int getIdType() {
        return IdType;
    }

    @Override
    public void onClickLeftButton(View v) {

        // Steps back one page, setting the back flag; for example, from page 4 it goes to page 3.
        // On page 0 the position becomes -1, so the activity finishes instead.
        int position = pager.getCurrentItem() - 1;
        if (position >= 0) {
            gotoPage(position, true);
        }
        else {
            finish();
        }
    }

    private  boolean  isDormSelected = false;

    /**
     * Lazily creates the page's Bundle so callers never get null; position must lie within 0 to
     * PAGE_MAX-1, because the array is indexed here without a range check.
     */
    public Bundle getBundles(int position) {
        if  (bundles[position] == null)
            bundles[position] = new Bundle();
        return bundles[position];
    }

    public void setBundles(int position, Bundle bundle) {
        // Out-of-range positions are ignored rather than stored.
        if (position < 0 || position > (PAGE_MAX-1)) return;
        bundles[position] =  bundle;
    }

    public void setDormSelected(boolean select) {
        isDormSelected = select;
    }

    public boolean isDormSelected() {
        return isDormSelected;
    }

    public void gotoPage(int position) {
        gotoPage(position, false);
    }

    /**
     * Callers must pass a position within the Bundle array, because the back flag is written
     * before the range check below.
     */
    public void gotoPage(int position, boolean back) {
        if (back)
            getBundles(position).putBoolean(EXTRA_PARAM_BACK, true);
        else
            getBundles(position).putBoolean(EXTRA_PARAM_BACK, false);
        if (position < mPagerAdapter.getCount() && position  >= 0) {
            // getItemAt returns null for a page the adapter hasn't created yet, so the Bundle is
            // pushed only to fragments that already exist.
            SimCardRegFragment frag = (SimCardRegFragment) mPagerAdapter.getItemAt(position);
            if (frag != null)
                frag.updateBundle(getBundles(position));
            pager.setCurrentItem(position);
            Log.i("SimCardReg", "gotoPage: " + position);
            // Both flags are static fields of the two step-3 fragments. When both are set, they
            // are cleared before the nested call to page 2, so that call does not trigger this
            // redirect again.
            if (SimCardReg3SGFragment.isSGCalled && SimCardReg3WP2Fragment.isUpdateBundleCalled) {
                SimCardReg3WP2Fragment.isUpdateBundleCalled = false;
                SimCardReg3SGFragment.isSGCalled = false;
                gotoPage(PAGE_STEP_SG);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stores the plan-selection flag, then has the adapter construct the fragment for position
     * returnIdNum.
     */
    public void setPlans(int returnIdNum, boolean isSelected) {
        isPlans = isSelected;
        mPagerAdapter.createItem(returnIdNum);
    }

    private class NavigationAdapter extends CacheFragmentStatePagerAdapter {

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        protected Fragment createItem(int position) {
            SimCardRegFragment f = null;
            switch(position) {
                case  PAGE_STEP1:
                    f = SimCardRegStep1.newInstance(null);
                    f.setLayout(R.layout.activity_sim_step1, position);
                    break;
                case PAGE_STEP2:
                    f = SimCardRegStep2.newInstance(null);
                    f.setLayout(R.layout.activity_sim_step2, position);
                    break;
                case PAGE_STEP4:
                    f = SimCardRegStep4.newInstance(null);
                    f.setLayout(R.layout.activity_sim_step4, position);
                    break;
                case PAGE_STEP5:
                    f = SimCardRegStep5.newInstance(null);
                    f.setLayout(R.layout.activity_sim_step5, position);
                    break;
                case PAGE_STEP6:
                    f = SimCardRegStep6.newInstance(null);
                    f.setLayout(R.layout.activity_sim_step6, position);
                    break;

                case PAGE_STEP7:
                    f = SimCardRegStep7.newInstance(null);
                    f.setLayout(R.layout.activity_sim_step7, position);
                    break;
                case PAGE_STEP_WP1:
                    if (getIdType() == TYPE_EP) {   // SG
                        f = SimCardReg3SGFragment.newInstance(null);
                        f.setLayout(R.layout.fragment_sim_card_reg3_sg, position);
                    }

                    else {
                        f = SimCardReg3WP1Fragment.newInstance(null);
                        f.setLayout(R.layout.fragment_sim_card_reg3_wp1, position);
                    }
                    break;

                case PAGE_STEP_WP2: {
                    f = SimCardReg3WP2Fragment.newInstance(null);
                    f.setLayout(R.layout.fragment_sim_card_reg3_wp2, position);
                    }
                    break;
                case PAGE_STEP3:
                    f = SimCardRegStep3.newInstance(null);
                    f.setLayout(R.layout.activity_sim_step3, position);
                    break;
                default:
                    break;
            }
            return f;

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
        }

        @Override
        public int getCount() {
            return PAGE_MAX;
        }
    }

    /**
     * Plan, SIM info and work fields all go to the single SimOrderInfo created in onCreate, so
     * none of these may be called before onCreate has run.
     */
    public void setSimPlanInfo(SimPlanInfo info) {
        simOrderInfo.setSimPlanInfo(info);
    }

    public SimPlanInfo getSimPlanInfo(){
        return simOrderInfo.getSimPlanInfo();
    }

    public void setSimInfo(SimInfo info) {
        simOrderInfo.setSimInfo(info);
    }

    public SimInfo getSimInfo(){
        return simOrderInfo.getSimInfo();
    }

    public SimOrderInfo  getSimOrder() {
        return simOrderInfo;
    }

    public void setWorkNo(String workNo) {
        simOrderInfo.setWorkNo(workNo);
    }

    public void setWorkPin(String workPin) {
        simOrderInfo.setWorkPin(workPin);
    }

    public void setWorkAddress(String address){
        simOrderInfo.setWorkAddress(address);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SimInfo simInfo = getSimInfo();
        // A number still marked reserved when the wizard is destroyed is handed to
        // requestReleaseMobileNumber.
        if (simInfo != null && simInfo.isReserve()) {
            Network.getInstance().requestReleaseMobileNumber(simInfo.getNumber());
        }

    }
}
