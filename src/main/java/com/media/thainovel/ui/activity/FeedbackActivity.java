/*
 * Feedback screen where the user types a message and a contact, may attach up to three images, and
 * submits. Tapping an image slot records the slot in controlPic and opens the gallery.
 * onActivityResult then uses that slot to show the picked image, compress it to a per-slot cache
 * file and store it in pic1, pic2 or pic3. Submitting uploads each attached file separately and
 * collects the returned ids in resID; when all ids are in, submitFeedBack checks the text fields
 * and sends the feedback with the ids joined into one string. The delete buttons clear a slot's
 * file and restore its placeholder.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.base.TextWatcherWrapper;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.UploadPicBean;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ToastState;
import com.media.thainovel.utils.FileUtil;
import com.media.thainovel.utils.PermissionUtil;
import com.media.thainovel.utils.PhotoUtils;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.SystemUtil;
import com.media.thainovel.utils.ToastUtils;
import com.media.thainovel.utils.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.content_edit)
    EditText contentEdit;
    @BindView(R.id.contact_edit)
    EditText contactEdit;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_feedback_input_count)
    TextView mTvFeedbackInputCount;
    private TextView tvFeedbackInputCount;
    private int curType = 0;
    /**
     * Compressed files for the three slots. Null means the slot is empty, and uploadPic skips it.
     */
    private File pic1 = null;
    private File pic2 = null;
    private File pic3 = null;

    private ImageView ivUploadPic1;
    private ImageView ivDeletePic1;
    private ImageView ivUploadPic2;
    private ImageView ivDeletePic2;
    private ImageView ivUploadPic3;
    private ImageView ivDeletePic3;

    /**
     * Request code that ties the gallery result in onActivityResult back to the picker started by
     * selectPic.
     */
    private static final int PHOTO_REQUEST_PHOTO = 1101;

    /**
     * Ids returned by the upload calls, in the order the responses arrive. It is recreated on each
     * submit and joined into the request by submitFeedBack.
     */
    private List<String> resID;

    /**
     * Which slot (1, 2 or 3) the next gallery result fills. Each slot's click listener sets it
     * just before calling selectPic.
     */
    private int controlPic = 1; //1 2 3

    /**
     * 意见反馈
     *
     * @param mContext
     */
    public static void toFeedBackActivity(Context mContext, String fromPage,String fromBtn) {
        // Starts the screen with the page and button the user came from as extras. Nothing in this
        // class reads them back.
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("fromBtn", fromBtn);
        mContext.startActivity(intent);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.feedback);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initView must run first, because the listeners below use the image views it looks up.
        initView();

        contentEdit.addTextChangedListener(new TextWatcherWrapper() {
            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length over 2000; for example, 15 characters gives "15/2000".
                mTvFeedbackInputCount.setText(String.format("%d/%d", s.length(), 2000));
            }
        });

        // Each slot records its number before the gallery opens, so the result lands in the slot
        // that was tapped.
        ivUploadPic1.setOnClickListener(view -> {
            controlPic = 1;
            selectPic();
        });
        ivUploadPic2.setOnClickListener(view -> {
            controlPic = 2;
            selectPic();
        });
        ivUploadPic3.setOnClickListener(view -> {
            controlPic = 3;
            selectPic();
        });

        // Clearing a slot drops its file so the next submit skips it. It also puts back the
        // add-picture icon and hides the delete button.
        ivDeletePic1.setOnClickListener(view -> {
            pic1 = null;
            ivUploadPic1.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_pic));
            ivDeletePic1.setVisibility(View.GONE);
        });

        ivDeletePic2.setOnClickListener(view -> {
            pic2 = null;
            ivUploadPic2.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_pic));
            ivDeletePic2.setVisibility(View.GONE);
        });
        ivDeletePic3.setOnClickListener(view -> {
            pic3 = null;
            ivUploadPic3.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_pic));
            ivDeletePic3.setVisibility(View.GONE);
        });

        // Submit reports the click and then always goes through uploadPic, which goes straight on
        // to submitFeedBack when no image is attached.
        tvSubmit.setOnClickListener(view -> {
            SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "提交", "");
            uploadPic();
        });
    }

    private void selectPic() {
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, "上传图片", "");
        // From API 33 (TIRAMISU) the image-read media permission check gates the picker; older
        // versions use the storage check. In both branches a failed check only shows a toast, and
        // no picker opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean permissionPic = PermissionUtil.checkReadMediaImagesPermission(FeedbackActivity.this);
            if (permissionPic) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_PHOTO);
            } else {
                ToastUtils.show(getString(R.string.album_authority));
            }
        } else {
            boolean permissionWrite = PermissionUtil.checkSDCardPermission(FeedbackActivity.this);
            if (permissionWrite) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PHOTO_REQUEST_PHOTO);
            } else {
                ToastUtils.show(getString(R.string.album_authority));
            }
        }
    }


    private void uploadPic() {
        // Builds one multipart part named "file" for each filled slot, in slot order 1 to 3. Empty
        // slots add nothing.
        List<MultipartBody.Part> fileList = new ArrayList<>();
        // Reset on every submit so ids from an earlier attempt are not sent again.
        resID = new ArrayList<>();

        if (pic1 != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), pic1);
            fileList.add(MultipartBody.Part.createFormData("file", pic1.getName(), requestBody));
        }
        if (pic2 != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), pic2);
            fileList.add(MultipartBody.Part.createFormData("file", pic2.getName(), requestBody));
        }
        if (pic3 != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), pic3);
            fileList.add(MultipartBody.Part.createFormData("file", pic3.getName(), requestBody));
        }

        // With no images, the feedback goes out at once with an empty id list.
        if (fileList.size() == 0) {
            submitFeedBack();
        } else
            for (MultipartBody.Part part : fileList) {
                // Each part is uploaded with its own request and its own loading dialog. The
                // requests run independently, so the order in which they finish decides the order
                // of the ids.
                compositeDisposable.add(RetrofitUtil.getPostApi()
                        .uploadPic(part, 2)
                        .compose(new SimpleTransFormer<UploadPicBean>(UploadPicBean.class))
                        .subscribeWith(new DisposableWrapper<UploadPicBean>(LoadingDialog.show(this, getString(R.string.uploading))) {
                            @Override
                            public void onNext(UploadPicBean picBean) {
                                resID.add(picBean.getId());

                                // Only the response that brings the id count up to the number of
                                // parts sends the feedback. For example, with two images the first
                                // response adds one id and waits; the second makes 2 == 2 and
                                // submits. An upload that emits no item adds no id, so the counts
                                // never match and nothing is sent from here.
                                if (resID.size() == fileList.size()) {
                                    submitFeedBack();
                                }
                            }
                        }));
            }


    }


    private void submitFeedBack() {
        // Both fields are checked after trimming. The combined check comes first, so a user who
        // left both empty gets one message naming both.
        if (contentEdit.getText().toString().trim().isEmpty() && contactEdit.getText().toString().trim().isEmpty()) {
            ToastState.makeText(this, getString(R.string.enter_content_contact), Toast.LENGTH_LONG);
            return;
        }
        if (contentEdit.getText().toString().trim().isEmpty()) {
            ToastState.makeText(this, getString(R.string.enter_content), Toast.LENGTH_LONG);
            return;
        }
        if (contactEdit.getText().toString().trim().isEmpty()) {
            ToastState.makeText(this, getString(R.string.enter_contact), Toast.LENGTH_LONG);
            return;
        }

        // When UserManager.verify returns true, submitting stops here, after the field checks have
        // passed.
        if (UserManager.verify(0, "用户反馈页", "用户反馈页_发送反馈")) {
            return;
        }

        // The ids are sent as one string made by stripping the brackets from the list's text. For
        // example, [12, 34] becomes "12, 34", and an empty list becomes an empty string. Content
        // and contact are sent untrimmed.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .addFeedback(contentEdit.getText().toString(), "1", "1", contactEdit.getText().toString(), resID.toString().replaceAll("\\[", "").replaceAll("]", ""))
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // On success the screen closes and shows a "finish" message.
                        finish();
                        showMessage("finish");
                    }
                }));
    }

    @Override
    protected void initReport() {
        // Both report ids are blank for this page.
        reportBookId = "";
        bookListId = "";
    }

    @OnClick({R.id.tv_email, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Only the email id does anything here; a submit click that reaches this method has no
        // effect.
        if (view.getId() == R.id.tv_email) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the contact_us text without its first 15 characters to the clipboard. A
            // string shorter than 15 characters would make substring throw.
            cmb.setText(getString(R.string.contact_us).substring(15));
            ToastState.makeText(this, getString(R.string.copy_successful));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file;
        Uri uri;
        // A cancelled pick, or a result without a URI, leaves every slot as it was.
        if (requestCode == PHOTO_REQUEST_PHOTO){
            if (data != null){
                Uri srcUri = data.getData();
                if (srcUri != null){
                    // The preview shows the original URI at once. The stored file is a compressed
                    // copy in the cache folder with a fixed name for each slot, so picking again
                    // for the same slot reuses that name.
                    switch (controlPic) {
                        case 1:
                            ivUploadPic1.setImageURI(srcUri);
                            ivDeletePic1.setVisibility(View.VISIBLE);
                            uri = Uri.parse(PhotoUtils.compressImage(this, srcUri, FileUtil.getCachePath() + "compressPic1.jpg"));
                            // The compressed image comes back as a URI string, which is turned
                            // into a file path for the multipart upload.
                            file = new File(SystemUtil.Uri2Path(this, uri));
                            pic1 = file;
                            break;
                        case 2:
                            ivUploadPic2.setImageURI(srcUri);
                            ivDeletePic2.setVisibility(View.VISIBLE);
                            uri = Uri.parse(PhotoUtils.compressImage(this, srcUri, FileUtil.getCachePath() + "compressPic2.jpg"));
                            file = new File(SystemUtil.Uri2Path(this, uri));
                            pic2 = file;
                            break;
                        case 3:
                            ivUploadPic3.setImageURI(srcUri);
                            ivDeletePic3.setVisibility(View.VISIBLE);
                            uri = Uri.parse(PhotoUtils.compressImage(this, srcUri, FileUtil.getCachePath() + "compressPic3.jpg"));
                            file = new File(SystemUtil.Uri2Path(this, uri));
                            pic3 = file;
                            break;
                    }
                }
            }
        }
        // Called for every request code, so results for other requests still reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        // These views have no @BindView fields, so they are looked up directly.
        // tvFeedbackInputCount uses the same id as the bound mTvFeedbackInputCount.
        tvFeedbackInputCount = (TextView) findViewById(R.id.tv_feedback_input_count);
        ivUploadPic1 = (ImageView) findViewById(R.id.iv_upload_pic_1);
        ivDeletePic1 = (ImageView) findViewById(R.id.iv_delete_pic_1);
        ivUploadPic2 = (ImageView) findViewById(R.id.iv_upload_pic_2);
        ivDeletePic2 = (ImageView) findViewById(R.id.iv_delete_pic_2);
        ivUploadPic3 = (ImageView) findViewById(R.id.iv_upload_pic_3);
        ivDeletePic3 = (ImageView) findViewById(R.id.iv_delete_pic_3);
    }
}
