package ui.archive;

import java.awt.event.MouseEvent;

import ui.analysis.outline.base.FileNode;
import ui.analysis.outline.base.ModelNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.outline.nodes.BuildSummaryNode;
import ui.outline.nodes.CompileSummaryNode;
import ui.outline.nodes.RunSummaryNode;
import ui.outline.nodes.RunSummaryNode2;
import ui.aiengine.session.SummaryNode;
import ui.utils.swing.tree.FilterableTree;

/**
 * Action for creating a summary archive file.
 */
public class ArchiveSummaryAction extends TreeNodeAction {

  /**
   * Creates a new instance.
   *
   * @param mouseEvent the mouse event that triggered the action
   * @param tree the tree that the action is being invoked on
   */
  public ArchiveSummaryAction(MouseEvent mouseEvent, FilterableTree tree) {
    super(mouseEvent, tree);
  }

  @Override
  public String getMenuText() {
    return "Archive Summary...";
  }

  @Override
  public String getDescription(FileNode selectedNode) {
    // Same text whatever node is selected.
    String desc = "Archive summary";
    return desc;
  }

  @Override
  public void execute(FileNode selectedNode) {
    // Only these four node types open the dialog, and other nodes are ignored. Each must be a
    // ModelNode whose model is a SummaryNode, or the cast throws.
    if ((selectedNode instanceof BuildSummaryNode)
        || (selectedNode instanceof RunSummaryNode2)
        || (selectedNode instanceof CompileSummaryNode)
        || (selectedNode instanceof RunSummaryNode)) {
      ArchiveSummaryDialog.showArchiveDialog((SummaryNode) ((ModelNode) selectedNode).getModel());
    }
  }
}
