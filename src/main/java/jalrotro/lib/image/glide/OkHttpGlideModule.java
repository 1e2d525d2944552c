package jalrotro.lib.image.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import b.b.a.c_2;
import b.b.a.l.k.g_2;
import b.b.a.n.a_2;

import com.bumptech.glide.Registry;

import common.core.image.okhttp.OkHttpLoaderFactory;

import java.io.InputStream;

/**
 * app内的glide设置
 */
public final class OkHttpGlideModule extends a_2 {

    /**
     * Registers OkHttpLoaderFactory for g_2 to InputStream loads, so Glide's network fetches go
     * through OkHttp.
     */
    @Override
    public void b(@NonNull Context context, @NonNull c_2 glide, @NonNull Registry registry) {
        // 重写默认的网络加载方式
        registry.r(g_2.class, InputStream.class, new OkHttpLoaderFactory.Factory());

    }


}
