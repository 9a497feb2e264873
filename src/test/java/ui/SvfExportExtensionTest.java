/*
 * Drives the Hardware Manager through a full SVF export, with each step waiting for the UI state
 * the previous one produced before acting. It creates an SVF target from the server's menu and
 * confirms it, then adds the gp25-fg256-1 part's device. It adds a program device operation for an
 * empty .bit file in a fresh directory, then exports under a name that has no extension. Finally
 * it checks which of the two file names exists on disk.
 */
package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ui.frmwork.CommandId;
import ui.views.devicechain.SvfExportPanel;

/**
 * Hardware Manager, after Auto Connect: an SVF target with part gp25-fg256-1's device and one
 * Add Program Device Operation; Export SVF with a file name typed without ".svf" writes the file
 * under that name with ".svf" added, the name the dialog asked to write.
 */
class SvfExportExtensionTest {

    @Test
    void exportSvfWithoutExtensionWritesTheSvfFile() throws Exception {
        AppWindow window = AutoConnectHardwareTest.autoConnect();
        AutoConnectHardwareTest.choose(window, 0, "Create SVF Target...");
        Window create = MenuJobs.dialog("Create Hardware Target");
        MenuJobs.press(create, "OK");
        // The confirmation carries the same title as the Create Hardware Target dialog, so confirm
        // tells the two apart by leaving out the create window itself.
        ProgramStart.waitFor(() -> SvfTargetDeviceTest.confirm(create) != null);
        MenuJobs.press(ProgramStart.onEdt(() -> SvfTargetDeviceTest.confirm(create)), "OK");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("localhost:3121/svf_target"));
        ProgramStart.idle();

        MenuJobs.run(CommandId.ADD_XILINX_DEVICE_TO_SVF);
        Window parts = MenuJobs.dialog("Add Acme Part");
        // The part table fills after the dialog shows; waiting for rows keeps the selection loop
        // below from running over an empty table.
        ProgramStart.waitFor(() -> MenuJobs.find(parts, JTable.class, t -> t.getRowCount() > 0) != null);
        ProgramStart.onEdt(() -> {
            JTable table = MenuJobs.find(parts, JTable.class, t -> t.getRowCount() > 0);
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 0 is compared as text, and setRowSelectionInterval replaces the
                // selection, so if several rows matched, the last one would stay selected.
                if ("gp25-fg256-1".equals(String.valueOf(table.getValueAt(r, 0)))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
            return null;
        });
        MenuJobs.press(parts, "OK");
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.rows(window).contains("gp25_0"));
        ProgramStart.idle();

        // The nanoTime suffix gives each run a new directory, so a file left by an earlier run
        // cannot satisfy the file checks below.
        File dir = new File(System.getProperty("java.io.tmpdir"), "svf" + System.nanoTime());
        File bit = new File(dir, "top.bit");
        File typed = new File(dir, "out");
        File svf = new File(dir, "out.svf");
        dir.mkdirs();
        // The .bit file is created empty; the operation dialog only receives its path.
        bit.createNewFile();
        SvfExportPanel panel = ProgramStart.onEdt(() -> ProgramStart.find(window, SvfExportPanel.class).get(0));
        AbstractButton add = ProgramStart.onEdt(() -> MenuJobs.find(panel, AbstractButton.class, b -> "new".equals(b.getActionCommand())));
        // The click is queued on the event thread rather than run here, leaving this thread free
        // to poll for the menu item it brings up.
        SwingUtilities.invokeLater(add::doClick);
        ProgramStart.waitFor(() -> AutoConnectHardwareTest.item("Add Program Device Operation...") != null);
        SwingUtilities.invokeLater(AutoConnectHardwareTest.item("Add Program Device Operation...")::doClick);
        Window op = MenuJobs.dialog("Add Program Device Operation");
        MenuJobs.type(op, f -> f.isEditable(), bit.getPath());
        MenuJobs.press(op, "OK");
        // A single row in the panel's table shows the operation was added.
        ProgramStart.waitFor(() -> MenuJobs.find(panel, JTable.class, t -> t.getRowCount() == 1) != null);

        MenuJobs.press(SwingUtilities.getWindowAncestor(panel), "Export SVF...");
        Window export = MenuJobs.dialog("Export SVF");
        MenuJobs.type(export, f -> f.isEditable(), typed.getPath());
        MenuJobs.press(export, "OK");
        // The wait ends on either file, so the asserts below can report which of the two names was
        // written.
        ProgramStart.waitFor(() -> svf.isFile() || typed.isFile());
        assertTrue(svf.isFile(), svf + " not written");
        assertFalse(typed.isFile(), typed + " written instead");
        ProgramStart.idle();
        MenuJobs.close("Export SVF");
    }
}
