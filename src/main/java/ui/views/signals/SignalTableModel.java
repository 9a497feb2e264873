/*
 * Backs a signal table in which each row is one Signal2 and each visible column is one Column
 * constant. rebuildColumns chooses the visible subset from device, architecture and board-part
 * support. It records each visible column's ordinal in columnIndices, which every cell method uses
 * to map a view column back to its constant. Attribute-backed columns read through
 * SignalTree.getPropertyValue and write through PortCommands.setProperty. The other columns have
 * their own read logic, and package pin placement and fixing go through PortCommands. When rows
 * are loaded with setSignals, negative diff pair members get no row of their own.
 */
package ui.views.signals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import ui.bdcmd.PortCommands;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.device.diff.DiffPairType;
import ui.data.device.OffChipTermMgr;
import ui.data.device.chip.Chip;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.device.tile.Tile;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.signal.Signal2.Attribute;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalTree;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.FloorplanView;

public class SignalTableModel extends AbstractTableModel {
    /**
     * Supplies the session, device data and project manager; the constructor requires its
     * floorplan to be non-null.
     */
    private FloorplanView floorplan;
    private List<Signal2> signals;
    /**
     * columnNames and columnIndices run in parallel: at each visible index they hold the title and
     * the Column ordinal.
     */
    private List<String> columnNames;
    private List<Integer> columnIndices;




    /** Table columns and their titles. */
    public enum Column {
        NAME_COL("Name"),
        DIR_COL(Signal2.Attribute.DIRECTION),
        BOARD_PART_PIN_COL("Board Part Pin"),
        BOARD_PART_INTERFACE_COL("Board Part Interface"),
        INTERFACE_COL("Interface"),
        DIFF_PAIR_COL("Neg Diff Pair"),
        PACKAGE_PIN_COL("Package Pin"),
        FIXED_COL(Attribute.FixedPlacement),
        BANK_COL(Signal2.Attribute.IOBank),


        IO_STD_COL(Attribute.IOSTANDARD), DELAY_VALUE_COL(Attribute.DELAY_VALUE_XPHY), VCCO_COL(Attribute.Vcco), VREF_COL("Vref"),
        DRIVE_STRENGTH_COL(Attribute.DRIVE), SLEW_TYPE_COL(Attribute.SLEW), PULL_TYPE_COL(Attribute.PULLTYPE),
        VOH_COL(Attribute.VOH), DC_BIAS_COL(Attribute.DC_BIAS), OFFCHIPTERM_COL(Attribute.OFFCHIP_TERM),
        IN_TERM_TYPE_COL(Attribute.IN_TERM), OUT_TERM_TYPE_COL(Attribute.OUT_TERM),
        SLR_COL("SLR"),
        PARTITION_PIN_COL("Partition Pin Location"),
        OUTPUT_IMPEDANCE_COL(Attribute.OUTPUT_IMPEDANCE), ODT_COL(Attribute.ODT),
        OFFSET_CNTRL_COL(Attribute.OFFSET_CNTRL), PRE_EMPHASIS_COL(Attribute.PRE_EMPHASIS),
        EQUALIZATION_COL(Attribute.EQUALIZATION), DIFF_TERM_ADV_COL(Attribute.DIFF_TERM_ADV),
        LVDS_PRE_EMPHASIS_COL(Attribute.LVDS_PRE_EMPHASIS);


        /**
         * Set only by the attribute constructor and null for text-titled columns, which is what
         * makes propertyOf return null for them.
         */
        private Attribute property;
        private String title;


        /**
         * Looks up a constant by its name, such as NAME_COL; an unknown name throws
         * IllegalArgumentException.
         */
        public static Column fromName(String ordinalName) {
            return Enum.valueOf(Column.class, ordinalName);
        }
        /**
         * @param property its display name is used as the title.
         */
        Column(Attribute property) {
            this.property = property;
        }

        Column(String title) {
            this.title = title;

        }

        public String getTitle() {
            // An attribute column's title is the attribute's display name; the text title is used
            // only when there is no attribute.
            return property != null ? property.getDisplayName() : title;
        }

        public Attribute getProperty() {
            return property;
        }
    }

    /**
     * The port attribute the column edits; null for a column not backed by one.
     */
    public static Attribute forColumn(Column column) {
        return column.getProperty();


    }

