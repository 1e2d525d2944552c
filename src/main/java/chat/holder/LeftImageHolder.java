/*
 * Shows an incoming image message, resolving its source in order: the local path on the image,
 * then a URL the adapter cached under the image tag, then a network lookup by tag through
 * EmotionApi. Each resolved source is registered with the adapter through addImagePath and handed
 * to the image widget with the stored width and height. A fetched URL is also cached under the
 * tag, so the next bind of the same image takes the second branch without a request.
 */
package chat.holder;

import android.text.TextUtils;
import android.view.View;

import app.config.ApiHosts;
import app.chat.adapter.BaseChatAdapter;
import app.chat.util2.EmotionApi;
import app.media.model.PicInfo;
import app.logging.AppLog;
import app.rx.RxUtils;
import app.rx.SchedulerTransformers;

import org.json.JSONObject;

import jalrotro.module.social.R;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.widget.ChatImageWidget;

public class LeftImageHolder extends ChatItemHolder {
    public ChatImageWidget imageWidget;

    public LeftImageHolder(BaseChatAdapter adapter, View root) {
        super(adapter, root);
        imageWidget = root.findViewById(R.id.image);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        ChatMessageBean m = this.message;
        if (m == null) {
            return;
        }
        PicInfo imageBean = m.imageBean;
        if (imageBean != null && !TextUtils.isEmpty(imageBean.path)) {
            String filePath = imageBean.path;
            adapter.addImagePath(message, filePath);
            imageWidget.setImageData(adapter, filePath,
                    imageBean.width, imageBean.height);
        } else if (imageBean != null &&
                !TextUtils.isEmpty(adapter.getCachedImageUrl(imageBean.tag))) {
            String filePath = adapter.getCachedImageUrl(imageBean.tag);
            adapter.addImagePath(message, filePath);
            imageWidget.setImageData(adapter, filePath,
                    imageBean.width, imageBean.height);
        } else if (imageBean != null) {
            EmotionApi.fetchEmotionPageByHost(ApiHosts.gameId,
                    message.fromRoleId, imageBean.tag)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(response -> {
                                // Drops the response if the holder was rebound to another message
                                // while the request was running.
                                if (this.message == m) {
                                    onImageLoaded(imageBean, response);
                                }
                            },
                            RxUtils.errorConsumer(LeftImageHolder.class));
        }
    }

    /**
     * Uses data.url only when code is 0. A missing data object throws inside the try and is only
     * logged, leaving the widget unchanged.
     */
    private void onImageLoaded(PicInfo imageBean, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            if (code == 0) {
                String url = jsonObject.optJSONObject("data").optString("url");
                adapter.addImagePath(message, url);
                imageWidget.setImageData(adapter, url,
                        imageBean.width, imageBean.height);
                adapter.putCachedImageUrl(imageBean.tag, url);
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("LeftImageGameHolder", e);
        }
    }
}
