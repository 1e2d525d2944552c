/*
 * Decides from a JSON config whether to zip the app's log directory and upload it, then posts the
 * resulting upload path to the log report URL. reportIfNeeded stores the config in shared
 * preferences and checks, in order: need_upload, a network, force_upload, Wi-Fi, or a zip no
 * larger than 5 MiB. retryPending replays the stored config. The static uploading flag turns away
 * new attempts from the start of upload until one of its callbacks finishes. A successful report
 * clears the stored config, so later retries stop.
 */
package com.kwai.sdk.combus.logging;

import android.text.TextUtils;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.util.FileUploadUtil;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.NetworkUtils2;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ZipUtils;
import com.kwai.sdk.subbus.account.AccountManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LogReporter2 {
    /**
     * Set at the start of upload and cleared in both callbacks; volatile so that checks on other
     * threads see the change.
     */
    private static volatile boolean uploading=false;

    private static void upload(){
        uploading = true;
        uploadFile(new FileUploadUtil.UploadCallback() {
            @Override
            public void onComplete(String uploadDomain,String uploadPath) {
                Logger2.info("LogReportHelper", " log upload success "+uploadDomain+uploadPath);
                //上报日志
                try{
                    JSONObject body = new JSONObject();
                    body.put("log_file_path",uploadPath);
                    // Only the remote path, not the domain, is sent in the report body, under
                    // log_file_path.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
                    Request.Builder requestBuilder = KwaiHttp.getDefaultRequestBuild()
                            .url(UrlConfig.getLogReportUrl())
                            .post(requestBody);
                    // execute() blocks the thread running this callback until the server answers.
                    Response  response = KwaiHttp.ins().getOkHttpClient().newCall(requestBuilder.build()).execute();
                    if (response != null && response.isSuccessful()) {
                        String data = response.body().string();
                        Logger2.info("LogReportHelper", " report  log domain success  "+data);
                        // Only a reply with result equal to 1 clears the stored config; any other
                        // reply leaves it for retryPending.
                        if(!TextUtils.isEmpty(data)&&new JSONObject(data).optInt("result")==1){
                            SpUtils.saveString(GlobalData2.getContext(),"all_config_channel","pref_key_log_report","");
                        }
                    } else if (response != null ){
                        response.close();
                        Logger2.error("LogReportHelper", "上报日志失败:" + response.code() + "  " + response.message());
                    }
                }catch (Exception e){
                    Logger2.error("LogReportHelper",e.getMessage());
                }
                // Cleared after the report attempt whatever its outcome, because the catch above
                // absorbs any failure.
                uploading = false;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                uploading = false;
                Logger2.error("LogReportHelper", "上传log 失败:" + errCode + "  " + errMsg);
            }
        });
    }

    /**
     * Deletes any old log.zip in the package dir and zips the log dir into it. Returns its
     * absolute path, or an empty string when the package dir is null or zipping fails.
     */
    private static String zipLogs(){
        File targetDir = KwaiUtils.getPackageDir(GlobalData2.getContext());
        File[] logSource = {KwaiUtils.getLogDir(GlobalData2.getContext())};
        if(targetDir!=null){
            File zipTarget = new File(targetDir,"log.zip");
            if(zipTarget.exists()){
                zipTarget.delete();
            }
            if(ZipUtils.zip(logSource,zipTarget)){
                return zipTarget.getAbsolutePath();
            }
            else {
                return "";
            }
        }
        return "";
    }

    /**
     * The config is saved before it is parsed, so even a config whose need_upload is false, or one
     * that fails to parse, replaces the stored one.
     */
    public static void reportIfNeeded(Object config){
        if(uploading){
            Logger2.info("LogReportHelper", " 当前正在上报log,cancel next step");
            return;
        }

        if(config ==null){
            Logger2.info("LogReportHelper", " value is null ,cancel next step");
            return;
        }
        //未登陆 不上传
        if(TextUtils.isEmpty(AccountManager.getInstance().getUserId())){
            Logger2.info("LogReportHelper", " user not login ,cancel next step");
            return;
        }

        //本地保存一份配置
        SpUtils.saveString(GlobalData2.getContext(),"all_config_channel","pref_key_log_report",config.toString());

        try{
            JSONObject jsonObject = new JSONObject(config.toString());
            boolean needReport = jsonObject.optBoolean("need_upload",false);
            boolean forceReport = jsonObject.optBoolean("force_upload",false);

            if(!needReport){
                Logger2.info("LogReportHelper", " 不需要上传 ,cancel next step");
                return;
            }

            //有网络才上传
            if(!NetworkUtils2.isNetworkAvailable()){
                Logger2.info("LogReportHelper", " 没有网络，cancel next step");
                return;
            }

            // force_upload skips the Wi-Fi and size checks but still needs need_upload and a
            // network.
            if(forceReport){
                Logger2.info("LogReportHelper", " 当前标记为强制上传，准备上传");
                upload();
                return;
            }

            if(NetworkUtils2.isWifiConnected()){
                Logger2.info("LogReportHelper", " 当前标记为非强制上传，但当前为wifi，准备上传");
                upload();
                return;
            }

            //非wifi，检查zip文件大小，太大不传
            String zipPath = zipLogs();
            // 5*1024*1024 = 5,242,880 bytes; an empty path from a failed zip also ends in the skip
            // branch below.
            if(!TextUtils.isEmpty(zipPath)&&new File(zipPath).length()<=(5*1024*1024)){
                Logger2.info("LogReportHelper", " 当前标记为非强制上传，当前为非wifi，zip文件大小为："+new File(zipPath).length()+" 小于5m，直接上传");
                upload();
                return;
            }

            //非wifi，且zip文件太大，不传log
            Logger2.info("LogReportHelper", " 当前标记为非强制上传，当前为非wifi，zip文件大于5m，等下下次触发上传");
        }catch (Exception e){
            Logger2.error("LogReportHelper",e.getMessage());
        }
    }

    /**
     * Reuses the config stored by an earlier reportIfNeeded; it is cleared only after a successful
     * report, so its presence means an upload is still owed.
     */
    public static void retryPending(){
        if(uploading){
            Logger2.info("LogReportHelper", " 当前正在上报log,cancel next step");
            return;
        }

        //未登陆 不上传
        if(TextUtils.isEmpty(AccountManager.getInstance().getUserId())){
            Logger2.info("LogReportHelper", " user not login ,cancel next step");
            return;
        }

        //取上次保存的一份配置
        String config = SpUtils.getString2(GlobalData2.getContext(),"all_config_channel","pref_key_log_report","");
        //无配置不上传
        if(TextUtils.isEmpty(config)){
            Logger2.info("LogReportHelper", " 无上次上次失败的记录 cancel next step");
            return;
        }

        try{
            JSONObject jsonObject = new JSONObject(config);
            boolean needReport = jsonObject.optBoolean("need_upload",false);
            if(!needReport){
                Logger2.info("LogReportHelper", " 不需要上传log,cancel next step ");
                return;
            }

            // reportIfNeeded repeats the busy and login checks and saves the same string back
            // before evaluating it again.
            reportIfNeeded(config);
        }catch (Exception e){
            Logger2.error("LogReportHelper",e.getMessage());
        }

    }

    /**
     * 上传压缩的log文件到服务器
     * @param callback 上传结果回调，可为空
     */
    public static void uploadFile(FileUploadUtil.UploadCallback callback){
        // Same file that zipLogs writes, so it exists once zipLogs returns a non-empty path.
        final File logFile = new File(KwaiUtils.getPackageDir(GlobalData2.getContext()),"log.zip");
        // log.zip is always rebuilt by zipLogs so the current logs are uploaded.
        if(TextUtils.isEmpty(zipLogs())){
            if (callback != null) {
                // Failure to build the zip is reported with code 9001; callback may be null.
                callback.onError(9001,"Log文件不存在");
            }
            return;
        }
        Logger2.info("LogReportHelper", " 准备上传log文件");
        FileUploadUtil.uploadFile(logFile, new FileUploadUtil.UploadCallback() {
            @Override
            public void onComplete(String uploadDomain,String uploadPath) {
                // The zip is deleted on both success and failure, so each upload sends a freshly
                // built archive.
                logFile.delete();
                if (callback != null) {
                    callback.onComplete(uploadDomain,uploadPath);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                logFile.delete();
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }
}
