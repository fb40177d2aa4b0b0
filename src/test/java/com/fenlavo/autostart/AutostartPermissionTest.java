package com.fenlavo.autostart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.fenlavo.util.CacheStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutostartPermissionTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CacheStore.getInstance().init(app, "test-key");
        CacheStore.getInstance().getPrefs().remove("AUTO_START_PERMISSION_SHOWING");
    }

    private void phone(String vendor, String securityPackage) {
        ShadowBuild.setManufacturer(vendor);
        ShadowBuild.setBrand(vendor);
        ShadowBuild.setFingerprint(vendor + "/phone/phone:14/AB12/1:user/release-keys");
        if (securityPackage != null) {
            PackageInfo info = new PackageInfo();
            info.packageName = securityPackage;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        return null;
    }

    private void assertOpens(String packageName, String activityName) throws InterruptedException {
        AutostartPermission permission = new AutostartPermission();
        assertTrue(permission.isAutostartRequired());
        permission.openAutostartSettings(app);
        Intent intent = awaitStartedActivity();
        assertEquals(packageName, intent.getComponent().getPackageName());
        assertEquals(activityName, intent.getComponent().getClassName());
    }

    @Test
    public void honorPhoneOpensItsAutostartSettings() throws InterruptedException {
        phone("HONOR", "com.huawei.systemmanager");
        assertOpens("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
    }

    @Test
    public void otherPhoneIsNotAsked() throws InterruptedException {
        phone("Google", null);
        AutostartPermission permission = new AutostartPermission();
        assertFalse(permission.isAutostartRequired());
        permission.openAutostartSettings(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void answeredQuestionIsNotAskedAgain() {
        phone("Xiaomi", "com.miui.securitycenter");
        AutostartPermission permission = new AutostartPermission();
        permission.setPermissionShowing(true);
        assertFalse(permission.isAutostartRequired());
    }
}
