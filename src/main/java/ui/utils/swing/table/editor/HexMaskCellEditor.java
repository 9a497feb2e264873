/*
 * Edits hexadecimal text through a MaskFormatter on a monospaced FormattedInputField.
 * createTextField() builds the field with a default mask. Each time editing starts, buildMask()
 * rebuilds the mask from the cell's current value and it is installed on the superclass's
 * _textField, so the input keeps that value's shape. The field also forwards Enter to an enclosing
 * JideTable once that table has left editing mode.
 */
package ui.utils.swing.table.editor;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.plaf.LookAndFeelFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultCaret;
import javax.swing.text.MaskFormatter;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.FormattedInputField;

@SuppressWarnings("deprecation")
public class HexMaskCellEditor extends StringCellEditor {

    protected MaskFormatter maskFormatter;

    public Component getTableCellEditorComponent(JTable table, 
                                                 Object value,
                                                 boolean isSelected, 
                                                 int row, 
                                                 int column) {
        try {
            // If the mask is rejected, installation is skipped and the field keeps the formatter
            // it had before.
            maskFormatter.setMask(buildMask(table, value, row, column));
            maskFormatter.install((FormattedInputField)_textField);
        } catch (ParseException e) {
        }

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public String buildMask(JTable table, Object value, int row, int column) {
        // value must be non-null. Lowercasing first lets an upper-case prefix and upper-case
        // digits match.
        StringBuilder valueAsString = new StringBuilder(value.toString().toLowerCase());
        String        hex           = "0123456789abcdef";
        int           firstPos      = 0;

        // The prefix is skipped because its leading 0 is itself a hex digit and would otherwise
        // become H.
        if (valueAsString.toString().startsWith("0x")) {
            firstPos = 2;
        }

        // Example: "0x1F_A0" becomes "0xHH_HH" and "DEAD" becomes "HHHH"; every non-hex character
        // stays in the mask as written.
        for (int i = firstPos; i<valueAsString.length(); i++) {
            if ( hex.indexOf(valueAsString.charAt(i)) >= 0 ) {
                valueAsString.setCharAt(i, 'H');
            }
        }

        return valueAsString.toString();
    }

    @SuppressWarnings({ "hiding", "serial" })
    protected JTextField createTextField() {
        FormattedInputField textField = new FormattedInputField(null) {
            protected boolean processKeyBinding(KeyStroke ks, 
                                                KeyEvent  e,
                                                int       condition, 
                                                boolean   pressed) {
                Container container = null;

                // The table is looked up only for Enter from this field while
                // isPassEnterKeyToTable() holds; otherwise container stays null and nothing is
                // forwarded.
                if ( (e.getSource() == this) && (isPassEnterKeyToTable()) && (e.getKeyCode() == KeyEvent.VK_ENTER) ) {
                    container = SwingUtilities.getAncestorOfClass(JideTable.class, this);
                }

                boolean flag = super.processKeyBinding(ks, e, condition, pressed);

                // Forwarded only after the field has handled the key, and only if the table is no
                // longer editing, using the table's ancestor binding.
                if ( (e.getSource() != container) && (container instanceof JideTable)
                     && !((JideTable)container).isEditing()
                    ) {
                    ((JideTable)container).processKeyBinding(ks, e, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, pressed);
                }

                return flag;
            }
        };

        textField.setFont(ComponentUtils.getMonospacedFont());

        if ( LookAndFeelFactory.isLnfInUse("apple.laf.AquaLookAndFeel") || LookAndFeelFactory.isLnfInUse("com.apple.laf.AquaLookAndFeel") ) {
            textField.setCaret(new DefaultCaret());
        }

        try {
            // With '0' as placeholder, an empty field shows 0x0000_0000 until a per-cell mask
            // replaces this one.
            maskFormatter = new MaskFormatter("0xHHHH_HHHH");
            maskFormatter.setPlaceholderCharacter('0');
            maskFormatter.install(textField);
        } catch (ParseException e) {
        }

        return textField;
    }

}
