package ca.ab.gov.abrivers.viewmodel;

/**
 * The View Model for a single legend entry, holding its description (may contain HTML).
 */
public class LegendItemViewModel {
    /**
     * Null until set; the text is kept exactly as given, markup included.
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
