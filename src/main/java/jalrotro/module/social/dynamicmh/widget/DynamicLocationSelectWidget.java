/*
 * A location picker row for the post editor that holds the chosen location string. setLocation
 * shows the text with a blue icon and a clear button, and a null or empty string reverts to the
 * default prompt with a gray icon and no clear button. Tapping the row asks for fine location
 * permission and, once it is granted, starts the LBS service and opens DynamicLocationActivity if
 * device location is on. Tapping clear resets the row and posts SelectPoiForPostEvent with null.
 */
package jalrotro.module.social.dynamicmh.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.location.LbsManager;
import app.location.util.LocationStatus;
import app.permission.PermissionHelper;
import app.permission.PermissionCallback;

import app.event.EventBus;
import social.databinding.ImageTextBinding;

import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.DynamicLocationActivity;
import jalrotro.module.social.dynamicmh.event.SelectPoiForPostEvent;

public class DynamicLocationSelectWidget extends FrameLayout implements View.OnClickListener {
    public ImageTextBinding binding;

    public void setLocation(String location) {
        if (!TextUtils.isEmpty(location)) {
            this.location=location;
            binding.titleText.setText(location);
            // The selected state marks the title as a chosen location rather than the prompt.
            binding.titleText.setSelected(true);
            binding.secondImage.setImageResource(R.drawable.lbs_ic_blue);
            binding.firstImage.setVisibility(VISIBLE);
        }else setLocationDefault();
    }
    public void setLocationDefault(){
            // The default state stores null, not an empty string, so getLocation returns null when
            // nothing is chosen.
            this.location=null;
            binding.titleText.setText(R.string.dynamic_location_select_tip);
            binding.titleText.setSelected(false);
            binding.secondImage.setImageResource(R.drawable.lbs_ic_gray);
            binding.firstImage.setVisibility(GONE);
    }
    public String location;
    public DynamicLocationSelectWidget(@NonNull Context context) {
        this(context, null);
    }

    public DynamicLocationSelectWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicLocationSelectWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    public final void initView() {
        binding= DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.widget_dynamic_location_select_layout,this,true);
        // setLocationDefault touches the binding, so it must run after the inflate.
        setLocationDefault();
        bindClickListeners();

    }

    public final void bindClickListeners() {
        binding.container.setOnClickListener(this);
        binding.firstImage.setOnClickListener(this);

    }
    public String getLocation(){
        return location;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // The root id starts the location request; location_clear resets the row and posts a null
        // selection.
        if(id==R.id.root){
            requestLocation();
        }else if(id==R.id.location_clear){
            setLocationDefault();
            // A null POI tells event receivers that the location was removed.
            EventBus.post(new SelectPoiForPostEvent(null));
        }

    }

    public final void requestLocation() {

        PermissionHelper.with(getContext())
                .requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        //获取定位权限
                        LbsManager.startLbsService(getContext());
                        // The LBS service is started before the check; with device location off,
                        // the picker is not opened and a long toast is shown instead.
                        if (!LocationStatus.isLocationEnabled(getContext())) {
                            Toast.makeText(getContext(), "检测到手机位置信息关闭，请开启手机位置信息服务。", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(getContext(), DynamicLocationActivity.class);
                            getContext().startActivity(intent);
                        }
                    }

                    // neverAskAgain is not read, so both kinds of denial show the same toast.
                    @Override
                    public void onDenied(boolean neverAskAgain) {
                        //未获取定位权限
                        Toast.makeText(getContext(), "位置信息需要您授权位置权限才能使用。", Toast.LENGTH_LONG).show();
                    }
                }, "android.permission.ACCESS_FINE_LOCATION");
    }
}
