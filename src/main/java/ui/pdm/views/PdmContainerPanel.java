/*
 * Docked view that hosts one PdmTabbedPanel built from a ReportModel. reloadWith swaps in a new
 * one: it cleans up the old panel, removes all children, adds the new panel, then revalidates and
 * repaints so the layout shows it.
 */
package ui.pdm.views;

import java.awt.BorderLayout;

import ui.pdm.report.model.ReportModel;
import ui.pdm.views.wizard.WizardBase;
import ui.views.DockableView;
import ui.views.PlanaheadTab;

public class PdmContainerPanel extends DockableView {

   private PdmTabbedPanel pdmPanel;
   private PlanaheadTab parentView;

   public PdmContainerPanel(PlanaheadTab parentView) {
      super(WizardBase.TOP, parentView);
      this.parentView = parentView;
   }

   public PdmTabbedPanel getPdmPanel() {
      return pdmPanel;
   }

   public void reloadWith(ReportModel summaryHandoff ) {
      cleanup();
      removeAll();
      addPdmPanel(summaryHandoff);
      revalidate();
      repaint();
   }

   public void addPdmPanel( ReportModel index) {
      pdmPanel = new PdmTabbedPanel(parentView, index);
      add(pdmPanel, BorderLayout.CENTER);
   }

   @Override
   public void cleanup() {
      // Null until addPdmPanel first runs, so a cleanup before any load skips straight to the
      // parent's cleanup.
      if (pdmPanel != null) {
         pdmPanel.cleanup();
         pdmPanel = null;
      }
      super.cleanup();
   }
}
