/*
 * Floorplan command that opens AutoCreatePblocksDialog after the design has passed its
 * modification check.
 */
package ui.views.commands;

import java.util.Iterator;

import ui.data.floorplan.pblock.Pblock;
import ui.dlg.instterm.AutoCreatePblocksDialog;
import ui.views.FloorplanView;

public class AutoCreatePblocks extends ProjectCommand {

	public AutoCreatePblocks(final FloorplanView projectView) {
		super(projectView);
	}

	@Override
	public boolean isAvailable() {
		boolean enabled = false;
		// Enabled only when design data exists and at least one pblock from the iterator has a
		// size above zero.
		if (getDesignData() != null) {
			final Iterator<Pblock> it = getDesignData().pblockIterator(true);
			while (it.hasNext()) {
				final Pblock pb = it.next();
				if (pb.getSize() > 0) {
					enabled = true;
					break;
				}
			}
		}
		return enabled;
	}

	@Override
	public boolean isVisibleDefault() {
		// Hidden during pin planning and when the project base is empty.
		return !project.isPinPlanning() && !projectView.getProjectBase().isEmpty();
	}

	@Override
	public String getHandlerName() {
		return "AutocreatePblocks";
	}

	@Override
	public void run() {
		// The dialog opens only if checkDesignModified allows it.
		if (!designView.checkDesignModified()) {
			return;
		}
		final AutoCreatePblocksDialog dialog = new AutoCreatePblocksDialog(designView);
		dialog.showCentered();
	}

}
