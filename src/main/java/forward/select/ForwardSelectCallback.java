/*
 * Callback contract for a forward-selection flow, reporting chosen targets, sent messages, sticker
 * uploads and deletions, and errors.
 */
package forward.select;

import java.util.List;

/**
 * 转发选择回调接口
 */
public interface ForwardSelectCallback {

    void onTargetsSelected(List<String> targetIds);

    void onMessagesSent(List<String> successIds);

    void onStickerUploaded(String server, String roleId, String fileName, String msg);
    void onStickersDeleted(List<String> deleteStickerIds);

    void showError(String errorMessage);
}
