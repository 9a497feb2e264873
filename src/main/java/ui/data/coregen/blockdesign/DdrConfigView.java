/*
 * DDR page toolbar with exactly the buttons and behaviour of PageToolbarView.
 */
package ui.data.coregen.blockdesign;

import ui.views.DockableView;

public class DdrConfigView extends PageToolbarView {
	public DdrConfigView(ParamTreePanel treePanel, DockableView container) {
		super(treePanel, container);
	}
}
