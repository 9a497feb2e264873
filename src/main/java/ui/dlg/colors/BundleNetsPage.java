/*
 * Settings page that shows bundle-net colors in a filterable table over a BundleRangeTableModel,
 * placed under the theme panel from ColorsPage. initContent builds the table and then lays out the
 * body. refresh rebuilds the layout, and onColorsChanged makes the table re-read its model so
 * edited colors show.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.dlg.settings.SettingsDialog;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;

public class BundleNetsPage extends ColorsPage
{
   private JPanel tablePanel;

   private static final String TITLE = "Bundle Nets";

   public BundleNetsPage(SettingsDialog owner)
   {
      super(owner, TITLE);
   }

   protected void initContent()
   {
      BundleRangeTableModel model = new BundleRangeTableModel();
      // the table is kept in the field inherited from ColorsPage
      activeTable = new FilterableTable2(model, Strings2.SettingsColorsBundleNetsPage_BUNDLE_NET_DISPLAY_TABLE);
      activeTable.adjustColumnWidths();
      
      tablePanel = wrapTable(activeTable);
      
      // layoutPanel reads tablePanel, so it must run after the table has been wrapped.
      layoutPanel();
   }


   @Override
   protected void refresh5()
   {
   }

   @Override
   protected String getDescription()
   {
      return "Specify colors associated to bundle nets.";
   }

   @Override
   protected boolean isActive()
   {
      return true;
   }


   private void layoutPanel()
   {
      JPanel bundleNetsPnl = new JPanel(new BorderLayout());
      bundleNetsPnl.add(getThemePanel(), BorderLayout.NORTH);
      bundleNetsPnl.add(tablePanel, BorderLayout.CENTER);
      
      
      bodyPanel = bundleNetsPnl;
   }

   @Override
   public void refresh()
   {
      layoutPanel();
      reloadLayout();
      activeTable.adjustColumnWidths();
   }

   @Override
   public void onColorsChanged()
   {
      // activeTable is null before initContent has run, so a color change notice that arrives
      // early is ignored.
      if (activeTable != null)
      {
         ((AbstractTableModel)(activeTable.getModel())).fireTableDataChanged();
      }
   }

}
