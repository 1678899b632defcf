/*
 * Keeps the latest advisory manifest from bus events. On open(id), it looks up the WMA advisory by
 * alert id and pushes its title, header, formatted details, dates and management actions to the
 * view, or reports a loading error. The opened advisory is kept so onViewMapClick can show it on
 * the map. A manifest must arrive before open() can succeed.
 */
package ca.ab.gov.abrivers.presenters;

import android.text.Spanned;

import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.WmaAdvisory;
import ca.ab.gov.abrivers.service.AdvisoryManifestLoader;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

public class WaterShortageAdvisoryPresenter {

    public interface View {

        void setAdvisoryTitle(String value);
        void setAdvisoryHeader(String value);
        void setAdvisoryContent(String value);
        void setAdvisoryContent(Spanned spanned);
        void setAdvisoryCreatedDate(String value);
        void setAdvisoryUpdatedDate(String value);
        void setManagementActions(Collection<String> value);
        void onErrorLoadingData();
        void showDefinitions();
        void showWmaAdvisoryOnMap(long alertId);
    }

    private WmaAdvisory wmaAdvisory;
    private AdvisoryManifest advisoryManifest;
    private Bus bus;
    private View view;

    /**
     * Used together by formatDate to give date, a space, then 24-hour hours and minutes.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    public WaterShortageAdvisoryPresenter(View view, Bus bus) {
        this.view = view;
        this.bus = bus;
        this.bus.register(this);
    }

    /**
     * Each non-fetch event replaces the manifest. The resource is dereferenced without a check,
     * and a null entity clears the manifest, so later open() calls report an error.
     */
    @Subscribe
    public void onEvent(AdvisoryManifestLoader.ResourceLoaded event) {

        if (event.isFetch()) {
            return;
        }

        this.setAdvisoryManifest(event.getResource().getEntity());
    }

    protected AdvisoryManifest testGetAdvisoryManifest() {
        return this.advisoryManifest;
    }

    protected void testSetAdvisoryManifest(AdvisoryManifest advisoryManifest){
        this.setAdvisoryManifest(advisoryManifest);
    }

    private void setAdvisoryManifest(AdvisoryManifest value) {
        this.advisoryManifest = value;
    }

    /**
     * The field is overwritten even when the lookup fails, so after a failed open, onViewMapClick
     * does nothing.
     */
    public void open(long id) {
        this.wmaAdvisory = this.getWmaAdvisory(id);

        if (this.wmaAdvisory == null) {
            this.view.onErrorLoadingData();
        } else {
            this.view.setAdvisoryTitle(this.wmaAdvisory.getWmaPlainTextName());
            this.view.setAdvisoryHeader(this.wmaAdvisory.getAdvisoryDescriptionPlainText());
            this.view.setAdvisoryContent(this.wmaAdvisory.getAdvisoryDetailsFormatted());

            this.view.setAdvisoryCreatedDate(formatDate(this.wmaAdvisory.getAdvisoryStart()));
            this.view.setAdvisoryUpdatedDate(formatDate(this.wmaAdvisory.getAdvisoryLastUpdate()));

            this.view.setManagementActions(this.wmaAdvisory.getManagementActions());
        }
    }

    /**
     * A missing date gives an empty string, so the view shows a blank field instead of failing.
     */
    private String formatDate(Date date){

        if(date == null){
            return "";
        }

        return DATE_FORMAT.format(date) + " " + TIME_FORMAT.format(date);
    }

    /**
     * Returns null when no manifest has arrived yet, as well as when the manifest has no advisory
     * with this alert id.
     */
    private WmaAdvisory getWmaAdvisory(long id){

        if (this.advisoryManifest == null) {
            return null;
        }

        return this.advisoryManifest.getWmaAdvisoryByAlertId(id);
    }

    /**
     * Does nothing until an open() call has found an advisory.
     */
    public void onViewMapClick(){
        if(this.wmaAdvisory != null){
            this.view.showWmaAdvisoryOnMap(this.wmaAdvisory.getAlertId());
        }
    }

    public void onWaterManagementActionClick(){
        this.view.showDefinitions();
    }

    public void onDestroy() {
        this.bus.unregister(this);
    }

    /**
     * Fixed identifiers for the three management action kinds, returned as constants.
     */
    public String getAnglingWaterManagementActionId(){
        return "angling";
    }

    public String getLicenseWaterManagementActionId(){
        return "licence";
    }

    public String getTDLWaterManagementActionId(){
        return "TDL";
    }
}
