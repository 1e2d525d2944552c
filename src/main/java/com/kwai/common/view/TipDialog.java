/*
 * Builds tip prompts in two ways. The deprecated factory returns an unshown Dialog bound to the
 * most recently tracked activity. The showSimpleTip and showTip variants inflate a layout and hand
 * its root to ViewManager, which adds it to the activity's decor view or places it in a managed
 * popup window. Each show method fills the title, message and button views, which it finds by
 * resource name, and every button path ends by calling ViewManager.detachedActivity(null, root).
 * That call finds its target by the view alone. With a null activity nothing is shown, and the
 * primary listener is called with a null view.
 */
package com.kwai.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.manager.ResourceManager;

/**
 * 提示框
 */
public class TipDialog {
    /**
     * Uses the last activity tracked by the lifecycle manager, not one given by the caller, and
     * returns null when none is tracked. The caller must show the returned dialog. The confirm
     * button only passes the dialog to the listener and never dismisses it.
     */
    @Deprecated
    public static Dialog createTipDialog(String title, String content, String btnText,
     final OnConfirmBtnClickListener confirmBtnClickListener) {
        Activity context = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (context == null) {
            return null;
        }
        // The style, layout and view ids are all resolved by name at runtime. Touching outside
        // does not cancel, so the prompt stays up until code dismisses it or the dialog is
        // otherwise cancelled.
        final Dialog dialog = new Dialog(context, ResourceManager.findStyleId(context, "kwai_dialog"));
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout draw its own frame instead of the
            // theme's default dialog background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(ResourceManager.findLayoutByName(context, "dialog_kwai"));

        TextView confirmBtnView = (TextView) dialog.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_ok"));
        // The listener receives the dialog itself so that it can decide whether to dismiss it.
        // With a null listener, the button does nothing.
        confirmBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmBtnClickListener != null) {
                    confirmBtnClickListener.onClick(dialog);
                }
            }
        });
        confirmBtnView.setText(btnText);

        TextView titleView = (TextView) dialog.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_title"));
        titleView.setText(title);

        TextView contentView = (TextView) dialog.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_message"));
        contentView.setText(content);
        return dialog;
    }
    
    /**
     * Shows a one-button notice. The button and the whole inflated root share the same handler, so
     * a tap anywhere on the root that no child consumes acts like pressing the button: the
     * listener runs and the tip is removed.
     */
    public static void showSimpleTip(Activity context,String title,String content,String btnText,final OnClickListener listener){
        // Without an activity, the tip is skipped and the listener is told as if the tip had been
        // dismissed, with a null view.
        if(context == null){
            listener.onClick(null);
            return;
        }
        // If the caller passes the main activity, the tip is retargeted to the most recent tracked
        // activity, so it appears above any screen opened on top of the main one. If that activity
        // is finishing, the main activity is used after all. For example, with the main activity
        // and a running second activity, the tip goes onto the second.
        if(GlobalData.getMainActivity()!=null&&GlobalData.getMainActivity().equals(context)){
            context = ActivityLifeCycleManager.getInstance().getLastActivity();
            if(context.isFinishing()){
                context = GlobalData.getMainActivity();
            }else{
                Flog.d("tip", String.format("activity replace %s", context));
            }
        }
        
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root has no layout params. In popup mode,
        // WindowHolder.show then sizes the popup MATCH_PARENT in both directions.
        final View root = inflater.inflate(ResourceManager.findLayoutByName(context, "dialog_kwai_simple_tip"),null);
        
        // Attached as neither front nor top window. In popup mode it therefore shares the
        // activity's single managed window with other non-top views.
        ViewManager.getInstance().attachActivity(context, root);
        
        TextView titleView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_title"));
        titleView.setText(title);

        TextView contentView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_message"));
        contentView.setText(content);
        
        TextView btn = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_ok"));
        btn.setText(btnText);
        btn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The listener runs before removal, so it still sees the tip attached.
                if(listener!=null)listener.onClick(v);
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        
        // Covers taps on the background and on non-clickable children, with the same effect as the
        // button.
        root.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(listener!=null)listener.onClick(v);
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
    }
    
    /**
     * Shows a two-button prompt with a close control. Only the confirm button notifies the
     * listener. Close and cancel remove the view without any callback, so the caller cannot tell
     * them apart from an ignored prompt.
     */
    public static void showTip(Activity context,String title,String content,String confirmText,String cancelText,final OnClickListener listener){
        if(context == null){
            listener.onClick(null);
            return;
        }
        // Same retargeting as in showSimpleTip: the main activity is replaced by the latest
        // tracked activity unless that one is finishing.
        if(GlobalData.getMainActivity()!=null&&GlobalData.getMainActivity().equals(context)){
            context = ActivityLifeCycleManager.getInstance().getLastActivity();
            if(context.isFinishing()){
                context = GlobalData.getMainActivity();
            }else{
                Flog.d("tip", String.format("activity replace %s", context));
            }
        }
        
        LayoutInflater inflater = LayoutInflater.from(context);
        final View root = inflater.inflate(ResourceManager.findLayoutByName(context, "live_dialog_kwai_tip"),null);
        
        ViewManager.getInstance().attachActivity(context, root);
        
        TextView titleView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_title"));
        titleView.setText(title);

        TextView contentView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_message"));
        contentView.setText(content);

        // The close control need not be a TextView, so it is found as a plain View. It only
        // removes the tip.
        root.findViewById(ResourceManager.findIdByName(context, "close_btn")).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        
        TextView confirmBtnView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_ok"));
        confirmBtnView.setText(confirmText);
        confirmBtnView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Confirm calls the listener first, then removes the whole root.
                if(listener!=null)listener.onClick(v);
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        
        TextView cancelBtnView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_cancel"));
        cancelBtnView.setText(cancelText);
        // Cancel removes the tip silently, exactly like the close control.
        cancelBtnView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
    }
    
    /**
     * Same prompt with separate confirm and cancel callbacks. The close control still removes the
     * tip without calling either one.
     */
    public static void showTip(Activity context,String title,String content,String confirmText,String cancelText,final OnClickListener confirmListener,final OnClickListener cancelListener){
        if(context == null){
            // With no activity, the confirm callback is the one notified, not the cancel callback.
            confirmListener.onClick(null);
            return;
        }
        if(GlobalData.getMainActivity()!=null&&GlobalData.getMainActivity().equals(context)){
            context = ActivityLifeCycleManager.getInstance().getLastActivity();
            if(context.isFinishing()){
                context = GlobalData.getMainActivity();
            }else{
                Flog.d("tip", String.format("activity replace %s", context));
            }
        }
        
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout must provide title, message, close, confirm and cancel views. Each one is
        // looked up by name below and used without a null check.
        final View root = inflater.inflate(ResourceManager.findLayoutByName(context, "activity_kwai_tip"),null);
        
        ViewManager.getInstance().attachActivity(context, root);
        
        TextView titleView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_title"));
        titleView.setText(title);

        TextView contentView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_message"));
        contentView.setText(content);

        root.findViewById(ResourceManager.findIdByName(context, "close_btn")).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        
        TextView confirmBtnView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_ok"));
        confirmBtnView.setText(confirmText);
        confirmBtnView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(confirmListener!=null)confirmListener.onClick(v);
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
        
        TextView cancelBtnView = (TextView) root.findViewById(
                ResourceManager.findIdByName(context, "tv_dialog_cancel"));
        cancelBtnView.setText(cancelText);
        cancelBtnView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancel notifies its own listener before removal, unlike the single-listener
                // variant.
                if(cancelListener!=null)cancelListener.onClick(v);
                ViewManager.getInstance().detachedActivity(null, root);
            }
        });
    }
    /**
     * Callback for the deprecated factory. It receives the dialog so that the receiver controls
     * dismissal.
     */
    public interface OnConfirmBtnClickListener {
        void onClick(Dialog dialog);
    }
}
