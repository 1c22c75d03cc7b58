/*
 * Publishes a rental and a used-equipment listing through SecondFabuActivity, then finds each in
 * the stub server's list for the app's city. open adds a user, logs in and follows a
 * publish-picker choice to the publish screen. pickZhuhai walks the city dialog's view tree to
 * choose a province and a city. rowOf polls the XListView until a row with the given contact
 * appears. The rental test takes a model from PinPaiActivity and retries after a 500. The used
 * test attaches a camera bitmap. Both set the city code before opening a list.
 */
package com.obviria.content.transaction;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.base.MyApplication;
import com.obviria.common.refresh.XListView;
import com.obviria.content.home.FabuActivity;
import com.obviria.content.home.HomeActivity;
import com.obviria.content.transaction.entity.JiaoYiEntity;
import com.obviria.content.weixiufabu.PinPaiActivity;
import com.obviria.view.AutoWrapLineLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: publishing used or rental equipment from the publish picker, then finding it in its city's list. */
public class SecondFabuTest extends AppTestBase {

    /** A fresh user on the publish screen that the picker's choice opens. */
    private static SecondFabuActivity open(String mobile, int choice) {
        server.addUser(mobile, "pw");
        loginAs(mobile);
        FabuActivity fabu = start(FabuActivity.class);
        click(fabu.findViewById(choice));
        // The publish screen is started with the intent the choice launched, so it gets the extras
        // that pick rental or used mode.
        return start(SecondFabuActivity.class, nextStarted(fabu));
    }

    /** Picks 广东省 珠海市 in the city picker the address row opens. */
    private static void pickZhuhai(SecondFabuActivity f) {
        click(f.findViewById(R.id.secondfabu_address));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // The dialog's views are gathered from its decor view. The first ListView found is used as
        // the province list and the second as the city list.
        collect(picker.getWindow().getDecorView(), views);
        List<ListView> lists = new ArrayList<>();
        for (View v : views) {
            if (v instanceof ListView) {
                lists.add((ListView) v);
            }
        }
        // Position 2 in each list; the assertion below checks that these give 广东省 珠海市.
        lists.get(0).performItemClick(null, 2, 0);
        lists.get(1).performItemClick(null, 2, 0);
        for (View v : views) {
            // Every TextView reading 确定 is clicked, which confirms the choice.
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("确定")) {
                click(v);
            }
        }
        assertEquals("广东省  珠海市", ((TextView) f.findViewById(R.id.secondfabu_address)).getText().toString());
    }

    /**
     * Pre-order walk: a parent is added before its children, so list order follows the tree from
     * the top.
     */
    private static void collect(View v, List<View> views) {
        views.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), views);
            }
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The row of the list whose contact is that name, waiting for it to show. */
    private static JiaoYiEntity rowOf(Activity screen, String linkman) {
        XListView list = screen.findViewById(R.id.jiaoyi_xlistview);
        JiaoYiEntity[] found = new JiaoYiEntity[1];
        waitFor(linkman + "'s listing", () -> {
            // Positions 0 and getCount() - 1 are skipped, taking one header and one footer item.
            for (int i = 1; i < list.getCount() - 1; i++) {
                JiaoYiEntity row = (JiaoYiEntity) list.getItemAtPosition(i);
                if (linkman.equals(row.getLinkman())) {
                    // Matches are not stopped at, so the last row with that contact wins.
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void leaseWithBrandAndPlaceGoesAsFormAndShowsInItsCity() {
        SecondFabuActivity f = open("13900006101", R.id.fabu_shebeizulin);
        assertTrue(visibleTexts(f).contains("租赁发布"));
        click(f.findViewById(R.id.second_fabu_dongbi_tv));
        click(f.findViewById(R.id.secondfabu_getpinpai));
        Intent asked = nextStarted(f);
        // The model picker is asked with istype true and status 103.
        assertTrue(asked.getBooleanExtra("istype", false));
        assertEquals("103", asked.getStringExtra("status"));
        PinPaiActivity pinpai = start(PinPaiActivity.class, new Intent(asked));
        AutoWrapLineLayout models = pinpai.findViewById(R.id.pinpai_autotv);
        waitFor("the models", () -> models.getChildCount() > 0);
        click(models.getChildAt(0));
        // The picker's result code and intent are fed back to the publish screen as its activity
        // result.
        shadowOf(f).receiveResult(asked, shadowOf(pinpai).getResultCode(), shadowOf(pinpai).getResultIntent());
        // The first model is shown as picked; in the list, the name appears without the hyphen and
        // followed by the chosen boom type.
        assertEquals("川建-STL420", ((TextView) f.findViewById(R.id.secondfabu_getpinpai)).getText().toString());
        pickZhuhai(f);
        type(f, R.id.second_fabu_price, "66");
        type(f, R.id.second_fabu_year, "2020");
        type(f, R.id.second_fabu_jinglied, "按月出租");
        type(f, R.id.second_fabu_name, "魏六一");
        type(f, R.id.second_fabu_phone, "13900006101");
        // The first publish fails with 500 and the screen stays open for a retry; the second
        // succeeds and finishes it.
        server.failNext("user_publish/send_lease", 500);
        click(f.findViewById(R.id.second_fabu_btn));
        waitForToast(HTTP_500);
        assertFalse(f.isFinishing());
        click(f.findViewById(R.id.second_fabu_btn));
        waitForToast("发布成功");
        assertTrue(f.isFinishing());

        MyApplication.getMyApp().setCityCode("4404");
        ZulinActivity zulin = start(ZulinActivity.class);
        JiaoYiEntity row = rowOf(zulin, "魏六一");
        assertEquals("川建STL420 动臂式塔机", row.getPub_name());
        assertEquals("66", row.getTotalmoney());
        assertEquals("广东省-珠海市", row.getProvincename() + "-" + row.getCityname());
    }

    @Test
    public void usedEquipmentWithPhotoGoesAsMultipart() {
        SecondFabuActivity f = open("13900006102", R.id.fabu_ershoushangpin);
        assertTrue(visibleTexts(f).contains("二手交易"));
        pickZhuhai(f);
        type(f, R.id.second_fabu_name, "魏六二");
        // Camera and storage permissions are granted so that the photo box's camera entry launches
        // an intent.
        shadowOf(MyApplication.getMyApp()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(f.findViewById(R.id.weixiufabu_addimg2));
        click(f.mPhotoSlectBox.findViewById(R.id.box_photo_slect_photograph));
        Intent camera = nextStarted(f);
        // The camera result carries a 120x90 bitmap in its data extra.
        shadowOf(f).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
        // No price, year or phone is filled in here, and publishing still succeeds.
        click(f.findViewById(R.id.second_fabu_btn));
        waitForToast("发布成功");

        MyApplication.getMyApp().setCityCode("4404");
        HomeActivity home = start(HomeActivity.class);
        click(home.findViewById(R.id.home_jiaoyi_layout));
        JiaoYiEntity row = rowOf(home, "魏六二");
        assertEquals("平头式塔机", row.getPub_name());
        // The image URL must start with the stub server's /img/up path, so the photo has been
        // uploaded to the server.
        assertTrue(row.getImage_url(), row.getImage_url().startsWith(server.url() + "/img/up"));
    }
}
