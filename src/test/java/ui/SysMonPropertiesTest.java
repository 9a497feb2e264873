package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import ui.views.PropertiesView;
import ui.views.ViewType2;

/**
 * A programmed device's System Monitor row, selected (its menu > Sysmon Properties...), shows the
 * System Monitor properties: the Properties and Sensors tabs list its sensors with their values.
 */
class SysMonPropertiesTest {

    @Test
    void sysmonRowShowsItsSensorsInItsProperties() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.onEdt(() -> {
            window.getSplitView().showView(ViewType2.HARDWARE, true);
            return null;
        });
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("SysMon"));
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.idle();
        int row = ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window).indexOf("SysMon"));
        AutoConnectHardwareTest.choose(window, row, "Sysmon Properties...");

        PropertiesView view = ProgramStart.onEdt(() -> window.getDesignView().getPropertiesView());
        for (String tab : new String[] { "Sensors", "Properties" }) {
            ProgramStart.waitFor(() -> view.getTabbedPane().indexOfTab(tab) >= 0);
            ProgramStart.onEdt(() -> {
                view.getTabbedPane().setSelectedIndex(view.getTabbedPane().indexOfTab(tab));
                return null;
            });
            ProgramStart.waitFor(() -> sensorValue(HardwareDevicePropertiesTest.cells(view), "TEMPERATURE")
                    && sensorValue(HardwareDevicePropertiesTest.cells(view), "VCCINT"));
        }
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Whether the cells, read row by row, hold the sensor followed by a number. */
    private static boolean sensorValue(List<String> cells, String sensor) {
        int i = cells.indexOf(sensor);
        return i >= 0 && i + 1 < cells.size() && cells.get(i + 1).matches("\\d+\\.\\d+");
    }
}
