package ui.dlg.ioBanks;

import java.util.ArrayList;

import ui.data.device.iobank.IOBank;
import ui.data.signal.Signal;
import ui.utils.table.ExpandableTableModel;

/**
 * Columns are 0 signal, 1 selected, 2 bank text, 3 note, 4 label; any other index gives null.
 */
public class BankRow extends BankNode {

	private Signal signal;
	private ArrayList<IOBank> banks  = new ArrayList<>();
	private String note;
	private String label;

	// holds the node's data for an I/O-Bank-List representation.
	// Can have any number of banks assigned to it.
	public BankRow(ExpandableTableModel model, Signal bankLabel) {
		super(model, bankLabel);
		this.signal = bankLabel;
	}

	// returns the nth column of this row
	@Override
	public Object getRawValue(int nodeCol) {
		if (nodeCol == 0) {
			return signal;
		} else if (nodeCol == 1) {
			return selected;
		} else if (nodeCol == 2) { // display bank list in row
			return buildBankText();			
		} else if (nodeCol == 3) {
			return note; 
		} else if (nodeCol == 4) {
			return label; 
		}

		return null;
	}

	public ArrayList<IOBank> getBanks() {
		return banks;
	}

	public void setBanks(ArrayList<IOBank> banks) {
		// The list is stored as passed, so later changes by the caller show in the row.
		this.banks = banks;
	}

	public String getNote() {
		return note; 
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Signal getSignal() {
		return signal;
	}
	
	// returns a list of I/O Banks for the BankRow
	private String buildBankText() {
		StringBuilder sb = new StringBuilder();	
		if (banks.size() > 0) {
			sb.append(banks.size() > 1 ? "I/O Banks " : "I/O Bank ");
		}
		for (int i = 0; i < banks.size(); i++) {
			sb.append(banks.get(i).getId());
			if (i != banks.size() - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
