package com.obviria;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.obviria.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start in its host: launches the manifest's MAIN/LAUNCHER activity against the stub
 * server and prints the texts the screen shows. With -Dlogin=mobile:password it then logs in
 * through the form and prints the screen that opens.
 * Run: mvn -q test -Dtest=StartApp [-Dlogin=13800000000:123456]
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(MyApplication.getMyApp().getPackageName());
        ResolveInfo launcher = MyApplication.getMyApp().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity screen = start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch);
        print(screen);

        String login = System.getProperty("login");
        if (login != null) {
            ((EditText) screen.findViewById(R.id.login_username_edit)).setText(login.split(":")[0]);
            ((EditText) screen.findViewById(R.id.user_pwd_edit)).setText(login.split(":")[1]);
            screen.findViewById(R.id.login_login_btn).performClick();
            waitFor("the next screen", () -> screen.isFinishing());
            Intent next = nextStarted(screen);
            print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        }
    }

    private static void print(Activity screen) {
        waitFor("the screen to settle", () -> true);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen)) {
            System.out.println(text);
        }
    }
}
