/*
 * Settings page that lists hierarchy view colors in a filterable two-column table below the theme
 * panel. buildEntries binds eight fixed labels to INST_HIER color keys in the current theme.
 * ColorTableModel reads and edits them, and each edit calls back onColorsChanged to redraw the
 * table. initContent must create the table before layoutPanel, since the layout places tablePanel.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme.ColorKey;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;

public class HierarchyPage extends ColorsPage
{
   private FilterableTable2 table;
   private JPanel tablePanel;
   private static final String TITLE = "Hierarchy View";

   public HierarchyPage(SettingsDialog owner)
   {
      super(owner, TITLE);
   }

   protected void initContent()
   {
      // The model keeps the dialog as owner so that edits can enable its Apply button.
      ColorTableModel model = new ColorTableModel(host, this, buildEntries());
      table = new FilterableTable2(model, Strings2.SettingsColorsHierarchyPage_HIGHLIGHT_COLORS_TABLE);
      table.adjustColumnWidths();

      tablePanel = wrapTable(table);

      layoutPanel();
   }

   protected void refresh5()
   {
      // no implementation required
   }

   private ArrayList<ColorTableModel.ColorEntry> buildEntries()
   {
      // The order of additions here is the row order in the table.
      ArrayList<ColorTableModel.ColorEntry> entries = new ArrayList<ColorTableModel.ColorEntry>();

      String name;
      ColorKey color;

      name = "Background";
      color = ColorKey.INST_HIER_BACKGROUND;
      addEntry(name, color, entries);

      name = "Foreground";
      color = ColorKey.INST_HIER_FOREGROUND;
      addEntry(name, color, entries);

      name = "Selection";
      color = ColorKey.INST_HIER_SELECTION;
      addEntry(name, color, entries);

      name = "Markers";
      color = ColorKey.INST_HIER_MARKERS;
      addEntry(name, color, entries);

      name = "Leaf Cell Fill";
      color = ColorKey.INST_HIER_LEAF_CELL_FILL;
      addEntry(name, color, entries);

      name = "Hierarchy Cell Fill";
      color = ColorKey.INST_HIER_FILL;
      addEntry(name, color, entries);

      name = "Line Color";
      color = ColorKey.INST_HIER_LINE;
      addEntry(name, color, entries);

      name = "Cell text";
      color = ColorKey.INST_HIER_TEXT;
      addEntry(name, color, entries);

      return entries;
   }


   private void addEntry(String name, ColorKey key, ArrayList<ColorTableModel.ColorEntry> entries)
   {
      // Entries are tied to the theme returned when initContent builds them.
      entries.add(new ColorTableModel.ColorEntry(getTheme(), name, key));
   }


   @Override
   protected String getDescription()
   {
      return "Specify colors for hierarchy view.";
   }

   @Override
   protected boolean isActive()
   {
      return true;
   }

   private void layoutPanel()
   {
      JPanel hierarchyPnl = new JPanel(new BorderLayout());
      hierarchyPnl.add(getThemePanel(), BorderLayout.NORTH);
      hierarchyPnl.add(tablePanel, BorderLayout.CENTER);

      // The new container replaces bodyPanel, and the table panel is moved into it, since a Swing
      // component has only one parent at a time.
      bodyPanel = hierarchyPnl;
   }

   public void refresh()
   {
      layoutPanel();
      reloadLayout();
      // refresh keeps the same table and model; only the surrounding panel is rebuilt before the
      // widths are adjusted.
      table.adjustColumnWidths();
   }

   public void onColorsChanged()
   {
      // Null before initContent, when a change notice has nothing to redraw.
      if (table != null)
      {
         ((AbstractTableModel)(table.getModel())).fireTableDataChanged();
      }
   }
}
