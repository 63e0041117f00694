/*
 * Handles reward targets by showing a book reward dialog. With style 0 it first requests the
 * reward's book list over the network behind a loading dialog and shows the list only if it is
 * non-empty; any other style opens the dialog directly with the reward ID. In both paths the
 * subscriptions go into a CompositeDisposable that is disposed when the hosting activity is
 * destroyed.
 */
package com.media.thainovel.utils.Route.Routers;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.RewardsBookBean;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.ui.view.LoadingDialog;
import com.media.thainovel.ui.view.ReadBookRewardDialog;
import com.media.thainovel.utils.RetrofitUtil;
import com.media.thainovel.utils.Route.AbstractRouter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class RewardBooksRouter extends AbstractRouter<RewardBooksRouter.Info> {

    public class Info {
        private int reward_id;
        private int style;
        private String alias_content;

        public int getReward_id() {
            return reward_id;
        }

        public void setReward_id(int reward_id) {
            this.reward_id = reward_id;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public String getAlias_content() {
            return alias_content;
        }

        public void setAlias_content(String alias_content) {
            this.alias_content = alias_content;
        }
    }

    @Override
    protected Class getParamClass() {
        return Info.class;
    }

    @Override
    public void route() {
        // Style 0 means the books are fetched here; any other value lets the dialog work from the
        // reward ID and its own disposables.
        if (getParams().getStyle() == 0) {
            fetchRewardBooks(getParams().getReward_id());
        } else if (getContext() instanceof BaseActivity) {
            FragmentActivity activity = (BaseActivity) getContext();
            ReadBookRewardDialog dialog = ReadBookRewardDialog.newInstance();
            CompositeDisposable disposables = new CompositeDisposable();
            dialog.initDialog(activity, getParams().getReward_id(), disposables);
            // The observer is registered before show, so the dialog's subscriptions are dropped
            // once the activity is destroyed.
            disposeOnDestroy(activity, disposables);
            dialog.show(activity.getSupportFragmentManager(), "input");
        }

    }

    /**
     * 开启宝箱奖励弹窗
     */
    public void fetchRewardBooks(int id) {
        // Shown right away and closed in onFinish, which the onNext override calls before anything
        // else.
        LoadingDialog loadingDialog = LoadingDialog.show(getContext());

        DisposableWrapper<List<RewardsBookBean>> observer = new DisposableWrapper<List<RewardsBookBean>>() {
            @Override
            public void onNext(List<RewardsBookBean> value) {
                // Called first so the loading dialog closes even when the list is null or empty
                // and no dialog follows.
                onFinish();
                if (value == null || value.size() == 0) {
                    return;
                }
                if (RewardBooksRouter.this.getContext() instanceof BaseActivity) {
                    FragmentActivity activity = (BaseActivity) RewardBooksRouter.this.getContext();
                    String alias_content = RewardBooksRouter.this.getParams().getAlias_content();
                    ReadBookRewardDialog dialog = ReadBookRewardDialog.newInstance();
                    dialog.setPopupFrom("开箱页");
                    // Tracking labels derive from alias_content, for example "gold" gives
                    // "gold_书籍弹窗"; a null alias becomes the text "null" through string
                    // concatenation.
                    dialog.setPopupName(alias_content + "_书籍弹窗");
                    dialog.setMktName(alias_content + "_去阅读");
                    dialog.setBtnName("去阅读");
                    dialog.initDialog(activity, value);
                    dialog.show(activity.getSupportFragmentManager(), "input");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        // Holds the request subscription so it can be disposed with the activity.
        CompositeDisposable disposables = new CompositeDisposable();
        disposables.add(RetrofitUtil.getPostApi().getBoxRewardBooks(id)
                .compose(new SimpleTransFormer<>(RewardsBookBean.class))
                .subscribeWith(observer));
        // Lifecycle tying applies only to FragmentActivity contexts; with others the subscription
        // is not disposed by the activity's destroy.
        if (getContext() instanceof FragmentActivity) {
            disposeOnDestroy((FragmentActivity) getContext(), disposables);
        }
    }

    /**
     * The observer runs once at ON_DESTROY and disposes every subscription added to the composite,
     * so callbacks stop touching a destroyed activity.
     */
    private static void disposeOnDestroy(FragmentActivity activity, CompositeDisposable disposables) {
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                disposables.dispose();
            }
        });
    }
}
