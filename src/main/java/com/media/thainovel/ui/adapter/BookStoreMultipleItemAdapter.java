/*
 * Binds each book-store section in a RecyclerView to its layout, fills a nested list or banner
 * from the section's objectItems, and wires item clicks to event reporting and navigation. convert
 * switches on the view type, turns objectItems into a typed list through a Gson round trip, builds
 * a child adapter and layout manager, sets the header texts and, for most sections, starts the
 * section's countdown. A shared passTime counter, advanced once a second by mTicker on mHandle, is
 * subtracted from each header's count_down_time, so every countdown is measured from one clock.
 * countDownMap keeps started timers so cancelAllTimers can stop them when the adapter is detached.
 * The adapter also listens to page changes of the top banner to move its indicator list.
 */
package com.media.thainovel.ui.adapter;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.Banner;
import com.media.thainovel.datas.model.BookBean;
import com.media.thainovel.datas.model.BookStore;
import com.media.thainovel.datas.model.TagBean;
import com.media.thainovel.datas.model.TagSelectParentBean;
import com.media.thainovel.ui.activity.TagBookListActivity;
import com.media.thainovel.ui.fragment.BookStoreFragment;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.JsonUtils;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BookStoreMultipleItemAdapter extends BaseMultiItemQuickAdapter<BookStore, BookStoreMultipleItemAdapter.CountDownHolder> implements ViewPager.OnPageChangeListener {

    /**
     * View-type keys that the constructor pairs with layouts; convert dispatches on the same
     * values, so a new type needs both an addItemType call and a case.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_HOR_LIST = 1;
    private static final int TYPE_VER_LIST = 2;
    private static final int TYPE_CENTER_BANNER = 4;
    private static final int TYPE_TOP_ROMANTIC = 5;
    private static final int TYPE_UPDATE_SPAN = 6;
    private static final int TYPE_CUSTOM_RECOMMEND = 7;
    private static final int TYPE_CUSTOM_HOR_VIEW = 8;
    private static final int TYPE_TAG = 15;
    private static final int TYPE_STAGE_TAG = 16;

    private Gson mGson = new Gson();
    /**
     * One instance is reused for every center-banner section; attaching it to a newly bound
     * RecyclerView moves it off the previous one, so only the most recently bound center-banner
     * list snaps.
     */
    private LinearSnapHelper hotSnapHelper = new LinearSnapHelper();
    private LinearSnapHelper snapHelper = new LinearSnapHelper();
    private LinearSnapHelper mayLikeSnapHelper = new LinearSnapHelper();

    /**
     * Started countdown timers keyed by the hash code of their holder's count-down view, kept so
     * cancelAllTimers can stop all of them; putting a timer under an existing key replaces the
     * earlier entry.
     */
    private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

    /**
     * Seconds elapsed on the shared clock; mTicker increments it and cancelAllTimers resets it to
     * 0.
     */
    private int passTime = 0;
    private Handler mHandle = new Handler();

    /**
     * Last banner page index passed to the indicator; it starts at 0, so scrolling on the first
     * page causes no refresh.
     */
    private int curr;
    /**
     * Indicator adapter from the most recent banner bind; onPageScrolled uses it, and it is
     * assigned before this adapter is registered as the banner's page listener.
     */
    private IndicatorAdapter mIndicatorAdapter;

    // Counts the seconds elapsed since creation; countdowns subtract this from their start value
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            passTime++;
            mHandle.postDelayed(mTicker, 1000);
        }
    };

    List<BookBean> romanticList = new ArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each section type maps to a layout; all but the banner header and the stage-tag picker share
     * item_book_store_common, which is why convert fills the same tv_title, tv_arrow and
     * recycle_view ids for most types. Posting mTicker here starts passTime counting as soon as
     * the adapter is created.
     */
    public BookStoreMultipleItemAdapter(List<BookStore> bookStores, int fragmentType, String fragmentName, BookStoreFragment bookStoreFragment) {
        super(bookStores);
        addItemType(TYPE_BANNER, R.layout.item_book_store_header);
        addItemType(TYPE_CENTER_BANNER, R.layout.item_book_store_common);

        addItemType(TYPE_CUSTOM_HOR_VIEW, R.layout.item_book_store_common);
        addItemType(TYPE_CUSTOM_RECOMMEND, R.layout.item_book_store_common);

        addItemType(TYPE_HOR_LIST, R.layout.item_book_store_common);
        addItemType(TYPE_TOP_ROMANTIC, R.layout.item_book_store_common);

        addItemType(TYPE_TAG, R.layout.item_book_store_common);
        addItemType(TYPE_UPDATE_SPAN, R.layout.item_book_store_common);

        addItemType(TYPE_VER_LIST, R.layout.item_book_store_common);

        addItemType(TYPE_STAGE_TAG, R.layout.item_tag_select);
        this.fragmentType = fragmentType;
        this.fragmentName = fragmentName;
        mHandle.post(mTicker);
        this.bookStoreFragment = bookStoreFragment;
    }

    @Override
    protected void convert(@NonNull CountDownHolder helper, BookStore item) {
        // Every case converts item.objectItems to JSON with mGson and parses it back into the
        // element type of that section, giving a typed list whatever form objectItems held.
        switch (helper.getItemViewType()) {
            case TYPE_BANNER:
                // The banner list feeds both the BGABanner pages and the indicator RecyclerView,
                // so the indicator has one entry per banner page.
                List<Banner> banners = JsonUtils.stringToList(mGson.toJson(item.objectItems), Banner.class);
                RecyclerView recyclerView = helper.getView(R.id.rv_banner_indicator);
                LinearLayoutManager manager0 = new LinearLayoutManager(mContext);
                manager0.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(manager0);
                BGABanner banner = helper.getView(R.id.book_banner);
                banner.setAdapter(new BannerAdapter(mContext,fragmentName));
                banner.setData(R.layout.item_img_banner, banners, null);
                // The banner's built-in indicator is hidden because the horizontal indicator list
                // below it replaces it.
                banner.setIndicatorVisibility(false);
                mIndicatorAdapter = new IndicatorAdapter(banners);
                recyclerView.setAdapter(mIndicatorAdapter);
                banner.setOnPageChangeListener(this);
                break;
            case TYPE_CENTER_BANNER:
                List<BookStore.CenterBanner> centerBanners = JsonUtils.stringToList(mGson.toJson(item.objectItems), BookStore.CenterBanner.class);
                BaseQuickAdapter<BookStore.CenterBanner, BaseViewHolder> hotAdapter = new BookStoreHorizontalBannerAdapter(centerBanners);
                final LinearLayoutManager alignManager = new LinearLayoutManager(mContext);
                alignManager.setOrientation(RecyclerView.HORIZONTAL);

                RecyclerView hotRecycle = helper.getView(R.id.recycle_view);

                RelativeLayout rl_item_layout = helper.getView(R.id.rl_item_layout);

                // An empty or null center-banner list hides the whole section layout instead of
                // showing an empty row.
                if (centerBanners==null||centerBanners.size()==0){
                    rl_item_layout.setVisibility(View.GONE);
                }else {
                    rl_item_layout.setVisibility(View.VISIBLE);
                }

                hotSnapHelper.attachToRecyclerView(hotRecycle);
                hotRecycle.setLayoutManager(alignManager);
                hotRecycle.setNestedScrollingEnabled(false);
                hotRecycle.setAdapter(hotAdapter);
                helper.setText(R.id.tv_title, item.header.title.trim());
                helper.setText(R.id.tv_arrow, item.header.subtitle.trim());
                // setGone with true shows the view, so the title is shown only when the header
                // title is not empty.
                helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.header.title));
                // Registers tv_arrow as a child click on this outer adapter; the click itself is
                // handled by whoever sets the child click listener.
                helper.addOnClickListener(R.id.tv_arrow);
                hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reporting uses the section's path and the item's index; navigation then
                        // opens book details with a path like fragmentType 1, layout position 2
                        // and item index 2 giving "1-3-3".
                        SupereraReportUtils.getInstance().reportClickContentMktEvent(fragmentName,
                            item.header.alias_title,
                            fragmentType + "-" + (helper.getLayoutPosition() + 1),
                            position,
                            centerBanners.get(position).id,
                            centerBanners.get(position).media_type);
                        if (centerBanners!=null) {
                            ActivityManager.getInstance().toBookDetailActivity(centerBanners.get(position).id, fragmentName, "", fragmentType + "-" + (helper.getLayoutPosition() + 1) + "-" + (position + 1), "",item.header.requestType,item.laytype,centerBanners.get(position).media_type);
                            }
                    }
                });
                // Every list-style section ends by starting or hiding its countdown from the
                // header's count_down_time.
                setCountDown(helper, item.header.count_down_time);
                break;
            case TYPE_HOR_LIST:
                List<BookBean> books = JsonUtils.stringToList(mGson.toJson(item.objectItems), BookBean.class);
                BaseQuickAdapter booksListAdapter = new BookStoreHorizontalAdapter(books);
                RecyclerView booksRecycle = helper.getView(R.id.recycle_view);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(RecyclerView.HORIZONTAL);
                booksRecycle.setLayoutManager(manager);
                booksRecycle.setNestedScrollingEnabled(false);
                booksRecycle.setAdapter(booksListAdapter);
                helper.setText(R.id.tv_title, item.header.title.trim());
                helper.setText(R.id.tv_arrow, item.header.subtitle.trim());
                helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.header.title));
                ((BookStoreHorizontalAdapter) booksListAdapter).setWidgetType(item.widgetType);
                helper.addOnClickListener(R.id.tv_arrow);
                // headerType 3 hides the tv_arrow link for this section.
                if (item.header.headerType==3){
                    helper.setGone(R.id.tv_arrow,false);
                }

                // The lambda reads helper.getLayoutPosition() at click time, so the reported
                // section number follows the holder's current position, not the one at bind time.
                booksListAdapter.setOnItemClickListener((adapter12, view, position) -> {
                    SupereraReportUtils.getInstance().reportClickContentMktEvent(
                        fragmentName,
                        item.header.alias_title,
                        fragmentType + "-" + (helper.getLayoutPosition() + 1),
                        position,
                        books.get(position).id,
                        books.get(position).media_type);
                    ActivityManager.getInstance().toBookDetailActivity(books.get(position).id, fragmentName, "",
                        fragmentType + "-" + (helper.getLayoutPosition() + 1) + "-" + (position + 1), "",item.header.requestType,item.laytype,books.get(position).media_type);
                });
                setCountDown(helper, item.header.count_down_time);
                break;
            case TYPE_VER_LIST:
                // Same flow as the horizontal list but with a vertical LinearLayoutManager and
                // BookStoreVerAdapter.
                List<BookBean> books2 = JsonUtils.stringToList(mGson.toJson(item.objectItems), BookBean.class);
                BaseQuickAdapter booksListAdapter2 = new BookStoreVerAdapter(books2);
                RecyclerView booksRecycle2 = helper.getView(R.id.recycle_view);
                LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
                manager2.setOrientation(RecyclerView.VERTICAL);
                booksRecycle2.setLayoutManager(manager2);
                booksRecycle2.setNestedScrollingEnabled(false);
                booksRecycle2.setAdapter(booksListAdapter2);
                helper.setText(R.id.tv_title, item.header.title.trim());
                helper.setText(R.id.tv_arrow, item.header.subtitle.trim());
                helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.header.title));
                if (item.header.headerType==3){
                    helper.setGone(R.id.tv_arrow,false);
                }
                ((BookStoreVerAdapter) booksListAdapter2).setWidgetType(item.widgetType);
                helper.addOnClickListener(R.id.tv_arrow);
                booksListAdapter2.setOnItemClickListener((adapter1, view, position) -> {
                    SupereraReportUtils.getInstance()
                        .reportClickContentMktEvent(fragmentName,
                            item.header.alias_title,
                            fragmentType + "-" + (helper.getLayoutPosition() + 1),
                            position,
                            books2.get(position).id,
                            books2.get(position).media_type);
                    ActivityManager.getInstance()
                        .toBookDetailActivity(books2.get(position).id,
                            fragmentName,
                            "",
                            fragmentType + "-"
                                + (helper.getLayoutPosition() + 1)
                                + "-" + (position + 1),
                            "",
                            item.header.requestType,
                            item.laytype,
                            books2.get(position).media_type);
                });
                setCountDown(helper, item.header.count_down_time);
                break;
            case TYPE_CUSTOM_HOR_VIEW:
                List<BookBean> listBook = JsonUtils.stringToList(mGson.toJson(item.objectItems), BookBean.class);
                BaseQuickAdapter customVerListAdapter = new BookCustomHorListAdapter(listBook);
                RecyclerView customHorListView = helper.getView(R.id.recycle_view);
                LinearLayoutManager manager7 = new LinearLayoutManager(mContext);
                manager7.setOrientation(RecyclerView.HORIZONTAL);
                customHorListView.setLayoutManager(manager7);
                // LinearSnapHelper.attachToRecyclerView throws IllegalStateException when the
                // RecyclerView already has an OnFlingListener, as a recycled holder that was bound
                // before will have; the catch keeps the bind going in that case.
                try {
                    LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
                    linearSnapHelper.attachToRecyclerView(customHorListView);
                }catch (Exception e){
                    e.printStackTrace();
                }

                customHorListView.setNestedScrollingEnabled(false);
                customHorListView.setAdapter(customVerListAdapter);
                helper.setText(R.id.tv_title, item.header.title.trim());
                helper.setText(R.id.tv_arrow, item.header.subtitle.trim());
                helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.header.title));
                helper.addOnClickListener(R.id.tv_arrow);
                customVerListAdapter.setOnItemClickListener((adapter14, view, position) -> {
                    // This section reports a fixed label in place of item.header.alias_title.
                    SupereraReportUtils.getInstance().reportClickContentMktEvent(
                        fragmentName,
                        "畅销排行",
                        fragmentType + "-" + (helper.getLayoutPosition() + 1),
                        position,
                        listBook.get(position).id,
                        listBook.get(position).media_type);
                    ActivityManager.getInstance()
                        .toBookDetailActivity(listBook.get(position).id,
                            fragmentName,
                            "",
                            fragmentType+"-" + (helper.getLayoutPosition() + 1) + "-" + (position + 1),
                            "",
                            item.header.requestType,
                            item.laytype,
                            listBook.get(position).media_type);
                });
                setCountDown(helper, item.header.count_down_time);
                break;
            case TYPE_CUSTOM_RECOMMEND:
                List<BookBean> listRomantic = JsonUtils.stringToList(mGson.toJson(item.objectItems), BookBean.class);
                BaseQuickAdapter customVerAdapter = new BookCustomVerticalListAdapter(listRomantic);
                RecyclerView customVerListRecycle = helper.getView(R.id.recycle_view);
                // GridLayoutManager extends LinearLayoutManager, so the variable type is accepted;
                // the grid lays out three columns.
                LinearLayoutManager manager5 = new GridLayoutManager(mContext, 3);
                customVerListRecycle.setLayoutManager(manager5);
                customVerListRecycle.setNestedScrollingEnabled(false);
                customVerListRecycle.setAdapter(customVerAdapter);
                helper.setText(R.id.tv_title, item.header.title.trim());
                helper.setText(R.id.tv_arrow, item.header.subtitle.trim());
                helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.header.title));
                helper.addOnClickListener(R.id.tv_arrow);
                customVerAdapter.setOnItemClickListener((adapter15, view, position) -> {
                    SupereraReportUtils.getInstance()
                        .reportClickContentMktEvent(fragmentName,
                            item.header.alias_title,
                            fragmentType + "-" + (helper.getLayoutPosition() + 1),
                            position,
                            listRomantic.get(position).id,
                            listRomantic.get(position).media_type);
                    ActivityManager.getInstance()
                        .toBookDetailActivity(listRomantic.get(position).id,
                            fragmentName,
                            "",
                            fragmentType+"-" + (helper.getLayoutPosition() + 1) + "-" + (position + 1),
                            "",
                            item.header.requestType,
                            item.laytype,
                            listRomantic.get(position).media_type);
                });
                setCountDown(helper, item.header.count_down_time);
                break;
            case TYPE_TAG:
                List<TagBean> tagBeans = JsonUtils.stringToList(mGson.toJson(item.objectItems), TagBean.class);
                helper.setText(R.id.tv_title, item.header.title.trim());
                helper.setText(R.id.tv_arrow, item.header.subtitle.trim());
                helper.setGone(R.id.tv_title, !TextUtils.isEmpty(item.header.title));
                helper.addOnClickListener(R.id.tv_arrow);
                // Two horizontal rows of tags that scroll sideways, with item widths taken from
                // each tag.
                StaggeredGridLayoutManager staggerGrid = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
                RecyclerView rvTag = helper.getView(R.id.recycle_view);
                rvTag.setLayoutManager(staggerGrid);
                TagStrAdapter tagStrAdapter = new TagStrAdapter(tagBeans,fragmentName);
                rvTag.setAdapter(tagStrAdapter);
                tagStrAdapter.setOnItemClickListener((adapter13, view, position) -> {
                    // The tag path omits the section position, so the first tag in fragmentType 1
                    // gives "1-1".
                    TagBookListActivity.start(mContext, fragmentName, fragmentName, "", fragmentType+"-" + (position + 1), tagBeans.get(position).getId(), tagBeans.get(position).getAlias_name(), tagBeans.get(position).getName());
                    SupereraReportUtils.getInstance().reportClickTagEvent(tagBeans.get(position).getName(), tagBeans.get(position).getAlias_name(),position,fragmentName);
                });
                setCountDown(helper, item.header.count_down_time);
                break;
            case TYPE_UPDATE_SPAN:
                List<BookStore.SpanItem> spanItems = JsonUtils.stringToList(mGson.toJson(item.objectItems), BookStore.SpanItem.class);
                helper.setText(R.id.tv_title, item.header.title.trim());
                helper.setText(R.id.tv_arrow, item.header.subtitle.trim());
                // Four columns; with the span lookup below, item 0 takes all four and the rest
                // fill rows of four, so five items give one full-width row and one row of four.
                GridLayoutManager spanManager = new GridLayoutManager(mContext, 4);
                RecyclerView recycler = helper.getView(R.id.recycle_view);
                recycler.setLayoutManager(spanManager);
                BookStoreUpdateSpanAdapter spanAdapter = new BookStoreUpdateSpanAdapter(spanItems);
                recycler.setAdapter(spanAdapter);
                // First item spans the whole row
                spanAdapter.setSpanSizeLookup((gridLayoutManager, position) -> (position == 0) ? spanManager.getSpanCount() : 1);
                spanAdapter.setOnItemClickListener((adapter16, view, position) -> {
                    SupereraReportUtils.getInstance().reportClickContentMktEvent(fragmentName,
                        item.header.alias_title,
                        fragmentType + "-" + (helper.getLayoutPosition() + 1),
                        position,
                        spanItems.get(position).id,
                        spanItems.get(position).media_type);
                    ActivityManager.getInstance()
                        .toBookDetailActivity(spanItems.get(position).id,
                            fragmentName,
                            "",
                            fragmentType+"-" + (helper.getLayoutPosition() + 1) + "-" + (position + 1),
                            "",
                            item.header.requestType,
                            item.laytype,
                            spanItems.get(position).media_type);
                });
                helper.addOnClickListener(R.id.tv_arrow);
                setCountDown(helper, item.header.count_down_time);
                break;
            case TYPE_TOP_ROMANTIC:
                helper.setText(R.id.tv_title, item.header.title.trim());
                // The ranking section never shows tv_arrow.
                helper.getView(R.id.tv_arrow).setVisibility(View.GONE);
                List<BookStore.TopRomantic> topRomantics = JsonUtils.stringToList(mGson.toJson(item.objectItems), BookStore.TopRomantic.class);
                BaseQuickAdapter rankAdapter = new BookStoreChildRankList(topRomantics);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                RecyclerView rankRecycle = helper.getView(R.id.recycle_view);
                // Prefetch, view cache and fixed size settings keep the horizontal ranking list
                // from rebuilding child views while it scrolls.
                layoutManager.setInitialPrefetchItemCount(5);
                rankRecycle.setItemViewCacheSize(20);
                rankRecycle.setDrawingCacheEnabled(true);
                rankRecycle.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                rankRecycle.setHasFixedSize(true);
                rankRecycle.setLayoutManager(layoutManager);
                rankRecycle.setNestedScrollingEnabled(false);
                rankRecycle.setAdapter(rankAdapter);
                ((BookStoreChildRankList) rankAdapter).setWidgetType(item.widgetType);
                ((BookStoreChildRankList) rankAdapter).setWidgetName(fragmentName);
                ((BookStoreChildRankList) rankAdapter).setPosNum(helper.getLayoutPosition() + 1);
                helper.setText(R.id.tv_title, item.header.title.trim());
                helper.addOnClickListener(R.id.tv_arrow);
                setCountDown(helper, item.header.count_down_time);
                break;
            case TYPE_STAGE_TAG:
                String json = mGson.toJson(item.objectItems);
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("convert: ").append(json);
                // Unlike the other cases, objectItems is parsed as a single TagSelectParentBean
                // whose getList() supplies the selectable tags.
                TagSelectParentBean bean = mGson.fromJson(json, TagSelectParentBean.class);
                // Three horizontal rows with GAP_HANDLING_NONE, so the layout does not move items
                // to fill gaps after scrolling.
                StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.HORIZONTAL);
                layoutManager1.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

                RecyclerView recyclerStageTag = helper.getView(R.id.rv_tag_select);
                recyclerStageTag.setLayoutManager(layoutManager1);

                TextView tvTagCountShow = helper.getView(R.id.tv_tag_count);

                // Shows the server's selected-tag count cast to int against a fixed maximum of 3.
                tvTagCountShow.setText(String.format("เลือก %s/3",(int)bean.getSelected_tag_count()));

                // The count TextView is handed to TagSelectAdapter so the adapter can update it as
                // tags are picked.
                TagSelectAdapter stageTagAdapter = new TagSelectAdapter(bean.getList(),tvTagCountShow,fragmentName);
                recyclerStageTag.setAdapter(stageTagAdapter);

                tvTagCountShow.setOnClickListener(view -> {
                    // When UserManager.verify returns false, the selected tag, list and positions
                    // are passed to the fragment and a confirm click is reported; when it returns
                    // true nothing else happens here.
                    if (!UserManager.verify(0,fragmentName,"")){
                        bookStoreFragment.setCustomTag(stageTagAdapter.getSelectTag(),stageTagAdapter.getSelectedTagList(),stageTagAdapter.getSelectedTagPosList());
                        SupereraReportUtils.getInstance().reportClickEvent(fragmentName,"偏好标签选择_确认","");
                    }
                });

                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if (curr != i) {
            curr = i;
            mIndicatorAdapter.setCurrBanner(i);
            mIndicatorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * The seconds value is formatted as an instant after the epoch in GMT so HH, mm and ss show
     * the raw hours, minutes and seconds of the duration; a local zone would shift the hours.
     * Multiplying by 1000L works in long, so large second counts do not overflow int.
     */
    private String getTimeStr(String format, int remainTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(new Date(remainTime * 1000L));
    }

    /**
     * Remaining time is count_down_time minus passTime; for 3700 and passTime 100 the view shows
     * and a 3,600,000 ms timer ticks each second. A zero or negative result leaves the view
     * invisible and starts no timer.
     */
    public void setCountDown(@NonNull BookStoreMultipleItemAdapter.CountDownHolder helper, int countDown) {
        int showCountDown = countDown - passTime;
        helper.getView(R.id.view_count_down).setVisibility(showCountDown > 0 ? View.VISIBLE : View.INVISIBLE);
        // A recycled holder may still own a timer from an earlier bind; cancelling it stops the
        // old countdown from writing into this view.
        if (helper.timer != null) {
            helper.timer.cancel();
            helper.timer = null;
        }
        if (showCountDown > 0) {
            helper.timer = new CountDownTimer(showCountDown * 1000L, 1000) {
                @Override
                public void onTick(long l) {
                    // The display is recomputed from passTime rather than the tick argument, so it
                    // follows the shared clock. For 90061 seconds: day 1, HH 01, mm 01, ss 01; HH
                    // wraps at 24 because whole days are shown separately.
                    int showCount = countDown - passTime;
                    int showDay = (int) Math.floor(((((double) showCount / 60) / 60) / 24));
                    String dayStr = String.format(mContext.getString(R.string.Pay_Activity_CountDown), showDay);
                    helper.setText(R.id.view_count_down_text_day, dayStr);
                    helper.setText(R.id.view_count_down_text_hour, getTimeStr("HH", showCount));
                    helper.setText(R.id.view_count_down_text_min, getTimeStr("mm", showCount));
                    helper.setText(R.id.view_count_down_text_sec, getTimeStr("ss", showCount));
                }

                @Override
                public void onFinish() {
                    // Hides the countdown once the full duration has elapsed.
                    helper.getView(R.id.view_count_down).setVisibility(View.INVISIBLE);
                }
            };
            helper.timer.start();
            // Recorded so cancelAllTimers can stop it even after the holder is rebound.
            countDownMap.put(helper.getView(R.id.view_count_down).hashCode(), helper.timer);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removing before posting keeps a single ticker chain; two chains would advance passTime
        // twice per second.
        mHandle.removeCallbacks(mTicker);
        mHandle.post(mTicker);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops the clock and every countdown while no RecyclerView shows this adapter.
        mHandle.removeCallbacks(mTicker);
        cancelAllTimers();
    }

    public void cancelAllTimers() {
        // Resetting passTime means countdowns started after this measure from the full
        // count_down_time again.
        passTime = 0;
        if (countDownMap.size() == 0) return;
        for (int i = 0; i < countDownMap.size(); i++) {
            CountDownTimer timer = countDownMap.get(countDownMap.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
        countDownMap.clear();
    }

    /**
     * Holder that carries its own countdown so setCountDown can cancel the previous timer when the
     * view is rebound.
     */
    public class CountDownHolder extends BaseViewHolder {

        private CountDownTimer timer;

        public CountDownHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the stage-tag selection when the confirm view is clicked.
     */
    private BookStoreFragment bookStoreFragment;
    /**
     * Prefix of every position path passed to reporting and navigation.
     */
    private int fragmentType = 1;
    /**
     * Passed as the source name to reporting, banner and tag adapters, and navigation calls.
     */
    private String fragmentName = "";

}
