/*
 * Builds the list of report reasons from a string array resource and records user or group reports
 * as statistics events.
 */
package app.chat.data;

import io.reactivex.Observable;

import app.rx.RxUtils;
import app.stat.StatHelper;
import app.util.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatReasonBean;
import jalrotro.module.social.chat.bean.ChatReportBean;

public class ChatReportModel {
    /**
     * Each loadReportReasons run replaces this; it is null until the first run completes.
     */
    public ChatReportBean report;

    public Observable<ChatReportBean> loadReportReasons() {
        // Building waits until subscription, so each subscription rereads the resource and
        // replaces report.
        return RxUtils.createObservable(() -> buildReportReasons());
    }

    private ChatReportBean buildReportReasons() {
        this.report = new ChatReportBean();
        // The reasons keep the resource's order, with one ChatReasonBean per string.
        List<String> asList = Arrays.asList(AppState.getApplication().getResources().getStringArray(R.array.report_reason));
        List<ChatReasonBean> arrayList = new ArrayList<>();
        for (String str : asList) {
            ChatReasonBean chatReasonBean = new ChatReasonBean();
            chatReasonBean.reason = str;
            arrayList.add(chatReasonBean);
        }
        this.report.list = arrayList;
        return this.report;
    }

    public void reportUser(String id, String name, String reason) {
        HashMap<String, String> hashMap = new HashMap<>();
        // A null id is stored as the text "null" through String.valueOf.
        hashMap.put("id", String.valueOf(id));
        hashMap.put("user_name", name);
        hashMap.put("reason", reason);
        // Sends the user_report event with the keys id, user_name and reason. reportGroup differs
        // only in its event name and its group_name key.
        StatHelper.reportWithMap("user_report", hashMap);
    }

    public void reportGroup(String id, String name, String reason) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", String.valueOf(id));
        hashMap.put("group_name", name);
        hashMap.put("reason", reason);
        StatHelper.reportWithMap("group_report", hashMap);
    }
}
