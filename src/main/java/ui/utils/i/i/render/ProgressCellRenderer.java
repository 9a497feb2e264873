/*
 * Draws an Integer percentage cell as a thin progress bar with a percent label to its right, and
 * hands null cells to a plain DefaultTableCellRenderer. Subclasses decide through isHighlighted
 * which rows show the label in bold. Selected rows take the table's selection colors; other rows
 * alternate between a ColorScheme color and JTableUtils.separatorColor by row parity. The same
 * panel, bar and label are reused for every cell, so each call sets every color it relies on
 * again.
 */
package ui.utils.i.i.render;

import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.ColorScheme;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ProgressPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.border.PaddingBorder;

public abstract class ProgressCellRenderer extends JPanel implements TableCellRenderer {
    private DefaultTableCellRenderer defaultRenderer;
    private ProgressPanel progressBar;
    private JLabel label;
    private JPanel panel;


    public ProgressCellRenderer() {
        defaultRenderer = new DefaultTableCellRenderer();
        progressBar = new ProgressPanel();
        Dimension dim = progressBar.getPreferredSize();
        // The bar keeps its natural preferred width but is fixed at 10 pixels high.
        progressBar.setPreferredSize(new Dimension(dim.width, 10));
        label = new RecordableLabel();

        setLayout(new BorderLayout());
        panel = new JPanel(new BorderLayout());
        panel.setBorder(new PaddingBorder(3, 0, 3, 4));
        panel.add(progressBar, BorderLayout.CENTER);
        add(panel, BorderLayout.CENTER);
        add(label, BorderLayout.EAST);

        // The label is measured once with the widest expected text, "100% " in bold, and that
        // preferred size is then frozen, so the column layout does not shift as the percentage
        // changes.
        label.setText("100% ");
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setPreferredSize(label.getPreferredSize());
        progressBar.setDoubleBuffered(false);
        panel.setDoubleBuffered(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                   final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        ColorScheme colorScheme = ColorScheme.getInstance();
        // Even rows take the scheme's window background and odd rows the separator color; e.g. row
        // 3 gives 3 % 2 = 1, so the separator color.
        Color alternateBackground1 = row % 2 == 0 ? colorScheme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND) : JTableUtils.separatorColor;
        Color selectionColor = table.getSelectionBackground();
        Color selectionForeground = table.getSelectionForeground();

        if (value != null) {
            // Any non-null value is cast to Integer, so the column must hold Integer values;
            // another type throws ClassCastException here.
            Integer intValue = (Integer) value;
            progressBar.setPercent(intValue.intValue());
            // E.g. a value of 42 sets the bar to 42 and the label to "42%".
            label.setText(intValue.toString() + "%");
            Font font = label.getFont();

           // Bold or plain is set on every call because the one label is shared by all rows.
           if(isHighlighted(row)) {
               label.setFont(font.deriveFont(Font.BOLD));
           }
           else {
               label.setFont(font.deriveFont(Font.PLAIN));
           }

            // Table colors are applied first as a base, and the selected or unselected branch
            // below then overrides the backgrounds.
            label.setBackground(table.getBackground());
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            panel.setForeground(table.getForeground());
            panel.setBackground(table.getBackground());
            progressBar.setBackground(table.getBackground());
            if (isSelected) {
                label.setBackground(selectionColor);
                label.setForeground(selectionForeground);
                progressBar.setBackground(selectionColor);
                panel.setBackground(selectionColor);
                setBackground(selectionColor);
            }
            else {
                // The label's background is set to the stripe color and at once replaced by the
                // table background, so the stripe shows only on the bar and the two panels.
                label.setBackground(alternateBackground1);
                label.setBackground(table.getBackground());
                panel.setBackground(alternateBackground1);
                label.setForeground(table.getForeground());
                progressBar.setBackground(alternateBackground1);
                // A null foreground makes the bar take its parent's foreground.
                progressBar.setForeground(null);
                setBackground(alternateBackground1);
            }
            updateBorder(hasFocus, isSelected);
            return this;
        }
        else {
            // Null values go to the default renderer, which gets the selection or stripe
            // background just like a progress cell.
            defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (isSelected) {
                defaultRenderer.setBackground(selectionColor);
            }
            else {
                defaultRenderer.setBackground(alternateBackground1);
            }

            updateBorder(hasFocus, isSelected);
            return defaultRenderer;
        }
    }

    /**
     * Uses the look-and-feel focus-selected border when the cell is focused and selected, and
     * falls back to the plain focus border when that border is absent or the cell is not selected.
     * Unfocused cells get Table.cellNoFocusBorder, which may be null and then leaves no border.
     */
    private void updateBorder(boolean hasFocus, boolean isSelected) {
        Border border = null;
        if (hasFocus) {
            if (isSelected) {
                border = UIDefaultsLookup.getBorder("Table.focusSelectedCellHighlightBorder");
            }
            if (border == null) {
                border = UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder");
            }
        }
        else {
            border = UIDefaultsLookup.getBorder("Table.cellNoFocusBorder");
        }
        setBorder(border);
    }

   /**
    * Tells whether the percent label of the given view row is drawn in bold.
    */
   protected abstract boolean isHighlighted(int row);
}
