/*
 * Represents one nibble of an I/O bank as a tree-table row, with the nibble name in column 0 and
 * its assigned signal group in column 1. The constructor stores the enabled flag and then runs the
 * conflict check once. The check asks the ConflictChecker for bank signal names and prohibited
 * pins, disables the row when any prohibited pin is found, and builds a message from those lists.
 * getIcon reads the same two lists, which are only filled during construction, so the icon and
 * message describe that moment.
 */
package ui.dlg.ioBanks;

import java.util.ArrayList;

import javax.swing.Icon;

import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.ByteGroup;
import ui.data.signal.SignalGroup;
import ui.e.icon.Icons;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.utils.text.TextFormatter;
import ui.utils.table.ExpandableTableModel;

public class NibbleItem extends ObjectItem {

	private IOBank device;
	private ByteGroup nibble;
	private SignalGroup signalGroup;
	private boolean enabled;

	private String message;
	private MessageLevel hint;
	private ArrayList<String> signalConflicts = new ArrayList<>();
	private ArrayList<String> prohibitedPins = new ArrayList<>();
	
	private ConflictChecker conflictChecker;
	
	public NibbleItem(ExpandableTableModel model, IOBank device, ByteGroup nibble, SignalGroup signalGroup, ConflictChecker conflictChecker,
			boolean enabled) {
		super(model, nibble);
		this.device = device;
		this.nibble = nibble;
		this.signalGroup = signalGroup;
		this.conflictChecker = conflictChecker;
		// The flag must be set before checkConflicts, because the check reads it to decide whether
		// to fetch bank signal conflicts.
		setEnabled(enabled);
		checkConflicts();
	}

	@Override
	public Object getRawValue(int columnIndex) {
		// For example, a byte group named "BYTE3" shows as "NIBBLE3". Column 1 is null when no
		// group is assigned, and so is every other column.
		if (columnIndex == 0)
			return  nibble.getName().replace("BYTE", "NIBBLE");
		else if (columnIndex == 1 && signalGroup != null)
			return signalGroup.getName();
		return null;
	}

	public ByteGroup getNibble() {
		return nibble;
	}
	
	public SignalGroup getSignalGroup() {
		return signalGroup;
	}
	
	/**
	 * Only the reference changes; the message, hint and icon are not recomputed.
	 */
	public void setSignalGroup(SignalGroup newSignalGroup) {
		signalGroup = newSignalGroup;
	}
	
	public boolean isEnabled() {
		return enabled ;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public MessageLevel getHint() {
		return hint;
	}

	public void setHint(MessageLevel hint) {
		this.hint = hint;
	}
	
	private void checkConflicts() {
		// Bank signal conflicts are fetched only for a row that starts disabled; an enabled row
		// keeps the empty list.
		if (!enabled)
			signalConflicts = conflictChecker.getBankSignalNames(device, nibble);
		
		prohibitedPins = conflictChecker.getFilteredSignalNames(nibble);
		// Any prohibited pin disables the row, even one constructed as enabled.
		if (prohibitedPins.size() > 0)
			setEnabled(false);
		
		if (!enabled) {
			StringBuilder sb = new StringBuilder();
			// Signal conflicts take priority: when both lists have entries, only the signal names
			// go into the message. A disabled row with both lists empty keeps a null message.
			if (signalConflicts != null && !signalConflicts.isEmpty()) {
				sb.append("This nibble is used by following non-memory signals:");
				for (String name: signalConflicts)
					sb.append("\n").append(name);
				setMessage(TextFormatter.format(sb.toString()));
			}
			else if (prohibitedPins != null && !prohibitedPins.isEmpty() ) {
				sb.append("This nibble contains following prohibited pins:");
				for (String name: prohibitedPins)
					sb.append("\n").append(name);
				setMessage(TextFormatter.format(sb.toString()));
			}
		}
	}
	
	public Icon getIcon() {
		// Uses the same priority as the message, so the warning icon wins over the prohibit icon.
		// The result is null when neither list has entries.
		if (signalConflicts != null && !signalConflicts.isEmpty() )
			return Icons.WARNING.toIcon();
		if (prohibitedPins != null && !prohibitedPins.isEmpty() )
			return Icons.PACKAGE_PIN_PROHIBIT.toIcon();
		return null;
	}
	
}
