/*
 * Two tests share openNewDashboard, which programs the device, waits for the ILA core and a quiet
 * GUI, accepts the name proposed by New Dashboard and returns it. One test then opens Tools >
 * Settings and checks that the Simulation page builds. The other renames the dashboard by
 * double-clicking its tab and checks that the old name is proposed again. Failures inside the
 * application are read from the text of ProgramStart.errors(), matched by substring.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.jidesoft.swing.JideTabbedPane;

import ui.data.labtools.DeviceUtils;
import ui.dlg.project.general.constraint.SimulationSettingsPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.views.calibration.HardwareDashboardView;
import ui.views.workspace.HardwareViewManager;

/**
 * In the hardware manager of a programmed device, with an RTL project open, New Hardware Dashboard
 * shows its dialog with a proposed name and the device's cores, and OK opens a dashboard of that
 * name. Tools > Settings..., first built there, opens with its Simulation page. A dashboard renamed
 * on its tab, and the rename confirmed, goes by its new name: its old name is proposed again.
 */
class NewHardwareDashboardTest {

    @Test
    void newDashboardOpensOne() throws Exception {
        ProgramStart.start("41");
        openNewDashboard();

        MenuJobs.run(StandardCommand.SETTINGS);
        // The wait ends either when the error text appears or when the dialog shows, so a failed
        // build does not run into the timeout, and the assert below tells which case happened.
        ProgramStart.waitFor(() -> ProgramStart.errors().contains("CellPickerField")
                || Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof SettingsDialog && w.isShowing()));
        assertFalse(ProgramStart.errors().contains("CellPickerField"));
        SettingsDialog settings = ProjectWindowJobs.dialog(SettingsDialog.class);
        ProgramStart.onEdt(() -> {
            settings.selectPage(SettingsDialog.simulationSettingsPage);
            return null;
        });
        // The Simulation panel may be built only after the page is selected, so its presence is
        // polled for.
        ProgramStart.waitFor(() -> MenuJobs.find(settings, SimulationSettingsPanel.class, p -> true) != null);
        ProjectWindowJobs.press(settings, "Cancel");
    }

    @Test
    void dashboardRenamedOnItsTab() throws Exception {
        ProgramStart.start("41");
        String name = openNewDashboard();
        AppWindow window = MenuJobs.projectWindow();
        // With the hardware manager open, the project window's design panel is cast to the manager
        // of hardware views that finds dashboards by name.
        HardwareViewManager views = ProgramStart.onEdt(() -> (HardwareViewManager) window.getDesignView().getDesignPanel());
        HardwareDashboardView dashboard = ProgramStart.onEdt(() -> views.findDashboard(name));
        ProgramStart.idle();

        // a double click on the dashboard's tab edits its title; the new one is typed and entered
        JideTabbedPane tabs = ProgramStart.onEdt(() -> (JideTabbedPane) SwingUtilities.getAncestorOfClass(JideTabbedPane.class, dashboard));
        ProgramStart.onEdt(() -> {
            // The tab's bounds are read on the event thread, and the events are aimed at the tab's
            // centre.
            Rectangle tab = tabs.getBoundsAt(tabs.indexOfComponent(dashboard));
            // Click counts 1 then 2 make the second press, release and click a double click.
            for (int clicks = 1; clicks <= 2; clicks++) {
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                    // Only the press carries BUTTON1_DOWN_MASK, because the button is held down
                    // only during the press.
                    tabs.dispatchEvent(new MouseEvent(tabs, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
                            tab.x + tab.width / 2, tab.y + tab.height / 2, clicks, false, MouseEvent.BUTTON1));
                }
            }
            return null;
        });
        // Editing has begun only once the tabbed pane reports it and holds a text field to type
        // into, so both are awaited.
        ProgramStart.waitFor(() -> tabs.isTabEditing() && MenuJobs.find(tabs, JTextField.class, f -> true) != null);
        JTextField editor = ProgramStart.onEdt(() -> MenuJobs.find(tabs, JTextField.class, f -> true));
        ProgramStart.onEdt(() -> {
            editor.setText("renamed");
            return null;
        });
        // Enter is posted with invokeLater instead of onEdt, so the test thread stays free to
        // answer the Rename Dashboard box that follows.
        SwingUtilities.invokeLater(editor::postActionEvent);
        MenuJobs.press(MenuJobs.dialog("Rename Dashboard"), "Yes");
        // Both the end of tab editing and the closing of the box are awaited before the title is
        // read.
        ProgramStart.waitFor(() -> !tabs.isTabEditing() && ProgramStart.showing("Rename Dashboard") == null);
        ProgramStart.idle();

        // The title is read at the dashboard component's current index, so the check still holds
        // if the tab has moved.
        assertEquals("renamed", ProgramStart.onEdt(() -> tabs.getTitleAt(tabs.indexOfComponent(dashboard))));
        assertNotNull(ProgramStart.onEdt(() -> views.findDashboard("renamed")));
        // the old name is free: New Dashboard proposes it again
        MenuJobs.run(CommandId.NEW_HARDWARE_DASHBOARD);
        Window dialog = MenuJobs.dialog("New Dashboard");
        ProgramStart.waitFor(() -> MenuJobs.find(dialog, JTextField.class, f -> true) != null);
        // The field must hold exactly the first dashboard's name, which is proposed again only
        // once the rename has released it.
        assertEquals(name, ProgramStart.onEdt(() -> MenuJobs.find(dialog, JTextField.class, f -> true).getText()));
        // its Cancel button reads " Cancel "
        AbstractButton cancel = ProgramStart.onEdt(() -> MenuJobs.find(dialog, AbstractButton.class, b -> " Cancel ".equals(b.getText())));
        // Its text is matched exactly, spaces included, and the click is posted so the test thread
        // is not held while the dialog closes.
        SwingUtilities.invokeLater(cancel::doClick);
        ProgramStart.waitFor(() -> !dialog.isShowing());
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    /** Programs the device, and opens a dashboard through the New Dashboard dialog; gives its name. */
    static String openNewDashboard() throws Exception {
        AppWindow window = MenuJobs.projectWindow();
        VioLoopbackTest.programDevice(window);
        // The New Dashboard dialog lists the device's cores, so the ILA core must be known before
        // it opens.
        ProgramStart.waitFor(() -> DeviceUtils.findIlaCore("hw_ila_1") != null);
        ProgramStart.waitFor(() -> !ui.utils.AppEnvironment.isGuiBusy());

        MenuJobs.run(CommandId.NEW_HARDWARE_DASHBOARD);
        Window dialog = MenuJobs.dialog("New Dashboard");
        AtomicReference<String> name = new AtomicReference<>();
        // The proposed name may be filled in after the dialog shows, so the field is polled until
        // its text is non-empty. A missing field counts as "". The AtomicReference carries the
        // text out of the lambda, which cannot assign a local.
        ProgramStart.waitFor(() -> {
            JTextField field = MenuJobs.find(dialog, JTextField.class, f -> true);
            name.set(field != null ? field.getText() : "");
            return !name.get().isEmpty();
        });
        MenuJobs.press(dialog, "OK");
        HardwareViewManager views = ProgramStart.onEdt(() -> (HardwareViewManager) window.getDesignView().getDesignPanel());
        // The dashboard must be both registered under that name and on screen.
        ProgramStart.waitFor(() -> views.findDashboard(name.get()) != null && views.findDashboard(name.get()).isShowing());
        assertFalse(ProgramStart.errors().contains("HardwareDashboardOptionsPanel"));
        return name.get();
    }
}
