/*
 * Checks the loaders taken from the app's component against the data server, and the Gson the app
 * module builds. An advisory manifest sync must give a parsed entity and a date, while a fetch
 * must give only the same date. A missing ice report must come back as "not found", and dates and
 * numbers must parse in each text form the server uses.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.TestApp;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.ForecasterManifest;
import ca.ab.gov.abrivers.model.IceObservationReport;
import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.module.AppModule;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @Test
    public void syncParsesTheManifestAndFetchReadsOnlyItsDate() {
        AdvisoryManifestLoader loader = BasinsApp.getAppComponent().getAdvisoryManifestLoader();

        // syncResource returns the parsed manifest with no message; the sample data holds three
        // WMA advisories.
        Resource<AdvisoryManifest> synced = loader.syncResource(AdvisoryManifestLoader.KEY);
        assertNull(synced.getMessage());
        assertFalse(synced.getEntity().getMajorBasinStatus().isEmpty());
        assertEquals(3, synced.getEntity().getAllWmaAdvisories().size());
        assertNotNull(synced.getLastModifiedDate());

        // fetchResource gives no entity, only the same last-modified date as the sync.
        Resource<AdvisoryManifest> fetched = loader.fetchResource(AdvisoryManifestLoader.KEY);
        assertNull(fetched.getEntity());
        assertEquals(synced.getLastModifiedDate(), fetched.getLastModifiedDate());
    }

    @Test
    public void aMissingResourceIsReportedAsNotFound() {
        IceObservationReportLoader loader = BasinsApp.getAppComponent().getIceObservationReportLoader();

        // The server has nothing under this key. The loader reports that with the message "not
        // found" and no entity.
        Resource<IceObservationReport> resource = loader.syncResource(IceObservationReportLoader.OTHER_RIVERS);

        assertNull(resource.getEntity());
        assertEquals("not found", resource.getMessage());
    }

    @Test
    public void serverDatesAndNumbersAreReadInEachFormTheyCome() {
        // The same Gson setup the app uses, so its date and number adapters are the ones being
        // tested.
        Gson gson = new AppModule(RuntimeEnvironment.getApplication()).provideGson();
        Calendar expected = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the expected time matches a parse
        // without milliseconds. It uses the default time zone, as the parsed dates must too.
        expected.clear();
        expected.set(2026, Calendar.DECEMBER, 11, 21, 0, 0);

        assertEquals(expected.getTime(), gson.fromJson("{\"issued-at\":\"2026-12-11 21:00:00\"}", ForecasterManifest.class).getIssuedAt());
        assertEquals(expected.getTime(), gson.fromJson("{\"issued-at\":\"20261211210000\"}", ForecasterManifest.class).getIssuedAt());
        // An empty string and the literal text "null" both parse to a null date, not a failure.
        assertNull(gson.fromJson("{\"issued-at\":\"\"}", ForecasterManifest.class).getIssuedAt());
        assertNull(gson.fromJson("{\"issued-at\":\"null\"}", ForecasterManifest.class).getIssuedAt());

        assertEquals(51.05, gson.fromJson("{\"station_latitude\":\"51.05\"}", Station.class).getStationLatitude(), 0);
        assertEquals(51.05, gson.fromJson("{\"station_latitude\":51.05}", Station.class).getStationLatitude(), 0);
        // A quoted number or a bare number gives the same latitude, and the text "null" gives
        // null, so the getter returns a boxed value.
        assertNull(gson.fromJson("{\"station_latitude\":\"null\"}", Station.class).getStationLatitude());
    }
}
