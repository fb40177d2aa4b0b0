package com.lorsalin.notewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.notewidget.ui.activity.HelpActivity;
import com.sdk.privacypolicy.PrivacyManager;
import com.sdk.privacypolicy.a.ConsentFetchTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.OsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The app's start, as Android runs it when the user taps the launcher icon: App and the manifest's
 * providers, then the launcher activity through the consent steps to the help screen. Prints what
 * each screen shows and, where Robolectric's native graphics load, saves it as target/screens/*.png.
 * The consent config comes from a loopback stand-in.
 */
@RunWith(StartApp.Runner.class)
public class StartApp {

    /** Native graphics where this machine has Robolectric's native library, else texts alone. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(Properties.class, properties()).build());
        }

        private static Properties properties() {
            Properties properties = new Properties();
            properties.putAll(System.getProperties());
            String os = OsUtil.isMac() ? "mac" : OsUtil.isWindows() ? "windows" : "linux";
            String arch = System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : "aarch64";
            if (Runner.class.getClassLoader().getResource("native/" + os + "/" + arch + "/") != null) {
                properties.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return properties;
        }
    }

    private int screens;

    @Test
    public void launcherLeadsThroughConsentToHelp() throws Exception {
        Application app = (Application) AppStart.boot();
        LoopbackHost host = new LoopbackHost();
        host.serve("/getconfig/", "{\"is_request_in_eea_or_unknown\": true}");
        try {
            ConsentFetchTask.setConfigUrl(host.url("/getconfig/pubvendors"));
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity launch = start(launcher);
            show(launch, "terms");
            launch.findViewById(com.fenlavo.privacypolicy.R.id.pp_continue_button).performClick();
            idle();
            RecyclerView picker = launch.findViewById(com.fenlavo.res.R.id.ar_recycler_view);
            picker.scrollBy(picker.getChildAt(0).getWidth() * 30, 0);
            idle();
            show(launch, "age");
            launch.findViewById(com.fenlavo.res.R.id.ar_continue_button).performClick();
            idle();
            System.out.println("   (age chosen: " + PrivacyManager.getInstance().getSettings().getAge() + ")");
            show(launch, "personalised ads");
            launch.findViewById(com.fenlavo.res.R.id.cr_agree_button).performClick();
            idle();
            assertTrue(launch.isFinishing());
            assertEquals(3, PrivacyManager.getInstance().getSettings().getConsentStatus());
            Intent help = shadowOf(app).getNextStartedActivity();
            assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
            show(start(help), "help");

            // Started again: straight on to the help screen, no consent asked.
            Activity again = start(launcher);
            assertTrue(again.isFinishing());
            assertNull(again.findViewById(com.fenlavo.res.R.id.sdk_pp_fragment_container));
            assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            host.stop();
        }
    }

    private Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Prints the visible texts of the screen and saves its picture where native graphics load. */
    private void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + ++screens + ": " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + screens + "-" + name.replace(' ', '-') + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
