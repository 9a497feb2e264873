package ui.d.grid;

import ui.generic.model.BindingSpec.Grid;
import ui.generic.model.BindingSpec.Spec;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.components.TextPanel;

/**
 * Stacks one GridComponent per panel spec vertically, in spec order.
 */
public class GridPanel extends TextPanel {
	private Grid items;
	
	public GridPanel() {
		super(new VerticalFlowLayout());
	}
	
	/**
	 * this() installs the vertical layout before any panel is added.
	 */
	public GridPanel(final Grid items) {
		this();
		this.items = items;
		addItems();
	}
	
	private void addItems() {
		for(int i = 0; i < items.getPanelCount(); i++) {
			Spec panel= items.getPanel(i);
			this.add(new GridComponent(panel));
		}	
	}
	
	
}
