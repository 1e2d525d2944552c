/*
 * A one-method callback that receives a single string on each change.
 */
package app.mine.bind;

/**
 * 意见反馈结果：the server's reply, or null when the request failed.
 */
public interface TextListener {
    void onTextChanged(String result);
}
