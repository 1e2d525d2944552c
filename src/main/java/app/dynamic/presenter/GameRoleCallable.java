/*
 * Wraps one GameRoleBean in a Callable. Calling it runs DynamicFragmentPresenter.processRole on
 * that role and then returns the same role object.
 */
package app.dynamic.presenter;

import java.util.concurrent.Callable;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.dynamicmh.presenter.DynamicFragmentPresenter;

public final class GameRoleCallable implements Callable {
    public final GameRoleBean role;

    public GameRoleCallable(GameRoleBean role) {
        this.role = role;
    }

    @Override
    public final Object call() {
        GameRoleBean role = this.role;
        DynamicFragmentPresenter.processRole(role);
        return role;
    }
}
