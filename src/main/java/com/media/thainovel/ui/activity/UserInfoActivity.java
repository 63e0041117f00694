/*
 * Shows the user's avatar, nickname and gender from the UserInfo passed in the intent, and lets
 * each one be changed through a popup. Every change ends in updateUserInfo, which sends head,
 * nickname and gender together. Only after the server accepts them does it copy them into
 * userInfo, save it locally and redraw. A new avatar first goes through uploadHead, and the string
 * the server returns becomes the head sent to updateUserInfo. The picker popup finishes a camera
 * or album choice only if onActivityResult and onPermissionsGranted are forwarded to it.
 */
package com.media.thainovel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.SimpleString;
import com.media.thainovel.datas.model.UserInfo;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.SelectorGenderPopupWindow;
import com.media.thainovel.ui.view.SimpleEditPopupWindow;
import com.media.thainovel.ui.view.UploadImagePpw;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;

import java.io.File;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Edits the profile: avatar (camera or album, uploaded through set/pic), nickname and gender.
 * Every change is saved with set/updateProfile, which always sends all three values.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * upload_type of set/pic for an avatar (feedback pictures use 2).
     */
    private static final int UPLOAD_TYPE_HEAD = 1;

    private CircleImageView ivUserHead;
    private TextView tvUserNickname;
    private TextView tvUserGender;
    /**
     * Read once in init and afterwards written only when an update succeeds, so each popup starts
     * from the last values the server accepted.
     */
    private UserInfo userInfo;
    /**
     * Created on the first avatar tap and then reused, so forwarded results reach the same
     * instance that started the camera or album.
     */
    private UploadImagePpw uploadImagePpw;
    private SimpleEditPopupWindow editPopupWindow;
    private SelectorGenderPopupWindow genderPopupWindow;

    public static void start(Activity activity, UserInfo userInfo) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        // init reads this back under the same key with getSerializableExtra.
        intent.putExtra("userInfo", userInfo);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        ivUserHead = findViewById(R.id.iv_user_head);
        tvUserNickname = findViewById(R.id.tv_user_nickname);
        tvUserGender = findViewById(R.id.tv_user_gender);
        findViewById(R.id.ll_user_head).setOnClickListener(v -> showHeadPicker());
        findViewById(R.id.ll_user_nickname).setOnClickListener(v -> showNicknameEditor());
        findViewById(R.id.ll_user_gender).setOnClickListener(v -> showGenderSelector());
    }

    @Override
    protected void initData() {
        showUserInfo();
    }

    @Override
    protected void initReport() {
    }

    private void showUserInfo() {
        // ApiConstants.getImgUrl turns the stored head value into the image address, and the
        // default avatar drawable is passed as the fallback image.
        GlideUtil.loadImage(this, ApiConstants.getImgUrl(userInfo.head), ivUserHead, R.drawable.icon_head_default);
        tvUserNickname.setText(userInfo.nickname);
        // Gender codes are 1 male, 2 female and 3 not shown; any other value, such as 0, leaves
        // the label blank.
        switch (userInfo.gender) {
            case 1:
                tvUserGender.setText("Male");
                break;
            case 2:
                tvUserGender.setText("Female");
                break;
            case 3:
                tvUserGender.setText("Not shown");
                break;
            default:
                tvUserGender.setText("");
                break;
        }
    }

    private void showHeadPicker() {
        // Reports the tap under this page's title before the picker opens.
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "头像", "");
        // Lazy creation keeps a single popup and listener for the life of the activity.
        if (uploadImagePpw == null) {
            uploadImagePpw = new UploadImagePpw(this);
            uploadImagePpw.setImageSelectListener(new UploadImagePpw.OnImageSelectListener() {
                @Override
                public void onSDCardNotFound() {
                }

                @Override
                public void onSuccess(File image) {
                    uploadImagePpw.dismiss();
                    uploadHead(image);
                }
            });
        }
        // Anchored to the decor view, so it sits at the bottom of the whole window.
        uploadImagePpw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showNicknameEditor() {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "昵称", "");
        // A new popup is built on each tap and filled with the current nickname. Any click that
        // reaches this listener closes the popup, but only the submit button saves.
        editPopupWindow = new SimpleEditPopupWindow(this, v -> {
            if (v.getId() == R.id.tv_edit_window_submit) {
                String nickname = editPopupWindow.getEditText();
                // An empty nickname is not sent, and the popup still closes below.
                if (!TextUtils.isEmpty(nickname)) {
                    // Head and gender are sent again unchanged, because the update call always
                    // takes all three values.
                    updateUserInfo(userInfo.head, nickname, userInfo.gender);
                }
            }
            editPopupWindow.dismiss();
        });
        editPopupWindow.setEditText(userInfo.nickname);
        editPopupWindow.setEditTextFocusa();
        editPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showGenderSelector() {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "性别", "");
        // The selected genderId is sent as the new gender code, with head and nickname kept as
        // they are.
        genderPopupWindow = new SelectorGenderPopupWindow(this, genderId -> {
            genderPopupWindow.dismiss();
            updateUserInfo(userInfo.head, userInfo.nickname, genderId);
        });
        genderPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void uploadHead(File image) {
        // The image is sent as a multipart part named "file" under its own file name, with upload
        // type 1.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", image.getName(), requestBody);
        compositeDisposable.add(RetrofitUtil.getPostApi().uploadHead(part, UPLOAD_TYPE_HEAD)
                .compose(new SimpleTransFormer<>(SimpleString.class))
                .subscribeWith(new DisposableWrapper<SimpleString>(LoadingDialog.show(this, getString(R.string.uploading))) {
                    @Override
                    public void onNext(SimpleString uploaded) {
                        // The avatar changes on the profile only after this second request
                        // succeeds; if it fails, userInfo keeps the old head.
                        updateUserInfo(uploaded.string, userInfo.nickname, userInfo.gender);
                    }
                }));
    }

    /**
     * Shared by all three editors. The values reach userInfo only in onNext, so a failed request
     * leaves both the screen and the stored profile unchanged. For example, choosing gender 2
     * while it is 1 sends (head, nickname, 2), and on success the label changes from "Male" to
     * "Female".
     */
    private void updateUserInfo(String head, String nickname, int gender) {
        compositeDisposable.add(RetrofitUtil.getPostApi().updateUserInfo(head, nickname, gender)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object o) {
                        userInfo.head = head;
                        userInfo.nickname = nickname;
                        userInfo.gender = gender;
                        // Stores the updated object through UserManager so the change outlives
                        // this screen, then redraws from it.
                        UserManager.saveUserInfoToNative(UserInfoActivity.this, userInfo);
                        showUserInfo();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the picker, which handles the camera or album return; before the
        // first avatar tap the picker does not exist, so nothing is forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadImagePpw != null) {
            uploadImagePpw.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Grants are passed to the picker so it can continue the action that requested them.
        if (uploadImagePpw != null) {
            uploadImagePpw.onPermissionsGranted(requestCode);
        }
    }
}
