/*
 * Six-character PIN input built from an inflated layout: an EditText holds the typed text and six
 * TextViews each show one character of it. Every text change runs fillPins, which mirrors the
 * characters and, once six are present, schedules submit 200 ms later. The keyboard's done, go or
 * send action, or Enter, can submit earlier or with fewer characters. submit hands the whole
 * EditText text to the OnBindListener, which must be set before any submit runs.
 */
package jalrotro.module.mine.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.mine.databinding.PwdInputBindingBase;

import jalrotro.module.mine.R;

public class PasswordEditText extends LinearLayout {

    /**
     * Inflated without a parent, given match-parent size and added as a child of this layout.
     */
    public PwdInputBindingBase binding;

    public OnBindListener listener;

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PasswordEditText(Context context) {
        super(context);
        initView();
    }

    /**
     * Static forwarders used by the listeners wired in initView.
     */
    public static void handleTextChanged(PasswordEditText view, CharSequence s) {
        view.fillPins(s);
    }

    public static void handleEditorDone(PasswordEditText view) {
        view.submit();
    }

    /**
     * Called by every constructor, so binding and pinViews are ready before either listener can
     * fire.
     */
    public final void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.password_edittext, null, false);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        binding.getRoot().setLayoutParams(layoutParams);
        addView(binding.getRoot());
        pinViews = new TextView[]{binding.tvPwd0, binding.tvPwd1, binding.tvPwd2, binding.tvPwd3, binding.tvPwd4, binding.tvPwd5};
        binding.etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PasswordEditText.handleTextChanged(PasswordEditText.this, s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only done, go and send actions, or an unspecified action carrying an Enter key
                // event, count as a submit request; anything else falls through to default
                // handling.
                boolean enterHandled = (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
                if (!enterHandled) {
                    return false;
                }
                // A shorter entry is submitted here; a complete PIN only while its automatic submit
                // is still pending, and that pending submit is cancelled so the PIN is reported once.
                if (binding.etPwd.length() < pinViews.length || pendingSubmit != null) {
                    submitHandler.removeCallbacks(pendingSubmit);
                    pendingSubmit = null;
                    PasswordEditText.handleEditorDone(PasswordEditText.this);
                }
                // Returns false even after submitting, so the editor still applies its default
                // action handling.
                return false;
            }
        });
    }

    /**
     * Index matches character position in the EditText; its length, six, is the PIN length used
     * throughout.
     */
    public TextView[] pinViews;

    private final Handler submitHandler = new Handler();

    /**
     * Most recently scheduled automatic submit, or null when none is waiting; cleared when it runs
     * or when the editor action submits early.
     */
    private Runnable pendingSubmit;

    /**
     * The reported text can be shorter than six characters when it comes from the editor action
     * path.
     */
    public final void submit() {
        final String pwds = binding.etPwd.getText().toString();
        listener.onComplete(pwds);
    }

    /**
     * Typing 123 fills pins 0 to 2 and clears pins 3 to 5; characters past the sixth are never
     * shown.
     */
    public final void fillPins(CharSequence s) {
        int i = 0;
        for (; i < s.length() && i < pinViews.length; i++) {
            pinViews[i].setText(String.valueOf(s.charAt(i)));
        }
        // Submits 200 ms later on the main-looper Handler. Each text change that reaches six
        // characters schedules another submit; the Enter key submits the latest pending one early.
        if (i == pinViews.length) {// 密码输入完毕
            pendingSubmit = new Runnable() {
                @Override
                public void run() {
                    pendingSubmit = null;
                    PasswordEditText.handleEditorDone(PasswordEditText.this);
                }
            };
            submitHandler.postDelayed(pendingSubmit, 200);

        } else {
            // 清空后面未输入的位
            while (i < pinViews.length) {
                pinViews[i].setText("");
                i++;
            }
        }
    }

    public EditText getEditText() {
        return binding.etPwd;
    }

    /**
     * Must be called before any submit can fire, because submit calls the listener directly.
     */
    public void setOnBindListener(OnBindListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the full text of the EditText at submit time.
     */
    public interface OnBindListener {
        void onComplete(String action);
    }
}
