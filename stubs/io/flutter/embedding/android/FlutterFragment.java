// Stand-in for Flutter's FlutterFragment: shows an engine taken from FlutterEngineCache by id.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";

    private FlutterEngine flutterEngine;
    private FlutterView flutterView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String engineId = getArguments() == null ? null : getArguments().getString(ARG_CACHED_ENGINE_ID);
        flutterEngine = FlutterEngineCache.getInstance().get(engineId);
        if (flutterEngine == null) {
            throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
        }
        flutterEngine.attachToHost(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Flutter's fragment builds a view that draws the engine in the chosen render mode; here
        // that argument is never read and the view is a placeholder labelled with the entry point
        // name.
        flutterView = new FlutterView(inflater.getContext(), flutterEngine == null || flutterEngine.getDartExecutor().getEntrypoint() == null
                ? null : flutterEngine.getDartExecutor().getEntrypoint().dartEntrypointFunctionName);
        if (flutterEngine != null) {
            flutterEngine.getPlatformViewsController().attachToView(flutterView);
        }
        return flutterView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (flutterEngine != null && flutterView != null) {
            flutterEngine.getPlatformViewsController().detachFromView();
        }
        flutterView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (flutterEngine != null) {
            flutterEngine.detachFromHost(this);
            flutterEngine = null;
        }
    }

    /** Called when another host takes this fragment's engine: the fragment lets the engine go. */
    public void detachFromFlutterEngine() {
        if (flutterEngine == null) {
            return;
        }
        if (flutterView != null) {
            flutterEngine.getPlatformViewsController().detachFromView();
        }
        flutterEngine = null;
    }

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;

        public CachedEngineFragmentBuilder(Class<? extends FlutterFragment> subclass, String engineId) {
            this.fragmentClass = subclass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                // Only the engine id and render mode are set; Flutter's builder also sets
                // arguments such as whether the engine is destroyed with the fragment.
                args.putString(ARG_CACHED_ENGINE_ID, engineId);
                args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
                fragment.setArguments(args);
                return fragment;
            } catch (Exception e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
