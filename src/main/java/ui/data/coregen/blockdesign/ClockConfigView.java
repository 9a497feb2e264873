/*
 * Clock page toolbar that keeps PageToolbarView's buttons and behaviour unchanged.
 */
package ui.data.coregen.blockdesign;

import ui.views.DockableView;

public class ClockConfigView extends PageToolbarView {

	public ClockConfigView(ParamTreePanel treePanel, DockableView container) {
		super(treePanel, container);
	}
}
