/*
 * Agreement dialog that cannot be cancelled by back or an outside touch. Agree dismisses it and
 * notifies the listener. Disagree finishes the hosting activity, if the context is one, and then
 * exits the process. The layout's body text is rewrapped with four LinkSpans over document titles.
 * Each one opens the /common/Web route through ARouter.
 */
package app.policy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import app.databinding.DialogUaAndPpBinding;
import com.netease.xyqhelp.R;

public class UserAgreementDialog extends Dialog {
    public AgreementListener listener;
    public DialogUaAndPpBinding binding;
    public Context context;

    public UserAgreementDialog(@NonNull Context context, AgreementListener listener) {
        super(context, R.style.NoTitleDialog);
        this.listener = listener;
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_ua_and_pp, null, false);
        setContentView(binding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        binding.btnDisagree.setOnClickListener(v -> onQuitClicked(v));
        binding.btnAgree.setOnClickListener(v -> onAgreeClicked(v));

        String content = binding.tvContent.getText().toString();
        // Spans are added only when the layout supplies text; otherwise the body stays plain.
        if(!TextUtils.isEmpty(content)){
            String agreement_name = "", hc_name = "", yxee_name = "《示例儿童个人信息保护规则及监护人须知》",persional = "《个人信息第三方共享清单》";
            int indexA = content.indexOf(agreement_name);
            int indexH = content.indexOf(hc_name);
            // indexOf gives -1 for a title not in the text, and setSpan rejects a negative start,
            // so the layout text must contain each title.
            int indexY = content.indexOf(yxee_name);
            int indexP = content.indexOf(persional);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // The first two spans cover a fixed 12 characters from their start index; the last two
            // use the title length.
            builder.setSpan(new LinkSpan(binding.getRoot().getContext(), "https://agreement.example/xyq/agreement.html"), indexA, indexA+12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new LinkSpan(binding.getRoot().getContext(), "https://protocol.example/release/latest_v489.html"), indexH, indexH+12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new LinkSpan(binding.getRoot().getContext(), "https://terms.example/iTerm/doc.html?id=347"), indexY, indexY+yxee_name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new LinkSpan(binding.getRoot().getContext(), ""), indexP, indexP+persional.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            binding.tvContent.setText(builder);
            // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
            // taps.
            binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void onQuitClicked(View v){
        if(context instanceof Activity){
            ((Activity) context).finish();
        }
        // Ends the process even after finish(), so declining never leaves the app running.
        System.exit(0);
    }

    private void onAgreeClicked(View v){
        dismiss();
        // Called after dismiss(); the listener must be non-null.
        listener.onAgreed();
    }

    public interface AgreementListener{
        void onAgreed();
    }

    /**
     * Clickable text span that opens its url in the web route and draws in the link color without
     * underline.
     */
    public static final class LinkSpan extends ClickableSpan {
        public Context context;
        public String url;
        public LinkSpan(Context context, String url)
        {
            super();
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Only this link passes the extra force_title value; the others pass just the url.
            if("https://protocol.example/release/latest_v489.html".equals(url)){
                ARouter.getInstance().build("/common/Web").withString("url", url).withString("force_title", "").navigation();
            }else {
                ARouter.getInstance().build("/common/Web").withString("url", url).navigation();
            }

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Replaces the default link styling with the resource color and removes the underline.
            ds.setColor(context.getResources().getColor(R.color.link_color));
            ds.setUnderlineText(false);
        }
    }
}
