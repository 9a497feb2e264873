/*
 * A base cell renderer with tooltips turned off and an optional alignment, which adds the
 * ComponentUtils gray-parenthesis style to the first column.
 */
package ui.utils.swing.renderer;

import ui.utils.Alignment;
import javax.swing.JTable;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.swing.ComponentUtils;

public class StyledLabelRenderer extends SelectableTablePanel.BaseCellRenderer {

	/**
	 * Creates a new instance of <code>StyledLabelRenderer</code>
	 */
	public StyledLabelRenderer(SelectableTablePanel tablePanel) {
		super(tablePanel);
		setTooltipEnabled(false);
	}

	public StyledLabelRenderer(SelectableTablePanel tablePanel, Alignment align) {

      super(tablePanel);
      setTooltipEnabled(false);
      setAlignment(align);

   }



   @Override
   protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

      super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column) ;

		// Only column 0 gets this style, and IndentedTreeCellRenderer clears it again after
		// calling this method.
		if (column == 0) {
            ComponentUtils.addGrayParenStyle(this);
		}
	}

}
