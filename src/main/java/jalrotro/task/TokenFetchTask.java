/*
 * Fetches an encrypted que_token from the server in the background and hands it to TokenCallback
 * on the main thread. doInBackground builds a JSON request from the valid account, pid and stored
 * mobile number, then encrypts it with RC4 keyed by the session id. It Base64- and URL-encodes the
 * result and sends it as a GET to the stored csatoken URL. onPostExecute decrypts the reply with
 * the same session id, so that id must not change between the two steps.
 */
package jalrotro.task;

import android.content.Context;
import android.os.AsyncTask;

import app.chat.util.AccountUtil;
import app.net.util.HttpHelper;
import app.storage.KvStore;
import app.util.AppState;
import app.util2.Base64Util;
import app.util2.RC4Utils;
import app.util2.UrlUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/*
  获取que_token < 已经加密
 */
public class TokenFetchTask extends AsyncTask< Void, Void, String> {
    public String pid = "";
    public WeakReference<Context> contextRef;
    public TokenCallback callback;

    public interface TokenCallback {
        void onTokenReceived(String queToken);
    }

    public TokenFetchTask(Context context, String pid, TokenCallback callback) {
        this.pid = pid;
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void... voids) {
        String account = AccountUtil.getValidAccount();


        String phoneNumber = KvStore.getString("user_mobile", "");
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so when getValidAccount finds
            // nothing the request has no account field.
            jsonObject.put("account", account);

            jsonObject.put("pid", pid);
            jsonObject.put("logintype", 2);
            jsonObject.put("phonenumber", phoneNumber);
            // The stored mobile number fills both phonenumber and game_uid; when it is unset, both
            // are empty strings.
            jsonObject.put("game_uid", phoneNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        byte [] bs = RC4Utils.encrypt(jsonObject.toString().getBytes(),
                AppState.getSessionId());

        String json1 = Base64Util.encode(bs);
        String json1s = UrlUtils.encode(json1);
        String sid = KvStore.getString("sid", "");
        sid =  UrlUtils.encode(sid);
        String csa = KvStore.getString("csatoken", "");
        if(csa!=null ){
            // The final URL takes the form <csatoken>?data=<encoded>&sid=<encoded>. Because "?" is
            // appended, csatoken must not already carry a query string.
            csa = csa + "?data=" + json1s+"&sid=" + sid;
        }


        String get = HttpHelper.get(  csa);

        return get;
    }





    @Override
    public void onPostExecute(String result) {
        // The callback fires only when the decrypted reply parses and its status is true. A null
        // response, a decrypt or parse failure, or status false all leave it uncalled.
        if (result != null) {
            try {
               result =  RC4Utils.decryptString(result, AppState.getSessionId());
                JSONObject jsonObject = new JSONObject(result);
                boolean status = jsonObject.optBoolean("status");
                String que_token = jsonObject.optString("que_token");
                if (status) {
                    //获取到了token
                    if (callback != null) {
                        callback.onTokenReceived(que_token);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onPostExecute(result);

    }
}
