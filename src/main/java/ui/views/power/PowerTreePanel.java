/*
 * Renders a report navigation tree whose value nodes show a power figure with its unit and, when a
 * limit is set, a margin against that limit, as HTML labels. The unit text and SI-prefix flag are
 * copied from the power source at construction and again in setPowerData, and the inner renderer
 * reads these copies on every paint. Supply-section nodes are drawn in red while the source is
 * enabled; other value nodes are formatted only when their value is above -1.
 */
package ui.views.power;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTree;

import ui.data.power.PowerSource;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportSectionCellRenderer;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.views.format.NumberFormatter2;

public class PowerTreePanel extends ReportSectionNavigationTree {
	
   /** The power data for this power tree. */
	private PowerSource powerData;
   
   /**
    * Power unit text to display with value.
    */
   private String valueUnit;
   
   /**
    * Selects the formatter and nil text that NumberFormatter2 supplies when node values are
    * formatted.
    */
   private boolean useSiPrefix;

	public PowerTreePanel(NavigableReportTab tab, ReportSectionNavigationTreeModel treeModel,
			PowerSource powerData, Resource2 resource) {
		super(tab, treeModel, resource);
		this.powerData = powerData;
      this.valueUnit = this.powerData.getValueUnit(true);
      this.useSiPrefix = this.powerData.isSiPrefixUsed();
	}
	
	/**
	 * Set a power data instance.
    * @param powerData
    */
   public void setPowerData(PowerSource powerData) {
      // The unit and prefix flag must be re-read here, because the renderer uses these cached
      // copies rather than querying powerData.
      this.powerData = powerData;
      this.valueUnit = this.powerData.getValueUnit(true);
      this.useSiPrefix = this.powerData.isSiPrefixUsed();
   }
	
	@Override
	protected StyledCellRenderer createCellRenderer() 
	   { return new PowerTreeCellRenderer(); }
	
	private class PowerTreeCellRenderer extends ReportSectionCellRenderer {
		
	   @Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus) 
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			
			// Nodes that are not PowerValueNode keep the text set by the base renderer.
			if (value instanceof PowerValueNode) {

				PowerValueNode pNode = (PowerValueNode)value;
	         boolean isSupply = (powerData.isEnabled() &&
               value.toString().equals(ReportView.Section.SUPPLY.getName()));
	         
	         // the supply section is shown in red while enabled
	         if (isSupply) {
	            
               String label = "<html><span style=\"color:red\">" + 
							value.toString() + "</span></html>";
	            this.setText(label);
	            
	         } else if (pNode.getValue() > -1){
	            formatNodeText(pNode, sel);
	         }
			}
			return this;
		}
	   
	   /**
	    * Highlight power node values exceeding limit if defined.
	    * @param pNode of type PowerValueNode
	    * @param sel - true if node is selected
	    */
	   private void formatNodeText(PowerValueNode pNode, boolean sel) {
	      
	      NumberFormat formatter = NumberFormatter2.getFormatter(useSiPrefix);
	      String nilValue = NumberFormatter2.getNilValue(useSiPrefix);
	      String valueUnitTxt = " " + valueUnit;
	      // exceeded limits are shown in red
         Float value = pNode.getValue();
	      // Exact zero prints "0", while a nonzero value that still formats as "0" is shown as the
	      // nil text so it is not read as zero.
	      String formattedValue = (value.floatValue()==0.0f) ? "0" : 
            ((formatter.format(value).equals("0") ? nilValue : formatter.format(value)));
	      String text = pNode.toString();
	      float limit = pNode.getLimit();
	      float delta = limit-value;
	      // Only a positive limit can be exceeded; for example, limit 2.0 and value 2.5 give delta
	      // -0.5 and red text, while a limit of 0 is never exceeded.
	      boolean isExceeded = (limit > 0) && (delta<0);
	      
	      // account for style requirements
	      text = "<html>" + text;
	      // For unselected rows, the name sits in a gray span; with a limit the span closes before
	      // the value, so the value and margin keep normal or red colour.
	      if (!sel)
	         text += "<span style=\"color:gray\">";
	      if (limit>=0) {
	         if (!sel)
	            text += "</span>";
	         text += " (";
	         // display red if value > limit
	         if (isExceeded)
	            text += "<span style=\"color:red\">";
	      } else
	         text += " (";
	      
	      // display current value
	      text += formattedValue + valueUnitTxt;
	      // add limit if defined
	      if (limit>=0) {
	         if (isExceeded)
	            text += "</span>";
	         text += ", Margin: ";
	         if (isExceeded)
	            text += "<span style=\"color:red\">";
	         // A limit of exactly zero counts as defined, so the margin part is shown, but it
	         // reads N/A instead of a number.
	         text += (limit>0) ? (formatter.format(delta) + valueUnitTxt) : "N/A";
	         if (isExceeded)
	            text += "</span>";
	         text += ")";
	         if (!sel)
	            text += "<span style=\"color:gray\">";
	      } else
	         text += ")";
	      if (!sel)
	         text += "</span> ";
	      text += "</html>";
	      // save formatted text
	      this.setText(text);
	   }
	}
}
