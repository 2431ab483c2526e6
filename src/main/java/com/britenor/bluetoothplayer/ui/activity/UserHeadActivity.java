/*
 * Lets the user replace their avatar. The current image is loaded from a fixed server prefix plus
 * the stored relative path. A camera or gallery button leads, after a permission check, to a photo
 * that is cropped, downsampled and previewed, and the title's right text uploads it. Request codes
 * link the steps: 2 for the camera, 3 for the gallery, 4 for the crop, and 6 for both permission
 * requests. newCropFilePath carries the result from the crop step to save(), and chooseType
 * carries the chosen source across the permission dialog.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

import com.bumptech.glide.Glide;
import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.callBack.LoginNickNameCallBack;
import com.britenor.bluetoothplayer.event.UserheadRefreshEvent;
import com.britenor.bluetoothplayer.model.UserModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.ImageUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.glideOption.MyCircleOption;
import com.britenor.bluetoothplayer.util.glideOption.MyOption;
import com.britenor.bluetoothplayer.widgets.CircleImageView;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:用户头像编辑
 */
public class UserHeadActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_camera)
    TextView tvCamera;
    @BindView(R.id.tv_choose)
    TextView tvChoose;

    /**
     * Owns the camera and crop files inside the image directory it is given; it is built in
     * onCreate, before any button can call choose().
     */
    private BGAPhotoHelper mPhotoHelper; // 拍照辅助类
    /**
     * Set only by the crop result. It stays empty until a crop arrives and is reset to empty when
     * decoding fails; save() sends whatever it holds.
     */
    String newCropFilePath="";//裁剪后的图片路劲
    String headUrl;//用户头像路劲
    private UserModel userModel;
    String loginUserName;
    @BindView(R.id.loading)
    MKLoader loading;


    /**
     * Remembers which button started a permission request, because both requests use code 6 and
     * the success callback must know whether to open the camera or the gallery.
     */
    private String chooseType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_head);
        ButterKnife.bind(this);
        myTitle.setTitle("用户头像");
        myTitle.setLeftImageVisible();
        myTitle.setRightTextView("保存");
        myTitle.setRightTextViewVisible();
        //拍照及裁剪图片的存放目录
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "bluetoothPlayer/image");
        // Creates the directory before the photo helper receives it, so the camera and crop output
        // have somewhere to be written.
        if (!takePhotoDir.exists()) {
            takePhotoDir.mkdirs();
        }

        //头像
        String headUrl = SharedPreferencesUtil.getValue(this, "loginHeadUrl", "");
        // The stored value is a path relative to the media server, so it is appended to the fixed
        // prefix; the options are built from the head drawable.
        Glide.with(this)
                .load("http://media.example:8850" + headUrl)
                .apply(MyCircleOption.getOption(R.drawable.head))
                .into(ivHead);

        userModel=new UserModel();
        mPhotoHelper = new BGAPhotoHelper(takePhotoDir);

        loginUserName = SharedPreferencesUtil.getValue(this, "loginUserName", "");


        setListeners();
    }


    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                finish();
            }

            @Override
            public void onRightImageListener() {

            }

            @Override
            public void onRightTextListener() {
                save();
            }
        });
    }

    /**
     * Shows the loader and uploads the current crop file with the stored user name and nickname;
     * the loader is hidden in both callbacks. On success the returned value replaces loginHeadUrl,
     * so later loads here and in UserInfoActivity use the new path, and the posted event lets an
     * open UserInfoActivity redraw at once.
     */
    private void save() {
        loading.setVisibility(View.VISIBLE);

        String nickName= SharedPreferencesUtil.getValue(this, "loginNickname", "");
        userModel.setUserHead(simpleName, loginUserName, nickName, newCropFilePath, new LoginNickNameCallBack() {
            @Override
            public void resultLoginNickNameSuccess(String result) {
                loading.setVisibility(View.GONE);
                SharedPreferencesUtil.putValue(UserHeadActivity.this,"loginHeadUrl",result);
                ToastUtils.show("头像上传成功");
                EventBus.getDefault().post(new UserheadRefreshEvent());//发送更改头像成功的通知广播  更新user界面

                finish();
            }

            @Override
            public void resultLoginNickNameFail(String result) {
                loading.setVisibility(View.GONE);
                ToastUtils.show(result);
            }
        });


    }

    /**
     * Records the source first, then opens it directly when the matching preference flag is true;
     * otherwise it asks for the camera or storage permissions and leaves the opening to
     * doSomething.
     */
    @OnClick({R.id.tv_camera, R.id.tv_choose})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                chooseType="camera";


                boolean hasCamera = SharedPreferencesUtil.getValue(this, "hasCamera", false);
                if (hasCamera){
                    choose("camera");
                }else{
                    PermissionGen.with(UserHeadActivity.this)
                            .addRequestCode(6)
                            .permissions(
                                    Manifest.permission.CAMERA)
                            .request();
                }

                break;
            case R.id.tv_choose:
                chooseType="choose";

                boolean hasFile = SharedPreferencesUtil.getValue(this, "hasFile", false);

                if (hasFile){
                    choose("choose");
                }else{
                    PermissionGen.with(UserHeadActivity.this)
                            .addRequestCode(6)
                            .permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request();
                }
                break;
        }
    }

    /**
     * Starts the camera with code 2 or the system gallery with code 3. Any exception from building
     * or starting the intent is caught and shown as a toast. Any other type string does nothing.
     */
    private void choose(String type) {
        if ("camera".equals(type)) {
            try {
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), 2);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("设备不支持拍照");
            }
        } else if ("choose".equals(type)) {
            try {
                startActivityForResult(mPhotoHelper.getChooseSystemGalleryIntent(), 3);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("设备不支持选取图片");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results move the flow forward; a crop that ends without RESULT_OK is
        // cleaned up in the else branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {//选择图片

                String choosePath;
                if (data != null) {
                    try {
                        // Converts the returned content URI to a file path. A null or empty path
                        // stops the flow without a message, while an exception removes any crop
                        // file and shows a toast.
                        choosePath = BGAPhotoHelper.getFilePathFromUri(data.getData());

                        if (choosePath != null && !"".equals(choosePath)) {
                            // Asks for a 200 by 200 crop of the chosen file; the crop result comes
                            // back with code 4.
                            startActivityForResult(mPhotoHelper.getCropIntent(choosePath, 200, 200), 4);
                        }
                    } catch (Exception e) {
                        mPhotoHelper.deleteCropFile();
                        BGAPhotoPickerUtil.show("设备不支持选取图片");
                        e.printStackTrace();
                    }
                }

            } else if (requestCode == 2) {  //相机拍照
                try {

                    // The helper remembers where the camera wrote its file, so the Intent data is
                    // not needed here.
                    String cameraPath = mPhotoHelper.getCameraFilePath();

                    if (cameraPath != null && !"".equals(cameraPath)) {
                        startActivityForResult(mPhotoHelper.getCropIntent(cameraPath, 200, 200), 4);
                    }
                } catch (Exception e) {
                    mPhotoHelper.deleteCameraFile();
                    mPhotoHelper.deleteCropFile();
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_take_photo);

                    e.printStackTrace();
                }

            } else if (requestCode == 4) {
                newCropFilePath = mPhotoHelper.getCropFilePath();
                /****裁剪处理***/
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions into options, so inSampleSize can be
                // chosen for a 100 by 100 target before the second pass decodes the pixels at that
                // reduced scale.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(newCropFilePath,options);
                options.inSampleSize = ImageUtil.calculateInSampleSize(options,100,100);
                options.inJustDecodeBounds = false;

                Bitmap bitmap= BitmapFactory.decodeFile(newCropFilePath, options);
                // The error toast shows when the path is empty or decoding fails; the path is then
                // cleared so save() does not upload the broken file.
                if (bitmap==null || newCropFilePath.equals("")){
                    newCropFilePath = "";
                    ToastUtils.show("图片选取出错,请重新选择");
                }else {
                    if (bitmap!=null){
                        // Writes the downsampled bitmap back over the crop file, so save() uploads
                        // the smaller version, then shows it as the preview.
                        ImageUtil.saveBitmap(bitmap,newCropFilePath);
                        Glide.with(this)
                                .load(mPhotoHelper.getCropFilePath())
                                .apply(MyOption.getOption(R.drawable.head))
                                .into(ivHead);

                    }
                }

            }
        }else{
            // A crop that ends without RESULT_OK deletes both the camera file and the crop file;
            // cancelled camera or gallery requests leave everything as it is.
            if (requestCode == 4) {
                mPhotoHelper.deleteCameraFile();
                mPhotoHelper.deleteCropFile();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated for code 6 on
        // success or on failure.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs after the code 6 permissions are granted and opens the source stored in chooseType.
     */
    @PermissionSuccess(requestCode = 6)
    public void doSomething() {
        if ("camera".equals(chooseType)){
            choose("camera");
        }else if ("choose".equals(chooseType)){
            choose("choose");
        }
    }

    @PermissionFail(requestCode = 6)
    public void doFailSomething() {
        ToastUtils.show("拒绝开启相应的权限,可能造成程序功能无法正常使用");
    }

    /**
     * The home item finishes the activity and reports the event as handled; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
}
