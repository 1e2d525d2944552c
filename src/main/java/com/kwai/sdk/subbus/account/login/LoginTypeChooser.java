/*
 * Tracks the stack of login screens for one session and the set of login type codes in use.
 * startChooser seeds the stack with one first screen, chosen by whether Kwai OAuth login is
 * available. pushType and popType then move between screens, and collectTypes lists other options
 * whose codes are not already stacked. Pushes notify a listener so the host view can switch its
 * main screen. loginType is static, so isKwaiLoginType reports the value passed to the most
 * recently built chooser.
 */
package com.kwai.sdk.subbus.account.login;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.method.AbstractLoginType;
import com.kwai.sdk.subbus.account.login.method.KwaiOauthLoginType;
import com.kwai.sdk.subbus.account.login.method.PhoneCodeLoginType;
import com.kwai.sdk.subbus.account.login.method.TouristLoginType;
import com.kwai.sdk.subbus.account.login.view.KwaiLoginView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class LoginTypeChooser {

    private long sessionId = -1;
    /**
     * Shared by all instances; each constructor call overwrites it.
     */
    private static int loginType;
    private OnMainLoginTypeChangeListener listener;
    private boolean canSwitch = false;
    private boolean skipFirst = false;
    private boolean thirdPartyEnabled;
    /**
     * Codes of the types shown or offered; pushType resets it, popType removes the popped code,
     * and collectTypes adds the offered codes.
     */
    private final Set<Integer> usedTypes = new HashSet<>();
    private final Stack<AbstractLoginType> typeStack = new Stack<>();

    public LoginTypeChooser(long sessionId, int loginType) {
        this.sessionId = sessionId;
        this.loginType = loginType;
    }

    public static boolean isKwaiLoginType() {
        return loginType == 1;
    }

    public void setThirdPartyEnabled(boolean thirdPartyEnabled) {
        this.thirdPartyEnabled = thirdPartyEnabled;
    }

    public long getSessionId() {
        return sessionId;
    }

    public Set<Integer> getUsedTypes() {
        return usedTypes;
    }

    public boolean hasTypes() {
        return !typeStack.isEmpty();
    }

    /**
     * java.util.Stack.peek throws EmptyStackException on an empty stack, so callers check hasTypes
     * first; the same holds for refreshTopType.
     */
    public boolean isTopTypeLocked() {
        return typeStack.peek().isAgreementAccepted();
    }

    public boolean isCanSwitch() {
        return canSwitch;
    }

    public boolean isSkipFirst() {
        return this.skipFirst;
    }

    /**
     * Discards the top type and returns the one now exposed. It returns null when the stack was
     * already empty or becomes empty. Removing the popped code from usedTypes lets collectTypes
     * offer that type again.
     */
    public AbstractLoginType popType() {
        if (typeStack.isEmpty()) {
            return null;
        }
        AbstractLoginType type = typeStack.pop();
        usedTypes.remove(type.getLoginType());
        if (!typeStack.isEmpty()) {
            return typeStack.peek();
        }
        return null;
    }

    public void refreshTopType() {
        AbstractLoginType type = typeStack.peek();
        type.showProtocolTip();
    }

    /**
     * Acts only once per chooser, because a non-empty stack means a first screen already exists.
     * It notifies the listener argument, not the field set by setListener.
     */
    public void startChooser(FrameView view, OnMainLoginTypeChangeListener listener) {
        if (!typeStack.isEmpty()) {
            return;
        }
        Logger2.verbose("KwaiLoginTypeChooser", "KwaiGlobalData.isSupportKwaiLogin() ");
        if (!LoginHelper.isKwaiLoginAvailable()) {
            // Falls back to phone-code login, constructed with 3, when OAuth login is unavailable.
            AbstractLoginType type = new PhoneCodeLoginType(view, 3, this);
            pushTypeAndNotify(listener, type);
            usedTypes.add(type.getLoginType());
        } else {
            AbstractLoginType type = new KwaiOauthLoginType(view, this);
            pushTypeAndNotify(listener, type);
        }
    }

    public void setCanSwitch(boolean canSwitch) {
        this.canSwitch = canSwitch;
    }

    public void setSkipFirst(boolean skipFirst) {
        this.skipFirst = skipFirst;
    }

    /**
     * The type may be null, in which case nothing happens. The listener is called directly, so it
     * must be non-null.
     */
    private void pushTypeAndNotify(OnMainLoginTypeChangeListener listener, AbstractLoginType type) {
        if (type == null) {
            return;
        }
        typeStack.push(type);
        usedTypes.add(type.getLoginType());
        listener.onMainLoginTypeChange(type);
    }

    /**
     * Builds the options shown beside the current screen. The first option needs
     * GlobalData2.isEnabled and no code-1 type on the stack: it is OAuth when that is available,
     * otherwise phone-code unless a code-3 type is stacked. Tourist login is added when
     * third-party login was enabled and code 2 is absent. Example: enabled, OAuth unavailable,
     * third party enabled, and only phone-code on the stack gives just the tourist option.
     */
    public List<AbstractLoginType> collectTypes(KwaiLoginView view) {
        List<AbstractLoginType> types = new ArrayList<>();
        if (GlobalData2.isEnabled() && !containsType(1)) {
            if (LoginHelper.isKwaiLoginAvailable()) {
                types.add(new KwaiOauthLoginType(view, this));
            } else if (!containsType(3)) {
                types.add(new PhoneCodeLoginType(view, 3, this));
            }
        }
        if (thirdPartyEnabled && !containsType(2)) {
            types.add(new TouristLoginType(view, this));
        }
        // The offered codes count as used even though nothing is pushed here.
        for (AbstractLoginType type : types) {
            usedTypes.add(type.getLoginType());
        }
        return types;
    }

    public int getTypeCount() {
        return typeStack.size();
    }

    /**
     * Ignores a type whose class and code both match any entry already in the stack, so choosing
     * the same option again does not stack a duplicate screen.
     */
    public void pushType(AbstractLoginType abstractLoginType) {
        // pre-check
        for (AbstractLoginType lt : typeStack) {
            if (lt.getClass() == abstractLoginType.getClass()
                    && lt.getLoginType() == abstractLoginType.getLoginType() ) {
                return;
            }
        }

        typeStack.push(abstractLoginType);
        // After a push, usedTypes holds only the new top's code until collectTypes adds options
        // again.
        usedTypes.clear();
        usedTypes.add(abstractLoginType.getLoginType());
        // The listener is optional here, unlike in startChooser.
        if (listener != null) {
            listener.onMainLoginTypeChange(abstractLoginType);
        }
    }

    public void setListener(OnMainLoginTypeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the whole stack, not just the top.
     */
    private boolean containsType(int type) {
        for (AbstractLoginType lt : typeStack) {
            if (lt.getLoginType() == type) {
                return true;
            }
        }
        return false;
    }

    public interface OnMainLoginTypeChangeListener {
        void onMainLoginTypeChange(AbstractLoginType type);
    }
}
