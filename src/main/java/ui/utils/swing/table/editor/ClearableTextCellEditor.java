/*
 * Puts the superclass's text field in a panel with a clear button on its trailing side, and shows
 * that button only while the field holds text. createTextField() builds the field, stores it and
 * registers this class for key events. keyReleased() and getTableCellEditorComponent() both
 * recompute the button's visibility. A clear click empties the field, returns focus to it and
 * hides the button, while every other action event goes to the superclass.
 */
package ui.utils.swing.table.editor;

import com.jidesoft.grid.StringCellEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.e.icon.Icons;

@SuppressWarnings({ "serial", "deprecation" })
public class ClearableTextCellEditor extends StringCellEditor implements ActionListener, FocusListener, KeyListener {

    private JPanel        panel;
    private ResourceJideButton clearButton;

    private ResourceTextField  textField;

    public ClearableTextCellEditor() {
        panel = new JPanel(new BorderLayout(0, 0));

        panel.addFocusListener(this);
        // Relies on createTextField() having already assigned textField before this constructor
        // body runs.
        panel.add(textField, BorderLayout.CENTER);

        clearButton = new ResourceJideButton(Icons.CLEAR.getIcon(), null, null);
        clearButton.setButtonStyle(3);
        // actionPerformed() tells clear clicks apart from field actions, which go to the
        // superclass, by the event source.
        clearButton.setActionCommand("clear");
        panel.add(clearButton, BorderLayout.LINE_END);

        clearButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == clearButton) {
            textField.setText("");
            textField.requestFocus();
            clearButton.setVisible(false);
        } else {
            super.actionPerformed(actionEvent);
        }
    }

    protected JTextField createTextField() {
        textField = new ResourceTextField(null);
        textField.setClearButtonEnabled(false);
        textField.addKeyListener(this);

        return textField;
    }

    public Component getTableCellEditorComponent(JTable   table, 
                                                 Object   value, 
                                                 boolean  isSelected, 
                                                 int      row, 
                                                 int      column) {
        setEditorStyle(3);
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        textField.requestFocus();
        // Checked after the superclass has loaded the cell value, so a cell opened with text shows
        // the button and an empty one hides it.
        clearButton.setVisible(!textField.isEmpty());

        return panel;
    }

    public void focusGained(FocusEvent focusEvent) {
    }

    public void focusLost(FocusEvent focusEvent) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Uses key release because by then the typed or deleted character is already in the field,
        // so isEmpty() reflects the edit.
        clearButton.setVisible(!textField.isEmpty());
    }

}
