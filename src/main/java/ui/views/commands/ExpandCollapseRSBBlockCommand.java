/*
 * Expands or collapses blocks in the system builder view behind a block design view, with the mode
 * fixed at construction. Expand or collapse applies either to all blocks or only to the selected
 * hierarchical blocks. run dispatches to the matching SystemBuilderView call, and isAvailable
 * enables the command only when at least one block would change state. Both do nothing when the
 * design pane's holder is not a SystemBuilderView.
 */
package ui.views.commands;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;

public class ExpandCollapseRSBBlockCommand extends ProjectAwareCommand {

  private BlockDesignView blockDesign;
  private boolean expand = false;
  private boolean recursive = false;

  public ExpandCollapseRSBBlockCommand(BlockDesignView view, boolean isExpand, boolean isRecursive) {
    super(view);
    blockDesign = view;
    expand = isExpand;
    recursive = isRecursive;
  }

  @Override protected void run() {
	  ui.views.DockableView designPane = blockDesign.getDesignPanel2().getHolder();
      if (designPane instanceof SystemBuilderView) {
    	  SystemBuilderView rsbView = (SystemBuilderView) designPane;
		  if (expand) {
			  if (recursive) {
				  rsbView.expandAll();
			  } else {
				  rsbView.expandSelectedHierBlocks();
		      }
		  } else {
			  if (recursive) {
				  rsbView.collapseAll();
			  } else {
				  rsbView.collapseSelectedHierBlocks();
			  }
		  }
	  }
  }

  @Override protected boolean isAvailable() {
    boolean result = false;
    ui.views.DockableView designPane = blockDesign.getDesignPanel2().getHolder();
    if (designPane instanceof SystemBuilderView) {
    	SystemBuilderView rsbView = (SystemBuilderView) designPane;
    	BlockContainer rootBlock = rsbView.getDesign();
        if (expand) {
        	if (recursive) {
		        // Recursive expand looks only at the root's direct children from
		        // getChildren(false) and enables on the first non-empty one not yet unfolded.
		        for (BlockContainer obj : rootBlock.getChildren(false)) {
		        	if (!obj.isEmpty() && (!rsbView.isUnfolded(obj.getData())))
		        	{
		        		result = true;
		        		break;
		        	}
		        }
        	} else {
		        for (SelectableObject obj : blockDesign.getProjectDataJ().getObjectsOfType(RsbObjectType.RSB_HIERBLOCK)) {
		        	BlockContainerData blkCont = (BlockContainerData) obj;
		        	// Non-recursive expand needs a selected hierarchical block that is on the
		        	// current page, has a non-empty HdManager, and is still folded.
		        	if (rsbView.isPresentOnPage(rsbView.describeObject(blkCont)) && !blkCont.getHdManager().isEmpty()) {
		        		if (!rsbView.isUnfolded(blkCont)) {
		        			result = true;
		        			break;
		        		}
		        	}
		        }
        	}
	    } else {
        	if (recursive) {
        		// Recursive collapse scans every descendant and enables on the first block
        		// container that is on the page and unfolded.
        		for (SelectableObject obj : rsbView.getDesign().getDescendants()) {
        			if (obj instanceof BlockContainerData) {
        				BlockContainerData blkCont = (BlockContainerData) obj;
        				if (rsbView.isPresentOnPage(rsbView.describeObject(blkCont)) && rsbView.isUnfolded(blkCont)) {
        					result = true;
        					break;
        				}
        			}
        		}
        	} else {
		        for (SelectableObject obj : blockDesign.getProjectDataJ().getObjectsOfType(RsbObjectType.RSB_HIERBLOCK)) {
		        	BlockContainerData blkCont = (BlockContainerData) obj;
		        	// Non-recursive collapse needs a selected hierarchical block that is on the
		        	// page and unfolded.
		        	if (rsbView.isPresentOnPage(rsbView.describeObject(blkCont))) {
		        		if (rsbView.isUnfolded(blkCont)) {
		        			result = true;
		        			break;
		        		}
		        	}
		        }
        	}
	    }
    }
    return result;
  }

  @Override public String getHandlerName() {
    return "ExpandCollapseRSBBlock";
  }
}
