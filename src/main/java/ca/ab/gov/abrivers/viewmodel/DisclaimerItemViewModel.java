/*
 * A plain bean holding the text of one disclaimer paragraph; the description stays null until it
 * is set.
 */
package ca.ab.gov.abrivers.viewmodel;

/**
 * One disclaimer paragraph.
 */
public class DisclaimerItemViewModel {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
