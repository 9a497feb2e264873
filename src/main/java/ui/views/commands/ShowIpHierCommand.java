/*
 * Shows or hides the hierarchy of selected design-graph nodes whose source file belongs to an IP
 * file set; the ipMode flag fixed at construction picks which. getHierarchyNodes collects only
 * nodes that can show hierarchy and whose current shown state differs from ipMode. So the command
 * is available only when at least one node would change, and run sets each collected node to
 * ipMode.
 */
package ui.views.commands;

import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.Node2;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class ShowIpHierCommand extends ProjectAwareCommand {
	private final boolean ipMode;
	
	public ShowIpHierCommand(ProjectDesignWindow i, boolean ipMode)    {
		super(i);
		
		this.ipMode = ipMode;
	}

	@Override
	public String getHandlerName() {
		return "ShowIPHier";
	}
	
	@Override
	public boolean isAvailable() {
		return getHierarchyNodes(ipMode).size() > 0;
	}
	
	@Override
	public boolean isVisibleDefault() {
		return project.supportsIpHierarchy();
	}
	
	@Override
	public void run() {
		for (Node2 node : getHierarchyNodes(ipMode)) {
			if (node != null && node.canShowHierarchy())
				node.setHierarchyShown(ipMode);
		}
	}
	
	private ArrayList<Node2> getHierarchyNodes(boolean ipMode) {
		ArrayList<Node2> nodes = new ArrayList<Node2>();
		
		for (SelectableObject object : projectView.getSelection().getObjectsOfType(ObjectType.DESIGN_GRAPH_NODE)) {
			Node2 node = (Node2) object;
			
			// Nodes without a source file are skipped before their file set is read.
			if (node.getSrcFile() == null || !node.getSrcFile().getFileSet().isIpFileSet()) {
				continue;
			}
			
			// only nodes whose shown state differs from the requested one
			if (ipMode && !node.isHierarchyShown() && node.canShowHierarchy()) {
				nodes.add(node);
			} else if (!ipMode && node.isHierarchyShown() && node.canShowHierarchy()) {
				nodes.add(node);
			}
		}
		
		return nodes;
	}
}
