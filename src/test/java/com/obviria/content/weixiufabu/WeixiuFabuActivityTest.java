/*
 * Publishes repair requests through the form, from opening it with a fixed location to paying. The
 * helpers openForm, fill and publishAndPay are shared steps: openForm logs in a fresh user and
 * sets the location property before the form starts. fill picks repair types, amount, time and
 * brand, and sets the contact. publishAndPay confirms the summary and chooses Alipay. The tests
 * check validation toasts, the summary texts, the unpaid and paid outcomes, and that a failed
 * publish leaves the form open. Location and payment are process-wide settings, so reset restores
 * both after each test.
 */
package com.obviria.content.weixiufabu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obviria.AppTestBase;
import com.obviria.R;
import com.obviria.base.MyApplication;
import com.obviria.content.home.FabuActivity;
import com.obviria.content.home.zhuye.WeixiuListActivity;
import com.obviria.content.home.zhuye.entity.WeixiuEntity;
import com.obviria.content.weixiufabu.view.WeixiuTypeDialog;
import com.obviria.view.WeixiuTypeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 publishing a repair request (brand and place handed back as PinPaiActivity and WorkMapActivity do). */
public class WeixiuFabuActivityTest extends AppTestBase {
    /**
     * Read by the location stub as lat,lng,address,city,adCode; the address is what openForm waits
     * for.
     */
    static final String XIAN = "34.2200,108.9500,陕西省西安市雁塔区小寨东路1号,西安市,610113";

    /**
     * The property and the paid flag are global, so without this a later test would inherit the
     * Xi'an fix or a successful payment.
     */
    @After
    public void reset() {
        System.clearProperty("obviria.location");
        PayTask.setPaidForTest(false);
    }

