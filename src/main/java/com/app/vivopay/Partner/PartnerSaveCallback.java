/*
 * Handles the server reply to saving a partner's name and remark for PartnerDetailsEditActivity.
 * On success it copies both values into the activity's partner, returns that partner as JSON with
 * RESULT_OK and closes the screen. On error it shows the message and leaves the screen open, so
 * the user can try again.
 */
package com.app.vivopay.Partner;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import pp.library.Networks.NormalCallback;

class PartnerSaveCallback implements NormalCallback {
    final PartnerDetailsEditActivity activity;
    final String name;
    final String remark;

    PartnerSaveCallback(PartnerDetailsEditActivity activity, String name, String remark) {
        this.activity = activity;
        this.name = name;
        this.remark = remark;
    }

    @Override
    public void onSuccess(Object object) {
        activity.hideLoading();

        activity.partner.setName(name);
        activity.partner.setRemark(remark);

        Intent data = new Intent();
        data.putExtra("Partner", new Gson().toJson(activity.partner));
        activity.setResult(Activity.RESULT_OK, data);

        activity.finish();
    }

    @Override
    public void onError(String code, String error) {
        activity.hideLoading();
        activity.showToast(error);
    }
}
