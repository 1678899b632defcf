/*
 * Caches the stations from each loaded water-management manifest delivered on the Otto bus. When
 * asked to show a station, it collects that station's reports into view models and picks one of
 * three outcomes: not found, a single report, or a picker. It registers on the bus when
 * constructed, and onDestroy unregisters it.
 */
package ca.ab.gov.abrivers.presenters;

import ca.ab.gov.abrivers.model.Station;
import ca.ab.gov.abrivers.model.WaterManagementManifest;
import ca.ab.gov.abrivers.model.WaterManagementReport;
import ca.ab.gov.abrivers.model.WaterManagementStation;
import ca.ab.gov.abrivers.service.WaterManagementManifestLoader;
import ca.ab.gov.abrivers.viewmodel.WaterManagementReportViewModel;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WaterManagementReportPresenter {

    private View view;
    private List<WaterManagementStation> waterManagementStations;
    private Bus bus;

    public WaterManagementReportPresenter(Bus bus, View view) {

        this.bus = bus;

        this.view = view;
        waterManagementStations = new ArrayList<>();

        // Registering here means events are received as soon as the presenter exists; onDestroy is
        // the matching unregister.
        this.bus.register(this);
    }

    protected List<WaterManagementStation> getWaterManagementStations(){
        return waterManagementStations;
    }

    /**
     * Fetch-flagged events and any with a missing resource, entity or station list are ignored,
     * leaving the previous cache intact. Clearing and refilling in place keeps the list returned
     * by getWaterManagementStations current.
     */
    @Subscribe
    public void onEvent(WaterManagementManifestLoader.ResourceLoaded event) {

        if(event.isFetch()) {
            return;
        }

        if(event.getResource() == null) {
            return;
        }

        if(event.getResource().getEntity() == null) {
            return;
        }

        if(event.getResource().getEntity().getStations() == null) {
            return;
        }

        waterManagementStations.clear();
        waterManagementStations.addAll(event.getResource().getEntity().getStations());
    }

    public void show(Station station) {

        // The station's own flag is checked first; a flagged station with no matching cached
        // reports still ends in not-found.
        if (!station.hasWaterManagementReports()) {
            this.view.showReportNotFound();
        }else {
            List<WaterManagementReportViewModel> reportViewModels = this.createReportViewModels(this.getReportsFor(station));

            if(reportViewModels.isEmpty()) {
                this.view.showReportNotFound();
            }
            else if(reportViewModels.size() == 1) {
                this.view.showReport(reportViewModels.get(0));
            }
            else{
                this.view.showReportPicker(reportViewModels);
            }
        }
    }

    private List<WaterManagementReportViewModel> createReportViewModels(Collection<WaterManagementReport> reports) {
        List<WaterManagementReportViewModel> reportViewModels = new ArrayList<>();

        for (WaterManagementReport report: reports) {
            reportViewModels.add(new WaterManagementReportViewModel(report.getReportName(), report.getReportURL()));
        }

        return reportViewModels;
    }

    /**
     * Matches by station number with equals called on the cached entry's number, so that number
     * must not be null. Reports from several entries with the same number are concatenated in list
     * order.
     */
    private List<WaterManagementReport> getReportsFor(Station station) {

        if (this.waterManagementStations == null) {
            return new ArrayList<>();
        }

        List<WaterManagementReport> reports = new ArrayList<>();

        for(WaterManagementStation stationReports : this.waterManagementStations) {
            if (stationReports.getStationNumber().equals(station.getStationNumber())) {
                reports.addAll(stationReports.getReports());
            }
        }

        return reports;
    }

    public void onDestroy() {
        this.bus.unregister(this);
    }

    public interface View {

        void showReportPicker(List<WaterManagementReportViewModel> viewModels);
        void showReportNotFound();
        void showReport(WaterManagementReportViewModel reportViewModel);
    }
}
