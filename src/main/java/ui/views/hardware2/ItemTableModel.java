/*
 * Adapts one hardware object to a row of the expandable tree table: an HwScan is a group row, an
 * HwSweep a device row, a NoneObject a container row. getRawValue maps column indexes to values,
 * reading properties by the names ProfileFormatters gives for each column. setValueAt forwards
 * edits of some columns to the TclObjectView controller before storing them through TreeRow.
 * Column 1 shows the row's link unless it is the one recorded by setActiveId.
 */
package ui.views.hardware2;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.common.TclAny;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.Link;
import ui.data.labtools.sio.Rx;
import ui.utils.GuiActions;
import ui.utils.swing.HOptionPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.views.tclobject.TclObjectView;
import javax.swing.JOptionPane;

/**
 * Item Table Model for HW tree
 *
 */
public class ItemTableModel extends TreeRow {
	/**
	 * Its runtime type, fixed by whichever constructor ran, decides every branch below.
	 */
	private SelectableObject item;
	// pointer of the link that is not shown in column 1
	private long activeId = 0;
	private TclObjectView controller;

	public ItemTableModel(final TclObjectView controller,
			final NoneObject item,
			final ExpandableTableModel model) {
		super(model);
		this.controller = controller;
		this.item = item;
	}

	public ItemTableModel(final TclObjectView controller, 
			final HwScan item,
			final ExpandableTableModel model) {
		super(model);
		this.controller = controller;
		this.item = item;
	}

	public ItemTableModel(final TclObjectView controller, 
			final HwSweep item,
			final ExpandableTableModel model) {
		super(model);
		this.controller = controller;
		this.item = item;
	}
	
	public boolean isGroupItem() {
		return (item instanceof HwScan);
	}
	
	public boolean isFlaggedGroup() {
		return (item instanceof HwScan) ? ((HwScan)item).isFlagged() : false;
	}
	
	public boolean isDeviceItem() {
		return (item instanceof HwSweep);
	}
	
	public boolean isContainer() {
		return (item instanceof NoneObject);
	}
	
	@Override
	public Object getRawValue(final int column) {
		Object value = null;
		switch (column) {
		case 0:
			value = this;
			break;
		case 1:
			// Since activeId starts at 0, a link whose pointer is 0 is also left out of this
			// column.
			if (isGroupItem()) {
				final Link link = ((HwScan)item).getLink();
				if ((link != null) && (link.getPointer() != activeId))
					value = link;
				break;
			} else if (isDeviceItem()) {
				final Link link = ((HwSweep)item).getLink();
				if ((link != null) && (link.getPointer() != activeId))
					value = link;
				break;
			}
			break;
		case 2:
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 16:
		case 17:
			if (isGroupItem())
				value = ((HwScan)item).getProperty(ProfileFormatters.getPropertyName(column));
			else if (isDeviceItem())
				value = ((HwSweep)item).getProperty(ProfileFormatters.getPropertyName(column));
			break;
		// Reports the checked state as 1 or 0; container rows report 0.
		case 3:
			if (isGroupItem())
				value = ((HwScan)item).isChecked() ? 1 : 0;
			else if (isDeviceItem())
				value = ((HwSweep)item).isChecked() ? 1 : 0;
			else
				value = 0;
			break;
		case 6:
			if (isGroupItem()) {
				String s = ((HwScan)item).getProperty(ProfileFormatters.getPropertyName(column));
				try {
					// drop the trailing character before parsing
					s = s.substring(0, s.length() - 1);
					// For example "125" becomes 12. Any RuntimeException, including a null
					// property or an empty string where substring(0, -1) throws, gives 0; device
					// rows leave this column null.
					value = Integer.parseInt(s);
				} catch (RuntimeException e) {
					value = 0;
				}
			}
			break;
		case 15:
			if (isGroupItem()) {
				try {
					// A non-integer property, null included since parseInt throws
					// NumberFormatException for it, shows as 0.
					value = Integer.parseInt(((HwScan)item).getProperty(ProfileFormatters.getPropertyName(column)));
				} catch (NumberFormatException e) {
					value = 0;
				}
			} else if (isDeviceItem()) {
				try {
					value = Integer.parseInt(((HwSweep)item).getProperty(ProfileFormatters.getPropertyName(column)));
				} catch (NumberFormatException e) {
					value = 0;
				}
			}
			break;
		}
		return value;
	}

