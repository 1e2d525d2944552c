/*
 * Calls the UnionPay SDK class com.unionpay.UPPayAssistEx through reflection, so the code runs
 * even when that class is absent. A missing class is logged; starting a payment then does nothing,
 * and the wallet check answers false.
 */
package orderpay;

import android.app.Activity;
import android.content.Context;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ReflectionUtils;

class UnionPayHelperImpl implements com.kwai.sdk.pay.d.a_2 {

    @Override
    public void a(Activity activity, int requestCode, String tn, String mode) {
        Logger2.log("UnionPayHelperImpl", "startPay tradeNo :  " + tn + " , serverMode : " + mode);
        try {
            Class<?> clazz = Class.forName("com.unionpay.UPPayAssistEx");
            // startPay is invoked statically (null receiver) with the activity, two nulls, the
            // trade number and the server mode; requestCode is not forwarded.
            Object object = ReflectionUtils.invoke(clazz, null, "startPay", new Object[]{activity, null, null, tn, mode});
            Logger2.log("UnionPayHelperImpl", "startPay : " + object);
        } catch (ClassNotFoundException e) {
            Logger2.log("UnionPayHelperImpl", "call unionpay error  ", e);
        }
    }

    @Override
    public boolean a(Context context) {
        Logger2.log("UnionPayHelperImpl", "isInstallUnionWallet : ");
        try {
            Class<?> clazz = Class.forName("com.unionpay.UPPayAssistEx");
            // Only a Boolean result is returned; a null or any other value from the reflective
            // call falls through to false.
            Object object = ReflectionUtils.invoke(clazz, null, "checkWalletInstalled", new Object[]{context});
            Logger2.debug("UnionPayHelperImpl", "result : " + object);
            if (object instanceof Boolean) {
                return (Boolean) object;
            }
        } catch (ClassNotFoundException e) {
            Logger2.log("UnionPayHelperImpl", "call unionpay error  ", e);
        }
        return false;
    }
}
