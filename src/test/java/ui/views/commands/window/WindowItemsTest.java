package ui.views.commands.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import com.jidesoft.docking.DockableFrame;

import ui.AppWindow;
import ui.ProjectWindow;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.views.DockableView;
import ui.views.ViewItem;
import ui.views.ViewType;
import ui.views.ViewType2;

/**
 * Window menu of the project window: each item offered without a design shows its view's docked
 * frame again after the frame was closed, the window's own views as well as those its main view
 * shares (sources, messages, log, Tcl console).
 */
class WindowItemsTest {

    static Stream<Arguments> items() {
        return Stream.of(Arguments.of(CommandId.SELECTION_WINDOW, ViewType2.SELECTION),
                Arguments.of(CommandId.HIGHLIGHT_WINDOW, ViewType2.HIGHLIGHT),
                Arguments.of(CommandId.MARK_WINDOW, ViewType2.MARK),
                Arguments.of(CommandId.PROPERTIES_WINDOW, ViewType.PROPERTIES),
                Arguments.of(CommandId.GENERIC_REPORTS_RESULTS_WINDOW, ViewType2.GENERIC_REPORTS_RESULTS),
                Arguments.of(CommandId.FILESET_WINDOW, ViewType2.FILESET),
                Arguments.of(CommandId.MESSAGE_WINDOW, ViewType2.MESSAGES),
                Arguments.of(CommandId.LOG_WINDOW, ViewType2.LOG),
                Arguments.of(CommandId.TCL_CONSOLE_WINDOW, ViewType2.CONSOLE));
    }

    @ParameterizedTest
    @MethodSource("items")
    void itemShowsItsView(CommandId item, ViewItem view) throws Exception {
        AppWindow window = ProjectWindow.open();
        ProjectWindow.onEdt(() -> {
            window.getSplitView().getPlanAheadTab().hideFrame(view);
            return null;
        });
        CommandHandler handler = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(item));
        assertTrue(ProjectWindow.onEdt(() -> handler.isExecutable()), item + " is offered");

        SwingUtilities.invokeAndWait(() -> handler.execute());

