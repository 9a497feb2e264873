/*
 * Settings page that lists the Tcl console colors in a filterable two-column table under the theme
 * panel. buildEntries creates one ColorEntry per console ColorKey against the current theme, and
 * ColorTableModel reads and writes those keys. After each edit the model calls back
 * onColorsChanged, which makes the table re-read every row. initContent must build the table
 * before layoutPanel, which places tablePanel.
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

public class ConsolePage extends ColorsPage
{
   private FilterableTable2 table;
   private JPanel tablePanel;
   private static final String TITLE = "Console";

   public ConsolePage(SettingsDialog owner)
   {
      super(owner, TITLE);
   }

   protected void initContent()
   {
      // host is the owning dialog from ColorsPage; the model uses it to enable Apply, and uses
      // this page to report edits.
      ColorTableModel model = new ColorTableModel(host, this, buildEntries());
      table = new FilterableTable2(model, Strings2.SettingsColorsConsolePage_HIGHLIGHT_COLORS_TABLE);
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
      // Rows appear in the order they are added here: nine console keys, each with a fixed label.
      ArrayList<ColorTableModel.ColorEntry> entries = new ArrayList<ColorTableModel.ColorEntry>();

      String name;
      ColorKey color;

      name = "Background";
      color = ColorKey.CONSOLE_BACKGROUND;
      addEntry(name, color, entries);

      name = "Foreground";
      color = ColorKey.CONSOLE_FOREGROUND;
      addEntry(name, color, entries);

      name = "Find Highlight Background";
      color = ColorKey.CONSOLE_FIND_HIGHLIGHT_BACKGROUND;
      addEntry(name, color, entries);

      name = "Selection Color";
      color = ColorKey.CONSOLE_SELECTION_BACKGROUND;
      addEntry(name, color, entries);

      name = "Matching Words Background";
      color = ColorKey.CONSOLE_MATCHING_WORD_HIGHLIGHT_BACKGROUND;
      addEntry(name, color, entries);

      name = "Command Text";
      color = ColorKey.CONSOLE_COMMAND_TEXT;
      addEntry(name, color, entries);

      name = "Error Text";
      color = ColorKey.CONSOLE_ERROR_TEXT;
      addEntry(name, color, entries);

      name = "Warning Text";
      color = ColorKey.CONSOLE_WARNING_TEXT;
      addEntry(name, color, entries);

      name = "Cursor Color";
      color = ColorKey.CONSOLE_CURSOR_COLOR;
      addEntry(name, color, entries);

      return entries;
   }


   private void addEntry(String name, ColorKey key, ArrayList<ColorTableModel.ColorEntry> entries)
   {
      // Each entry binds to the theme returned at this moment; entries are built only once, in
      // initContent.
      entries.add(new ColorTableModel.ColorEntry(getTheme(), name, key));
   }


   @Override
   protected String getDescription()
   {
      return "Specify tcl console colors.";
   }

   @Override
   protected boolean isActive()
   {
      return true;
   }

   private void layoutPanel()
   {
      JPanel tclConsolePnl = new JPanel(new BorderLayout());
      tclConsolePnl.add(getThemePanel(), BorderLayout.NORTH);
      tclConsolePnl.add(tablePanel, BorderLayout.CENTER);

      bodyPanel = tclConsolePnl;
   }

   public void refresh()
   {
      // refresh does not call buildEntries; it only rebuilds the body around the existing table.
      layoutPanel();
      reloadLayout();
   }

   public void onColorsChanged()
   {
      // table is null until initContent runs, so early notices are dropped.
      if (table != null)
      {
         ((AbstractTableModel)(table.getModel())).fireTableDataChanged();
      }
   }
}
