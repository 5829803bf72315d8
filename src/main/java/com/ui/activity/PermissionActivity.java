/*
 * Shows the state of four runtime permission groups (camera, phone state, storage and location)
 * and lets the user act on each one. Tapping a row opens the app's permission settings if its
 * group is granted, or runs a PermissionRequest for it otherwise. Each request outcome, and
 * onResume, calls refreshPermissionStates so the row labels follow the current grants as reported
 * by PermissionChecker.
 */
package com.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.custom.base.TitlebarDelegate;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.ItemPermissionView;
import com.ui.widget.TitlebarNormal;

import nordaria.permission.PermissionRequest;
import nordaria.permission.PermissionDispatcher;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.util.PermissionChecker;

public class PermissionActivity extends BaseActivity {


    private TitlebarNormal titleBar;
    /**
     * One row per permission group; each is bound in initView and relabelled by
     * refreshPermissionStates.
     */
    private ItemPermissionView cameraItem;
    private ItemPermissionView phoneStateItem;
    private ItemPermissionView storageItem;
    private ItemPermissionView locationItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initView();
        // Runs after initView, because it writes into the four rows found there.
        refreshPermissionStates();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("系统权限设置");
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {

            }

            @Override
            public void onLeftClick() {
                // The left title button closes the screen.
                finish();
            }
        });
        // Each item opens the settings when already granted, otherwise requests the permission
        cameraItem = findViewById(R.id.ipv_camera);
        // Title and content texts describe the row; the click handler below chooses between the
        // settings screen and a request.
        cameraItem.setTitleText("允许示例漫画访问相机功能");
        cameraItem.setContentText("需要更换头像时，可使用拍照上传");
        cameraItem.setDelegate(new ItemPermissionView.ItemPermissionListener() {
            @Override
            public void onItemClick() {
                // An app cannot withdraw a granted runtime permission itself, so a granted row
                // sends the user to system settings instead.
                if (PermissionChecker.hasCameraPermission(mContext)) {
                    PermissionChecker.openPermissionSettings(mContext);
                } else {
                    // The builder collects the permissions, both messages and the callback;
                    // nothing is asked until request() runs.
                    PermissionRequest.of(mActivity)
                            .setPermissions(Manifest.permission.CAMERA)
                            .setDenyMessage(getString(R.string.global_permission_camera_define))
                            .setSettingsMessage(getString(R.string.global_permission_set_camera_title))
                            .setCallback(new PermissionDispatcher.PermissionCallback() {
                                // All three outcomes refresh the labels, so each row matches
                                // whatever state the dialog left behind.
                                @Override
                                public void onGranted(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }

                                @Override
                                public void onDenied(Object target, int requestCode) {
                                    refreshPermissionStates();

                                }

                                @Override
                                public void onNeverAskAgain(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }
                            })
                            .request();
                }
            }
        });
        // Same pattern for phone state, with READ_PHONE_STATE alone.
        phoneStateItem = findViewById(R.id.ipv_phone_state);
        phoneStateItem.setTitleText("允许示例漫画读取手机状态");
        phoneStateItem.setContentText("为了您的账号安全，需要读取您的电话状态");
        phoneStateItem.setDelegate(new ItemPermissionView.ItemPermissionListener() {
            @Override
            public void onItemClick() {
                if (PermissionChecker.hasPhoneStatePermission(mContext)) {
                    PermissionChecker.openPermissionSettings(mContext);
                } else {
                    PermissionRequest.of(mActivity)
                            .setPermissions(Manifest.permission.READ_PHONE_STATE)
                            .setDenyMessage(getString(R.string.global_permission_phone_define))
                            .setSettingsMessage(getString(R.string.global_permission_set_phone_title))
                            .setCallback(new PermissionDispatcher.PermissionCallback() {
                                @Override
                                public void onGranted(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }

                                @Override
                                public void onDenied(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }

                                @Override
                                public void onNeverAskAgain(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }
                            }).request();
                }
            }
        });
        storageItem = findViewById(R.id.ipv_storage);
        storageItem.setTitleText("允许示例漫画访问存储空间");
        storageItem.setContentText("预加载并缓存漫画到手机外部空间，提升阅读体验。");
        storageItem.setDelegate(new ItemPermissionView.ItemPermissionListener() {
            @Override
            public void onItemClick() {
                if (PermissionChecker.hasStoragePermission(mContext)) {
                    PermissionChecker.openPermissionSettings(mContext);
                } else {
                    // Storage asks for write and read together; hasStoragePermission decides the
                    // row's label and click action.
                    PermissionRequest.of(mActivity)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setDenyMessage(getString(R.string.permission_storage_define)).setSettingsMessage(getString(R.string.permission_set_storage_title))
                            .setCallback(new PermissionDispatcher.PermissionCallback() {
                                @Override
                                public void onGranted(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }

                                @Override
                                public void onDenied(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }

                                @Override
                                public void onNeverAskAgain(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }
                            }).request();
                }
            }
        });
        locationItem = findViewById(R.id.ipv_location);
        locationItem.setTitleText("允许示例漫画访问地理位置");
        locationItem.setContentText("为您提供更适合您的内容。");
        locationItem.setDelegate(new ItemPermissionView.ItemPermissionListener() {
            @Override
            public void onItemClick() {
                if (PermissionChecker.hasLocationPermission(mContext)) {
                    PermissionChecker.openPermissionSettings(mContext);
                } else {
                    // Location asks for fine and coarse together, again checked as one group by
                    // hasLocationPermission.
                    PermissionRequest.of(mActivity)
                            .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)
                            .setDenyMessage(getString(R.string.global_permission_location_define))
                            .setSettingsMessage(getString(R.string.global_permission_set_location_title))
                            .setCallback(new PermissionDispatcher.PermissionCallback() {
                                @Override
                                public void onGranted(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }

                                @Override
                                public void onDenied(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }

                                @Override
                                public void onNeverAskAgain(Object target, int requestCode) {
                                    refreshPermissionStates();
                                }
                            }).request();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * Each row shows the granted label when its PermissionChecker test passes and the prompt label
     * otherwise.
     */
    private void refreshPermissionStates() {
        cameraItem.setStateText(PermissionChecker.hasCameraPermission(mContext)?"已开启":"去开启");
        phoneStateItem.setStateText(PermissionChecker.hasPhoneStatePermission(mContext)?"已开启":"去开启");
        storageItem.setStateText(PermissionChecker.hasStoragePermission(mContext)?"已开启":"去开启");
        locationItem.setStateText(PermissionChecker.hasLocationPermission(mContext)?"已开启":"去开启");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Grants can change in the settings opened from a granted row while this screen is paused,
        // so labels are refreshed on return; the null check skips the refresh when the rows are
        // not yet bound.
        if (cameraItem != null) {
            refreshPermissionStates();
        }
    }
}
