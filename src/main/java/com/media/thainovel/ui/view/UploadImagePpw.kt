/*
 * Shows a bottom-style popup for picking an image from the camera or the gallery, sends the chosen
 * image through the system crop activity, and hands the cropped file to an OnImageSelectListener.
 * Every step is launched with mActivity.startActivityForResult, so the host activity must forward
 * its results to onResult and its permission grants to onPermissionsGranted. Control runs from
 * openCamera or openGallery to onResult, then gotoCrop, then onResult again with
 * PHOTO_REQUEST_CUT, and finally to the listener. imageFile and imageCropFile carry the target
 * files across those launches. While shown, the activity window is dimmed to alpha 0.4, and it is
 * restored to 1 on dismiss.
 */
package com.media.thainovel.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.FileProvider
import com.media.thainovel.R
import com.media.thainovel.utils.CameraFileUtil
import com.media.thainovel.utils.PermissionUtil
import com.media.thainovel.utils.SupereraReportUtils
import com.media.thainovel.utils.ToastUtils
import java.io.File
import org.json.JSONObject

/**
 * 头像选择
 */
class UploadImagePpw(activity: Activity) :PopupWindow() {
    private var mActivity:Activity
    /**
     * Output file for the crop step, created in gotoCrop and read when the PHOTO_REQUEST_CUT
     * result arrives.
     */
    private var imageCropFile: File? = null
    private var listener: OnImageSelectListener? = null
    /**
     * File the camera writes into; onResult reads this field rather than the returned Intent to
     * find the photo.
     */
    private  var imageFile: File? = null
    private var fromCamera: TextView
    private var fromAlbum: TextView
    private var cancel: TextView

    init {
        mActivity = activity

        val view = View.inflate(activity, R.layout.popupwindow_upload_image, null)
        contentView = view
        fromCamera = view.findViewById(R.id.from_camera)
        fromAlbum = view.findViewById(R.id.from_album)
        cancel = view.findViewById(R.id.cancel)
        fromAlbum.setOnClickListener {
            openGallery()
        }
        cancel.setOnClickListener {
            dismiss()
        }
        fromCamera.setOnClickListener {
            // The camera opens only if the permission check passes; otherwise a toast is shown and
            // no permission request is made here.
            if(PermissionUtil.checkCameraPermission(mActivity)){
                openCamera()
            }else{
                ToastUtils.show(mActivity.resources.getString(R.string.photo_authority))
            }
        }

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background drawable together with isOutsideTouchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isOutsideTouchable = true
        isFocusable = true
        // Undoes the 0.4 alpha applied in showAtLocation, whichever way the popup is closed.
        setOnDismissListener {
            setWindowAlpha(1f)
        }
    }

    /**
     * Only this show overload dims the window; other show methods would skip the dimming.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        setWindowAlpha(0.4f)
        super.showAtLocation(parent, gravity, x, y)
    }

    fun setImageSelectListener(listener: OnImageSelectListener?) {
        this.listener = listener
    }

    interface OnImageSelectListener {
        fun onSDCardNotFound()
        fun onSuccess(image: File?)
    }

    /**
     * Only request code 3 reopens the camera; any other code is ignored.
     */
    fun onPermissionsGranted(requestCode: Int) {
        when (requestCode) {
            3 -> openCamera()
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun openCamera() {
        imageFile = CameraFileUtil.createImageFile()
        if (null != imageFile) {
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //添加需要的权限
                camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                camera.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(mActivity, AUTHORITY, imageFile!!)
                )
            } else {
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile))
            }
            camera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            mActivity.startActivityForResult(
                camera,
                PHOTO_REQUEST_CAMERA
            )
        }
    }

    private fun openGallery() {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        mActivity.startActivityForResult(
            intent,
            PHOTO_REQUEST_PHOTO
        )
    }

    /**
     * Asks the crop activity for a square 300 by 300 image written to imageCropFile through
     * EXTRA_OUTPUT; with return-data false, no bitmap comes back in the result Intent.
     */
    private fun gotoCrop(uri: Uri, isFromCamera:Boolean) {
            imageCropFile = CameraFileUtil.createImageFile(true)
            if (null != imageCropFile) {
                val intent = Intent("com.android.camera.action.CROP")
                intent.putExtra("crop", "true")
                intent.putExtra("aspectX", 1)
                intent.putExtra("aspectY", 1)
                intent.putExtra("outputX", 300)
                intent.putExtra("outputY", 300)
                intent.putExtra("scale ", true)
                intent.putExtra("return-data", false)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                intent.setDataAndType(uri, "image/*")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // This assignment replaces any flags already on the intent and gives the crop
                    // app read and write access to the source URI.
                    intent.flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                }
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(imageCropFile)
                )
                // If no activity handles the crop action, the launch throws; the error is shown as
                // a toast and reported with the source URI, its origin, the flags and the message.
                try {
                    mActivity.startActivityForResult(
                        intent,
                        PHOTO_REQUEST_CUT
                    )
                }catch (e:Exception){
                    ToastUtils.show("An error occurred!")
                    val data = JSONObject()
                    data.put("sourceUri", uri)
                    data.put("fromCamera", isFromCamera)
                    data.put("flags", intent.flags)
                    data.put("error", e.message)
                    //反馈异常信息
                    SupereraReportUtils.getInstance().reportCrashReport("header_choise",data.toString())
                }
            }

    }

    /**
     * Non-OK results, such as a cancel, are dropped silently. A camera result always rebuilds a
     * FileProvider URI, whatever the SDK version, while a gallery result uses the URI returned in
     * the Intent.
     */
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            PHOTO_REQUEST_CAMERA -> if (imageFile != null) {
                val uri = FileProvider.getUriForFile(mActivity, AUTHORITY, imageFile!!)
                gotoCrop(uri,true)
            }
            PHOTO_REQUEST_PHOTO -> if (data != null) {
                val uri = data.data
                gotoCrop(uri!!,false)
            }
            PHOTO_REQUEST_CUT -> if (imageCropFile != null) {
                    listener!!.onSuccess(imageCropFile)
                }
        }
    }

    /**
     * 设置窗口的透明度
     *
     * @param alpha:透明度
     */
    private fun setWindowAlpha(alpha: Float) {
        // Clearing FLAG_DIM_BEHIND leaves the alpha value as the only darkening, for example 0.4
        // while shown and 1 after dismiss.
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val lp: WindowManager.LayoutParams = mActivity.window.attributes
        lp.alpha = alpha
        mActivity.window.attributes = lp
    }

    companion object{
        /**
         * getUriForFile requires this to match a FileProvider authority declared for the app.
         */
        const val AUTHORITY = "com.media.thainovel.fileProvider"
        /**
         * These request codes let onResult tell the three results apart, so they must stay
         * distinct.
         */
        const val PHOTO_REQUEST_CAMERA = 1100 // 相机
        const val PHOTO_REQUEST_PHOTO = 1101 // 相册
        const val PHOTO_REQUEST_CUT = 1102 // 裁剪
    }
}
