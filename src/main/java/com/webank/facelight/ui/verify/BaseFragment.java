/*
 * Base fragment that inflates a shared layout and lets subclasses fill its content area.
 * onCreateView keeps the inflater and the content LinearLayout, looks up the title bar, then calls
 * initContent. Every lookup and add helper works inside that content layout, so they can be used
 * from initContent onward. Views wired through findClickableView send their clicks to onClick.
 */
package com.webank.facelight.ui.verify;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kwai.sdk.R;
import com.webank.facelight.ui.component.TitleBar;

/**
 * Fragment 用于Title展示 内容填充
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private TitleBar titleBar;
    private LinearLayout contentLayout;
    private LayoutInflater inflater;



    public <T> T findView(int id) {
        return (T) contentLayout.findViewById(id);
    }

    /**
     * The id must exist under the content layout. A missing view returns null, and the
     * setOnClickListener call then throws.
     */
    public <T extends View> T findClickableView(int id) {
        T result = (T) contentLayout.findViewById(id);
        result.setOnClickListener(this);
        return result;
    }

    /**
     * The view is inflated with a null parent, so full-size LinearLayout params are set by hand
     * before it is appended to the content area.
     */
    public View addInflatedView(int id) {
        View view = inflater.inflate(id, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        contentLayout.addView(view);
        return contentLayout;
    }
    public abstract void initContent();

    public void hideTitleBar(){
        titleBar.setVisibility(View.GONE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.wbcf_base_fragment_layout, container, false);
        // The title bar is looked up inside this content layout, so it has to sit within
        // wbcf_contain.
        contentLayout = (LinearLayout) view.findViewById(R.id.wbcf_contain);
        //优先初始化titleBar
        titleBar = (TitleBar) findView(R.id.wbcf_title_bar);
        // initContent runs last, so subclasses can already call findView, addInflatedView and
        // hideTitleBar from it.
        initContent();
        return view;
    }




    @Override
    public void onClick(View v) {

    }
}
