package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.frmwork.CommandId;
import ui.views.waveform.namevalue.WaveObjectList;

/**
 * In the ILA's waveform window, after Run Trigger, the counter probe's value right-clicked >
 * Radix > Binary shows the counter's value in binary, all its 8 bits.
 */
class IlaWaveformRadixTest {

    @Test
    void radixChosenOnAProbeChangesItsShownValue() throws Exception {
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
        ProgramStart.waitFor(() -> IlaRunTriggerTest.values(window.getFrame()).size() == 2);
        assertEquals(List.of("0", "0"), ProgramStart.onEdt(() -> IlaRunTriggerTest.values(window.getFrame())));

        // the menu a right-click on the counter's value shows (WaveObjectList.mouseClicked; the
        // harness's waveform window is not on screen, so the menu is taken as it builds it) > Radix > Binary
        WaveObjectList list = ProgramStart.onEdt(() -> valueList(window.getFrame()));
        ProgramStart.onEdt(() -> {
            ui.views.waveform.WaveformView view = (ui.views.waveform.WaveformView) javax.swing.SwingUtilities
                    .getAncestorOfClass(ui.views.waveform.WaveformView.class, list);
            binaryItem(view.executive.getValueMenu(list.getNodeAt(0).getNode().getWaveObjectID())).doClick();
            return null;
        });
        ProgramStart.waitFor(() -> IlaRunTriggerTest.values(window.getFrame()).equals(List.of("00000000", "0")));
    }

    /** The Binary item of the menu's Radix submenu, or null. */
    private static JMenuItem binaryItem(JPopupMenu menu) {
        for (Component c : menu.getComponents()) {
            for (Component item : c instanceof JMenu && "Radix".equals(((JMenu) c).getText()) ? ((JMenu) c).getMenuComponents() : new Component[0]) {
                if (item instanceof JMenuItem && "Binary".equals(((JMenuItem) item).getText())) {
                    return (JMenuItem) item;
                }
            }
        }
        return null;
    }

    /** The Value column of the ILA's waveform window (on the event thread). */
    private static WaveObjectList valueList(Container in) {
        for (Component c : in.getComponents()) {
            WaveObjectList found = c instanceof WaveObjectList && ((WaveObjectList) c).getModel().getSize() == 2 ? (WaveObjectList) c
                    : c instanceof Container ? valueList((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
