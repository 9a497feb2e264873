/*
 * Section window that shows a statistics table with a filter panel at its top. createContent
 * builds the white, borderless table panel and places the filter panel in its first row.
 * createFilterPanel stacks a utilization table and a utilization chart, both built from the same
 * model from getUtilizationModel. The superclass constructor calls createContent after storing the
 * model, so the model is available here.
 */
package ui.views.utilization;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.views.FloorplanView;
import ui.views.resource.summary.ResourceSummaryView.UtilizationChartModel;
import ui.views.resource.summary.ResourceSummaryView.UtilizationTableModel;
import ui.views.utilization.summary.UtilizationPanel;

class UtilizationDetailWindow extends AbstractUtilizationWindow {

 /*---------------------------------------------------------------------*/
 /**
  *  Creates a new instance of UtilizationDetailWindow
  */
 public UtilizationDetailWindow(FloorplanView owner, String compName,
								String sectionName,
								PercentageAwareModel model) {
   super(owner, compName, sectionName, model);
 }

 /*---------------------------------------------------------------------*/
 @Override
 protected Component createContent() {
   StatisticsTablePanel retVal = new StatisticsTablePanel();
   // The viewport is painted white and the borders are cleared, so the table blends with the
   // non-opaque form panel placed inside it.
   retVal.getScrollPane().getViewport().setBackground(Color.white);
   ComponentUtils.clearBordersRecursive(retVal.getScrollPane());
   FormPanel panel = retVal.getTable();
   panel.setOpaque(false);
   panel.setBackground(Color.WHITE);
   // y counts rows, so the filter panel lands in row 0 and any later row would go below it.
   int y = 0;
   // add a filter panel to the statistics table
   panel.placeComponentX(0, y++, 1, 17,
						 3,1.0, createFilterPanel());
   return retVal;
 }

 /*---------------------------------------------------------------------*/
 private FormPanel createFilterPanel() {
   // The insets give a 3-pixel margin on every side of the table and chart rows.
   FormPanel panel = new FormPanel(null, new Insets(3,3,3,3));
   // make the panel non-opaque
   panel.setOpaque(false);
   UtilizationPanel filterPanel = new UtilizationPanel();
   int ypos = 0;
   // The table row and the chart row each get their own model object, both wrapping the same
   // utilization data.
   panel.addComponentRow(0, ypos++,
						 filterPanel.getTablePanel(
		new UtilizationTableModel(getUtilizationModel())), true);
   // The width is set before the chart is created, and it is scaled so the chart keeps its
   // 500-unit width on scaled displays.
   filterPanel.setGraphWidth(ComponentUtils.scaleFloat(500f));
   panel.addComponentRow(0, ypos++,
						 filterPanel.getChartPanel(
		new UtilizationChartModel(getUtilizationModel())), true);
   return panel;
 }

}
