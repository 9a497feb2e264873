/*
 * Dialog that lets the user change a source file's library and HDL source type through two combo
 * boxes; the getters return the choices. A null list for either value hides that combo box and
 * leaves it out of the form and of change detection. The OK button is enabled only while a visible
 * combo differs from the value passed in, and this is rechecked on every item change. Listeners
 * are attached when the body is built and detached in hide2.
 */
package ui.dlg.sourcefiles;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Strings2;
import ui.utils.swing.combo.ResourceComboBox;

public class SourceFilePropertiesDialog extends StandardDialog2 implements ItemListener {

	private String m_originalSourceType;
	private String m_originalLibrary;
	private ResourceComboBox m_sourceTypeBox;
	private ResourceComboBox m_libraryBox;

	public SourceFilePropertiesDialog(Dialog owner, List<String> libraries, String library, List<String> sourceTypes, String sourceType) {
		super(owner, "Configure Sources");

		if (libraries == null) {
			m_libraryBox = new ResourceComboBox(new Vector<String>(), Strings2.SourceConfigDialog_SELECT_LIBRARY);
			m_libraryBox.setVisible(false);
		} else {
			m_libraryBox = new ResourceComboBox("Select a library", libraries.toArray(), Strings2.SourceConfigDialog_SELECT_LIBRARY);
			m_libraryBox.setEditable(true); //allow user to enter a new library
			// A library not in the list is appended so it can still be shown as selected; the
			// assignment inside setSelectedItem records the starting value for isModified.
			if(!libraries.contains(library))
				m_libraryBox.addItem(library); //add new library
			m_libraryBox.setSelectedItem(m_originalLibrary = library);
		}

		if (sourceTypes == null){
			m_sourceTypeBox = new ResourceComboBox(new Vector<String>(), Strings2.SourceConfigDialog_SELECT_SOURCE_TYPE);
			m_sourceTypeBox.setVisible(false);
		} else {
			m_sourceTypeBox = new ResourceComboBox("Select a source type", sourceTypes.toArray(), Strings2.SourceConfigDialog_SELECT_SOURCE_TYPE);
			// Handled as for the library, except that this box is not editable.
			if (!sourceTypes.contains(sourceType))
				m_sourceTypeBox.addItem(sourceType); //add new source type
			m_sourceTypeBox.setSelectedItem(m_originalSourceType = sourceType);
		}
		initDialog();
		// Sets the OK button's initial state; with unchanged selections it starts disabled.
		updateOkState();
	}

	public String getSelectedLibrary() {
		// The library box is editable, so this can be text the user typed rather than a listed
		// item.
		return (String)m_libraryBox.getSelectedItem();
	}

	public String getSelectedSourceType() {
		return (String)m_sourceTypeBox.getSelectedItem();
	}

	@Override
	//update the state of the Ok button when the user selects a new item in a dropdown
	public void itemStateChanged(ItemEvent e) {
		updateOkState();
	}

	@Override
	public void hide2() {
		//remove listeners
		m_libraryBox.removeItemListener(this);
		m_sourceTypeBox.removeItemListener(this);
		super.hide2();
	}

	@Override
	protected String getTitleText() {
		return "Set source file properties.";
	}

	@Override
	protected Component createBodyComponent() {
		// Rows are counted only for visible boxes, so the source type row sits at row 1 under a
		// library row and at row 0 when the library is hidden.
		int yNdx = 0;

		FormPanel panel = new FormPanel();

		if (m_libraryBox.isVisible()) {
			panel.addLabelFor(0, yNdx, "Library", m_libraryBox, null);
			panel.addComponentRow(1, yNdx, m_libraryBox, true);
			panel.addEmptyRow(2, yNdx++);
		}
		// The listener is attached even to a hidden box; hide2 removes both.
		m_libraryBox.addItemListener(this);

		if (m_sourceTypeBox.isVisible()){
			panel.addLabelFor(0, yNdx, "HDL source for", m_sourceTypeBox, null);
			panel.addComponentRow(1, yNdx, m_sourceTypeBox, true);
			panel.addEmptyRow(2, yNdx);
		}
		m_sourceTypeBox.addItemListener(this);

		return panel;
	}

	private void updateOkState() {
		okButton.setEnabled(isModified());
	}

	private boolean isModified() {
		return (isComboModified(m_libraryBox, m_originalLibrary) || isComboModified(m_sourceTypeBox, m_originalSourceType));
	}

	private boolean isComboModified(ResourceComboBox box, String originalSelection) {
		String selection = box.getSelectedItem() != null ? box.getSelectedItem().toString() : null;
		// Compares the text of the selection: with an original of "work", choosing "lib2" counts
		// as modified, and a null original counts as modified once anything is selected. A hidden
		// box never counts.
		return box.isVisible() && (originalSelection != null ? !originalSelection.equals(selection) : selection != null);
	}
}
