package social.chat.callback;

public interface ChatEventCallback {
    void onTitleChanged(String title);

    void onVisibilityChanged(boolean visibility, int gravity);

    void onStart();

    void onStop2();
}
