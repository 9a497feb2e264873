package ui.bindtree;

import javax.swing.Icon;

import ui.data.SelectableObject;
import ui.hls.view.node.PragmaDetailNode;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

public class BindTreeRow extends TreeRow {
    /**
     * cleanup sets this to null. After that, getRawValue returns empty cells, getLabel returns ""
     * and getIcon returns null.
     */
    private PragmaDetailNode item;
    private final boolean opMode;


    public BindTreeRow(PragmaDetailNode item, ExpandableTableModel tm) {
        super(tm);
        this.item = item;
        // Decided once from the model's class. Column indexes in getRawValue are read against
        // OpTableModel when this is true and against StorageTableModel otherwise.
        opMode = (tm instanceof OpTableModel);
    }

    /**
     * @see ui.utils.table.TreeRow#getValue2()
     */
    @Override
    public SelectableObject getValue2() {
        return item;
    }

    public String getSourceFile() {
        return item.getFilePath();
    }

    public int getLineNumber() {
        return item.getLineNumber();
    }


    @Override
    public Object getRawValue(int column) {
        // An index that matches no column constant gives an empty cell.
        final String DEFAULT = "";

        // Every case in this branch returns, so op rows never reach the storage switch below.
        if (opMode) {
            switch (column) {
                case OpTableModel.COL_NAME:
                    return formatText(item != null ? item.getName() : null);
                case OpTableModel.COL_DSP:
                    return formatText(item != null ? item.getDsp48e() : null);
                case OpTableModel.COL_PRAGMA:
                    return formatText(item != null ? item.getControl() : null);
                case OpTableModel.COL_VARIABLE:
                    return formatText(item != null ? item.getVariable2() : null);
                case OpTableModel.COL_OP:
                    return formatText(item != null ? item.getOpType2() : null);
                case OpTableModel.COL_IMPL:
                    return formatText(item != null ? item.getImpl() : null);
                case OpTableModel.COL_LATENCY:
                    // Latency is turned into text and passed to formatTime, which blanks
                    // placeholders and adds the " us" suffix. A null item passes null, which
                    // formatTime turns into an empty cell.
                    return formatTime(item != null ? String.valueOf(item.getLatency()) : null);
                default:
                    return DEFAULT;
            }

        }

        switch (column) {
            case StorageTableModel.COL_NAME:
                return formatText((item != null) ? item.getName() : null);
            case StorageTableModel.COL_BRAM:
                return formatText((item != null) ? item.getBram18k() : null);
            case StorageTableModel.COL_URAM:
                return formatText((item != null) ? item.getUram() : null);
            case StorageTableModel.COL_PRAGMA:
                return formatText((item != null) ? item.getControl() : null);
            case StorageTableModel.COL_VARIABLE:
                return formatText((item != null) ? item.getVariable2() : null);
            case StorageTableModel.COL_STORAGE:
                return formatText((item != null) ? item.getStorageType2() : null);
            case StorageTableModel.COL_IMPL:
                return formatText((item != null) ? item.getImpl() : null);
            case StorageTableModel.COL_LATENCY:
                return formatTime((item != null) ? String.valueOf(item.getLatency()) : null);
            default:
                return DEFAULT;
        }

    }

    /**
     * Blank input, "undef" and "?" (in any case) all become an empty cell. Any other value is kept.
     */
    private String formatText(String v) {
        if (!StringUtils2.hasText(v) || v.equalsIgnoreCase("undef") || v.equalsIgnoreCase("?")) return "";
        return v;
    }

    /**
     * Blank input gives "". "undef" or "?", in any case, also gives "". Any other value gets " us"
     * added through StringUtils2.addSuffix.
     */
    private String formatTime(String v) {
        if (!StringUtils2.hasText(v)) return "";
        if (!(v.equalsIgnoreCase("undef")) && !v.equalsIgnoreCase("?")) {
            v = StringUtils2.addSuffix(v, " us");
        } else {
            v = "";
        }
        return v;
    }

    /*
     * @see ui.utils.table.TreeRow#getLabel(boolean)
     */
    @Override
    public String getLabel(boolean forLinkDisplay) {
        // This is the node's name, or "" once the item has been cleared.
        return (item != null) ? item.getName() : "";
    }

    public Icon getIcon() {
        return (item != null) ? item.getIcon() : null;
    }

    @Override
    public void cleanup() {
        // The base cleanup runs first; then the node reference is dropped.
        super.cleanup();

        item = null;
    }

}
