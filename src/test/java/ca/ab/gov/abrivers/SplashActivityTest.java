package ca.ab.gov.abrivers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SharedPrefs sharedPrefs;

    @Before
    public void setUp() {
        TestApp.startServer();
        Application app = RuntimeEnvironment.getApplication();
        sharedPrefs = new SharedPrefs(app.getSharedPreferences(BasinsApp.PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    private DialogFragment disclaimer(SplashActivity splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("disclaimer_confirmed");
    }

    @Test
    public void disclaimerShowsUntilAgreedThenOpensMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment dialog = disclaimer(splash);
        assertTrue(dialog.isAdded());
        WebView text = dialog.getDialog().findViewById(R.id.content);
        assertTrue(TestApp.idleUntil(() -> TestApp.webText(text).contains("preliminary")));

        dialog.getDialog().findViewById(R.id.disclaimer_agree).performClick();

        assertTrue(sharedPrefs.isDisclaimerAccepted());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BasinsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeFinishesWithoutGoingOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.idle(200);
        disclaimer(splash).getDialog().findViewById(R.id.disclaimer_disagree).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(sharedPrefs.isDisclaimerAccepted());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedAcceptanceGoesOnAfterTheDelayWithoutTheDialog() {
        sharedPrefs.markDisclaimerAccepted();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.idle(200);
        assertNull(disclaimer(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());

        TestApp.idle(2000);

        assertEquals(BasinsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