    public SignalTableModel(FloorplanView design) {
        if(design.getFloorplan() == null)
         throw new IllegalStateException("SignalTableModel needs a Floorplan");

        this.floorplan = design;

        signals = new ArrayList<>();
        // The column lists must exist before the table asks for counts or names, so they are built
        // here.
        rebuildColumns();

    }

    public void rebuildColumns() {
        DeviceInfo deviceInfo = floorplan.getDeviceInfo();
        BankNamer bankNamer = floorplan.getBankNamer();

        columnNames = new ArrayList<>(Column.values().length);
        columnIndices = new ArrayList<>(Column.values().length);

        // Every column is shown unless a rule drops it. Off-chip termination needs architecture
        // support, in and out termination need bank support, SLR needs several SLRs, board part
        // columns need a board part, the advanced I/O group needs advanced I/O support, and delay,
        // VOH and DC bias need XPHY delay support.
        for (Column column : Column.values()) {
            boolean addColumn = true;
            if (column == Column.OFFCHIPTERM_COL && !OffChipTermMgr.supportsArch(deviceInfo.getArch()))
                addColumn = false;
            else if (column == Column.IN_TERM_TYPE_COL && !bankNamer.supportsInTerm())
                addColumn = false;
            else if (column == Column.OUT_TERM_TYPE_COL && !bankNamer.supportsOutTerm())
                addColumn = false;
            else if (column == Column.SLR_COL && !floorplan.getDevice().hasMultipleSlrs())
                addColumn = false;
            else if (column == Column.BOARD_PART_PIN_COL || column == Column.BOARD_PART_INTERFACE_COL)
                addColumn = floorplan.getProjectManager().getBoardPart() !=null;
            else if ((column == Column.OUTPUT_IMPEDANCE_COL || column == Column.ODT_COL || column == Column.OFFSET_CNTRL_COL //
                    || column == Column.PRE_EMPHASIS_COL || column == Column.EQUALIZATION_COL || column == Column.DIFF_TERM_ADV_COL
                    || column == Column.LVDS_PRE_EMPHASIS_COL) && !deviceInfo.getArch().supportsAdvancedIo())
                addColumn = false;
            else if ((column == Column.DELAY_VALUE_COL || column == Column.VOH_COL || column == Column.DC_BIAS_COL) //
                    && !floorplan.getFloorplan().getArch().supportsDelayValueXphy())
                addColumn = false;

            if (addColumn) {
                columnNames.add(column.getTitle());
                // indexOf on values() equals the ordinal. Example: with no board part, Name,
                // Direction and Interface become visible columns 0, 1 and 2, holding ordinals 0, 1
                // and 4.
                int columnIndex = Arrays.asList(Column.values()).indexOf(column);
                columnIndices.add(columnIndex);
            }
        }
        // A structure change makes an attached JTable rebuild its columns from the new lists.
        fireTableStructureChanged();
    }

    public Signal2 getSignal(int ii) {
        return signals.get(ii);
    }

    public List<Signal2> getSignals(){
        // Returns the backing list itself, so changes made through it fire no table events.
        return signals;
    }

    public void setSignals(Iterator signalIterator) {
        SignalTree signalTree = floorplan.getFloorplan().getNetlistApi().getSigTree();
        // Replaces all rows.
        signals.clear();

        while (signalIterator.hasNext()) {
            Signal2 signal = (Signal2) signalIterator.next();
            // negative diff pair members are shown in the row of their positive member
            if(signalTree.getDiffPairPolarity(signal) != DiffPairType.NEG)
                signals.add(signal);
        }
        fireTableStructureChanged();
    }

    public void addSignals(Collection<Signal2> signals){
        // Appends in the given order; removeSignals drops every element equal to one in the
        // collection.
        this.signals.addAll(signals);
        fireTableStructureChanged();
    }


    public void removeSignals(Collection<Signal2> signals){
        this.signals.removeAll(signals);
        fireTableStructureChanged();
    }



