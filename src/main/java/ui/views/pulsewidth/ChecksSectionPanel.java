package ui.views.pulsewidth;

import java.awt.BorderLayout;
import java.awt.Component;

import ui.data.timing.DelayItem;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

/**
 * Section of a pulse width report with the checks of one clock.
 */
public class ChecksSectionPanel extends SectionPanel {

   private PulseWidthChecksTablePanel checksPanel;

   /**
    * @param parent  the window the report belongs to
    * @param name    the name of the section
    * @param item    the pulse width report
    * @param clockId the index of the clock in the report
    */
   public ChecksSectionPanel(FloorplanView parent, String name, DelayItem item, int clockId) {
      super(parent, name);
      // checksPanel is created in createContent, which super(...) has called.
      checksPanel.setClock(item, clockId);
   }

   @Override
   protected Component createContent() {
      ContentPanel panel = new ContentPanel();
      panel.setLayout(new BorderLayout());
      checksPanel = new PulseWidthChecksTablePanel((FloorplanView) host, (ChecksTableModel) null);
      panel.add(checksPanel, BorderLayout.CENTER);
      return panel;
   }

   @Override
   public Integer getItemCount() {
      return checksPanel == null ? 0 : checksPanel.getRowCount7();
   }

   /** The table of the checks of the clock. */
   public PulseWidthChecksTablePanel getFlatPanel() {
      return checksPanel;
   }

   /** @return true when a check of the clock fails */
   public boolean hasErrors() {
      return checksPanel != null && checksPanel.hasErrors();
   }
}
