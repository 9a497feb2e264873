/*
 * Dashboard titled from a DashboardModel with the icon from that model and a fixed default title
 * as its second argument; initDashboard adds a 5-pixel empty border on every side and makes
 * columns resizable.
 */
package ui.chart.dashboard;

import com.jidesoft.dashboard.Dashboard;

import ui.chart.data.model.DashboardModel;
import ui.utils.swing.ComponentUtils;

/**
 * A Dashboard for displaying various types of Chart Widgets.
 */
public class DashboardView extends Dashboard {

    private static String defaultTitle = "Dashboard";
    private DashboardModel model;


    public DashboardView(DashboardModel model) {
        super(model.getTitle(), defaultTitle, model.getIcon());
        this.model = model;
    }

    @Override
    protected void initDashboard() {
        super.initDashboard();
        setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
        setColumnResizable(true);
    }

}