    @Override
    public String getColumnName(int col) {
        return columnNames.get(col);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The visible index is first mapped to its constant. Columns not listed fall back to
        // Object.class from AbstractTableModel.
        switch (Column.values()[columnIndices.get(columnIndex)]) {
            case NAME_COL: return Signal2.class;
            case DIR_COL: return Object.class;
            case IO_STD_COL: return String.class;

            case BOARD_PART_PIN_COL:
            case BOARD_PART_INTERFACE_COL:
            case INTERFACE_COL: return String.class;

            case PACKAGE_PIN_COL:
                return PackagePin.class;
            case BANK_COL:
            case DELAY_VALUE_COL:
            case SLR_COL:
                return Integer.class;
            case FIXED_COL: return Boolean.class;
            case DIFF_PAIR_COL: return String.class;
            case VREF_COL:
            case SLEW_TYPE_COL: return String.class;
            case VCCO_COL:
                return Object.class;
            case VOH_COL: return Integer.class;
            case PULL_TYPE_COL:
            case DC_BIAS_COL:
            case OFFCHIPTERM_COL:
            case PARTITION_PIN_COL: return String.class;
            case DRIVE_STRENGTH_COL: return Integer.class;
        }
        return super.getColumnClass(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public int getRowCount() {
        return signals.size();
    }

    @Override
    public boolean isCellEditable(int row, int columnIndex) {
        // Checks run in order and the first match decides. Nothing is editable while a task runs
        // or when the signal is locked. A scratch I/O planner design allows only the package pin
        // and fixed columns, and a locked location blocks the fixed column.
        if (AppEnvironment.isTaskRunning()) return false;

        FloorplanSession design = floorplan.getFloorplan();

        Signal2 signal = getSignal(row);

        if (PackagePin.isSignalLocked(design, signal))
            return false;

        int columnId = columnIndices.get(columnIndex);

        Column column = Column.values()[columnId];

        ProjectManager projectManager = floorplan.getProjectManager();
        if (projectManager.isScratchIoPlannerDesign() && column != Column.PACKAGE_PIN_COL && column != Column.FIXED_COL)
            return false;

        if (floorplan.getProjectManager().isLocationLocked() && column == Column.FIXED_COL) return false;

        Attribute mapToProperty = propertyOf(column);
        SignalTree signalTree = design.getNetlistApi().getSigTree();

        // For attribute columns: direction needs pin planning, and fixed needs a placed pin.
        // Drive, VOH, slew and off-chip termination need at least one allowed value for this
        // signal. Delay value is editable here whatever the locks. Any other column is editable
        // unless the tree locks its property.
        if (mapToProperty != null) {
            List<Signal2> signals = Collections.singletonList(signal);

            if (column == Column.DIR_COL && !projectManager.isPinPlanning())
                return false;
            if (column == Column.FIXED_COL && signalTree.getPlacedPin(design, signal) == null)
                return false;

            // properties without any allowed value cannot be edited
            if (mapToProperty == Attribute.DRIVE) {
                if (signalTree.getDriveValues(design, signals).isEmpty())
                    return false;
            } else if (mapToProperty == Attribute.VOH) {
                if (signalTree.getVohValues(design, signals).isEmpty())
                    return false;
            } else if (mapToProperty == Attribute.DELAY_VALUE_XPHY)
                return true;
            else if (mapToProperty == Attribute.SLEW) {
                if (signalTree.getSlewValues(design, signals).isEmpty())
                    return false;
            } else if (mapToProperty == Attribute.OFFCHIP_TERM) {
                if (signalTree.getOffChipTermValues(design, signals).isEmpty())
                    return false;
            }

            return !signalTree.isPropertyLocked(design, signal, mapToProperty);
        }

        // For columns without an attribute: name needs pin planning and an unfixed name, and diff
        // pair needs pin planning and a signal that is not a BusBitSignal. Package pin is always
        // editable, and the rest are read-only.
        switch (column) {
            case NAME_COL:
                return projectManager.isPinPlanning() && !signal.isNameFixed();
            case DIR_COL:
                return projectManager.isPinPlanning();
            case DIFF_PAIR_COL:
                return projectManager.isPinPlanning() && !(signal instanceof BusBitSignal);
            case PACKAGE_PIN_COL:
                return true;
            case FIXED_COL:
                if (signalTree.getPlacedPin(design, signal) != null)
                    return true;
                break;
        }
        return false;
    }

    @Override
    public Object getValueAt(int row, int columnIndex) {
        // A single space is returned for any column that has no case below.
        Object value = " ";

        Signal2 net = getSignal(row);

        FloorplanSession design = floorplan.getFloorplan();
        SignalTree signalTree = design.getNetlistApi().getSigTree();

        Column column = Column.values()[columnIndices.get(columnIndex)];

        Attribute mapToProperty = propertyOf(column);

        // Attribute columns return the tree's property value as it is, even when null.
        if (mapToProperty != null) {
            value = signalTree.getPropertyValue(design, net, mapToProperty);
            return value;
        }

        switch (column) {
            // name
            case NAME_COL:
                value = net;
                break;
            case DIR_COL:
                value = net.getDirection();
                break;
            case IO_STD_COL:
                break;

            case BOARD_PART_PIN_COL: {
                value = signalTree.getBoardPartPin(net, design);
                break;
            }
            case BOARD_PART_INTERFACE_COL: {
                SignalInterface iface = net.getParent();
                String name = iface != null ? signalTree.getBoardPartInterface(iface, design) : null;
                value = name != null ? name : null;
                break;
            }
            case INTERFACE_COL: {
                SignalInterface i = net.getParent();
                // Empty when the signal has no parent or belongs to the default interface.
                value = (i != null && !i.equals(signalTree.getDefaultInterface())) ? i.getName() : "";
                break;
            }

            case VREF_COL: value = signalTree.getVref(design, Arrays.asList(net)); break;
            case DIFF_PAIR_COL:
                // Only the positive member's row names its negative partner, which matches
                // setSignals hiding negative members.
                value = signalTree.getDiffPairPolarity(net) == DiffPairType.POS ? signalTree.getDiffPairPartner(net).getName() : ""; break;
            case PARTITION_PIN_COL: {
                Tile s = design.getHdCache().getPartitionPinTile(net, true);
                // Shows N/A when no partition pin tile exists.
                value = s == null ? "N/A" : s.getName();
                break;
            }
            case SLR_COL: {
                PackagePin loc = signalTree.getPlacedPin(design, net);
                Chip slr = loc != null ? loc.getChip() : null;
                // Index of the placed pin's chip, or null when the signal is unplaced.
                value = slr != null ? slr.getIndex() : null;
                break;
            }
            case PACKAGE_PIN_COL:
                value = signalTree.getPlacedPin(design, net);
                break;
        }
        return value;
    }

    @Override
    public void setValueAt(Object value, int row, int columnIndex) {
        // Each write targets only this row's signal, passed as a one-element set.
        Set<Signal2> selectedItem = Collections.singleton(getSignal(row));
        FloorplanDesign design = floorplan.getFloorplan();
        int columnId = columnIndices.get(columnIndex);
        Column column = Column.values()[columnId];

        Attribute mapToProperty = propertyOf(column);
        if (mapToProperty != null) {
            switch (column) {
                case IO_STD_COL:
                case DIR_COL:
                case SLEW_TYPE_COL:
                case PULL_TYPE_COL:
                case DC_BIAS_COL:
                case OFFCHIPTERM_COL:
                case DRIVE_STRENGTH_COL:
                case VOH_COL:
                case DELAY_VALUE_COL:
                case OUTPUT_IMPEDANCE_COL:
                case ODT_COL:
                case OFFSET_CNTRL_COL:
                case PRE_EMPHASIS_COL:
                case EQUALIZATION_COL:
                case DIFF_TERM_ADV_COL:
                case LVDS_PRE_EMPHASIS_COL:
                    // Listed attribute columns send the value's text, or null, under the name of
                    // the attribute's enum constant.
                    String propertyValue = value != null ? value.toString() : null;
                    String propertyName = column.getProperty().name();
                    PortCommands portCommands = new PortCommands();
                    portCommands.setProperty(design, propertyName, propertyValue, selectedItem);
                    break;
                default:
                    if (column == Column.FIXED_COL)
                        PortCommands.fixPorts(design, selectedItem, Boolean.TRUE.equals(value));
                    break;
            }

        } else if (column == Column.PACKAGE_PIN_COL) {
            try {
                // A placement failure surfaces as an IllegalStateException carrying the command's
                // message.
                PortCommands.placePorts(floorplan.getFloorplan(), selectedItem, value);
            } catch (CommandFailedException ex) {
                throw new IllegalStateException(ex.getMessage());
            }
        }
    }

    static Attribute propertyOf(Column column) {
        return column.getProperty() != null ? column.getProperty() : null;
    }

}
