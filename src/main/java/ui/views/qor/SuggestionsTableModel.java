/*
 * Column and header model for a section's suggestions tree table. buildColumns reads the section's
 * column names from the model and places the first name at index 0. When the section has a row
 * index column, it adds an unnamed Boolean check column at index 1, then the remaining names. That
 * check column gets a centred checkbox header icon and is the only editable column, except on
 * strategy rows. The index of a column named "File" is remembered for getFileColumnIndex.
 */
package ui.views.qor;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.icons.CheckBoxIcon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

/**
 * Model for the qor assessments results table view.
 */
public class SuggestionsTableModel extends ExpandableTableModel<SuggestionTreeNode>
        implements ColumnDraggableSupport {
    /**
     * Both the position of the check column and the values slot SuggestionTreeNode uses for the
     * flag.
     */
    public static final int DEFAULT_COLUMN_INDEX = 1;
    private static final String FILE_LABEL = "File";
    private ColumnModel columnModel;
    private QorAssessmentModel results;
    private String sectionName;
    /**
     * Stays -1 when no column is named "File", in any case.
     */
    private int fileColumnIndex = -1;
    //header icons
    private CellStyle headerStyle;

    public SuggestionsTableModel(List<SuggestionTreeNode> rows, String sectionName, QorAssessmentModel result) {
        super(rows);
        this.results = result;
        this.sectionName = sectionName;
        // Centred checkbox icon with empty text, used only for the check column header.
        headerStyle = new CellStyle();
        headerStyle.setHorizontalAlignment(SwingConstants.CENTER);
        headerStyle.setVerticalAlignment(SwingConstants.CENTER);
        headerStyle.setIcon(new CheckBoxIcon());
        //hide column name if a checkbox
        headerStyle.setText("");

        buildColumns();
    }

    protected void buildColumns() {
        columnModel = new ColumnModel();
        String defaultValue;
        String locationHint;
        // results must be non-null, because the next line calls it, and the list needs at least
        // one name, because get(0) follows.
        List<CharSequence> columnNamesList = (results != null) ? new ArrayList<CharSequence>(results.getColumnNames(sectionName)) : new ArrayList<>();
        final boolean addCheckBoxIcon = results.hasRowIndexColumn(sectionName);

        int index = 0;
        final int clen = columnNamesList.size();
        String name = (String) columnNamesList.get(index);
        locationHint = "Add column info";
        columnModel.add(new ColumnInfo(index++, String.class, name, name, locationHint));

        if (addCheckBoxIcon) {
            name = "";
            columnModel.add(new ColumnInfo(index++, Boolean.class, name, name, locationHint));
        }

        // Starts at 1 because the first name is already placed. Names [Name, File, Score] with the
        // check column become Name 0, check 1, File 2, Score 3, so fileColumnIndex is 2; without
        // it, File is at 1.
        for (int i = 1; i < clen; i++) {
            name = (String) columnNamesList.get(i);

            if (FILE_LABEL.equalsIgnoreCase(name)) {
                fileColumnIndex = index;
            }

            defaultValue = name;
            locationHint = "Add column info";

            columnModel.add(new ColumnInfo(index++, String.class, name, defaultValue, locationHint));
        }
    }

    public int getFileColumnIndex() {
        return fileColumnIndex;
    }

    @Override
    public boolean isHeaderStyleOn() {
        return true;
    }

    @Override
    public CellStyle getHeaderStyleAt(int rowIndex, int colIndex) {
        // The header style applies only to column 1, and only when the check column exists; other
        // headers get null.
        return hasFileColumn() && (colIndex == DEFAULT_COLUMN_INDEX) ? headerStyle : null;
    }

    public boolean hasFileColumn() {
        // Asks the model on every call rather than caching the answer.
        return results.hasRowIndexColumn(sectionName);
    }

    public int toModelIndex(int col) {
        return columnModel.toModelIndex(col);
    }

    public int toViewIndex(int col) {
        return columnModel.toViewIndex(col);
    }

    @Override
    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    /**
     * Strategy rows stay read-only, so their forced false flag cannot be changed from the table.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        //only the checkbox column is editable
        return hasFileColumn() && col == DEFAULT_COLUMN_INDEX && !getTypedRow(row).isStrategy();
    }

    @Override
    public String getColumnName(int col) {
        return columnModel.getColumnName(col);
    }

    @Override
    public Class getColumnClass(int col) {
        return columnModel.getColumnClass(col);
    }

}
