package jalrotro.lib.image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;

import java.io.InputStream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

/**
 * app内的glide设置
 */
public final class OkHttpGlideModule extends AppGlideModule {

    /**
     * Registers OkHttpUrlLoader for GlideUrl to InputStream loads, so Glide's network fetches go
     * through OkHttp.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 重写默认的网络加载方式
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());

    }


}
