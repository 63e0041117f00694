/*
 * Sizes a RatingBar to the pixel height of a decoded drawable resource, with the width set to wrap
 * its content, and then applies the rating. If decoding fails or yields null, the thrown exception
 * is caught and the height stays 0. The RatingBar must already have layout params, as it does once
 * inflated inside a parent layout.
 */
package com.media.thainovel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.RatingBar;

public class RatingBarLaytoutUtils {

    public static void setRatings(Context context, float level,int accountEvaluationonResourceId,RatingBar ratingBar){
        int hight = 0;
        try {
            // decodeResource scales the bitmap to the screen density, so the height is in device
            // pixels; the bitmap is decoded only to read that height.
            Bitmap btemp = BitmapFactory.decodeResource(context.getResources(), accountEvaluationonResourceId);
            hight = btemp.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup.LayoutParams layoutParams = ratingBar.getLayoutParams();

// 宽度自适应内容
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
// 高度取资源图片的高度
        layoutParams.height = hight;

// 应用更新后的布局参数到RatingBar上
        ratingBar.setLayoutParams(layoutParams);
        ratingBar.setRating(level);
    }

}
