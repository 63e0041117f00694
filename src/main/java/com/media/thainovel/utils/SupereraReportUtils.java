/*
 * Builds analytics events and sends them through AnalysisSDK.logCustomEvent. Each public report
 * method fills a map with its event's fields, and most of them also record the page entrance on
 * MyApplication so that a later view_page event can say where the user came from. report and
 * reportWithWildcard lay those fields over a map of device, user, install and web-to-app
 * attributes that configCommonParams rebuilds for every event; the wildcard variant adds the
 * "Novel_" prefix to the event name. Slot clicks start from configCommonMktInfo and can chain into
 * a second click_book or click_playlet event built from the same map.
 */
package com.media.thainovel.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.media.thainovel.MyApplication;
import com.media.thainovel.datas.model.UserInfo;
import com.media.thainovel.utils.web2app.HMW2AManager;
import com.valderia.core.AnalysisSDK;
import com.valderia.core.utils.device.Puid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SupereraReportUtils {
    /**
     * The single shared instance, created by the first getInstance call.
     */
    private static volatile SupereraReportUtils instance;
    /**
     * Prefix that reportWithWildcard puts before event names, so click_book is sent as
     * Novel_click_book.
     */
    private final String LOG_WILDCARD = "Novel_";
    private final Context context;
    /**
     * Install facts are set from outside and added to every event by configCommonParams.
     * isFirstInstall stays false until setFirstInstall is called, and installTimestamp is sent
     * only when it is non-null and non-empty.
     */
    private boolean isFirstInstall;
    private String installTimestamp;
    private SupereraReportUtils() {
        // The context is read from MyApplication once, at construction, and configCommonParams
        // uses it for every event.
        context = MyApplication.getContext();
    }

    public static SupereraReportUtils getInstance() {
        if (instance == null) {
            instance = new SupereraReportUtils();
        }
        return instance;
    }

    public void setFirstInstall(boolean flag) {
        this.isFirstInstall = flag;
    }

    public void setInstallTimestamp(String time) {
        this.installTimestamp = time;
    }

    public String getInstallTimestamp() {
        return installTimestamp;
    }

    /**
     * Sends test_crash_catch with the given name. A null msg is left out of the payload rather
     * than sent as null.
     */
    public void reportCrashReport(String name, String msg) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", name);
        if (msg != null) {
            data.put("msg", msg);
        }
        report("test_crash_catch", data);
    }

    public void reportClickEvent(String pagetitle, String buttonName, @Nullable String BookId) {
        Map<String, Object> data = new HashMap<>();
        data.put("page_title", pagetitle);
        data.put("button_name", buttonName);
        // A book id that is null, empty or "0" counts as absent, so the event has no book_id key.
        if (BookId != null && !"".equals(BookId) && !"0".equals(BookId)) {
            data.put("book_id", BookId);
        }
        // Records this button as the current entrance, so the next reportViewPage call sends it as
        // entrance and entrance_type.
        MyApplication.getMyApplication().setPageEntranceType("功能按钮");
        MyApplication.getMyApplication().setPageEntrance(buttonName);
        report("click_button", data);
    }
    /**
     * Sends view_page with the entrance type, entrance and from-page values that the click and
     * popup methods last stored on MyApplication. Of the arguments, only pagetitle goes into the
     * payload.
     */
    public void reportViewPage(String pagetitle, String lparam1, String lparam2, String lparam3, String lparam4, String lparam5) {
        Map<String, Object> data = new HashMap<>();
        data.put("entrance_type", MyApplication.getMyApplication().getPageEntranceType());
        data.put("entrance", MyApplication.getMyApplication().getPageEntrance());
        data.put("from_page", MyApplication.getMyApplication().getFromPage());
        data.put("page_title", pagetitle);
        report("view_page", data);
    }
    /**
     * Sends exit_page with the stored from-page, the title, and the caller's duration string
     * exactly as given.
     */
    public void reportExitPage(String pagetitle, String lparam1, String lparam2, String lparam3, String lparam4, String lparam5, String duration) {
        Map<String, Object> data = new HashMap<>();
        data.put("from_page", MyApplication.getMyApplication().getFromPage());
        data.put("page_title", pagetitle);
        data.put("duration", duration);
        report("exit_page", data);
    }

    public void reportClickNormalMktEvent(String pagetitle, String areaName, String areaLocation, int location, String mktType) {
        String mkt_area_name = pagetitle + "_" + areaName;
        // Slot positions are 1-based: areaLocation "top" with location 0 becomes "top-1".
        String mkt_location = areaLocation + "-" + (location+1);
        report("click_mkt", configCommonMktInfo(pagetitle, mkt_area_name, areaLocation, mkt_location, mktType));
        // Saves the area name, area location and slot position on MyApplication after the event is
        // sent, so later reads can use them.
        MyApplication.getMyApplication().setFromMktInfo(mkt_area_name,areaLocation, mkt_location);
    }

    public void reportClickAuthorEvent(String pagetitle, String areaName, String areaLocation, int location, int mkt_content) {
        String mkt_area_name = pagetitle + "_" + areaName;
        String mkt_location = areaLocation + "-" + (location+1);
        Map<String, Object> data = configCommonMktInfo(pagetitle, mkt_area_name, areaLocation, mkt_location, "author");
        data.put("mkt_content",String.valueOf(mkt_content));
        report("click_mkt", data);
        MyApplication.getMyApplication().setFromMktInfo(mkt_area_name,areaLocation, mkt_location);
    }

    /**
     * areaName is used as given, with no page-title prefix. A bookType of 2 sends mkt_type
     * "playlet" and any other value sends "book".
     */
    public void reportClickEventWithoutPageTitle(String pagetitle, String areaName, String areaLocation, int location, int mkt_content, int bookType) {
        String mkt_location = areaLocation + "-" + (location+1);
        Map<String, Object> data = configCommonMktInfo(pagetitle, areaName, areaLocation, mkt_location, bookType == 2 ? "playlet" : "book");
        data.put("mkt_content",String.valueOf(mkt_content));
        report("click_mkt", data);
        // Sends a second event for the same item. click_mkt has already gone out, so the book_id
        // or playlet_id added now appears only in this follow-up event.
        if (bookType == 2) {
            reportClickPlayletEvent(String.valueOf(mkt_content), data);
        } else {
            reportClickBookEvent(String.valueOf(mkt_content), data);
        }
        MyApplication.getMyApplication().setFromMktInfo(areaName,areaLocation, mkt_location);

    }

    public void reportClickContentMktEvent(String pagetitle, String areaName, String areaLocation, int location, int mkt_content, int bookType) {
        // Only an empty title leaves areaName without the prefix. The resulting name is also what
        // goes into the stored entrance and the from-mkt info.
        if (!"".equals(pagetitle)) {
            areaName = pagetitle + "_" + areaName;
        }
        String mkt_location = areaLocation + "-" + (location+1);
        Map<String, Object> data = configCommonMktInfo(pagetitle, areaName, areaLocation, mkt_location, bookType == 2 ? "playlet" : "book");
        data.put("mkt_content",String.valueOf(mkt_content));
        report("click_mkt", data);
        if (bookType == 2) {
            reportClickPlayletEvent(String.valueOf(mkt_content), data);
        } else {
            reportClickBookEvent(String.valueOf(mkt_content), data);
        }
        MyApplication.getMyApplication().setFromMktInfo(areaName,areaLocation, mkt_location);
    }

    /**
     * mkt_type is fixed to the splash label, mkt_content is sent as the given string, and the
     * follow-up is always click_book, never click_playlet.
     */
    public void reportSplashClickBookEvent(String pagetitle, String areaName, String areaLocation, int location, String mkt_content) {
        String mkt_area_name = pagetitle + "_" + areaName;
        String mkt_location = areaLocation + "-" + (location+1);
        Map<String, Object> data = configCommonMktInfo(pagetitle, mkt_area_name, areaLocation, mkt_location, "启动页");
        data.put("mkt_content", mkt_content);
        report("click_mkt", data);
        reportClickBookEvent(String.valueOf(mkt_content), data);
        MyApplication.getMyApplication().setFromMktInfo(mkt_area_name,areaLocation, mkt_location);
    }

    public void reportBookListClickBookEvent(String pagetitle, String areaName, String areaLocation, String location, int bookId, String mkt_content, int bookType) {
        String mkt_area_name = pagetitle + "_" + areaName;
        // location arrives as a string and is parsed, so "4" becomes slot 5. A non-numeric value
        // throws NumberFormatException before any event is sent. The follow-up event uses bookId,
        // not mkt_content.
        String mkt_location = areaLocation + "-" + (Integer.parseInt(location) + 1);
        Map<String, Object> data = configCommonMktInfo(pagetitle, mkt_area_name, areaLocation, mkt_location, "book_list");
        data.put("mkt_content", String.valueOf(mkt_content));
        report("click_mkt", data);
        if (bookType == 2) {
            reportClickPlayletEvent(String.valueOf(bookId), data);
        } else {
            reportClickBookEvent(String.valueOf(bookId), data);
        }
        MyApplication.getMyApplication().setFromMktInfo(mkt_area_name,areaLocation, mkt_location);
    }

    /**
     * The id must not be null. An id of "0" or "" sends nothing. The caller's map gets book_id
     * added in place.
     */
    private void reportClickBookEvent(String BookId, Map data) {
        if (!BookId.equals("0") && !BookId.equals("")) {
            data.put("book_id", BookId);
            reportWithWildcard("click_book", data);
        }
    }
    /**
     * Same rules as reportClickBookEvent: an id of "0" or "" sends nothing, and playlet_id is
     * added to the caller's map in place.
     */
    public void reportClickPlayletEvent(String PlayletId, Map data) {
        if (!PlayletId.equals("0") && !PlayletId.equals("")) {
            data.put("playlet_id",PlayletId);
            reportWithWildcard("click_playlet",data);
        }
    }


    public void reportPopupViewEvent(String popup_from, String popup_name) {
        Map<String, Object> data = new HashMap<>();
        // popup_id is always "0" in popup events.
        data.put("popup_id","0");
        data.put("popup_from", popup_from);
        data.put("popup_name", popup_name);
        SupereraReportUtils.getInstance().report("view_popup", data);
    }

    public void reportPopupClickEvent(String popup_from, String popup_name, String popup_button_name) {
        Map<String, Object> data = new HashMap<>();
        data.put("popup_id","0");
        data.put("popup_from",popup_from);
        data.put("popup_name",popup_name);
        data.put("popup_button_name",popup_button_name);
        // Marks the popup as the entrance and resets from-page to empty, so the next view_page is
        // credited to this popup and not to an earlier page.
        MyApplication.getMyApplication().setPageEntrance(popup_name);
        MyApplication.getMyApplication().setPageEntranceType("弹窗");
        MyApplication.getMyApplication().setFromPage("");
        SupereraReportUtils.getInstance().report("click_popup", data);
    }

    public void reportViewTagEvent(String content, String cncontent, String location, String pagetitle) {
        Map<String, Object> data = new HashMap<>();
        data.put("content",content);
        data.put("cncontent",cncontent);
        // location is a list-like string such as "[0, 2]". Spaces and brackets are removed, each
        // index becomes 1-based, and the list's toString gives "[1, 3]". An empty or non-integer
        // item makes parseInt throw, and then no event is sent.
        List<String> splitlocation = Arrays.asList(location.replaceAll("[ \\[\\]]", "").split(","));
        List<String> clicklocation = new ArrayList<>();
        for (String s : splitlocation) {
            clicklocation.add(String.valueOf(Integer.parseInt(s)+1));
        }
        data.put("location",clicklocation.toString());
        data.put("page_title",pagetitle);
        reportWithWildcard("view_label",data);
    }

    public void reportClickTagEvent(String content, String cncontent, int location, String pagetitle) {
        Map<String, Object> data = new HashMap<>();
        data.put("content",content);
        data.put("cncontent",cncontent);
        // The 0-based index is sent 1-based, so 0 is sent as "1".
        data.put("location",String.valueOf(location+1));
        data.put("page_title",pagetitle);
        MyApplication.getMyApplication().setPageEntranceType("标签");
        MyApplication.getMyApplication().setPageEntrance(content);
        reportWithWildcard("click_label",data);
    }

    //自定义标签列表页多个内容拼接上报
    public void reportCustomClickTagsListEvent(String content, String cncontent, String location, String pagetitle) {
        // Unlike reportClickTagEvent, location is sent unchanged, because the caller has already
        // joined several items into it.
        Map<String, Object> data = new HashMap<>();
        data.put("content",content);
        data.put("cncontent",cncontent);
        data.put("location",location);
        data.put("page_title",pagetitle);
        MyApplication.getMyApplication().setPageEntranceType("标签");
        MyApplication.getMyApplication().setPageEntrance(content);
        reportWithWildcard("click_label",data);
    }

    public void reportClickTagResultEvent(String tagId, String content, String cncontent, String location, int resultNumber, String pagetitle) {
        Map<String, Object> data = new HashMap<>();
        data.put("tag_id", tagId);
        data.put("content", content);
        data.put("cncontent", cncontent);
        // A negative index such as "-1" leaves location out. Any other index becomes 1-based, so
        // "2" is sent as "3". Non-numeric input throws NumberFormatException.
        if (Integer.parseInt(location) > -1) {
            data.put("location", String.valueOf(Integer.parseInt(location) + 1));
        }
        data.put("result_number", String.valueOf(resultNumber));
        data.put("page_title", pagetitle);
        reportWithWildcard("label_result", data);
    }

    //自定义标签列表页多个内容拼接上报
    public void reportClickTagsListResultEvent(String tagId, String content, String cncontent, String location, int resultNumber, String pagetitle) {
        // location and the other fields are passed through as given, with no index shift.
        Map<String, Object> data = new HashMap<>();
        data.put("tag_id", tagId);
        data.put("content", content);
        data.put("cncontent", cncontent);
        data.put("location", location);
        data.put("result_number", String.valueOf(resultNumber));
        data.put("page_title", pagetitle);
        reportWithWildcard("label_result", data);
    }

    /**
     * Builds the fields shared by click_mkt events. As a side effect it sets the entrance type to
     * the slot label and the entrance to areaName + "_" + mkt_location. For page "home", area
     * "banner", location "top" and index 0, the entrance is "home_banner_top-1".
     */
    private Map<String, Object> configCommonMktInfo(String pagetitle, String areaName, String areaLocation, String mkt_location, String mktType) {
        Map<String, Object> data = new HashMap<>();
        data.put("page_title", pagetitle);
        data.put("mkt_area_name", areaName);
        data.put("mkt_area_location",  areaLocation);
        data.put("mkt_location", mkt_location);
        data.put("mkt_type", mktType);
        MyApplication.getMyApplication().setPageEntranceType("坑位");
        MyApplication.getMyApplication().setPageEntrance(areaName + "_" + mkt_location);
        return data;
    }

    /**
     * Rebuilt for every event, so network type, user id, stored user info and web-to-app data
     * reflect the moment the event is sent.
     */
    private Map<String, Object> configCommonParams() {
        Map<String, Object> data = new HashMap<>();
        data.put("afuid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        data.put("$app_id",AppUtils.getDeviceId());
        data.put("$app_version", ApkVersionCodeUtils.getVerName(context));
        data.put("$manufacturer", Build.BRAND);
        data.put("$model", Build.MODEL);
        data.put("os", "Android");
        data.put("ua", MyApplication.SYSTEM_UA);
        data.put("deep_link", MyApplication.DEEP_LINK);
        data.put("$os_version", String.valueOf(Build.VERSION.SDK_INT));
        data.put("network_type", NetWorkUtil.getNetworkState(context));
        data.put("task_id", MyApplication.taskId);

        data.put("log_version", "v2");
        data.put("build_type", "release");

        // getUserId returns 0 when no user is stored, so a guest's uid is "0". Because the value
        // is an int, uid is never empty.
        String uid = UserManager.getUserId(context) + "";
        String puid = Puid.getPuid(context);
        data.put("uid", uid);
        // distinct_id falls back to the device puid for guests and is the user id otherwise.
        data.put("distinct_id", (uid.equals("") || "0".equals(uid) ? puid : uid));
        data.put("puid", puid);
        data.put("user_type", "0".equals(uid) ? "游客" : "已注册");
        if (installTimestamp != null && !installTimestamp.equals("")) {
            data.put("install_time", installTimestamp);
        }
        data.put("is_first_install", isFirstInstall ? "true" : "false");

        UserInfo userInfo = UserManager.getUserInfoFromNative(context);
        if (userInfo != null) {
            // Gender codes 1, 2 and 3 map to their labels and any other code maps to the unknown
            // label. Gender and is_email are added only when user info is stored.
            switch (userInfo.gender) {
                case 1:
                    data.put("gender", "男");
                    break;
                case 2:
                    data.put("gender", "女");
                    break;
                case 3:
                    data.put("gender", "不选择");
                    break;
                default:
                    data.put("gender", "未知");
                    break;
            }
            // Any non-empty email counts as yes. email must be non-null here, or the exception is
            // caught in report and the event is dropped.
            data.put("is_email", userInfo.email.length() > 0 ? "是" : "否");
        }
        Map<String, Object> webAppData;
        // Reads the stored web-to-app map. dlv and dls1 are removed from a copy, which leaves the
        // returned map unchanged, and the rest is sent as a JSONObject under advData.
        webAppData = (Map<String, Object>) SharedPreUtil.getObject(HMW2AManager.getInstance().HM_W2A_DATA_KEY, Map.class);
        if (null != webAppData) {
            Map<String, Object> temp = new HashMap<>(webAppData);
            temp.remove("dlv");
            temp.remove("dls1");
            data.put("advData", new JSONObject(temp));
        }
        return data;
    }

    public void report(String eventID, Map data) {
        try {
            Map<String, Object> extra = configCommonParams();
            // Event fields are put after the common ones, so a key in data such as page_title or
            // uid replaces the common value. An empty or null map sends only the common fields.
            if (data != null && data.size() != 0) {
                extra.putAll(data);
            }
            AnalysisSDK.logCustomEvent(eventID, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Merges fields the same way as report, but sends the event name with the "Novel_" prefix.
     */
    public void reportWithWildcard(String eventID, Map data) {
        try {
            Map<String, Object> extra = configCommonParams();
            if (data != null && data.size() != 0) {
                extra.putAll(data);
            }
            AnalysisSDK.logCustomEvent(LOG_WILDCARD+eventID, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
