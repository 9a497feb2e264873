package ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import ui.views.ViewType2;
import ui.views.T.actions.FlowTreeModel.StageNode;
import ui.views.designs.DesignStage;
import ui.views.fileset.FileSetView;

/**
 * A project file named on the command line is open in the window once the program has started:
 * the window of an RTL project, made as File > New Project makes it, shows its flow navigator
 * with its stages and its Sources view, and no exception reached the log.
 */
class StartOpenProjectTest {

    @Test
    void projectNamedOnTheCommandLineOpensAtStart() throws Exception {
        ProgramStart.start("started.xpr", "41");
        assertTrue(ProgramStart.titleAtStart.contains(ProgramStart.started.getCanonicalPath()), ProgramStart.titleAtStart);
        assertTrue(ProgramStart.titleAtStart.endsWith(" - started"), ProgramStart.titleAtStart);

        ProgramStart.waitFor(() -> ProgramStart.window().getSplitView().getNavigator() != null);
        List<DesignStage> stages = ProgramStart.onEdt(() -> {
            JTree tree = ProgramStart.find(ProgramStart.window().getSplitView().getNavigator(), JTree.class).get(0);
            List<DesignStage> found = new ArrayList<>();
            for (int i = 0; i < tree.getModel().getChildCount(tree.getModel().getRoot()); i++) {
                found.add(((StageNode) tree.getModel().getChild(tree.getModel().getRoot(), i)).getStage());
            }
            return found;
        });
        assertTrue(stages.containsAll(List.of(DesignStage.IP_INTEGRATOR, DesignStage.SIMULATION, DesignStage.RTL_PLANNING)), "stages " + stages);
        assertTrue(ProgramStart.onEdt(() -> ProgramStart.window().getSplitView().getPlanAheadTab().getFrameByKey(ViewType2.FILESET.getName())
                .getContentPane().getComponent(0)) instanceof FileSetView);
        assertFalse(ProgramStart.errors().contains("Exception"), ProgramStart.errors());
    }
}
