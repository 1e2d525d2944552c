/*
 * Shows an image captcha where the user picks four tiles in order. getNewCode loads a bitmap list:
 * element 0 becomes the prompt image, and the rest fill the grid through CodeImageAdapter. Each
 * grid tap copies its bitmap into the next of four slots and records its list index, and the
 * fourth tap reports the joined indexes to the callback given to setFinish. Delete removes the
 * last pick, the refresh view reloads, and a tap on the outer layout reports a cancel.
 */
package jalrotro.module.mine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.profile.ValueCallback2;
import app.storage.KvStore;
import app.utils.CaptchaUtils;

import java.util.ArrayList;
import java.util.List;

import jalrotro.module.mine.R;

public class CaptchaView extends RelativeLayout implements View.OnClickListener {

    public Context context;

    public GridView imageGrid;// 验证码选择区域
    public CodeImageAdapter imageAdapter;// 验证码选择区域适配器
    public ImageView codeImage;// 验证码标题
    public ImageView loadingImage;// 加载动画

    public Animation loadingAnimation;// 动画
    public ImageView[] selectedImages;// 选择区

    /**
     * Holds the list indexes chosen for the four slots, in order. Each is a grid position plus
     * one, since index 0 is the prompt image.
     */
    public int[] selectedIndexes;
    public List<Bitmap> fetchedBitmaps;// 获取到的Bitmaps
    public List<Bitmap> gridBitmaps;// 选中框显示的Bitmap
    /**
     * Ranges from 0 to 4; a value of 4 means all slots are filled and further grid taps are
     * ignored.
     */
    public int inputIndex;// 当前选中的下标
    public boolean isLoading;// 加载中
    public CaptchaUtils.CaptchaCallback finishListener;// 监听验证码回调

    public CaptchaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Builds the view tree, wires every click target to onClick and starts the first captcha load.
     * Both constructors call it.
     */
    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_security_code_view, this);
        view.findViewById(R.id.rlayout_security_code).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.llayout_security_code_center)).setOnClickListener(this);
        imageGrid = (GridView) view.findViewById(R.id.gv_security_code_images);
        ImageView deleteButton = (ImageView) view.findViewById(R.id.iv_security_delete);// 删除按钮
        codeImage = (ImageView) view.findViewById(R.id.iv_security_code);
        selectedImages = new ImageView[4];
        selectedImages[0] = (ImageView) view.findViewById(R.id.iv_security_image1);
        selectedImages[1] = (ImageView) view.findViewById(R.id.iv_security_image2);
        selectedImages[2] = (ImageView) view.findViewById(R.id.iv_security_image3);
        selectedImages[3] = (ImageView) view.findViewById(R.id.iv_security_image4);
        loadingImage = (ImageView) view.findViewById(R.id.iv_security_code_loading);

        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        imageAdapter = new CodeImageAdapter();
        gridBitmaps = new ArrayList<>();
        imageGrid.setAdapter(imageAdapter);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.v_code_click).setOnClickListener(this);
        view.findViewById(R.id.tv_security_code_hint).setOnClickListener(this);
        inputIndex = 0;
        finishListener = null;
        selectedIndexes = new int[4];
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Taps after the fourth pick do nothing until a delete or a reload lowers
                // inputIndex.
                if (inputIndex < 4) {
                    if (inputIndex < 0)
                        inputIndex = 0;
                    // Grid position p shows bitmap p + 1, so tapping the first cell stores index
                    // 1.
                    selectedImages[inputIndex].setImageBitmap(gridBitmaps.get(position + 1));
                    selectedIndexes[inputIndex] = position + 1;
                    inputIndex++;
                    // Completion fires on the fourth pick: indexes 3, 1, 4, 2 are joined into
                    // "3142" and sent with false. The cancel path sends true instead.
                    if (4 == inputIndex && finishListener != null) {
                        String indexString = "";
                        for (int i = 0; i < 4; i++) {
                            indexString += selectedIndexes[i];
                        }
                        finishListener.onResult(indexString, false);
                    }
                }
            }
        });
        getNewCode();
    }

    /**
     * Requests a new captcha only when the stored user id is non-empty; otherwise the current
     * images stay and no loading state is shown.
     */
    private void getNewCode() {
        String userId = KvStore.getString("", "");
        if (!TextUtils.isEmpty(userId)) {
            showLoading();
            isLoading = true;
            CaptchaUtils.loadSecureCode(context, userId, new ValueCallback2<List<Bitmap>>() {
                @Override
                public void accept(List<Bitmap> bitmaps) {
                    fetchedBitmaps = bitmaps;
                    // A null or empty result leaves the previous grid and picks in place, but the
                    // loading indicator is still hidden and the views are shown again.
                    if (fetchedBitmaps != null && fetchedBitmaps.size() > 0) {
                        setImageList(fetchedBitmaps);
                        // Clearing after the new list is set blanks all four slots and resets
                        // inputIndex, so picks made against the old captcha are dropped.
                        clearImages();
                    }
                    loadingImage.clearAnimation();
                    loadingImage.setVisibility(View.INVISIBLE);
                    imageGrid.setVisibility(View.VISIBLE);
                    codeImage.setVisibility(View.VISIBLE);
                    isLoading = false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // inputIndex is reset before loading so that new picks begin at the first slot.
        if (viewId == R.id.v_code_click) {
            if (!isLoading) {
                inputIndex = 0;
                getNewCode();
            }

        } else if (viewId == R.id.iv_security_delete) {
            // Steps back one slot and blanks it; with no picks this does nothing. The old index
            // stays in selectedIndexes until the next pick overwrites it.
            if (inputIndex >= 1) {
                inputIndex--;
                selectedImages[inputIndex].setImageDrawable(null);
            }

        } else if (viewId == R.id.tv_security_code_hint || viewId == R.id.llayout_security_code_center) {


        } else if (viewId == R.id.rlayout_security_code) {
            if (finishListener != null) {
                finishListener.onResult(null,true);
            }

        }
    }

    /**
     * Hides the grid and prompt image and spins the loading image; the load callback in getNewCode
     * reverses this.
     */
    public final void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.INVISIBLE);
        codeImage.setVisibility(View.INVISIBLE);
        loadingImage.startAnimation(loadingAnimation);
    }

    public void setFinish(CaptchaUtils.CaptchaCallback finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Ignores null or empty lists, so the grid keeps a list that has a prompt image. Element 0
     * goes to codeImage, and the grid redraws with the rest.
     */
    public void setImageList(List<Bitmap> list) {
        if (list != null && list.size() > 0) {
            gridBitmaps = list;
            codeImage.setImageBitmap(list.get(0));
            imageAdapter.notifyDataSetChanged();
        }
    }

    public void clearImages() {
        for (ImageView image : selectedImages) {
            image.setImageBitmap(null);
        }
        inputIndex = 0;
    }

    /**
     * Adapts gridBitmaps to the grid while skipping element 0, so a list of five bitmaps gives
     * four cells.
     */
    public class CodeImageAdapter extends BaseAdapter {

        public CodeImageAdapter() {
        }

        @Override
        public int getCount() {
            return gridBitmaps.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.security_code_gridview_item, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.security_code_item_image);
            if (gridBitmaps.get(position) != null) {
                imageView.setImageBitmap(gridBitmaps.get(position + 1));
            }
            return view;
        }
    }
}
