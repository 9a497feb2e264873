/*
 * Report panel that holds one ConstraintsPane for a design and listens to its host's selection
 * state from construction until cleanup.
 */
package ui.aie.constraints;

import ui.aie.buffer.AieGraphModel;
import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportPanel;

public class ConstraintsPaneHost extends ReportPanel {
   private AieGraphModel design;
   private ConstraintsPane pane;

   public ConstraintsPaneHost(ReportBase base, AieGraphModel design) {
      super(base);
      this.design = design;
      this.buildLayout();
      this.getHost().getSelectionState().addListener(this);
   }

   public AieGraphModel getDesign() {
      return this.design;
   }

   private void buildLayout() {
      this.pane = new ConstraintsPane(this, this.design);
      this.add(this.pane, "Center");
   }

   @Override
   public void cleanup() {
      // Removes the listener added in the constructor before the base cleanup runs.
      this.host.getSelectionState().removeListener(this);
      super.cleanup();
   }
}
