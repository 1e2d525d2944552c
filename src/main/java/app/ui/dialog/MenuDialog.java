/*
 * Presents a title and one to five tappable rows from a fixed five-row layout, hiding the unused
 * rows and their dividers. Builder turns string resource ids into the title and item texts, and
 * build picks the bind method that matches the item count. Each bind method sets the texts and
 * gives every shown row a click handler that reports its zero-based index to an ItemClickListener.
 * Build's wrapper forwards that index, with the dialog, to the caller's OnItemClickListener and
 * then dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import jalrotro.component.common.R;

public class MenuDialog extends Dialog {
  public TextView titleView;
  public TextView item1View;
  public TextView item2View;
  public TextView item3View;
  public TextView item4View;
  public TextView item5View;
  public RelativeLayout item1Layout;
  public RelativeLayout item2Layout;
  public RelativeLayout item3Layout;
  public RelativeLayout item4Layout;
  public RelativeLayout item5Layout;
  /**
   * Each dividerN is hidden together with row N's layout, so it belongs to the row with the same
   * number; row 1 has no divider.
   */
  public View divider2;
  public View divider3;
  public View divider4;
  public View divider5;

  public MenuDialog(Context context) {
    super(context, R.style.NoTitleDialog);
    // The content view must be set before the findViewById calls below, which find nothing
    // otherwise.
    setContentView(R.layout.dialog_menu_layout);

    titleView = (TextView) findViewById(R.id.title_textview);
    item1View = (TextView) findViewById(R.id.menu_item1_textview);
    item2View = (TextView) findViewById(R.id.menu_item2_textview);
    item3View = (TextView) findViewById(R.id.menu_item3_textview);
    item4View = (TextView) findViewById(R.id.menu_item4_textview);
    item5View = (TextView) findViewById(R.id.menu_item5_textview);
    item1Layout = (RelativeLayout) findViewById(R.id.menu_item1_layout);
    item2Layout = (RelativeLayout) findViewById(R.id.menu_item2_layout);
    item3Layout = (RelativeLayout) findViewById(R.id.menu_item3_layout);
    item4Layout = (RelativeLayout) findViewById(R.id.menu_item4_layout);
    item5Layout = (RelativeLayout) findViewById(R.id.menu_item5_layout);
    divider2 = findViewById(R.id.divider2);
    divider3 = findViewById(R.id.divider3);
    divider4 = findViewById(R.id.divider4);
    divider5 = findViewById(R.id.divider5);

    setCanceledOnTouchOutside(true);
  }


  public static class Builder {
    public Context context;
    public CharSequence title;
    /**
     * Holds the resolved strings in the order passed to setItems, which is also the index order
     * reported on tap.
     */
    public CharSequence[] items;
    public OnItemClickListener listener;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * The title is optional; without it, titleView is given a null title.
     */
    public Builder setTitle(@StringRes int resId) {
      this.title = context.getString(resId);
      return this;
    }

    /**
     * Each id is resolved immediately, and a second call replaces the whole list; setItems(a, b,
     * c) gives items of length 3.
     */
    public Builder setItems(int... ids) {
      this.items = new String[ids.length];
      for (int i = 0; i < ids.length; i++) {
        this.items[i] = context.getString(ids[i]);
      }
      return this;
    }

    public Builder setOnItemClickListener(OnItemClickListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * setItems must have run first, since items.length is read here. A listener must be set before
     * any row is tapped, since it is called without a null check.
     */
    public MenuDialog build() {
      MenuDialog dialog = new MenuDialog(context);
      // Captured at build time, so later setOnItemClickListener calls do not reach a dialog
      // already built.
      final MenuDialog.OnItemClickListener callerListener = listener;
      ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(int index) {
          // The caller's listener runs before dismiss, so it sees the dialog still showing.
          callerListener.onItemClick(dialog, index);
          dialog.dismiss();
        }
      };

      // A count of 0 or more than 5 matches no case and leaves the layout's defaults with no click
      // handlers. Example: 3 items call bindThreeItems, which hides rows 4 and 5, and tapping the
      // second row reports index 1.
      switch (items.length) {
        case 1:
          dialog.bindOneItem(title, items[0], itemListener);
          break;
        case 2:
          dialog.bindTwoItems(title, items[0], items[1], itemListener);
          break;
        case 3:
          dialog.bindThreeItems(title, items[0], items[1], items[2], itemListener);
          break;
        case 4:
          dialog.bindFourItems(title, items[0], items[1], items[2], items[3], itemListener);
          break;
        case 5:
          dialog.bindFiveItems(title, items[0], items[1], items[2], items[3], items[4], itemListener);
          break;
      }
      return dialog;
    }
  }

  /**
   * Callback used by the bind methods; it receives only the zero-based row index.
   */
  public interface ItemClickListener {
    void onItemClick(int index);
  }

  /**
   * Callback for callers; it receives the still-showing dialog and the zero-based row index.
   */
  public interface OnItemClickListener {
    void onItemClick(MenuDialog dialog, int index);
  }

  /**
   * Hides slot 5 and its divider, leaving four rows reported as indexes 0 to 3.
   */
  public final void bindFourItems(final CharSequence title, final CharSequence item1, final CharSequence item2,
                              final CharSequence item3, final CharSequence item4, final MenuDialog.ItemClickListener listener) {
    titleView.setText(title);
    item1View.setText(item1);
    item2View.setText(item2);
    item3View.setText(item3);
    item4View.setText(item4);
    item5Layout.setVisibility(View.GONE);
    divider5.setVisibility(View.GONE);

    item1Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(0);
      }
    });
    item2Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(1);
      }
    });
    item3Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(2);
      }
    });
    item4Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(3);
      }
    });
  }

  /**
   * Hides slots 4 and 5 along with dividers 4 and 5.
   */
  public void bindThreeItems(final CharSequence title, final CharSequence item1, final CharSequence item2,
                             final CharSequence item3, final MenuDialog.ItemClickListener listener) {
    titleView.setText(title);
    item1View.setText(item1);
    item2View.setText(item2);
    item3View.setText(item3);
    item4Layout.setVisibility(View.GONE);
    divider4.setVisibility(View.GONE);
    item5Layout.setVisibility(View.GONE);
    divider5.setVisibility(View.GONE);

    item1Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(0);
      }
    });
    item2Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(1);
      }
    });
    item3Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(2);
      }
    });
  }

  /**
   * Besides hiding slots 3 to 5, this is the only bind method that recolors the title, using
   * text_color_666666.
   */
  public void bindTwoItems(final CharSequence title, final CharSequence item1, final CharSequence item2, final MenuDialog.ItemClickListener listener) {
    titleView.setText(title);
    titleView.setTextColor(ContextCompat.getColor(this.getContext(),R.color.text_color_666666));
    item1View.setText(item1);
    item2View.setText(item2);
    item3Layout.setVisibility(View.GONE);
    divider3.setVisibility(View.GONE);
    item4Layout.setVisibility(View.GONE);
    divider4.setVisibility(View.GONE);
    item5Layout.setVisibility(View.GONE);
    divider5.setVisibility(View.GONE);

    item1Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(0);
      }
    });
    item2Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(1);
      }
    });
  }

  /**
   * Hides every slot but the first, including dividers 2 to 5.
   */
  public void bindOneItem(final CharSequence title, final CharSequence item, final MenuDialog.ItemClickListener listener) {
    titleView.setText(title);
    item1View.setText(item);
    item2Layout.setVisibility(View.GONE);
    divider2.setVisibility(View.GONE);
    item3Layout.setVisibility(View.GONE);
    divider3.setVisibility(View.GONE);
    item4Layout.setVisibility(View.GONE);
    divider4.setVisibility(View.GONE);
    item5Layout.setVisibility(View.GONE);
    divider5.setVisibility(View.GONE);

    item1Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(0);
      }
    });
  }

  /**
   * No bind method makes a row visible again, so binding the same dialog a second time with more
   * items keeps the rows hidden earlier; this one hides nothing.
   */
  public final void bindFiveItems(final CharSequence title, final CharSequence item1, final CharSequence item2, final CharSequence item3,
                             final CharSequence item4, final CharSequence item5, final MenuDialog.ItemClickListener listener) {
    titleView.setText(title);
    item1View.setText(item1);
    item2View.setText(item2);
    item3View.setText(item3);
    item4View.setText(item4);
    item5View.setText(item5);

    item1Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(0);
      }
    });
    item2Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(1);
      }
    });
    item3Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(2);
      }
    });
    item4Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(3);
      }
    });
    item5Layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(4);
      }
    });
  }

}
