/*
 * Shows package tree rows as a table whose visible columns are a chosen subset of the Column enum,
 * plus one extra column per user attribute name. refreshColumns fills two parallel lists:
 * columnNames holds the header titles and columnIndexes holds each visible column's enum ordinal.
 * Most accessors map the view column through columnIndexes before calling the superclass, so the
 * superclass always works with enum ordinals. All user-attribute columns share the USER_DEF_COL
 * ordinal and are told apart only by their bracketed title, which getValueAt strips to get the
 * attribute name.
 */
package ui.views.packagetree;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.data.FloorplanSession;
import ui.data.common.filter.NameIterator;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.ConfigRules;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.SignalTree;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;
import ui.views.FloorplanView;

public class PackageTreeModel extends ExpandableTableModel<PackageTreeRow> {
	/**
	 * Ordinals double as superclass column indexes, so the order of the constants matters.
	 * USER_DEF_COL must stay last, because fromIndex folds every index from its ordinal upward
	 * into it. Its null title marks it as having no fixed header.
	 */
	public static enum Column {
		NAME_COL("Name"), AVAILABLE_COL("Available"), PROHIBIT_COL("Prohibit"), PORTS_COL("Ports"),
		IO_STD_COL("I/O Std"), DIR_COL("Dir"), VCCO_COL("Vcco"), BANK_COL("Bank"), BANK_TYPE_COL("Bank Type"),
		BYTE_GROUP_COL("Byte Group"), BUFIO2_REGION_COL("BUFIO2 Region"), TYPE("Type"), DIFF_PAIR("Diff Pair"),
		CLOCK_COL("Clock"), VOLTAGE_COL("Voltage"), CONFIG_COL("Config"), SYS_MON_COL("System Monitor"),
		XADC_COL("XADC"), GIGABIT_IO_COL("Gigabit I/O"), MCB_COL("MCB"), PCI_COL("PCI"), LOWCAP_COL("Low Cap"),
		MIN_TRACE_DELAY_COL("Min Trace Dly (ps)"), MAX_TRACE_DELAY_COL("Max Trace Dly (ps)"),
		IOB_ALIAS_COL("Site"), SITE_TYPE_COL("Site Type"), CHIP_COL("SLR"), USER_DEF_COL(null);

		private String m_title;

		/**
		 * Enum.valueOf matches the constant name, such as "NAME_COL", not the display title, and
		 * throws IllegalArgumentException when nothing matches.
		 */
		public static Column fromName(String name) {
			return Column.valueOf(Column.class, name);
		}

		Column(String title) {
			m_title = title;
		}

		public String getTitle() {
			return m_title;
		}

		/**
		 * "Nibble Group" is matched ignoring case and maps back to BYTE_GROUP_COL, because titleOf
		 * and getColumnName rename that header on nibble-group parts. Any "[...]" title, such as
		 * "[foo]", is a user column. Other titles must match exactly, case included, or an
		 * IllegalArgumentException is thrown.
		 */
		public static Column fromTitle(String title) {
			if (title.equalsIgnoreCase("Nibble Group"))
				return BYTE_GROUP_COL;
			if (title.startsWith("[") && title.endsWith("]"))
				return USER_DEF_COL;
			for (Column column : Column.values()) {
				if (column.m_title != null && column.m_title.equals(title))
					return column;
			}

			throw new IllegalArgumentException("no column with name: " + title);
		}

		/**
		 * USER_DEF_COL has ordinal 27, so 27 and every larger index map to it, while 0 to 26 index
		 * values() directly.
		 */
		public static Column fromIndex(int index) {
			if (index >= USER_DEF_COL.ordinal())
				return USER_DEF_COL;
			return Column.values()[index];
		}
	}

	/**
	 * Parallel to columnIndexes, with the same length; entry i of each list describes view column
	 * i.
	 */
	private List<String> columnNames;
	private List<Integer> columnIndexes;
	private FloorplanView floorplan;

	/**
	 * Fails fast without a session, since refreshColumns reads the part, the config rules and the
	 * signal tree from it.
	 */
	public PackageTreeModel(FloorplanView floorplan, List<PackageTreeRow> data) {
		super(data);
		if (floorplan.getFloorplanSession() == null)
			throw new IllegalStateException("PackageTreeModel needs a Floorplan");
		this.floorplan = floorplan;
		refreshColumns();
	}

