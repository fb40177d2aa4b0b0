package com.sdk.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import org.robolectric.RuntimeEnvironment;

import com.fenlavo.util.CacheStore;
import com.lorsalin.notewidget.App;
import com.lorsalin.notewidget.AppStart;
import com.sdk.privacypolicy.b.ConsentState;
import com.sdk.privacypolicy.b.EditableConsentState;
import com.sdk.privacypolicy.flow.BackgroundTaskStep;
import com.sdk.privacypolicy.flow.ConsentLevelStep;
import com.sdk.privacypolicy.flow.ConsentStep;
import com.sdk.privacypolicy.flow.FlowManager;
import com.sdk.privacypolicy.flow.FlowStep;
import com.sdk.privacypolicy.view.ScreenView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsentRulesTest {

    static class Provider extends DefaultPrivacyProvider {
        int version = 2;

        @Override
        public int getCurrentVersion() {
            return version;
        }
    }

    static class Screen implements ScreenView {
        final List<Integer> shown = new ArrayList<>();
        FlowStep last;
        boolean ok, finished;

        public void prepareScreen() {}
        public void showStep(FlowStep step) { shown.add(step.getType()); last = step; }
        public void showProgress() {}
        public void hideProgress() {}
        public void finishWithResult() { ok = true; }
        public ComponentName getCallingActivity() { return null; }
        public void finishScreen() { finished = true; }
    }

    private final Provider provider = new Provider();
    private Screen screen;
    private ConsentStep terms;
    private ConsentLevelStep age;
    private BackgroundTaskStep ads;

    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A fresh manager that reads the stored settings again, as after a restart. */
    private void restart() throws Exception {
        clear(PrivacyManager.class, "instance");
        PrivacyManager.getInstance().setContext(RuntimeEnvironment.getApplication()).setProvider(provider);
    }

    @Before
    public void setUp() throws Exception {
        clear(CacheStore.class, "cacheStore");
        CacheStore.getInstance().init(RuntimeEnvironment.getApplication(), "test-cache-key");
        restart();
        // The consent-config answer "in the EEA" (status 1), so the fetch step is not needed.
        PrivacyManager.getInstance().getSettings().setConsentStatus(1);
    }

    private void start() {
        screen = new Screen();
        terms = new ConsentStep();
        age = new ConsentLevelStep();
        ads = new BackgroundTaskStep();
        new FlowManager().start(screen, terms, age, ads);
    }

    private void acceptTermsAndAge(int years) {
        start();
        terms.accept();
        age.setLevel(years).accept();
    }

    private ConsentState settings() {
        return PrivacyManager.getInstance().getSettings();
    }

    @Test
    public void under16IsNotAskedAboutPersonalisedAds() {
        acceptTermsAndAge(15);
        assertEquals(2, screen.shown.size());
        assertTrue(screen.ok);
        assertEquals(1, settings().getConsentStatus());
        assertTrue(settings().isEngland());
    }

    @Test
    public void declinedAgeCountsAsUnder13() {
        start();
        terms.accept();
        age.decline();
        assertTrue(settings().getAge() < 13);
        assertEquals(2, screen.shown.size());
        assertTrue(screen.ok);
    }

    @Test
    public void declinedTermsEndWithoutConsent() throws Exception {
        start();
        terms.decline();
        assertTrue(screen.finished);
        assertFalse(screen.ok);
        assertEquals(1, screen.shown.size());
        restart();
        assertFalse(settings().isTermsAccepted());
        assertTrue(PrivacyManager.getInstance().needsConsent());
    }

    @Test
    public void storedConsentIsNotAskedAgainButANewVersionIs() throws Exception {
        acceptTermsAndAge(15);
        restart();
        assertFalse(PrivacyManager.getInstance().needsConsent());
        start();
        assertTrue(screen.shown.isEmpty());
        assertTrue(screen.ok);

        provider.version = 3;
        restart();
        assertTrue(PrivacyManager.getInstance().needsConsent());
    }

    @Test
    @Config(application = App.class)
    public void versionOneRecordIsRebuiltAtStart() {
        AppStart.boot();
        ((EditableConsentState) settings()).setAge(15).acceptTerms(true).setVersion(1).save();
        AppStart.boot();
        assertEquals(2, settings().getVersion());
        assertEquals(15, settings().getAge());
    }
}
