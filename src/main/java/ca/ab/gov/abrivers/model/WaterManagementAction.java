/*
 * Holds the water management actions an advisory can list, each with a localized name and
 * description and separate icons for its off and on states. init reads the text through the given
 * context and creates the three shared instances ANGLING, TDL and LICENCE, adding each to a static
 * list. The constants stay null until init runs. Because the setters change these shared
 * instances, a change made through one reference is seen by every holder of that constant.
 */
package ca.ab.gov.abrivers.model;

import android.content.Context;

import ca.ab.gov.abrivers.R;

import java.util.ArrayList;
import java.util.List;

public class WaterManagementAction {
    private String name;
    private String description;
    private int offIconResourceId;
    private int onIconResourceId;
    /**
     * Rebuilt from scratch on each init call, in the order angling, TDL, licence.
     */
    private static List<WaterManagementAction> waterManagementActions;
    public static WaterManagementAction ANGLING, TDL, LICENCE;

    public WaterManagementAction(String name, String description, int offIconResourceId, int onIconResourceId) {
        this.name = name;
        this.description = description;
        this.offIconResourceId = offIconResourceId;
        this.onIconResourceId = onIconResourceId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOffIconResourceId() {
        return offIconResourceId;
    }

    public void setOffIconResourceId(int offIconResourceId) {
        this.offIconResourceId = offIconResourceId;
    }

    public int getOnIconResourceId() {
        return onIconResourceId;
    }

    public void setOnIconResourceId(int onIconResourceId) {
        this.onIconResourceId = onIconResourceId;
    }

    public static void init(Context context) {
        waterManagementActions = new ArrayList<>();
        // Each call to init creates new instances, so references taken before a later call keep
        // the older objects and their text.
        WaterManagementAction.ANGLING = new WaterManagementAction(context.getString(R.string.water_management_action_angling_name), context.getString(R.string.water_management_action_angling_description),
                R.drawable.angling_icon_off, R.drawable.angling_icon_on);
        waterManagementActions.add(WaterManagementAction.ANGLING);
        WaterManagementAction.TDL = new WaterManagementAction(context.getString(R.string.water_management_action_tdl_name), context.getString(R.string.water_management_action_tdl_description),
                R.drawable.tdl_icon_off, R.drawable.tdl_icon_on);
        waterManagementActions.add(WaterManagementAction.TDL);
        WaterManagementAction.LICENCE = new WaterManagementAction(context.getString(R.string.water_management_action_licence_name), context.getString(R.string.water_management_action_licence_description),
                R.drawable.licence_icon_off, R.drawable.licence_icon_on);
        waterManagementActions.add(WaterManagementAction.LICENCE);
    }
}
