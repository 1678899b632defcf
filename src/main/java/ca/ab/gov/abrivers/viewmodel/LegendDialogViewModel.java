package ca.ab.gov.abrivers.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The View Model for a legend dialog: its title and the legends shown in it.
 */
public class LegendDialogViewModel {
    private String title;
    /**
     * Kept as given, since callers set the list first and fill it afterwards.
     */
    private List<LegendViewModel> legends = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LegendViewModel> getLegends() {
        return legends;
    }

    /**
     * Stores the caller's list itself, so later additions to it show here; passing null makes
     * getLegends return null.
     */
    public void setLegends(List<LegendViewModel> legends) {
        this.legends = legends;
    }
}
