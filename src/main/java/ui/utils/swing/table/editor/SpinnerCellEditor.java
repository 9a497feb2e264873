/*
 * Edits integer cells with a spinner whose model comes per cell from getSpinnerModel(). A second
 * spinner renders with the same models and the colour rules in applyStyle(). Each change event on
 * the editor spinner runs commitValue(), which reparses the spinner's text and checks it against
 * the model's bounds. It then passes either the new number or lastValue, saved when editing began,
 * to notifyValue() along with the stored row and column.
 */
package ui.utils.swing.table.editor;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormatSymbols;

import javax.swing.BorderFactory;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.swing.spinner.ResourceSpinner;

public abstract class SpinnerCellEditor extends BaseCellEditor {

    private ColorScheme      theme;
    private ResourceSpinner  spinner;
    private ResourceSpinner  rendererSpinner;

    /**
     * Model value when the current edit started; stays null until a non-null model has been
     * loaded.
     */
    private Integer          lastValue;

    public SpinnerCellEditor() {
        theme   = ColorScheme.getInstance();
        spinner = new ResourceSpinner(null);
        rendererSpinner = new ResourceSpinner(null);

        spinner.addChangeListener(new ChangeListener() {
                                      public void stateChanged(ChangeEvent e) {
                                          commitValue();
                                      }
                                  });
    }

    public Component getTableCellEditorComponent(JTable  table, 
                                                 Object  value,
                                                 boolean isSelected, 
                                                 int     row, 
                                                 int     column) 
    {
        this.row    = row;
        this.column = column;

        SpinnerModel model = getSpinnerModel(row, column);
        // A null model leaves the previous model and lastValue in place.
        if ( model != null ) {
            spinner.setModel(model);
            // The model value must be an Integer for this cast.
            lastValue = (Integer)model.getValue();
        }

        applyStyle(table, spinner, row, column, isSelected);

        return spinner;
    }

    protected abstract SpinnerNumberModel getSpinnerModel(int row, int column);

    public Object getCellEditorValue() {
        return spinner.getValue();
    }

    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    private boolean commitValue() {
        // Reads the typed text rather than the model value, so text the spinner has not yet
        // accepted is checked too.
        String text     = ((DefaultEditor)spinner.getEditor()).getTextField().getText();
        int    newValue = 0;
        boolean ok      = true;

        try {
            // Grouping separators are stripped first: with ',' as separator, "1,234" parses as
            // 1234, while "12a" fails and clears ok.
            newValue = Integer.parseInt(text.replace(String.valueOf(
                DecimalFormatSymbols.getInstance(spinner.getLocale()).getGroupingSeparator()), ""));
        } catch (NumberFormatException e) {
            ok = false;
        }

        // Range validation
        if ( ok ) {
            SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
            Integer minimum          = (Integer)model.getMinimum();
            Integer maximum          = (Integer)model.getMaximum();

            // A null bound leaves that side open. For example, with minimum 0 and maximum 100, 150
            // is rejected and notifyValue() receives lastValue.
            if ( ( (minimum != null) && (newValue<minimum) )
                 || ( (maximum != null) && (newValue>maximum) )
                ) {
                ok = false;
            }
        }

        if ( ok ) {
            spinner.setValue(newValue);
            notifyValue(newValue, row, column);
        } else {
            // The fallback is the value from when editing started, not the last accepted one.
            notifyValue(lastValue, row, column);
        }

        return ok;
    }

    protected abstract void notifyValue(Integer value, int row, int column);

    public Component getTableCellRendererComponent(JTable   table, 
                                                   Object   value,
                                                   boolean  isSelected, 
                                                   boolean  hasFocus,
                                                   int      row, 
                                                   int      column) 
    {
        SpinnerNumberModel model = getSpinnerModel(row, column);

        if ( model != null ) {
            rendererSpinner.setModel(model);
        }

        applyStyle(table, rendererSpinner, row, column, isSelected);

        return rendererSpinner;
    }

    /**
     * Subclasses return false to draw a cell's text in the disabled colour; nothing else changes.
     */
    protected boolean isEnabledAt(int row, int column) {
        return true;
    }

    private void applyStyle(JTable table, ResourceSpinner target, int row, int column, boolean isSelected) {
        Color fgColor;
        Color bgColor;
        Color selectionBgColor;
        Color selectionFgColor;

        // Text selection colours take the opposite pair to the cell colours. Highlighted text is
        // drawn in theme colours inside a selected cell and in table selection colours otherwise.
        if ( isSelected ) {
            fgColor          = table.getSelectionForeground();
            bgColor          = table.getSelectionBackground();
            selectionBgColor = theme.getColor2(ColorKey.WINDOW_BACKGROUND);
            selectionFgColor = theme.getColor2(ColorKey.WINDOW_FOREGROUND);
        } else {
            fgColor          = theme.getColor2(ColorKey.WINDOW_FOREGROUND);
            bgColor          = theme.getColor2(ColorKey.WINDOW_BACKGROUND);
            selectionBgColor = table.getSelectionBackground();
            selectionFgColor = table.getSelectionForeground();
        }

        JTextField textField = ((DefaultEditor)target.getEditor()).getTextField();

        // Enabled
        if (!isEnabledAt(row, column)) {
            fgColor = textField.getDisabledTextColor();
        }

        textField.setForeground(fgColor);
        textField.setSelectedTextColor(selectionFgColor);
        textField.setSelectionColor(selectionBgColor);
        textField.setBackground(bgColor);
        // Both spinners get a new lowered bevel border on every call.
        textField.setBorder(BorderFactory.createLoweredBevelBorder());
    }

}
