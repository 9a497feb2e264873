/*
 * Adapts a list of constraint-file records to a Swing table with four columns: the file path, its
 * processing order shown as "Early" or "Late", and synthesis and implementation check boxes. The
 * nested Column enum maps each column index to its header, cell class and editability. Every table
 * callback resolves its index through Column.ofIndex before reading or writing the record at that
 * row.
 */
package ui.dlg.project.platformexport;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class ConstraintFileTableModel extends AbstractTableModel {
    enum Column {
        NAME("Constraint File", String.class),
        ORDER ("Processing Order", String.class),
        SYNTH ("Synthesis",Boolean.class),
        IMPL ("Implementation", Boolean.class);

        Column(String title, Class<?> type) {
            this.title = title;
            this.type = type;
        }

        private String title;
        private Class<?> type;

        public String getTitle() {
            return title;
        }

        public Class<?> getType() {
            return type;
        }

        /**
         * Only the path column is read-only; the order and both check-box columns accept edits.
         */
        public boolean isEditable() {
            return this != NAME;
        }

        /**
         * Indices below zero or past the last column fall back to column 0, so ofIndex(7) yields
         * NAME rather than throwing.
         */
        public static Column ofIndex(int column) {
            if (column < 0 || column >= Column.values().length) {
                column = 0;
            }
            return Column.values()[column];
        }

        public static int size() {
            return Column.values().length;
        }

    }

    /**
     * The constructor keeps the caller's list by reference, so edits through setValueAt change
     * those same ConstraintFile objects, and the row count follows the list's current size.
     */
    private List<ExportHwPlatformModel.ConstraintFile> files;

    public ConstraintFileTableModel(List<ExportHwPlatformModel.ConstraintFile> files) {
        this.files = files;
    }

    @Override
    public String getColumnName(int column) {
        return Column.ofIndex(column).getTitle();
    }

    @Override
    public int getRowCount() {
        return files.size();
    }

    @Override
    public int getColumnCount() {
        return Column.size();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return Column.ofIndex(column).getType();
    }

    @Override
    public Object getValueAt(int row, int column) {
        ExportHwPlatformModel.ConstraintFile file = files.get(row);
        switch (Column.ofIndex(column)) {
            case NAME: return file.getPath();
            // Order is stored as a boolean; setValueAt maps it back by treating "early" in any
            // case as true and any other string as false.
            case ORDER: return (file.isEarlyProcessing()) ? "Early" : "Late";
            case SYNTH: return file.isUsedInSynth();
            case IMPL: return file.isUsedInImpl();
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        ExportHwPlatformModel.ConstraintFile file = files.get(row);
        // NAME has no branch here, so an edit to the path column changes nothing.
        switch (Column.ofIndex(column)) {
            case ORDER: file.setEarlyProcessing("early".equalsIgnoreCase((String) value));
                break;
            // Boolean.TRUE.equals treats null or a non-Boolean value as false instead of unboxing
            // it.
            case SYNTH: file.setUsedInSynth(Boolean.TRUE.equals(value));
                break;
            case IMPL: file.setUsedInImpl(Boolean.TRUE.equals(value));
                break;
        }

    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return Column.ofIndex(column).isEditable();
    }
}
