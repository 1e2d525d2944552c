/*
 * Runs the account login screen: account and password fields, a dropdown of remembered accounts,
 * email-suffix suggestions while typing, and a consent tick that must be set before login.
 * Remembered accounts live in KvStore under "login_accounts" as one ';'-joined string, newest
 * first, with at most three entries. LoginPresenter reads the inputs through the RoleBindView
 * getters. It then calls refresh to show a loading dialog, setNick on failure, or showCondition on
 * success, which saves the account and routes onward. dropDownOpen and the adapter's deletable
 * mode change together, only through setDropDownVisible.
 */
package jalrotro.module.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import app.chat.util.GameRoleHelper;
import app.ui.LoadingDialog;
import app.ui.toast.ToastUtil;
import app.logging.AppLog;
import app.storage.KvStore;
import app.role.adapter.LoginAccountAdapter;
import app.mine.bind.RoleBindView;
import app.mine.databinding.LoginLayoutBinding;
import app.mine.module.presenter.LoginPresenter;

import java.util.Collections;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.RoleBindConditionItem;
import jalrotro.module.mine.R;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 登录。
 */
@Route(path = "/mine/LoginUser")
public class LoginUserActivity extends BaseBindingActivity<LoginLayoutBinding> implements View.OnClickListener, View.OnTouchListener, RoleBindView {
    /**
     * Parsed from the store by loadSavedAccounts, and null when nothing is stored. saveAccount
     * reads this array, so it reflects the last load, not necessarily the store.
     */
    public String[] savedAccounts;

    /**
     * Suggestion suffixes appended to typed text that has no '@'.
     */
    public String[] atMailSuffixes;
    /**
     * Suggestion suffixes appended to text such as "abc@", which has one part before '@' and
     * nothing after it.
     */
    public String[] plainMailSuffixes;

