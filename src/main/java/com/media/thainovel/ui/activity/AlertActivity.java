/*
 * Shows an alert image fetched for a type id and, when tapped, closes itself, marks the message
 * read, or opens the item's link in a browser or the Facebook app. The static start() fetches the
 * information first and then launches the activity for a result, passing the bean as an extra.
 * init() passes that bean straight into the shared wrapper, or fetches it when the extra is
 * absent. The wrapper's onNext stores the link and the Chrome flag and loads the image, and its
 * onFinish installs the click handler that reads those fields. After a link tap, onResume marks
 * the message read, then requests the gift, returns it through setResult and finishes.
 */
package com.media.thainovel.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.InfomationBean;
import com.media.thainovel.datas.model.RewardGift;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;

public class AlertActivity extends BaseActivity {

    private ImageView ivConfirmAlert;
    private String imgUrl, intentUrl;
    private int typeId, grid;
    private boolean isFinish, isChromeOpen;

    private boolean isClick;

    private InfomationBean info;

    /**
     * The activity is launched only from onNext, so it opens only after the information request
     * succeeds while the loading dialog shows. It is started for request code 10001 with the three
     * arguments and the bean as extras.
     */
    public static void start(Activity activity, int TYPE_ID, boolean IS_FINISH, int GR_ID) {
        if (activity == null) {
            return;
        }
        CompositeDisposable composite = new CompositeDisposable();
        composite.add(RetrofitUtil.getPostApi()
                .getInformation(TYPE_ID)
                .compose(new SimpleTransFormer<>(InfomationBean.class))
                .subscribeWith(new DisposableWrapper<InfomationBean>(LoadingDialog.show(activity)) {

                    @Override
                    public void onNext(InfomationBean bean) {
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, AlertActivity.class);
                        // These extra keys must match the ones init() reads: "TYPE_ID",
                        // "IS_FINISH", "GR_ID" and "info".
                        intent.putExtra("TYPE_ID", Integer.valueOf(TYPE_ID).intValue());
                        intent.putExtra("IS_FINISH", IS_FINISH);
                        intent.putExtra("GR_ID", GR_ID);
                        intent.putExtra("info", bean);
                        activity.startActivityForResult(intent, 10001);
                    }
                }));
    }

    @Override
    protected void initReport() {
        // The alias name replaces pageTitle only when a bean is present and its alias is
        // non-empty. All other source fields are cleared to empty strings.
        if (info != null) {
            String alias_name = info.getAlias_name();
            pageTitle = alias_name.equals("") ? pageTitle : alias_name;
        }
        fromPage = "";
        fromBtn = "";
        fromMtk = "";
        reportBookId = "";
        bookListId = "";
    }

    protected int getLayoutResId() {
        return R.layout.activity_alert;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ivConfirmAlert = findViewById(R.id.iv_confirm_alert);
        // When the extras are missing, the defaults are type 2, not finishing, and gift id 6.
        typeId = getIntent().getIntExtra("TYPE_ID", 2);
        isFinish = getIntent().getBooleanExtra("IS_FINISH", false);
        grid = getIntent().getIntExtra("GR_ID", 6);
        info = (InfomationBean) getIntent().getSerializableExtra("info");
        // A bean passed by start() is replayed through the same wrapper, with onNext and onFinish
        // called by hand so the image load and click listener match the network path. Without the
        // onFinish call, no click listener would be installed.
        if (info != null) {
            getWrapper().onNext(info);
            getWrapper().onFinish();
        } else {
            getImgUrl(typeId);
        }
    }

    @Override
    protected void initData() {

    }

    private void clickEvent(String msg) {
        // Reports a click under the current pageTitle with msg as the button label.
        SupereraReportUtils.getInstance().reportClickEvent(pageTitle, msg, "");
    }

    /**
     * Builds a view intent for the url, routed through the Facebook app when a recent enough version is enabled.
     */
    public static Intent newFacebookIntent(PackageManager pm, String url) {
        String[] fullurl = url.split("-");
        if (fullurl.length > 0) {
            String facebookId = fullurl[fullurl.length - 1];
        }
        Uri uri;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                if (pm.getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                    uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                } else {
                    uri = Uri.parse(url);
                }
            } else {
                uri = Uri.parse(url);
            }
        } catch (PackageManager.NameNotFoundException e) {
            uri = Uri.parse(url);
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    private void getImgUrl(int typeId) {
        // The result goes into the shared wrapper, so this path sets the same fields and listener
        // as a bean passed in by start(). The subscription is held in compositeDisposable.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .getInformation(typeId)
                .compose(new SimpleTransFormer<>(InfomationBean.class))
                .subscribeWith(getWrapper()));
    }

    /**
     * Created lazily and reused, so both init paths share one set of handlers and the click
     * handler reads the fields its onNext sets.
     */
    private DisposableWrapper<InfomationBean> wrapper;

    private DisposableWrapper<InfomationBean> getWrapper() {
        if (wrapper != null) return wrapper;
        return wrapper = new DisposableWrapper<InfomationBean>() {
            @Override
            public void onNext(InfomationBean bean) {
                // The link and Chrome flag are stored here for the click handler, which onFinish
                // installs only after this has run.
                intentUrl = bean.getValue();
                imgUrl = bean.getBg_img();
                isChromeOpen = bean.isIs_chorme_open();
                RequestOptions options = new RequestOptions();
                // The bundled drawable is decoded only to read its size, so the remote image is
                // loaded at the same width and height.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recharge_notifi);
                options.override(bitmap.getWidth(), bitmap.getHeight());
                Glide.with(ivConfirmAlert)
                        .load(imgUrl)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(new CustomViewTarget<ImageView, Drawable>(ivConfirmAlert) {
                            @Override
                            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // A successful load sets the drawable. A failure or clear leaves
                                // the view as it is.
                                view.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The listener is attached only here, so taps before the request finishes do
                // nothing.
                ivConfirmAlert.setOnClickListener(v -> {
                    // Type 4 reports one label and every other type reports the other.
                    clickEvent(typeId == 4 ? "加入" : "跟随");
                    // Type 2 with isFinish closes the activity, and type 2 without it marks the
                    // message read at once. Any other type opens intentUrl. For example, type 4
                    // with isFinish false opens the link, and onResume later calls
                    // confirmAlert(4).
                    if (typeId == 2 && isFinish) {
                        finish();
                    } else if (typeId == 2 && !isFinish) {
                        confirmAlert(typeId);
                    } else {
                        // Set before leaving the activity, so onResume can tell the user opened
                        // the link.
                        isClick = true;
                        Uri uri = Uri.parse(intentUrl);
                        Intent intent;
                        if ("www.facebook.com".equals(uri.getHost())) {
                            intent = newFacebookIntent(getPackageManager(), intentUrl);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                        }
                        if (isChromeOpen) {
                            // Prefer Chrome, fall back to any handler if it is missing
                            intent.setPackage("com.android.chrome");
                            // startActivity throws ActivityNotFoundException when Chrome is
                            // absent. The package is then cleared and resolveActivity is checked,
                            // so the retry only runs when some app can handle the intent.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                intent.setPackage(null);
                                if (getPackageManager().resolveActivity(intent, 0) != null) {
                                    startActivity(intent);
                                }
                            }
                        } else {
                            // When no installed app can handle the uri, nothing opens and no
                            // exception is raised.
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                });
            }

        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume, isClick is false, so nothing is sent. After returning from an
        // opened link, with isFinish false, the message is marked read.
        if (isClick && !isFinish) confirmAlert(typeId);
    }

    private void confirmAlert(int typeid) {
        // Only a successful read request leads to getGift. An error is left to the superclass
        // handler, so no gift is requested and the activity stays open.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .readMessage(typeid)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {
                        getGift();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    private void getGift() {
        // On success, the gift coins and message are returned to the caller before finishing. On
        // error, the activity finishes without setting a result.
        compositeDisposable.add(RetrofitUtil.getPostApi()
                .giftRewards(grid)
                .compose(new SimpleTransFormer<>(RewardGift.class))
                .subscribeWith(new DisposableWrapper<RewardGift>() {
                    @Override
                    public void onNext(RewardGift rewardGift) {
                        ToastUtil.showMessage(AlertActivity.this, "Success");
                        Intent i = new Intent(AlertActivity.this, RewardsActivity.class);
                        i.putExtra("fromPage", pageTitle);
                        i.putExtra("fromBtn", "");
                        i.putExtra("gift", rewardGift.getcoin);
                        i.putExtra("msg", rewardGift.getShow_msg());
                        // Result code 1002 reaches the caller that start() launched this activity
                        // from with request code 10001.
                        setResult(1002, i);
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        finish();
                    }
                }));
    }

}
