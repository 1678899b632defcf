/*
 * Builds the shared objects that the Dagger component hands out, starting from one Context given
 * at construction. The networking chain is assembled here: an OkHttp client with a disk response
 * cache, a three-thread executor and a Gson set up for the service's date and number formats are
 * combined into a Retrofit BasinsService aimed at the service_root resource. The client, executor
 * and Gson are cached in fields, so the direct calls inside provideBasinsService reuse the
 * instances Dagger injects. The other providers create the event bus, preferences wrappers, image
 * loader and data loaders, most of them with no arguments.
 */
package ca.ab.gov.abrivers.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.DebugUtils;
import ca.ab.gov.abrivers.MockWebManager;
import ca.ab.gov.abrivers.R;
import ca.ab.gov.abrivers.model.BasinsData;
import ca.ab.gov.abrivers.model.RiverOverlayManager;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.service.AlarmManifestLoader;
import ca.ab.gov.abrivers.service.BasinsService;
import ca.ab.gov.abrivers.service.BusyService;
import ca.ab.gov.abrivers.service.DataTableLegendManifestLoader;
import ca.ab.gov.abrivers.service.DefaultPreferencesService;
import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.HighFlowPolylineLoader;
import ca.ab.gov.abrivers.service.IceObservationMapLoader;
import ca.ab.gov.abrivers.service.IceObservationReportLoader;
import ca.ab.gov.abrivers.service.LowFlowStationsLoader;
import ca.ab.gov.abrivers.service.MockLoader;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.PhotoManifestLoader;
import ca.ab.gov.abrivers.service.PhotoService;
import ca.ab.gov.abrivers.service.PrecipitationMapLoader;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;
import ca.ab.gov.abrivers.service.StationChartLegendManifestLoader;
import ca.ab.gov.abrivers.service.StationChartLoader;
import ca.ab.gov.abrivers.service.StationDataLoader;
import ca.ab.gov.abrivers.service.StationManifestLoader;
import ca.ab.gov.abrivers.service.StationPhotoManifestLoader;
import ca.ab.gov.abrivers.service.WaterManagementManifestLoader;
import ca.ab.gov.abrivers.service.WaterManagementReportMetaDataManifestLoader;
import ca.ab.gov.abrivers.utils.SharedPrefs;
import ca.ab.gov.abrivers.utils.UrbanAirshipHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import timber.log.Timber;

@Module
public class AppModule
{
	private static final String TAG = AppModule.class.getCanonicalName();

	private MockWebManager mMockWebManager;
	/**
	 * Cached by provideHttpClient, so the injected binding and the direct call from
	 * provideBasinsService share one client and one disk cache.
	 */
	private OkClient okClient;
	private Context context;
	/**
	 * Cached by provideServiceExecutor; provideBasinsService calls that method twice and gets this
	 * same pool both times.
	 */
	private Executor executor;

	private Gson gson;
	public final String serviceRoot;


	/**
	 * Needs a non-null Context with resources, because service_root is read right away.
	 */
	public AppModule(Context context)
	{
		this.context = context;
		this.serviceRoot = context.getResources().getString(R.string.service_root);
	}


	/**
	 * Provide all the needed classes to dagger
	 */

	@Provides
	@Singleton
	public PhotoService providePhotoService()
	{
		return new PhotoService();
	}


	@Provides
	@Singleton
	public Context provideContext()
	{
		// Returns the constructor's Context; providePicasso receives this same object as its
		// parameter.
		return context;
	}

	@Provides
	@Singleton
	public Bus provideBus()
	{
		// AndroidBus delivers events on the main thread, so subscribers get them there even when a
		// background loader posts.
		return new AndroidBus();
	}

	@Provides
	@Singleton
	public UrbanAirshipHelper provideUrbanAirshipHelper()
	{
		return new UrbanAirshipHelper();
	}

