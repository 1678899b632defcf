/*
 * Robolectric tests of SplashActivity's disclaimer, a dialog tagged "disclaimer_confirmed" that
 * must be agreed to before BasinsActivity starts. Each test starts the server and reads the app's
 * preferences through SharedPrefs to check or set the accepted flag. Agreeing stores acceptance,
 * starts BasinsActivity and finishes the splash. Disagreeing finishes the splash without doing
 * either. With acceptance already stored, the dialog is skipped and the app moves on after a
 * delay. A recreated or restored splash holds a single disclaimer fragment that still answers.
 */
package ca.ab.gov.abrivers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import ca.ab.gov.abrivers.fragments.DisclaimerDialogFragment;
import ca.ab.gov.abrivers.model.DisclaimerManifest;
import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.service.Resource;
import ca.ab.gov.abrivers.utils.SharedPrefs;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Built over the same preferences file the app uses, so the tests see and set the flag that
     * SplashActivity reads.
     */
    private SharedPrefs sharedPrefs;

    @Before
    public void setUp() {
        TestApp.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // BasinsApp.PREFERENCES_NAME in private mode is the file the app keeps its settings in.
        sharedPrefs = new SharedPrefs(app.getSharedPreferences(BasinsApp.PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    private DialogFragment disclaimer(SplashActivity splash) {
        // Returns null when no disclaimer is shown, as after a stored acceptance.
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("disclaimer_confirmed");
    }

    @Test
    public void disclaimerShowsUntilAgreedThenOpensMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DialogFragment dialog = disclaimer(splash);
        assertTrue(dialog.isAdded());
        WebView text = dialog.getDialog().findViewById(R.id.content);
        // The disclaimer text is shown in a WebView; the test first waits for the served text,
        // which contains "preliminary".
        assertTrue(TestApp.idleUntil(() -> TestApp.webText(text).contains("preliminary")));
        // The default disclaimer is found wherever the manifest lists it.
        ((DisclaimerDialogFragment) dialog).onEvent((DisclaimerManifestLoader.ResourceLoaded) new DisclaimerManifestLoader.ResourceLoaded().withResource(new Resource<>("disclaimer", "",
                Resource.LOAD_SYNC, Resource.SOURCE_NET, new Gson().fromJson("{\"Alberta_Rivers_disclaimers\":[{\"disclaimer_type\":\"other\"},"
                + "{\"disclaimer_type\":\"default\",\"disclaimer_text\":[{\"description\":\"Second\"}]}]}", DisclaimerManifest.class), null)));
        // Only the default entry's description reaches the page.
        assertEquals("Second", TestApp.webText(text));

        // The agree button leads to all three effects checked below.
        dialog.getDialog().findViewById(R.id.disclaimer_agree).performClick();

        assertTrue(sharedPrefs.isDisclaimerAccepted());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BasinsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeFinishesWithoutGoingOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the dialog time to attach before its button is looked up.
        TestApp.idle(200);
        disclaimer(splash).getDialog().findViewById(R.id.disclaimer_disagree).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(sharedPrefs.isDisclaimerAccepted());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aDisclaimerRestoredAfterRotationOrProcessDeathShowsOnceAndStillAnswers() {
        // Rotation case: recreate() destroys and rebuilds the activity held by this controller.
        ActivityController<SplashActivity> rotated = Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.idle(200);
        rotated.recreate();
        Bundle state = new Bundle();
        // Process death case: a second splash's saved state is captured into the bundle.
        Robolectric.buildActivity(SplashActivity.class).setup().saveInstanceState(state);
        // Writing the bundle to a Parcel and reading it back makes the saved state go through
        // parcelling, as after process death.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        SplashActivity restored = Robolectric.buildActivity(SplashActivity.class).setup(parcel.readBundle(getClass().getClassLoader())).get();
        TestApp.idle(200);

        for (SplashActivity splash : new SplashActivity[]{rotated.get(), restored}) {
            // One fragment means the restored disclaimer was reused rather than a second one added
            // on top.
            assertEquals(1, splash.getSupportFragmentManager().getFragments().size());
            disclaimer(splash).getDialog().findViewById(R.id.disclaimer_disagree).performClick();
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void storedAcceptanceGoesOnAfterTheDelayWithoutTheDialog() {
        // Set before the activity is built, because the splash reads the flag when it is created.
        sharedPrefs.markDisclaimerAccepted();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.idle(200);
        assertNull(disclaimer(splash));
        // At 200 ms nothing has started yet, so the next activity waits on a delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 2000 ms more, BasinsActivity has started, so the delay falls between 200 and 2200
        // ms.
        TestApp.idle(2000);

        assertEquals(BasinsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
