/*
 * Edits a table cell through one shared panel that holds a text field and a "..." button.
 * getTableCellEditorComponent loads the cell value into the field and records the column name.
 * Editing ends when Enter is pressed in the field or when the expression dialog finishes.
 * getCellEditorValue then returns the field's text.
 */
package ui.views.packager.table.cells;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import ui.dlg.businterface.ExpressionEditorDialog;
import ui.views.packager.IpPackagerView;

/**
 * Edits a string valued cell of the IP packager tables, such as a dependency expression: the text
 * is typed in place, or written in the expression editor that the button beside it opens.
 */
@SuppressWarnings("serial")
public class StringCellEditor2 extends AbstractCellEditor implements TableCellEditor {

   private final IpPackagerView view;
   private final JPanel panel = new JPanel(new BorderLayout());
   private final JTextField textField = new JTextField();
   private final JButton browseButton = new JButton("...");
   /**
    * The column name of the cell being edited, replaced on each call to
    * getTableCellEditorComponent and passed to the dialog.
    */
   private String name = "";

   public StringCellEditor2(IpPackagerView view) {
      this.view = view;
      browseButton.setMargin(new Insets(0, 2, 0, 2));
      browseButton.setToolTipText("Edit the expression");
      panel.add(textField, BorderLayout.CENTER);
      panel.add(browseButton, BorderLayout.EAST);
      textField.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            stopCellEditing();
         }
      });
      browseButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            editExpression();
         }
      });
   }

   private void editExpression() {
      // The dialog starts from the field's current text, including anything typed but not yet
      // committed.
      ExpressionEditorDialog dialog = new ExpressionEditorDialog(view, textField.getText(), name, "");
      dialog.showCentered();
      // If the dialog is not finished, the field and the edit stay as they were.
      if (dialog.isFinished()) {
         textField.setText(dialog.getText());
         stopCellEditing();
      }
   }

   @Override
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // A null cell value shows as an empty field rather than "null".
      textField.setText(value != null ? value.toString() : "");
      name = table.getColumnName(column);
      return panel;
   }

   @Override
   public Object getCellEditorValue() {
      return textField.getText();
   }
}
