/*
 * Stacks one GridComponent for each spec of a Grid, in spec order, using a vertical flow layout.
 */
package ui.d.grid;

import ui.binding.spec.BindingSpec.Grid;
import ui.binding.spec.BindingSpec.Spec;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.components.TextPanel;

public class GridPanel extends TextPanel {
	private Grid items;
	
	/**
	 * Leaves items null and adds nothing; only the Grid constructor fills the panel.
	 */
	public GridPanel() {
		super(new VerticalFlowLayout());
	}
	
	public GridPanel(final Grid items) {
		this();
		this.items = items;
		addItems();
	}
	
	private void addItems() {
		for(int i = 0; i < items.getSpecCount(); i++) {
			Spec panel= items.getSpec(i);
			this.add(new GridComponent(panel));
		}	
	}
	
	
}
