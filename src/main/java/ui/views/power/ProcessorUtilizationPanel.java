package ui.views.power;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import ui.resources.PAResource3;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.powertree.PowerInstTreeModel;
import ui.views.powertree.PowerTreeTablePanel;
import ui.views.summary.SectionPane;

/**
 * A processor utilization panel shows the utilization tables of the columns in collapsible sections.
 */
class ProcessorUtilizationPanel extends PowerTreePanelBase implements ActionListener
{
   /**
    * Leave these fields without initializers: createContent assigns them while the base
    * constructor is running, and an initializer would run afterwards and overwrite them.
    */
   private ArrayList<PowerTreeTablePanel> detailPanels;
   
   private ArrayList<SectionPane> collapsibleFrames;
   
	/**
	 * Create a new Processor Utilization Panel.
    * @param design
    * @param displayName
    * @param sectionName
    * @param treeContext
    * @param vectorIndex
	 */
   public ProcessorUtilizationPanel(FloorplanView design, String displayName, String sectionName,
         PowerInstTreeModel treeContext, int vectorIndex)
   {
      super(design, displayName, sectionName, treeContext, vectorIndex);
   }

	@Override
   protected Component createContent() { return null; }
	
   @Override
   protected Component createContent(int vectorIndex)
   {
      // detailPanels and collapsibleFrames each gain one entry per shown table, in the same order.
      detailPanels = new ArrayList<PowerTreeTablePanel>(4);
      collapsibleFrames = new ArrayList<SectionPane>(4);
      
      JPanel contentPane = new JPanel(new BorderLayout());
      
      addCommandBar(contentPane); 	   
	   
 	   JPanel framesPane = new JPanel(new VerticalFlowLayout(0, 5, 8, true));
 	   
 	   for (int col : getPowerData().getSettings().getFilteredColumns()) {
 	      // ensure expected column structure
 	      if (getTreeContext().hasRow(col)) {
      	   String title = getPowerData().getColumnName(col);
      	   PowerTreeTablePanel detailsPanel = getTreeContext().getRow(col);
      	   // Columns with no detail panel are skipped and get no section.
      	   if (detailsPanel != null) {
      	      // force scrollbar off as tree summary may already support scroll
      	      detailsPanel.getScrollPane().setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      	      detailsPanel.expandAll();
      	      // set preferred size based on table row count for sizing
      	      int tableHeight = detailsPanel.getTable3().getRowCount()*detailsPanel.getTable3().getRowHeight();
      	      // The height is row count times row height plus 80, so 10 rows of 20 pixels give
      	      // 280. expandAll runs first so the count includes expanded rows.
      	      detailsPanel.setPreferredSize(new Dimension(detailsPanel.getPreferredSize().width, tableHeight+80));
      	      // add power tree in a section frame
      	      SectionPane sectionFrame = new SectionPane(title, null);
      	      collapsibleFrames.add(sectionFrame);
      	      sectionFrame.getContentPane().setLayout(new BorderLayout());
      	      sectionFrame.getContentPane().add(detailsPanel);
      	      framesPane.add(sectionFrame);
      	      detailPanels.add(detailsPanel);
      	   }
 	      }
 	   }
 	   
 	   // A single ScrollPane around all sections does the vertical scrolling, since each table has
 	   // its own scrollbar turned off.
 	   contentPane.add(new ScrollPane(framesPane));
      return contentPane;
   }
   
   /**
    * Access a list of the available tables.
    * @return ArrayList<PowerTreeTablePanel>
    */
   public ArrayList<PowerTreeTablePanel> getDetailPanels() {
      return detailPanels;
   }

	/**
	 * Create a tool bar and add to command bar object 
	 */
	private void addCommandBar(JPanel parent) {
 	
	   ToolBarPanel commandBar = new ToolBarPanel("Processor Utilization", this, host);
      commandBar.setOrientation(SwingConstants.VERTICAL);
	   commandBar.addNamedButton("collapse_all", "Collapse All", 
	         PAResource3.PowerResultProcessorUtilizationPanel_COLLAPSE_ALL, this, this, "_processor_utilization");
	   commandBar.addNamedButton("expand_all", "Expand All", 
	         PAResource3.PowerResultProcessorUtilizationPanel_EXPAND_ALL, this, this, "_processor_utilization");
       
	   parent.add(commandBar, BorderLayout.WEST);
	}	

	@Override
   public void actionPerformed(ActionEvent e) {
	   try {
         // Only "collapse_all" collapses; any other command, such as "expand_all", expands every
         // section.
         boolean isCollapsed = e.getActionCommand().equals("collapse_all");
         for (SectionPane sectionFrame: collapsibleFrames)
            sectionFrame.setCollapsed(isCollapsed);
	   } catch (Exception excp) {
	   }
	}
}
