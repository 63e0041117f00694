package com.media.thainovel.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.media.thainovel.R;

/**
 * Image loading through Glide. The view is always a plain ImageView, so rounded views
 * (RoundedImageView, CircleImageView) keep their own shape.
 */
public class GlideUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The placeholder also shows when the load fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Fills the view, cropping the image to its rectangle (book covers, banners).
     */
    public static void loadRectangleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }

    /**
     * As loadRectangleImage, keeping the original and the cropped image in the disk cache.
     */
    public static void loadRectCacheImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * As loadRectCacheImg, with the given color shown until the image arrives or when it fails.
     */
    public static void loadRectCacheImgWithColor(Context context, String url, ImageView imageView, @ColorRes int color) {
        ColorDrawable placeholder = new ColorDrawable(ContextCompat.getColor(context, color));
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Author avatars, with the default avatar as placeholder.
     */
    public static void loadAuthorRectCacheImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.icon_author_ava_default).error(R.drawable.icon_author_ava_default))
                .into(imageView);
    }

    /**
     * Cropped to the view, with corners rounded by radius pixels.
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * Plays an animated GIF from the app's drawables.
     */
    public static void loadGif(Context context, ImageView imageView, @DrawableRes int gif) {
        Glide.with(context).asGif().load(gif).into(imageView);
    }
}