	@Override
	public void setValueAt(Object value, int column) {
		// Container rows ignore edits and never reach TreeRow.setValueAt.
		if (!isGroupItem() && !isDeviceItem()) return;
		switch (column) {
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			final String propertyName = ProfileFormatters.getPropertyName(column);
			controller.setProperty(item, propertyName, value);
			break;
		case 15:
			try {
				// A value that does not parse as an integer is dropped without being stored.
				Integer.parseInt(value.toString());
			} catch (NumberFormatException e) {
				return;
			}
			// Skips the update when the value equals what getRawValue reports for this column.
			if (value.equals(getRawValue(column))) return;
			try {
				value = value.toString();
				// Sent as a string against the item's property map; a failure is shown in an error
				// dialog and the value is still stored below.
				controller.setProperty(getPropertyMap(), ProfileFormatters.getPropertyName(column), value);
			} catch (Exception e) {
				HOptionPane.showException(GuiActions.getCurrentProject(), e, "Property '" + ProfileFormatters.getPropertyName(column) + "\"", JOptionPane.ERROR_MESSAGE);
			}
			break;
		default:
			break;
		}
		super.setValueAt(value, column);
	}

	@Override
	public String getLabel(boolean showCounts) {
		String label = "";
		if (isGroupItem()) {
			label = ((HwScan)item).getName();
		} else if (isDeviceItem()) {
			label = ((HwSweep)item).getName();
			final int count = getChildrenCount();
			// Device and container labels get a child count, such as "name (3)", only when counts
			// are asked for and the count is not negative; group labels never do.
			if (showCounts && (count >= 0))
				label += " (" + count + ")";
		} else if (isContainer()) {
			label = ((NoneObject)item).getName();
			final int count = getChildrenCount();
			if (showCounts && (count >= 0))
				label += " (" + count + ")";
		}
		return label;
	}

	@Override
	public SelectableObject getValue2() {
		return item;
	}

	/**
	 * Takes the Rx from a group itself or from a device's link. The two RX-dependent fields follow
	 * the Rx lock when an Rx exists; otherwise groups defer to isPropertyEditable and all other
	 * rows are read-only.
	 */
	public boolean isFieldReadOnly(final String field) {
		Rx rxSettings = null;
		if (isGroupItem()) rxSettings = ((HwScan)item).getRx();
		else if (isDeviceItem()) {
			final Link l = ((HwSweep)item).getLink();
			if (l != null) rxSettings = l.getRx();
		}
		if ((rxSettings != null) && (field.equals(HwScan.RX_DEPENDENT_PROPERTY) || field.equals(HwScan.RX_DEPENDENT_ALT_PROPERTY)))
			return rxSettings.isLocked();
		if (isGroupItem())
		return !(((HwScan)item).isPropertyEditable(field));
		return true;
	}

	public boolean hasProperty(final String field) {
		if (isGroupItem())
			return ((HwScan)item).hasProperty(field);
		else if (isDeviceItem())
			return ((HwSweep)item).hasProperty(field);
		else
			return false;
	}

	/**
	 * Returns null for containers, but setValueAt returns early for them, so column 15 never gets
	 * null here.
	 */
	private TclAny getPropertyMap() {
		if (isGroupItem()) {
			return ((HwScan)item).getPropertyMap();
		}
		if (isDeviceItem()) {
			return ((HwSweep)item).getPropertyMap();
		}
		return null;
	}

	/**
	 * Records the id only when the item is a scan whose link pointer equals it; any other call
	 * leaves activeId unchanged.
	 */
	public void setActiveId(long id) {
		if (item instanceof HwScan) {
			final Link link = ((HwScan)item).getLink();
			if ((link != null) && (link.getPointer() == id))
				activeId = id;
		}
	}

}
