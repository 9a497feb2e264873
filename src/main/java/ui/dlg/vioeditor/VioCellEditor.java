/*
 * Table cell editor for VIO probe values that edits through a non-editable VioComboBox and shows
 * validation failures in its owner's editor popup. Popups refresh the owner before they open.
 */
package ui.dlg.vioeditor;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.grid.EditingNotStoppedException;
import com.jidesoft.validation.ValidationResult;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

import ui.data.labtools.flow.Flow;
import ui.data.labtools.hw.HwProbe;
import ui.dlg.probe.ComboCellEditor;
import ui.dlg.probe.TargetCellEditor;
import ui.utils.AppEnvironment;

public class VioCellEditor extends ComboCellEditor {

	private TargetCellEditor owner;

	public VioCellEditor(TargetCellEditor owner, HwProbe probe, int fieldIndex) {
		super(null, probe, fieldIndex);
		this.owner = owner;
	}

	/**
	 * When the base class refuses with an invalid validation result that has a message, the text
	 * goes into the owner's editor label.
	 */
	@Override public boolean stopCellEditing() {
		boolean stopped = true;

		try {
			stopped = super.stopCellEditing();
		} catch (EditingNotStoppedException ene) {
			ValidationResult validationResult = ene.getValidationResult();
			if (validationResult != null && !validationResult.isValid()) {
				String message = validationResult.getMessage();
				if (message != null && !message.isEmpty()) {
					((JLabel)owner.getEditorModel().getContent()).setText(message);
					// Shown later on the event thread, with the editor component looked up at that
					// time; nothing is shown if it is null by then.
					SwingUtilities.invokeLater(()->{
						JComponent dialog = (JComponent)owner.getEditorComponent();
						if (dialog != null) {
							owner.getEditorModel().showAt(dialog);
						}
					});
				}
			}
		}
		return stopped;
	}

	@Override public ExComboBox createExComboBox() {
		return null; 
	}

	@Override public ExComboBox buildComboBox(Flow probe, int fieldIndex) {
		VioComboBox cb = new ValueComboBoxEditor(this, (HwProbe) probe, fieldIndex);
		cb.setEditable(false);
		return cb;
	}

	@Override public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Lets the owner refresh its editor before the list opens.
		owner.refreshEditor();
	}

	private static class ValueComboBoxEditor extends VioComboBox {

		private ValueComboBoxEditor(VioCellEditor cellEditor, HwProbe probe, int fieldIndex) {
			super(cellEditor, probe, fieldIndex);
		}

		@Override public Insets getInsets() {
			// Outside Windows the box gets a fixed inset of one pixel on the left and right.
			boolean isWindows = AppEnvironment.isWindows();
			if (isWindows) {
				return super.getInsets();
			}
			return new Insets(0, 1, 0, 1);
		}
	}
}
