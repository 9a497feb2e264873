/*
 * Settings page that lists the highlight colors from ColorScheme.getKeysWithS in a filterable
 * table below the theme panel. Rows follow that key order, and each row edits its key in the
 * current theme through ColorTableModel, which calls onColorsChanged after an edit.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;

public class HighlightPage extends ColorsPage
{
   private FilterableTable2 table;
   private JPanel tablePanel;
   private static final String TITLE = "Highlight";

   public HighlightPage(SettingsDialog owner)
   {
      super(owner, TITLE);
   }

   protected void initContent()
   {
      ColorTableModel model = new ColorTableModel(host, this, buildEntries());
      table = new FilterableTable2(model, Strings2.SettingsColorsHighlightPage_HIGHLIGHT_COLORS_TABLE);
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
      ArrayList<ColorTableModel.ColorEntry> entries = new ArrayList<ColorTableModel.ColorEntry>();

      String name;
      // Counts only numbered rows, so the default key does not use up a number.
      int num = 0;
      for (ColorKey color : ColorScheme.getKeysWithS())
      {
         if( color.equals(ColorKey.HIGHLIGHT_DEFAULT) )
            name = "Default";
         else
            name = "Color " + (num++ + 1);

         entries.add(new ColorTableModel.ColorEntry(getTheme(), name, color));
      }
      return entries;
   }

   @Override
   protected String getDescription()
   {
      return "Specify highlight colors.";
   }

   @Override
   protected boolean isActive()
   {
      return true;
   }

   private void layoutPanel()
   {
      JPanel highlightPnl = new JPanel(new BorderLayout());
      highlightPnl.add(getThemePanel(), BorderLayout.NORTH);
      highlightPnl.add(tablePanel, BorderLayout.CENTER);

      bodyPanel = highlightPnl;
   }

   public void refresh()
   {
      // refresh does not call buildEntries, so the row set stays as it was built in initContent.
      layoutPanel();
      reloadLayout();
      table.adjustColumnWidths();
   }

   public void onColorsChanged()
   {
      // Skipped until initContent has created the table.
      if (table != null)
      {
         ((AbstractTableModel)(table.getModel())).fireTableDataChanged();
      }
   }
}
