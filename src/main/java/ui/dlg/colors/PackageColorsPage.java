/*
 * Shows two tables under the theme chooser: general package colors built from four fixed keys, and
 * an object-types table over ColorScheme.getKeysWithY(). The general table is placed at the top of
 * an inner panel with a fixed preferred height of 130. The object-types table fills the remaining
 * space. Edits in either table reload both models through onColorsChanged.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.table.FilterableTable2;

/*****************************************************************************
 *
 * This page manages color settings for the Package view.
 *
 *****************************************************************************/
public class PackageColorsPage extends ColorsPage {

   /** Page title */
   private static final String TITLE = "Package";

   private FilterableTable2 deviceTable;
   private JPanel deviceTablePanel;

   private FilterableTable2 ioTypesTable;
   private JPanel ioTypesPanel;

   // constructor
   public PackageColorsPage(SettingsDialog host) {
      super(host, TITLE);
   }

   // initialize page content
   @Override
   protected void initContent() {
      // Every entry wraps getTheme(), so edits land in the page's settings scheme rather than the
      // global instance.
      ColorTableModel tableModel = new ColorTableModel(host, this, buildPackageEntries());
      String deviceTableName = "Device general colors Table";
      deviceTable = new FilterableTable2(tableModel, Strings2.SettingsColorsPackagePage_DEVICE_GENERAL_COLORS_TABLE);
      deviceTable.adjustColumnWidths();
      deviceTablePanel = wrapTable(deviceTable);

      // The single-argument constructor leaves objectTypes null, so the row count equals the
      // number of keys and every row resolves to a ColorKey.
      ObjectTableModel objectsModel = new ObjectTableModel(ColorScheme.getKeysWithY());
      String ioTypesTableName = "IO Types Table";
      ioTypesTable = new FilterableTable2(objectsModel, Strings2.SettingsColorsPackagePage_IO_TYPES_TABLE);
      ioTypesTable.adjustColumnWidths();
      // hide the "Display" column
      ioTypesTable.getColumnModel().removeColumn(ioTypesTable.getColumnModel().getColumn(1));
      // removeColumn only drops the view column. Model indices are unchanged, so Frame Color and
      // Fill Color stay model columns 2 and 3 for getValueAt and setValueAt. The widths are
      // recomputed after the removal because the column set changed.
      ioTypesTable.adjustColumnWidths();
      ioTypesPanel = wrapTable(ioTypesTable);
      CaptionBorder objectBorder = ComponentUtils.createLineBorderOpt("Object Types", true);
      ioTypesPanel.setBorder(objectBorder);

      layoutPanels();
   }

   // build entry list of the general package colors
   private ArrayList<ColorTableModel.ColorEntry> buildPackageEntries() {
      ArrayList<ColorTableModel.ColorEntry> entries = new ArrayList<ColorTableModel.ColorEntry>();

      addEntry("Background", ColorScheme.ColorKey.PACKAGE_BACKGROUND, entries);
      addEntry("Foreground", ColorScheme.ColorKey.PACKAGE_FOREGROUND, entries);
      addEntry("Selection", ColorScheme.ColorKey.PACKAGE_SELECTION, entries);
      addEntry("Markers", ColorScheme.ColorKey.PACKAGE_MARKERS, entries);

      return entries;
   }

   // add entry
   private void addEntry (String title, ColorScheme.ColorKey key, ArrayList<ColorTableModel.ColorEntry> entries) {
      entries.add(new ColorTableModel.ColorEntry(this.getTheme(), title, key));
   }

   // get description
   @Override
   protected String getDescription() {
      return "Specify colors associated to package.";
   }

   // create panel layout
   private void layoutPanels() {
      JPanel contentPanel = new JPanel(new BorderLayout());
      contentPanel.add(getThemePanel(), BorderLayout.NORTH);

      JPanel contentPanel2 = new JPanel(new BorderLayout());
      // Before the panel is shown, getWidth() is typically 0, but a BorderLayout NORTH component
      // is stretched to full width and sized only by its preferred height. The device table
      // therefore gets 130 pixels and the IO types panel takes the rest.
      deviceTablePanel.setPreferredSize(new Dimension(deviceTablePanel.getWidth(), 130));

      contentPanel2.add(deviceTablePanel, BorderLayout.NORTH);
      contentPanel2.add(ioTypesPanel, BorderLayout.CENTER);

      contentPanel.add(contentPanel2, BorderLayout.CENTER);
      bodyPanel = contentPanel;
   }

   // refresh color table
   @Override
   public void refresh() {
      // Keeps both tables and their models and only rebuilds the panels around them, then re-lays
      // out the page.
      layoutPanels();
      reloadLayout();
      deviceTable.adjustColumnWidths();
      ioTypesTable.adjustColumnWidths();
   }

   // reload table data after an edit
   @Override
   public void onColorsChanged() {
      // Null before initContent. Both models are reloaded; the IO types model's setValueAt triggers
      // this after each edit.
      if (deviceTable != null) {
         ((AbstractTableModel) deviceTable.getModel()).fireTableDataChanged();
      }
      if (ioTypesTable != null) {
         ((AbstractTableModel) ioTypesTable.getModel()).fireTableDataChanged();
      }
   }

   /**
    * Leaves the edited theme as is, instead of copying the global colors back as the base does.
    */
   @Override
   protected void refresh5() {

   }

   // accept without validating bundle ranges
   @Override
   protected boolean isActive() {
      // Returns true without stopping cell edits, validating bundle rows or applying the theme to
      // the global scheme.
      return true;
   }
}
