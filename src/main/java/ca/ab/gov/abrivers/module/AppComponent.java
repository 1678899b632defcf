/*
 * Dagger component built from AppModule that gives the app one shared set of scoped objects.
 * Getter methods hand out selected loaders directly, and the inject overloads fill the @Inject
 * members of the application, activities, fragments, model classes and loaders. Because the
 * component and AppModule's providers share the @Singleton scope, everything reached through one
 * component instance shares the same bus, loaders and preferences. A second component instance
 * would get its own set of scoped objects.
 */
package ca.ab.gov.abrivers.module;

import ca.ab.gov.abrivers.BasinsActivity;
import ca.ab.gov.abrivers.BasinsApp;
import ca.ab.gov.abrivers.NavigationDrawerFragment;
import ca.ab.gov.abrivers.SplashActivity;
import ca.ab.gov.abrivers.activity.WaterShortageAdvisoryActivity;
import ca.ab.gov.abrivers.fragments.AddFavouriteStationsFragment;
import ca.ab.gov.abrivers.fragments.AdvisoriesFragment;
import ca.ab.gov.abrivers.fragments.AdvisoryOverviewFragment;
import ca.ab.gov.abrivers.fragments.AlarmsFragment;
import ca.ab.gov.abrivers.fragments.DefinitionsFragment;
import ca.ab.gov.abrivers.fragments.DisclaimerDialogFragment;
import ca.ab.gov.abrivers.fragments.DisclaimerFragment;
import ca.ab.gov.abrivers.fragments.ForecasterCommentFragment;
import ca.ab.gov.abrivers.fragments.ForecasterCommentsFragment;
import ca.ab.gov.abrivers.fragments.HelpFragment;
import ca.ab.gov.abrivers.fragments.IceObservationReportFragment;
import ca.ab.gov.abrivers.fragments.IceObservationReportsFragment;
import ca.ab.gov.abrivers.fragments.MapFragment;
import ca.ab.gov.abrivers.fragments.MyStationsFragment;
import ca.ab.gov.abrivers.fragments.PhotoPublishFragment;
import ca.ab.gov.abrivers.fragments.PrecipitationFragment;
import ca.ab.gov.abrivers.fragments.PrecipitationMapFragment;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoriesFragment;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoryFragment;
import ca.ab.gov.abrivers.fragments.SpringRunoffAdvisoryMapFragment;
import ca.ab.gov.abrivers.fragments.StationChartDialogFragment;
import ca.ab.gov.abrivers.fragments.StationChartLegendDialogFragment;
import ca.ab.gov.abrivers.fragments.StationDataDialogFragment;
import ca.ab.gov.abrivers.fragments.StationDataLegendDialogFragment;
import ca.ab.gov.abrivers.fragments.WaterManagementReportDialogFragment;
import ca.ab.gov.abrivers.fragments.WaterManagementReportLegendDialogFragment;
import ca.ab.gov.abrivers.model.BasinsData;
import ca.ab.gov.abrivers.model.RiverOverlayManager;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;
import ca.ab.gov.abrivers.service.AlarmManifestLoader;
import ca.ab.gov.abrivers.service.BusyService;
import ca.ab.gov.abrivers.service.DataTableLegendManifestLoader;
import ca.ab.gov.abrivers.service.DisclaimerManifestLoader;
import ca.ab.gov.abrivers.service.ForecasterManifestLoader;
import ca.ab.gov.abrivers.service.HighFlowPolylineLoader;
import ca.ab.gov.abrivers.service.IceObservationMapLoader;
import ca.ab.gov.abrivers.service.IceObservationReportLoader;
import ca.ab.gov.abrivers.service.LowFlowStationsLoader;
import ca.ab.gov.abrivers.service.MockLoader;
import ca.ab.gov.abrivers.service.MyStationsManager;
import ca.ab.gov.abrivers.service.PhotoManifestLoader;
import ca.ab.gov.abrivers.service.PrecipitationMapLoader;
import ca.ab.gov.abrivers.service.SpringRunoffAdvisoryLoader;
import ca.ab.gov.abrivers.service.StationChartLegendManifestLoader;
import ca.ab.gov.abrivers.service.StationChartLoader;
import ca.ab.gov.abrivers.service.StationDataLoader;
import ca.ab.gov.abrivers.service.StationManifestLoader;
import ca.ab.gov.abrivers.service.StationPhotoManifestLoader;
import ca.ab.gov.abrivers.service.WaterManagementManifestLoader;
import ca.ab.gov.abrivers.service.WaterManagementReportMetaDataManifestLoader;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Dagger component exposing the loaders and injecting the activities, fragments and services
 * that need objects provided by AppModule.
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent
{
	// Each getter returns the instance from AppModule's matching provider. Because of the
	// @Singleton scope, repeated calls on one component return the same object, so code without
	// field injection still shares the loaders.
	AdvisoryManifestLoader getAdvisoryManifestLoader();

	AlarmManifestLoader getAlarmManifestLoader();

	// Returns the DataTableLegendManifestLoader built by provideDataTableLegendManifestLoader,
	// despite the shorter method name.
	DataTableLegendManifestLoader getDataTableManifestLoader();

	ForecasterManifestLoader getForecasterManifestLoader();

	IceObservationMapLoader getIceObservationMapLoader();

	IceObservationReportLoader getIceObservationReportLoader();

	LowFlowStationsLoader getLowFlowStationsLoader();

	StationManifestLoader getStationManifestLoader();

	StationPhotoManifestLoader getStationPhotoManifestLoader();

	SpringRunoffAdvisoryLoader getSpringRunoffAdvisoryLoader();

	StationDataLoader getStationDataLoader();

	// Returns the WaterManagementManifestLoader built by provideWaterManagementLoader.
	WaterManagementManifestLoader getWaterManifestLoader();

	MockLoader getMockLoader();


	// Members injection: Dagger sets every @Inject field and calls every @Inject method on the
	// passed object, so this call must come before those fields are read. Dagger picks the
	// overload by the argument's static type, so a subclass passed as a listed parent type gets
	// only the parent's members injected.
	void inject(BasinsActivity object);

	void inject(BasinsApp object);

	void inject(NavigationDrawerFragment object);

	void inject(SplashActivity object);

	void inject(WaterShortageAdvisoryActivity object);

	// A new fragment class needs its own overload here before Dagger can fill its @Inject fields.
	void inject(AddFavouriteStationsFragment object);

	void inject(AdvisoriesFragment object);

	void inject(AdvisoryOverviewFragment object);

	void inject(AlarmsFragment object);

	void inject(DefinitionsFragment object);

	void inject(DisclaimerDialogFragment object);

	void inject(DisclaimerFragment object);

	void inject(ForecasterCommentFragment object);

	void inject(ForecasterCommentsFragment object);

	void inject(HelpFragment object);

	void inject(IceObservationReportFragment object);

	void inject(IceObservationReportsFragment object);

	void inject(MapFragment object);

	void inject(MyStationsFragment object);

	void inject(PhotoPublishFragment object);

	void inject(PrecipitationFragment object);

	void inject(PrecipitationMapFragment object);

	void inject(SpringRunoffAdvisoriesFragment object);

	void inject(SpringRunoffAdvisoryFragment object);

	void inject(SpringRunoffAdvisoryMapFragment object);

	void inject(StationChartDialogFragment object);

	void inject(StationChartLegendDialogFragment object);
	void inject(StationDataDialogFragment object);

	void inject(StationDataLegendDialogFragment object);

	void inject(WaterManagementReportDialogFragment object);

	void inject(WaterManagementReportLegendDialogFragment object);

	// BasinsData and RiverOverlayManager are built with new in AppModule, and Dagger does not
	// member-inject the results of @Provides methods. These objects therefore need this explicit
	// call to get their @Inject fields.
	void inject(BasinsData object);

	void inject(RiverOverlayManager object);

	// The loaders are likewise created with no-argument constructors in AppModule, so their
	// collaborators reach them through these inject calls.
	void inject(AdvisoryManifestLoader object);

	void inject(AlarmManifestLoader object);

	// BusyService gets a Context through its constructor, but any @Inject fields it has still need
	// this call.
	void inject(BusyService object);

	void inject(DataTableLegendManifestLoader object);

	void inject(DisclaimerManifestLoader object);

	void inject(ForecasterManifestLoader object);
	// Loaders that have no getter above, such as this one, are obtained from the component by
	// injecting them into another object's @Inject field.
	void inject(HighFlowPolylineLoader object);

	void inject(IceObservationMapLoader object);

	void inject(IceObservationReportLoader object);

	void inject(LowFlowStationsLoader object);

	void inject(MockLoader object);

	void inject(MyStationsManager object);

	void inject(PhotoManifestLoader object);

	void inject(PrecipitationMapLoader object);

	void inject(SpringRunoffAdvisoryLoader object);

	void inject(StationChartLegendManifestLoader object);

	void inject(StationChartLoader object);

	void inject(StationDataLoader object);

	void inject(StationManifestLoader object);

	void inject(StationPhotoManifestLoader object);

	void inject(WaterManagementManifestLoader object);

	void inject(WaterManagementReportMetaDataManifestLoader object);



}
