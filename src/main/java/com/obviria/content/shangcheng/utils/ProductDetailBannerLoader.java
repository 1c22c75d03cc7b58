/*
 * Lets the banner widget draw its slides through the app's own image loader, using one shared
 * placeholder and error drawable for every slide.
 */
package com.obviria.content.shangcheng.utils;

import android.content.Context;
import android.widget.ImageView;

import com.obviria.R;
import com.obviria.content.home.zhuye.entity.ZhuyeEntity;
import com.obviria.imageloader.LoaderOptions;
import com.youth.banner.loader.ImageLoader;

public class ProductDetailBannerLoader extends ImageLoader {
    LoaderOptions options=new LoaderOptions.Builder()
            .placeholder(R.drawable.empty_image_chang)
            .error(R.drawable.empty_image_chang)
            .build();
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Each path must be a ZhuyeEntity.BannerEntity; its URL is what gets loaded, and any other
        // object type fails the cast.
        com.obviria.imageloader.ImageLoader.getInstance().loadImage(imageView,((ZhuyeEntity.BannerEntity)path).getUrl(),options);
    }
}
