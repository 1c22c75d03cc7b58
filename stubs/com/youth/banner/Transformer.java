package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stand-in for the banner library's page animations: the two the screens pass to
 * Banner.setBannerAnimation, as ViewPager page transformers.
 */
public final class Transformer {

    private Transformer() {
    }

    /** Plain sliding pages. */
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    };

    /**
     * The leaving page slides away while the next one stays in place behind it, growing and
     * fading in.
     */
    public static final ViewPager.PageTransformer DepthPage = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            if (position <= 0f || position >= 1f) {
                Default.transformPage(page, position);
                return;
            }
            float scale = 0.8f + 0.2f * (1f - position);
            page.setAlpha(1f - position);
            page.setTranslationX(-position * page.getWidth());
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
