/*
 * Fills BGABanner slides with images and routes taps by the banner's type. Type 1 opens a book
 * detail, 2 opens the URL through a browser chooser, 3 opens recharge, 4 opens a book list, and
 * any other nonzero type shows an update dialog. After routing, each tap also records the page
 * entrance on MyApplication and reports a click event. Book taps report the book id; other taps
 * report a content name.
 */
package com.media.thainovel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.Banner;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.view.UpdateAlertDialog;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.ApiConstants;
import com.media.thainovel.utils.GlideUtil;
import com.media.thainovel.utils.SupereraReportUtils;

public class BannerAdapter implements BGABanner.Adapter<ImageView, Banner> {

    /**
     * Passed through as the source name for every navigation and report call.
     */
    private String widgetName = "";

    private Context context;

    public BannerAdapter(Context context, String widgetName) {
        this.context = context;
        this.widgetName = widgetName;
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, final Banner model, final int position) {
        GlideUtil.loadRectangleImage(context, ApiConstants.getImgUrl(model.img), itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 matches no branch below, so it navigates nowhere but still sets the
                // entrance and reports as "Unknown".
                if (model.type == 1) {
                    // The slot string is 1-based, e.g. the first slide gives "1-1-1".
                    ActivityManager.getInstance().toBookDetailActivity(model.bid, widgetName, "", "1-1-" + (position + 1), model.media_type);
                } else if (model.type == 2) {
                    // A null url skips opening a browser, yet the tap is still reported below.
                    if (model.url != null) {
                        Uri uri = Uri.parse(model.url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // createChooser makes the system ask which app opens the link each time.
                        context.startActivity(Intent.createChooser(it, context.getString(R.string.select_browser)));
                    }
                } else if (model.type == 3) {//充值页
                    ActivityManager.getInstance().toRechargeActivity(0, "coin", widgetName, "banner");
                } else if (model.type == 4) {//书单页
                    BookListActivity.start(context, "", model.menu_id, widgetName, "", "1-1-" + (position + 1));
                } else if (model.type != 0) {//未知类型，提示更新
                    UpdateAlertDialog.show(context);
                }

                if (1 == model.type) {
                    SupereraReportUtils.getInstance().reportClickContentMktEvent(widgetName, "banner", "1-1", position + 1, model.bid, model.media_type);
                    MyApplication.getMyApplication().setPageEntranceType("坑位");
                    MyApplication.getMyApplication().setPageEntrance("banner" + "_" + "1-1" + "-" + (position + 1));
                }else {

                    // Types 2 and any unhandled type keep "Unknown"; only 4 and 3 get a named
                    // content.
                    String contentName = "Unknown";
                    if (4 == model.type) {
                        contentName = "book_list";
                    } else if (3 == model.type) {
                        contentName = "收银台页";
                    }
                    MyApplication.getMyApplication().setPageEntranceType("坑位");
                    MyApplication.getMyApplication().setPageEntrance("banner_1-1-" + (position + 1));
                    SupereraReportUtils.getInstance().reportClickNormalMktEvent(widgetName, "banner", "1-1", position + 1, contentName);
                }

            }
        });
    }
}
