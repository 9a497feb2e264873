/*
 * Draws the report navigation tree with a renderer that adds percentages to utilization nodes. The
 * renderer scales each UtilizationItem's value to a percentage and, for indexed items, appends
 * that percentage to the label in gray. Any value above 100 percent turns the text red.
 */
package ui.views.utilization;

import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportSectionCellRenderer;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.views.format.NumberFormatter2;

/**
 * A report section navigation tree (i.e. the part that contains the navigable
 * list of all section anchors).
 * 
 */
public class NavigationTree extends ReportSectionNavigationTree
{
	public NavigationTree(NavigableReportTab reportTab,
			ReportSectionNavigationTreeModel treeModel, Resource2 name)
	{
		super(reportTab, treeModel, name);
	}

	@Override
	protected StyledCellRenderer createCellRenderer() {
		// The tree gets this renderer in place of the base section renderer, so every row passes
		// through the percentage styling below.
		return new TreeCellRenderer2();
	}

    //------------------------------------------------------------------------
    private static class TreeCellRenderer2 extends ReportSectionCellRenderer
    {
			//------------------------------------------------------------------------
	    @Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, 
				boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
	        // The base renderer sets the default text and colors first, and the code below then
	        // adjusts them. Nodes that are not UtilizationItem keep the base look.
	        super.getTreeCellRendererComponent(tree, value, 
	        		selected, expanded, leaf, row, hasFocus);

	        if (value instanceof UtilizationItem)
	        {

	        	UtilizationItem item = (UtilizationItem) value;
	        	// The scaled value is a fraction. For example, 0.45 becomes 45.0 and 1.2 becomes
	        	// 120.0.
	        	float percentage = item.getScaledValue() * 100.0f;

	        	// Items whose scaled value is -0.01 or lower get no percentage and no red color.
	        	if (percentage > -1.0f)
	        	{
			        // A negative index means the item is not given the percentage label and gray
			        // style. It can still turn red.
			        if (item.getIndex() > -1)
			        {
			        	applyCellStyle(item, selected);

			        }
			        // For example, a scaled value of 1.2 gives 120 percent, so the text is drawn
			        // in red.
			        if (percentage > 100.0f) {
			        	setForeground(Color.red);
			        }
	        	}
	        }

	        return this;
		}
		
		/**
		 * Rebuilds the cell text from the item name plus its formatted percentage and grays
		 * everything from the first opening parenthesis onward. The text is set after the style
		 * range is added.
		 */
		private void applyCellStyle (UtilizationItem item, boolean selected) {
            // Add the percentage to the text
            String avgSelection = NumberFormatter2.format(
            		Float.valueOf(item.getScaledValue()) * 100.0f, false);
            
            String text = item.toString();
            
            // Only show percentages below the top level
            if (item.getParent().getParent() != null) {
                // The percentage is added only when the item's parent is not the root, that is,
                // only for nodes two or more levels down.
                text += " (" + avgSelection + "%)";
            }
            
            // Make the percentages gray
            int index = text.indexOf("(");
            // For the text "LUT (45%)", index is 4 and the gray range covers the 5 characters
            // "(45%)". No style is added when there is no parenthesis (index -1) or when it is the
            // first character. If the name itself contains "(", the gray range starts there.
            if (index > 0) {
	            StyleRange style = new StyleRange(index, text.length()-index, 
	            		0, Color.gray);
	            addStyleRange(style);
            }
            this.setText(text);
		}
    }
}
