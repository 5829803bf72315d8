/*
 * Shows the user's profile, read from the DataStore cache, and lets each field be edited. Nickname
 * and intro are edited in PersonalNameActivity and come back through onActivityResult. Sex,
 * birthday and region come from a dialog or a picker. The avatar is picked or shot, cropped,
 * uploaded and then saved as a URL. Every edit ends in submitUserInfo, which sends the edited
 * field with "type"="update", copies the submitted value into its row and asks the session
 * listener to refresh. cameraImagePath and cropFileKey carry state from launching an intent to
 * handling its result.
 */
package com.ui.activity.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.base.ClickCallback;
import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.ui.activity.basis.BaseActivity;
import com.ui.dialog.CustomDatePicker;
import com.ui.dialog.OperationDialog;
import com.ui.widget.ItemTabView;
import com.ui.widget.TitlebarNormal;

import nordaria.permission.PermissionDispatcher;
import nordaria.permission.PermissionRequest;
import nordaria.image.ImageLoader;
import nordaria.dialog.ChoiceListDialog;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.dateutil.DateFormatter;
import nordaria.device.ImageIntents;
import nordaria.device.UriHelper;
import nordaria.image.BitmapUtil;
import nordaria.upload.OssUploader;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ConfigDto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.enums.ListOperEnum;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import lib.util.rapid.FileUtil;
import lib.util.rapid.FileUtils;
import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

public class PersonDataActivity extends BaseActivity{

    private TitlebarNormal titleBar;
    ItemTabView accountTab,
            nicknameTab,
            sexTab,
            birthdayTab,
            addressTab,
            accountBindTab;

    TextView introText;

    View headLayout;
    /**
     * Set to a new DCIM path just before the camera is launched; case 1004 in onActivityResult
     * builds the File to crop from this field.
     */
    protected String cameraImagePath;
    /**
     * The name of the crop output file, not a request code: the crop always comes back under
     * ImageIntents.REQUEST_CROP and its file is read back by this name, so it must not change
     * between starting a crop and handling its result. It stays 0 until a camera photo is taken.
     */
    protected int cropFileKey = 0;


    /**
     * Built on the first showBirthdayPicker call with that call's minimum and maximum; later calls
     * reuse it and pass only a new default date.
     */
    public CustomDatePicker datePicker;

    /** 省市区选择器 */
    CityPickerView cityPicker = new CityPickerView();
    /**
     * Snapshot read from DataStore in loadUserInfo; the click handlers use it only to pre-fill the
     * editors, falling back to an empty string when it or its user is null.
     */
    private PersonalDto personalData;

    /**
     * Created on first use in showHeadImageDialog and reused after that.
     */
    ChoiceListDialog headDialog;

    ImageView headImage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        initView();

