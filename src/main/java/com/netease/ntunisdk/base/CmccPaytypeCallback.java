package com.netease.ntunisdk.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.ntunisdk.base.utils.WgetDoneCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CmccPaytypeCallback implements WgetDoneCallback {
    final ShowFaqsTask owner;
    private final SharedPreferences mySharedPreferences;

    CmccPaytypeCallback(ShowFaqsTask owner, SharedPreferences mySharedPreferences) {
        this.owner = owner;

        this.mySharedPreferences = mySharedPreferences;
    }

    @Override
    public void ProcessResult(String result) {
        try {
            // Empty replies and non-S_OK codes both fall back to the last saved paytype, or keep
            // the current one if none was saved.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing code or data field, or malformed JSON, throws and is only logged, so
                // the paytype is left unchanged.
                String code = jsonObject.getString("code");
                if ("S_OK".equals(code)) {
                    SdkBase.access$23(this.owner.base, jsonObject.getString("data"));
                    SharedPreferences.Editor es = mySharedPreferences.edit();
                    // Persisted only on S_OK, so a later failed or empty reply restores this
                    // value.
                    es.putString("CMCC_PAYTYPE", SdkBase.access$6(this.owner.base));
                    es.commit();
                } else {
                    SdkBase.access$23(this.owner.base, this.mySharedPreferences.getString("CMCC_PAYTYPE", SdkBase.access$6(this.owner.base)));
                }
            } else {
                SdkBase.access$23(this.owner.base, this.mySharedPreferences.getString("CMCC_PAYTYPE", SdkBase.access$6(this.owner.base)));
            }
            UniSdkUtils.d("UniSDK Base", "cmcc_paytype:" + SdkBase.access$6(this.owner.base));
        } catch (JSONException e) {
            e.printStackTrace();
            UniSdkUtils.e("UniSDK Base", "queryCmccPaytype parse json error");
        }
    }

}
