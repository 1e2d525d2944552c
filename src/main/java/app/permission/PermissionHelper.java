/*
 * Checks each permission for the app's own process first. Only when some are missing on API 23 or
 * later does it add a RequestFragment that holds the callback and the missing names. The fragment
 * asks in onCreate and removes itself once it has answered, so nothing stays attached to the
 * activity.
 */
package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: PermissionHelper.with(context).request(callback, permissions...).
 * Permissions already held answer onGranted at once; the rest are asked for through a
 * headless fragment on the context's activity, which answers when the user has chosen.
 * Without an activity nothing can be asked, so the callback gets onDenied(false).
 */
public class PermissionHelper {
    public static final String FRAGMENT_TAG = "app.permission.PermissionHelper";
    /**
     * The request code the fragment passes to requestPermissions; results with any other code are
     * ignored.
     */
    public static final int REQUEST_CODE = 0x3a1;

    public final Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    public void requestPermission(PermissionCallback callback, String... permissions) {
        request(callback, permissions);
    }

    public void request(PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Below API 23 there is no runtime prompt and Fragment.requestPermissions does not exist,
        // so the callback gets onGranted even with missing entries. An empty permissions array
        // also ends here with onGranted.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            callback.onDenied(false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        // Only the missing names are asked for, so permissions already held never show a dialog.
        fragment.permissions = missing.toArray(new String[0]);
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets this run after the activity has saved its state, where
        // commit would throw IllegalStateException.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static Activity findActivity(Context context) {
        // Unwraps wrappers such as ContextThemeWrapper until an Activity appears. The application
        // context ends the loop on a base that is no wrapper, which yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Asks once when added, answers the callback and removes itself.
     */
    public static class RequestFragment extends Fragment {
        public PermissionCallback callback;
        public String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without its request: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Starts true only when there are results, so an empty array, as from an interrupted
            // request, ends in onDenied(false).
            boolean granted = results.length > 0;
            boolean neverAsk = false;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // After a denial, a false rationale flag means the system will not ask again.
                    // A single such denial makes the whole answer neverAskAgain: with two denials,
                    // one with the flag true and one false, the result is onDenied(true).
                    if (!shouldShowRequestPermissionRationale(names[i])) {
                        neverAsk = true;
                    }
                }
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied(neverAsk);
            }
            // Removing itself keeps repeated requests from piling fragments up on the activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
