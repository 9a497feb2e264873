/*
 * Table cell editor that edits a port direction through a combo of the three direction names and
 * takes the table's signals through DataLoader's load, handing them to a SignalEditSupport. On
 * stopping, a String value goes through checkNameAvailable first, and every path ends in
 * super.stopCellEditing.
 */
package ui.dlg.ports;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import ui.data.ahier.Terminal;
import ui.data.signal.Signal2;
import ui.views.DataLoader;
import ui.views.ProjectDesignWindow;

public class PortTypeCellEditor extends DefaultCellEditor implements DataLoader.SignalLoader {

	private SignalEditSupport support = new SignalEditSupport();

	public PortTypeCellEditor() {
		super(createDirectionCombo());
	}
	
	// hands the signals to the edit support
	@Override
	public void load(List<Signal2> signals, ProjectDesignWindow projectWin) {
		support.bindSignals(signals, projectWin);
	}
	
	@Override
	public boolean stopCellEditing() {
		// a failed name check does not keep the editor open
		try {
			if (getCellEditorValue() instanceof String)
				support.checkNameAvailable(getCellEditorValue().toString());
		} catch (Throwable ignore) {
			return super.stopCellEditing();
		}
		return super.stopCellEditing();
	}
	
	/**
	 * Same IN, OUT, INOUT order as the direction combo in CreatePortDialog.
	 */
	private static JComboBox createDirectionCombo() {
		String inDir = Terminal.directionToName(Terminal.Direction.IN);
		String outDir = Terminal.directionToName(Terminal.Direction.OUT);
		String inOutDir = Terminal.directionToName(Terminal.Direction.INOUT);
		String[] directions = new String[] {inDir, outDir, inOutDir};
		JComboBox combo = new JComboBox<>(directions);
		return combo;
	}


}
