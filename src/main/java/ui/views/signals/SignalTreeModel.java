/*
 * A table model for the signal tree whose visible columns are a subset of the SignalColumn enum
 * that depends on the device. rebuildColumns walks the enum in order and keeps each column the
 * device, board part or part access supports. For each kept column it records the title and the
 * enum position in two parallel lists. Column names, column classes and the shared row mapper all
 * read those lists by visible index. Calling rebuildColumns again recomputes the subset and fires
 * a structure change.
 */
package ui.views.signals;

import com.jidesoft.grid.CellStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.data.device.OffChipTermMgr;
import ui.data.device.oracle.DeviceInfo;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2.Attribute;
import ui.utils.table.ExpandableTableModel;
import ui.utils.i.i.table.IndexMapper;
import ui.views.FloorplanView;

/**
 * Table model for the signal tree whose columns depend on the device.
 */

public class SignalTreeModel extends ExpandableTableModel<SignalTreeRow>
{
    /**
     * Declaration order is the display order, and each constant's position is the number stored in
     * columnIndices. A constant built from an Attribute takes its title from the attribute's
     * display name, and one built from a String uses that string.
     */
    public static enum SignalColumn {
        NAME_COL("Name"),
        DIR_COL(Attribute.DIRECTION),
        BOARD_PART_PIN_COL("Board Part Pin"),
        BOARD_PART_INTERFACE_COL("Board Part Interface"),
        DIFF_PAIR_COL("Neg Diff Pair"),
        PACKAGE_PIN_COL("Package Pin"),
        FIXED_COL(Attribute.FixedPlacement),
        BANK_COL(Attribute.IOBank),
        IO_STD_COL(Attribute.IOSTANDARD),
        DELAY_VALUE_COL(Attribute.DELAY_VALUE_XPHY),
        VCCO_COL(Attribute.Vcco),
        VREF_COL("Vref"),
        DRIVE_STRENGTH_COL(Attribute.DRIVE),
        SLEW_TYPE_COL(Attribute.SLEW),
        PULL_TYPE_COL(Attribute.PULLTYPE),
        VOH_COL(Attribute.VOH),
        DC_BIAS_COL(Attribute.DC_BIAS),
        OFFCHIPTERM_COL(Attribute.OFFCHIP_TERM),
        IN_TERM_TYPE_COL(Attribute.IN_TERM),
        OUT_TERM_TYPE_COL(Attribute.OUT_TERM),
        SLR_COL("SLR"),
        OUTPUT_IMPEDANCE_COL(Attribute.OUTPUT_IMPEDANCE),
        ODT_COL(Attribute.ODT),
        OFFSET_CNTRL_COL(Attribute.OFFSET_CNTRL),
        PRE_EMPHASIS_COL(Attribute.PRE_EMPHASIS),
        EQUALIZATION_COL(Attribute.EQUALIZATION),
        DIFF_TERM_ADV_COL(Attribute.DIFF_TERM_ADV),
        LVDS_PRE_EMPHASIS_COL(Attribute.LVDS_PRE_EMPHASIS),
        ;

        private Attribute attribute;
        private String m_title;

        /**
         * Looks up by constant name, such as "NAME_COL", not by title. An unknown name throws
         * IllegalArgumentException.
         */
        public static SignalColumn fromName(String s) {
            return Enum.valueOf(SignalColumn.class, s);
        }

        SignalColumn(Attribute attribute) {
            this.attribute = attribute;
        }

        SignalColumn(String title) {
            m_title = title;
        }

        public String getTitle() {
            return (attribute != null) ? attribute.getDisplayName() : m_title;
        }

        public Attribute getAttribute() {
            return attribute;
        }
    }

    //region Variables

    private FloorplanView floorplanView;
    /**
     * Titles of the included columns, in enum order, indexed by visible column.
     */
    private List<String> columnNames;
    /**
     * Runs parallel to columnNames and holds each visible column's enum position. For example,
     * without a board part, visible column 2 holds 4, which is DIFF_PAIR_COL.
     */
    private List<Integer> columnIndices;
    /**
     * Reads columnIndices when called, so it follows later rebuilds without being recreated.
     */
    private IndexMapper rowMapper;

    //endregion

    public SignalTreeModel(List<SignalTreeRow> rows, FloorplanView floorplanView) {

        super(rows);
        // Checked before rebuildColumns, which reads the floorplan's part access.
        if (floorplanView.getFloorplan() == null) {
            throw new IllegalStateException("SignalTreeModel needs a Floorplan");
        }

        this.floorplanView = floorplanView;
        // Must run before any column query, because both lists are null until then. rowMapper is
        // still null during this first rebuild, and the cell-style method below falls back to the
        // raw index in that case.
        rebuildColumns();

        // maps a visible column to its SignalColumn ordinal
        rowMapper = new IndexMapper() {
            @Override
            public int convertIndex(int column) {
                return columnIndices.get(column);
            }
        };
    }

