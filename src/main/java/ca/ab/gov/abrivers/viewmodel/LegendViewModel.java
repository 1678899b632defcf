package ca.ab.gov.abrivers.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The View Model for one legend section: its title and its items.
 */
public class LegendViewModel {
    private String title;
    /**
     * Kept as given, since callers may set the list first and fill it afterwards.
     */
    private List<LegendItemViewModel> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LegendItemViewModel> getLegendItems() {
        return items;
    }

    /**
     * Stores the caller's list itself. The getter is named getLegendItems, but both read and write
     * the same field.
     */
    public void setItems(List<LegendItemViewModel> items) {
        this.items = items;
    }
}
