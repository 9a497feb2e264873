package ui.dlg.project.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import ui.ProgramStart;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.utils.swing.tree.FilterableTree;
import ui.views.T.actions.FlowTreeModel.FlowNode;
import ui.views.T.actions.FlowTreeModel.StageNode;
import ui.views.boardchooser.PartTable;
import ui.views.designs.DesignStage;

/**
 * File > Open Example Project lists the engine's example designs; walked to Finish with one of them,
 * a name, a folder and a part, past the design preset page that shows its parameter, it opens the
 * window of the new RTL project.
 */
class ExampleProjectWizardTest {

    @Test
    void finishedWizardOpensTheExampleProject() throws Exception {
        ProgramStart.start();
        ProgramStart.closeProject();
        List<Throwable> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getThrown() != null) {
                    logged.add(record.getThrown());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("ui").addHandler(handler);
        File folder = Files.createTempDirectory("example").toFile();
        SwingUtilities.invokeLater(() -> ProgramStart.window().getCommandTarget().findCommand(CommandId.OPEN_EXAMPLE_PROJECT).execute());
        ProgramStart.waitFor(() -> ProgramStart.showing("Open Example Project") != null);
        Window wizard = ProgramStart.onEdt(() -> ProgramStart.showing("Open Example Project"));

        next(wizard);
        ProgramStart.waitFor(() -> !ProgramStart.find(wizard, JList.class).isEmpty());
        JList<?> list = ProgramStart.onEdt(() -> ProgramStart.find(wizard, JList.class).get(0));
        assertEquals(Arrays.asList("Counter", "UART Loopback"),
                ProgramStart.onEdt(() -> Arrays.asList(list.getModel().getElementAt(0), list.getModel().getElementAt(1))));
        // No template is picked yet: Next waits for one.
        assertFalse(ProgramStart.onEdt(() -> ProgramStart.button(wizard, "Next >").isEnabled()));
        ProgramStart.onEdt(() -> {
            list.setSelectedIndex(1);
            return null;
        });

        next(wizard);
        // The name page: its fields after the banner's text are the name and the location.
        ProgramStart.waitFor(() -> ProgramStart.find(wizard, JTextComponent.class).size() >= 3);
        ProgramStart.onEdt(() -> {
            ProgramStart.find(wizard, JTextComponent.class).get(2).setText(folder.getPath());
            return null;
        });
        ProgramStart.waitFor(() -> ProgramStart.find(wizard, JTextComponent.class).get(1).getText().equals("project_1"));
        ProgramStart.onEdt(() -> {
            ProgramStart.find(wizard, JTextComponent.class).get(1).setText("uart_demo");
            return null;
        });
        next(wizard);
        ProgramStart.waitFor(() -> !ProgramStart.find(wizard, PartTable.class).isEmpty()
                && ProgramStart.find(wizard, PartTable.class).get(0).getRowCount() > 0);
        ProgramStart.onEdt(() -> {
            PartTable parts = ProgramStart.find(wizard, PartTable.class).get(0);
            for (int row = 0; row < parts.getRowCount(); row++) {
                if (parts.getPartAt(row).getName().equals("gp25-fg256-1")) {
                    parts.selectRow(row);
                }
            }
            return null;
        });
        // The part page, then the design preset page, showing the template's parameter, to the summary.
        next(wizard);
        ProgramStart.waitFor(() -> ProgramStart.find(wizard, JTextComponent.class).stream().anyMatch(t -> t.getText().equals("115200")));
        next(wizard);
        ProgramStart.waitFor(() -> ProgramStart.button(wizard, "Finish") != null && ProgramStart.button(wizard, "Finish").isEnabled());
        SwingUtilities.invokeLater(() -> ProgramStart.button(wizard, "Finish").doClick());
        ProgramStart.waitFor(() -> ProgramStart.window().getProjectState() != null);

        File made = new File(new File(folder, "uart_demo"), "uart_demo.xpr");
        assertTrue(made.isFile(), ProgramStart.project().getFileName());
        assertEquals("uart_demo", ProgramStart.project().getName());
        assertEquals("gp25-fg256-1", ProgramStart.project().getPart().getName());
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getFrame().getTitle()).endsWith(" - uart_demo"));
        // The window shows the project as soon as the engine announces it; the wizard's task then
        // sets its design mode. The user sees the project once that task is done (its progress
        // dialog gone): an RTL project, its flow navigator listing the stages of the design mode.
        ProgramStart.waitFor(() -> !ProgressDialog.isLongTaskRunning());
        List<DesignStage> stages = ProgramStart.onEdt(() -> {
            FlowNode root = (FlowNode) ProgramStart.find(ProgramStart.window().getFrame(), FilterableTree.class).stream()
                    .filter(t -> "Flow Navigator Tree".equals(t.getName())).findFirst().get().getModel().getRoot();
            List<DesignStage> found = new ArrayList<>();
            for (int i = 0; i < root.getChildCount(); i++) {
                found.add(((StageNode) root.getChildAt(i)).getStage());
            }
            return found;
        });
        assertTrue(stages.containsAll(Arrays.asList(DesignStage.IP_INTEGRATOR, DesignStage.SIMULATION, DesignStage.RTL_PLANNING)), "stages " + stages);
        Logger.getLogger("ui").removeHandler(handler);
        assertEquals("[]", logged.toString());
    }

    /** Presses Next once the wizard offers it. */
    private static void next(Window wizard) throws Exception {
        ProgramStart.waitFor(() -> ProgramStart.button(wizard, "Next >") != null && ProgramStart.button(wizard, "Next >").isEnabled());
        ProgramStart.onEdt(() -> {
            ProgramStart.button(wizard, "Next >").doClick();
            return null;
        });
        Thread.sleep(300);
    }
}
