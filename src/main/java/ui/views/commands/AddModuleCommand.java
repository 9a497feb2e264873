/*
 * Adds one RTL module from the project selection to the block design shown in a BlockDesignView.
 * isAvailable and run both find the target the same way: getSelectedSourceFile needs exactly one
 * selected source file, and findRtlNode matches the first selected design-graph node's module name
 * against the RTL modules defined in that file. When the design panel's holder is a
 * SystemBuilderView, the node is handed to it. Otherwise a progress-dialog task inserts the module
 * at the design root.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collections;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.common.filter.IndexSet;
import ui.data.design.DesignGraph;
import ui.data.design.DesignType;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.dlg.base.ProgressDialog;
import ui.utils.AppEnvironment;
import ui.views.DockableView;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderView;

public class AddModuleCommand extends ProjectAwareCommand {
	private BlockDesignView blockDesignView;

	public AddModuleCommand(BlockDesignView v) {
		super(v);

		this.blockDesignView = v;
	}

	@Override
	public boolean isVisibleDefault() {
		return AppEnvironment.isAylEnabled();
	}

	@Override
	protected boolean isAvailable() {
		SrcFile srcFile = getSelectedSourceFile();
		if (srcFile == null)
			return false;
		
		// Adding is refused while the project's source manager is locked, read-only or archived.
		if (project.getSourceManager().isLocked())
			return false;
		if (project.getSourceManager().isReadOnly())
			return false;
		if (project.getSourceManager().isArchived())
			return false;
		
		Node2 node = findRtlNode(srcFile);
		return node != null;
	}

	@Override
	protected void run() {
		SrcFile srcFile = getSelectedSourceFile();
		if (srcFile == null)
			return;

		Node2 node = findRtlNode(srcFile);
		if (node == null)
			return;

		DockableView holder = blockDesignView.getDesignPanel2()
				.getHolder();
		
		// A SystemBuilderView performs the insertion itself through addModules, called with null
		// as its first argument. Any other holder falls back to the dialog task below.
		if (holder instanceof SystemBuilderView) {
			((SystemBuilderView) holder).addModules(null, Collections.singletonList(node));
		}
		else {
			MessageDialogBase task = new MessageDialogBase() {
				@Override
		        public String getTaskName() {
		            return "Add Module to Block Design";
		        }
		
				@Override
		        public String getRunningMessage() {
		            return "Adding module to block design";
		        }
		
				@Override
				public void doRun() {
					super.doRun();
		            
		            // The instance name comes from the block design's name generator, seeded with
		            // the module name.
		            BlockDesign bd = blockDesignView.getBlockDesign();
		            
		            // add the module to the design
		            String instanceName = bd.getNameGenerator().makeUniqueName(node.getModuleName());
		            BlockDesignCommands.addModule(blockDesignView.getProject(), bd, bd.getRoot(), node, instanceName);
				}
		
		    };

	    	new ProgressDialog(blockDesignView.getHost2(), task).start();
		}
	}

	private SrcFile getSelectedSourceFile() {
		ArrayList<SelectableObject> list = projectView.getSelection().getObjectsOfType(ObjectType.SRC_FILE);
		// Zero or several selected source files both give null, which makes the command
		// unavailable.
		if (list.size() != 1) {
			return null;
		}
		return (SrcFile) list.get(0);
	}

	private Node2 findRtlNode(SrcFile srcFile) {
		SelectableObject object = projectView.getSelection().getFirstOfType(ObjectType.DESIGN_GRAPH_NODE);
		if (object == null)
			return null;

		String module = ((Node2) object).getModuleName();
		if (module == null || module.length() == 0) {
			return null;
		}

		// The method returns null unless getBdSupportedModuleTypes puts the RTL type code into
		// adds.
		IndexSet adds = new IndexSet();
		DesignGraph.getBdSupportedModuleTypes(adds);
		if (!adds.contains(DesignType.RTL.getCode())) {
			return null;
		}		

		ArrayList<Node2> nodes = DesignGraph.findAddModules(blockDesignView.findDesignFile(),
				DesignType.RTL.getCode());
		// only the selected module defined in the chosen source file
		for (Node2 node : nodes) {
			// Both the source file and the module name must match, so a module of the same name
			// defined in another file is ignored.
			if (node.getSrcFile().equals(srcFile) && node.getModuleName().equals(module)) {
				return node;
			}
		}
		return null;
	}
	
	@Override
	public String getHandlerName() {
		return "AddModuleToBlockDesign";
	}
}
