package ui.dlg.base.selectable.list;

/**
 * List selection model selecting ranges of rows.
 */
public class RangeSelectionModel extends javax.swing.DefaultListSelectionModel {
}