	/**
	 * Builds the OkHttp client on the first call and wraps it in Retrofit's OkClient; later calls
	 * return the cached wrapper.
	 */
	@Provides
	@Singleton
	public OkClient provideHttpClient()
	{
		if (okClient == null)
		{
			OkHttpClient client = new OkHttpClient();

			//Stetho will monitor network traffic.
			DebugUtils.attachStetho(client);

			//If the build is from the staging flavour, we will allow different
			//URLs and allow them to accept invalid certs. This should never happen
			//to the production version.
			if (context.getResources().getBoolean(R.bool.staging))
			{
				final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager()
				{
					@Override
					public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType)
					{
					}

					@Override
					public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType)
					{
					}

					@Override
					public java.security.cert.X509Certificate[] getAcceptedIssuers()
					{
						return null;
					}
				} };
				SSLContext trustAllSslContext;
				try
				{
					trustAllSslContext = SSLContext.getInstance("SSL");

					trustAllSslContext.init(null, trustAllCerts, new java.security.SecureRandom());
					final SSLSocketFactory trustAllSslSocketFactory = trustAllSslContext.getSocketFactory();
					client.setSslSocketFactory(trustAllSslSocketFactory);

					client.setHostnameVerifier(new HostnameVerifier()
					{
						@Override
						public boolean verify(String hostname, SSLSession session)
						{
							return true;
						}
					});
				}
				catch (NoSuchAlgorithmException | KeyManagementException e)
				{
					e.printStackTrace();
				}

			}
			// Responses are cached on disk in an http_cache folder under the app cache directory,
			// capped at 67,108,864 bytes.
			File cacheDir = new File(context.getCacheDir().getPath(), "http_cache");
			Cache cache = new Cache(cacheDir, 1024 * 1024 * 64); // 64 MiB of response cache
			client.setCache(cache);

			okClient = new OkClient(client);
		}
		return okClient;
	}

	@Provides
	@Singleton
	public Executor provideServiceExecutor()
	{
		if (executor == null)
		{
			// With a fixed pool of three threads, at most three tasks run at once and further ones
			// queue.
			executor = Executors.newFixedThreadPool(3);
		}
		return executor;
	}

	@Provides
	@Singleton
	public Gson provideGson()
	{

		if (gson == null)
		{
			// Both formats use the device locale and default time zone, so a timestamp without a
			// zone is read as local time. The first pattern expects dashes, a space and colons; a
			// 14-digit value with no separators fails it and is then tried against the second.
			final SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			final SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation()
					.setPrettyPrinting()
					.registerTypeAdapter(Double.class, new JsonDeserializer<Double>()
					{
						@Override
						public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
						{
							String value = json.getAsString();
							if (value == null || "null".equals(value))
								return null;
							return Double.valueOf(value);
						}
					})
					.registerTypeAdapter(Date.class, new JsonDeserializer<Date>()
					{
						@Override
						public synchronized Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
						{
							String value = json.getAsString();
							// Blank or whitespace-only text and the literal "null" give null
							// instead of a parse error.
							if (value == null || "null".equals(value) || value.trim().length() == 0)
								return null;
							try
							{
								return dateFormat1.parse(value);
							}
							catch (Exception ignored)
							{
								// A failure of the first format is logged at debug level and the
								// second is tried. If both fail, the method returns null for that
								// value instead of aborting the whole response.
								Timber.d(ignored);
								try
								{
									return dateFormat2.parse(value);
								}
								catch (Exception ignore)
								{
									Timber.d(ignore);
								}
							}
							return null;
						}
					}).create();

		}
		return gson;
	}

	@Provides
	@Singleton
	public BasinsService provideBasinsService()
	{
		// The executor, Gson and client come from direct calls to the sibling providers, which
		// return their cached fields. The one pool serves both HTTP work and callbacks, so
		// Retrofit callbacks run on pool threads, not on the main thread. HEADERS logging records
		// request and response headers, and interface paths resolve against serviceRoot.
		return new RestAdapter.Builder()
				.setExecutors(provideServiceExecutor(), provideServiceExecutor())
				.setConverter(new GsonConverter(provideGson()))
				.setClient(provideHttpClient())
				.setLogLevel(RestAdapter.LogLevel.HEADERS)
				.setEndpoint(serviceRoot)
				.build()
				.create(BasinsService.class);
	}


	@Provides
	@Singleton
	public BasinsData provideBasinsData(Bus bus)
	{
		// BasinsData gets a main-thread Handler and its own unbounded cached pool, separate from
		// the three-thread service pool.
		return new BasinsData(context, bus, new Handler(Looper.getMainLooper()), Executors.newCachedThreadPool());
	}

	@Provides
	@Singleton
	public Picasso providePicasso( Context context)
	{
		return new Picasso.Builder(context).build();
	}


	@Provides
	@Singleton
	public SharedPrefs provideSharedPrefs()
	{
		// Backed by the private preferences file named BasinsApp.PREFERENCES_NAME, which is
		// separate from the default preferences used by provideDefaultPreferencesService.
		return new SharedPrefs(context.getSharedPreferences(BasinsApp.PREFERENCES_NAME, Context.MODE_PRIVATE));
	}

	/**
	 * This method's name lacks the provide prefix; Dagger derives
	 * AppModule_DisclaimerManifestLoaderFactory from it, so renaming the method renames that
	 * factory class.
	 */
	@Provides
	@Singleton
	public DisclaimerManifestLoader disclaimerManifestLoader() { return new DisclaimerManifestLoader();}

	@Provides
	@Singleton
	public MyStationsManager provideMyStationsManager() { return new MyStationsManager();}

	@Provides
	@Singleton
	public StationChartLoader provideStationChartLoader() { return new StationChartLoader(); }

	@Provides
	@Singleton
	public StationChartLegendManifestLoader provideStationChartLegendManifestLoader() { return new StationChartLegendManifestLoader(); }

	@Provides
	@Singleton
	public PrecipitationMapLoader providePrecipitationMapLoader() { return new PrecipitationMapLoader(); }

	@Provides
	@Singleton
	public StationManifestLoader provideStationManifestLoader() { return new StationManifestLoader(); }

	@Provides
	@Singleton
	public LowFlowStationsLoader provideLowFlowStationsLoader() { return new LowFlowStationsLoader(); }

	@Provides
	@Singleton
	public AdvisoryManifestLoader provideAdvisoryManifestLoader() { return new AdvisoryManifestLoader(); }

	@Provides
	@Singleton
	public DataTableLegendManifestLoader provideDataTableLegendManifestLoader() { return new DataTableLegendManifestLoader(); }

	@Provides
	@Singleton
	public AlarmManifestLoader provideAlarmManifestLoader() { return new AlarmManifestLoader(); }

	@Provides
	@Singleton
	public PhotoManifestLoader providePhotoManifestLoader() { return new PhotoManifestLoader(); }

	@Provides
	@Singleton
	public StationPhotoManifestLoader provideStationPhotosLoader() { return new StationPhotoManifestLoader(); }

	@Provides
	@Singleton
	public ForecasterManifestLoader provideForecasterManifestLoader() { return new ForecasterManifestLoader(); }

	@Provides
	@Singleton
	public WaterManagementManifestLoader provideWaterManagementLoader() { return new WaterManagementManifestLoader(); }

	@Provides
	@Singleton
	public WaterManagementReportMetaDataManifestLoader provideWaterManagementMetadataLoader() { return new WaterManagementReportMetaDataManifestLoader(); }

	@Provides
	@Singleton
	public IceObservationReportLoader provideIceObservationReportLoader() { return new IceObservationReportLoader(); }

	@Provides
	@Singleton
	public IceObservationMapLoader provideIceObservationMapLoader() { return new IceObservationMapLoader(); }

	@Provides
	@Singleton
	public HighFlowPolylineLoader provideHighFlowPolylineLoader() { return new HighFlowPolylineLoader(); }

	@Provides
	@Singleton
	public StationDataLoader provideStationDataLoader() { return new StationDataLoader(); }

	@Provides
	@Singleton
	public SpringRunoffAdvisoryLoader provideSpringRunoffAdvisoryLoader() { return new SpringRunoffAdvisoryLoader(); }

	@Provides
	@Singleton
	public DefaultPreferencesService provideDefaultPreferencesService() {
		// Uses the app's default SharedPreferences, not the named file behind SharedPrefs.
		return new DefaultPreferencesService( PreferenceManager.getDefaultSharedPreferences(context));
	}

	@Provides
	@Singleton
	public BusyService provideBusyService()
	{
		return new BusyService(context);
	}

	@Provides
	@Singleton
	public RiverOverlayManager provideRiverOverlayManager(Bus bus)
	{
		// Receives the same singleton Bus that Dagger supplies elsewhere, so its posts reach the
		// same subscribers.
		return new RiverOverlayManager(context, bus);
	}

	@Provides
	@Singleton
	public MockLoader provideMockLoader() {return new MockLoader();}

}
