/*
 * Retrofit service that fetches an image response from a full URL as an Observable.
 */
package image.picker.network;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RemoteImageService {
    @GET
    Observable<ImageResponse> fetch(@Url String url);
}
