/*
 * Shows a bottom sheet listing ActionItems, each with its own text, color and size, under an
 * optional title. Because onCreate builds the list when the dialog is first shown, the click
 * listener and at least one item must be set before then: onCreate inflates the layout and binds
 * the views, then setupList wraps the actions list in a SheetAdapter whose factory makes a single
 * ActionViewHolder type. onStart expands the sheet fully. Items of kind 0 are set apart from the
 * rest: SpacingDecoration adds a gap above them, and ActionViewHolder gives a trailing kind-0 item
 * its own card and hides the divider before it.
 */
package j.b.a.x.dialog.sheet;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.R;

/**
 * @description 可指定item颜色，大小
 */
public class ActionSheetDialog extends BottomSheetDialog {

  private OnItemClickListener<ActionItem> clickListener;
  private List<ActionItem> actions;
  private RecyclerView actionList;
  private BottomSheetBehavior behavior;
  private View bottomSheet;
  private String title;
  private View titleLayout;
  private TextView titleView;


  public ActionSheetDialog(@NonNull Context context) {
    super(context, R.style.easy_dialog_style);
  }

  public void addAction(int kind, String text) {
    addItem(new ActionItem(kind, text));
  }

  public final void addItem(ActionItem item) {
    if (actions == null) {
      actions = new ArrayList<>();
    }
    actions.add(item);
  }

  public final void bindViews() {
    bottomSheet = findViewById(R.id.bottom_sheet);
    actionList = findViewById(R.id.action_list);
    titleLayout = findViewById(R.id.ll_title_layout);
    titleView = findViewById(R.id.tv_title);
    if (bottomSheet.getParent() instanceof View) {
      // The behavior is taken from the parent of the bottom_sheet view; if that parent is not a
      // View, behavior stays null and onStart skips expanding.
      behavior = BottomSheetBehavior.from((View) bottomSheet.getParent());
    }
  }

