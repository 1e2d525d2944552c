/*
 * onCreate keeps a fixed order: it makes sure the cache holds an engine under getEngineId(),
 * stores that engine in engine, and only then calls setupEngine. After that it shows a container
 * with a FlutterFragment bound to the same cached engine, so channels are registered before the
 * Flutter view attaches.
 */
package jalrotro.component.common.flutter;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import app.flutter.FlutterChannels;

import jalrotro.component.common.R;

/**
 * 整页 Flutter 页面的基类：按 getEngineId() 取（没有时创建）缓存的引擎，交给子类在 setupEngine()
 * 里注册通道，再铺满一个使用该引擎的 FlutterFragment。
 */
public abstract class FlutterPageActivity extends AppCompatActivity {

    /**
     * The cached engine this page shows; set before setupEngine is called.
     */
    public FlutterEngine engine;

    /**
     * The engine's cache key, which is also its Dart entry point.
     */
    public abstract String getEngineId();

    /**
     * Registers the page's method channels on {@link #engine}.
     */
    public abstract void setupEngine();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String engineId = getEngineId();
        // The engine is created only on the first use of this id; later pages with the same id
        // reuse it.
        if (!FlutterChannels.isEngineCached(engineId)) {
            FlutterChannels.createEngine(getApplicationContext(), engineId);
        }
        engine = FlutterEngineCache.getInstance().get(engineId);
        // Runs on every onCreate, recreation included, so setupEngine is called again on the same
        // engine.
        setupEngine();

        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager put the restored fragment back into this container
        // after recreation.
        container.setId(R.id.flutter_page_container);
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself, and adding another
        // would stack a second one.
        if (savedInstanceState == null) {
            FlutterFragment fragment = new FlutterFragment.CachedEngineFragmentBuilder(FlutterFragment.class, engineId)
                    .renderMode(RenderMode.texture)
                    .build();
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
