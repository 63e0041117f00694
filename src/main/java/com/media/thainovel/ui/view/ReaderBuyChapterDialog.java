/*
 * A bottom-sheet dialog for buying reader chapters in bulk, with an optional discount countdown.
 * initDialog supplies the activity, book, chapter and purchase options; onResume builds the option
 * list and wires the close and buy buttons. A one-second Timer ticks the countdown on the main
 * thread, pauses in onPause, and catches up for elapsed time in onResume; when it runs out the
 * dialog toasts, notifies OnCountDoneListener and dismisses. Buying checks the selection,
 * debounces clicks, makes sure billing is ready, logs an add-to-cart event, then builds a
 * PurchaseInfo.Chapter and hands it to the app's pay manager.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.media.thainovel.MyApplication;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.ChapterBuy;
import com.media.thainovel.datas.model.PurchaseInfo;
import com.media.thainovel.ui.adapter.BuyChapterAdapter;
import com.media.thainovel.ui.view.itemdecoration.SpaceItemDecoration;
import com.media.thainovel.utils.ScreenUtils;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.ToastUtil;
import com.media.thainovel.utils.purchase.PurchaseListener;
import com.media.thainovel.utils.web2app.HMW2AManager;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ReaderBuyChapterDialog extends DialogFragment {
    private Activity activity;
    private int bookId;
    private CompositeDisposable compositeDisposable;
    private List<ChapterBuy. AllbuyinfoBean> chapterBuyList = new ArrayList<>();
    private RecyclerView rvReaderBuyChapter;
    private BuyChapterAdapter buyChapterAdapter;
    private Button btBuyChapter;
    private ImageView ivCloseDialog;
    private float fontScale = 1.0f;

    private Timer timer;
    private int countDown;
    /**
     * Taken from SystemClock.elapsedRealtime() in onPause, so time spent asleep also counts when
     * onResume subtracts it from countDown.
     */
    private long pauseTime;
    private View viewCountDown;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMin;
    private TextView tvSec;
    private TimerTask timerTask;
    private OnCountDoneListener onCountDoneListener;
    private String popupFrom;
    private String popupName;
    private int chapterId;
    /**
     * Static, so the debounce window in isFastClick is shared by every instance of this dialog.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME= 1000;

    /**
     * Lazy view lookups like this one call getView(), so they only work once the view exists;
     * setCountDown checks for that before using them.
     */
    private View getViewCountDown() {
        if (viewCountDown == null) {
            viewCountDown = getView().findViewById(R.id.buy_chapter_view_count_down);
        }
        return viewCountDown;
    }

    private TextView getTvDay() {
        if (tvDay == null) {
            tvDay = getView().findViewById(R.id.buy_chapter_text_day);
        }
        return tvDay;
    }

    private TextView getTvHour() {
        if (tvHour == null) {
            tvHour = getView().findViewById(R.id.buy_chapter_text_hour);
        }
        return tvHour;
    }

    private TextView getTvMin() {
        if (tvMin == null) {
            tvMin = getView().findViewById(R.id.buy_chapter_text_min);
        }
        return tvMin;
    }

    private TextView getTvSec() {
        if (tvSec == null) {
            tvSec = getView().findViewById(R.id.buy_chapter_text_sec);
        }
        return tvSec;
    }

    public static ReaderBuyChapterDialog newInstance() {
        ReaderBuyChapterDialog dialog = new ReaderBuyChapterDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Must be called before the dialog is shown: onResume and the purchase path read these fields,
     * and newInstance puts nothing in the arguments Bundle.
     */
    public void initDialog(Activity activity, int bookId, CompositeDisposable compositeDisposable, List<ChapterBuy.AllbuyinfoBean> data, int chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.compositeDisposable = compositeDisposable;
        // The list is copied into the dialog's own list, so later changes to the caller's list do
        // not reach the adapter.
        chapterBuyList.clear();
        chapterBuyList.addAll(data);
        this.chapterId = chapterId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @io.reactivex.annotations.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reader_buy_chapter, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull @io.reactivex.annotations.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivCloseDialog = view.findViewById(R.id.iv_close_dialog);
        rvReaderBuyChapter = view.findViewById(R.id.rv_reader_buy_chapter);
        btBuyChapter = view.findViewById(R.id.bt_buy_chapter);
        this.popupFrom = "阅读器_章节待解锁页_收费";
        this.popupName = "批量购";
        // The two report labels must be set before this call, because popupViewed and popupClicked
        // send them with every event.
        popupViewed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied here rather than in onCreateView because the dialog's window
        // is only ready to configure by onStart.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setDimAmount(0.2f);
        dialogWindow.setGravity(Gravity.BOTTOM);
        try {
            dialogWindow.setWindowAnimations(R.style.fragment_bottomDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //解决对话框无法填充满屏幕的问题
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own background and shape show at the
        // bottom of the screen.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside touches do not close the dialog; only the close button,
        // countdown end or a purchase outcome dismiss it.
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pauseTime > 0) {
            // Subtracts the seconds spent paused, rounded down; a 5500 ms pause takes 5 seconds
            // off the countdown.
            int passSec = (int) (SystemClock.elapsedRealtime() - pauseTime) / 1000;
            countDown = countDown - passSec;
        }
        if (countDown > 0) {
            //如果剩余倒计时时间为负数，不开启定时器
            timerStart();
        }

        // With no purchase options the method stops here, after the timer has already been
        // started.
        int purchageSize = chapterBuyList.size();

        if (chapterBuyList == null || purchageSize == 0) {
            return;
        }
        buyChapterAdapter = new BuyChapterAdapter(chapterBuyList);
        ivCloseDialog.setOnClickListener(v -> {
            popupClicked("关闭");
            dismiss();
        });

        // Order matters: the click is reported first, then an empty selection (id 0) or a second
        // tap within a second stops the purchase before billing is touched.
        btBuyChapter.setOnClickListener(v -> {
            popupClicked("确认购买");
            if (buyChapterAdapter.getSelectId() == 0) {
                return;
            }

            if(isFastClick()){
                 return;
            }

            // If billing is not ready, a fresh initialization attempt is made; only if both fail
            // is the connection message shown.
            if (MyApplication.getBillingClient().isReady() || MyApplication.getMyApplication().initializationGooglePay()) {
                MyApplication.isBuyForChapter = true;
                MyApplication.buyForChapterId = chapterId;
                logAddToCart();
                requestPayInfo();
            } else {
                ToastUtil.showMessage(activity, "กรุณาเช็คการติดเชื่อมอินเตอร์เน็ตและบัญชีกูเกิ้ลที่ล็อดอิน");
            }
        });
        buyChapterAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            popupClicked("品相_" + buyChapterAdapter.getPurchaseId());
        });

        // Five or more options go in a three-column grid with 30 spacing; fewer scroll
        // horizontally, each a third of the screen wide.
        if(purchageSize >= 5){
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                    3, StaggeredGridLayoutManager.VERTICAL);

            rvReaderBuyChapter.setLayoutManager(staggeredGridLayoutManager);

            rvReaderBuyChapter.addItemDecoration(new SpaceItemDecoration(30));
        }else{
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            rvReaderBuyChapter.setLayoutManager(linearLayoutManager);

            buyChapterAdapter.setItemWidth(ScreenUtils.getScreenWidth()/3);
        }
        buyChapterAdapter.setPaddingHorizontal(10);
        rvReaderBuyChapter.setAdapter(buyChapterAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded so onResume can deduct the time the dialog was not visible, since the timer is
        // stopped while paused.
        pauseTime = SystemClock.elapsedRealtime();
        timerStop();
    }


    /**
     * The task is reused while it exists; timerStop clears it because a TimerTask cannot be
     * scheduled again after its Timer is cancelled.
     */
    private TimerTask getTimerTask() {
        if (timerTask != null) return timerTask;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs on its own thread, so each tick is posted to the main looper before
                // it touches views or dismisses.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Counts down one second per tick; the tick after countDown reaches zero
                        // ends the dialog.
                        if (countDown > 0) {
                            setCountDown(countDown - 1);
                        } else {
                            dismissDialogForCountDone();
                        }
                    }
                });
            }
        };
        return timerTask;
    }

    private void timerStart() {
        // Only starts a timer if none is running, so repeated onResume calls do not stack tickers;
        // the first tick fires at once.
        if (null == timer) {
            timer = new Timer();
            timer.schedule(getTimerTask(), 0, 1000);
        }
    }

    private void timerStop() {
        if (null == timer) return;
        timer.cancel();
        timer = null;
        timerTask = null;
    }

    public void setCountDown(int countDown) {
        // The value is stored even without a view, so a countdown set before the dialog is shown
        // is used when onResume starts the timer.
        this.countDown = countDown;
        if (getView() == null) return;
        // Whole days are split off here: 90061 seconds gives 1 day, and getTimeStr formats the
        // remainder as 01:01:01.
        String first = String.format(getString(R.string.Pay_Activity_CountDown), (int) Math.floor(((double) countDown / 60 / 60 / 24)));

        getViewCountDown().setVisibility(countDown <= 0 ? View.INVISIBLE : View.VISIBLE);
        getTvDay().setText(first);
        getTvHour().setText(getTimeStr("HH"));
        getTvMin().setText(getTimeStr("mm"));
        getTvSec().setText(getTimeStr("ss"));
    }

    private String getTimeStr(String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // Formatting in GMT treats the seconds as a duration from the epoch, so HH wraps within a
        // day and days come only from the line above.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(new Date(countDown * 1000L));
    }

    private void notifyCountDoneListener() {
        if (onCountDoneListener != null) {
            onCountDoneListener.onDone();
        }
    }

    public void setOnCountDoneListener(OnCountDoneListener onCountDoneListener) {
        this.onCountDoneListener = onCountDoneListener;
    }

    public interface OnCountDoneListener {
        void onDone();
    }

    private void popupViewed() {
        SupereraReportUtils.getInstance().reportPopupViewEvent(popupFrom, popupName);
    }

    private void popupClicked(String popupItem) {
        SupereraReportUtils.getInstance().reportPopupClickEvent(popupFrom, popupName, popupItem);
    }

    private void dismissDialogForCountDone() {
        String string = getString(R.string.Pay_Activity_End);
        // Falls back to "end" if the string resource is empty.
        if (string == null || string.isEmpty()) {
            string = "end";
        }
        if (activity != null) {
            ToastState.makeText(activity, string, Toast.LENGTH_LONG);
        }
        // The listener is notified before dismiss, so it runs while the dialog is still attached.
        notifyCountDoneListener();
        dismiss();
    }

    private void logAddToCart() {
        buyChapterAdapter.getPurchaseId();
        String price = buyChapterAdapter.getPrice();

        List<String> idList = new ArrayList<>();
        // The content id comes from HMW2AManager's current book, not from this dialog's bookId
        // field.
        String bookId = HMW2AManager.getInstance().getCurrBookId();
        idList.add(bookId);

        HMW2AManager.getInstance().eventPostSingleContentId("AddToCart",
                "USD", price, idList);
    }

    /**
     * Everything sent to the pay manager is read from the adapter's current selection, plus this
     * dialog's bookId and chapterId.
     */
    private void requestPayInfo() {
        if (buyChapterAdapter == null) {
            return;
        }
        int denominationId = buyChapterAdapter.getDenominationId();
        String purchaseId = buyChapterAdapter.getPurchaseId();
        int buyId = buyChapterAdapter.getBuyId();
        int discountId = buyChapterAdapter.getDiscountId();
        PurchaseInfo.Chapter purchaseInfo = new PurchaseInfo.Chapter.Builder()
                .setBuilder(denominationId, purchaseId, "batch_purchase")
                .setBookInfo(buyId, bookId, chapterId).setDiscountId(discountId).build();
        PurchaseListener purchaseListener = new PurchaseListener() {
            @Override
            public void createOrder(@NonNull CreateOrderCode code, String message) {
                // Success leaves the dialog open; a discount timeout is handled like the countdown
                // ending, and other failures dismiss it, with a toast if an activity is set.
                if (code == CreateOrderCode.SUCCESS) return;
                if (code == CreateOrderCode.DISCOUNT_TIMEOUT) {
                    dismissDialogForCountDone();
                } else if (activity != null) {
                    String string = getString(R.string.google_pay_failed);
                    ToastState.makeText(activity, string, Toast.LENGTH_LONG);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        };
        MyApplication.getMyApplication().getPayManager().purchaseChapter(activity, purchaseInfo, purchaseListener);
    }

    /**
     * Each call updates lastClickTime, even a rejected one: taps at 0, 800 and 1600 ms reject both
     * later taps, because each is under a second after the one before.
     */
    public static boolean isFastClick() {
        long currentTime = System. currentTimeMillis() ;
        boolean isFastClick;
        if (currentTime - lastClickTime < MIN_DELAY_TIME){
            isFastClick = true;
        }else {
            isFastClick = false;
        }
        lastClickTime = currentTime;
        return isFastClick;
    }
}