        // Must run after initView, because it writes into the views that initView looks up.
        loadUserInfo();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonDataActivity.class);
        context.startActivity(starter);
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("个人资料");
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onRightClick2() {

            }

            @Override
            public void onTitleLongClick() {

            }
        });

        //账户信息
        accountTab = findViewById(R.id.view_account);
        // Display-only row: no delegate is set and the more arrow is hidden, so the user id shown
        // here cannot be edited.
        accountTab.setImgIconRes(-1);
        accountTab.setTvLabStr("账户");
        accountTab.setContentStr("");
        accountTab.setImageMore(View.INVISIBLE);

        //昵称
        nicknameTab = findViewById(R.id.view_nickname);
        nicknameTab.setImgIconRes(-1);
        nicknameTab.setTvLabStr("昵称");
        nicknameTab.setContentStr("");
        nicknameTab.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                String nickName = "";
                if(personalData!=null &&
                        personalData.user!=null ){
                    nickName = personalData.user.nickname;
                }
                // Request code 100 sends the returned text to updateNickname in onActivityResult.
                PersonalNameActivity.start(mActivity,nickName,"请输入您的昵称",100);
            }
        });

        //性别
        sexTab = findViewById(R.id.view_sex);
        sexTab.setImgIconRes(-1);
        sexTab.setTvLabStr("性别");
        sexTab.setContentStr("");
        sexTab.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                showSexDialog();
            }
        });

        //生日
        birthdayTab = findViewById(R.id.view_birthday);
        birthdayTab.setImgIconRes(-1);
        birthdayTab.setTvLabStr("生日");
        birthdayTab.setContentStr("");
        birthdayTab.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                showBirthdayPicker();
            }
        });

        //地区
        addressTab = findViewById(R.id.view_address);
        addressTab.setImgIconRes(-1);
        addressTab.setTvLabStr("地区");
        addressTab.setContentStr("");
        addressTab.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                showCityPicker();
            }
        });

        //账号绑定
        accountBindTab = findViewById(R.id.view_account_bind);
        accountBindTab.setImgIconRes(-1);
        accountBindTab.setTvLabStr("账号绑定");
        accountBindTab.setContentStr("");
        accountBindTab.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                AccountBindActivity.start(mContext);
            }
        });


        headImage = findViewById(R.id.iv_head);
        introText = findViewById(R.id.tv_intro);


        View introLayout = findViewById(R.id.view_intro);
        introLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String intro = "";
                if(personalData!=null && personalData.user!=null){
                    intro = personalData.user.briefdescription;
                }
                // Request code 101 sends the returned text to updateBriefDescription in
                // onActivityResult.
                PersonalNameActivity.start(mActivity,intro,"请输入您的简介",101);
            }
        });

        headLayout = findViewById(R.id.view_head);
        headLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                requestCameraPermission();
            }
        });

    }

    /**
     * Camera and both storage permissions are requested together. Only onGranted acts, by opening
     * the avatar chooser; denial and never-ask-again do nothing in this code.
     */
    private void requestCameraPermission() {
        PermissionRequest.of(mActivity)
                .setPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .setDenyMessage(mContext.getString(R.string.global_permission_camera_define))
                .setSettingsMessage(mContext.getString(R.string.global_permission_set_camera_title))
                .setCallback(new PermissionDispatcher.PermissionCallback() {
                    @Override
                    public void onGranted(Object token, int requestCode) {
                        showHeadImageDialog();
                    }

                    @Override
                    public void onDenied(Object token, int requestCode) {

                    }

                    @Override
                    public void onNeverAskAgain(Object token, int requestCode) {

                    }
                })
                .request();
    }

    private void showHeadImageDialog() {
        // The list and its callback are set up only once; later taps just show the same dialog
        // again.
        if (headDialog == null) {
            List<ListOperEnum> itemList = new ArrayList<>();
            itemList.add(ListOperEnum.PICK_PHOTO);
            itemList.add(ListOperEnum.TAKE_PHOTO);
            headDialog = new ChoiceListDialog(mContext);
            headDialog.setData(itemList);
            headDialog.setCallback(new ClickCallback() {
                @Override
                public void callback(Object... params) {
                    ListOperEnum clickItem = (ListOperEnum) params[0];
                    if (clickItem == ListOperEnum.PICK_PHOTO) {
                        // A gallery pick comes back under 1003, where it is copied to a temp file
                        // before cropping.
                        startActivityForResult(ImageIntents.pickPhotoIntent(), 1003);
                    } else if (clickItem == ListOperEnum.TAKE_PHOTO) {
                        // Each shot gets a fresh path, kept in the field so that case 1004 can
                        // read the photo back.
                        cameraImagePath = FileUtils.getDcimImagePath();
                        startActivityForResult(ImageIntents.takePhotoIntent(cameraImagePath), 1004);
                    }
                }
            });
        }
        headDialog.show();
    }

    private void showCityPicker(){
        // A default configuration and a new listener are set each time the picker opens, replacing
        // the previous listener.
        CityConfig cityConfig = new CityConfig.Builder().build();
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // All three names are submitted, but the result handler shows only the city in the
                // address row.
                updateCity(province.getName(),city.getName(),district.getName());
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortToast("已取消");
            }
        });
        cityPicker.showCityPicker();
    }

    private void loadUserInfo() {
        // The picker must be initialised before showCityPicker can run; doing it here ties that to
        // onCreate.
        cityPicker.init(this);

        //加载个人信息
        personalData =  DataStore.getInstance().getPersonalDto();
        // When the cache holds no user, every row keeps the empty content set in initView.
        if(personalData!=null && personalData.user!=null){
            accountTab.setContentStr(personalData.user.userid);
            ImageLoader.loadImage(mContext,headImage,personalData.user.headimgurl);
            nicknameTab.setContentStr(personalData.user.nickname);
            sexTab.setContentStr(getSexText(personalData.user.sex));
            // The loaded birthday goes through DateFormatter, while after an update the row gets
            // the submitted "yyyy-MM-dd" string as it is.
            birthdayTab.setContentStr(DateFormatter.toChineseDate(personalData.user.birthday));
            addressTab.setContentStr(personalData.user.city);
            introText.setText(personalData.user.briefdescription);
        }
    }


    /**
     * Maps 1 to male and 2 to female. Null and any other number, such as 0 or 3, give "未知".
     * showSexDialog submits these same codes.
     */
    private String getSexText(Integer sex){
        String sexText = "未知";
        if(sex==null){
            return sexText;
        }

        if(sex==1){
            sexText = "男";
        }else if(sex==2){
            sexText = "女";
        }
        return sexText;
    }

    /**
     * 选择性别对话框
     */
    private void showSexDialog() {
        List<ListOperEnum> menuItems = new ArrayList<>();
        menuItems.add(ListOperEnum.MALE);
        menuItems.add(ListOperEnum.FEMALE);
        OperationDialog sexDialog = new OperationDialog(mContext, menuItems);
        sexDialog.setOperationListener(new OperationDialog.OperationListener() {
            @Override
            public void onItemSelected(Object item) {
                ListOperEnum itemRes = (ListOperEnum) item;
                // MALE and FEMALE are the only items in the list, so each selection maps to code 1
                // or 2.
                switch (itemRes) {
                    case MALE:
                        updateSex(1);
                        break;
                    case FEMALE:
                        updateSex(2);
                        break;
                }
            }
        });
        sexDialog.show();
    }

    private void updateSex(int sex){
        Map<String, Object> params = new HashMap<>();
        params.put("sex", sex);
        submitUserInfo(params);
    }


    public void showBirthdayPicker(){

        // Only the year field of one Calendar is changed. Month, day and time stay at now, so the
        // minimum is 50 years back, the default 16 years back and the maximum is now.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);//当前年
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        //最小时间
        calendar.set(Calendar.YEAR,year - 50);
        String minDate = format.format(calendar.getTime());
        //默认时间
        calendar.set(Calendar.YEAR,year - 16);
        String defaultDate = format.format(calendar.getTime());
        //最大时间
        calendar.set(Calendar.YEAR,year + 0);
        String maxDate = format.format(calendar.getTime());

        if(datePicker==null){
            datePicker = new CustomDatePicker(this, new CustomDatePicker.DateSelectListener() {
                @Override
                public void onDateSelected(String now) {
                    // The picker returns "yyyy-MM-dd HH:mm"; splitting on the space keeps only the
                    // date part, which is the form updateBirthday submits.
                    String time = now.split(" ")[0];
                    updateBirthday(time);
                }
            }, minDate ,maxDate );
            datePicker.showSpecificTime(false);//不显示时钟
            datePicker.setIsLoop(false);
        }
        datePicker.show(defaultDate);
    }

    /**
     * 保存生日
     *
     * @param birthday 2022-04-15
     */
    private void updateBirthday(final String birthday) {
        Map<String, Object> params = new HashMap<>();
        params.put("birthday", birthday);
        submitUserInfo(params);
    }

    /**
     * 保存昵称
     *
     * @param nickname
     */
    private void updateNickname(String nickname) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        submitUserInfo(params);
    }

    /**
     * 保存简介
     *
     * @param briefDescription
     */
    private void updateBriefDescription(String briefDescription) {
        Map<String, Object> params = new HashMap<>();
        params.put("briefDescription", briefDescription);
        submitUserInfo(params);
    }

    /**
     * 保存城市
     *
     * @param province
     * @param city
     * @param district
     */
    private void updateCity(String province,String city,String district) {
        Map<String, Object> params = new HashMap<>();
        params.put("city", city);
        params.put("provice", province);
        params.put("area", district);

        submitUserInfo(params);
    }

    /**
     * 保存头图
     *
     * @param headImageUrl 图片地址
     */
    private void updateHeadImageUrl(String headImageUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("headimgurl", headImageUrl);

        submitUserInfo(params);
    }

    private void submitUserInfo(final Map<String,Object> params){
        // The marker is added to the caller's map, so the callback below still finds the field key
        // that the update method put there.
        params.put("type", "update");
        // The dialog is not cancelable; both callbacks below dismiss it.
        LoadingDialogHelper.showRequesting(mContext, false);

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setSilent(true)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    // The handler named onFailure is where a finished update is applied: it shows
                    // the success toast and copies the submitted value from params into the
                    // matching view.
                    @Override
                    public void onFailure(Object data) {
                        LoadingDialogHelper.dismissDialog();
                        ToastUtils.showShortToast("修改个人信息成功");

                        // The if-else chain takes the first field key it finds. Each update method
                        // puts exactly one of these keys, except a city map, which holds none of
                        // the keys checked before "city" and so matches there.
                        try {
                            if(params.containsKey("birthday")){
                                String birthday = (String) params.get("birthday");
                                birthdayTab.setContentStr(birthday);
                            }else if(params.containsKey("sex")){
                                // Unboxes the Integer put by updateSex; the code is also stored in
                                // preferences, not only shown.
                                int sex = (int) params.get("sex");
                                sexTab.setContentStr(getSexText(sex));
                                PrefsHelper.setSexValue(mContext,sex);
                            }else if(params.containsKey("nickname")){
                                String nickName = (String) params.get("nickname");
                                nicknameTab.setContentStr(nickName);
                            }else if(params.containsKey("briefDescription")){
                                String briefDescription = (String) params.get("briefDescription");
                                introText.setText(briefDescription);
                            }else if(params.containsKey("city")){
                                String city = (String) params.get("city");
                                addressTab.setContentStr(city);
                            }else if(params.containsKey("headimgurl")){
                                String headImage = (String) params.get("headimgurl");
                                ImageLoader.loadImage(mContext,PersonDataActivity.this.headImage,headImage);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        //登录信息变化时，再次获取个人信息
                        if(AppEventHub.getSessionListener()!=null){
                            AppEventHub.getSessionListener().refreshUserInfo();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBean errorResponse) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onResult(int code, Object obj) {

                    }

                });
        ApiRequests.getInstance().fetchUser(builder);

    }

    /**
     * 上传图片到OSS
     *
     * @param path     文件路径
     */
    private void fetchOssConfig(final String path){
        // The loading dialog stays up through the upload. It is dismissed by onSuccess here or by
        // uploadToOss's callbacks.
        LoadingDialogHelper.showRequesting(mContext, false);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_oss_new");

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onFailure(Object data) {
                        // The response data is cast to ConfigDto and passed on with the file path;
                        // the loading dialog is left showing for the upload.
                        ConfigDto config = (ConfigDto)data;
                        uploadToOss(path,config);
                    }

                    @Override
                    public void onSuccess(ResponseBean errorResponse) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onResult(int code, Object obj) {
                    }
                });
        ApiRequests.getInstance().fetchConfig(builder);
    }

    /**
     * 上传头图
     *
     * @param filePath 文件路径
     */
    private void uploadToOss(String filePath,ConfigDto config) {
        // A random UUID gives each avatar upload its own object name under the headers prefix.
        final String objectKey = "Images/Android/Headers/" + UUID.randomUUID().toString();

        String endpoint = "https://oss-cn-shanghai.aliyuncs.com";
        String bucketName = "example-bucket";

        // The key pair and security token come from the config response fetched just before this
        // call.
        String accessKeyId = config.AccessKeyId;
        String accessKeySecret = config.AccessKeySecret;
        String securityToken = config.Security;

        final OssUploader defaultUploader = new OssUploader(mContext,accessKeyId,accessKeySecret,securityToken,endpoint,bucketName);
        // The same uploader instance is initialised and then used for the upload.
        defaultUploader.init();
        defaultUploader.upload(mContext, objectKey, filePath, new HttpCallback() {
            @Override
            public void onFailure(Object result) {
                LoadingDialogHelper.dismissDialog();
                // In the handler named onFailure the upload counts as done. A presigned URL is
                // built for the new object, its bucket host is replaced by the image host, and the
                // result is saved through updateHeadImageUrl, which opens its own loading dialog.
                String signedUrl = defaultUploader.getOssClient().presignPublicObjectURL(bucketName, objectKey);
                String urlString = signedUrl.replace(bucketName+".oss-cn-shanghai.aliyuncs.com","img.comics.example");
                updateHeadImageUrl(urlString);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                LoadingDialogHelper.dismissDialog();
            }


        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns early, so nothing is submitted and all rows keep
        // their values.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String originPath;
        switch (requestCode) {
            case 100://昵称
                // The "name_extra" key must match the key PersonalNameActivity.saveName puts in
                // its result.
                updateNickname(data.getStringExtra("name_extra"));
                break;
            case 101://简介
                updateBriefDescription(data.getStringExtra("name_extra"));
                break;

            // 拍照
            case 1004: {
                File file = new File(cameraImagePath);
                // A fresh random key may be negative; it still works as a file name, for example
                // "-42".
                cropFileKey = new Random().nextInt();
                // The cropped output is named by the key that was just set, which the REQUEST_CROP
                // case reads back.
                ImageIntents.cropImage(mActivity, UriHelper.getUriForFile(mContext, file), BitmapUtil.getSampleSize(cameraImagePath), cropFileKey);
                break;
            }
            // 选择照片图片
            case 1003: {


                // 系统资源路径
                originPath = UriHelper.getPathFromUri(mContext, data.getData());

                // 复制到临时目标路径
                FileUtil.copyFile(originPath, FileUtils.getTempImagePath());

                // The picked file is checked through its temp copy, not through the original path.
                File file = new File(FileUtils.getTempImagePath());

                // If the copy exists and the check returns more than zero, it is cropped under the
                // current cropFileKey, which is still 0 unless a camera photo set it earlier.
                // Otherwise the original picked file is uploaded without a crop.
                if (file.exists() && FileUtil.getAvailableBytes(file) > 0) {
                    // 裁剪得到缩略图
                    ImageIntents.cropImage(mActivity, UriHelper.getUriForFile(mContext, file), BitmapUtil.getSampleSize(FileUtils.getTempImagePath()), cropFileKey);
                } else {
                    Logger.logTest("originPath:" + originPath);
                    fetchOssConfig(originPath);
                }
                break;
            }
            // 裁剪完成
            case ImageIntents.REQUEST_CROP: {
                // The crop output path is derived from cropFileKey, so it must equal the value
                // used when the crop was started.
                String pathCrop = FileUtils.getCropTempPath(String.valueOf(cropFileKey));
                Logger.logTest("pathCrop:" + pathCrop);
                // Both crop sources end here and upload the cropped file through fetchOssConfig.
                fetchOssConfig(pathCrop);
                break;
            }


        }
    }




}
