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
 * This page manages color settings for the NoC view.
 *
 *****************************************************************************/
public class NocColorsPage extends ColorsPage {

   /** Page title */
   private static final String TITLE = "NoC";

   private FilterableTable2 generalTable;
   private JPanel generalTablePanel;

   private FilterableTable2 objectsTable;
   private JPanel objectsTablePanel;

   // constructor
   public NocColorsPage(SettingsDialog host) {
      super(host, TITLE);
   }

   // initialize page content
   @Override
   protected void initContent() {
      ColorTableModel colorModel = new ColorTableModel(host, this, buildNocEntries());
      String generalTableName = "NoC general colors Table";
      generalTable = new FilterableTable2(colorModel, Strings2.SettingsColorsNocPage_NOC_GENERAL_COLORS_TABLE);
      generalTable.adjustColumnWidths();
      generalTablePanel = wrapTable(generalTable);

      // Rows list these color keys first, then the sorted named keys.
      ArrayList<ColorScheme.ColorKey> types = new ArrayList<ColorScheme.ColorKey>(ColorScheme.getKeysWithW());
      // Rows past the color keys map to getSortedKeys() in order.
      ObjectTableModel typeModel = new ObjectTableModel(types, ColorScheme.getSortedKeys());

      String objectsTableName = "Noc objects Table";
      objectsTable = new FilterableTable2(typeModel, Strings2.SettingsColorsNocPage_NOC_OBJECTS_TABLE);
      // hide the "Display" column
      objectsTable.getColumnModel().removeColumn(objectsTable.getColumnModel().getColumn(1));
      // The removal changes only the view. The model keeps four columns, so view index 1 now shows
      // model column 2, Frame Color.
      objectsTable.adjustColumnWidths();

      objectsTablePanel = wrapTable(objectsTable);
      CaptionBorder objectsBorder = ComponentUtils.createLineBorderOpt("Object Types", true);
      objectsTablePanel.setBorder(objectsBorder);

      // Must run last, because it reads both wrapped table panels.
      layoutPanels();
   }

   // build entry list of the general NoC colors
   private ArrayList<ColorTableModel.ColorEntry> buildNocEntries() {
      ArrayList<ColorTableModel.ColorEntry> entries = new ArrayList<ColorTableModel.ColorEntry>();

      addEntry("Background", ColorScheme.ColorKey.NOC_BACKGROUND, entries);
      addEntry("Foreground", ColorScheme.ColorKey.NOC_FOREGROUND, entries);
      addEntry("Selection", ColorScheme.ColorKey.NOC_SELECTION, entries);
      addEntry("Markers", ColorScheme.ColorKey.NOC_MARKERS, entries);

      return entries;
   }

   // add entry
   private void addEntry(String title, ColorScheme.ColorKey key, ArrayList<ColorTableModel.ColorEntry> entries) {
      entries.add(new ColorTableModel.ColorEntry(this.getTheme(), title, key));
   }

   // get description
   @Override
   protected String getDescription() {
      return "Specify colors associated to NoC view.";
   }

   // create panel layout
   private void layoutPanels() {
      JPanel contentPanel = new JPanel(new BorderLayout());
      contentPanel.add(getThemePanel(), BorderLayout.NORTH);

      JPanel contentPanel2 = new JPanel(new BorderLayout());
      // A BorderLayout NORTH child gets its preferred height, so this fixes the general table at
      // 130 pixels. The width is stretched by the layout anyway, and it is 0 before the panel has
      // been shown.
      generalTablePanel.setPreferredSize(new Dimension(generalTablePanel.getWidth(), 130));

      contentPanel2.add(generalTablePanel, BorderLayout.NORTH);
      // CENTER takes all remaining height, so only the object types table grows with the dialog.
      contentPanel2.add(objectsTablePanel, BorderLayout.CENTER);

      contentPanel.add(contentPanel2, BorderLayout.CENTER);
      bodyPanel = contentPanel;
   }

   // refresh color table
   @Override
   public void refresh() {
      // Both tables are reused; column widths are recomputed after the container is rebuilt.
      layoutPanels();
      reloadLayout();
      generalTable.adjustColumnWidths();
      objectsTable.adjustColumnWidths();
   }

   // reload table data after an edit
   @Override
   public void onColorsChanged() {
      // Both tables are reloaded here. The objects table's setValueAt calls this after every edit,
      // so state cells like Display or Frame Color update at once.
      if (generalTable != null) {
         ((AbstractTableModel) generalTable.getModel()).fireTableDataChanged();
      }
      if (objectsTable != null) {
         ((AbstractTableModel) objectsTable.getModel()).fireTableDataChanged();
      }
   }

   /**
    * Empty override: nothing is copied back from the global scheme on revert.
    */
   @Override
   protected void refresh5() {

   }

   // accept without validating bundle ranges
   @Override
   protected boolean isActive() {
      // This also skips copying into the global scheme and saving.
      return true;
   }
}
