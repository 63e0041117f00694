/*
 * A list entry carrying one int image value whose item type is always the fixed value 113.
 */
package com.media.thainovel.datas.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AddItem implements MultiItemEntity {

    public int img;

    @Override
    public int getItemType() {
        return 113;
    }
}
