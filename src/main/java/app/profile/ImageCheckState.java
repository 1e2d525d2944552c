/*
 * Tracks whether an image check passed, plus a token URL string.
 */
package app.profile;

public interface ImageCheckState {
    boolean isImageCheckOk();
    void setImageCheckOk();

    void setImageCheckTokenUrl(String tokenUrl);
    String getImageCheckTokenUrl();

}
