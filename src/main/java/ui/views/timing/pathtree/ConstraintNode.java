/*
 * A group row used for a constraint; the panel tells it apart from plain groups by its type,
 * reuses it by label and draws it red when failing.
 */
package ui.views.timing.pathtree;

import ui.views.timing.tree.model.PathGroupValue;

public class ConstraintNode extends PathNode {

	public ConstraintNode(PathGroupValue timingPath, TimingTreeTableModel model, boolean isWcChecked) {
		super(timingPath, model);
	}

}
