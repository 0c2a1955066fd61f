/*
 * Receives WeChat's answer intent, lets the shared WeChat API turn it back into onResp, and
 * finishes at once without showing anything. Only a successful SendAuth answer passes its auth
 * code to the static callback. Cancels, errors, other answer types and requests from WeChat are
 * all dropped.
 */
package com.gfte.rtre.qsda13.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bralazo.crazy.up.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

// WeChat's callback screen: WeChat starts it with its answer.
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface Callback {
        void onCode(String code);
    }

    /**
     * A static field that this class never clears: it keeps whatever listener was set last, and
     * while it is null every answer is dropped.
     */
    public static Callback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish comes right after handleIntent, so the screen only relays the answer and never
        // stays on top.
        MyApplication.getWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && callback != null) {
            callback.onCode(((SendAuth.Resp) resp).code);
        }
    }
}
