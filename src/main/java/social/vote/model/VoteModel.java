/*
 * Sends the user's chosen vote options to the server. voteWithOptions joins the option ids into
 * one string and hands it, with the message id, to postVote. postVote adds the current role's
 * token and the device udid and returns the API call's Observable for the caller to subscribe to.
 */
package social.vote.model;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;
import social.login.LoginHelper;

import java.util.List;

import jalrotro.component.common.bean.VoteOptionBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class VoteModel {
    /**
     * Reads the role token and udid and creates the API client anew on each call, so each call
     * reflects the current role.
     */
    public static Observable<XiaomeiApiResult> postVote(String msgId, String choices) {
        String xyqToken = GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
        String udid = DeviceUtil2.getUdid(AppState.getApplication());
        HelperApi helperApi = RetrofitManager.create2(LoginHelper.getClient(true), HelperApi.class);
        return helperApi.voteMessageChoices(xyqToken, udid, msgId, choices);
    }

    /**
     * Joins ids in list order, with "|" only between them. For example, ids 3, 7 and 9 become
     * "3|7|9", and a single id 3 becomes "3".
     */
    public static Observable<XiaomeiApiResult> voteWithOptions(String msgId,
                                                               List<VoteOptionBean> options) {

        // 选项 id 以 "|" 拼接
        StringBuilder choices = new StringBuilder();
        int size = options.size();
        for (int i = 0; i < size; i++) {
            choices.append(options.get(i).id);
            if (i != size - 1) {
                choices.append("|");
            }
        }
        // Removes leading and trailing whitespace from the joined string before it is logged and
        // sent.
        choices = new StringBuilder(choices.toString().trim());
        AppLog.logDebugScoped("VoteModel", "msgId = " + msgId);
        AppLog.logDebugScoped("VoteModel", "choices = " + choices);
        return postVote(msgId, choices.toString());
    }

}
