/*
 * PS-PL page toolbar that keeps PageToolbarView's buttons and behaviour unchanged.
 */
package ui.data.coregen.blockdesign;

import ui.views.DockableView;

public class PsPlConfigView2 extends PageToolbarView{
	public PsPlConfigView2(ParamTreePanel treePanel, DockableView container) {
		super(treePanel,container);
	}
}
