/*
 * A dialog that wraps a HighlightRangePanel for one MetricBins model. Submitting it writes the
 * panel's bins back into the model and the color settings before the base submit runs.
 */
package ui.aie.metrics2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

import ui.dlg.base.StandardDialog2;
import ui.utils.swing.ComponentUtils;
import ui.views.PlanaheadTab;

public class HighlightRangeDialog extends StandardDialog2 {

   private static String TITLE = "Highlight Range";

   private final MetricBins model;
   private HighlightRangePanel rangePanel;
   
   public HighlightRangeDialog(PlanaheadTab tab, MetricBins stallRange) {
      super(tab.getWindow(), TITLE);

      this.model = stallRange;
      initDialog();
   }

   @Override
   protected String getTitleText() {
      return "Select " + buildTitleName() + " range for highlighting all tiles.";
   }

   private String buildTitleName() {
      String name = model.getName();
      
      String suffix;
      // Drops the parenthesized part and the character before it, then appends the percent unit,
      // so "Stall Time (ns)" gives "Stall Time (%)". A name with no "(", or one that starts with
      // "(", keeps its full text.
      int ix = name.indexOf("(");
      if (ix > 0) {
         suffix = name.substring(0, ix-1) + " (%)";
      } else {
         suffix = name + " (%)";
      }
      
      return suffix;
   }
   
   @Override
   protected Component createBodyComponent() {
      JPanel dialog = createContentPanel();
      rangePanel = new HighlightRangePanel(model);
      dialog.add(rangePanel, BorderLayout.NORTH);
      return dialog;
   }

   @Override   
   public Dimension getPreferredSize() {
      Dimension dim = super.getPreferredSize();
      // Only the width is fixed, scaled for the display; the height stays as the base computes it.
      dim.width = ComponentUtils.scaleFloat(350);
      return dim;
   }

   @Override
   public void submit() {
      rangePanel.saveToModel();
      super.submit();
   }
}
