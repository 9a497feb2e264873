/*
 * Creates an engine store object with one rank, wraps it in a DataSample, and builds a
 * MigSlotModel whose getModelLayout returns the program window. It then rebuilds the panel held in
 * the model field and counts the JTabbedPane instances among the panel's direct children, all on
 * the event thread.
 */
package ui.views.bits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.AppWindow;
import ui.ProgramStart;
import ui.data.labtools.mig.DataSample;
import ui.views.mig.MigSlotModel;

/**
 * A MIG dashboard's calibration panel, rebuilt: it shows one tab pane, not the old one behind the
 * new.
 */
class CalibrationMarginsRebuildTest {

    @Test
    void rebuildLeavesOneTabPane() throws Exception {
        ProgramStart.start();
        AppWindow window = ProgramStart.window();
        long panes = ProgramStart.onEdt(() -> {
            long mig = EngineStore.create("HWMIG");
            EngineStore.set(mig, "RankCount", 1);
            // The anonymous subclass overrides getModelLayout so that the model reaches the
            // running program's window.
            CalibrationMarginsPanel panel = new MigSlotModel(null, new DataSample(mig), null) {
                @Override
                public AppWindow getModelLayout() {
                    return window;
                }
            }.model;
            panel.rebuild();
            // Only direct children are counted, so a tab pane nested deeper in the panel is not
            // seen.
            return java.util.Arrays.stream(panel.getComponents()).filter(c -> c instanceof JTabbedPane).count();
        });
        assertEquals(1L, panes);
    }
}
