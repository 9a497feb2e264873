/*
 * Reacts to a property change on the file hints by selecting the hints list's entry when it holds
 * exactly one and none is selected.
 */
package ui.dlg.base;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectFirstHintListener implements PropertyChangeListener {
	final FileHintsHelper hintsHelper;

	SelectFirstHintListener(FileHintsHelper h) {
		hintsHelper = h;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Reaches the list through the helper's filePathField.
		if (hintsHelper.filePathField.hintsList.getModel().getSize() > 0 && hintsHelper.filePathField.hintsList.getSelectedValue() == null && hintsHelper.filePathField.hintsList.getModel().getSize() == 1) {
			hintsHelper.filePathField.hintsList.setSelectedIndex(0);
		}
	}
}