    public boolean dropDownOpen = false;
    /**
     * While true, a back press only clears it instead of leaving the screen.
     */
    public boolean popupShowing;
    /**
     * Created in refresh. setNick and showCondition dismiss it, so refresh must have run before
     * either of them.
     */
    public Dialog loadingDialog2;
    /**
     * The "cguid" extra, which may be null. It is returned to the presenter by getNick, and when
     * it is non-empty showCondition finishes without navigating anywhere.
     */
    public String guid;
    public LoginPresenter presenter;
    public LoginAccountAdapter accountAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.v_titlebar).init();
    }

    /**
     * 清除密码内容。
     */
    public final void clearPasswordInput() {
        binding.passwordInput.setText("");
        // The password watcher would hide this button as soon as the text becomes empty. Setting
        // it here keeps it hidden even if no text change fires.
        binding.keyClearButton.setVisibility(View.GONE);
    }

    /**
     * 清除账号内容。
     */
    public final void clearAccountInput() {
        binding.accountInput.setText("");
        // Clearing the account also clears the password. The password watcher then hides the
        // password's clear button.
        binding.passwordInput.setText("");
        binding.accountClearButton.setVisibility(View.GONE);
    }

    /**
     * 移除保存的账号。
     * @param position: 账号位置
     */
    private void removeAccount(int position){
        // The order matters: write the shortened list to the store, reload the array from the
        // store, then rebuild the visible list from that array.
        removeSavedAccount(position);
        loadSavedAccounts();
        refreshAccountList();
    }
    /**
     * 处理编辑事件。
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Accepts the IME done, go and send actions, and also a hardware Enter key, which arrives
        // as action 0 with a key event. Both branches return false, so the framework's default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND || (actionId == 0 && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            doLogin();
            return false;
        }
        return false;
    }

    /**
     * 移除特定位置保存的账号。
     * @param position: 账号位置
     */
    public final void removeSavedAccount(int position) {
        // Rejoins every entry except the one at position. For example, ["a","b","c"] with position
        // 1 stores "a;c". Removing the last entry leaves "a;b;", and splitting that on ';' drops
        // the trailing empty part. A null array stores "", which loadSavedAccounts reads back as
        // null.
        StringBuilder builder = new StringBuilder();
        if (savedAccounts != null) {
            for (int i = 0; i < savedAccounts.length; i++) {
                if (i != position) {
                    builder.append(savedAccounts[i]);
                    if (i != savedAccounts.length - 1) {
                        builder.append(";");
                    } else {
                        break;
                    }
                }
            }
        }
        KvStore.put("login_accounts", builder.toString());
    }

    /**
     * 跳转注册页（找回密码）。
     */
    public final void openRegister() {
        ARouter.getInstance().build("/mine/Register").withInt("type", 2).navigation();
    }

    /**
     * 加载保存的账号。
     */
    public final void loadSavedAccounts() {
        String accountsText = KvStore.getString("login_accounts", null);
        // A missing or empty value becomes null rather than an empty array. Callers therefore
        // check for null before using length.
        if (accountsText != null && accountsText.length() > 0) {
            savedAccounts = accountsText.split(";");
        } else {
            savedAccounts = null;
        }
    }

    /**
     * 隐藏下拉。
     */
    public final void hideDropDown() {
        // Closing resets the arrow, clears the open flag and the adapter's deletable mode, and
        // dismisses the popup list.
        binding.dropDownButton.setBackgroundResource(R.drawable.arrow_down_50);
        setDropDownVisible(false);
        binding.accountInput.dismissDropDown();
    }

    /**
     * 清除弹出消息显示标志。
     */
    public final void clearPopupFlag() {
        popupShowing = false;
    }

    /**
     * 初始化数据。
     */
    public final void initData() {
        presenter = new LoginPresenter(this);
        accountAdapter = new LoginAccountAdapter(this);
        // Must run before bindListeners, which uses the adapter and both suffix arrays.
        atMailSuffixes = getResources().getStringArray(R.array.login_mails_with_at);
        plainMailSuffixes = getResources().getStringArray(R.array.login_mails_no_at);
    }

    /**
     * 初始化视图。
     */
    public final void initViews() {
        //左侧为关闭图标
        binding.titleBar.setBack(R.drawable.close);
        binding.accountInput.setAdapter(accountAdapter);
        updateAccountVisibility();
    }

    /**
     * 判断触摸点是否在下拉区域内。
     * @param ev: MotionEvent
     * @return  在下拉区域内返回true，否则返回false
     */
    public final boolean isTouchInsideAccountInput(MotionEvent ev) {
        // Compares the touch point against dropDownLayout's rectangle in window coordinates. The
        // edges are excluded because the comparisons are strict.
        float x = ev.getX();
        float y = ev.getY();
        int[] location = new int[2];
        binding.dropDownLayout.getLocationInWindow(location);
        int x1 = location[0];
        int x2 = location[0] + binding.dropDownLayout.getWidth();
        int y1 = location[1];
        int y2 = location[1] + binding.dropDownLayout.getHeight();
        return x > x1 && x < x2 && y > y1 && y < y2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch hides the top hint. Only an ACTION_DOWN that lands outside dropDownLayout
        // closes the dropdown, and the event is always passed on so the views below still receive
        // it.
        binding.topHintText.setVisibility(View.GONE);
        if (!isTouchInsideAccountInput(ev) && ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideDropDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // 关闭键盘
        setSoftInputVisible(false);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The first back press after popupShowing was set only clears the flag. The next one
        // leaves the screen.
        if (popupShowing) {
            clearPopupFlag();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 切换下拉显示。
     */
    public final void toggleDropDown() {
        if (dropDownOpen) {
            hideDropDown();
        } else {
            binding.dropDownButton.setBackgroundResource(R.drawable.arrow_up_50);
            setDropDownVisible(true);
            //加载账号列表
            loadSavedAccounts();
            refreshAccountList();
        }
    }

    /**
     * 点击事件。
     * @param view: view
     */
    @Override
    public void onClick(View view) {
        // The dropdown button and its layout are excluded here. Otherwise hideDropDown would first
        // set dropDownOpen to false, and toggleDropDown would then always reopen the list, so it
        // could never close.
        if (view.getId() != R.id.btn_login_down && view.getId() != R.id.rlayout_login_down) {
            hideDropDown();
        }
        int vid = view.getId();
        if (vid == R.id.iv_titlebar_back_btn) {
            onBackPressed();
        } else if (vid == R.id.tv_login_login) {
            doLogin();
        } else if (vid == R.id.btn_login_clear) {
            clearAccountInput();
        } else if (vid == R.id.btn_key_clear) {
            clearPasswordInput();
        } else if (vid == R.id.tv_forgot_pwd) {
            openRegister();
        } else if (vid == R.id.fl_login_cb) {
            // The tick's visibility is the consent state that doLogin checks. Ticking also stores
            // true under "user_login_confirm", which bindListeners reads to restore the tick.
            if (binding.checkImage.getVisibility() == View.VISIBLE) {
                binding.checkImage.setVisibility(View.GONE);
            } else {
                KvStore.put("user_login_confirm", Boolean.TRUE);
                binding.checkImage.setVisibility(View.VISIBLE);
            }
        } else if (vid == R.id.fl_user_agreement) {
            // Opens the user agreement in the shared web page route.
            ARouter.getInstance().build("/common/Web").withString("url", "https://agreement.example/agreement.html").navigation();
        } else if (vid == R.id.fl_private_policy) {
            ARouter.getInstance().build("/common/Web").withString("url", "https://privacy.example/release/latest_v489.html").withString("force_title", "梦幻西游助手隐私政策").navigation();
        } else if (vid == R.id.rlayout_login_down || vid == R.id.btn_login_down) {
            toggleDropDown();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guid = getIntent().getStringExtra("cguid");
        // This order is required: initData creates the presenter and adapter, initViews attaches
        // the adapter and loads saved accounts, and bindListeners wires listeners onto both.
        initData();
        initViews();
        bindListeners();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches on the title bar or the account field close the dropdown. Returning false lets
        // the view handle the touch as usual.
        hideDropDown();
        return false;
    }

    public void doLogin() {
        if (binding.checkImage.getVisibility() == View.VISIBLE) {
            // The presenter pulls the account, password and cguid through the getters below, not
            // through arguments.
            presenter.login(this);
        } else {
            ToastUtil.show(this, "阅读并同意底部协议才能登录");
        }
    }

    /**
     * @return 账号输入内容
     */
    @Override
    public String getServer() {
        return binding.accountInput.getText().toString();
    }

    /**
     * @return pwd or phone code
     */
    @Override
    public String getAvatarUrl() {
        return binding.passwordInput.getText().toString();
    }

    /**
     * @return cguid
     */
    @Override
    public String getNick() {
        return guid;
    }

    /**
     * 更新账号可见信息。
     */
    public final void updateAccountVisibility() {
        // The dropdown control is only visible when at least one account is stored.
        loadSavedAccounts();
        if (savedAccounts == null || savedAccounts.length == 0) {
            binding.dropDownLayout.setVisibility(View.GONE);
        } else {
            binding.dropDownLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定事件监听器。
     */
    public final void bindListeners() {
        // Back-arrow clicks go through onClick, like the other controls registered below.
        binding.titleBar.getBackView().setOnClickListener(LoginUserActivity.this);
        binding.loginText.setOnClickListener(this);
        binding.accountClearButton.setOnClickListener(this);
        binding.keyClearButton.setOnClickListener(this);
        binding.forgotPwdText.setOnClickListener(this);

        binding.titleBar.setOnTouchListener(this);
        binding.dropDownLayout.setOnClickListener(this);
        binding.accountInput.setOnTouchListener(this);
        binding.checkLayout.setOnClickListener(this);
        binding.privatePolicyLayout.setOnClickListener(this);
        binding.userAgreementLayout.setOnClickListener(this);
        // A delete tap in the list reaches removeAccount with the row position.
        accountAdapter.setOnDeleteListener(this::removeAccount);

        binding.accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.accountInput.getText().toString().isEmpty()) {
                    binding.accountClearButton.setVisibility(View.GONE);
                } else {
                    binding.accountClearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // Suggestions are about to replace the list, so the list is marked closed and
                // leaves deletable mode.
                setDropDownVisible(false);
                if (phone.contains("@")) {
                    // For example, "abc@" splits to ["abc"] (length 1), giving "abc@" followed by
                    // each plain suffix, and the list is shown. "abc@q" splits into two parts, so
                    // the list is dismissed.
                    String[] split = phone.split("@");

                    if (split.length == 1) {
                        accountAdapter.clearItems();

                        if (phone.length() > 0) {
                            for (String suffix : plainMailSuffixes) {
                                accountAdapter.addItem(phone + suffix);
                            }
                        }
                        accountAdapter.notifyDataSetChanged();
                        binding.accountInput.showDropDown();
                    } else {
                        binding.accountInput.dismissDropDown();
                    }
                } else {
                    // Text without '@', such as "abc", gets "abc" followed by each '@' suffix.
                    // Empty text leaves the list empty.
                    accountAdapter.clearItems();
                    if (phone.length() > 0) {
                        for (String suffix : atMailSuffixes) {
                            accountAdapter.addItem(phone + suffix);
                        }
                    }
                    accountAdapter.notifyDataSetChanged();
                }
            }
        });

        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.passwordInput.getText().toString().isEmpty()) {
                    binding.keyClearButton.setVisibility(View.GONE);
                } else {
                    binding.keyClearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //密码栏点击完成
        binding.passwordInput.setOnEditorActionListener(this::onEditorAction);

        binding.accountInput.setOnItemClickListener(this::onAccountSelected);

        // The account field's own focus callback receives only hasFocus. The password field uses
        // the standard View listener.
        binding.accountInput.setOnFocusChangedListener(this::updateAccountClearButton);

        binding.passwordInput.setOnFocusChangeListener(this::updatePasswordClearButton);

        // Restores the consent tick from the value stored when the user last ticked it.
        if (KvStore.getBoolean("user_login_confirm", false)) {
            binding.checkImage.setVisibility(View.VISIBLE);
        } else {
            binding.checkImage.setVisibility(View.GONE);
        }
    }

    /**
     *选择账号。
     */
    private void onAccountSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) accountAdapter.getItem(position);
        binding.accountInput.setText(item);
        binding.accountInput.dismissDropDown();//隐藏下拉列表
        binding.dropDownButton.setBackgroundResource(R.drawable.arrow_down_50);//置为向下状态
        // Picking an entry fills the account field, closes the list, resets the arrow and moves
        // focus to the password so the user can type it next.
        binding.passwordInput.requestFocus();//密码输入栏获取焦点
    }

    /**
     * 更新账号清除按钮。
     */
    private void updateAccountClearButton(boolean hasFocus) {
        // The clear button shows only while the field has focus and holds text.
        if (hasFocus && (!binding.accountInput.getText().toString().isEmpty())) {
            binding.accountClearButton.setVisibility(View.VISIBLE);
        } else {
            binding.accountClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新密码清除按钮。
     */
    private void updatePasswordClearButton(View view, boolean hasFocus) {
        if (hasFocus && (!TextUtils.isEmpty(binding.passwordInput.getText()))) {
            binding.keyClearButton.setVisibility(View.VISIBLE);
        } else {
            binding.keyClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * 保存账号。
     */
    public final void saveAccount() {
        String account = binding.accountInput.getText().toString();
        int listSize = 3;
        StringBuilder builder = new StringBuilder();

        // The new account goes first, followed by up to listSize - 1 = 2 older entries that differ
        // from it, ignoring case. For example, saved ["b","c","d"] and account "a" store "a;b;c".
        // Saved ["b","c"] and account "C" store "C;b".
        builder.append(account);
        if (savedAccounts != null) {
            for (int i = 0; i < savedAccounts.length && i < listSize - 1; i++) {
                if (!account.equalsIgnoreCase(savedAccounts[i])) {
                    builder.append(";");
                    builder.append(savedAccounts[i]);
                }
            }
        }
        KvStore.put("login_accounts", builder.toString());
    }

    public final void setDropDownVisible(boolean visible) {
        dropDownOpen = visible;
        // Keeps the open flag and the adapter's deletable mode in step. Saved accounts can be
        // deleted only while the dropdown shows them.
        accountAdapter.setDeletable(visible);
    }

    /**
     * 刷新账号列表。
     */
    public final void refreshAccountList() {
        accountAdapter.clearItems();
        if (savedAccounts != null) {
            // The saved accounts are copied straight into the adapter's backing list, which
            // replaces any suggestions left there.
            Collections.addAll(accountAdapter.getItems(), savedAccounts);
        }
        // With no saved accounts, the dropdown control is hidden. The list is still marked open
        // and shown, with no rows.
        if (accountAdapter.getItems().size() == 0) {
            binding.dropDownLayout.setVisibility(View.GONE);
        }
        setDropDownVisible(true);
        accountAdapter.notifyDataSetChanged();
        binding.accountInput.showDropDown();
    }

    @Override
    public void setServer(String str) {
        binding.accountInput.setText(str);
    }

    /**
     * 关闭加载框并提示登录失败。
     */
    @Override
    public void setNick(String str) {
        // Called on failure. An empty message falls back to the generic login-failed text.
        loadingDialog2.dismiss();
        showLoginError(str);
    }

    @Override
    public void refresh() {
        try {
            // The dialog is built and shown when login starts. An exception here is logged rather
            // than thrown.
            loadingDialog2 = new LoadingDialog(this, getResources().getString(R.string.mine_login_logining));
            loadingDialog2.show();
        } catch (Exception e) {
            AppLog.logErrorTrace("LoginUserActivity", e);
        }
    }

    @Override
    public void showCondition(RoleBindConditionItem item, boolean isLogin) {
        loadingDialog2.dismiss();
        // The account is stored before leaving, so it opens the remembered list next time.
        saveAccount();
        GameRoleHelper.setBindCondition(item);
        // A non-empty cguid skips navigation, and the screen just closes. Otherwise isLogin
        // chooses between role binding and region selection.
        if (TextUtils.isEmpty(guid)) {
            if (isLogin) {
                ARouter.getInstance().build("/mine/SelectRoleToBind").navigation();
            } else {
                Intent intent = new Intent(this, GameRegionsServersSelectActivity.class);
                // These extras tell the region page to leave out the "all" row and to pass the
                // chosen server on to role selection.
                intent.putExtra("intent_need_finish", false);
                intent.putExtra("intent_from_login", true);
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * 错误时给出提示。
     */
    public final void showLoginError(String message) {
        ToastUtil.show(this, TextUtils.isEmpty(message) ? getResources().getString(R.string.mine_login_failed) : message);
    }
}