  /**
   * @description 配置列表
   */
  public final void setupList() {
    actionList.setLayoutManager(new LinearLayoutManager(getContext()));
    actionList.addItemDecoration(new SpacingDecoration());
    // The adapter holds the actions list itself rather than a copy, so items added later through
    // addItem appear once show() refreshes the adapter, provided the list already existed here; a
    // null list becomes an empty one inside the adapter.
    SheetAdapter<ActionItem> adapter = new SheetAdapter<>(actions, clickListener);
    adapter.setViewHolderFactory(new ViewHolderFactory<ActionItem>() {
      @Override
      public BaseViewHolder newViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActionViewHolder(parent);
      }

      @Override
      public int getItemType(ActionItem item, int position) {
        // Every row uses the same view type.
        return 0;
      }
    });
    actionList.setAdapter(adapter);
    if (!TextUtils.isEmpty(title)){
      titleLayout.setVisibility(View.VISIBLE);
      titleView.setText(title);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The content view must be set before bindViews looks up its children, and setupList needs
    // those views, so the order matters; super.onCreate runs afterwards.
    setContentView(R.layout.dialog_action_sheet);
    bindViews();
    setupList();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (behavior != null) {
      behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }

  public void setClickListener(OnItemClickListener<ActionItem> clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void show() {
    super.show();
    // Refreshes every row on each show, picking up items added since the previous show.
    actionList.getAdapter().notifyDataSetChanged();
  }

  public static final class ActionItem {
    public int kind;
    public String text;
    /**
     * A color resource id, resolved through ContextCompat.getColor in onBind; the shorter
     * constructors default to it and to size 16, which TextView.setTextSize reads as sp.
     */
    public static final int defaultColor = R.color.action_sheet_action_color;
    public int textColor;
    public float textSize;


    public ActionItem(int kind, String text) {
      this(kind, text, defaultColor);
    }

    public ActionItem(int kind, String text, int textColor) {
      this(kind, text, textColor,16);
    }

    public ActionItem(int kind, String text, int textColor, float textSize) {
      this.kind = kind;
      this.text = text;
      this.textColor = textColor;
      this.textSize = textSize;
    }
  }

  public final class ActionViewHolder extends BaseViewHolder<ActionItem> {
    TextView textView;
    View divider;

    public ActionViewHolder(ViewGroup parent) {
      super(parent, R.layout.dialog_action_sheet_item);
    }

    @Override
    public void initViews() {
      textView = itemView.findViewById(R.id.action_text);
      divider = itemView.findViewById(R.id.action_divier);
    }

    @Override
    public void onBind(ActionItem item, List<Object> diffData) {
      // The divider is hidden on the last row and on the row just before a last row of kind 0; for
      // kinds [1, 1, 0], the first row shows a divider and the other two do not.
      if (!isLast() && !(adapter.getItemCount() == getAdapterPosition() + 2 && getLastItem() != null && getLastItem().kind == 0)) {
        divider.setVisibility(View.VISIBLE);
      } else {
        divider.setVisibility(View.GONE);
      }
      textView.setTextColor(ContextCompat.getColor(getContext(), item.textColor));
      textView.setText(item.text);
      textView.setTextSize(item.textSize);
      //设置背影样式
      if (getAdapter().getItemCount() == 1) {
        itemView.setBackgroundResource(R.drawable.se_card_bg_as);
      } else if (getAdapter().getItemCount() == 2) {
        // With two rows and a trailing kind-0 row, each row is a full card, except that the first
        // becomes bottom-rounded when a title is shown.
        if (getLastItem().kind == 0) {
          if (!TextUtils.isEmpty(title) && getAdapterPosition() == 0) { //有标题且是第一个
            itemView.setBackgroundResource(R.drawable.se_card_bg_bottom_as);
          } else {
            itemView.setBackgroundResource(R.drawable.se_card_bg_as);
          }
        } else {
          if (getAdapterPosition() == 0) {
            itemView.setBackgroundResource(R.drawable.se_card_bg_top_as);
          } else {
            itemView.setBackgroundResource(R.drawable.se_card_bg_bottom_as);
          }
        }
      } else {  //item 大于2个
        // With three or more rows and no title, kinds [1, 1, 0] give top, bottom and full-card
        // backgrounds, so the kind-0 row stands alone; with a title, the first row takes the
        // center shape instead of top.
        if (getAdapterPosition() == 0) {
          if (!TextUtils.isEmpty(title)) { //有标题
            itemView.setBackgroundResource(R.drawable.se_card_bg_center_as);
          } else { //无标题
            itemView.setBackgroundResource(R.drawable.se_card_bg_top_as);
          }
        } else {
          if (isLast()) { //当前位置是最后一个
            if (getLastItem().kind == 0) {
              itemView.setBackgroundResource(R.drawable.se_card_bg_as);
            } else {
              itemView.setBackgroundResource(R.drawable.se_card_bg_bottom_as);
            }
          } else { //不是最后一个
            if (getAdapterPosition() + 2 == adapter.getItemCount()) { //当前位置的下一个是最后一个
              if (getLastItem().kind == 0) {
                itemView.setBackgroundResource(R.drawable.se_card_bg_bottom_as);
              } else {
                itemView.setBackgroundResource(R.drawable.se_card_bg_center_as);
              }
            } else {
              itemView.setBackgroundResource(R.drawable.se_card_bg_center_as);
            }
          }
        }
      }
    }
  }

  public class SpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);

      // vh.item is the item last bound to this row; rows of kind 0 get 5 dp of space above them,
      // converted by ScreenUtil.dpToPx.
      ActionViewHolder vh = (ActionViewHolder) actionList.getChildViewHolder(view);
      if (vh != null) {
        ActionItem item = vh.item;
        if (item != null && item.kind == 0) {
          outRect.top = ScreenUtil.dpToPx(5.0F);
        }
      }
    }
  }
}
