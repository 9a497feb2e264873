/*
 * Opens the source text behind the primary selection. Design-graph nodes and repository blocks go
 * to a file and line. Netlist objects (instances, nets, bus nets, signals, terminals, bundles) are
 * reduced to a HierItem and sent to gotoLinefile. Timing constraints open their constraint file.
 * isAvailable decides per type whether a location exists, isVisibleDefault adds the designMode and
 * project-kind rules, and run repeats the same lookups. openSource opens a readable, unencrypted
 * file or reports why it cannot.
 */
package ui.views.commands;

import java.io.File;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierNetIterator;
import ui.data.ahier.Net;
import ui.data.addr.ReposBlock;
import ui.data.design.DesignGraph;
import ui.data.design.DesignType;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.linefile.LineFileUtils;
import ui.data.netlist.Terminal;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.timing.constraints.TimingConstraint;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.constraints.editor.TimingConstraintsPanel;
import ui.views.fileset.OpenDesignAction;
import ui.views.systembuilder.BlockDesignView;

public class ShowSourceCommand extends ProjectAwareCommand {
	/**
	 * When true, the command shows for nodes and cell instances and hides for other netlist
	 * objects. When false, it is the reverse. Blocks and constraints follow their own checks in
	 * both modes.
	 */
	private boolean designMode;	
	
	public ShowSourceCommand(ProjectDesignWindow io, boolean designMode) {
		super(io);
		this.designMode = designMode;
	}

	@Override
	protected boolean isAvailable() {
		SelectableObject object = projectView.getSelection().getPrimaryObject();
		if (object == null)
			return false;
		
		if (object instanceof Node2) {
			Node2 node = (Node2) object;
			// A node needs a definition file and a line of zero or more.
			return node.getDefinitionFile() != null && node.getDefinitionLine() >= 0;
		} 
		
		if (object instanceof ReposBlock) {
			ReposBlock block = (ReposBlock) object;
			// An RTL block with a non-empty source path is available even without a project state.
			// Any other block falls through to the end and gives false.
			if (block.getDesignType().equals(DesignType.RTL) && block.getSourcePath().length() > 0)
				return true;
		}

		// Every remaining case, timing constraints included, requires a project state.
		if (projectView.getProjectState() == null)
			return false;
		
		if (object instanceof CellInstance || object instanceof ui.data.netlist.Net) {
			HierItem item = (HierItem) object;
			NetlistTreeView netlist = projectView.getProject().getNetlistForElem(item);
			return netlist != null && LineFileUtils.findSource(project, netlist, item) != null;
		} else if (object instanceof BusNet) {
			BusNet busNet = (BusNet)object;
			HierNetIterator it = busNet.netIterator();
			// Only the first net of a bus is checked. An empty bus falls through to false.
			if (it.hasNext()) {
				Net net = it.nextNet();
				NetlistTreeView netlist = projectView.getProject().getNetlistForElem(net);
				return netlist != null && LineFileUtils.findSource(project, netlist, net) != null;
			}
		} else if (object instanceof Signal2) {
			Signal2 signal = (Signal2)object;	
			Terminal term = signal.getTerminal();
			NetlistTreeView netlist = projectView.getProjectState();
			// The terminal is looked up again by name within the top cell of the current project
			// state. If the name is not found there, the result is null and the command is
			// disabled.
			term = (Terminal)netlist.findItem(term.getName(), netlist.getTopCell());
			return term != null && LineFileUtils.findSource(project, netlist, term) != null;
		} else if (object instanceof SignalBus) {
			SignalBus signal = (SignalBus)object;
			NetlistTreeView netlist = projectView.getProjectState();
			AHNetBundle netBundle = netlist.findBundle(signal.getName(), 
			                          netlist.getTopCell());
			// A bundle needs at least one net because run opens its first net.
			return netBundle != null && netBundle.getNetCount() > 0 && 
				 LineFileUtils.findSource(project, netlist, netBundle.getNets().getFirstNet()) != null;
		} else if (object instanceof Terminal) {
			Terminal term = (Terminal)object;
			NetlistTreeView netlist = projectView.getProjectState();
		    term = (Terminal)netlist.findItem(term.getName(), netlist.getTopCell());
		    return term != null && LineFileUtils.findSource(project, netlist, term) != null;  
		} else if (object instanceof AHNetBundle) {		  
			AHNetBundle netBundle = (AHNetBundle)object;
			NetlistTreeView netlist = projectView.getProjectState();
			netBundle = netlist.findBundle(netBundle.getName(), netlist.getTopCell());
			return netBundle != null &&  netBundle.getNetCount() > 0 && 
			     LineFileUtils.findSource(project, netlist, netBundle.getNets().getFirstNet()) != null;
		} else if(object instanceof TimingConstraint) {
			TimingConstraint constraint = (TimingConstraint)object;
			// A constraint needs a recorded file name and a line number of at least 1.
			return constraint.getSourceLocation() != null && StringUtils2.isNotEmpty(constraint.getSourceLocation().getFileName()) && constraint.getSourceLocation().getLineNumber() > 0;
		}

		return false;
	}