        DockableFrame frame = ProjectWindow.onEdt(() -> window.getDockingManager().getFrame(view.getName()));
        assertFalse(ProjectWindow.onEdt(() -> frame.isHidden()), view + " is shown");
        DockableView shown = ProjectWindow.onEdt(() -> (DockableView) frame.getContentPane().getComponent(0));
        assertTrue(shown.getDescriptor() == view || shown.getDescriptor().getName().equals(view.getName()), shown + " is the " + view + " view");
        assertInstanceOf(DockableView.class, shown);
    }

    /** Find in Files makes its results view; the Window item then shows it docked. */
    @Test
    void findInFilesItemShowsTheResultsOfASearch() throws Exception {
        AppWindow window = ProjectWindow.open();
        DockableView results = ProjectWindow.onEdt(() -> window.getSplitView().getFindResultsView());
        itemShowsItsView(CommandId.FIND_IN_FILES_WINDOW, ViewType2.FIND_IN_FILES);
        DockableFrame frame = ProjectWindow.onEdt(() -> window.getDockingManager().getFrame(ViewType2.FIND_IN_FILES.getName()));
        assertTrue(ProjectWindow.onEdt(() -> frame.getContentPane().getComponent(0) == results));
    }

    /** Design Runs lists the project's runs, the implementation run under the synthesis run. */
    @Test
    void designRunsItemListsTheRuns() throws Exception {
        itemShowsItsView(CommandId.DESIGN_RUNS_WINDOW, ViewType2.DESIGN_RUNS);
        AppWindow window = ProjectWindow.open();
        com.jidesoft.grid.TreeTable table = ProjectWindow.onEdt(() -> ui.ProgramStart.find(
                window.getDockingManager().getFrame(ViewType2.DESIGN_RUNS.getName()).getContentPane(), com.jidesoft.grid.TreeTable.class).get(0));
        // As the view shows them: the synthesis run, the implementation run beneath it.
        assertEquals("synth_1 impl_1 true", ProjectWindow.onEdt(() -> table.getValueAt(0, 0) + " " + table.getValueAt(1, 0)
                + " " + (table.getRowAt(1).getParent() == table.getRowAt(0))));
        assertFalse(ui.ProgramStart.errors().contains("Exception"), ui.ProgramStart.errors());
    }

    /**
     * In a project with a design source (added as File > Add Sources adds it), a click on the
     * synthesis run's row in Design Runs shows its properties (name, part, constraints set chooser and the
     * panel's tabs), and the Selection window lists the run.
     */
    @Test
    void designRunsRowShowsItsProperties() throws Exception {
        itemShowsItsView(CommandId.DESIGN_RUNS_WINDOW, ViewType2.DESIGN_RUNS);
        AppWindow window = ProjectWindow.open();
        java.io.File top = java.io.File.createTempFile("top", ".v");
        ui.project.ProjectManager project = ProjectWindow.onEdt(() -> window.getProjectState());
        ui.bdcmd.DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), java.util.List.of(top), false, false);
        com.jidesoft.grid.TreeTable table = ProjectWindow.onEdt(() -> ui.ProgramStart.find(
                window.getDockingManager().getFrame(ViewType2.DESIGN_RUNS.getName()).getContentPane(), com.jidesoft.grid.TreeTable.class).get(0));
        SwingUtilities.invokeAndWait(() -> table.changeSelection(0, 0, false, false));

        itemShowsItsView(CommandId.PROPERTIES_WINDOW, ViewType.PROPERTIES);
        java.awt.Container properties = ProjectWindow.onEdt(() -> window.getDockingManager().getFrame(ViewType.PROPERTIES.getName()).getContentPane());
        ProjectWindow.waitFor(() -> texts(properties).contains("synth_1"));
        java.util.List<String> texts = ProjectWindow.onEdt(() -> texts(properties));
        assertTrue(texts.contains("gp10-cs144-1 (active)"), texts.toString());
        // The run, not in progress, can take another constraints set: its chooser shows constrs_1.
        assertTrue(ProjectWindow.onEdt(() -> ui.ProgramStart.find(properties, javax.swing.JComboBox.class).stream()
                .anyMatch(c -> String.valueOf(c.getSelectedItem()).equals("constrs_1"))));
        javax.swing.JTabbedPane tabs = ProjectWindow.onEdt(() -> ui.ProgramStart.find(properties, javax.swing.JTabbedPane.class).get(0));
        assertEquals("General Options", ProjectWindow.onEdt(() -> tabs.getTitleAt(0) + " " + tabs.getTitleAt(tabs.indexOfTab("Options"))));

        itemShowsItsView(CommandId.SELECTION_WINDOW, ViewType2.SELECTION);
        javax.swing.JTable selection = ProjectWindow.onEdt(() -> ui.ProgramStart.find(
                window.getDockingManager().getFrame(ViewType2.SELECTION.getName()).getContentPane(), javax.swing.JTable.class).get(0));
        assertEquals("synth_1", ProjectWindow.onEdt(() -> String.valueOf(selection.getValueAt(0, 1))));
        assertFalse(ui.ProgramStart.errors().contains("Exception"), ui.ProgramStart.errors());
    }

    /** The texts of the showing text fields under the container. */
    private static java.util.List<String> texts(java.awt.Container in) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (javax.swing.text.JTextComponent field : ui.ProgramStart.find(in, javax.swing.text.JTextComponent.class)) {
            texts.add(field.getText());
        }
        return texts;
    }

    /** The debug view lists the nets of a netlist, which a window without a design has not. */
    @Test
    void debugViewWaitsForANetlist() throws Exception {
        AppWindow window = ProjectWindow.open();
        CommandHandler handler = ProjectWindow.onEdt(() -> window.getCommandTarget().findCommand(CommandId.DEBUG_WINDOW));
        assertFalse(ProjectWindow.onEdt(() -> handler.isExecutable()));
    }
}
