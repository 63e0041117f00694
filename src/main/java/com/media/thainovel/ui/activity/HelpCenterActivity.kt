/*
 * Shows a help center screen: a vertical list of categories, each with its own nested list of
 * question rows that expand to show an HTML answer. init wires the views and two shortcut buttons,
 * then initData fetches the categories over Retrofit, refills helpCenterList in place and hands it
 * to the title adapter through setNewData. The title adapter keeps that list as centerList and,
 * for each category row, builds a fresh content adapter over that category's items. Expand state
 * lives in each item's isFold flag, which a tap flips and each rebind reads back.
 */
package com.media.thainovel.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.media.thainovel.R
import com.media.thainovel.base.BaseActivity
import com.media.thainovel.datas.DisposableWrapper
import com.media.thainovel.datas.SimpleTransFormer
import com.media.thainovel.datas.model.HelpCenter
import com.media.thainovel.ui.view.LoadingDialog
import com.media.thainovel.utils.RetrofitUtil
import com.media.thainovel.utils.SupereraReportUtils
import com.media.thainovel.utils.URLImageParser
import java.util.ArrayList

class HelpCenterActivity : BaseActivity() {




    private lateinit var rvHelpCenter:RecyclerView
    private lateinit var tvFeedback:TextView
    private lateinit var tvRecord:TextView




    /**
     * The title is also the page name in click reports and the source label passed to the launched
     * screens.
     */
    override fun getPagerTitle(): String {
        return getString(R.string.help_center)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_help_center_title
    }

