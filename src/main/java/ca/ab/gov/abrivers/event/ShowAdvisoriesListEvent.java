package ca.ab.gov.abrivers.event;

/**
 * Event for going to the Advisories section, with an optional filter text.
 */
public class ShowAdvisoriesListEvent {
    private String mFilterText;

    /**
     * The filter text may be null when no filter is wanted, as the event is meant to carry an
     * optional filter.
     */
    public ShowAdvisoriesListEvent(String filterText) {
        mFilterText = filterText;
    }

    public String getFilterText() {
        return mFilterText;
    }
}
