/*
 * Serves package pins as rows of a Swing table, one row per pin and one column per visible Column
 * constant plus one per user-defined column. refresh() fills two parallel lists: the shown titles,
 * and the Column ordinal behind each shown column. Every cell method maps a column index through
 * the ordinal list back to a Column before switching on it. Cell values are read from the
 * session's signal tree, device, pin and configuration rules, and edits to ports, prohibits and
 * I/O standards become commands. The constructor runs refresh() so the column lists exist before
 * the table asks for them.
 */
package ui.views.packagetree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.bdcmd.PortCommands;
import ui.bdcmd.SiteCommands;
import ui.data.FloorplanSession;
import ui.data.ahier.Terminal;
import ui.data.common.filter.NameIterator;
import ui.data.device.arch.ArchitectureRef;
import ui.data.device.iobank.IOStandard;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.ConfigRules;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.FloorplanView;

public class PackageTableModel extends AbstractTableModel {

    /**
     * Declaration order sets the ordinals stored in columnIndices and the default order of the
     * built-in columns; USER_DEF_COL stands for every user-defined column at once.
     */
    public enum Column {
        NAME_COL("Name"),
        AVAILABLE_COL("Available"),
        PROHIBIT_COL("Prohibit"),
        PORTS_COL("Ports"),
        IO_STD_COL("I/O Std"),
        DIR_COL("Dir"),
        VCCO_COL("Vcco"),
        BANK_COL("Bank"),
        BANK_TYPE_COL("Bank Type"),
        BYTE_GROUP_COL("Byte Group"),
        BUFIO2_REGION_COL("BUFIO2 Region"),
        TYPE("Type"),
        DIFF_PAIR("Diff Pair"),
        CLOCK_COL("Clock"),
        VOLTAGE_COL("Voltage"),
        CONFIG_COL("Config"),
        SYS_MON_COL("System Monitor"),
        XADC_COL("XADC"),
        GIGABIT_IO_COL("Gigabit I/O"),
        MCB_COL("MCB"),
        PCI_COL("PCI"),
        LOWCAP_COL("Low Cap"),
        MIN_TRACE_DELAY_COL("Min Trace Dly (ps)"),
        MAX_TRACE_DELAY_COL("Max Trace Dly (ps)"),
        IOB_ALIAS_COL("Site"),
        SITE_TYPE_COL("Site Type"),
        CHIP_COL("SLR"),
        USER_DEF_COL(null);     // MUST be last


        /**
         * Header text; null only for USER_DEF_COL, whose shown titles come from the user column
         * names instead.
         */
        private String m_title;

        /**
         * Looks up by constant name such as "BANK_COL", not by header; Enum.valueOf throws
         * IllegalArgumentException for an unknown name and NullPointerException for null.
         */
        public static Column fromName(String name) {
            return Enum.valueOf(Column.class, name);
        }

        private Column(String s) {
            m_title = s;
        }

        public String getTitle() {
            return m_title;
        }

        /**
         * Reverses getTitle() for header strings: "Nibble Group" is the alternate label of
         * BYTE_GROUP_COL, and any "[...]" title is a user column. Otherwise the first built-in
         * whose title matches exactly wins. A null title throws NullPointerException and an
         * unknown one IllegalArgumentException.
         */
        public static Column fromTitle(String title) {
            if (title.equalsIgnoreCase("Nibble Group"))
                return BYTE_GROUP_COL;

            if (title.startsWith("[") && title.endsWith("]")) {
                return USER_DEF_COL;
            }

            for (Column column : values()) {
                if ((column.m_title != null) && column.m_title.equals(title))
                    return column;
            }
            throw new IllegalArgumentException("no column with name: " + title);
        }

        /**
         * Relies on USER_DEF_COL being last: with 28 constants its ordinal is 27, so 27 and
         * anything above it, such as 30, map to it, while 5 maps to DIR_COL. Negative indexes fall
         * through to values() and throw.
         */
        public static Column fromIndex(int i) {
            if (i >= USER_DEF_COL.ordinal())
                return USER_DEF_COL;
            return values()[i];
        }
    }
    private FloorplanView floorplan;
    /**
     * Pins in model order; the row index of every cell method indexes this list directly.
     */
    private List<PackagePin> rows;
    /**
     * Shown header per table column, built-in titles first and then the bracketed user titles;
     * always the same length as columnIndices.
     */
    private List<String>     columnNames;
    /**
     * Column ordinal for each shown column at the same position; all user-defined columns share
     * the USER_DEF_COL ordinal, so only their names tell them apart.
     */
    private List<Integer>    columnIndices;