    /** The view under root that shows the text (spaces aside). */
    static View withText(View root, String text) {
        // Matches after trimming, so padded labels such as " 电路检修 " are still found.
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        // Depth-first in child order: the first match wins, and null comes back when no view under
        // root matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A fresh user opens the form from the publish picker, with the location fix in Xi'an. */
    static WeixiuFabuActivity openForm(String mobile) {
        // Set before the form starts, so its first fix is Xi'an, not the stub's default.
        System.setProperty("obviria.location", XIAN);
        // Granted up front, so the form and the camera option run without a permission prompt.
        shadowOf(MyApplication.getMyApp()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.addUser(mobile, "pw");
        loginAs(mobile);
        FabuActivity picker = start(FabuActivity.class);
        click(picker.findViewById(R.id.fabu_weixiubaoyang));
        // The form is started from the intent the picker fired, so its extras are the ones the app
        // sends.
        WeixiuFabuActivity screen = start(WeixiuFabuActivity.class, nextStarted(picker));
        // The address text appearing is the sign that the location fix has reached the form.
        waitForText(screen, "陕西省西安市雁塔区小寨东路1号");
        return screen;
    }

    /** Fills in everything but the photos, 电路检修 and an other repair among the types. */
    static void fill(WeixiuFabuActivity screen, String brandModel, String mobile) {
        // The last chip of the type row is the one that opens the repair-type dialog.
        click(screen.autoWrapLineLayout.getChildAt(screen.autoWrapLineLayout.getChildCount() - 1));
        waitFor("the repair types", () -> ShadowDialog.getLatestDialog() instanceof WeixiuTypeDialog);
        Dialog types = ShadowDialog.getLatestDialog();
        ListView rows = types.findViewById(R.id.weixiutype_listview);
        // The text view sits two levels below the clickable item, hence the two getParent calls.
        click((View) withText(rows.getAdapter().getView(0, null, rows), "电路检修").getParent().getParent());
        ((EditText) types.findViewById(R.id.weixiu_type_other)).setText("驾驶室空调");
        click(types.findViewById(R.id.weixiu_type_sure));
        screen.moneyTv.setText("650");
        click(screen.arriveTime);
        // Confirms the date picker at its preset value.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_date_picker_confirm));
        click(screen.pinpaiTv);
        Intent brands = nextStarted(screen);
        assertEquals("1", brands.getStringExtra("status"));
        // Hands back only "type", as the brand picker returns it, without opening the picker
        // itself.
        shadowOf(screen).receiveResult(brands, Activity.RESULT_OK, new Intent().putExtra("type", brandModel));
        screen.mContacter.setText("韩工");
        screen.weixiufabuContactPhone.setText(mobile);
    }

    /** 发布, 确定 in the summary, then 支付宝 in the pay dialog. */
    static Dialog publishAndPay(WeixiuFabuActivity screen) {
        click(screen.fabuBtn);
        Dialog summary = ShadowDialog.getLatestDialog();
        click(summary.findViewById(R.id.fabu_content_sureBtn));
        Dialog pay = ShadowDialog.getLatestDialog();
        click(pay.findViewById(R.id.dialog_pay_way_zhifubaolayout));
        click(pay.findViewById(R.id.dialog_pay_way_pay));
        // The summary is returned, not the pay dialog, so callers can still read its texts after
        // paying.
        return summary;
    }

    @Test
    public void publishesWithAPhotoUnpaidAndTheRequestIsListed() {
        WeixiuFabuActivity screen = openForm("13505200001");
        // Pressed with nothing filled in, so the first check, the machine type, fires.
        click(screen.fabuBtn);
        waitForToast("请选择维修机械类型");
        // A ten-digit number, so the phone format check fails on the next press.
        fill(screen, "徐工-XGT7022", "1350520000");
        click(screen.fabuBtn);
        waitForToast("您未输入手机号或者手机号格式不正确!");
        screen.weixiufabuContactPhone.setText("13505200001");

        click(screen.addPhoto2);
        click(shadowOf(MyApplication.getMyApp()).getLatestPopupWindow().getContentView().findViewById(R.id.box_photo_slect_photograph));
        Intent camera = nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        Dialog summary = publishAndPay(screen);
        // 塔式起重机 is the machine type the form starts with, since fill never changes it.
        for (String text : new String[]{"机械类型：塔式起重机", "维修类型：[电路检修]", "其它维修：驾驶室空调", "品牌型号：徐工-XGT7022", "发布金额: 维修费650元"}) {
            assertTrue(text, withText(summary.getWindow().getDecorView(), text) != null);
        }
        // The payment stub answers unpaid unless a test set it paid.
        waitForToast("支付失败");

        MyApplication.getMyApp().setCityIndex(3); // 西安市 in the hot-city group
        MyApplication.getMyApp().setCityCode("6101");
        WeixiuListActivity list = start(WeixiuListActivity.class);
        waitForText(list, "徐工-XGT7022");
        ListView rows = list.findViewById(R.id.list_listview2);
        WeixiuEntity row = (WeixiuEntity) rows.getItemAtPosition(1);
        assertEquals("陕西省西安市雁塔区小寨东路1号", row.getAddress());
        // The photo is uploaded, so the stored image URL points under /img/up.
        assertTrue(row.getImgurl(), row.getImgurl().contains("/img/up"));
    }

    @Test
    public void publishesWithoutPhotosAsAFormAndOpensTheListOncePaid() {
        WeixiuFabuActivity screen = openForm("13505200002");
        fill(screen, "永茂-STT293", "13505200002");
        // Must be set before paying; reset turns it back off.
        PayTask.setPaidForTest(true);
        publishAndPay(screen);
        waitForToast("支付成功");
        // Only a paid publish moves on to the request list.
        assertEquals(WeixiuListActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void amountOtherRepairAndBrandFollowTheFormAndAFailedPublishKeepsIt() {
        WeixiuFabuActivity screen = openForm("13505200003");
        fill(screen, "徐工-XGT7022", "13505200003");
        // A lone "." counts as no amount.
        screen.moneyTv.setText(".");
        click(screen.fabuBtn);
        waitForToast("请输入维修金额");
        screen.moneyTv.setText("650");

        // Removing the other chip leaves it out of the request.
        View other = withText(screen.autoWrapLineLayout, "驾驶室空调");
        // Climbs from the text to its enclosing chip, the view that takes the click.
        while (!(other instanceof WeixiuTypeView)) {
            other = (View) other.getParent();
        }
        click(other);
        click(screen.fabuBtn);
        Dialog summary = ShadowDialog.getLatestDialog();
        assertNull(withText(summary.getWindow().getDecorView(), "其它维修：驾驶室空调"));
        // Closed without confirming, so nothing is published here.
        summary.dismiss();

        // Another machine type drops the brand picked for the first.
        click(screen.findViewById(R.id.weixiufabu_shengjiangji_tv));
        click(screen.autoWrapLineLayout.getChildAt(screen.autoWrapLineLayout.getChildCount() - 1));
        // Also waits for isShowing, since the dialog from fill may still be the latest one.
        waitFor("the repair types", () -> ShadowDialog.getLatestDialog() instanceof WeixiuTypeDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog types = ShadowDialog.getLatestDialog();
        ListView rows = types.findViewById(R.id.weixiutype_listview);
        // Takes the first chip of the first row, whatever its label.
        click(((ViewGroup) rows.getAdapter().getView(0, null, rows).findViewById(R.id.weixiu_type_autolayout)).getChildAt(0));
        click(types.findViewById(R.id.weixiu_type_sure));
        screen.moneyTv.setText("300");
        click(screen.fabuBtn);
        waitForToast("请设置品牌型号");

        click(screen.pinpaiTv);
        shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, new Intent().putExtra("type", "宝达-SC200/200"));
        // Only the publish call fails; the form must stay open for another try.
        server.failNext("user_publish/repair_publish", 500);
        publishAndPay(screen);
        waitForToast(HTTP_500);
        assertFalse(screen.isFinishing());
    }
}
