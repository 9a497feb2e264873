/*
 * Edits text that is kept outside the table model. Opening the editor records the cell, loads its
 * text and saves it as originalText. Each key release then pushes the field text through
 * commitText() to storeText(), and stopCellEditing() commits once more before notifying listeners.
 * Text that fails isValid() is replaced in storage by originalText, and only the final commit also
 * resets the field.
 */
package ui.utils.swing.table.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;

/**
 * One text field edits and a second one renders. Text always comes from getCellText() and goes to storeText();
 * the table's value argument is ignored.
 */
public abstract class TextCellEditor extends BaseCellEditor {

    private ColorScheme    theme;
    public  JTextField     textField;
    private JTextField     rendererField;

    /**
     * Cell text at the start of the current edit; the fallback stored for invalid input.
     */
    private String         originalText;

    public TextCellEditor() {
        super();

        theme     = ColorScheme.getInstance();
        textField = new ResourceTextField(null);
        textField.setBorder(ComponentUtils.createEmptyBorder());
        textField.setHorizontalAlignment(SwingConstants.RIGHT);

        rendererField = new ResourceTextField(null);
        rendererField.setBorder(ComponentUtils.createEmptyBorder());
        rendererField.setHorizontalAlignment(SwingConstants.RIGHT);

        textField.addKeyListener(new KeyAdapter() {
                                     public void keyReleased(KeyEvent e) {
                                         // Passes false, so typing "123" stores "1", "12" and
                                         // "123" in turn. An invalid intermediate text stores
                                         // originalText while the field keeps what was typed.
                                         commitText(textField.getText(), false);
                                     }
                                 });
    }

    protected abstract String getCellText(int row, int col);

    protected abstract void storeText(String text, int row, int column);

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        this.row    = row;
        this.column = column;

        // Captured before the field is filled so every commit during this edit can fall back to
        // it.
        originalText = getCellText(row, column);

        String text  = getCellText(row, column);
        textField.setText(text);

        Color fgColor          = theme.getColor2(ColorKey.WINDOW_FOREGROUND);
        Color bgColor          = theme.getColor2(ColorKey.WINDOW_BACKGROUND);
        Color selectionFgColor = table.getSelectionForeground();
        Color selectionBgColor = table.getSelectionBackground();

        // Unselected cells use the theme colours. Selected cells swap to table selection colours.
        if ( isSelected ) {
            textField.setBackground(selectionBgColor);
            textField.setForeground(selectionFgColor);
            // When the cell is selected, text highlighting takes the theme colours, the reverse of
            // the cell's own colours.
            textField.setSelectedTextColor(fgColor);
            textField.setSelectionColor(bgColor);
        } else {
            textField.setBackground(bgColor);
            textField.setForeground(fgColor);
        }

        return textField;
    }

    /**
     * Accepts everything by default; subclasses override it to make commitText() reject input.
     */
    protected boolean isValid(String name) { return true; }

    public Object getCellEditorValue() {
        return textField.getText();
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
        // Always painted with theme colours, whatever the selection or focus state.
        String text = getCellText(row, column);
        rendererField.setText(text);

        Color fgColor          = theme.getColor2(ColorKey.WINDOW_FOREGROUND);
        Color bgColor          = theme.getColor2(ColorKey.WINDOW_BACKGROUND);

        rendererField.setBackground(bgColor);
        rendererField.setForeground(fgColor);

        return rendererField;
    }

    public boolean stopCellEditing() {
        // The commit's outcome does not affect the return value: invalid text is reverted but
        // editing still stops, and false comes back only if a listener threw.
        commitText(textField.getText(), true);

        return super.stopCellEditing();
    }

    private void commitText(String text, boolean restoreTextOnInvalid) {
        if (isValid(text)) {
            storeText(text, row, column);
        } else {
            storeText(originalText, row, column);
            if ( restoreTextOnInvalid ) {
                textField.setText(originalText);
            }
        }
    }

}