    /*************************事件展示************************/
                                            /** 事件 展示 **/
    /**
     * 页面页面初始化的时候，进行页面数据的装载，
     * 子类重写该方法，加载对应的数据
     */
    override fun init(bundle: Bundle?) {

        rvHelpCenter=findViewById(R.id.rv_help_center)
        tvFeedback=findViewById(R.id.tv_feedback)
        tvRecord=findViewById(R.id.tv_record)


        // The adapter wraps helpCenterList, the same object initData later refills, and the empty
        // view shows until data arrives.
        rvHelpCenter.layoutManager=LinearLayoutManager(this@HelpCenterActivity)
        helpCenterTitleAdapter= HelpCenterTitleAdapter(helpCenterList,this@HelpCenterActivity)
        rvHelpCenter.adapter=helpCenterTitleAdapter
        helpCenterTitleAdapter.bindToRecyclerView(rvHelpCenter)
        helpCenterTitleAdapter.setEmptyView(R.layout.no_data_layout)



        tvFeedback.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Each shortcut reports the click before starting its screen; the last argument
                // joins the page title and the action label with an underscore.
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"反馈","")
                FeedbackActivity.toFeedBackActivity(this@HelpCenterActivity, pageTitle, pageTitle+"_反馈")

            }
        })
        tvRecord.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                SupereraReportUtils.getInstance().reportClickEvent(pageTitle,"充值记录","")
                RecordActivity.start(this@HelpCenterActivity,1,pageTitle,pageTitle+"_"+"查看购物记录")
            }
        })



    }



    /*************************数据展示************************/
                                        /** 数据 展示 **/


    /**
     * 获取数据，子类必须重写该方法，进行对应的逻辑处理
     */
    override fun initData() {
        // The subscription is kept in compositeDisposable, and the wrapper gets a loading dialog
        // opened here, before any response. onNext uses helpCenterTitleAdapter, so init must have
        // assigned it first.
        compositeDisposable.add(
            RetrofitUtil.getPostApi().getHelpCenter("")
                .compose(SimpleTransFormer<List<HelpCenter>>(HelpCenter::class.java))
                .subscribeWith(object :
                    DisposableWrapper<List<HelpCenter>>(LoadingDialog.show(this)) {

                    override fun onNext(t: List<HelpCenter>) {
                        // Clearing and refilling keeps the list object the adapter was built with;
                        // a response of three categories leaves it with three entries.
                        helpCenterList.clear()
                        helpCenterList.addAll(t)

                        // Going through setNewData also stores the list as the adapter's
                        // centerList, which convert reads.
                        helpCenterTitleAdapter.setNewData(helpCenterList)
                    }

                })

        )
    }


    /**************************变量声明*************************/


    lateinit var helpCenterTitleAdapter:HelpCenterTitleAdapter
    var helpCenterList:MutableList<HelpCenter> = ArrayList()


    /***************************自定义View Adapter******************************/



    class HelpCenterTitleAdapter(data:MutableList<HelpCenter>,context: Context) : BaseQuickAdapter<HelpCenter,BaseViewHolder>(R.layout.item_help_center,data){
        var context = context



        // Runs for each category row; the row's layout position indexes centerList to find that
        // category's question items.
        override fun convert(helper: BaseViewHolder, item: HelpCenter) {

            helper.getView<TextView>(R.id.tv_help_title).text=item.type
            var rvHelpContent=helper.getView<RecyclerView>(R.id.rv_help_content)

            rvHelpContent.layoutManager=LinearLayoutManager(context)
            // Row 2, for example, takes centerList[2].list; when that list is null, the field
            // keeps whatever list an earlier bind left in it.
            if(!centerList.isEmpty()){
                if(centerList.size!=0){

                    if(centerList[helper.layoutPosition].list!=null){
                        helpCenterContentList=centerList[helper.layoutPosition].list
                    }
                }
            }
            // 第一个分类的第一条默认展开
            centerList.getOrNull(0)?.list?.getOrNull(0)?.isFold=true


            // A new content adapter is made on every bind, and the shared field points only at the
            // latest one.
            helpCenterContentAdapter= HelpCenterContentAdapter(helpCenterContentList,context)
            rvHelpContent.adapter=helpCenterContentAdapter

            helpCenterContentAdapter.bindToRecyclerView(rvHelpContent)
            helpCenterContentAdapter.setEmptyView(R.layout.no_data_layout)



            // The inner adapter then receives the category's own list directly, replacing the one
            // given to its constructor.
            if(!centerList.isEmpty()){
                helpCenterContentAdapter.setNewData(centerList[helper.layoutPosition].list)
            }
        }
        private lateinit var helpCenterContentAdapter: HelpCenterContentAdapter
        private var helpCenterContentList: List<HelpCenter.ListBean> = emptyList()
        // Stays empty until setNewData runs, so convert skips the lookups before the first load.
        private var centerList:MutableList<HelpCenter> = mutableListOf()


        // Remembers the list so convert can index it by position; a null list leaves the previous
        // centerList in place.
        override fun setNewData(list: MutableList<HelpCenter>?) {
            super.setNewData(list)
            if(list!=null){
                this.centerList=list
            }
        }


    }

    class HelpCenterContentAdapter(data:List<HelpCenter.ListBean>,context: Context):BaseQuickAdapter<HelpCenter.ListBean,BaseViewHolder>(R.layout.item_help_center_content,data){

        var context = context


        override fun convert(helper: BaseViewHolder, item: HelpCenter.ListBean) {

            // setGone shows the answer when isFold is true and hides it otherwise, so true means
            // expanded.
            helper.setGone(R.id.tv_help_detail,item.isFold)



            var tvHelpDetail = helper.getView<TextView>(R.id.tv_help_detail)


            // The parser serves as the image getter for img tags in the answer HTML, loading
            // images into this TextView.
            var urlImageParser = URLImageParser(context, tvHelpDetail)
            val fromHtml = Html.fromHtml(item.extra, urlImageParser, null)
            tvHelpDetail.text = fromHtml




            var tvHelpContentTitle = helper.getView<TextView>(R.id.tv_help_content_title)
            tvHelpContentTitle.text=item.name

            // Expanded rows get a grey title and a down arrow; collapsed rows get black_33 and a
            // right arrow.
            if(item.isFold){
                tvHelpContentTitle.setTextColor(Color.parseColor("#999999"))

                var drawable = context.resources.getDrawable(R.drawable.ic_arrow_down_24)
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first, or the arrow would not show.
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                tvHelpContentTitle.setCompoundDrawables(null,
                    null,
                    drawable,
                    null)
            }else{
                tvHelpContentTitle.setTextColor(context.resources.getColor(R.color.black_33))
                var drawable = context.resources.getDrawable(R.drawable.ic_arrow_right_24)
                drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
                tvHelpContentTitle.setCompoundDrawables(null,
                    null,
                    drawable,
                    null)

            }


            helper.addOnClickListener(R.id.ll_help_detail)

            // A tap flips the flag on the shared model item and rebinds only this row; any rebind
            // of a category row forces the first item of the first category back to expanded.
            helper.setOnClickListener(R.id.ll_help_detail, View.OnClickListener {
                item.isFold=!item.isFold
                notifyItemChanged(helper.layoutPosition)
            })
        }



    }





    /*************************数据上报*************************/
                                    /** 数据上报 **/


    override fun initReport() {
        // Clears both report identifiers for this page.
        this.reportBookId = ""
        this.bookListId = ""
    }

}
