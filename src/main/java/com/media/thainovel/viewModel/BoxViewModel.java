/*
 * Loads the box page and runs its actions (claiming a gift, playing a draw, reading a reward's
 * rule and using a coupon) through RetrofitUtil's post API, and publishes each result into its own
 * lazily created LiveData. Every request sets isLoading to true first and back to false in its
 * callback's onFinish. All subscriptions go into one CompositeDisposable, which onCleared
 * disposes. Claiming a gift and using a coupon both call fetchBox afterwards so the box state is
 * reloaded. A failed box fetch is retried with a doubling delay, but only while no box data has
 * arrived yet.
 */
package com.media.thainovel.viewModel;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.datas.model.BoxRewardRuleBean;
import com.media.thainovel.datas.model.RewardGift;
import com.media.thainovel.utils.RetrofitUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 *
 * 宝箱数据的`ViewModel`。
 *
 */
public class BoxViewModel extends ViewModel {
    /**
     * Latest box page; once it holds a value, fetchBox stops retrying after errors.
     */
    private MutableLiveData<BoxModel> boxLiveData ;
    private MutableLiveData<Boolean> isLoading ;
    private MutableLiveData<String> toastMessage ;
    private MutableLiveData<BoxModel.PlayResultInfo> playSuccess ;
    private MutableLiveData<BoxRewardRuleBean> rewardRuleBeanMutableLiveData ;
    private MutableLiveData<BoxModel.CouponInfo > useRewardLiveData ;
    private CompositeDisposable compositeDisposable ;
    /**
     * Seconds to wait before the next box-fetch retry; it starts at 0 and is always read through
     * getRetryInterval, which clamps it.
     */
    private int retryInterval;
    /**
     * Created on the first failed fetch; the no-argument Handler constructor binds it to the
     * looper of the thread running onError.
     */
    private Handler retryHandler;

    public MutableLiveData<BoxModel> getBoxLiveData() {
        if(this.boxLiveData==null){
            boxLiveData = new MutableLiveData<>();
        }
        return boxLiveData;
    }