	@Override
	public boolean isVisibleDefault() {
		SelectableObject object = projectView.getSelection().getPrimaryObject();
        if (object instanceof Node2) {
        	return designMode && isAvailable();
        } 
        
        if (object instanceof ReposBlock) {
        	ReposBlock block = (ReposBlock) object;
			// User-defined RTL or unknown-type blocks are shown even where isAvailable rejects
			// them, for example an unknown-type block or one with an empty source path.
			return block.isUserDefined() && (block.getDesignType().equals(DesignType.RTL) || 
                                   block.getDesignType().equals(DesignType.UNKNOWN));
        }

        // Outside RTL or netlist projects, and in locked projects, everything below is hidden.
        // Node and block selections have already returned above.
        if (projectView.getProjectBase() != null)   {
        	if (!projectView.getProjectBase().isRtlProject() && !projectView.getProjectBase().isNetlistProject())
        		return false;
			
			if (projectView.getProjectBase().isLocked())
				return false;
		}

		if( object instanceof TimingConstraint )
			return isAvailable();
		else {
			if( object instanceof CellInstance && !designMode ) {
				return false;
			}
			if( !(object instanceof CellInstance) && designMode ) {
				return false;
			}
			return isAvailable();
		}
	}

	@Override
	protected void run() {
		SelectableObject object = projectView.getSelection().getPrimaryObject();
		
		HierItem ninst = null;
		// Each branch reduces the selection to one HierItem; bus nets and bundles use their first
		// net.
		if ((object instanceof CellInstance) || (object instanceof ui.data.netlist.Net)) {
			ninst = (HierItem)object;
		} else if (object instanceof BusNet) {
			BusNet busNet = (BusNet)object;
			ninst = busNet.netIterator().nextNet();
		} else if (object instanceof Signal2) {
			Signal2 signal = (Signal2)object;	
			Terminal term = signal.getTerminal();
			ninst = projectView.getProjectState().findItem(term.getName(), projectView.getProjectState().getTopCell());
		} else if (object instanceof SignalBus) {
			SignalBus signal = (SignalBus)object;
			ninst = projectView.getProjectState().findBundle(signal.getName(), 
			                          projectView.getProjectState().getTopCell()).getNets().getFirstNet();
		} else if (object instanceof Terminal) {
			Terminal term = (Terminal)object;
			ninst = projectView.getProjectState().findItem(term.getName(), projectView.getProjectState().getTopCell());
		} else if (object instanceof AHNetBundle) {		  
			ninst = projectView.getProjectState().findBundle(((AHNetBundle)object).getName(), 
			                          projectView.getProjectState().getTopCell()).getNets().getFirstNet();
		} 

		if (ninst != null) {
			// The target netlist comes from the resolved item, not from the project state used to
			// find it.
			NetlistTreeView selectedTree = project.getNetlistForElem(ninst);
			projectView.getDesignPanel().gotoLinefile(selectedTree, ninst);
		}
		
		if (object instanceof ReposBlock) {
			ReposBlock block = (ReposBlock) object;
			String filename = block.getSourcePath();
			if (filename.length() > 0) {
				// The block is matched to the RTL add-module node with the same path and module
				// name in the view's design file. The cast requires the project view to be a
				// BlockDesignView.
				Node2 node = DesignGraph.findAddModule(((BlockDesignView) projectView).findDesignFile(),
						DesignType.RTL.getCode(), filename, block.getModuleName());
				// Without a matching node, row stays 0. If the path names an existing file, the
				// source manager's entry for that file is opened at row 0.
				long row = 0;
				SrcFile srcFile = null;
				if (node != null) {
					row = node.getDefinitionNode().getLine();
					srcFile = node.getDefinitionNode().getSrcFile();
				}
				File f = new File(filename);
				if ((srcFile == null && f.exists())) {
					srcFile = projectView.getProject().getSourceManager().findSourceFile(f);
				}
				if (srcFile != null) {
					openSource(srcFile, (int) row);
				}
			} 
		}

		if (object instanceof Node2) {
			Node2 node = (Node2) object;
			openSource(node.getDefinitionFile(), (int) node.getDefinitionLine());
		} else if(object instanceof TimingConstraint) { 
			TimingConstraint constraint = (TimingConstraint)object;
			// findConstraintFile is tried first, then findConstraintFileDirect. If both give null,
			// the design panel opens the raw source location instead.
			SrcFile file = TimingConstraintsPanel.findConstraintFile(projectView, constraint);

			if(file == null)
				file = TimingConstraintsPanel.findConstraintFileDirect(projectView, constraint);
			if( file != null ) {
				openSource(file, constraint.getSourceLocation().getLineNumber());
			} else {
				projectView.getDesignPanel().openSourceLocation(constraint.getSourceLocation());
			}
		}		
		
	}

	private void openSource(final SrcFile source, final int row) {
		if (source != null) {
			// The file is opened only if it exists, is not encrypted and is readable. Otherwise
			// reportOpenFailure receives those flags along with the directory and read-only states
			// and the parent folder.
			if( source.exists() && !source.isEncrypted() && source.getFile().canRead()) {
				projectView.getDesignPanel().openFileAtLine(source, row);
			} else {
				OpenDesignAction.reportOpenFailure(projectView.getWindow(), source.getFile().getName(), source.exists(), 
					    FileUtils3.isDirectory(source.getFile()), source.isEncrypted(), source.isReadOnly(), source.getFile().canRead(), source.getFile().getParentFile());
			}
		}
	}

	@Override
	public String getHandlerName() {
		return "ShowSource";
	}
}
