package ui.views.hardips;

import ui.utils.table.ExpandableTableModel;

/**
 * Tree model of the hard IPs view: folders of IPs with their instances, one column per
 * {@link HardIpsColumn}.
 */
public class HardIpsModel extends ExpandableTableModel<HardIpsRow> {

    /** The columns, in model order. */
    public enum HardIpsColumn {
        NAME_COL("Name", Object.class),
        DEFAULT_COL("Default", Boolean.class),
        SITE_COL("Site", String.class),
        FIXED_COL("Fixed", Boolean.class),
        REFCLK_SRC_COL("REFCLK Source", String.class);

        private final String title;
        private final Class<?> type;

        HardIpsColumn(String title, Class<?> type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public Class<?> getType() {
            return type;
        }
    }

    /** The column at a model index; NAME_COL for an index out of range. */
    public static HardIpsColumn columnAt(int column) {
        HardIpsColumn[] all = HardIpsColumn.values();
        return (column >= 0 && column < all.length) ? all[column] : HardIpsColumn.NAME_COL;
    }

    public HardIpsModel() {
        super();
    }

    @Override
    public int getColumnCount() {
        return HardIpsColumn.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return columnAt(column).getTitle();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return columnAt(column).getType();
    }
}
