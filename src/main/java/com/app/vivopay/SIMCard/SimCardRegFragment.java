/*
 * Base fragment for the SIM registration pages. It holds a layout id and page index set before
 * inflation, and forwards navigation, shared registration data, loading spinners and toasts to the
 * host SimCardReg activity. Every helper casts getActivity() to SimCardReg, so subclasses must be
 * hosted by that activity and attached whenever a helper is called.
 */
package com.app.vivopay.SIMCard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.vivopay.Data.SimInfo;
import com.app.vivopay.Data.SimOrderInfo;
import com.app.vivopay.Data.SimPlanInfo;

public class SimCardRegFragment extends Fragment {

    /**
     * Both values are set by setLayout. layoutId is inflated in onCreateView, and pageIndex
     * selects which activity bundle the no-argument getBundle returns.
     */
    private int layoutId;
    private int pageIndex;

    /**
     * Must be called before the view is created, because onCreateView inflates whatever layoutId
     * holds at that moment.
     */
    public void setLayout(int layoutId, int pageIndex) {
        this.layoutId = layoutId;
        this.pageIndex = pageIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container,false);
    }

    /**
     * Reads another page's bundle by explicit index. The no-argument overload below uses this
     * fragment's own pageIndex.
     */
    public Bundle getBundle(int pageIndex) {
        SimCardReg activity = (SimCardReg) getActivity();
        return activity.getBundles(pageIndex);
    }

    public Bundle getBundle(){
        SimCardReg activity = (SimCardReg) getActivity();
        return activity.getBundles(pageIndex);
    }

    public int getIdType(){
        return ((SimCardReg)getActivity()).getIdType();
    }

    public void setDormSelected(boolean isDormSelected){
        ((SimCardReg)getActivity()).setDormSelected(isDormSelected);
    }

    public boolean isDormSelected(){
        return ((SimCardReg)getActivity()).isDormSelected();
    }
    public void gotoPage(int index) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.gotoPage(index);
    }
    public void gotoPage(int index,boolean isBack) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.gotoPage(index,isBack);
    }
    public void setBack() {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.onClickLeftButton(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * By default this replaces the fragment's arguments with the given bundle. Subclasses such as
     * the work-address page override it to refresh their views instead.
     */
    public void updateBundle(Bundle bundle) {
        setArguments(bundle);
    }

    public void showLoading() {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.showLoading();
    }

    public void hidLoading() {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.hideLoading();

    }

    public void showToast(int resourceId) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.showToast(resourceId);

    }

    public void showToast(String msg) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.showToast(msg);

    }

    public void setSimPlanInfo(SimPlanInfo info) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.setSimPlanInfo(info);
    }

    public SimPlanInfo getSimPlanInfo() {
        SimCardReg activity = (SimCardReg) getActivity();
        return activity.getSimPlanInfo();
    }
    public void setSimInfo(SimInfo info) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.setSimInfo(info);
    }
    public SimInfo getSimInfo() {
        SimCardReg activity = (SimCardReg) getActivity();
        return activity.getSimInfo();
    }

    public void setWorkPin(String pin) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.setWorkPin(pin);
    }

    public void setWorkAddress(String address) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.setWorkAddress(address);
    }
    public void setWorkNo(String fin) {
        SimCardReg activity = (SimCardReg) getActivity();
        activity.setWorkNo(fin);
    }

    public SimOrderInfo getSimOrder() {
        SimCardReg activity = (SimCardReg) getActivity();
        return activity.getSimOrder();
    }

    /**
     * Returns 0 for null or empty text, and also for text that Float.parseFloat rejects. For
     * example, "3.5" gives 3.5f, while "abc" prints a stack trace and gives 0.
     */
    public static float strToFloat(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        float f = 0;
        try {
            f = Float.parseFloat(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }


}