	/**
	 * Rebuilds both lists from scratch each time, so it can be called again after the part or the
	 * user attributes change.
	 */
	public void refreshColumns() {

		FloorplanSession session = floorplan.getFloorplanSession();
		ArchitectureRef device = session.getPartAccess();
		List<ConfigRules> configRules = ConfigRules.getAvailable(session);
		columnNames = new ArrayList<String>(Column.values().length);
		columnIndexes = new ArrayList<Integer>(Column.values().length);
		for (final Column column : Column.values()) {

			// A column is left out when the part lacks its feature: BUFIO2 regions, several SLRs,
			// or the matching config rule. USER_DEF_COL is always skipped here, because it is
			// added once per attribute below.
			if (!((column == Column.BUFIO2_REGION_COL && !PackagePin.hasBufio2Regions(device)) ||
					(column == Column.CHIP_COL && !session.getPartHolder().hasMultipleSlrs()) ||
					(column == Column.CLOCK_COL && !configRules.contains(ConfigRules.CLOCK)) ||
					(column == Column.VOLTAGE_COL && !configRules.contains(ConfigRules.VOLTAGE)) ||
					(column == Column.CONFIG_COL && !configRules.contains(ConfigRules.CONFIG)) ||
					(column == Column.SYS_MON_COL && !configRules.contains(ConfigRules.SYS_MON)) ||
					(column == Column.XADC_COL && !configRules.contains(ConfigRules.XADC)) ||
					(column == Column.GIGABIT_IO_COL && !configRules.contains(ConfigRules.GIGABIT_IO)) || (column == Column.USER_DEF_COL))) {

				columnNames.add(titleOf(column));
				// Equal to column.ordinal(), which is the value every accessor later passes to the
				// superclass.
				int index = Arrays.asList(Column.values()).indexOf(column);
				columnIndexes.add(index);
			}
		}

		int userDefColIndex = Arrays.asList(Column.values()).indexOf(Column.USER_DEF_COL);
		// Each attribute, for example "GRP", becomes the header "[GRP]" mapped to index 27. The
		// brackets are what fromTitle and getValueAt use to recognise it.
		NameIterator iter = session.getNetlistApi().getSigTree().getUserAttributeNames(session);
		while (iter.hasNext()) {
			columnNames.add("[" + iter.nextName() + "]");
			columnIndexes.add(userDefColIndex);
		}

		// Listeners must rebuild their headers, because both the number and the meaning of the
		// columns may have changed.
		fireTableStructureChanged();
	}

	private String titleOf(Column m) {
		String title = m.getTitle();
		if (m.equals(Column.BYTE_GROUP_COL) && floorplan.getFloorplanSession().getPartAccess().usesNibbleGroups()) {
			title = "Nibble Group";
		}
		return title;
	}

	@Override
	public String getColumnName(int column) {
		// An index outside 0..getColumnCount()-1 yields "" instead of throwing.
		String title = (column >= 0 && column < getColumnCount()) ? columnNames.get(column) : "";
		if (title.equalsIgnoreCase(Column.BYTE_GROUP_COL.getTitle()) && floorplan.getFloorplanSession().getPartAccess().usesNibbleGroups()) {
			title = "Nibble Group";
		}
		return title;
	}

	// The classes associated with the various columns, used by tables to pick the
	// renderer
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// User columns hold ordinal 27, so they resolve to USER_DEF_COL and fall through to the
		// default class.
		Column column = Column.values()[columnIndexes.get(columnIndex)];
		switch (column) {
		case NAME_COL:
			return PackageTreeRow.class;
		case BYTE_GROUP_COL:
			return ByteGroup.class;
		case AVAILABLE_COL:
			return String.class;
		case CHIP_COL:
			return Integer.class;
		case MIN_TRACE_DELAY_COL:
		case MAX_TRACE_DELAY_COL:
			return Float.class;
		case VCCO_COL:
			return String.class;
		case PROHIBIT_COL:
			return String.class;
		case LOWCAP_COL:
			return Boolean.class;
		case IOB_ALIAS_COL:
			return StringUtils2.SortKey.class;
		default:
			return super.getColumnClass(columnIndex);
		}
	}

	@Override
	public int getColumnCount() {
		return columnNames.size();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return super.isCellEditable(rowIndex, columnIndexes.get(columnIndex));
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// User-attribute values are computed here rather than by the superclass. A pin row gives
		// one value, and a bank row gives one value per pin of the bank. If the collected values
		// are all the same, the first one is shown; otherwise the cell shows BankNamer.MIXED.
		if (Column.fromIndex(columnIndexes.get(columnIndex)) == PackageTreeModel.Column.USER_DEF_COL) {
			String colName = getColumnName(columnIndex);
			String attributeName = colName.substring(1, colName.length() - 1);
			FloorplanSession session = floorplan.getFloorplanSession();
			SignalTree signalTree = session.getNetlistApi().getSigTree();
			PackageTreeRow treeRow = getTypedRow(rowIndex);
			List<Object> signals = new ArrayList<Object>();
			if (treeRow.isPin()) {
				signals.add(signalTree.getAttributeValue(session, attributeName, treeRow.getPin()));
			} else if (treeRow.isIoBank()) {
				for (PackagePin pkgPin : treeRow.getIoBank().getPinList()) {
					signals.add(signalTree.getAttributeValue(session, attributeName, pkgPin));
				}
			}
			return session.getPartDevice().allSame(signals) ? signals.get(0) : BankNamer.MIXED;
		}
		// Non-user columns pass their enum ordinal, not the view index, to the superclass.
		return super.getValueAt(rowIndex, columnIndexes.get(columnIndex));
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndexes.get(columnIndex));
	}

	@Override
	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		return super.getConverterContextAt(rowIndex, columnIndexes.get(columnIndex));
	}

	@Override
	public EditorContext getEditorContextAt(final int rowIndex, int columnIndex) {
		return super.getEditorContextAt(rowIndex, columnIndexes.get(columnIndex));
	}

	/**
	 * The row is ignored, so every cell in a column reports that column's class.
	 */
	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		return getColumnClass(columnIndex);
	}

	@Override
	public int getColumnType(int column) {
		// Translated through columnIndexes like the other per-column lookups, so the superclass
		// answers for the enum column.
		return super.getColumnType(columnIndexes.get(column));
	}

	@Override
	public int getTableIndex(int column) {
		return super.getTableIndex(columnIndexes.get(column));
	}
}
