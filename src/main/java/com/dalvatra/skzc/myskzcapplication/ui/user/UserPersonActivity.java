/*
 * Shows the signed-in user's profile screen: it loads the stored avatar on start, lets the user
 * replace it by camera or gallery, opens the info and about pages, and signs out. Clicks arrive in
 * onViewClicked. The avatar path runs through the TakePhoto instance from getTakePhoto, which is
 * built before super.onCreate, and then through takeSuccess to the model's upload call. Sign-out
 * goes from showQuitQueue, through leaving reception on the server when the isGate extra was true,
 * to logOut. Runtime permissions take two routes: AndPermission with request code 200 for camera
 * capture, and TakePhoto's own invoke/onRequestPermissionsResult pair for its picks.
 */
package com.dalvatra.skzc.myskzcapplication.ui.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dalvatra.skzc.commonlibrary.utils.DensityUtils;
import com.dalvatra.skzc.commonlibrary.utils.LogUtil;
import com.dalvatra.skzc.commonlibrary.utils.RoundImageView;
import com.dalvatra.skzc.commonlibrary.utils.dialog.AlertDialog;
import com.dalvatra.skzc.commonlibrary.utils.statusbar.CreateBar;
import com.dalvatra.skzc.commonlibrary.utils.time.DateBase64;
import com.dalvatra.skzc.myskzcapplication.MyApp;
import com.dalvatra.skzc.myskzcapplication.R;
import com.dalvatra.skzc.myskzcapplication.base.BaseActivity;
import com.dalvatra.skzc.myskzcapplication.model.base.BaseModel;
import com.dalvatra.skzc.myskzcapplication.model.base.ResultsModel;
import com.dalvatra.skzc.myskzcapplication.model.bean.user.UserPersonBean;
import com.dalvatra.skzc.myskzcapplication.model.user.UserPersonModel;
import com.dalvatra.skzc.myskzcapplication.ui.LoginActivity;
import com.dalvatra.skzc.myskzcapplication.ui.WebActivity;
import com.dalvatra.skzc.myskzcapplication.utils.SPutils;
import com.dalvatra.skzc.myskzcapplication.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 个人信息
 */
public class UserPersonActivity extends BaseActivity<UserPersonModel> implements TakePhoto.TakeResultListener,InvokeListener {

    @BindView(R.id.person_head_img)
    RoundImageView mPersonHeadImg;
    @BindView(R.id.person_version_info)
    TextView mPersonVersionInfo;

    //拍照
    Uri imageUri;
    /**
     * Set from the isGate extra; it picks the sign-out warning text and decides whether leaving
     * reception must succeed before logout, and it is cleared once that has happened.
     */
    boolean isGateRequested;

