/*
 * Builds the app's object graph with Dagger. A builder takes one AppModule, and the component it
 * builds wraps each AppModule factory in a caching provider, so each binding is made at most once
 * per component. Callers reach objects in two ways: getters return cached loaders directly, and
 * inject overloads copy cached objects into the members of activities, fragments, services and
 * loaders that were created elsewhere. The only state is the provider fields, filled once during
 * construction. Two orders matter: build() must run before any getter or inject, and the bus
 * provider must be set before the two factories that take it.
 */
package ca.ab.gov.abrivers.module;

import android.content.Context;

import ca.ab.gov.abrivers.BasinsActivity;
import ca.ab.gov.abrivers.BasinsActivity_MembersInjector;
import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.BasinsApp_MembersInjector;
import ca.ab.gov.abrivers.NavigationDrawerFragment;
import ca.ab.gov.abrivers.NavigationDrawerFragment_MembersInjector;
import ca.ab.gov.abrivers.SplashActivity;
import ca.ab.gov.abrivers.SplashActivity_MembersInjector;
import ca.ab.gov.abrivers.activity.WaterShortageAdvisoryActivity;
import ca.ab.gov.abrivers.activity.WaterShortageAdvisoryActivity_MembersInjector;
import ca.ab.gov.abrivers.fragments.AddFavouriteStationsFragment;
import ca.ab.gov.abrivers.fragments.AddFavouriteStationsFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.AdvisoriesFragment;
import ca.ab.gov.abrivers.fragments.AdvisoriesFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.AdvisoryOverviewFragment;
import ca.ab.gov.abrivers.fragments.AdvisoryOverviewFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.AlarmsFragment;
import ca.ab.gov.abrivers.fragments.AlarmsFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.DefinitionsFragment;
import ca.ab.gov.abrivers.fragments.DisclaimerDialogFragment;
import ca.ab.gov.abrivers.fragments.DisclaimerDialogFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.DisclaimerFragment;
import ca.ab.gov.abrivers.fragments.DisclaimerFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.ForecasterCommentFragment;
import ca.ab.gov.abrivers.fragments.ForecasterCommentFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.ForecasterCommentsFragment;
import ca.ab.gov.abrivers.fragments.ForecasterCommentsFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.HelpFragment;
import ca.ab.gov.abrivers.fragments.HelpFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.IceObservationReportFragment;
import ca.ab.gov.abrivers.fragments.IceObservationReportFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.IceObservationReportsFragment;
import ca.ab.gov.abrivers.fragments.IceObservationReportsFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.MapFragment;
import ca.ab.gov.abrivers.fragments.MapFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.MyStationsFragment;
import ca.ab.gov.abrivers.fragments.MyStationsFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.PhotoPublishFragment;
import ca.ab.gov.abrivers.fragments.PhotoPublishFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.PrecipitationFragment;
import ca.ab.gov.abrivers.fragments.PrecipitationMapFragment;
import ca.ab.gov.abrivers.fragments.PrecipitationMapFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoriesFragment;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoryFragment;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoryFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoryMapFragment;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoryMapFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.StationChartDialogFragment;
import ca.ab.gov.abrivers.fragments.StationChartDialogFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.StationChartLegendDialogFragment;
import ca.ab.gov.abrivers.fragments.StationChartLegendDialogFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.StationDataDialogFragment;
import ca.ab.gov.abrivers.fragments.StationDataDialogFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.StationDataLegendDialogFragment;
import ca.ab.gov.abrivers.fragments.StationDataLegendDialogFragment_MembersInjector;
import ca.ab.gov.abrivers.fragments.WaterManagementReportDialogFragment;
import ca.ab.gov.abrivers.fragments.WaterManagementReportLegendDialogFragment;
import ca.ab.gov.abrivers.fragments.WaterManagementReportLegendDialogFragment_MembersInjector;
import ca.ab.gov.abrivers.model.BasinsData;
import ca.ab.gov.abrivers.model.RiverOverlayManager;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.service.AlarmManifestLoader;
import ca.ab.gov.abrivers.service.BasinsService;
import ca.ab.gov.abrivers.service.BusyService;
import ca.ab.gov.abrivers.service.BusyService_MembersInjector;
import ca.ab.gov.abrivers.service.DataTableLegendManifestLoader;
import ca.ab.gov.abrivers.service.DefaultPreferencesService;
import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.HighFlowPolylineLoader;
import ca.ab.gov.abrivers.service.IceObservationMapLoader;
import ca.ab.gov.abrivers.service.IceObservationReportLoader;
import ca.ab.gov.abrivers.service.LowFlowStationsLoader;
import ca.ab.gov.abrivers.service.MockLoader;
import ca.ab.gov.abrivers.service.MockLoader_MembersInjector;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.MyStationsManager_MembersInjector;
import ca.ab.gov.abrivers.service.PhotoManifestLoader;
import ca.ab.gov.abrivers.service.PhotoService;
import ca.ab.gov.abrivers.service.PrecipitationMapLoader;
import ca.ab.gov.abrivers.service.ResourceLoader_MembersInjector;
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
import com.squareup.otto.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DaggerAppComponent {
    /**
     * Private so the outer class is never instantiated; every component starts from builder().
     */
    private DaggerAppComponent() {
    }

    /**
     * Each call returns a fresh Builder with no module set, so the caller must call appModule
     * before build() or build() throws.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the one module the component needs; build() refuses to run until it has been
     * supplied.
     */
    public static final class Builder {
        /**
         * Stays null until appModule is called; build() checks it rather than creating a default
         * module.
         */
        private AppModule appModule;

        private Builder() {
        }

        /**
         * Stores the module and returns this builder for chaining. Calling it twice keeps only the
         * second module.
         */
        public Builder appModule(AppModule appModule) {
            // A null argument fails here at once with a NullPointerException, rather than later
            // inside build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Each call makes a new component with its own provider caches. Two components built from
         * one builder share the AppModule but not their caches, so each asks the module again on
         * first use.
         */
        public AppComponent build() {
            // Throws IllegalStateException naming AppModule when appModule was never called, so no
            // component can exist with factories bound to a null module.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // All wiring happens in the constructor, so the returned component is ready for
            // getters and inject calls as soon as build() returns.
            return new AppComponentImpl(appModule);
        }
    }

    /**
     * Holds one caching provider per binding. Getters read these providers, and each private
     * inject helper copies their values into a target's members one call at a time.
     */
    private static final class AppComponentImpl implements AppComponent {
        private final AppComponentImpl appComponentImpl = this;

        /**
         * More inject helpers read the Bus than any other binding: BasinsActivity, every resource
         * loader, MyStationsManager, BusyService and most fragments. Each of them receives this
         * one cached Bus.
         */
        private Provider<Bus> provideBusProvider;

        /**
         * Its factory also takes the bus provider, so initialize must set provideBusProvider
         * before creating it. Only injectMapFragment reads this provider.
         */
        private Provider<BasinsData> provideBasinsDataProvider;

        /**
         * Like BasinsData, it is built from the module plus the bus provider. Only
         * injectMapFragment reads it.
         */
        private Provider<RiverOverlayManager> provideRiverOverlayManagerProvider;

        private Provider<WaterManagementManifestLoader> provideWaterManagementLoaderProvider;

        private Provider<DataTableLegendManifestLoader> provideDataTableLegendManifestLoaderProvider;

        private Provider<WaterManagementReportMetaDataManifestLoader> provideWaterManagementMetadataLoaderProvider;

        private Provider<StationManifestLoader> provideStationManifestLoaderProvider;

        private Provider<StationChartLegendManifestLoader> provideStationChartLegendManifestLoaderProvider;

        private Provider<AdvisoryManifestLoader> provideAdvisoryManifestLoaderProvider;

        private Provider<AlarmManifestLoader> provideAlarmManifestLoaderProvider;

        private Provider<ForecasterManifestLoader> provideForecasterManifestLoaderProvider;

        private Provider<SpringRunoffAdvisoryLoader> provideSpringRunoffAdvisoryLoaderProvider;

        private Provider<StationPhotoManifestLoader> provideStationPhotosLoaderProvider;

        /**
         * Only injectBasinsActivity reads the PhotoService provider.
         */
        private Provider<PhotoService> providePhotoServiceProvider;

        private Provider<IceObservationReportLoader> provideIceObservationReportLoaderProvider;

        private Provider<IceObservationMapLoader> provideIceObservationMapLoaderProvider;

        private Provider<HighFlowPolylineLoader> provideHighFlowPolylineLoaderProvider;

        private Provider<StationChartLoader> provideStationChartLoaderProvider;

        private Provider<PrecipitationMapLoader> providePrecipitationMapLoaderProvider;

        private Provider<StationDataLoader> provideStationDataLoaderProvider;

        /**
         * Read only by injectBasinsApp, so this helper is created on the first inject(BasinsApp).
         */
        private Provider<UrbanAirshipHelper> provideUrbanAirshipHelperProvider;

        /**
         * The one SharedPrefs instance is shared by SplashActivity, BasinsActivity,
         * MyStationsManager, MapFragment and AdvisoriesFragment.
         */
        private Provider<SharedPrefs> provideSharedPrefsProvider;

        /**
         * Read by SplashActivity, BasinsActivity, DisclaimerFragment and DisclaimerDialogFragment,
         * so all four get the same disclaimer loader.
         */
        private Provider<DisclaimerManifestLoader> disclaimerManifestLoaderProvider;

        private Provider<LowFlowStationsLoader> provideLowFlowStationsLoaderProvider;

        /**
         * The MyStationsManager set into BasinsActivity, MapFragment, MyStationsFragment and
         * AddFavouriteStationsFragment is this one cached object.
         */
        private Provider<MyStationsManager> provideMyStationsManagerProvider;

        /**
         * Shared by BasinsActivity, MapFragment and AdvisoriesFragment.
         */
        private Provider<DefaultPreferencesService> provideDefaultPreferencesServiceProvider;

        private Provider<BasinsService> provideBasinsServiceProvider;

        /**
         * Gson goes to every resource loader, to BasinsActivity and to MockLoader, and it is one
         * instance across all of them.
         */
        private Provider<Gson> provideGsonProvider;

        /**
         * The Context, Executor and BusyService providers are read only by the resource-loader
         * helpers, so these objects are first created when some loader is injected.
         */
        private Provider<Context> provideContextProvider;

        private Provider<Executor> provideServiceExecutorProvider;

        private Provider<BusyService> provideBusyServiceProvider;

        /**
         * Only getMockLoader reads this provider.
         */
        private Provider<MockLoader> provideMockLoaderProvider;

        /**
         * The constructor only fills provider fields. No object behind a provider exists until its
         * first get().
         */
        private AppComponentImpl(AppModule appModule) {

            initialize(appModule);
        }

        /**
         * Assigns each of the 32 provider fields once. DoubleCheck.provider calls the wrapped
         * factory on the first get() only and returns that same object afterwards. It locks during
         * that first creation, so two threads racing to read one provider still share one
         * instance. All but two factories take only the module.
         */
        private void initialize(final AppModule appModule) {
            this.provideUrbanAirshipHelperProvider = DoubleCheck
                    .provider(AppModule_ProvideUrbanAirshipHelperFactory.create(appModule));
            this.provideSharedPrefsProvider = DoubleCheck
                    .provider(AppModule_ProvideSharedPrefsFactory.create(appModule));
            this.disclaimerManifestLoaderProvider = DoubleCheck
                    .provider(AppModule_DisclaimerManifestLoaderFactory.create(appModule));
            this.providePrecipitationMapLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvidePrecipitationMapLoaderFactory.create(appModule));
            this.provideStationDataLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideStationDataLoaderFactory.create(appModule));
            this.provideStationChartLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideStationChartLoaderFactory.create(appModule));
            this.provideMyStationsManagerProvider = DoubleCheck
                    .provider(AppModule_ProvideMyStationsManagerFactory.create(appModule));
            // Must come before the river overlay and basins data lines at the end. Placed after
            // them, those factories would capture a still-null field instead of the bus provider.
            this.provideBusProvider = DoubleCheck.provider(AppModule_ProvideBusFactory.create(appModule));
            this.provideWaterManagementLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideWaterManagementLoaderFactory.create(appModule));
            this.provideDataTableLegendManifestLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideDataTableLegendManifestLoaderFactory.create(appModule));
            this.provideWaterManagementMetadataLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideWaterManagementMetadataLoaderFactory.create(appModule));
            this.provideStationManifestLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideStationManifestLoaderFactory.create(appModule));
            this.provideStationChartLegendManifestLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideStationChartLegendManifestLoaderFactory.create(appModule));
            this.provideAdvisoryManifestLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideAdvisoryManifestLoaderFactory.create(appModule));
            this.provideAlarmManifestLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideAlarmManifestLoaderFactory.create(appModule));
            this.provideForecasterManifestLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideForecasterManifestLoaderFactory.create(appModule));
            this.provideSpringRunoffAdvisoryLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideSpringRunoffAdvisoryLoaderFactory.create(appModule));
            this.provideStationPhotosLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideStationPhotosLoaderFactory.create(appModule));
            this.providePhotoServiceProvider = DoubleCheck
                    .provider(AppModule_ProvidePhotoServiceFactory.create(appModule));
            this.provideIceObservationReportLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideIceObservationReportLoaderFactory.create(appModule));
            this.provideIceObservationMapLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideIceObservationMapLoaderFactory.create(appModule));
            this.provideHighFlowPolylineLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideHighFlowPolylineLoaderFactory.create(appModule));
            this.provideDefaultPreferencesServiceProvider = DoubleCheck
                    .provider(AppModule_ProvideDefaultPreferencesServiceFactory.create(appModule));
            this.provideBasinsServiceProvider = DoubleCheck
                    .provider(AppModule_ProvideBasinsServiceFactory.create(appModule));
            this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModule));
            this.provideLowFlowStationsLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideLowFlowStationsLoaderFactory.create(appModule));
            this.provideContextProvider = DoubleCheck
                    .provider(AppModule_ProvideContextFactory.create(appModule));
            this.provideServiceExecutorProvider = DoubleCheck
                    .provider(AppModule_ProvideServiceExecutorFactory.create(appModule));
            this.provideBusyServiceProvider = DoubleCheck
                    .provider(AppModule_ProvideBusyServiceFactory.create(appModule));
            // Takes the bus provider rather than a Bus. When this provider is first read, the bus
            // is fetched from the cached bus provider, so the overlay manager gets the same Bus as
            // every other consumer.
            this.provideRiverOverlayManagerProvider = DoubleCheck.provider(AppModule_ProvideRiverOverlayManagerFactory
                    .create(appModule, this.provideBusProvider));
            // Same pattern as the overlay manager: the bus is read through the shared provider
            // only when BasinsData is first requested.
            this.provideBasinsDataProvider = DoubleCheck.provider(
                    AppModule_ProvideBasinsDataFactory.create(appModule, this.provideBusProvider));
            // The MockLoader comes from AppModule. Its Gson member is set by this component only
            // if inject(MockLoader) is later called with it.
            this.provideMockLoaderProvider = DoubleCheck
                    .provider(AppModule_ProvideMockLoaderFactory.create(appModule));
        }

        /**
         * Sets only the UrbanAirshipHelper member. The first call is what makes AppModule create
         * the helper.
         */
        @Override
        public void inject(BasinsApp instance) {
            injectBasinsApp(instance);
        }

        /**
         * Writes the cached SharedPrefs and disclaimer loader. A recreated SplashActivity receives
         * the same two objects as the first one did.
         */
        @Override
        public void inject(SplashActivity instance) {
            injectSplashActivity(instance);
        }

        /**
         * The widest injection: the helper fills 25 members. The first call creates every object
         * behind those providers, so any failure inside an AppModule method for them surfaces
         * here.
         */
        @Override
        public void inject(BasinsActivity instance) {
            injectBasinsActivity(instance);
        }

        /**
         * Returns the cached advisory manifest loader. It is the same object set into
         * BasinsActivity, AdvisoriesFragment and AdvisoryOverviewFragment. Calling this getter
         * does not run injectAdvisoryManifestLoader on it.
         */
        @Override
        public AdvisoryManifestLoader getAdvisoryManifestLoader() {
            return provideAdvisoryManifestLoaderProvider.get();
        }

        /**
         * Reads the DataTableLegendManifestLoader provider, so two calls return one object.
         * BasinsActivity holds the same loader.
         */
        @Override
        public DataTableLegendManifestLoader getDataTableManifestLoader() {
            return provideDataTableLegendManifestLoaderProvider.get();
        }

        /**
         * Returns the one AlarmManifestLoader. BasinsActivity receives the same instance.
         */
        @Override
        public AlarmManifestLoader getAlarmManifestLoader() {
            return provideAlarmManifestLoaderProvider.get();
        }

        /**
         * Reads the station-photos provider. The object matches the one in BasinsActivity's
         * station-photos member.
         */
        @Override
        public StationPhotoManifestLoader getStationPhotoManifestLoader() {
            return provideStationPhotosLoaderProvider.get();
        }

        /**
         * Returns the cached WaterManagementManifestLoader, the same one BasinsActivity holds.
         */
        @Override
        public WaterManagementManifestLoader getWaterManifestLoader() {
            return provideWaterManagementLoaderProvider.get();
        }

        /**
         * The returned loader is the same object that BasinsActivity and MyStationsFragment
         * receive.
         */
        @Override
        public StationManifestLoader getStationManifestLoader() {
            return provideStationManifestLoaderProvider.get();
        }

        /**
         * Shared with BasinsActivity and SpringRunoffAdvisoryFragment. The AppModule method runs
         * only on the first read of the provider, whichever caller gets there first.
         */
        @Override
        public SpringRunoffAdvisoryLoader getSpringRunoffAdvisoryLoader() {
            return provideSpringRunoffAdvisoryLoaderProvider.get();
        }

        /**
         * Returns the loader also set into BasinsActivity and ForecasterCommentFragment.
         */
        @Override
        public ForecasterManifestLoader getForecasterManifestLoader() {
            return provideForecasterManifestLoaderProvider.get();
        }

        /**
         * One StationDataLoader serves this getter, BasinsActivity, MapFragment and
         * StationDataDialogFragment.
         */
        @Override
        public StationDataLoader getStationDataLoader() {
            return provideStationDataLoaderProvider.get();
        }

        /**
         * The only route to the cached MockLoader. No inject helper sets it into another object.
         */
        @Override
        public MockLoader getMockLoader() {
            return provideMockLoaderProvider.get();
        }

        /**
         * Shared with BasinsActivity's ice-observation map member.
         */
        @Override
        public IceObservationMapLoader getIceObservationMapLoader() {
            return provideIceObservationMapLoaderProvider.get();
        }

        /**
         * Same instance as in BasinsActivity and IceObservationReportFragment.
         */
        @Override
        public IceObservationReportLoader getIceObservationReportLoader() {
            return provideIceObservationReportLoaderProvider.get();
        }

        /**
         * Returns the LowFlowStationsLoader that BasinsActivity also receives.
         */
        @Override
        public LowFlowStationsLoader getLowFlowStationsLoader() {
            return provideLowFlowStationsLoaderProvider.get();
        }

        /**
         * Returns the instance it was given so calls can be chained. The public inject overload
         * ignores the return value.
         */
        private BasinsApp injectBasinsApp(BasinsApp instance) {
            BasinsApp_MembersInjector.injectMUrbanAirshipHelper(instance,
                    provideUrbanAirshipHelperProvider.get());
            return instance;
        }

        /**
         * Fills SplashActivity from two cached providers. Nothing read here depends on
         * BasinsActivity having been injected first.
         */
        private SplashActivity injectSplashActivity(SplashActivity instance) {
            SplashActivity_MembersInjector.injectSharedPrefs(instance, provideSharedPrefsProvider.get());
            SplashActivity_MembersInjector.injectDisclaimerManifestLoader(instance,
                    disclaimerManifestLoaderProvider.get());
            return instance;
        }

        /**
         * Sets 25 members, one call each. The disclaimer loader and SharedPrefs are the same
         * objects SplashActivity received, and the Bus is the same one given to every injected
         * loader and fragment.
         */
        private BasinsActivity injectBasinsActivity(BasinsActivity instance) {
            BasinsActivity_MembersInjector.injectPrecipitationMapLoader(instance,
                    providePrecipitationMapLoaderProvider.get());
            BasinsActivity_MembersInjector.injectStationDataLoader(instance,
                    provideStationDataLoaderProvider.get());
            BasinsActivity_MembersInjector.injectStationChartLoader(instance,
                    provideStationChartLoaderProvider.get());
            BasinsActivity_MembersInjector.injectMyStationManager(instance,
                    provideMyStationsManagerProvider.get());
            // The bus sits between loader members in this sequence. Once any consumer has read it,
            // every later read returns this same cached object.
            BasinsActivity_MembersInjector.injectBus(instance, provideBusProvider.get());
            BasinsActivity_MembersInjector.injectWaterManagementManifestLoader(instance,
                    provideWaterManagementLoaderProvider.get());
            BasinsActivity_MembersInjector.injectDataTableLegendManifestLoader(instance,
                    provideDataTableLegendManifestLoaderProvider.get());
            BasinsActivity_MembersInjector.injectWaterManagementReportMetaDataManifestLoader(instance,
                    provideWaterManagementMetadataLoaderProvider.get());
            BasinsActivity_MembersInjector.injectStationManifestLoader(instance,
                    provideStationManifestLoaderProvider.get());
            BasinsActivity_MembersInjector.injectStationChartLegendManifestLoader(instance,
                    provideStationChartLegendManifestLoaderProvider.get());
            BasinsActivity_MembersInjector.injectAdvisoryManifestLoader(instance,
                    provideAdvisoryManifestLoaderProvider.get());
            BasinsActivity_MembersInjector.injectDisclaimerManifestLoader(instance,
                    disclaimerManifestLoaderProvider.get());
            BasinsActivity_MembersInjector.injectAlarmManifestLoader(instance,
                    provideAlarmManifestLoaderProvider.get());
            BasinsActivity_MembersInjector.injectForecasterManifestLoader(instance,
                    provideForecasterManifestLoaderProvider.get());
            BasinsActivity_MembersInjector.injectSpringRunoffAdvisoryLoader(instance,
                    provideSpringRunoffAdvisoryLoaderProvider.get());
            BasinsActivity_MembersInjector.injectStationPhotosLoader(instance,
                    provideStationPhotosLoaderProvider.get());
            BasinsActivity_MembersInjector.injectPhotoService(instance, providePhotoServiceProvider.get());
            BasinsActivity_MembersInjector.injectMIceObservationReportLoader(instance,
                    provideIceObservationReportLoaderProvider.get());
            BasinsActivity_MembersInjector.injectMIceObservationMapLoader(instance,
                    provideIceObservationMapLoaderProvider.get());
            BasinsActivity_MembersInjector.injectHighFlowPolylineLoader(instance,
                    provideHighFlowPolylineLoaderProvider.get());
            BasinsActivity_MembersInjector.injectMDefaultPreferencesService(instance,
                    provideDefaultPreferencesServiceProvider.get());
            // BasinsActivity gets BasinsService and Gson directly, in addition to the loaders that
            // each hold their own references to the same two objects once injected.
            BasinsActivity_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            BasinsActivity_MembersInjector.injectMGson(instance, provideGsonProvider.get());
            BasinsActivity_MembersInjector.injectLowFlowStationsLoader(instance,
                    provideLowFlowStationsLoaderProvider.get());
            BasinsActivity_MembersInjector.injectSharedPrefs(instance, provideSharedPrefsProvider.get());
            return instance;
        }

        /**
         * Sets the six members every resource loader here gets: context, bus, Gson, executor,
         * BasinsService and BusyService. Each resource-loader helper below repeats this exact
         * sequence. A new loader type needs the full six calls, or the members left out stay
         * unset.
         */
        private StationPhotoManifestLoader injectStationPhotoManifestLoader(
                StationPhotoManifestLoader instance) {
            // For example, the first loader injected, of any type, is what makes AppModule create
            // the Context and the Executor. Later loaders get those cached objects.
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            // Only the cached BusyService reference is set here. That service's own Bus member is
            // filled only through inject(BusyService), not by this call.
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Same six members as the station-photo loader. The map loader shares one executor and one
         * BusyService with every other loader.
         */
        private IceObservationMapLoader injectIceObservationMapLoader(IceObservationMapLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Fills whatever instance is passed in. It need not be the cached loader that
         * SplashActivity got; any DisclaimerManifestLoader handed to inject receives these
         * members.
         */
        private DisclaimerManifestLoader injectDisclaimerManifestLoader(DisclaimerManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * The forecaster loader gets the same shared context, bus, Gson, executor, BasinsService
         * and BusyService as the rest.
         */
        private ForecasterManifestLoader injectForecasterManifestLoader(ForecasterManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Unlike the resource loaders, MockLoader receives only Gson. This component gives it no
         * context, bus or executor.
         */
        private MockLoader injectMockLoader(MockLoader instance) {
            MockLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            return instance;
        }

        /**
         * Chart-legend loader: the standard six-member sequence, all from cached providers.
         */
        private StationChartLegendManifestLoader injectStationChartLegendManifestLoader(
                StationChartLegendManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Same six members. The instance set into SpringRunoffAdvisoryFragment gets them only if
         * that same object is also passed to inject(SpringRunoffAdvisoryLoader).
         */
        private SpringRunoffAdvisoryLoader injectSpringRunoffAdvisoryLoader(
                SpringRunoffAdvisoryLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Standard sequence for the precipitation map loader. PrecipitationMapFragment and
         * BasinsActivity hold the cached instance.
         */
        private PrecipitationMapLoader injectPrecipitationMapLoader(PrecipitationMapLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Standard sequence for the station chart loader. StationChartDialogFragment holds the
         * cached instance of this type.
         */
        private StationChartLoader injectStationChartLoader(StationChartLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * The ice-observation report loader gets the same shared members as the map loader above.
         */
        private IceObservationReportLoader injectIceObservationReportLoader(
                IceObservationReportLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Fills the advisory loader with the six shared members, all cached providers.
         */
        private AdvisoryManifestLoader injectAdvisoryManifestLoader(AdvisoryManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Standard six members for the alarm manifest loader.
         */
        private AlarmManifestLoader injectAlarmManifestLoader(AlarmManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Water-management manifest loader: identical six-call sequence.
         */
        private WaterManagementManifestLoader injectWaterManagementManifestLoader(
                WaterManagementManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * The report metadata loader is set into BasinsActivity but not returned by any getter.
         * This helper is reached only through its inject overload.
         */
        private WaterManagementReportMetaDataManifestLoader injectWaterManagementReportMetaDataManifestLoader(
                WaterManagementReportMetaDataManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Same six members for the data-table legend loader that getDataTableManifestLoader
         * returns.
         */
        private DataTableLegendManifestLoader injectDataTableLegendManifestLoader(
                DataTableLegendManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Standard sequence for the station manifest loader, shared with MyStationsFragment and
         * BasinsActivity.
         */
        private StationManifestLoader injectStationManifestLoader(StationManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Standard sequence for the station data loader.
         */
        private StationDataLoader injectStationDataLoader(StationDataLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * AlarmsFragment gets only the bus and no loaders.
         */
        private AlarmsFragment injectAlarmsFragment(AlarmsFragment instance) {
            AlarmsFragment_MembersInjector.injectMBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * The low-flow loader gets the same six members.
         */
        private LowFlowStationsLoader injectLowFlowStationsLoader(LowFlowStationsLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * High-flow polyline loader: the standard six members. BasinsActivity holds the cached
         * instance.
         */
        private HighFlowPolylineLoader injectHighFlowPolylineLoader(HighFlowPolylineLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Sets SharedPrefs and the bus. The manager in BasinsActivity and the fragments comes from
         * AppModule, and it gets these members from this component only if
         * inject(MyStationsManager) is called with it.
         */
        private MyStationsManager injectMyStationsManager(MyStationsManager instance) {
            MyStationsManager_MembersInjector.injectSharedPrefs(instance, provideSharedPrefsProvider.get());
            MyStationsManager_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * The navigation drawer receives only the shared bus.
         */
        private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
            NavigationDrawerFragment_MembersInjector.injectMBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Gets the bus and the same advisory loader that getAdvisoryManifestLoader returns.
         */
        private AdvisoryOverviewFragment injectAdvisoryOverviewFragment(AdvisoryOverviewFragment instance) {
            AdvisoryOverviewFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            AdvisoryOverviewFragment_MembersInjector.injectAdvisoryManifestLoader(instance,
                    provideAdvisoryManifestLoaderProvider.get());
            return instance;
        }

        /**
         * Gets the bus and the cached SpringRunoffAdvisoryLoader.
         */
        private SpringRunoffAdvisoryFragment injectSpringRunoffAdvisoryFragment(
                SpringRunoffAdvisoryFragment instance) {
            SpringRunoffAdvisoryFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            SpringRunoffAdvisoryFragment_MembersInjector.injectMSpringRunoffAdvisoryLoader(instance,
                    provideSpringRunoffAdvisoryLoaderProvider.get());
            return instance;
        }

        /**
         * The map fragment gets only the bus. Unlike the list fragment above, it receives no
         * loader.
         */
        private SpringRunoffAdvisoryMapFragment injectSpringRunoffAdvisoryMapFragment(
                SpringRunoffAdvisoryMapFragment instance) {
            SpringRunoffAdvisoryMapFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Bus only.
         */
        private ForecasterCommentsFragment injectForecasterCommentsFragment(
                ForecasterCommentsFragment instance) {
            ForecasterCommentsFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Gets the bus and the forecaster loader shared with BasinsActivity.
         */
        private ForecasterCommentFragment injectForecasterCommentFragment(ForecasterCommentFragment instance) {
            ForecasterCommentFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            ForecasterCommentFragment_MembersInjector.injectForecasterManifestLoader(instance,
                    provideForecasterManifestLoaderProvider.get());
            return instance;
        }

        /**
         * Bus only. The single-report fragment below also gets the report loader.
         */
        private IceObservationReportsFragment injectIceObservationReportsFragment(
                IceObservationReportsFragment instance) {
            IceObservationReportsFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * The report loader set here is the cached instance also held by BasinsActivity.
         */
        private IceObservationReportFragment injectIceObservationReportFragment(
                IceObservationReportFragment instance) {
            IceObservationReportFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            IceObservationReportFragment_MembersInjector.injectIceObservationReportLoader(instance,
                    provideIceObservationReportLoaderProvider.get());
            return instance;
        }

        /**
         * Sets seven members. It is the only helper that reads the river overlay and BasinsData
         * providers, so the first MapFragment injection is what creates those two objects.
         */
        private MapFragment injectMapFragment(MapFragment instance) {
            MapFragment_MembersInjector.injectSharedPrefs(instance, provideSharedPrefsProvider.get());
            MapFragment_MembersInjector.injectMPreferences(instance,
                    provideDefaultPreferencesServiceProvider.get());
            MapFragment_MembersInjector.injectMRiverOverlayManager(instance,
                    provideRiverOverlayManagerProvider.get());
            MapFragment_MembersInjector.injectStationDataLoader(instance, provideStationDataLoaderProvider.get());
            MapFragment_MembersInjector.injectMBus(instance, provideBusProvider.get());
            MapFragment_MembersInjector.injectBasinsData(instance, provideBasinsDataProvider.get());
            MapFragment_MembersInjector.injectMyStationsManager(instance,
                    provideMyStationsManagerProvider.get());
            return instance;
        }

        /**
         * Gets the bus, the shared MyStationsManager and the station manifest loader.
         */
        private MyStationsFragment injectMyStationsFragment(MyStationsFragment instance) {
            MyStationsFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            MyStationsFragment_MembersInjector.injectMyStationsManager(instance,
                    provideMyStationsManagerProvider.get());
            MyStationsFragment_MembersInjector.injectStationManifestLoader(instance,
                    provideStationManifestLoaderProvider.get());
            return instance;
        }

        /**
         * Gets the bus and the shared MyStationsManager, but no station manifest loader.
         */
        private AddFavouriteStationsFragment injectAddFavouriteStationsFragment(
                AddFavouriteStationsFragment instance) {
            AddFavouriteStationsFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            AddFavouriteStationsFragment_MembersInjector.injectMyStationsManager(instance,
                    provideMyStationsManagerProvider.get());
            return instance;
        }

        /**
         * Gets the bus and the disclaimer loader shared with SplashActivity and BasinsActivity.
         */
        private DisclaimerFragment injectDisclaimerFragment(DisclaimerFragment instance) {
            DisclaimerFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            DisclaimerFragment_MembersInjector.injectDisclaimerManifestLoader(instance,
                    disclaimerManifestLoaderProvider.get());
            return instance;
        }

        /**
         * Sets four members. SharedPrefs and DefaultPreferencesService are the same objects
         * BasinsActivity receives.
         */
        private AdvisoriesFragment injectAdvisoriesFragment(AdvisoriesFragment instance) {
            AdvisoriesFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            AdvisoriesFragment_MembersInjector.injectSharedPrefs(instance, provideSharedPrefsProvider.get());
            AdvisoriesFragment_MembersInjector.injectAdvisoryManifestLoader(instance,
                    provideAdvisoryManifestLoaderProvider.get());
            AdvisoriesFragment_MembersInjector.injectMDefaultPreferencesService(instance,
                    provideDefaultPreferencesServiceProvider.get());
            return instance;
        }

        /**
         * Gets the bus and the cached precipitation map loader.
         */
        private PrecipitationMapFragment injectPrecipitationMapFragment(PrecipitationMapFragment instance) {
            PrecipitationMapFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            PrecipitationMapFragment_MembersInjector.injectPrecipitationMapLoader(instance,
                    providePrecipitationMapLoaderProvider.get());
            return instance;
        }

        /**
         * Bus only.
         */
        private HelpFragment injectHelpFragment(HelpFragment instance) {
            HelpFragment_MembersInjector.injectMBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Gives BusyService the shared bus. The BusyService handed to loaders is the cached
         * instance from AppModule; its bus is set here only if that object is passed to
         * inject(BusyService).
         */
        private BusyService injectBusyService(BusyService instance) {
            BusyService_MembersInjector.injectMBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Bus only.
         */
        private PhotoPublishFragment injectPhotoPublishFragment(PhotoPublishFragment instance) {
            PhotoPublishFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * The member set as the station loader here is the StationDataLoader.
         */
        private StationDataDialogFragment injectStationDataDialogFragment(StationDataDialogFragment instance) {
            StationDataDialogFragment_MembersInjector.injectStationLoader(instance,
                    provideStationDataLoaderProvider.get());
            StationDataDialogFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * This member has the same name as the one in the data dialog, but here it receives the
         * StationChartLoader.
         */
        private StationChartDialogFragment injectStationChartDialogFragment(
                StationChartDialogFragment instance) {
            StationChartDialogFragment_MembersInjector.injectStationLoader(instance,
                    provideStationChartLoaderProvider.get());
            StationChartDialogFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Bus only.
         */
        private WaterManagementReportLegendDialogFragment injectWaterManagementReportLegendDialogFragment(
                WaterManagementReportLegendDialogFragment instance) {
            WaterManagementReportLegendDialogFragment_MembersInjector.injectBus(instance,
                    provideBusProvider.get());
            return instance;
        }

        /**
         * The water shortage activity gets only the bus.
         */
        private WaterShortageAdvisoryActivity injectWaterShortageAdvisoryActivity(
                WaterShortageAdvisoryActivity instance) {
            WaterShortageAdvisoryActivity_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Bus only.
         */
        private StationDataLegendDialogFragment injectStationDataLegendDialogFragment(
                StationDataLegendDialogFragment instance) {
            StationDataLegendDialogFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Bus only.
         */
        private StationChartLegendDialogFragment injectStationChartLegendDialogFragment(
                StationChartLegendDialogFragment instance) {
            StationChartLegendDialogFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            return instance;
        }

        /**
         * Gets the bus and the same disclaimer loader as DisclaimerFragment.
         */
        private DisclaimerDialogFragment injectDisclaimerDialogFragment(DisclaimerDialogFragment instance) {
            DisclaimerDialogFragment_MembersInjector.injectBus(instance, provideBusProvider.get());
            DisclaimerDialogFragment_MembersInjector.injectDisclaimerManifestLoader(instance,
                    disclaimerManifestLoaderProvider.get());
            return instance;
        }

        /**
         * Standard six members for the photo manifest loader. No provider or getter exists for
         * this type, so the members are set only on instances passed to
         * inject(PhotoManifestLoader).
         */
        private PhotoManifestLoader injectPhotoManifestLoader(PhotoManifestLoader instance) {
            ResourceLoader_MembersInjector.injectContext(instance, provideContextProvider.get());
            ResourceLoader_MembersInjector.injectBus(instance, provideBusProvider.get());
            ResourceLoader_MembersInjector.injectGson(instance, provideGsonProvider.get());
            ResourceLoader_MembersInjector.injectExecutor(instance, provideServiceExecutorProvider.get());
            ResourceLoader_MembersInjector.injectBasinsService(instance, provideBasinsServiceProvider.get());
            ResourceLoader_MembersInjector.injectMBusyService(instance, provideBusyServiceProvider.get());
            return instance;
        }

        /**
         * Fills a caller-made PhotoManifestLoader with the six shared loader members.
         */
        @Override
        public void inject(PhotoManifestLoader instance) {
            injectPhotoManifestLoader(instance);
        }

        @Override
        public void inject(NavigationDrawerFragment instance) {
            injectNavigationDrawerFragment(instance);
        }

        /**
         * Sets the bus into whichever BusyService is passed.
         */
        @Override
        public void inject(BusyService instance) {
            injectBusyService(instance);
        }

        /**
         * Does nothing: the fragment passed in is left unchanged.
         */
        @Override
        public void inject(SpringRunoffAdvisoriesFragment instance) {

        }

        /**
         * Leaves the PrecipitationFragment unchanged. No member is set.
         */
        @Override
        public void inject(PrecipitationFragment instance) {

        }

        @Override
        public void inject(SpringRunoffAdvisoryMapFragment instance) {
            injectSpringRunoffAdvisoryMapFragment(instance);
        }

        @Override
        public void inject(SpringRunoffAdvisoryLoader instance) {
            injectSpringRunoffAdvisoryLoader(instance);
        }

        @Override
        public void inject(SpringRunoffAdvisoryFragment instance) {
            injectSpringRunoffAdvisoryFragment(instance);
        }

        /**
         * Leaves the instance unchanged. The RiverOverlayManager used by MapFragment gets its bus
         * through its factory, not through this method.
         */
        @Override
        public void inject(RiverOverlayManager instance) {

        }

        /**
         * Sets only Gson on the passed MockLoader.
         */
        @Override
        public void inject(MockLoader instance) {
            injectMockLoader(instance);
        }

        /**
         * Does nothing to the fragment.
         */
        @Override
        public void inject(DefinitionsFragment instance) {

        }

        @Override
        public void inject(HighFlowPolylineLoader instance) {
            injectHighFlowPolylineLoader(instance);
        }

        /**
         * Sets SharedPrefs and the bus on the passed manager.
         */
        @Override
        public void inject(MyStationsManager instance) {
            injectMyStationsManager(instance);
        }

        @Override
        public void inject(IceObservationReportsFragment instance) {
            injectIceObservationReportsFragment(instance);
        }

        @Override
        public void inject(AdvisoriesFragment instance) {
            injectAdvisoriesFragment(instance);
        }

        /**
         * Leaves the dialog unchanged. Only the legend dialog below receives the bus.
         */
        @Override
        public void inject(WaterManagementReportDialogFragment instance) {

        }

        @Override
        public void inject(WaterManagementReportLegendDialogFragment instance) {
            injectWaterManagementReportLegendDialogFragment(instance);
        }

        @Override
        public void inject(StationDataLegendDialogFragment instance) {
            injectStationDataLegendDialogFragment(instance);
        }

        @Override
        public void inject(StationDataDialogFragment instance) {
            injectStationDataDialogFragment(instance);
        }

        @Override
        public void inject(AlarmsFragment instance) {
            injectAlarmsFragment(instance);
        }

        @Override
        public void inject(AdvisoryOverviewFragment instance) {
            injectAdvisoryOverviewFragment(instance);
        }

        /**
         * Leaves the instance unchanged. The cached BasinsData gets its bus through its factory
         * instead.
         */
        @Override
        public void inject(BasinsData instance) {

        }

        @Override
        public void inject(WaterShortageAdvisoryActivity instance) {
            injectWaterShortageAdvisoryActivity(instance);
        }

        @Override
        public void inject(PrecipitationMapFragment instance) {
            injectPrecipitationMapFragment(instance);
        }

        @Override
        public void inject(PrecipitationMapLoader instance) {
            injectPrecipitationMapLoader(instance);
        }

        @Override
        public void inject(StationDataLoader instance) {
            injectStationDataLoader(instance);
        }

        @Override
        public void inject(DataTableLegendManifestLoader instance) {
            injectDataTableLegendManifestLoader(instance);
        }

        @Override
        public void inject(PhotoPublishFragment instance) {
            injectPhotoPublishFragment(instance);
        }

        @Override
        public void inject(StationChartLegendDialogFragment instance) {
            injectStationChartLegendDialogFragment(instance);
        }

        @Override
        public void inject(StationChartLegendManifestLoader instance) {
            injectStationChartLegendManifestLoader(instance);
        }

        /**
         * Sets seven members on the MapFragment. The first call also triggers creation of the
         * river overlay manager and BasinsData.
         */
        @Override
        public void inject(MapFragment instance) {
            injectMapFragment(instance);
        }

        @Override
        public void inject(MyStationsFragment instance) {
            injectMyStationsFragment(instance);
        }

        @Override
        public void inject(AddFavouriteStationsFragment instance) {
            injectAddFavouriteStationsFragment(instance);
        }

        @Override
        public void inject(ForecasterCommentFragment instance) {
            injectForecasterCommentFragment(instance);
        }

        /**
         * Fills any DisclaimerManifestLoader passed in with the six shared members.
         */
        @Override
        public void inject(DisclaimerManifestLoader instance) {
            injectDisclaimerManifestLoader(instance);
        }

        @Override
        public void inject(WaterManagementReportMetaDataManifestLoader instance) {
            injectWaterManagementReportMetaDataManifestLoader(instance);
        }

        @Override
        public void inject(WaterManagementManifestLoader instance) {
            injectWaterManagementManifestLoader(instance);
        }

        @Override
        public void inject(StationChartLoader instance) {
            injectStationChartLoader(instance);
        }

        @Override
        public void inject(ForecasterManifestLoader instance) {
            injectForecasterManifestLoader(instance);
        }

        @Override
        public void inject(LowFlowStationsLoader instance) {
            injectLowFlowStationsLoader(instance);
        }

        @Override
        public void inject(IceObservationReportLoader instance) {
            injectIceObservationReportLoader(instance);
        }

        @Override
        public void inject(HelpFragment instance) {
            injectHelpFragment(instance);
        }

        @Override
        public void inject(AlarmManifestLoader instance) {
            injectAlarmManifestLoader(instance);
        }

        /**
         * Gives the chart dialog the StationChartLoader and the bus.
         */
        @Override
        public void inject(StationChartDialogFragment instance) {
            injectStationChartDialogFragment(instance);
        }

        @Override
        public void inject(IceObservationMapLoader instance) {
            injectIceObservationMapLoader(instance);
        }

        /**
         * Fills the passed station-photo loader with the six shared members.
         */
        @Override
        public void inject(StationPhotoManifestLoader instance) {
            injectStationPhotoManifestLoader(instance);
        }

        @Override
        public void inject(IceObservationReportFragment instance) {
            injectIceObservationReportFragment(instance);
        }

        @Override
        public void inject(StationManifestLoader instance) {
            injectStationManifestLoader(instance);
        }

        /**
         * Sets the bus and the disclaimer loader, the same pair DisclaimerFragment gets.
         */
        @Override
        public void inject(DisclaimerDialogFragment instance) {
            injectDisclaimerDialogFragment(instance);
        }

        @Override
        public void inject(DisclaimerFragment instance) {
            injectDisclaimerFragment(instance);
        }

        @Override
        public void inject(ForecasterCommentsFragment instance) {
            injectForecasterCommentsFragment(instance);
        }

        /**
         * Fills the passed advisory loader with the six shared members. The cached loader from the
         * getter gets them only if it is the object passed here.
         */
        @Override
        public void inject(AdvisoryManifestLoader instance) {
            injectAdvisoryManifestLoader(instance);
        }
    }
}
