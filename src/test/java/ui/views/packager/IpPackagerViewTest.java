/*
 * Runs the whole packaging path in the program started with argument 41. It writes a small Verilog
 * inverter beside the started project, adds it as the top, keeps every default in Create and
 * Package New IP and then works on the IpPackagerView that opens. Steps are switched through
 * IpPackagerStepsPane.selectStep, and the helper field finds Identification text fields by
 * component name. The edited display name is checked in component.xml on disk, beside the project.
 */
package ui.views.packager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.bdcmd.DesignActions;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.views.memorymap.FileGroupFacetTable;
import ui.views.packager2.FacetTextField2;

/**
 * Create and Package New IP > Package your current project opens the IP packager on the packaged
 * IP: Identification shows the project's name, File Groups its files; a display name edited on
 * Identification is in the IP's component.xml after Review and Package > Package IP.
 */
class IpPackagerViewTest {

    @Test
    void packagerShowsTheProjectAndPackagesAnEditedDisplayName() throws Exception {
        ProgramStart.start("41");
        ProjectManager project = ProgramStart.project();
        // The parent folder of ProgramStart.started holds top.v and, later, component.xml.
        File top = new File(ProgramStart.started.getParentFile(), "top.v");
        Files.write(top.toPath(), "module top(input a, output y);\n  assign y = ~a;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        ProgramStart.onEdt(() -> {
            // The file is added to the default source set and made its top on the EDT, with idle
            // after.
            DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(top), false, false);
            DesignActions.setTopModule(project, project.getDesigns().getDefaultSrcSet(), "top");
            return null;
        });
        ProgramStart.idle();

        ProjectWindowJobs.run(CommandId.IP_PACKAGER_WIZARD);
        Window wizard = ProjectWindowJobs.dialog("Create and Package New IP");
        // Three Next > and then Finish keep each page's defaults.
        ProjectWindowJobs.press(wizard, "Next >");
        ProjectWindowJobs.press(wizard, "Next >");
        ProjectWindowJobs.press(wizard, "Next >");
        ProjectWindowJobs.press(wizard, "Finish");
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window(), IpPackagerView.class, v -> true) != null);
        // The view is found again on the EDT before use; the wait above searched for it from the
        // test thread.
        IpPackagerView packager = ProgramStart.onEdt(() -> ProjectWindowJobs.find(ProgramStart.window(), IpPackagerView.class, v -> true));

        assertEquals("started", ProgramStart.onEdt(() -> field(packager, "NAME").getText()));
        List<String> rows = ProgramStart.onEdt(() -> {
            // On the Files step the table's tree is expanded, so each file row, such as top.v,
            // shows in the grid's first column.
            ProjectWindowJobs.find(packager, IpPackagerStepsPane.class, p -> true).selectStep(PackagerStep.FILES.getName());
            FileGroupFacetTable table = ProjectWindowJobs.find(packager, FileGroupFacetTable.class, t -> true);
            table.expandAll();
            JTable grid = ProjectWindowJobs.find(table, JTable.class, t -> true);
            List<String> names = new ArrayList<>();
            for (int r = 0; r < grid.getRowCount(); r++) {
                names.add(String.valueOf(grid.getValueAt(r, 0)));
            }
            return names;
        });
        assertTrue(rows.contains("top.v"), rows.toString());

        ProgramStart.onEdt(() -> {
            ProjectWindowJobs.find(packager, IpPackagerStepsPane.class, p -> true).selectStep(PackagerStep.IDENTIFICATION.getName());
            FacetTextField2 displayName = field(packager, "DISPLAY_NAME");
            displayName.setText("Inverter IP");
            // the user leaves the field
            for (FocusListener listener : displayName.getFocusListeners()) {
                listener.focusLost(new FocusEvent(displayName, FocusEvent.FOCUS_LOST));
            }
            ProjectWindowJobs.find(packager, IpPackagerStepsPane.class, p -> true).selectStep(PackagerStep.REVIEW.getName());
            return null;
        });
        ProjectWindowJobs.press(ProgramStart.window().getFrame(), "Package IP");
        File xml = new File(ProgramStart.started.getParentFile(), "component.xml");
        // Waits until component.xml exists and its UTF-8 text contains the edited display name.
        ProgramStart.waitFor(() -> xml.isFile() && new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8).contains("Inverter IP"));
        // The Package IP message is awaited after the file and then closed.
        ProjectWindowJobs.dialog("Package IP");
        ProjectWindowJobs.close("Package IP");
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }

    private static FacetTextField2 field(IpPackagerView packager, String facet) {
        // Fields are told apart by component name; the facet NAME, for example, gives
        // PAResourceItoN.IdentificationContentPanel_NAME.
        return ProjectWindowJobs.find(packager, FacetTextField2.class, f -> ("PAResourceItoN.IdentificationContentPanel_" + facet).equals(f.getName()));
    }
}
