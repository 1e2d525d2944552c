/*
 * Callable that runs MessagePostModel.checkVideoSize on the stored postId when called, then
 * returns that same postId; an exception from the check ends call without a result.
 */
package app.message.model;

import java.io.IOException;
import java.util.concurrent.Callable;

import jalrotro.module.social.dynamicmh.model.MessagePostModel;

public final class MessagePostCallable implements Callable {
    public final String postId;

    public MessagePostCallable(String postId) {
        this.postId = postId;
    }

    @Override
    public final Object call() throws IOException {
        String str = this.postId;
        MessagePostModel.checkVideoSize(str);
        return str;
    }
}
