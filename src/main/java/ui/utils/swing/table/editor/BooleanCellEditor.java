/*
 * Adapts a boolean column to a checkbox whose state lives outside the table. Editing starts by
 * recording the row and column and syncing the editor checkbox from isCheckedAt(), and each click
 * then calls commit() with the new state right away. actionPerformed() and getCellEditorValue()
 * share the recorded row and column, so getTableCellEditorComponent() must run first or both act
 * on row 0, column 0. The renderer checkbox is refreshed on every paint from the same source, with
 * the theme's window colours.
 */
package ui.utils.swing.table.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.swing.filter.CheckBox;

/**
 * One checkbox is the editor and a second one is the renderer. Their state is always read from isCheckedAt(),
 * and the cell value passed in by the table is ignored.
 */
public abstract class BooleanCellEditor extends BaseCellEditor implements ActionListener {

    private ColorScheme theme;
    private CheckBox    checkBox;
    private CheckBox    rendererCheckBox;

    public BooleanCellEditor() {
        super();
        theme    = ColorScheme.getInstance();
        checkBox = new CheckBox(null);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.addActionListener(this);
        checkBox.setBackground(theme.getColor2(ColorKey.WINDOW_BACKGROUND));
        checkBox.setForeground(theme.getColor2(ColorKey.WINDOW_FOREGROUND));
        rendererCheckBox = new CheckBox(null);
        rendererCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellEditorComponent(JTable   table, 
                                                 Object   value,
                                                 boolean  isSelected, 
                                                 int      row, 
                                                 int      column) 
    {
        // Stored in the inherited fields so the click handler, which receives no cell coordinates,
        // can commit to this cell.
        this.row    = row;
        this.column = column;

        setSelected(isCheckedAt(row, column));

        return checkBox;
    }

    protected abstract boolean isCheckedAt(int row, int column);

    protected abstract void    commit     (int row, int column, boolean hasBeenChecked);

    /**
     * Commits on each action event without waiting for stopCellEditing(); the value passed to
     * commit() is the checkbox state after the click.
     */
    public void actionPerformed(ActionEvent e) {
        commit(row, column, checkBox.isSelected());
    }

    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    /**
     * Answers from the model side rather than from the checkbox, so if commit() did not change
     * what isCheckedAt() returns, the table gets the old value back.
     */
    public Object getCellEditorValue() {
        return isCheckedAt(row, column);
    }

    public Component getTableCellRendererComponent(JTable  table, 
                                                   Object  value,
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int     row, 
                                                   int     column) 
    {
        rendererCheckBox.setSelected(isCheckedAt(row, column));

        Color fgColor          = theme.getColor2(ColorKey.WINDOW_FOREGROUND);
        Color bgColor          = theme.getColor2(ColorKey.WINDOW_BACKGROUND);

        rendererCheckBox.setBackground(bgColor);
        rendererCheckBox.setForeground(fgColor);

        return rendererCheckBox;
    }

    private void setSelected(boolean isSelected) {
        // We don't want listeners to be notified while changing the checkbox state
        checkBox.removeActionListener(this);
        checkBox.setSelected(isSelected);
        checkBox.addActionListener(this);
    }

}
