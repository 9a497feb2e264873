package ui.views.constraints.editor;

import java.util.ArrayList;

import ui.data.FloorplanSession;
import ui.data.design.SrcFile;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

/**
 * Table model over ConstraintNode rows, with position, command and scoped-cell columns, all
 * holding strings.
 */
public class CommandTableModel extends ExpandableTableModel {
    public static final int POSITION_COLUMN = 0;
    public static final int COMMAND_COLUMN = 1;
    public static final int SCOPED_CELL_COLUMN = 2;

    protected ColumnModel columnModel;
    protected FloorplanSession designData;

    public CommandTableModel(FloorplanSession designData, ArrayList<ConstraintNode> constraintNodes) {
        super(constraintNodes);
        this.designData = designData;
        columnModel = new ColumnModel();
        initColumns();
    }

    public FloorplanSession getDesignData() {
        return designData;
    }

    /**
     * The order of addColumn calls sets the default column order. Each column id matches the
     * constant of the same name.
     */
    protected void initColumns() {
        ColumnInfo column = new ColumnInfo(POSITION_COLUMN, String.class, "Position", false);
        columnModel.addColumn(column);

        column = new ColumnInfo(COMMAND_COLUMN, String.class, "Command", false);
        columnModel.addColumn(column);

        column = new ColumnInfo(SCOPED_CELL_COLUMN, String.class, "Scoped Cell", false);
        columnModel.addColumn(column);
    }

    /**
     * Mapping from view column to model column.
     * @param column the column in the view
     * @return the column in the model
     */
    public int getColumnType(int column) {
        return columnModel.getColumnType(column);
    }

    /**
     * Mapping from model column to view column.
     * @param column the model column
     * @return the column in the view
     */
    public int getModelColumnIndex(int column) {
        return columnModel.getModelColumnIndex(column);
    }

    @Override
    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return columnModel.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return columnModel.getColumnClass(column);
    }

    public void removeOriginalRows() {
        // The loop walks a copy, so removing rows cannot disturb the iteration. Rows that are not
        // ConstraintNodes stay. No table event is fired here.
        ArrayList originalRows = new ArrayList(getOriginalRows());

        for (Object row : originalRows) {
            if (row instanceof ConstraintNode) {
                removeRowInternal((ConstraintNode) row);
            }
        }
    }

    /**
     * Removes all rows whose node kind is 4 and refreshes the table structure.
     */
    public void removeMarkedRows() {
        // Matching rows are collected first and removed in a second pass, so the row list is never
        // changed while it is being walked.
        ArrayList dirtyRows = new ArrayList();

        for (Object row : getRows()) {
            if (row instanceof ConstraintNode) {
                ConstraintNode node = (ConstraintNode) row;
                int rowKind = node.getKind();
                if (rowKind == 4) {
                    dirtyRows.add(node);
                }
            }
        }

        for (Object dirtyRow : dirtyRows) {
            ConstraintNode constraintNode = (ConstraintNode) dirtyRow;
            removeRowInternal(constraintNode);
        }

        // A single structure-changed event follows all removals. It fires even when no row was
        // removed.
        fireTableStructureChanged();
    }

    /**
     * Find node corresponding to a certain file; or if scoped cell is not null, a certain combination of file AND
     * scoped cell.
     * @param sourceFile - file object
     * @param scopedCell - scoped cell name
     * @param constraintNodes - nodes to search
     * @return ConstraintNode instance or null (if not found)
     */
    public ConstraintNode findRow(SrcFile sourceFile, String scopedCell, Object[] constraintNodes) {
        // Only nodes of kind 3 are considered. The file is matched by identity (==), not equals. A
        // non-null scopedCell must equal the node text exactly. A null or empty scopedCell matches
        // only a node with null or empty text. The first match wins.
        ConstraintNode foundConstraintNode = null;

        for (Object constraintNode1 : constraintNodes) {
            if (constraintNode1 instanceof ConstraintNode) {
                ConstraintNode constraintNode = (ConstraintNode) constraintNode1;
                int nodeType = constraintNode.getKind();
                if (nodeType == 3) {
                    if ((constraintNode.getValue2() == sourceFile) &&
                            ((scopedCell != null && (constraintNode.getText() != null) && constraintNode.getText().compareTo(scopedCell) == 0) ||
                                    (!StringUtils2.isNotEmpty(scopedCell) && !StringUtils2.isNotEmpty(constraintNode.getText())))
                            ) {
                        foundConstraintNode = constraintNode;
                        break;
                    }
                }
            }
        }

        return foundConstraintNode;
    }
}
