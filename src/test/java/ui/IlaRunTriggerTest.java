package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.frmwork.CommandId;
import ui.views.ila.IlaCoreWaveformView;
import ui.views.waveform.namevalue.WaveObjectList;

/**
 * In the hardware manager, Run Trigger on the programmed device's ILA captures and uploads its
 * samples, and the ILA's dashboard shows them in its waveform window: a row for each probe, and in
 * the Value column each probe's value at the first sample, on a row of the height the rows are given,
 * beside its probe's name.
 */
class IlaRunTriggerTest {

    @Test
    void runTriggerShowsTheCapturedWaveform() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        IlaCore ila = DeviceUtils.findIlaCore("hw_ila_1");
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());
        ProgramStart.onEdt(() -> {
            window.getDesignView().getProjectDataJ().setSelection(List.of(ila), window.getDesignView().getHardwareView());
            return null;
        });

        MenuJobs.run(CommandId.RUN_TRIGGER);
        ProgramStart.waitFor(() -> EngineStore.lastCommand().startsWith("upload_hw_ila_data"));
        ProgramStart.waitFor(() -> rows(window.getFrame()).contains("toggle"));
        List<String> rows = ProgramStart.onEdt(() -> rows(window.getFrame()));
        assertEquals(List.of("counter", "toggle"), rows.subList(rows.indexOf("counter"), rows.size()));
        ProgramStart.waitFor(() -> values(window.getFrame()).size() == 2);
        assertEquals(List.of("0", "0"), ProgramStart.onEdt(() -> values(window.getFrame())));
        // each name is on its value's row
        ProgramStart.waitFor(() -> tops(window.getFrame(), true).equals(tops(window.getFrame(), false)));
        assertEquals(2, ProgramStart.onEdt(() -> tops(window.getFrame(), true)).size());
    }

    /** The tops, in the window, of the rows of the name trees (names) or of the Value columns (on the event thread). */
    private static List<Integer> tops(Container in, boolean names) {
        List<Integer> tops = new ArrayList<>();
        for (Component c : in.getComponents()) {
            JTree tree = names && c instanceof IlaCoreWaveformView && ((IlaCoreWaveformView) c).getSignalTree() != null
                    ? ((IlaCoreWaveformView) c).getSignalTree().getTree() : null;
            for (int row = 0; tree != null && row < tree.getRowCount(); row++) {
                tops.add(SwingUtilities.convertPoint(tree, 0, tree.getRowBounds(row).y, SwingUtilities.getRoot(tree)).y);
            }
            for (int row = 0; !names && c instanceof WaveObjectList && row < ((WaveObjectList) c).getModel().getSize(); row++) {
                java.awt.Rectangle cell = ((WaveObjectList) c).getCellBounds(row, row);
                if (cell != null && cell.height > 0) {
                    tops.add(SwingUtilities.convertPoint(c, 0, cell.y, SwingUtilities.getRoot(c)).y);
                }
            }
            if (c instanceof Container) {
                tops.addAll(tops((Container) c, names));
            }
        }
        return tops;
    }

    /** The shown values of the Value columns in the container: rows with a height (on the event thread). */
    static List<String> values(Container in) {
        List<String> values = new ArrayList<>();
        for (Component c : in.getComponents()) {
            for (int row = 0; c instanceof WaveObjectList && row < ((WaveObjectList) c).getModel().getSize(); row++) {
                java.awt.Rectangle cell = ((WaveObjectList) c).getCellBounds(row, row);
                if (cell != null && cell.height > 0) {
                    values.add(String.valueOf(((WaveObjectList) c).getModel().getElementAt(row)));
                }
            }
            if (c instanceof Container) {
                values.addAll(values((Container) c));
            }
        }
        return values;
    }

    /** The rows of the name trees of the ILA waveform windows in the container (on the event thread). */
    static List<String> rows(Container in) {
        List<String> rows = new ArrayList<>();
        for (Component c : in.getComponents()) {
            JTree tree = c instanceof IlaCoreWaveformView && ((IlaCoreWaveformView) c).getSignalTree() != null
                    ? ((IlaCoreWaveformView) c).getSignalTree().getTree() : null;
            for (int row = 0; tree != null && row < tree.getRowCount(); row++) {
                rows.add(tree.getPathForRow(row).getLastPathComponent().toString());
            }
            if (c instanceof Container) {
                rows.addAll(rows((Container) c));
            }
        }
        return rows;
    }
}
