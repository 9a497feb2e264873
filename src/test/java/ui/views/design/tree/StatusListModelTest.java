/*
 * Builds a one-module project, opens the IP packager through its wizard, then feeds a new
 * StatusListModel a Component2 whose report marks every step visited and whose message handles
 * report one warning and nothing else. After the layout step is marked failed and all statuses are
 * worked out again, the layout row must still read HAS_ERRORS, so a warning count found later does
 * not soften the earlier failure.
 */
package ui.views.design.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;
import ui.ProgramStart;
import ui.ProjectWindowJobs;
import ui.bdcmd.DesignActions;
import ui.data.coregen.Component2;
import ui.data.coregen.Connection;
import ui.frmwork.CommandId;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.project.ProjectManager;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;

/** The packager's steps list shows a failed customization GUI layout as an error. */
class StatusListModelTest {

    @Test
    void failedLayoutWithWarningsStaysAnError() throws Exception {
        // Create and Package New IP > Package your current project opens the packager.
        ProgramStart.start("41");
        ProjectManager project = ProgramStart.project();
        // The source file is written next to the started project file.
        File top = new File(ProgramStart.started.getParentFile(), "top.v");
        // A small valid Verilog module, so the source set has a top module to package.
        Files.write(top.toPath(), "module top(input a, output y);\n  assign y = ~a;\nendmodule\n".getBytes(StandardCharsets.UTF_8));
        ProgramStart.onEdt(() -> {
            // Both steps run on the event thread; ProgramStart.idle then waits before the wizard
            // is opened.
            DesignActions.addFiles(project, project.getDesigns().getDefaultSrcSet(), List.of(top), false, false);
            DesignActions.setTopModule(project, project.getDesigns().getDefaultSrcSet(), "top");
            return null;
        });
        ProgramStart.idle();
        ProjectWindowJobs.run(CommandId.IP_PACKAGER_WIZARD);
        Window wizard = ProjectWindowJobs.dialog("Create and Package New IP");
        // Three Next presses and Finish take each wizard page as it stands.
        for (String button : new String[] {"Next >", "Next >", "Next >", "Finish"}) {
            ProjectWindowJobs.press(wizard, button);
        }
        ProgramStart.waitFor(() -> ProjectWindowJobs.find(ProgramStart.window(), IpPackagerView.class, v -> true) != null);
        IpPackagerView packager = ProgramStart.onEdt(() -> ProjectWindowJobs.find(ProgramStart.window(), IpPackagerView.class, v -> true));

        // The packaged IP, as the engine reports it: every step visited, each with one warning.
        long handle = EngineStore.create("Component2");
        // The engine object carries the packager's own IP name, so it describes the packaged IP.
        EngineStore.set(handle, "IpName", packager.getIpName(false));
        Component2 ip = new Component2(handle, false) {
            @Override
            public void fillReport(Connection connection) {
                // Whatever connection is passed in, its engine object gets Step set to true,
                // marking each step visited.
                EngineStore.set(Connection.getCPtr(connection), "Step", true);
            }

            @Override
            public MessageSourceHandle getMessageHandle(int index) {
                return new MessageSourceHandle(0L, false) {
                    @Override
                    public long getMessageCount(MessageLevel level) {
                        // One warning, zero of every other level including errors, so any error
                        // shown for layout comes only from updateLayoutStatus.
                        return level == MessageLevel.WARNING ? 1 : 0;
                    }
                };
            }
        };
        StatusListModel.ValidationStatus shown = ProgramStart.onEdt(() -> {
            StatusListModel model = new StatusListModel(packager);
            // The layout step reports its failure, then the messages are checked again.
            model.updateLayoutStatus(ip, true);
            model.updateStatuses(ip);
            return model.findItem(PackagerStep.LAYOUT.getName()).getValidation();
        });
        assertEquals(StatusListModel.ValidationStatus.HAS_ERRORS, shown);
    }
}