    public PackageTableModel(FloorplanView floorplanView) {
        // refresh() dereferences the session immediately, so a missing one is rejected here.
        if (null == floorplanView.getSession()) {
            throw new IllegalStateException(
                "PackageTableModel needs a Floorplan");
        }
        floorplan = floorplanView;
        rows = new ArrayList<PackagePin>();
        refresh();
    }

    public PackagePin getRow(int rowIndex) {
        return rows.get(rowIndex);
    }

    /**
     * Replaces all rows with whatever the iterator yields; each element must be a PackagePin or
     * the cast throws ClassCastException, and an empty iterator leaves an empty table.
     */
    public void setRows(Iterator packagePins) {
        rows.clear();
        while (packagePins.hasNext()) {
            rows.add((PackagePin) packagePins.next());
        }
        fireTableStructureChanged();
    }

    /**
     * Rebuilds both column lists from the current part, rules and user columns.
     * PackageFlatTable.refreshModel saves and restores the table's stored preference around this
     * call, because the structure change recreates every table column.
     */
    public void refresh() {
        FloorplanSession session =
            floorplan.getSession();
        ArchitectureRef arch = session.getPartAccess();
        List<ConfigRules> rules = ConfigRules.availableFor(session);

        columnNames = new ArrayList<String>(Column.values().length);
        columnIndices = new ArrayList<Integer>(Column.values().length);

        // Optional columns appear only when the part supports them: BUFIO2 regions, several SLRs,
        // or the matching ConfigRules entry. USER_DEF_COL is skipped here and added once per user
        // column below.
        for (Column col : Column.values()) {
            if (col == Column.BUFIO2_REGION_COL && !PackagePin.hasBufio2Regions(arch))
                continue;
            if (col == Column.CHIP_COL && !session.getPart().hasMultipleSlrs())
                continue;
            if (col == Column.CLOCK_COL && !rules.contains(ConfigRules.CLOCK))
                continue;
            if (col == Column.VOLTAGE_COL && !rules.contains(ConfigRules.VOLTAGE))
                continue;
            if (col == Column.CONFIG_COL && !rules.contains(ConfigRules.CONFIG))
                continue;
            if (col == Column.SYS_MON_COL && !rules.contains(ConfigRules.SYS_MON))
                continue;
            if (col == Column.XADC_COL && !rules.contains(ConfigRules.XADC))
                continue;
            if (col == Column.GIGABIT_IO_COL && !rules.contains(ConfigRules.GIGABIT_IO))
                continue;
            if (col == Column.USER_DEF_COL)
                continue;

            columnNames.add(columnTitle(col));
            // Equals col.ordinal(); getColumnClass, isCellEditable, getValueAt and setValueAt
            // index values() with this number.
            int index = Arrays.asList(Column.values()).indexOf(col);
            columnIndices.add(Integer.valueOf(index));
        }
        
        // user-defined columns are shown as "[name]"
        int userDefIdx = Arrays.asList(Column.values()).indexOf(Column.USER_DEF_COL);
        // Each user column is appended after all built-in ones with the USER_DEF_COL ordinal;
        // getValueAt strips the brackets from its title again, so "[owner]" reads values for
        // "owner".
        NameIterator names = session.getNetlistApi().getSigTree().getUserColumnNames(session);
        while (names.hasNext()) {
            columnNames.add("[" + names.nextName() + "]");
            columnIndices.add(Integer.valueOf(userDefIdx));
        }

        // A structure change makes the table drop and recreate its columns, which is needed
        // because the column count may have changed.
        fireTableStructureChanged();
    }

    /**
     * Same title as the enum, except that the byte group column reads "Nibble Group" when the part
     * access reports nibble groups; Column.fromTitle accepts that label, so renderers and editors
     * still resolve it.
     */
    String columnTitle(Column col) {
        String title = col.getTitle();
        if (col.equals(Column.BYTE_GROUP_COL) && floorplan.getSession().getPartAccess().hasNibbleGroups())
            title = "Nibble Group";
        return title;
    }

