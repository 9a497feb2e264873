/*
 * Tree node for one entry of the signal-group tree: a group node keeps its name and group type,
 * while a port node keeps only its port name as a fallback.
 */
package ui.dlg.bankselect;

import javax.swing.Icon;

import ui.data.SelectableObject;
import ui.e.icon.Icons;
import ui.utils.swing.tree.model.CheckBoxTreeNode;

public class SignalNode extends CheckBoxTreeNode {

	private String name;
	private String fallbackName = "";
	private String detail;

	public SignalNode(String signalName, String groupType) {
		super(signalName);
		this.name = signalName;
		this.detail = groupType;
	}

	public SignalNode(String portName) {
		super(portName);
		this.name = "";
		this.detail = "";
		this.fallbackName = portName;
	}

	@Override
	public SelectableObject getSelectableObject() {
		return null;
	}

	boolean hasName() {
		return !name.isEmpty();
	}

	boolean hasFallbackName() {
		return !fallbackName.isEmpty();
	}

	public Icon getIcon() {
		if (hasName())
			return Icons.SIGNAL_GROUP_UNPLACED.getIcon();

		return null;
	}

	/**
	 * Prefers the group name, then the port name, and returns a single space when both are empty,
	 * so the result is never an empty string.
	 */
	public String getName() {
		if (hasName())
			return name;
		else if (hasFallbackName()) // probably it is a port name
			return fallbackName;
		else
		// it is an empty node
			return " ";
	}

	public String getDetail() {
		return detail;
	}

}
