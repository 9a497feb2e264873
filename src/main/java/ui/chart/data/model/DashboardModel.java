package ui.chart.data.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import ui.chart.model.dashboard.DashboardEvent;

/**
 * A dashboard: its title, icon and chart gadgets in the order they were added.
 */
public class DashboardModel {

    private final String title;
    private final Icon icon;
    private final List<DashboardEvent> gadgets = new ArrayList<>();

    public DashboardModel(String title, Icon icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Icon getIcon() {
        return icon;
    }

    public List<DashboardEvent> getGadgets() {
        return gadgets;
    }
}
