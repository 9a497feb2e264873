/*
 * Wraps one report item, either a NoneObject or an InfoNode, as a row of an expandable tree table.
 * Each lookup uses dataNode when it is non-null and falls back to info otherwise. getRawValue maps
 * columns 1 to 16 to InfoNode report fields and returns empty strings for blank or placeholder
 * values.
 */
package ui.bindtree;

import javax.swing.Icon;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.hls.view.node.InfoNode;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class ReportTreeNode extends TreeRow {

	/**
	 * Each constructor sets only one of these two fields; the other stays null.
	 */
	private NoneObject dataNode;

	private InfoNode info;

	public ReportTreeNode(NoneObject dataNode, ExpandableTableModel treeModel) {
		super(treeModel);
		this.dataNode = dataNode;
	}

	public ReportTreeNode(InfoNode info, ReportTableModel treeModel) {
		super(treeModel);
		this.info = info;
	}

	@Override
	public SelectableObject getValue2() {
		return dataNode != null ? dataNode : info;
	}

	public String getFilePath() {
		// A data-node row has no source location, so it reports a null path and line -1.
		return dataNode != null ? null : info.getFilePath();
	}

	public int getLineNumber() {
		return dataNode != null ? -1 : info.getLineNumber();
	}

	@Override
	public String getLabel(boolean descriptive) {
		// Gives "" when both fields are null, as after cleanup.
		return dataNode != null ? dataNode.toString() : info != null ? info.getName() : "";
	}

	public Icon getIcon() {
		return info != null ? info.getIcon() : null;
	}

	@Override
	public Object getRawValue(int columnIndex) {
		switch (columnIndex) {
		case 0:
			// Column 0 returns the row object itself rather than a formatted string.
			return this;
		case 1:
			return formatValue(info != null ? info.getIssueType() : null);
		case 2:
			return formatValue(info != null ? info.getWorstLatency() : null);
		case 3:
			return formatValue(info != null ? info.getWorstAbsoluteLatency() : null);
		case 4:
			return formatValue(info != null ? info.getIterationLatency() : null);
		case 5:
			return formatValue(info != null ? info.getPipelineII() : null);
		case 6:
			return formatValue(info != null ? info.getTripCount() : null);
		case 7:
			return formatValue(info != null ? info.getPipelined() : null);
		case 8:
			return formatValue(info != null ? info.getBram18k() : null);
		case 9:
			return formatValue(info != null ? info.getUtilBram18k() : null);
		case 10:
			return formatValue(info != null ? info.getDsp48e2() : null);
		case 11:
			return formatValue(info != null ? info.getUtilDsp48e2() : null);
		case 12:
			return formatValue(info != null ? info.getFf2() : null);
		case 13:
			return formatValue(info != null ? info.getUtilFf2() : null);
		case 14:
			return formatValue(info != null ? info.getLut2() : null);
		case 15:
			return formatValue(info != null ? info.getUtilLut2() : null);
		case 16:
			return formatValue(info != null ? info.getNegativeSlack() : null);
		}

		// Any index outside 0 to 16 yields an empty string.
		return "";
	}

	/**
	 * "undef" and "?" match case-insensitively, so "UNDEF" becomes "" while "12" is returned
	 * unchanged.
	 */
	private String formatValue(String value) {
		if (!StringUtils2.hasText(value)) return "";

		if (value.equalsIgnoreCase("undef") || value.equalsIgnoreCase("?")) return "";

		return value;
	}

	@Override
	public void cleanup() {
		super.cleanup();

		// After this, getValue2 returns null and getLabel returns "".
		dataNode = null;
		info = null;
	}
}
