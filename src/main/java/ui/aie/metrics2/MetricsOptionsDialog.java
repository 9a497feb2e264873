/*
 * An options panel that hosts a HighlightRangePanel for a MetricsView. Each change in the panel is
 * saved to the MetricBins and refreshes the owner's chart at once, and reset restores the stored
 * defaults.
 */
package ui.aie.metrics2;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import ui.aie.metrics.MetricsView;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;

public class MetricsOptionsDialog extends OptionsPanel {
   private MetricBins model;
   private HighlightRangePanel rangePanel;
   private final MetricsView owner;
   
   public MetricsOptionsDialog(MetricBins stallRange, OptionsSplitPane splitPane, MetricsView owner) {
      super(splitPane, owner.getContainer2(), "Aie Metrics Options");
      this.model = stallRange;
      this.owner = owner;
      init();
   }

   private void init() {
      // Clears any components already in the panel before the body and the header are laid out.
      removeAll();

      JPanel swing = new JPanel(new BorderLayout());
      rangePanel = new HighlightRangePanel(model, new HighlightRangePanel.Listener() {
         @Override
         public void onChange() {
            rangePanel.saveToModel();
            owner.refreshChart();
         }
      });
      swing.add(rangePanel, BorderLayout.NORTH);

      add(swing, BorderLayout.CENTER);

      add(createHeader(), BorderLayout.NORTH);
      
      setPreferredSize(ComponentUtils.scaledCopy(new Dimension(270,300)));
   }

   @Override
   protected ToolBarPanel createLayerView() {
      // Sets the base class's layerView field as well as returning it.
      layerView = new ToolBarPanel("Aie Metrics Bins", null, view);

      return layerView;
   }

   public void refreshView() {
      
   }
   
   @Override
   protected void reset() {
      rangePanel.resetToDefaults();
   }
   
   public void setModel(MetricBins range) {
      // Both the field and the panel are switched, so a later reset works on the new model.
      this.model = range;
      rangePanel.setModel(range);
   }
}
