package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.data.labtools.DeviceUtils;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.views.calibration.HardwareDashboardView;
import ui.views.workspace.HardwareViewManager;

/**
 * Hardware Manager, after Auto Connect and Program Device: the server's menu > Add XVC Target
 * closes the open target and its dashboards, which the program closes without asking "OK to delete
 * dashboard?" (only the user's close of a dashboard's tab asks it), and the virtual cable's target
 * shows, opened with its device. A question that did show would be answered as one who reads it:
 * once the task's progress box shows, or once it has been up twice as long as the box waits.
 */
class AddXvcTargetAfterProgramTest {

    @Test
    void addXvcTargetAfterProgrammingClosesTheDashboardsAndShowsTheTarget() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        File bit = File.createTempFile("top", ".bit");
        Files.write(bit.toPath(), new byte[] { 1, 2, 3 });
        MenuJobs.run(CommandId.PROGRAM_FPGA);
        Window program = MenuJobs.dialog(CommandId.PROGRAM_FPGA.getDisplayName(true));
        MenuJobs.type(program, JTextComponent::isEditable, bit.getPath());
        MenuJobs.press(program, "Program");
        ProgramStart.waitFor(() -> DeviceUtils.getDevices().get(0).isProgrammed());
        ProgramStart.idle();
        HardwareViewManager views = (HardwareViewManager) window.getDesignView().getDesignPanel();
        List<HardwareDashboardView> dashboards = ProgramStart.onEdt(() -> new ArrayList<>(views.dashboards()));
        assertFalse(dashboards.isEmpty());

        AutoConnectHardwareTest.choose(window, 0, "Add XVC Target");
        Window dialog = MenuJobs.dialog("Add Virtual Cable");
        ProgramStart.onEdt(() -> {
            ((JTextComponent) MenuJobs.find(dialog, JComboBox.class, c -> true).getEditor().getEditorComponent()).setText("localhost");
            return null;
        });
        MenuJobs.press(dialog, "OK");
        long[] seen = { 0 };
        List<Window> answered = new ArrayList<>();
        ProgramStart.waitFor(() -> {
            Window question = ProgramStart.showing("Delete Dashboard");
            seen[0] = question == null || answered.contains(question) ? 0 : seen[0] == 0 ? System.currentTimeMillis() : seen[0];
            boolean progress = Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof ProgressDialog && w.isShowing());
            if (seen[0] != 0 && ProgramStart.showing("Design Suite") == null && (progress || System.currentTimeMillis() - seen[0] > 2 * ProgressDialog.DEFAULT_DELAY)) {
                answered.add(question);
                SwingUtilities.invokeLater(MenuJobs.find(question, AbstractButton.class, b -> "OK".equals(b.getText()))::doClick);
            }
            return AutoConnectHardwareTest.rows(window).contains("localhost:3121/xvc/localhost:2542");
        });
        ProgramStart.idle();
        assertEquals(List.of("localhost:3121", "localhost:3121/cable/0001", "localhost:3121/xvc/localhost:2542"),
                ProgramStart.onEdt(() -> AutoConnectHardwareTest.rows(window).subList(0, 3)));
        assertEquals(List.of("Connected", "Closed", "Open", "Not programmed"), ProgramStart.onEdt(() -> AutoConnectHardwareTest.column(window, 1)));
        assertTrue(answered.isEmpty());
        assertTrue(ProgramStart.onEdt(() -> dashboards.stream().allMatch(HardwareDashboardView::isDisposed)));
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