    private AlertDialog mAlertDialog;
    TakePhoto takePhoto;
    /**
     * Kept only when TakePhoto's permission check returns WAIT, so onRequestPermissionsResult can
     * hand it back and resume the pending pick.
     */
    private InvokeParam invokeParam;
    private CompressConfig compressConfig;
    /**
     * Converts between Base64 strings and images, both for the downloaded avatar and for the
     * upload; it is created in initView, so the callbacks that use it must run after that.
     */
    private DateBase64 bean64;
    /**
     * Holds whichever of the permission-denied or sign-out dialogs was shown last; their click
     * handlers read this field at click time.
     */
    AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built and restored first so the takePhoto field is set before the base class's onCreate
        // runs; getPicFromAlbum and the permission listener read that field directly, without the
        // getter.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_person;
    }
    @Override
    protected void setTitleBar() {
        new CreateBar.Builder(this).builder();
    }
    @Override
    protected void initView() {
        bean64 = new DateBase64();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // With no extras or no key, isGateRequested stays false.
            isGateRequested = bundle.getBoolean("isGate", false);
        }
        // The server returns the avatar as a Base64 string in getDatas, which is decoded to a
        // Bitmap and shown with the launcher icon as placeholder; on failure only a log line is
        // written and the view keeps its layout image.
        mModel.getUserHead(new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                UserPersonBean bean = (UserPersonBean) o;
                Bitmap bitmap = bean64.stringToBitmap(bean.getDatas());
                Glide.with(UserPersonActivity.this)
                        .load(bitmap)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(mPersonHeadImg);
            }

            @Override
            public void failed(ResultsModel resultsModel) {
                LogUtil.i("头像"+ resultsModel.getErrorMsg());
            }
        });
    }

    @Override
    protected void initData() {
        //获取版本号
        String version = "2.1";
        if (!TextUtils.isEmpty(version)) {
            // Shows "版本 2.1" from the constant above.
            mPersonVersionInfo.setText("版本 " + version);
        }
    }

    @OnClick({R.id.person_head_img, R.id.btn_log_out, R.id.app_back, R.id.person_basic_info, R.id.person_about_ours })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_head_img:
                // Bottom sheet at 0.90 of the width, lifted 20dp and cancelable; each option
                // starts its pick and then dismisses the sheet.
                mAlertDialog = new AlertDialog.Builder(this)
                        .setContentView(R.layout.dialog_user_photo_select)
                        .setWithScale(0.90)
                        .setAnimation(R.style.AnimUp)
                        .setY(DensityUtils.dip2px(this, 20))
                        .formBottom(true)
                        .setCancelable(true)
                        .show();
                mAlertDialog.setOnClickListener(R.id.user_select_camera, v -> {
                    getPicFromCamera();
                    mAlertDialog.dismiss();
                });
                mAlertDialog.setOnClickListener(R.id.user_select_photo, v -> {
                    getPicFromAlbum();
                    mAlertDialog.dismiss();
                });
                break;
            case R.id.person_basic_info:
                startActivity(UserPersonInfoActivity.class);
                break;
            case R.id.person_about_ours:
                // The about page is a web page under the API host prefix, opened in WebActivity
                // with its title passed in the same bundle.
                String url = BaseModel.API_HOST_PRE + "/UserHelp/about_us";
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("webTitle", "关于我们");
                startActivity(WebActivity.class, bundle);
                break;
            case R.id.btn_log_out:
                //退出登录
                if (isGateRequested){
                    showQuitQueue("当前正在请求城门接待，退出后将退出请求！");
                }else{
                    showQuitQueue("退出后将退出当前申请业务，下次需重新请求！");
                }
                break;
            case R.id.app_back:
                finish();
                break;
            default:
                break;
        }
    }


    //退出登入
    final void logOut() {
        try {
            // Local cleanup runs only in onSuccess or when logout throws. onError tells the user,
            // who stays on this screen still signed in and can try again.
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    LogUtil.i("onSuccess");
                    SPutils.clear(UserPersonActivity.this);
                    MyApp.getInstance().removeAll();
                    // CLEAR_TASK with NEW_TASK drops every activity in this task, so Back from the
                    // login screen cannot return to the signed-out profile.
                    Intent i = new Intent(UserPersonActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }

                @Override
                public void onProgress(int progress, String status) {
                    LogUtil.i("onProgress");
                }

                @Override
                public void onError(int code, String message) {
                    LogUtil.i("onError");
                    // The toast goes through runOnUiThread because this callback comes from the
                    // chat SDK; no local cleanup happens on this path.
                    runOnUiThread(() -> ToastUtils.show("退出登录失败:" + message));
                }
            });
        } catch (Exception e) {
            LogUtil.i("Exception");
            // Same local cleanup as onSuccess, here for when the logout call itself throws.
            SPutils.clear(this);
            MyApp.getInstance().removeAll();
            startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
    }

    final Uri getImageCropUri() {
        // Each capture gets a fresh file named by the current millisecond under external storage,
        // for example temp/12345.jpg at time 12345; missing parent folders are made first.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * Callback for AndPermission request code 200, which only getPicFromCamera uses on Android 6.0
     * and later; other codes do nothing on success.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 200: {
                    // With camera and storage granted, the capture writes into a new file from
                    // getImageCropUri.
                    imageUri = getImageCropUri();
                    takePhoto.onPickFromCapture(imageUri);
                }
                break;
                default: {

                }
                break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 200: {
                    // On denial, a dialog offers the app's system settings page, opened by package
                    // name, so the user can grant the permissions by hand.
                    mDialog = new AlertDialog.Builder(UserPersonActivity.this)
                            .setContentView(R.layout.dialog_custom)
                            .setText(R.id.title, "温馨提示")
                            .setText(R.id.message, "我们需要的一些权限被您拒绝，请您到设置界面手动授权，否则功能无法正常使用")
                            .setText(R.id.negative, "再想想")
                            .setText(R.id.positive, "去设置")
                            .setCancelable(true)
                            .show();
                    mDialog.setOnClickListener(R.id.negative, v -> {
                        ToastUtils.show("权限拒绝,无法使用");
                        mDialog.dismiss();
                    });
                    mDialog.setOnClickListener(R.id.positive, v -> {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    });
                }
                default:
            }
        }
    };

    /**
     * 开启相机
     */
    private void getPicFromCamera() {
        //判断是否小于6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果6.0以上，动态申请权限
            // From Android 6.0 on, the three permissions are asked for at run time and capture
            // starts in listener.onSucceed; older versions grant them at install, so capture
            // starts at once.
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(listener)
                    .start();
        }else{
            imageUri = getImageCropUri();
            takePhoto.onPickFromCapture(imageUri);
        }
    }

    /**
     * 开启相册
     */
    private void getPicFromAlbum() {
        // Gallery picks go through TakePhoto's own permission check in invoke, not through the
        // AndPermission listener.
        takePhoto.onPickFromGallery();
    }

    //选择图片后的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto must see the result first; it then reports through takeSuccess, takeFail or
        // takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The original image is shown at once, while the compressed copy, limited by
        // getTakePhoto's config, is Base64-encoded and uploaded; a failed upload resets the view
        // to the launcher icon and shows the server's message.
        String originalPath = result.getImage().getOriginalPath();
        Glide.with(this).load(originalPath).into(mPersonHeadImg);
        String compressPath = result.getImage().getCompressPath();
        String imageBase64 = bean64.drawableToString(compressPath);
        mModel.PostUserHead(imageBase64, new BaseModel.BaseModelIB() {
            @Override
            public void successful(Object o) {
                ToastUtils.show("上传成功");
            }
            @Override
            public void failed(ResultsModel resultsModel) {
                Glide.with(UserPersonActivity.this).load(R.mipmap.ic_launcher).into(mPersonHeadImg);
                ToastUtils.show(resultsModel.getErrorMsg());
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Run by the TakePhoto proxy before a pick; a WAIT result means the system permission
        // dialog is up, so the param is kept for the callback below.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the system result into TakePhoto's permission type and, with the param saved in
        // invoke, lets TakePhoto go on with or drop the pending pick.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        //配置压缩
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(1024 * 1024)    //最大值
                .setMaxPixel(1600)
                .create();
        // The compress config is rebuilt on every call, with a 1024 * 1024 = 1,048,576 byte cap
        // and a 1600 pixel limit; the proxy is made once and reused, so its permission hook to
        // invoke stays on one instance.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        takePhoto.onEnableCompress(compressConfig, false);
        return takePhoto;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its pending state so that getTakePhoto().onCreate can restore it if
        // the activity is recreated, for example while the camera app is in front.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    private void showQuitQueue(String message) {
        // When a gate request is open, confirming first asks the server to leave reception; only
        // after that succeeds is the flag cleared and logOut run, and a failure leaves the user
        // signed in with the error shown. Otherwise logOut runs straight away.
        mDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_custom)
                .setText(R.id.title, "提示")
                .setText(R.id.message, message)
                .setText(R.id.negative, "取消")
                .setText(R.id.positive, "退出")
                .setCancelable(true)
                .show();
        mDialog.setOnClickListener(R.id.negative, v -> {
            mDialog.dismiss();
        });
        mDialog.setOnClickListener(R.id.positive, v -> {
            mDialog.dismiss();
            if (isGateRequested) {
                mModel.toOutOfReception(new BaseModel.BaseModelIB() {
                    @Override
                    public void successful(Object object) {
                        isGateRequested = false;
                        logOut();
                    }

                    @Override
                    public void failed(ResultsModel resultsModel) {
                        ToastUtils.show(resultsModel.getErrorMsg());
                    }
                });
            } else {
                logOut();
            }
        });
    }

    @Override
    protected UserPersonModel createModel() {
        // Supplies mModel, which every server call on this screen goes through.
        return new UserPersonModel(this);
    }
}
