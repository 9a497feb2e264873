/*
 * Netlist version of ShowSourceCommand, built with designMode true, that jumps from a single
 * selected cell instance or netlist tree to its source line. isAvailable needs exactly one
 * selected object and a successful LineFileUtils.findSource lookup. run passes the instance's
 * master cell, or the netlist's top cell, to the design panel's gotoLinefile.
 */
package ui.views.commands;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.linefile.LineFileUtils;
import ui.data.netlist.CellView;
import ui.views.ProjectDesignWindow;

public class ShowNetlistSourceCommand extends ShowSourceCommand {

	public ShowNetlistSourceCommand(ProjectDesignWindow view) {
		super(view, true);
	}

	@Override
	protected boolean isAvailable() {
		if (projectView.getSelection().getCount() != 1)
			return false;

		SelectableObject object = projectView.getSelection().getPrimaryObject();
		if (object instanceof CellInstance) {
			// Black-box instances are rejected before any netlist lookup.
			if (((CellInstance) object).isBlackBox())
				return false;

			CellInstance ci = (CellInstance) object;
			NetlistTreeView netlist = project.getNetlistForElem(ci);
			// The instance's own netlist must carry source info, and the instance must have a
			// master cell that findSource resolves in that netlist.
			return netlist != null && netlist.hasSourceInfo() && ci.getMasterCell() != null && LineFileUtils.findSource(project, netlist, ci.getMasterCell()) != null;
		} else if (object instanceof NetlistTreeView) {
			return LineFileUtils.findSource(project, projectView.getProjectState(), ((NetlistTreeView) object).getTopCell()) != null;
		}

		return false;
	}

	@Override
	public boolean isVisibleDefault() {
		// Projects that are neither RTL nor netlist hide the command. With no project base, this
		// check is skipped.
		if (projectView.getProjectBase() != null && !projectView.getProjectBase().isRtlProject() && !projectView.getProjectBase().isNetlistProject())
			return false;

		SelectableObject object = projectView.getSelection().getPrimaryObject();
		return (object instanceof CellInstance || object instanceof NetlistTreeView) && isAvailable();
	}

	@Override
	protected void run() {
		CellView view = null;
		SelectableObject object = projectView.getSelection().getPrimaryObject(); 
		if(object instanceof CellInstance) {
			view = ((CellInstance)object).getMasterCell();
		} else if( object instanceof NetlistTreeView ) {
			view = ((NetlistTreeView)object).getTopCell();
		}
		
		if(view != null) {	    	
			projectView.getDesignPanel().gotoLinefile(projectView.getProjectState(), view);
		}
	}
}
