package com.obviria.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obviria.content.home.zhuye.entity.ZhuyeEntity;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads one banner page. A path is either a ZhuyeEntity.BannerEntity, whose image address is
 * imgurl (url is used when imgurl is empty), or the image address itself as a String.
 */
public class BannerImgLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url;
        if (path instanceof ZhuyeEntity.BannerEntity) {
            ZhuyeEntity.BannerEntity banner = (ZhuyeEntity.BannerEntity) path;
            url = TextUtils.isEmpty(banner.getImgurl()) ? banner.getUrl() : banner.getImgurl();
        } else {
            url = path == null ? null : path.toString();
        }
        com.obviria.imageloader.ImageLoader.getInstance().loadImage(imageView, url);
    }
}
