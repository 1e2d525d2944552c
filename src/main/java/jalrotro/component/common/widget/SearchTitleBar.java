/*
 * Builds a horizontal search bar from a data-binding layout and ties the clear button's visibility
 * to whether the input has text. Callers reach the input through getEditText or the public
 * binding.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import app.databinding.SearchBarBinding2;

import jalrotro.component.common.R;

/**
 * 搜索标题栏：输入框，有内容时显示清除按钮，点清除清空输入
 */
public class SearchTitleBar extends LinearLayout {

    public final SearchBarBinding2 binding;

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true puts the layout's views inside this LinearLayout, so the orientation
        // and gravity set above apply to them.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_search_titlebar_layout, this, true);
        // Setting empty text fires afterTextChanged, which hides the button again.
        binding.clearButton.setOnClickListener(v -> binding.keywordInput.setText(""));
        binding.keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only on text changes, so until the first change the button's visibility is
                // whatever the layout gives it.
                binding.clearButton.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
    }

    public EditText getEditText() {
        return binding.keywordInput;
    }
}
