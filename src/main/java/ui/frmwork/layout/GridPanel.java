/*
 * Lays out parameter editors and other components in one GridBagLayout column (vertical) or row
 * (horizontal), keyed by ParamKey in insertion order. addEntry places each component at once,
 * while rebuildLayout clears the panel and re-adds only visible entries, gathering runs of
 * consecutive ParamEditors into a FormPanel of label and editor cells. One shared
 * GridBagConstraints carries the cursor position between calls, so the order of setGridPosition,
 * nextColumn, setIndent and add calls decides where the next component goes.
 */
package ui.frmwork.layout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.dlg.base.FormPanel;
import ui.frmwork.ParamKey;
import ui.utils.swing.components.TextPanel;

public class GridPanel extends TextPanel {

	/**
	 * Shared cursor: each add hands these constraints to the layout, which copies them, and each
	 * placement first advances gridy or gridx by one.
	 */
	private GridBagConstraints constraints;
	/**
	 * Insertion order is the layout order used by rebuildLayout; a key added twice keeps only its
	 * latest component here.
	 */
	private LinkedHashMap<ParamKey, Component> entries;
	private boolean vertical;
	
	public GridPanel(boolean vertical) {
		super(new GridBagLayout());
		
		this.entries = new LinkedHashMap<ParamKey, Component>();
		this.vertical = vertical;
		this.constraints = new GridBagConstraints();
		// Starting at -1 makes the first add, which increments before placing, land at index 0.
		if (this.vertical) {
			this.setGridPosition(0, -1);	
		} else {
			this.setGridPosition(-1, 0);
		}
	}
	
	/**
	 * Resets fill, anchor and weights as well as the position; gridwidth, gridheight and insets
	 * keep their previous values.
	 */
	public void setGridPosition(int x, int y) {
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;
	}
	
	/**
	 * The component goes into the panel right away and is also recorded for rebuildLayout.
	 */
	public void addEntry(ParamKey key, Component component, boolean multiSpanning) {
		this.entries.put(key, component);
		this.addComponent(component, multiSpanning);
	}
	
	// multiSpanning means the component takes the rest of the column (vertical) or row (horizontal)
	private void addComponent(Component component, boolean multiSpanning) {
		this.setDefaultInsets();
		
		if (this.vertical) {
			constraints.gridy++;
		} else {
			constraints.gridx++;
		}
		
		// Spanning entries take REMAINDER cells and weight 100 against the usual 1, so they take
		// nearly all spare space along the layout direction.
		if (multiSpanning) {
			if (vertical) {
				constraints.weighty = 100;
				constraints.gridheight = GridBagConstraints.REMAINDER;
				constraints.fill = GridBagConstraints.VERTICAL;
			} else {
				constraints.weightx = 100;
				constraints.gridwidth = GridBagConstraints.REMAINDER;
				constraints.fill = GridBagConstraints.HORIZONTAL;		
			}
		} else {
			// Non-spanning entries restore one-cell size and unit weights, undoing any spanning
			// state left in the shared constraints by an earlier add.
			constraints.weightx = 1;
			constraints.weighty = 1;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.fill = GridBagConstraints.NONE;
		}
		
		super.add(component, constraints);
	}
	
	public void nextColumn() {
		constraints.gridx++;
		constraints.gridy = 0;
	}
	
	public void setIndent() {
		constraints.insets.set(0, 10, 0, 0);
	}
	
	public void setDefaultInsets() {
		constraints.insets.set(5, 5, 5, 5);
	}
	
	public int getEntryCount() {
		return this.entries.size();
	}
	
	/**
	 * Includes editors of hidden entries too, in insertion order; other component kinds are
	 * skipped.
	 */
	public List<ParamEditor> getParamEditors() {
		List<ParamEditor> list = new ArrayList<ParamEditor>();
		for (Component component : this.entries.values()) {
			if (component instanceof ParamEditor) {
				list.add((ParamEditor) component);
			}
		}
		
		return list;
	}
	
	public void rebuildLayout() {
		
		// Everything is removed and the cursor reset, so components placed earlier by addEntry are
		// replaced by this pass.
		this.removeAll();
		
		if (this.vertical) {
			this.setGridPosition(0, -1);	
		} else {
			this.setGridPosition(-1, 0);
		}
		
		// the last visible component takes the remaining space
		ParamKey lastComponentKey = null;
		for (ParamKey key : this.entries.keySet()) {
			if (key.isVisible()) {
				lastComponentKey = key;
			}
		}
		// With no visible entry this is null, and the loop adds nothing anyway.
		Component lastComponent = this.entries.get(lastComponentKey);

		// consecutive param editors are collected in one form panel,
		// which is closed by the next component of another kind
		FormPanel editorPanel = new FormPanel(false);
		int labelCol = 0;
		int editorRow = 0;
		// Odd name as it stands: the flag is false exactly while editorPanel holds editors not yet
		// added to this panel.
		boolean atLeastOneNonLabeledEditor = true;
		for (Map.Entry<ParamKey, Component> entry : this.entries.entrySet()) {

			ParamKey key = entry.getKey();
			Component component = entry.getValue();

			if (key.isVisible()) {
				if (component instanceof ParamEditor) {
					atLeastOneNonLabeledEditor = false;
					ParamEditor paramEditor = (ParamEditor) component;
					// Vertical: label at column 0, editor at column 1, one row per editor;
					// horizontal: every cell goes into row 0 at the next column. Example,
					// vertical, a labelled editor then an unlabelled one: label (0,0), editor
					// (1,0), then editor (0,1).
					if (paramEditor.getLabel()!=null) {
						editorPanel.addComponentRow((vertical) ? 0 : labelCol++, editorRow, paramEditor.getLabel(), false);
						editorPanel.addComponentRow((vertical) ? 1 : labelCol++, (vertical) ? editorRow++ : editorRow, paramEditor.getEditor(), false);
					} else {
						editorPanel.addComponentRow((vertical) ? 0 : labelCol++, (vertical) ? editorRow++ : editorRow, paramEditor.getEditor(), false);
					}
				}
				else {
					// A non-editor component closes the pending form panel first, so editors
					// before and after it end up in separate panels.
					if (!atLeastOneNonLabeledEditor) {
						this.addComponent(editorPanel, false);
						editorPanel = new FormPanel(false);
						atLeastOneNonLabeledEditor = true;
					}
					// Only the last visible entry spans the rest of the row or column.
					this.addComponent(component, component.equals(lastComponent) ? true : false);
				}
			}
		}
				// Editors still pending at the end form the final panel, which spans the remaining
				// space.
				if (!atLeastOneNonLabeledEditor) {
					this.addComponent(editorPanel, true);
				}


				// The panel hides itself when no entry was visible.
				this.setVisible(this.getComponentCount() > 0);
	}
}
