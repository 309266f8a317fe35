/*
 * Final step of the SIM registration: it shows the chosen plan, phone number, SIM card and
 * optional parental control with their fees and a total, then submits the order. updateBundle
 * fills the rows from the shared order and from the bundle values left by steps 5 and 6, and keeps
 * the parental control choice in isControl for sumbitOrder. A touch on the edit icon of the plan
 * or phone row jumps back to step 3 or step 4. A successful submission opens the summary screen
 * and ends this activity, while a failure shows a dialog.
 */
package com.app.vivopay.SIMCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.vivopay.Data.SimInfo;
import com.app.vivopay.Data.SimOrderInfo;
import com.app.vivopay.Data.SimPlanInfo;
import com.app.vivopay.Data.SimSummaryInfo;
import com.app.vivopay.Main.MainActivity;
import com.app.vivopay.Network.Network;
import com.app.vivopay.Network.ResponseTranslate;
import com.app.vivopay.R;

import java.text.DecimalFormat;

import pp.library.Dialog.PPDialog;
import pp.library.Dialog.PPDialogManager;
import pp.library.Networks.NormalCallback;

public class SimCardRegStep7 extends SimCardRegFragment implements View.OnTouchListener {
    private TextView tvPlan, tvPlanDescript, tvPlanFee, tvPlanState;
    private TextView tvPhone, tvPhoneDescript, tvPhoneFee, tvPhoneState;
    private TextView tvSimCard, tvSimCardDescript, tvSimCardFee, tvSimCardState;
    private TextView tvParental, tvParentalFee;
    private LinearLayout llParental, llParentalLine;
    private TextView tvTotalFee;
    /**
     * Parental control choice from the last updateBundle, sent along with the order.
     */
    private boolean isControl;
    /**
     * Always two decimals: 7.5 prints as 7.50 and 43 as 43.00.
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.00");

    public static SimCardRegStep7 newInstance(Bundle arg) {
        SimCardRegStep7 fragment = new SimCardRegStep7();
        fragment.setArguments(arg);
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View root = super.onCreateView(inflater, container, saveInstanceState);
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void updateBundle(Bundle data) {
        super.updateBundle(data);

        SimOrderInfo orderInfo = getSimOrder();
        SimPlanInfo planInfo = orderInfo.getSimPlanInfo();
        SimInfo simInfo = orderInfo.getSimInfo();
        // Sum of the plan, phone and parental fees; the SIM card row is shown as S$0.00 and adds
        // nothing.
        float total = 0.0f;
        if(planInfo != null){
            tvPlan.setText(planInfo.getName());
            tvPlan.setOnTouchListener(this);
            tvPlanDescript.setText(planInfo.getDescribe());
            tvPlanFee.setText("S$" + decimalFormat.format(strToFloat(planInfo.getPrice())));
            tvPlanState.setText("Per Month");
            // Prices arrive as strings; one that fails to parse adds 0 to the total instead of
            // stopping the step.
            total += strTofloat(planInfo.getPrice());
        }

        if(simInfo != null){
            tvPhone.setText(R.string.STR_PHONE_NUMBER);
            tvPhone.setOnTouchListener(this);

            tvPhoneFee.setText("S$" + decimalFormat.format(strToFloat(simInfo.getPrice())));

            StringBuilder sb = new StringBuilder();
            sb.append(simInfo.getNumber());
            sb.append(" (");
            // Type 0 gets the STR_NORMAL label, any other type STR_GOLDENR.
            if(simInfo.getType() == 0)
                sb.append(getString(R.string.STR_NORMAL));
            else
                sb.append(getString(R.string.STR_GOLDENR));
            // The carriage return and newline put the purchase label on its own second line.
            sb.append(")\r\n");
            sb.append(getString(R.string.STR_PURCHASE));

            tvPhoneDescript.setText(sb.toString());
            tvPhoneState.setText(R.string.STR_ONE_TIME_CHARGE);
            tvPhoneState.setVisibility(View.VISIBLE);

            tvSimCard.setText(R.string.STR_SIM_CARD);
            tvSimCardDescript.setText(simInfo.getCardBarcode());
            tvSimCardFee.setText("S$0.00");
            tvSimCardState.setText(R.string.STR_ONE_TIME_CHARGE);
            tvSimCardState.setVisibility(View.VISIBLE);
            total += strTofloat(simInfo.getPrice());
        }

        boolean isShow = false;
        // A missing key falls back to no parental control, and a missing price to a fee of 0.
        if(data.containsKey("parentalControl")) {
            isShow = data.getBoolean("parentalControl");
        }

        isControl = isShow;

        if(isShow){
            llParental.setVisibility(View.VISIBLE);
            float price = 0;
            if(data.containsKey("parentalControlPrice")) {
                price = data.getFloat("parentalControlPrice");
            }
            tvParentalFee.setText("S$" + decimalFormat.format(price));

            llParentalLine.setVisibility(View.VISIBLE);
            // Example: plan 28.00, number 10.00 and parental 5.00 give a total of S$43.00.
            total += price;
        }else{
            llParental.setVisibility(View.GONE);
            llParentalLine.setVisibility(View.GONE);
        }

        tvTotalFee.setText("S$" + decimalFormat.format(total));
    }

    private void initView(View root){
        // planView
        LinearLayout llPlan = root.findViewById(R.id.llDescript);
        // The plan, phone, SIM card and parental rows share the same child ids, so each view is
        // looked up inside its own container.
        tvPlan = llPlan.findViewById(R.id.tvTitle);
        // The tag marks the plan row: onTouch sends a tagged view to step 3 and the untagged phone
        // row to step 4.
        tvPlan.setTag("plan");
        tvPlanDescript = llPlan.findViewById(R.id.tvDescryption);
        tvPlanFee = llPlan.findViewById(R.id.tvAmount);
        tvPlanState = llPlan.findViewById(R.id.tvState);

        //phone view
        LinearLayout llPhone = root.findViewById(R.id.llPhoneNumber);
        tvPhone = llPhone.findViewById(R.id.tvTitle);
        tvPhoneDescript = llPhone.findViewById(R.id.tvDescryption);
        tvPhoneFee = llPhone.findViewById(R.id.tvAmount);
        tvPhoneState = llPhone.findViewById(R.id.tvState);

        LinearLayout llSimCard = root.findViewById(R.id.llSimCard);
        tvSimCard = llSimCard.findViewById(R.id.tvTitle);
        // Removes the edit icon on the SIM card row, which gets no touch listener.
        tvSimCard.setCompoundDrawables(null, null, null, null);
        tvSimCardDescript = llSimCard.findViewById(R.id.tvDescryption);
        tvSimCardFee = llSimCard.findViewById(R.id.tvAmount);
        tvSimCardState = llSimCard.findViewById(R.id.tvState);

        tvTotalFee = root.findViewById(R.id.tvTotal);
        llParental = root.findViewById(R.id.llParental);
        llParentalLine = root.findViewById(R.id.llParentalLine);
        tvParental = llParental.findViewById(R.id.tvTitle);
        tvParental.setText(R.string.STR_PARENTAL_CONTROL);
        tvParental.setCompoundDrawables(null, null, null, null);
        tvParentalFee = llParental.findViewById(R.id.tvAmount);
        TextView tvDescript = llParental.findViewById(R.id.tvDescryption);
        tvDescript.setVisibility(View.GONE);
        TextView tvState = llParental.findViewById(R.id.tvState);
        tvState.setVisibility(View.GONE);
        // Hidden until updateBundle finds that parental control was chosen.
        llParental.setVisibility(View.GONE);

        Button btnConfirm = root.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sumbitOrder();
            }
        });
    }

    private float strTofloat(String s){

        // Returns 0 for any string that fails to parse, including null, because parseFloat throws
        // on it and the exception is caught.
        float f = 0;
        try{
            f =  Float.parseFloat(s);
        }catch (Exception e){
            e.printStackTrace();
        }

        return f;
    }

    private void showError(String id, String message) {
        String title = "";
        String content = "";
        // Code 1002 gets the low credit texts; any other code goes through ResponseTranslate.
        if(id.equals("1002")) {
            title = getString(R.string.STR_LOW_VB_CREDIT);
            content = getString(R.string.STR_LOW_VB_CREDIT_TEXT);
        } else {
            title = getString(R.string.STR_FAILED);
            content = ResponseTranslate.translate(id, message);
        }

        PPDialog dlg = ((SimCardReg)getActivity()).getConfirm(title,
                content,
                new PPDialogManager.OnConfirmListener() {
            @Override
            protected boolean onConfirm() {
                // Try again only closes the dialog, so the user can press confirm again.
                return true;
            }

            @Override
            protected boolean onCancel() {
                // Home opens the main screen.
                startActivity(new Intent(getActivity(), MainActivity.class));
                return true;
            }
        });
        dlg.button(R.string.STR_TRY_AGAIN, R.string.STR_HOME);
        ((SimCardReg)getActivity()).addErrorCode(dlg, id);
        dlg.titleType(PPDialog.PPDIALOG_TITLE_TYPE.PPDIALOG_TITLE_TYPE_UNSUCC);
        Button btnOk = dlg.getBtnOk();
        if(btnOk != null)
            SimCardRegStep3Adapter.setBgColor(btnOk, R.color.colorTry);
        dlg.show();
    }

    public void sumbitOrder() {
        // isControl goes with the order to say whether parental control was chosen; loading is
        // shown only if the request started.
        boolean bStart = Network.getInstance().sumbitOrder(getSimOrder(), isControl, new NormalCallback() {
            @Override
            public void onSuccess(Object retObj) {
                hidLoading();

                SimSummaryInfo summary = null;
                // Only a SimSummaryInfo result leads on; any other reply leaves the user on this
                // page with loading hidden.
                if(retObj != null && retObj instanceof SimSummaryInfo) {
                    Intent intent = new Intent(getContext(), RegSummaryActivity.class);
                    summary = (SimSummaryInfo)retObj;
                    intent.putExtra("summary", summary);
                    // The summary screen receives the server's summary and the ID type.
                    intent.putExtra("type", getIdType());
                    startActivity(intent);
                    // The number is registered now, no longer only reserved, so SimCardReg's
                    // onDestroy must not release it.
                    getSimInfo().setReserve(false);
                    getActivity().finish();
                }else
                    return;
            }

            @Override
            public void onError(String errId, String errMessage) {
                hidLoading();
                showError(errId, errMessage);
            }
        });

        if(bStart)
            showLoading();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event is consumed so that the up event arrives, but only the up event is acted on.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;

        // only react to touches on the trailing edit icon
        boolean bInDrawableBound = event.getX() > view.getWidth() - view.getPaddingRight()
                - getResources().getDimensionPixelSize(R.dimen.reg_edit_icon_size)
                && event.getX() < view.getWidth() - view.getPaddingRight();
        // Example: a width of 300, right padding of 20 and icon size of 40 accept x between 240
        // and 280, both ends excluded.
        if(bInDrawableBound){
            if(view.getTag() == null)
                gotoPage(SimCardReg.PAGE_STEP4);
            else
                gotoPage(SimCardReg.PAGE_STEP3);
        }

        return true;
    }
}
