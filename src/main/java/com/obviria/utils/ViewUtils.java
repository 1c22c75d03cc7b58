/*
 * Static view helpers that ignore null targets and normalise text: a missing string becomes "--"
 * or "", and hints and alarm dates are trimmed. It also fills a container with non-deletable
 * WeixiuTypeView chips built from a list of strings. For a LinearLayout the list is capped and
 * each chip gets an 8dp start gap; for an AutoWrapLineLayout every entry is added with no margin.
 * dipToPixels reads the display density from the application object.
 */
package com.obviria.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obviria.base.MyApplication;
import com.obviria.view.AutoWrapLineLayout;
import com.obviria.view.WeixiuTypeView;

import java.util.List;

public class ViewUtils {

    public static void setTextView(View v, String str) {
        if (v != null) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                if (str == null) {
                    // A null string shows the "--" placeholder instead of leaving the text empty.
                    tv.setText("--");
                } else {
                    tv.setText(str);
                }
            } else if (v instanceof EditText) {
                EditText tv = (EditText) v;
                if (str == null) {
                    tv.setText("--");
                } else {
                    tv.setText(str);
                }
            }
        }
    }

    public static void setTextHint(View v, String str) {
        if (v != null) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                if (str == null) {
                    // A null hint clears it; views that are not TextViews are left unchanged.
                    tv.setHint("");
                } else {
                    tv.setHint(str.trim());
                }
            }
        }
    }

    public static void setAlarmDate(TextView v, String str, boolean highlight) {
        if (v != null) {
            if (str == null) {
                v.setText("");
            } else {
                v.setText(str.trim());
            }
            // The colour is applied even when str is null, so the view's highlight state always
            // follows the flag.
            if (highlight) {
                v.setTextColor(Color.parseColor("#ff754c"));
            } else {
                v.setTextColor(Color.parseColor("#b3b3b3"));
            }
        }
    }

    /**
     *
     * @param orientation LinearLayout.HORIZONTAL/LinearLayout.VERTICAL
     * @param addCount      max to add number
     */
    public static void addWeixiuTypeView(Context c, ViewGroup viewGroup, int orientation, List<String> array, int addCount) {
        if (viewGroup instanceof LinearLayout) {
            LinearLayout weixiu_type_layout = (LinearLayout) viewGroup;
            // Clearing first keeps repeated calls from piling up chips.
            weixiu_type_layout.removeAllViews();
            weixiu_type_layout.setOrientation(orientation);
            for (int i = 0; i < array.size(); i++) {
                // addCount caps how many chips are added; for example, 5 entries with addCount 3
                // add indices 0 to 2, and addCount 0 or less adds none.
                if (i <= (addCount - 1)) {
                    WeixiuTypeView weixiuTypeView = new WeixiuTypeView(c, false, false);
                    weixiuTypeView.notAllowDelate();
                    weixiuTypeView.setContentText(array.get(i));
                    weixiu_type_layout.addView(weixiuTypeView);
                    // The margin is set after addView because addView gives the chip LinearLayout
                    // params, which are margin params; before that, setMargins could find no
                    // params and skip.
                    setMargins(weixiuTypeView, dipToPixels(8), 0, 0, 0);
                }
            }
        } else if (viewGroup instanceof AutoWrapLineLayout) {
            AutoWrapLineLayout weixiu_type_layout = (AutoWrapLineLayout) viewGroup;
            weixiu_type_layout.removeAllViews();
            for (int i = 0; i < array.size(); i++) {
                WeixiuTypeView weixiuTypeView = new WeixiuTypeView(c, false, false);
                weixiuTypeView.notAllowDelate();
                weixiuTypeView.setContentText(array.get(i));
                // No cap and no margin are applied here, so every entry becomes a chip.
                weixiu_type_layout.addView(weixiuTypeView);
            }
        }


    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Views whose params are not margin params are silently skipped; requestLayout makes the
        // new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static boolean notNull(String str) {
        // An empty string counts as absent, but whitespace such as " " counts as present.
        return str != null && str.length() > 0;
    }

    public static void setBackgroud(View view, int res) {
        if (view != null) {
            view.setBackgroundResource(res);
        }
    }

    public static void setImageResource(ImageView imageView, int res) {
        if (imageView != null) {
            imageView.setImageResource(res);
        }
    }

    public static int dipToPixels(int dip) {
        final float scale = MyApplication.getMyApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5, not the truncated 4.
        return (int) (dip * scale + 0.5f);
    }

}
