/*
 * Shows a drop-down grid of selectable chat rooms and hides it when the user taps the empty space
 * below the last row. show() builds a fresh ChatRoomHallAdapter from the current selection, click
 * listener and the grid's span count, makes the widget visible and pushes it below the status bar.
 * Every setVisibility call, including the one in hide(), notifies the registered
 * OnVisibilityChangedListener, so a host can follow opening and closing.
 */
package jalrotro.module.social.chatroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ScreenUtil;
import app.list.OnItemClickListener;
import app.chatroom.adapter.ChatRoomHallAdapter;
import social.databinding.RecyclerBaseBinding;

import java.util.List;

import jalrotro.module.social.R;
import jalrotro.module.social.chatroom.bean.IChatRoomSelectItem;

public class ChatRoomSelectWidget extends FrameLayout {
    public Context context;
    public RecyclerBaseBinding binding;
    public OnVisibilityChangedListener visibilityListener;

    public ChatRoomSelectWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void hide(){
        setVisibility(GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(Context context) {
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_chat_room_select, this, true);
        // The listener always returns false, so the RecyclerView still scrolls and delivers item
        // clicks. It only watches for presses in the empty space under the rows.
        binding.recyclerView.setOnTouchListener(new OnTouchListener() {
            // A DOWN in the empty area sets this, and an UP needs it before hiding. So a press
            // that starts on an item and is released below the rows does not close the panel.
            private boolean pressed;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RecyclerView recyclerView= (RecyclerView) v;
                View lastVisibleView = null;
                if (recyclerView.getChildCount() > 0) {
                    lastVisibleView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                }
                // With no children, bottom stays 0, so any touch with positive y counts as empty
                // space.
                int bottom = 0;
                if (lastVisibleView != null) {
                    bottom = lastVisibleView.getBottom();
                }
                if (bottom >= 0) {
                    if (event.getY() > bottom) {
                        switch (event.getAction()) {
                            //选择空白处触发关闭选择框
                            case MotionEvent.ACTION_DOWN: {
                                pressed = true;
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                if (pressed) {
                                    hide();
                                }
                                break;
                            }
                        }
                    }
                }
                // The flag is cleared after every UP or CANCEL, wherever it lands. Example: with
                // bottom 300, a DOWN at y=400 sets pressed and an UP at y=420 hides the panel,
                // while an UP at y=200 only resets the flag.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    pressed=false;
                }
                return false;
            }
        });



    }

    public boolean isShowing(){
        return getVisibility() == VISIBLE;
    }

    public void show(List<? extends IChatRoomSelectItem> items, IChatRoomSelectItem selectedItem,
                     OnItemClickListener listener){
        // A new adapter is built on every call, so the selection, items and listener all come from
        // this call's arguments.
        ChatRoomHallAdapter adapter = new ChatRoomHallAdapter(context);
        adapter.setSelectedRoom(selectedItem);
        adapter.setSpanCount(binding.recyclerView.getSpanCount());
        adapter.setClickListener(listener);
        // This is an unchecked cast of the wildcard list so the adapter can take it as
        // IChatRoomSelectItem entries.
        adapter.setItems((List<IChatRoomSelectItem>) items);
        binding.recyclerView.setAdapter(adapter);
        setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams){
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams)layoutParams;
            // The top margin is the status bar height plus 50dp. Example: a 72px status bar and
            // 50dp at density 3 (150px) give 222px. Only ConstraintLayout and FrameLayout
            // parameters are adjusted; any other parent type keeps its margin.
            constraintLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(getContext()) + ScreenUtil.dpToPx(50.0F);
        } else if(layoutParams instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)layoutParams;
            frameLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(getContext()) + ScreenUtil.dpToPx(50.0F);
        }
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener){
        this.visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener fires on every call, even when the visibility does not actually change, and
        // not at all before one is set.
        super.setVisibility(visibility);
        if (visibilityListener != null){
            visibilityListener.onVisibilityChanged(this);
        }
    }

    public interface OnVisibilityChangedListener{
        void onVisibilityChanged(ChatRoomSelectWidget selectWidget);
    }
}