    @Override
    public String getColumnName(int column) {
        // Indexes outside 0..getColumnCount()-1 give an empty string rather than an exception.
        String name = (column >= 0) && (column < getColumnCount()) ?
            columnNames.get(column) : "";
        
        // A column still titled "Byte Group", ignoring case, is relabelled when the project
        // manager reports nibble groups.
        if (name.equalsIgnoreCase(Column.BYTE_GROUP_COL.getTitle())
                && floorplan.getProjectManager().hasNibbleGroups()) {
            name = "Nibble Group";
        }

        return name;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Maps the shown column to its Column through the stored ordinal; JTable picks its default
        // renderers and editors by the class returned here.
        Column col =
            Column.values()[columnIndices.get(columnIndex).intValue()];
        switch (col) {
            case NAME_COL:
                return PackagePin.class;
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
            case PORTS_COL:
                return Signal2.class;
            // Columns not listed, user-defined ones included, fall back to AbstractTableModel,
            // which reports Object.
            default:
                return super.getColumnClass(columnIndex);
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Nothing is editable while a background task runs.
        if (AppEnvironment.isTaskRunning()) return false;

        Column column = Column.values()[columnIndices.get(col).intValue()];

        ProjectManager pm = floorplan.getProjectManager();
        // Scratch I/O planner designs keep the I/O standard column read-only.
        if (pm.isScratchIoPlannerDesign() &&
            column == Column.IO_STD_COL)
            return false;

        PackagePin assign = getRow(row);
        FloorplanSession session = floorplan.getSession();
        // Whether ports may be placed on this pin is decided by the signal tree.
        if (column == Column.PORTS_COL) {
            return session.getNetlistApi().getSigTree().canAssignPorts(session, assign);
        } else if (column == Column.IO_STD_COL ||
                   column == Column.DIR_COL ||
                   column == Column.PROHIBIT_COL) {
            if (PackagePin.isFixed(session, assign))
                return false;
            SignalTree st = session.getNetlistApi().getSigTree();
            if (column == Column.IO_STD_COL) {
                // The I/O standard may change only if the signal tree allows it for the ports
                // placed on this pin.
                Collection ports = st.getPlacedPorts(session, assign);
                if (!st.isIoStandardEditable(session, ports))
                    return false;
            }
            // With a site, the direction needs a port on the pin and pin planning mode, a prohibit
            // needs the site to be prohibitable, and the I/O standard needs a port. Pins with no
            // site, and every other column, end at false.
            if (assign.getSite() != null) {
                boolean hasPort = (st.getPort(session, assign) != null);
                if (column == Column.DIR_COL) {
                    return hasPort && pm.isPinPlanning();
                }
                return column == Column.PROHIBIT_COL ?
                    session.getFloorplanConstraints().canProhibit(assign.getSite()) :
                    hasPort;
            }
        }
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        FloorplanSession session =
            floorplan.getSession();
        SignalTree signalTree = session.getNetlistApi().getSigTree();
        BankNamer ruleSet = session.getPartDevice();

        PackagePin assign = getRow(row);
        // The port placed on this pin, or null for an empty pin; the port-driven columns below
        // then return null.
        Signal2 signal = signalTree.getPort(session, assign);
        
        Column col =
            Column.values()[columnIndices.get(column).intValue()];
        switch (col) {

            case NAME_COL:
                return assign;

            case SITE_TYPE_COL:
                return assign.getSiteType();

            case IOB_ALIAS_COL:
                return new StringUtils2.SortKey(assign.getSiteName());

            // Both labels come from the device's BankNamer and differ only in the label type asked
            // for.
            case CHIP_COL:
            case AVAILABLE_COL:
                return ruleSet.getLabel(session, assign, 
                    col == Column.CHIP_COL ?
                    BankNamer.BankLabelType.CHIP :
                    BankNamer.BankLabelType.AVAILABLE );

            case VCCO_COL:
                return signalTree.getAttributeValue(session,
                    assign, Signal2.Attribute.Vcco);

            case PROHIBIT_COL:
                // Null when the pin has no prohibit value, otherwise Boolean true or false.
                return signalTree.hasProhibitValue(session, assign) ?
                    Boolean.valueOf(signalTree.isProhibited(session, assign)) : null;

            case LOWCAP_COL:
                return assign.isLowCap();

            case MIN_TRACE_DELAY_COL:
                // Null when the pin has neither a minimum nor a general trace delay; the number
                // itself comes from the device.
                return (assign.hasMinTraceDelay() || assign.hasTraceDelays()) ?
                        Float.valueOf(session.getPartDevice().getMinTraceDelay(assign)) : null;

            case MAX_TRACE_DELAY_COL:
                return (assign.hasMaxTraceDelay() || assign.hasTraceDelays()) ?
                        Float.valueOf(session.getPartDevice().getMaxTraceDelay(assign)) : null;

            case PORTS_COL:
                return signal;
            case IO_STD_COL:
                // Shown by name; null when no port is placed or the port has no standard.
                IOStandard standard =
                    signal != null ? signalTree.getIoStandard(session, signal) : null;
                return standard != null ?
                    standard.getName() : null;

            case DIR_COL:
                return (signal != null) ? Terminal.directionToName(signal.getDirection()) :
                    null;

            case BANK_COL:
                return assign.getBank();

            case BANK_TYPE_COL:
                return ruleSet.getLabel(session, assign,
                        BankNamer.BankLabelType.BANK_TYPE);

            case BYTE_GROUP_COL:
                return assign.getByteGroup();

            case BUFIO2_REGION_COL:
                return assign.getBufio2Region();

            case TYPE:
                return assign.getPinType();

            case DIFF_PAIR:
                return assign.getDiffPair();

            case CLOCK_COL:
                return ConfigRules.CLOCK.getValue(assign, session);
            case VOLTAGE_COL:
                return ConfigRules.VOLTAGE.getValue(assign, session);
            case CONFIG_COL:
                return ConfigRules.CONFIG.getValue(assign, session);
            case SYS_MON_COL:
                return ConfigRules.SYS_MON.getValue(assign, session);
            case XADC_COL:
                return ConfigRules.XADC.getValue(assign, session);
            case GIGABIT_IO_COL:
                return ConfigRules.GIGABIT_IO.getValue(assign, session);
            case MCB_COL:
                return ConfigRules.MCB.getValue(assign, session);
            case PCI_COL:
                return ConfigRules.PCI.getValue(assign, session);
            // Strips the brackets that refresh() added: the column title "[owner]" becomes
            // "owner", the key passed to the signal tree.
            case USER_DEF_COL:
                String label = getColumnName(column);
                label = label.substring(1, label.length() - 1);
                return signalTree.getUserColumnValue(session, 
                    label, 
                    assign);
            default:
                // Every constant has a case, so this only triggers for a constant added without
                // one; with assertions off, the cell is null.
                assert false : "should never get here";
                break;
        }
        return null;
    }

    /**
     * Only port, prohibit and I/O standard edits change anything; each runs a command on the
     * session.
     */
    @Override
    public void setValueAt(Object value,
        int rowIndex,
        int column) {

        Column col =
            Column.values()[columnIndices.get(column).intValue()];

        FloorplanSession session = floorplan.getSession();
        PackagePin p = getRow(rowIndex);
        if (col == Column.PORTS_COL) {
            try {
                // A failed placement is rethrown as IllegalStateException with the same message;
                // PackageFlatTable.setValueAt catches exceptions from this path and shows the
                // message in an error balloon.
                PortCommands.placePorts(floorplan.getSession(), 
                    value, p);
            }
            catch (CommandFailedException e) {
                throw new IllegalStateException(e.getMessage());
            }
        } else if (col == Column.PROHIBIT_COL) {
            // The value must be a Boolean; anything else throws ClassCastException here.
            SiteCommands.setProhibits(session,
                ((Boolean) value).booleanValue(), 
                p);
        } else if (col == Column.IO_STD_COL) {
            // A null value is passed on as a null standard rather than converted to text; the
            // property is set on the ports placed on this pin.
            String ioStd = value != null ? value.toString() : null;
            Collection ports = 
                session.getNetlistApi().getSigTree().getPlacedPorts(session, p);
            new PortCommands().setPortProperty(session, 
                "iostandard", 
                ioStd, 
                ports);
        }
        // AbstractTableModel.setValueAt does nothing, so this call changes no state and fires no
        // event; the commands above are the only effect.
        super.setValueAt(value, rowIndex, column);
    }
}
