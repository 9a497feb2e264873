/*
 * Settings page that edits histogram chart colors through a ColorTreePanel tree shown below the
 * theme panel. The tree has four root leaves for background, grid, axis and tick, then two groups:
 * Annotation Colors with Fail and Pass, and Bar Colors with Fail, Pass and Selection. initContent
 * creates and fills the tree before layoutPanel adds it. refresh reuses the same tree in a new
 * container, and onColorsChanged repaints it.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.ColorTreeNode;
import ui.dlg.strategy.ColorTreePanel;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.frmwork.resource.Resource2;

public class HistogramPage extends ColorsPage
{
   /**
    * Null until createChart runs; getChart returns it as is.
    */
   private ColorTreePanel chart;
   private static final String TITLE = "Histogram Chart";

   public HistogramPage(SettingsDialog owner)
   {
      super(owner, TITLE);
   }

   protected void initContent()
   {
      // createChart must come first, since layoutPanel adds the result of getChart.
      createChart();
      layoutPanel();
   }

   @Override
   protected String getDescription()
   {
      return "Specify colors for histogram chart.";
   }

   private void layoutPanel()
   {
      JPanel histogramPnl = new JPanel(new BorderLayout());
      histogramPnl.add(getThemePanel(), BorderLayout.NORTH);
      histogramPnl.add(getChart(), BorderLayout.CENTER);

      // Each call makes a new container, and adding the same chart moves it out of the previous
      // one.
      bodyPanel = histogramPnl;
   }

   @Override
   public void refresh()
   {
      layoutPanel();
      reloadLayout();
   }

   @Override
   public void onColorsChanged()
   {
      // Guards against a notice that arrives before the tree exists.
      if (chart != null)
         chart.repaint();
   }

   protected void createChart()
   {
      // Built against the theme current at this point; refresh does not recreate it.
      chart = new ColorTreePanel(this, getTheme());
      configureChart();
   }

   protected ColorTreePanel getChart()
   {
      return chart;
   }

   private void configureChart()
   {
      addColorEntries();
   }

   private void addColorEntries()
   {
      String literal;
      Resource2 description;

      literal = "Background";
      description = Strings2.SettingsColorsHistogramChartPage_BACKGROUND;
      // Leaves here use the short literal as their label, with the longer meaning carried by the
      // description resource.
      chart.addRootLeafNode(literal, ColorScheme.ColorKey.HISTOGRAM_BACKGROUND, description);

      literal = "Grid";
      description = Strings2.SettingsColorsHistogramChartPage_GRID_COLOR;
      chart.addRootLeafNode(literal, ColorScheme.ColorKey.HISTOGRAM_GRID, description);

      literal = "Axis";
      description = Strings2.SettingsColorsHistogramChartPage_AXIS_COLOR;
      chart.addRootLeafNode(literal, ColorScheme.ColorKey.HISTOGRAM_AXIS, description);

      literal = "Tick";
      description = Strings2.SettingsColorsHistogramChartPage_AXIS_TICK_COLOR;
      chart.addRootLeafNode(literal, ColorScheme.ColorKey.HISTOGRAM_TICK, description);

      literal = "Annotation Colors";
      description = Strings2.SettingsColorsHistogramChartPage_ANNOTATION_COLORS;
      // The group node returned here is the parent for the two annotation leaves below.
      ColorTreeNode labelColors = chart.addRootNode(literal, description);

      literal = "Fail";

      description = Strings2.SettingsColorsHistogramChartPage_ANNOTATION_COLOR_FOR_BARS_WITH_NEGATIVE;
      // The same Fail and Pass labels appear under both groups; the parent node and the ColorKey
      // tell them apart.
      chart.addChildLeafColorNode(labelColors, literal, ColorScheme.ColorKey.HISTOGRAM_ANNOTATION_FAIL, description);

      literal = "Pass";
      description = Strings2.SettingsColorsHistogramChartPage_ANNOTATION_COLOR_FOR_BARS_WITH_NON_NEGATIVE;
      chart.addChildLeafColorNode(labelColors, literal, ColorScheme.ColorKey.HISTOGRAM_ANNOTATION_PASS, description);

      literal = "Bar Colors";
      description = Strings2.SettingsColorsHistogramChartPage_BAR_COLORS;
      // Second group, the parent of the three bar leaves below.
      ColorTreeNode barColors = chart.addRootNode(literal, description);

      literal = "Fail";
      description = Strings2.SettingsColorsHistogramChartPage_COLOR_FOR_BARS_WITH_NEGATIVE_SLACKS;
      chart.addChildLeafColorNode(barColors, literal, ColorScheme.ColorKey.HISTOGRAM_FAIL, description);

      literal = "Pass";
      description = Strings2.SettingsColorsHistogramChartPage_COLOR_FOR_BARS_WITH_NON_NEGATIVE_SLACKS;
      chart.addChildLeafColorNode(barColors, literal, ColorScheme.ColorKey.HISTOGRAM_PASS, description);

      literal = "Selection";
      description = Strings2.SettingsColorsHistogramChartPage_SELECTION_OVERLAY_COLOR_ON_BARS;
      chart.addChildLeafColorNode(barColors, literal, ColorScheme.ColorKey.HISTOGRAM_SELECTION, description);

      // Called only after every node has been added.
      chart.createModel();
   }

   protected boolean isActive()
   {
      return true;
   }

   protected void refresh5()
   {
      // no implementation required
   }
}
