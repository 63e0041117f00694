/*
 * Handles the target IDs that RouteTarget sends to the default handler by opening app screens.
 * route maps the ID to an Action, records that action's parameter class so getParams converts into
 * it, then finds and calls the public route_* method by reflection. Each route_* method reads its
 * parameter bean and starts an activity with intent extras. Unknown IDs or lookup failures end in
 * route_unsupport, which shows a toast.
 */
package com.media.thainovel.utils.Route;

import android.content.Intent;
import android.util.Log;

import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.ui.activity.WebViewActivity;
import com.media.thainovel.utils.LogUtil;
import com.media.thainovel.utils.ToastUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefautRouter extends AbstractRouter<Object> {
    /**
     * Links each ID to the route_* method name and the parameter class that method takes; the name
     * and class must match a public method exactly, or getMethod fails.
     */
    enum Action {
        BOOK_DETAIL(1, "route_bookDetail", BookDetail.class),
        RECHARGE(3, "route_recharge", Recharge.class),
        BOOK_LIST(4, "route_bookList", BookList.class),
        WEB_VIEW(20, "route_webView", Web.class);

        private final int ID;
        private final String action;
        private Class paramClass;

        Action(int ID, String action,Class cls) {
            this.ID = ID;
            this.action = action;
            paramClass = cls;
        }

        public int getID() {
            return ID;
        }

        public String getAction() {
            return action;
        }

        public Class getParamClass() {
            return paramClass;
        }

        /**
         * Linear search by ID; an ID with no Action, such as RouteTarget.DEFAULT's 10000, throws
         * here, and route turns that into the unsupported toast.
         */
        public static Action valueof(int targetID) {
            for (Action t : Action.values()) {
                if (t.getID() == targetID) {
                    return t;
                }
            }
            throw new IllegalArgumentException("Unknown Action ID: " + targetID);
        }
    }

    public static class BookDetail {
        private String bookId;

        public String getBookId() {
            // Missing JSON fields leave the field null, so the getter returns an empty string
            // instead.
            if (bookId == null) {
                bookId = "";
            }
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

    }

    public static class Web {
        private String url;

        public String getUrl() {
            if (url == null) {
                url = "";
            }
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    public static class Recharge {
        private int bookId;
        private String entrance;
        private int reward_id;

        public int getReward_id() {
            return reward_id;
        }

        public void setReward_id(int reward_id) {
            this.reward_id = reward_id;
        }

        public String getEntrance() {
            if (entrance == null) entrance = "";
            return entrance;
        }

        public void setEntrance(String entrance) {
            this.entrance = entrance;
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

    }

    public static class BookList {
        private String menu_id;
        private String title;

        public String getMenu_id() {
            if (menu_id == null) {
                menu_id = "";
            }
            return menu_id;
        }

        public void setMenu_id(String menu_id) {
            this.menu_id = menu_id;
        }

        public String getTitle() {
            if (title == null) {
                title = "";
            }
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Starts as Object.class and is only set inside route, so getParams called before route would
     * convert into a plain Object.
     */
    private Class mParamsClass = Object.class;

    @Override
    protected Class getParamClass() {
        return mParamsClass;
    }

    @Override
    public void route() {
        try {
            Action action = Action.valueof(getID());
            String actionName = action.getAction();
            // Must be set before getParams runs below, because getParams converts the raw
            // parameters into whatever getParamClass returns at that moment.
            mParamsClass = action.getParamClass();
            // dispatch to the route_* method named by the action, with params converted to its class
            Method method = getClass().getMethod(actionName,mParamsClass);
            // Arguments are evaluated first, so a failure in getParams lands in the generic catch
            // and shows the unsupported toast.
            method.invoke(this, getParams());
        } catch (InvocationTargetException e) {
            Log.e("routing>>", "Route handler failed for ID " + getID(), e.getCause());
        } catch (Exception e) {
            route_unsupport(null);
            LogUtil.d("routing>>",e.toString());
        }
    }

    public void route_unsupport(Object obj) {
        ToastUtil.showMessage(getContext(),"unsupport!");
        LogUtil.d("routing>>","Unsupport routing ID " +  getID());
    }

    public void route_bookDetail(BookDetail bookDetail) {
        Intent mIntent = new Intent(getContext(), BookDetailActivity.class);
        mIntent.putExtra("bookId", bookDetail.getBookId());
        getContext().startActivity(mIntent);
    }

    public void route_recharge(Recharge recharge) {
        Intent mIntent = new Intent(getContext(), RechargeActivity.class);
        mIntent.putExtra("topupbidInt", recharge.getBookId());
        String entrance = recharge.getEntrance();
        // getEntrance never returns null, so only the empty case can occur; an empty entrance is
        // sent as "unknown".
        if (entrance == null || entrance.isEmpty()) {
            entrance = "unknown";
        }
        mIntent.putExtra("entrance", entrance);
        mIntent.putExtra("boxRewardId", recharge.getReward_id());
        getContext().startActivity(mIntent);
    }

    public void route_bookList(BookList bookList) {
        Intent mIntent = new Intent(getContext(), BookListActivity.class);
        mIntent.putExtra("bookType", bookList.getMenu_id());
        mIntent.putExtra("chTitle", bookList.getTitle());
        getContext().startActivity(mIntent);
    }

    public void route_webView(Web web) {
        WebViewActivity.start(getContext(),web.getUrl());
    }
}
