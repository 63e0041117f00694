/*
 * Feeds a two-row outer list for the gift-box page: a header row built from a BoxModel and a
 * category row holding three reward tabs. setBoxModel fills the data list with the model at index
 * 0 and the tab labels at index 1. Binding reads those two slots directly rather than by position.
 * The most recently created category holder is kept so that nested-scroll lookups and destroy can
 * be passed on to it.
 */
package com.media.thainovel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.thainovel.R;
import com.media.thainovel.datas.model.BoxModel;
import com.media.thainovel.interfaces.NestedAdapterInterface;
import com.media.thainovel.interfaces.box.BoxPageListener;
import com.media.thainovel.ui.view.nestedrecyclerview.base.ChildRecyclerView;
import com.media.thainovel.ui.viewholder.BoxCategoryViewHolder;
import com.media.thainovel.ui.viewholder.BoxHeaderViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class BoxPageListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NestedAdapterInterface {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CATEGORY = 1;

    private ArrayList<Object> mDataList;
    private BoxPageListener mListener;
    private BoxCategoryViewHolder mCategoryViewHolder;
    private Context mContext;

    /**
     * Created lazily, so getItemCount reports zero before setBoxModel without needing a null
     * check.
     */
    public ArrayList<Object> getDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }

    /**
     * The labels come from resources in a fixed order: using, used, expired. This needs the
     * context passed to the constructor.
     */
    public ArrayList<String> getTabList() {
        String[] tabArr = {
                mContext.getString(R.string.Box_Reward_Using),
                mContext.getString(R.string.Box_Reward_Used),
                mContext.getString(R.string.Box_Reward_Expired)
        };
        ArrayList<String> tabList = new ArrayList<>(Arrays.asList(tabArr));
        return tabList;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads mDataList without the lazy getter. It is only asked about positions that exist,
        // and the list holds items only after setBoxModel.
        if (mDataList.get(position) instanceof BoxModel) {
            return TYPE_HEADER;
        }
        return TYPE_CATEGORY;
    }

    @Override
    public int getItemCount() {
        return getDataList().size();
    }

    @Override
    public ChildRecyclerView getCurrentChildRecyclerView() {
        // Null until a category row has been created.
        if (mCategoryViewHolder != null) {
            return mCategoryViewHolder.getCurrentChildRecyclerView();
        }
        return null;
    }

    public void setBoxModel(BoxModel boxModel) {
        // Replacing the whole list leaves exactly two entries, the model and then the tabs, which
        // is what onBindViewHolder expects.
        getDataList().clear();
        getDataList().add(boxModel);
        getDataList().add(getTabList());
        notifyDataSetChanged();
    }

    public BoxPageListAdpater(Context context, BoxPageListener listener) {
        mListener = listener;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.item_box_header, parent, false);
            BoxHeaderViewHolder holder = new BoxHeaderViewHolder(headerView);
            // A null listener is not passed to the header holder, but the category holder receives
            // it as is.
            if (mListener != null) {
                holder.setListener(mListener);
            }
            return holder;
        } else {
            View categoryView = inflater.inflate(R.layout.item_box_category, parent, false);
            // Stored so that getCurrentChildRecyclerView and destroy reach the category row's
            // holder. A newly created holder replaces the earlier reference.
            mCategoryViewHolder = new BoxCategoryViewHolder(categoryView, mListener);
            return mCategoryViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // After setBoxModel, index 0 is always the model, whatever position is being bound.
        BoxModel model = (BoxModel) getDataList().get(0);
        if (holder instanceof BoxHeaderViewHolder) {
            BoxHeaderViewHolder itemHolder = (BoxHeaderViewHolder) holder;
            itemHolder.bindData(model);
        } else if (holder instanceof BoxCategoryViewHolder) {
            BoxCategoryViewHolder itemHolder = (BoxCategoryViewHolder) holder;
            ArrayList<String> tabList = (ArrayList<String>) getDataList().get(1);
            itemHolder.bindData(tabList, model);
        }
    }

    public void destroy() {
        if (mCategoryViewHolder != null) {
            mCategoryViewHolder.destroy();
        }
    }
}
