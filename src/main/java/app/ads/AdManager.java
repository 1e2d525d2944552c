/*
 * Keeps one ad image on disk and decides whether it may be shown. loadCachedAdState restores the
 * saved file only if the current time is inside the stored start/end window, and then always
 * starts a background config fetch. The fetch picks the first matching entry and skips it if its
 * id equals the last saved id. Otherwise Glide downloads the image, and the image path plus the
 * entry's id, link and time window are saved in KvStore. adFile is set only by the restore step,
 * so a newly downloaded image is used on the next load.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.ApiHosts;
import app.net.util.HttpHelper;
import app.logging.AppLog;
import app.storage.KvStore;
import app.util2.NumberUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 广告管理
 * </pre>
 */

public class AdManager {
    /**
     * Stays null unless loadCachedAdState found an existing file inside an open time window.
     */
    public File adFile;
    public final Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public boolean hasCachedAd() {
        return adFile != null;
    }

    public final void startConfigLoad(){
        // Fetch and parse run off the caller's thread and hand nothing back; the only result is
        // what downloadAdImage later saves.
        new Thread(()->{
            checkAdConfig();
        }).start();

    }

    private void checkAdConfig() {
        String settingUrl = HttpHelper.get(ApiHosts.SETTINGS_URL);
        // An empty response changes nothing, and any parse error or missing game_config object
        // ends in the silent catch below.
        if(!TextUtils.isEmpty(settingUrl)){
            try {
                JSONObject configObject = new JSONObject(settingUrl);
                JSONArray jsonArray = configObject.optJSONObject("game_config").optJSONArray("");
                if(jsonArray != null){
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if("".equals(jsonObject.optString("name"))){
                            downloadAdImage(jsonObject);
                            // Only the first matching entry is downloaded.
                            break;
                        }
                    }
                }
            }catch (Exception e){

            }
        }
    }

    public final void downloadAdImage(JSONObject json) {
        AppLog.logDebugScoped("AdsManager", "ad config : "+json.toString());
        int saveId =  json.optInt("");
        int lastId = KvStore.getInt("", 0);
        // A stored id of 0 counts as nothing saved, so that case always proceeds; otherwise an
        // equal id skips the download, e.g. stored 5 and incoming 5 returns here.
        if(lastId != 0 && lastId == saveId){
            return;
        }
        String imgUrl = json.optString("img");
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }

        // Glide delivers the file on this callback, so preferences are written only after a
        // successful download.
        Glide.with(context).asFile().load(imgUrl).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                AppLog.logDebugScoped("AdsManager", "img path : "+resource.getAbsolutePath());
                saveAdPrefs(resource, json);
            }

            // Nothing from the file is held here, so clearing needs no cleanup.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
    /**
     * Writes the entry id, the absolute image path, the link, and the start and end times as
     * strings; loadCachedAdState later reads the path and times back.
     */
    public final void saveAdPrefs(File file, JSONObject json){
        KvStore.put("", json.optInt(""));
        KvStore.put("", file.getAbsolutePath());
        KvStore.put("", json.optString("link"));
        KvStore.put("", json.optString("startTime"));
        KvStore.put("", json.optString("endTime"));
    }

    public File getAdFile() {
        return adFile;
    }

    public String getAdPrefString(){
        return KvStore.getString("", "");
    }

    public void loadCachedAdState(){
        String adPath = KvStore.getString("", null);
        if (!TextUtils.isEmpty(adPath)) {
            String startTime = KvStore.getString("", "");
            String endTime = KvStore.getString("", "");
            long currentTime = System.currentTimeMillis();
            // Both bounds are exclusive epoch-millisecond values with 0 as the fallback, so a
            // missing end time keeps the window closed; e.g. start 1000, end 5000 and now 3000
            // restores the file.
            if (currentTime > NumberUtil.toLong(startTime, 0) && currentTime < NumberUtil.toLong(endTime, 0)) {
                File file = new File(adPath);
                if (file.exists()) {
                    adFile = file;
                }else{
                    // Mirrors the first two writes in saveAdPrefs with 0 and an empty string; 0 is
                    // the value the id check treats as nothing saved.
                    KvStore.put("", 0);
                    KvStore.put("", "");
                }
            }
        }
        // Runs whether or not a cached ad was restored.
        startConfigLoad();
    }
}