    public CompositeDisposable getCompositeDisposable() {
        if(this.compositeDisposable==null){
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /**
     * Clamps the stored value to 3..120 seconds and keeps the clamped value, so 0 becomes 3 and
     * 192 becomes 120.
     */
    private int getRetryInterval() {
        if (retryInterval < 3) {
            retryInterval = 3;
        }
        if(retryInterval > 120){
            retryInterval = 120;
        }
        return retryInterval;
    }

    private void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * Starts at false so observers see an idle state before any request runs.
     */
    public MutableLiveData<Boolean> getIsLoading() {
        if(this.isLoading==null){
            isLoading = new MutableLiveData<>(false);
        }
        return isLoading;
    }

    public MutableLiveData<String> getToastMessage() {
        if(this.toastMessage ==null){
            toastMessage = new MutableLiveData<>(null);
        }
        return toastMessage;
    }

    public MutableLiveData<BoxModel.PlayResultInfo> getPlaySuccess() {
        if(this.playSuccess ==null){
            playSuccess = new MutableLiveData<>(null);
        }
        return playSuccess;
    }

    public MutableLiveData<BoxRewardRuleBean> getRewardRuleLiveData() {
        if(this.rewardRuleBeanMutableLiveData ==null){
            rewardRuleBeanMutableLiveData = new MutableLiveData<>(null);
        }
        return rewardRuleBeanMutableLiveData;
    }

    public MutableLiveData<BoxModel.CouponInfo> getUseRewardLiveData() {
        if(this.useRewardLiveData ==null){
            useRewardLiveData = new MutableLiveData<>(null);
        }
        return useRewardLiveData;
    }

    /**
     * Requests the box page; a success resets the retry delay to 3 seconds and posts the page to
     * boxLiveData.
     */
    public void fetchBox(){
        getIsLoading().setValue(true);
        DisposableWrapper<BoxModel> model = new DisposableWrapper<BoxModel>()  {
            @Override
            public void onNext(BoxModel data) {
                setRetryInterval(3);
                getBoxLiveData().postValue(data);
                onFinish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Once any box page has been shown, a later failure is not retried.
                if(getBoxLiveData().getValue()!=null)return;
                // The delays run 3, 6, 12, 24, 48 and 96 seconds; the next doubling stores 192,
                // which the next read clamps to 120, so the delay stops growing at two minutes.
                int interval = getRetryInterval();
                if (retryHandler == null) retryHandler = new Handler();
                retryHandler.postDelayed(() -> {
                    fetchBox();
                }, interval * 1000);
                setRetryInterval(interval * 2);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // setValue, unlike postValue, must be called on the main thread.
                getIsLoading().setValue(false);
            }
        };
        getCompositeDisposable().add(RetrofitUtil.getPostApi().getBoxPageInfo("")
                .compose(new SimpleTransFormer<>(BoxModel.class))
                .subscribeWith(model));
    }

    public void fetchRewards(BoxModel.GiftInfo info){
        getIsLoading().setValue(true);
        DisposableWrapper<RewardGift> model = new DisposableWrapper<RewardGift>() {
            @Override
            public void onNext(RewardGift data) {
                onFinish();
                // The toast text comes from the gift passed in, not from the RewardGift response.
                getToastMessage().postValue(info.getBnString()); //领取成功
                // Reloads the box so the claimed gift's new state shows.
                fetchBox();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getIsLoading().setValue(false);
            }
        };
        getCompositeDisposable().add(RetrofitUtil.getPostApi().getBoxReward(info.getId())
                .compose(new SimpleTransFormer<>(RewardGift.class))
                .subscribeWith(model));
    }

    public void fetchPlayDraw(BoxModel.SelectInfo info ){
        getIsLoading().setValue(true);
        DisposableWrapper<BoxModel.PlayResultInfo> model = new DisposableWrapper<BoxModel.PlayResultInfo>() {
            @Override
            public void onNext(BoxModel.PlayResultInfo data) {
                onFinish();
                getPlaySuccess().postValue(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getIsLoading().setValue(false);
            }
        };
        // Only the selected option's consume unit is sent; the draw result goes to playSuccess.
        getCompositeDisposable().add(RetrofitUtil.getPostApi().playBoxDraw(info.getConsume_unit())
                .compose(new SimpleTransFormer<>(BoxModel.PlayResultInfo.class))
                .subscribeWith(model));
    }

    public void fetchRewardRule(BoxModel.CouponInfo couponInfo ){
        getIsLoading().setValue(true);
        DisposableWrapper<BoxRewardRuleBean> model = new DisposableWrapper<BoxRewardRuleBean>() {
            @Override
            public void onNext(BoxRewardRuleBean data) {
                onFinish();
                // Copies the coupon's alias content onto the rule before observers see it.
                data.setClient_reward_name(couponInfo.getAlias_content());
                getRewardRuleLiveData().postValue(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getIsLoading().setValue(false);
            }
        };
        getCompositeDisposable().add(RetrofitUtil.getPostApi().getBoxRewardRule(couponInfo.getReward_id())
                .compose(new SimpleTransFormer<>(BoxRewardRuleBean.class))
                .subscribeWith(model));
    }

    public void fetchUseReward(BoxModel.CouponInfo item ){
        getIsLoading().setValue(true);
        DisposableWrapper<Object> model = new DisposableWrapper<Object> () {
            @Override
            public void onNext(Object data) {
                onFinish();
                // Posts the coupon that was passed in, because the response body is not read.
                getUseRewardLiveData().postValue(item);//领取成功
                fetchBox();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getIsLoading().setValue(false);
            }
        };
        getCompositeDisposable().add(RetrofitUtil.getPostApi().useBoxReward(item.getReward_id())
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(model));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops pending retries so fetchBox cannot run after the ViewModel is cleared.
        if (retryHandler != null) retryHandler.removeCallbacksAndMessages(null);
        if (compositeDisposable != null) compositeDisposable.dispose();
    }
}
