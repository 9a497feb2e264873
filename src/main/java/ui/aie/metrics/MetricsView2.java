/*
 * Shows a metrics report as a split panel. The top holds a MetricsView built on the report and
 * this panel, and the detail side holds solution tabs over the same data model. Edit, undo,
 * selection and validity calls go straight to that MetricsView, while save and reset are switched
 * off here and their hooks are left empty.
 */
package ui.aie.metrics;

import javax.swing.JPanel;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.table.AbstractSplitPanel;
import ui.aie.buffer.table.SolutionTabs;
import ui.frmwork.ZoomableComponent;

public class MetricsView2 extends AbstractSplitPanel {
   private MetricsView metricsPanel;
   
   public MetricsView2(MetricsReport report, AieGraphModel aieGraph) {
      super(report, aieGraph);
   }

   @Override
   protected SolutionTabs createDetailPanel() {
      return new SolutionTabs(this, getDataModel(), true);
   }
   
   public MetricsView getMetricsPanel() {
      return metricsPanel;
   }

   /**
    * Returns the panel built in createTopContent, so the result is null until that method has run.
    */
   @Override
   public ZoomableComponent createMainView() {
      return metricsPanel;
   }

   @Override
   protected JPanel createTopContent() {
      // Built once and reused, so repeated calls return the same MetricsView.
      if (metricsPanel == null) {
         metricsPanel = new MetricsView(getReport(), this);
      }

      return metricsPanel;
   }

   @Override
   public void refreshHelper() {
      super.refreshHelper();
      
      getMetricsPanel().updateToolBar();
   }
   

   @Override
   public boolean isSaveable() {
      return false;
   }

   @Override
   public void clearState() { }

   @Override
   public boolean isResetEnabled() {
      return false;
   }

   @Override
   public void resetState() { }

   
   
   @Override
   public boolean isEditable() {
      return metricsPanel.isEditable();
   }

   @Override
   public boolean hasChanges() {
      return metricsPanel.hasChanges();
   }

   @Override
   public boolean isValidState() {
      return metricsPanel.isValidState();
   }

   @Override
   public void undoEdit() {
      metricsPanel.undoEdit();
   }

   @Override
   public void redoEdit() {
      metricsPanel.redoEdit();
   }

   @Override
   public void selectAll() {
      metricsPanel.selectAll();
   }

   @Override
   public void clearSelection() {
      metricsPanel.clearSelection();
   }

   
   @Override
   public boolean equals(Object o) {
      // Two views are equal when their reports are equal; the graph model and the panel state play
      // no part.
      if (o instanceof MetricsView2) {
         return ((MetricsView2) o).getReport().equals(getReport());
      } else {
         return false;
      }
   }

   @Override
   public void cleanup() {
      // The metrics view is cleaned up before the base panel tears down its own state.
      metricsPanel.cleanup();
      super.cleanup();
   }
   
   
}
