/*
 * Represents one row of the DRC violation tree. The constructor used decides the kind of row: a
 * category group, a DRC item group, or a leaf that wraps a single violation. The kind is told by
 * which of the three reference fields is non-null, and the label, value, severity and cell
 * accessors all branch on that test. Group rows take their severity from their first child, so
 * that severity depends on the order in which children were added or sorted.
 */
package ui.views.drc;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.drc.DrcItem;
import ui.data.drc.Violation;
import ui.data.drc.Violation.ViolationSeverity;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;

// Row of the violation tree: a category, a DRC item or a single violation.

public class ViolationTreeNode extends TreeRow {
	/**
	 * Set only by the leaf constructor, so hasItem is true only for single-violation rows.
	 */
	private ViolationItem violationItem;
	private NoneObject category;
	private DrcItem drcItem;
	/**
	 * Returned for the severity and message cells of group rows, so those cells render as empty
	 * text rather than null.
	 */
	private final String placeholder = "";

	/**
	 * DRC category, can have subitems. 
	 * 
	 */ 
	public ViolationTreeNode(final NoneObject category, final ExpandableTableModel model) {
		super(model);
		this.category = category;

	}

	/**
	 * DRC item, can have subitems. 
	 * 
	 */ 
	public ViolationTreeNode(final DrcItem item, final ExpandableTableModel model) {
		super(model);
		this.drcItem = item;
	}

	/**
	 * Single violation (leaf).
	 */
	public ViolationTreeNode(final ProjectDesignWindow source, final Violation v, final ExpandableTableModel model) {
		super(model);
		violationItem = new ViolationItem(source, v);
	}

	public boolean isCategory() {
		return category != null;
	}

	public boolean isViolation() {
		// True for rows built from a DrcItem, which group the violations of one check.
		return drcItem != null;
	}

	public boolean hasItem() {
		return violationItem != null;
	}
	
	public Violation getViolation() {
		return (violationItem != null)?violationItem.getViolation():null;
	}

	public ViolationItem getItem() {
		return violationItem;
	}
	
	public ui.data.drc.DrcItem getDrcItem() {
		return drcItem;
	}

	@Override
	public SelectableObject getValue2() { // Object of current row
		if (isCategory()) {
			return category;
		} else
		if (isViolation()){
			return drcItem;
		}

		// Reached only for leaf rows; a row whose fields were cleared by cleanup yields null here.
		return (violationItem != null) ? violationItem.getViolation() : null;
	}

	@Override
	public String getLabel(final boolean forTooltip) {
		if (isCategory()) {
			return category.toString();
		}
		if (isViolation()) {
			return drcItem.getKey();
		}
		return violationItem.getViolation().getName();
	}

	/**
	 * For leafs - return own severity, for groups first child matter
	 * @return
	 */
	public ViolationSeverity getSeverity() { 
		// Recurses through first children: a category whose first child is a DRC item descends
		// until it reaches a leaf. Any group with no children gives null.
		if (isCategory() || isViolation()) return findChildSeverity();
		
		return violationItem.getViolation().getSeverity();
	}

	/**
	 * Just take first child severity
	 * @return
	 */
	private ViolationSeverity findChildSeverity() {
		if (hasChildren()) return ((ViolationTreeNode) getChildAt(0)).getSeverity();
		
		return null;
	}

	@Override
	public Object getRawValue(final int idx) {
		// Column 0 returns the node itself so the tree column renderer can read it. Columns 1 and
		// 2 carry data only for leaf rows.
		switch (idx) {
		case 0:
			return this;
		case 1:   // Severity
			if (hasItem()) {
				return violationItem.getViolation().getSeverity();
			}
			return placeholder;

		case 2:  // Message
			if (hasItem()) {
				return violationItem.getViolation().getMessage();
			}
			return placeholder;
		}
		return null;
	}

	public NoneObject getCategory() {
		return category;
	}

	@Override
	public boolean isFullSpan() {
		// Both kinds of group row span the full width; only leaf rows fill separate cells.
		return isViolation() || isCategory();
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// Drops the wrapped item first, then clears all three fields, so every kind test on this
		// row afterwards is false.
		if (violationItem != null) {
			violationItem.cleanup();
		}
		violationItem = null;
		category = null;
		drcItem = null;
	}

}
