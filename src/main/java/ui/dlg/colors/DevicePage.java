/*
 * Settings page for device view colors with two tables under the theme panel: a general table of
 * four device colors and an Object Types table driven by ObjectTableModel. The general table uses
 * ColorTableModel over the entries from buildEntries. The object table takes its key list from
 * ColorScheme.filterKeys(null) with CLOCK_DISTRIBUTION put first, plus the sorted keys.
 * initContent builds both tables before layoutPanel stacks them, and onColorsChanged makes both
 * re-read their models.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.table.FilterableTable2;

public class DevicePage extends ColorsPage
{
   private FilterableTable2 generalTable;
   private JPanel generalPanel;

   private FilterableTable2 floorplanTable;
   private JPanel floorplanPanel;

   private static final String TITLE = "Device";

   public DevicePage(SettingsDialog owner)
   {
      super(owner, TITLE);
   }

   protected void initContent()
   {
      ColorTableModel model = new ColorTableModel(host, this, buildEntries());
      generalTable = new FilterableTable2(model, Strings2.SettingsColorsDevicePage_DEVICE_GENERAL_COLORS_TABLE);
      generalTable.adjustColumnWidths();

      generalPanel = wrapTable(generalTable);

      // hide the second column of the object type table
      ArrayList<ColorKey> list = new ArrayList<ColorKey>(ColorScheme.filterKeys(null));
      // Index 0 puts the clock distribution key ahead of the filtered keys; because the list is a
      // copy, this insert leaves the filterKeys result unchanged.
      list.add(0, ColorKey.CLOCK_DISTRIBUTION);
      ObjectTableModel floorPlanModel = new ObjectTableModel(list, ColorScheme.getSortedKeys());
      floorplanTable = new FilterableTable2(floorPlanModel, Strings2.SettingsColorsDevicePage_XGD_FLOORPLAN_TYPE_TABLE);
      // Removing a column from the column model only hides it from view; the model keeps it, so
      // model column indexes stay the same.
      floorplanTable.getColumnModel().removeColumn(floorplanTable.getColumnModel().getColumn(1));
      floorplanTable.adjustColumnWidths();

      floorplanPanel = wrapTable(floorplanTable);

      CaptionBorder border = ComponentUtils.createLineBorderOpt("Object Types", true);
      floorplanPanel.setBorder(border);

      layoutPanel();
   }

   protected void refresh5()
   {
      // no implementation required
   }

   private ArrayList<ColorTableModel.ColorEntry> buildEntries()
   {
      // Four fixed rows, in this order: background, foreground, selection and markers.
      ArrayList<ColorTableModel.ColorEntry> entries = new ArrayList<ColorTableModel.ColorEntry>();

      String name;
      ColorKey color;

      name = "Background";
      color = ColorKey.DEVICE_BACKGROUND;
      addEntry(name, color, entries);

      name = "Foreground";
      color = ColorKey.DEVICE_FOREGROUND;
      addEntry(name, color, entries);

      name = "Selection";
      color = ColorKey.DEVICE_SELECTION;
      addEntry(name, color, entries);

      name = "Markers";
      color = ColorKey.DEVICE_MARKERS;
      addEntry(name, color, entries);

      return entries;
   }

   private void addEntry(String name, ColorKey key, ArrayList<ColorTableModel.ColorEntry> entries)
   {
      entries.add(new ColorTableModel.ColorEntry(getTheme(), name, key));
   }


   @Override
   protected String getDescription()
   {
      return "Specify colors associated to device view.";
   }

   @Override
   protected boolean isActive()
   {
      return true;
   }

   private void layoutPanel()
   {
      JPanel devicePnl= new JPanel(new BorderLayout());
      devicePnl.add(getThemePanel(), BorderLayout.NORTH);

      JPanel tablePnl = new JPanel(new BorderLayout());
      // Only the height takes effect here: the general table sits in NORTH, so BorderLayout gives
      // it its preferred height of 130 and hands the rest to the object table in CENTER.
      generalPanel.setPreferredSize(new Dimension(generalPanel.getWidth(), 130));
      tablePnl.add(generalPanel, BorderLayout.NORTH);
      tablePnl.add(floorplanPanel, BorderLayout.CENTER);

      devicePnl.add(tablePnl, BorderLayout.CENTER);

      bodyPanel = devicePnl;
   }

   public void refresh()
   {
      layoutPanel();
      reloadLayout();
      generalTable.adjustColumnWidths();
      floorplanTable.adjustColumnWidths();
   }

   public void onColorsChanged()
   {
      // generalTable is assigned before floorplanTable in initContent, so a non-null
      // floorplanTable means both tables exist.
      if (floorplanTable != null)
      {
         ((AbstractTableModel)(floorplanTable.getModel())).fireTableDataChanged();
         ((AbstractTableModel)(generalTable.getModel())).fireTableDataChanged();
      }
   }
}
