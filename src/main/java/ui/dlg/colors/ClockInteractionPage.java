/*
 * Settings page that edits the clock interaction chart colors through a ColorTreePanel tree placed
 * below the theme panel. initContent first creates the tree and fills it with color keys, then
 * lays out the body, because the layout adds the tree. The tree holds three root leaves for grid,
 * axis and tick colors and one root group of clock pair colors, with each leaf bound to a ColorKey
 * and a localized description. refresh rebuilds the layout around the same tree, and
 * onColorsChanged repaints it so new colors show.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.ColorTreeNode;
import ui.dlg.strategy.ColorTreePanel;
import ui.frmwork.ColorScheme.ColorKey;
import ui.resources.Strings2;
import ui.frmwork.resource.Resource2;

public class ClockInteractionPage extends ColorsPage
{
   /**
    * Built once in createChart and reused by every layout pass; null until initContent runs.
    */
   private ColorTreePanel chart;
   private static final String TITLE = "Clock Interaction Chart";

   public ClockInteractionPage(SettingsDialog owner)
   {
      super(owner, TITLE);
   }

   protected void initContent()
   {
      // Order matters: layoutPanel calls getChart, which returns null if createChart has not run
      // yet.
      createChart();
      layoutPanel();
   }

   @Override
   protected String getDescription()
   {
      return "Specify colors for clock interaction chart.";
   }

   private void layoutPanel()
   {
      JPanel clockPnl = new JPanel(new BorderLayout());
      clockPnl.add(getThemePanel(), BorderLayout.NORTH);
      clockPnl.add(getChart(), BorderLayout.CENTER);
      // Each call builds a fresh container, so the existing chart is moved into the new panel
      // rather than duplicated, since a Swing component has only one parent at a time.
      bodyPanel = clockPnl;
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
      // Guards against a color change notice that arrives before the chart exists.
      if (chart != null)
         chart.repaint();
   }

   protected void createChart()
   {
      // The tree is built against the theme current at this point; refresh does not call
      // createChart, so it keeps this theme object.
      chart = new ColorTreePanel(this, getTheme());
      configureChart();
   }

   protected ColorTreePanel getChart()
   {
      return chart;
   }

   private void configureChart()
   {
      addClockColors();
   }

   private void addClockColors()
   {
      // Only the group node below takes literal as its label; every leaf is labeled with its
      // ColorKey name and carries the description resource.
      String literal;
      Resource2 description;

      literal = "Grid color";
      description = Strings2.SettingsColorsClockInteractionChartPage_GRID_COLOR;
      // Root leaves sit at the top level of the tree, beside the group node added further down.
      chart.addRootLeafNode(ColorKey.CLOCK_INTERACTION_GRID.getName(), ColorKey.CLOCK_INTERACTION_GRID, description);

      literal = "Axis color";
      description = Strings2.SettingsColorsClockInteractionChartPage_AXIS_COLOR;
      chart.addRootLeafNode(ColorKey.CLOCK_INTERACTION_AXIS.getName(), ColorKey.CLOCK_INTERACTION_AXIS, description);

      literal = "Axis tick color";
      description = Strings2.SettingsColorsClockInteractionChartPage_AXIS_TICK_COLOR;
      chart.addRootLeafNode(ColorKey.CLOCK_INTERACTION_TICK.getName(), ColorKey.CLOCK_INTERACTION_TICK, description);

      literal = "Clock Pair Colors";
      description = Strings2.SettingsColorsClockInteractionChartPage_CLOCK_PAIR_COLORS;
      // The returned group node is the parent for all pair color leaves added next.
      ColorTreeNode pairColors = chart.addRootNode(literal, description);

      literal = "Color when there are no logical paths from source clock to destination clock";
      description = Strings2.SettingsColorsClockInteractionChartPage_COLOR_WHEN_THERE_NO_LOGICAL_PATHS;
      // Each pair color leaf is attached under pairColors, with its key name as the label and its
      // own description resource.
      chart.addChildLeafColorNode(pairColors, ColorKey.CLOCK_INTERACTION_NO_PATH.getName(), ColorKey.CLOCK_INTERACTION_NO_PATH, description);

      literal = "Color when all paths from source clock to destination clock are ignored";
      description = Strings2.SettingsColorsClockInteractionChartPage_COLOR_WHEN_ALL_PATHS_FROM_SOURCE_CLOCK;
      chart.addChildLeafColorNode(pairColors, ColorKey.CLOCK_INTERACTION_USER_IGNORED_PATHS.getName(), ColorKey.CLOCK_INTERACTION_USER_IGNORED_PATHS, description);

      literal = "Color when source/destination clocks have synchronous relationship and are "
            + "safely timed together but some paths are ignored";
      description = Strings2.SettingsColorsClockInteractionChartPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS;
      chart.addChildLeafColorNode(pairColors, ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH.getName(), ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH, description);

      literal = "Color when source/destination clocks have asynchronous relationship and some " + "paths are ignored";
      description = Strings2.SettingsColorsClockInteractionChartPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS_HAVE;
      chart.addChildLeafColorNode(pairColors, ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH_UNSAFE.getName(), ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH_UNSAFE,
            description);

      literal = "Color when source/destination clocks have synchronous relationship and are " + "safely timed together";
      description = Strings2.SettingsColorsClockInteractionChartPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS_HAVE_SYNCHRONOUS;
      chart.addChildLeafColorNode(pairColors, ColorKey.CLOCK_INTERACTION_TIMED.getName(), ColorKey.CLOCK_INTERACTION_TIMED, description);

      literal = "Color when source/destination clocks have asynchronous relationship";
      description = Strings2.SettingsColorsClockInteractionChartPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS_HAVE_SYNCHRONOUS;
      chart.addChildLeafColorNode(pairColors, ColorKey.CLOCK_INTERACTION_TIMED_UNSAFE.getName(), ColorKey.CLOCK_INTERACTION_TIMED_UNSAFE, description);

      literal = "Color when source/destination clocks are covered by Max Delay Datapath Only " + "and optionally False Path constraints";
      description = Strings2.SettingsColorsClockInteractionChartPage_COLOR_WHEN_SOURCE_DESTINATION_CLOCKS_ARE;
      chart.addChildLeafColorNode(pairColors, ColorKey.CLOCK_INTERACTION_PAIR_DATAPATH_ONLY.getName(), ColorKey.CLOCK_INTERACTION_PAIR_DATAPATH_ONLY, description);

      literal = "Selection overlay color on interacting clock pairs";
      description = Strings2.SettingsColorsClockInteractionChartPage_SELECTION_OVERLAY_COLOR_ON_INTERACTING;
      chart.addChildLeafColorNode(pairColors, ColorKey.CLOCK_INTERACTION_SELECTION.getName(), ColorKey.CLOCK_INTERACTION_SELECTION, description);

      // Called last, once every root and child node has been added.
      chart.createModel();
   }


   protected boolean isActive()
   {
      return true;
   }

   protected void refresh5()
   {
   }

}
