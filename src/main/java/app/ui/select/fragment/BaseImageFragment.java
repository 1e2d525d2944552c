/*
 * Shared base for the picker fragments. A subclass supplies a layout id, and onCreateView inflates
 * that layout through data binding into the typed binding field. The host registers a callback for
 * selection events. The fragment also keeps a media list that is emptied whenever the view is
 * destroyed.
 */
package app.ui.select.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.ui.select.callback.ImageSelectCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jalrotro.component.common.image.bean.Media;

public abstract class BaseImageFragment<DB extends ViewDataBinding> extends Fragment {

    @LayoutRes
    public abstract int getLayoutId();

    public ImageSelectCallback selectCallback;
    public DB binding;
    /**
     * Subclasses reuse this list as the grid's backing data, so its contents last only as long as
     * the view.
     */
    public ArrayList<Media> selectedMedia = new ArrayList<>();
    public WeakReference<Activity> activityRef;

    public void setSelectCallback(ImageSelectCallback callback) {
        selectCallback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        // Only a weak reference is kept, so the fragment does not keep a finished activity
        // reachable.
        activityRef = new WeakReference<>(activity);
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        selectedMedia.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
