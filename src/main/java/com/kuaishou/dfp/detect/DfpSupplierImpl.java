/*
 * Serves an integer-coded IDfpSupplier interface: getDfpData maps operation codes to reads from
 * DfpController, DfpLiteManager, SdkInfo and KDfp, returning null for unknown codes. doDfpFunction
 * registers or removes environment retry hooks: a RetryReceiver in env mode, a RetryTask with mode
 * 2 on the current Application, and scheduled env retries via DateUtils2. The registered flag
 * keeps registration from running again until a removal clears it.
 */
package com.kuaishou.dfp.detect;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.KDfp;
import com.kuaishou.dfp.receiver.RetryReceiver;
import com.kuaishou.dfp.utils.DateUtils2;
import com.kuaishou.dfp.utils.Logger2;
import com.kuaishou.dfp.utils.RetryTask;
import com.kuaishou.dfp.utils.env.retry.RegistrationCounters;
import com.middleware.security.wrapper.IDfpSupplier;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class DfpSupplierImpl implements IDfpSupplier {
    public Context context;
    /**
     * Set when registration begins and cleared only by the removal operation.
     */
    public AtomicBoolean registered =new AtomicBoolean(false);
    public RetryTask lifecycleListener;
    public RetryReceiver networkReceiver;


    public DfpSupplierImpl(Context context) {
        this.context = context;
    }

    @Override
    public Object getDfpData(int operation) {
        switch (operation) {
            // cached dfp id
            case 1114120:
                // An empty cached ID is replaced by the placeholder "KWE_N", so this code never
                // returns empty.
                String temp = DfpController.getInstance(context).getCachedDfp(DfpLiteManager.getInstance().getLiteId(), true);
                if (TextUtils.isEmpty(temp)) {
                    return "KWE_N";
                }
                return temp;
            case 1114121:
                // A fixed pair, returned regardless of any state.
                return new Pair<>(1, "KWE_NS");
            // sdk version
            case 1114122:
                return SdkInfo.getVersion();
            case 1114125:
                return DfpLiteManager.getInstance().getEnvData();
            case 1114126:
                return DfpLiteManager.getInstance().getLiteEnvData();
            case 1114128:
                return KDfp.getOAID();
        }
        // Codes not listed above yield null.
        return null;
    }

    @Override
    public void doDfpFunction(int opration) {
        switch (opration) {
            // register the env retry listeners
            case 1114123:
                try {
                    // Repeated or concurrent registration calls do nothing until 1114124 clears
                    // the flag; if a step below throws, the flag stays set.
                    if (registered.compareAndSet(false,true)) {

                        if (networkReceiver == null) {
                            Logger2.info("register Env net!");
                            networkReceiver = new RetryReceiver();
                            networkReceiver.setEnvMode(true);
                            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                            context.registerReceiver(networkReceiver, intentFilter);
                        }
                        Application app = null;
                        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                        Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
                        Object currentActivityThread = method.invoke(null);
                        Method method2 = activityThreadClass.getDeclaredMethod("currentApplication");
                        Object tempapp = method2.invoke(currentActivityThread);
                        if (tempapp != null) {
                            Logger2.info("env register listener");
                            app = (Application) tempapp;
                            lifecycleListener = new RetryTask(app, 2);
                            app.registerActivityLifecycleCallbacks(lifecycleListener);
                        }
                        // The counter is passed before it is incremented, so each registration is
                        // scheduled with the next count.
                        DateUtils2.scheduleEnvRetry(context, RegistrationCounters.envRegisterCount, false);
                        RegistrationCounters.envRegisterCount += 1;
                    }
                } catch (Throwable e) {
                    Logger2.logError(e);
                }
                break;
            // remove the env retry listeners
            case 1114124:
                try {
                    // Removal only runs after a registration, so calling it first does nothing.
                    if (registered.get()) {
                        Logger2.info("removeEnvRetryLadder");

                        if (networkReceiver != null) {
                            context.unregisterReceiver(networkReceiver);
                            networkReceiver = null;
                        }

                        if (lifecycleListener != null) {
                            lifecycleListener.unregister();
                        }
                        DateUtils2.scheduleEnvRetry(context, 0, true);
                        // Cleared last, so a new registration can start only after removal has
                        // finished.
                        registered.set(false);
                    }
                } catch (Throwable e) {
                    Logger2.logError(e);
                }
                break;
        }
    }
}
