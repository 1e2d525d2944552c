/*
 * RxJava Function that takes an upstream String and hands it, with the stored UploadItem, to
 * MessagePostModel.applyUploadToken. It then emits that same UploadItem, and any non-String input
 * fails the cast.
 */
package app.message.model;

import io.reactivex.functions.Function;

import app.media.model.UploadItem;

import jalrotro.module.social.dynamicmh.model.MessagePostModel;

public final class MessagePostFunction implements Function {
    public final UploadItem postData;

    public MessagePostFunction(UploadItem postData) {
        this.postData = postData;
    }

    @Override
    public final Object apply(Object obj) {
        UploadItem item = this.postData;
        MessagePostModel.applyUploadToken(item, (String) obj);
        return item;
    }
}
