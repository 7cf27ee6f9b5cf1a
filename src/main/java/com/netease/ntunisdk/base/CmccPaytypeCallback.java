/*
 * Stores the CMCC pay type on an SdkBase from a JSON reply string and keeps a copy in
 * SharedPreferences. A reply whose "code" is "S_OK" supplies the new value in "data", which is
 * then saved under "CMCC_PAYTYPE". An empty reply or any other code reloads the saved value
 * instead.
 */
package com.netease.ntunisdk.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.ntunisdk.base.utils.WgetDoneCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CmccPaytypeCallback implements WgetDoneCallback {
    final SdkBase base;
    private final SharedPreferences mySharedPreferences;

    CmccPaytypeCallback(SdkBase base, SharedPreferences mySharedPreferences) {
        this.base = base;

        this.mySharedPreferences = mySharedPreferences;
    }

    @Override
    public void ProcessResult(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // A missing "code" or "data" key throws JSONException, so the pay type is left as
                // it was and the debug log below is skipped.
                String code = jsonObject.getString("code");
                if ("S_OK".equals(code)) {
                    this.base.setCmccPaytype(jsonObject.getString("data"));
                    SharedPreferences.Editor es = mySharedPreferences.edit();
                    // Written back through the getter after the setter, so the stored string is
                    // whatever the base holds once set.
                    es.putString("CMCC_PAYTYPE", this.base.getCmccPaytype());
                    es.commit();
                } else {
                    // With nothing saved yet, the base's current value is passed as the default,
                    // so the pay type stays unchanged.
                    this.base.setCmccPaytype(this.mySharedPreferences.getString("CMCC_PAYTYPE", this.base.getCmccPaytype()));
                }
            } else {
                this.base.setCmccPaytype(this.mySharedPreferences.getString("CMCC_PAYTYPE", this.base.getCmccPaytype()));
            }
            UniSdkUtils.d("UniSDK Base", "cmcc_paytype:" + this.base.getCmccPaytype());
        } catch (JSONException e) {
            e.printStackTrace();
            UniSdkUtils.e("UniSDK Base", "queryCmccPaytype parse json error");
        }
    }

}