    //region ExpandableTableModel overloading

    public SignalTreeRow wrapRow(Object obj) {
        // All rows share the one mapper, so a rebuild changes how every row maps its columns.
        return new SignalTreeRow(floorplanView, obj, rowMapper);
    }

    //endregion

    //region AbstractTableModel overloading

    public void rebuildColumns() {
        DeviceInfo info = floorplanView.getDeviceInfo();
        BankNamer bankNamer = floorplanView.getBankNamer();

        columnNames = new ArrayList<>(SignalColumn.values().length);
        columnIndices = new ArrayList<>(SignalColumn.values().length);

        for (SignalColumn column : SignalColumn.values()) {
            // A column is kept unless one of these capability checks applies to it. Off-chip term
            // needs a supported architecture; the in and out terminal types need bank support; SLR
            // needs a device with several SLRs; the board-part columns need a board part; the
            // seven signal-integrity columns need signal-integrity support; delay value, VOH and
            // DC bias need XPHY delay support. All other columns are always kept.
            boolean include = column == SignalColumn.OFFCHIPTERM_COL ? OffChipTermMgr.supportsArch(info.getArchitecture())
                    : column == SignalColumn.IN_TERM_TYPE_COL ? bankNamer.supportsInTerm()
                    : column == SignalColumn.OUT_TERM_TYPE_COL ? bankNamer.supportsOutTerm()
                    : column == SignalColumn.SLR_COL ? floorplanView.getDevice().hasMultipleSlrs()
                    : (column == SignalColumn.BOARD_PART_PIN_COL || column == SignalColumn.BOARD_PART_INTERFACE_COL) ? floorplanView.getProjectManager().getBoardPart() != null
                    : ((column == SignalColumn.OUTPUT_IMPEDANCE_COL || column == SignalColumn.ODT_COL ||
                    column == SignalColumn.OFFSET_CNTRL_COL || column == SignalColumn.PRE_EMPHASIS_COL ||
                    column == SignalColumn.EQUALIZATION_COL || column == SignalColumn.DIFF_TERM_ADV_COL ||
                    column == SignalColumn.LVDS_PRE_EMPHASIS_COL) ? bankNamer.supportsSignalIntegrity() :
                            ((column == SignalColumn.DELAY_VALUE_COL || column == SignalColumn.VOH_COL || column == SignalColumn.DC_BIAS_COL) ? floorplanView.getFloorplan().getPartAccess().supportsDelayValueXphy() : true));
            if (include) {
                columnNames.add(column.getTitle());
                // The position in values() equals the constant's ordinal, and getColumnClass uses
                // it to index values().
                int index = Arrays.asList(SignalColumn.values()).indexOf(column);
                columnIndices.add(index);
            }
        }

        fireTableStructureChanged();
    }

    @Override
    public String getColumnName(int col) {
        return columnNames.get(col);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Turns the visible index back into its enum constant through columnIndices.
        SignalColumn column = SignalColumn.values()[columnIndices.get(col)];
        switch (column) {
            case DIR_COL:
                return Object.class;
            case BOARD_PART_PIN_COL:
                return String.class;
            case BOARD_PART_INTERFACE_COL:
                return String.class;
            case PACKAGE_PIN_COL:
                return PackagePin.class;
            case VCCO_COL:
                return Object.class;
            case VREF_COL:
                return String.class;
            case DRIVE_STRENGTH_COL:
                return Integer.class;
            case SLEW_TYPE_COL:
                return String.class;
            case OFFCHIPTERM_COL:
                return String.class;
            case DELAY_VALUE_COL:
                return Integer.class;
            case SLR_COL:
                return Integer.class;
            case BANK_COL:
                return Integer.class;
            case NAME_COL:
                return SignalTreeRow.class;
            case FIXED_COL:
                return Boolean.class;
            case IO_STD_COL:
                return String.class;
            case DIFF_PAIR_COL:
                return String.class;
            // Columns without a case, such as VOH or the terminal types, use the superclass's
            // column class.
            default:
                return super.getColumnClass(col);
        }
    }

    /**
     * Counts only the included columns, not the whole enum.
     */
    @Override
    public int getColumnCount() {
        return (columnNames.size());
    }

    @Override
    protected CellStyle getCellStyleFromRowCellStyleProvider(int row, int column) {
        // Passes the provider the enum position instead of the visible index. For example, without
        // a board part, visible column 2 is passed on as 4.
        return super.getCellStyleFromRowCellStyleProvider(row, rowMapper != null ? rowMapper.convertIndex(column) : column);
    }

    //endregion
}
