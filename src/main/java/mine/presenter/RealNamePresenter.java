/*
 * Tracks a user's real-name verification. submitRealName remembers the name it sends, and
 * checkPerson later reuses that remembered name. checkVerified refreshes the realNameVerified flag
 * from the server in the background. Call submitRealName before checkPerson, or the name passed on
 * is null.
 */
package mine.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.logging.AppLog;
import app.rx.RxUtils;
import mine.service.RealNameService;

import org.json.JSONObject;

public class RealNamePresenter {
    public String realName;
    public boolean realNameVerified;
    /**
     * Returns the last known result, which stays false until a checkVerified reply has arrived.
     */
    public boolean isVerified() {
        return realNameVerified;
    }

    public Observable<String> submitRealName(String nickName, String idNum) {
        realName = nickName;
        return RealNameService.submitRealName(nickName,idNum);
    }

    /**
     * The subscription is not kept, so the flag updates whenever the reply arrives on the main
     * thread. Errors are only logged and leave the flag as it was.
     */
    public void checkVerified() {
        Observable<String> observable = RealNameService.checkRealName();
        observable
                .subscribeOn(RxUtils.getWorkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        string -> parseVerified(string),
                        throwable -> AppLog.logErrorTrace("Authentication-Presenter", throwable)
                );
    }

    private void parseVerified(String string) {
        AppLog.logDebugScoped("Authentication-Presenter", "hasRealName = " + string);
        try {
            JSONObject jsonObject = new JSONObject(string);
            int code = jsonObject.optInt("code");
            // Any code other than 200 sets the flag false. A reply that is not JSON throws before
            // this line and leaves the flag unchanged.
            realNameVerified = (code == 200);
        } catch (Exception em) {
        }
    }

    public Observable<String> checkPerson(String token, String params) {
        AppLog.logDebugScoped("Authentication-Presenter", "checkPerson,name = " + realName);
        AppLog.logDebugScoped("Authentication-Presenter", "checkPerson,token = " + (token == null || token.isEmpty() ? "empty" : "***"));
        AppLog.logDebugScoped("Authentication-Presenter", "checkPerson,params = " + params);
        return RealNameService.checkPerson(token, realName, params);
    }
}
