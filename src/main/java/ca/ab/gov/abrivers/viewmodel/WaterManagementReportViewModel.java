package ca.ab.gov.abrivers.viewmodel;

import java.io.Serializable;

/**
 * The View Model for a Water Management Report, representing all
 * the information for a single report, such as its name and associated URL.
 */
public class WaterManagementReportViewModel implements Serializable {

    /**
     * Constructor.
     * @param name Name of report
     * @param url Actual url of report
     */
    public WaterManagementReportViewModel(String name, String url) {
        this.reportURL = url;
        this.reportName = name;
    }

    /**
     * @return The URL for the report.
     */
    public String getUrl() {
        return reportURL;
    }

    /**
     *
     * @return The name of the report.
     */
    public String getName() {
        return  reportName;
    }

    /**
     * @return Formatted string representing the report.
     */
    @Override
    public String toString() {
        // Returns only the name so adapters that call toString show the report name.
        return reportName;
    }

    /**
     * Fixed so that serialized instances stay readable while the class shape is unchanged.
     */
    private static final long serialVersionUID = -6024110995078451700L;
    private final String reportURL;
    private final String reportName;
}
