/*
 * Opens the screen that a push payload points to. jumpPushLink parses the JSON and picks a target
 * by the first non-empty field, in the order bookId, menuId, tagId, url, pageName. For example,
 * {"menuId":"12","url":"x"} opens BookListActivity with bookType 12, and url is ignored. Every
 * intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when ctx is not an Activity.
 * Invalid JSON or a non-numeric id is caught and logged, and then no screen opens. The stored
 * pushLink is then also not cleared, because the exception skips that step.
 */
package com.media.thainovel.utils;

import android.content.Context;
import android.content.Intent;

import com.media.thainovel.MyApplication;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.TagBookListActivity;
import com.media.thainovel.ui.activity.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {
    public static void jumpPushLink(Context ctx, String infoJson, boolean isPush) {
        try {
            // The entrance labels are set before parsing, so they stay set even when the payload
            // turns out to be malformed.
            MyApplication.getMyApplication().setPageEntrance("推送");
            MyApplication.getMyApplication().setPageEntranceType("推送");
            MyApplication.getMyApplication().setFromPage("推送");
            JSONObject pushInfo = new JSONObject(infoJson);
            String url = pushInfo.optString("url");
            String bookId = pushInfo.optString("bookId");
            String menuId = pushInfo.optString("menuId");
            String tagId = pushInfo.optString("tagId");
            String pageName = pushInfo.optString("pageName");
            // optString returns "" for absent keys, so absent and empty both count as unset.
            if(!"".equals(bookId)) {
                Intent intent = new Intent(ctx, BookDetailActivity.class);
                // A bookId such as "12a" makes parseInt throw NumberFormatException, which is
                // caught at the bottom.
                intent.putExtra("bookId", Integer.parseInt(bookId));
                intent.putExtra("fromPage", "推送平台");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
            else if(!"".equals(menuId)) {
                Intent intent = new Intent(ctx, BookListActivity.class);
                intent.putExtra("bookType", Integer.parseInt(menuId));
                intent.putExtra("fromPage", "推送平台");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
            else if(!"".equals(tagId)) {
                Intent intent = new Intent(ctx, TagBookListActivity.class);
                intent.putExtra("fromPage", "推送平台");
                intent.putExtra("TAG_CH_NAME", "推送");
                intent.putExtra("TAG_ID", Integer.parseInt(tagId));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
            else if (!"".equals(url)) {
                Intent intent = new Intent(ctx, WebViewActivity.class)
                        .putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromPage", "推送平台");
                ctx.startActivity(intent);
            }else if(!"".equals(pageName)){
                try {
                    // pageName "Search" resolves to the class <package
                    // name>.ui.activity.SearchActivity. A missing class is caught here, so the
                    // pushLink step below still runs.
                    pageName = pageName+"Activity";
                    Class<?> cls = Class.forName(ctx.getPackageName()+".ui.activity."+pageName);
                    Intent intent = new Intent(ctx, cls);
                    intent.putExtra("fromPage", "推送平台");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // The stored pushLink is reset to "" only when isPush is false. This runs after any
            // branch, including when no field matched.
            if (!isPush) {
                SharedPreUtil.putString("pushLink", "");
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
