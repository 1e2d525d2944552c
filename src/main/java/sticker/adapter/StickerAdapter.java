/*
 * RecyclerView adapter for a sticker grid with a normal mode 0 and a management mode 1. In mode 0,
 * stickers begins with the shared addButtonItem. getItemViewType maps that item to type 0, an add
 * cell, and real stickers to type 1, a StickerViewHolder. A click on a sticker cell toggles its
 * checkbox and adds or removes the sticker's name in selectedNames, then passes that same list to
 * selectionListener. setStickers and setMode both clear the selection and rebind every row.
 */
package sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import image.picker.view.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.emoji.model.StickerItem;
import jalrotro.component.emoji.model.StickerManager;
import jalrotro.component.emoji.util.AddStickItemHelper;
import jalrotro.module.social.R;

/**
 * <pre>
 * desc   : 表情包管理RecyclerView适配器
 * </pre>
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 表情包数据列表
    public List<StickerItem> stickers = new ArrayList<>();
    // 当前模式：0-正常模式，1-管理模式
    public int mode = 0;
    // 选中的表情包名称列表（管理模式下使用）
    public List<String> selectedNames = new ArrayList<>();
    // 添加按钮项
    public StickerItem addButtonItem = AddStickItemHelper.getStickerAddBtnItem();
    // 表情包点击监听器
    public OnStickerClickListener itemClickListener = null;
    // 选择变化监听器
    public OnSelectionChangedListener selectionListener = null;

    /**
     * 表情包点击回调接口
     */
    public interface OnStickerClickListener {
        /**
         * 表情包被点击时的回调
         * @param view 被点击的视图
         * @param data 附带数据
         * @param position 点击位置
         */
        void onItemClick(View view, Object data, int position);
    }

    /**
     * 选择变化监听器
     * 用于通知外部当前选中的表情包列表发生了变化
     */
    public interface OnSelectionChangedListener {
        /**
         * 选择变化时的回调
         * @param selectedNames 当前选中的表情包名称列表
         */
        void onSelectionChanged(List<String> selectedNames);
    }

    /**
     * 表情包数据项ViewHolder
     */
    public static final class StickerViewHolder extends RecyclerView.ViewHolder {
        // 表情包预览图
        public ImageView iconView;
        // 选择框（管理模式下显示）
        public CheckBox checkBox;
        // 状态显示布局（正在审核、未通过等）
        public LinearLayout statusLayout;

        /**
         * Shown inside statusLayout; bind changes its text, size and the icon's visibility
         * according to review status.
         */
        public TextView statusText;
        public ImageView statusIcon;

        /**
         * All five views are looked up once here and reused each time the holder is rebound to
         * another item.
         */
        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_sticker);
            checkBox = itemView.findViewById(R.id.cb_check);
            statusLayout = itemView.findViewById(R.id.ll_status);
            statusText = itemView.findViewById(R.id.tv_status);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }

        /**
         * 获取当前选中状态
         * @return true表示已选中，false表示未选中
         */
        public boolean isChecked() {
            return checkBox.isChecked();
        }

        /**
         * 切换选中状态
         */
        public void toggleChecked() {
            checkBox.setChecked(!checkBox.isChecked());
        }

        /**
         * 绑定表情包数据到视图
         * @param item 表情包数据项
         * @param showCheckbox 是否显示选择框（管理模式下为true）
         */
        public void bind(StickerItem item, boolean showCheckbox) {
            if (showCheckbox) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // Holders are recycled, so the check state is cleared on every bind; onBindViewHolder
            // then restores it from selectedNames.
            checkBox.setChecked(false);

            // Status 0 loads the image from the favourite-sticker URL built from the item's name.
            // Any other status shows the status overlay instead of an image.
            if (item.getStatus() == 0) {
                // 正常显示表情包图片
                statusLayout.setVisibility(View.GONE);
                ImageUrlUtil.loadImage(iconView.getContext(), StickerManager.getInstance().getFavStickers().fullUrl(item.getName()), iconView, 0);
            } else {
                // A recycled holder could otherwise keep the previous item's picture behind the
                // overlay.
                iconView.setImageBitmap(null); // 清空已显示的图像
                // 显示状态信息
                statusLayout.setVisibility(View.VISIBLE);
                // Status 2 shows text only, at size 15. Every other non-zero status shows the icon
                // with smaller text at size 10.
                if (item.getStatus() == 2) {
                    statusIcon.setVisibility(View.GONE);
                    statusText.setTextSize(15);
                    statusText.setText("审核中");
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusText.setTextSize(10);
                    statusText.setText("审核不通过");
                }
            }
        }

    }

    /**
     * 添加按钮项ViewHolder
     */
    public static final class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * These values must match the viewType branch in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // 添加按钮为类型0，普通表情包为类型1
        return AddStickItemHelper.isAddStickerBtn(stickers.get(position)) ? 0 : 1;
    }

    /**
     * 添加按钮数量：普通模式下为1，管理模式下为0
     * @return 添加按钮数量
     */
    public int getAddButtonCount() {
        // Any mode other than 0, not only 1, yields 0.
        return mode == 0 ? 1 : 0;
    }

    /**
     * 设置选项点击监听事件
     */
    public void setItemClickListener(OnStickerClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置选择监听器
     * @param listener 选择变化监听器
     */
    public void setSelectionListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * 设置表情包列表数据
     * @param stickers 表情包数据列表
     */
    public void setStickers(List<StickerItem> stickers) {
        // A null list is treated as empty, so the adapter shows just the add button in normal
        // mode.
        if (stickers == null) {
            stickers = new ArrayList<>();
        }

        this.stickers.clear();
        // The add button goes first so that it sits at index 0, which is where setMode looks for
        // it.
        if (!isManaging()) {
            this.stickers.add(addButtonItem);
        }
        // The selection resets with each new data set. The listener is notified before the items
        // are added, and it receives the adapter's live list, not a copy.
        selectedNames.clear();

        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedNames);
        }

        this.stickers.addAll(stickers);
        notifyDataSetChanged();
    }

    /**
     * 设置表情包管理模式
     * @param newMode 模式，0表示普通，1表示管控
     */
    public void setMode(int newMode) {
        // Mode 1 removes the add button only if the same object sits at index 0, and mode 0 puts
        // it back at index 0 when it is missing. Example: [add, a, b] becomes [a, b] in mode 1 and
        // [add, a, b] again in mode 0.
        if (newMode == 1) {
            if (stickers.size() > 0 && stickers.get(0) == addButtonItem) {
                // 管理模式下不需要添加按钮
                stickers.remove(0);
            }
        } else if (newMode == 0) {
            if (stickers.size() == 0 || (stickers.size() > 0 && stickers.get(0) != addButtonItem)) {
                stickers.add(0, addButtonItem);
            }
        }

        // Any other mode value leaves stickers unchanged but still clears the selection. Unlike
        // setStickers, this does not notify selectionListener.
        selectedNames.clear();
        mode = newMode;
        notifyDataSetChanged();
    }

    /**
     * The click listener runs first. The checkbox is then toggled in either mode, and the name is
     * added or removed according to the new state. An add cell has an AddViewHolder, so it only
     * reaches the click listener.
     */
    private void onItemClicked(StickerItem sticker, int position, RecyclerView.ViewHolder holder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, sticker, position);
        }

        // 点击表情包项时切换选中状态
        if (holder != null && holder instanceof StickerViewHolder) {
            StickerViewHolder viewHolder = ((StickerViewHolder) holder);
            viewHolder.toggleChecked();
            if (viewHolder.isChecked()) {
                selectedNames.add(sticker.getName());
            } else {
                selectedNames.remove(sticker.getName());
            }

            if (selectionListener != null) {
                selectionListener.onSelectionChanged(selectedNames);
            }
        }
    }

    /**
     * 检查是否处于管理模式
     * @return 是否为管理模式
     */
    public boolean isManaging() {
        return mode == 1;
    }

    /**
     * 获取当前选中的表情包名称列表
     * @return 选中的表情包名称列表
     */
    public List<String> getSelectedNames() {
        // This is the live list, so later clicks and resets show through to the caller.
        return selectedNames;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StickerItem data = stickers.get(position);
        if (holder != null && holder instanceof StickerViewHolder) {
            StickerViewHolder viewHolder = ((StickerViewHolder) holder);
            viewHolder.bind(data, isManaging());
            // bind has just cleared the box; the state is restored by name, so it follows the
            // sticker rather than the recycled holder.
            viewHolder.checkBox.setChecked(selectedNames.contains(data.getName()));
        }

        // The lambda captures this bind's data, position and holder, and every cell, the add
        // button included, gets a listener.
        holder.itemView.setOnClickListener((view) -> onItemClicked(data, position, holder, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_manager_add, parent, false);
            return new AddViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_manager_sticker, parent, false);
        return new StickerViewHolder(view);
    }
}
