/*
 * Opens the project design window, waits for its flow navigator tree, and checks that the root's
 * children include four given stages and that every shown row renders a label with visible text.
 * Components are looked up and read on the event thread, and the navigator is polled for because
 * it is built after the window.
 */
package ui.views.designs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

import org.junit.jupiter.api.Test;

import ui.ProjectWindowJobs;
import ui.utils.swing.tree.FilterableTree;
import ui.views.T.actions.FlowTreeModel.FlowNode;
import ui.views.T.actions.FlowTreeModel.StageNode;

/**
 * The flow navigator of the project window lists the stages of the project, whose commands the
 * main view registers, and each row shows its label.
 */
class FlowNavigatorTest {

    @Test
    void navigatorListsTheStagesWithTheirLabels() throws Exception {
        ProjectWindowJobs.designWindow();
        ProjectWindowJobs.waitFor(() -> navigator() != null);
        FilterableTree tree = ProjectWindowJobs.onEdt(FlowNavigatorTest::navigator);

        List<DesignStage> stages = ProjectWindowJobs.onEdt(() -> {
            // Each direct child of the root is cast to StageNode, so a child of any other kind
            // fails the test here.
            FlowNode root = (FlowNode) tree.getModel().getRoot();
            List<DesignStage> found = new ArrayList<DesignStage>();
            for (int i = 0; i < root.getChildCount(); i++) {
                found.add(((StageNode) root.getChildAt(i)).getStage());
            }
            return found;
        });
        // Only these four stages must be present; other stages and their order are not checked.
        for (DesignStage stage : new DesignStage[] { DesignStage.PROJECT_MANAGER, DesignStage.NETLIST_PLANNING,
                DesignStage.RESULTS_ANALYSIS, DesignStage.PROGRAM_DEBUG }) {
            assertTrue(stages.contains(stage), "stages " + stages);
        }

        // Each row, as the navigator's renderer draws it, shows its text.
        ProjectWindowJobs.onEdt(() -> {
            // Expanding row 0 adds its children to the rows walked below, so their labels are
            // checked too.
            tree.expandRow(0);
            for (int row = 0; row < tree.getRowCount(); row++) {
                Object node = tree.getPathForRow(row).getLastPathComponent();
                // Each row is drawn as unselected and without focus, with its real expanded and
                // leaf state.
                JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false,
                        tree.isExpanded(row), tree.getModel().isLeaf(node), row, false);
                // BasicHTML keeps a View in this client property only for HTML label text, so a
                // plain-text label fails the check, as does HTML laid out to zero width.
                View text = (View) label.getClientProperty(BasicHTML.propertyKey);
                assertTrue(text != null && text.getPreferredSpan(View.X_AXIS) > 0, "no text shown for " + node);
            }
            return null;
        });
    }

    /** The tree of the window's flow navigator, once the window has one. */
    private static FilterableTree navigator() {
        return tree(ProjectWindowJobs.window().getSplitView().getNavigator());
    }

    private static FilterableTree tree(Container c) {
        // A null container gives no children, so the search returns null while the navigator is
        // not built yet.
        for (Component child : c == null ? new Component[0] : c.getComponents()) {
            // Both the type and the component name must match, so any other FilterableTree is
            // passed over and searched into instead.
            if (child instanceof FilterableTree && "Flow Navigator Tree".equals(child.getName())) {
                return (FilterableTree) child;
            }
            FilterableTree found = child instanceof Container ? tree((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
