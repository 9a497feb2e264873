package ui.dlg.colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import ui.PlanAhead;
import ui.data.timing.ClockInteractionPair;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.settings.SectionDialogPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.settings.ThemeSettingsPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.NamedKey;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;

/************************************************************************************************
 *
 * The Colors preference page.
 *
 ************************************************************************************************/
public class ColorsPage extends SectionDialogPanel {

   /** Page title */
   private static final String TITLE = "Colors";
   
   
   /** Active FilterableTable. */
   protected static FilterableTable2 activeTable = null;

   
   private JPanel themePanel;
   private ThemeSettingsPanel   themeChooser;
   /**
    * Set only by the one-argument constructor; subclass pages leave it null and work through
    * getTheme().
    */
   private transient ColorScheme theme;

   /**
    * Constructor.
    * 
    * @param host A SettingsDialog instance.
    */
   public ColorsPage(final SettingsDialog host) {
      super(host, TITLE);
      // Edits go to this copy, not to the global scheme, until isActive copies them back.
      theme = ColorScheme.getInstance().copy();
   }

   /**
    * Constructor for subclasses.
    * 
    * @param host A SettingsDialog instance.
    * @param subsectionTitle The subsection title.
    */
   public ColorsPage(final SettingsDialog host, final String subsectionTitle) {
      super(host, subsectionTitle, TITLE);
   }

   /**
    * Initializes the content, setting the theme panel and the child buttons.
    */
   protected void initContent() {
      StatisticsTablePanel tablePanel = new StatisticsTablePanel();
      tablePanel.getScrollPane().setBorder(ComponentUtils.createEmptyBorder());
      FormPanel table = tablePanel.getTable();
      int row = 0;

      // The theme panel takes row 0, and child buttons start at row 1.
      table.addComponentRow(0, row++, getThemePanel(), true, true);
      addChildButtons(table, row, TITLE);

      bodyPanel = tablePanel;
   }


   public ColorScheme getTheme() {
      // This returns the host's settings scheme, not the theme field. All pages and table models
      // therefore edit one shared object.
      return host.getUiSettings();
   }

   /**
    * Gets the description.
    * 
    * @return The description.
    */
   @Override
   protected String getDescription() {
      return "Choose a theme for different look and feel.";
   }

   /**
    * Rebuilds the content and reloads the layout.
    */
   public void refresh() {
      // Builds new widgets every time, but getThemePanel returns the cached panel.
      initContent();
      reloadLayout();
   }

   /**
    * Clears this container and adds the initial layout.
    */
   protected void reloadLayout() {
      // The old body must be removed before initLayout, or the old and new content would stack.
      removeAll();
      initLayout();
      host.refreshView(this);
   }

   /**
    * Create a panel that has the themeChooser
    * 
    * @return Panel
    */
   public Component getThemePanel() {
      // Created once and reused by every layout rebuild. A Swing component has one parent, so
      // adding it to a new container detaches it from the old one.
      if (themePanel == null) {
         themePanel = new JPanel();
         themePanel.setLayout(new BoxLayout(themePanel, BoxLayout.Y_AXIS));
         createThemeChooser();
         themePanel.add(themeChooser);

         // Registered only on first creation, so the listener is never added twice.
         themeChooser.addThemeChangeListener(new ThemeSettingsPanel.ThemeChangeListener() {
            @Override
            public void onThemeChanged() {
               // Refresh the theme chooser and the host dialog's editors
               refreshThemeChooser();
               host.refreshEditors();
               onOk();
            }
         });
      }
      return themePanel;
   }


   private void createThemeChooser() {
      if (themeChooser == null) {
         themeChooser = new ThemeSettingsPanel(getTheme());
      }

   }
   
   public void refreshThemeChooser() {
      // Requires getThemePanel to have run first, because themeChooser is null until then.
      themeChooser.refresh();
   }
   

   /**
    * Wrap the (inner) table with a JScrollPane so the table is scrollable.
    * 
    * @param table JTable
    * 
    * @return Panel holding the scrollable table
    */
   protected JPanel wrapTable(JTable table) {
      JPanel tablePanel = new JPanel();
      tablePanel.setLayout(new BorderLayout());

      JScrollPane scrollpane = new ScrollPane(table);
      scrollpane.setBorder(ComponentUtils.createEmptyBorder());
      // Matches the area below the last row to the table, so it does not show a different color.
      scrollpane.getViewport().setBackground(table.getBackground());
      tablePanel.add(scrollpane, BorderLayout.CENTER);

      // Single-cell selection lets isActive point at one bad cell by choosing a row and a column.
      table.setCellSelectionEnabled(true);
      table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Integer cells (From, To, Width) start editing on a single click.
      TableCellEditor defaultEditor = table.getDefaultEditor(Integer.class);
      if (defaultEditor != null && defaultEditor instanceof DefaultCellEditor) {
         ((DefaultCellEditor) defaultEditor).setClickCountToStart(1);
      }
      return tablePanel;
   }

   /**
    * Discards edits by copying the global colors back into the edited theme.
    */
   @Override
   protected void refresh5() {
      // Writes the global scheme over the host's settings scheme, discarding unapplied edits.
      getTheme().copyFrom(ColorScheme.getInstance());
      host.refreshEditors();
   }

   /**
    * Copies the enabled state of each filtered key from the global scheme into this page's theme.
    */
   public void syncColorsFromTheme() {
      // Copies only the enabled flag, only for the filtered keys, and only into getTheme().
      final ColorScheme global = ColorScheme.getInstance();
      for (final ColorKey key : ColorScheme.getFilteredKeys()) {
         boolean v = global.isEnabled(key);
         getTheme().setEnabled(key, v, true);
      }
   }

   /**
    * Allows page-level UI refreshing whenever colors are modified through table edits. Default is
    * no-op; subclasses can override.
    */
   public void onColorsChanged() {
   }

   /**
    * Validates the bundle net ranges and applies the edited colors to the global scheme.
    *
    * @return false if a bundle net row is invalid, true otherwise
    */
   @Override
   protected boolean isActive() {
      boolean ok = true;

      // The bundle checks are skipped in this environment, but the colors below are still applied.
      if (!AppEnvironment.isVivadoLab()) {
         // activeTable must be non-null, and its rows and the columns 0 and 1 must follow bundle
         // rows and From/To.
         JTable table = activeTable;

         // check for any edited table
         if (table.isEditing()) {
            // Stops an open edit first, so the value being typed is committed and then validated.
            TableCellEditor ce = table.getCellEditor();
            if (ce instanceof DefaultCellEditor) {
               ((DefaultCellEditor) ce).stopCellEditing();
            }
         }

         // Starting at 0 forces row 0 to begin at 1, and each later From must be the previous To
         // plus 1. For example, 1–4, 5–10 passes, but 1–4, 6–10 fails on row 2.
         int lastEnd = 0;
         for (int i = 0; i < ColorScheme.getMaxLevel(); i++) {
            int from = getTheme().getBundleFrom(i);
            int to = getTheme().getBundleTo(i);
            int width = getTheme().getBundleWidth(i);
            if ((lastEnd + 1 != from) || (from > to) || (width > 60) || (width < 1)) {
               // ensure that the problem cell is selected
               table.getSelectionModel().setSelectionInterval(i, i);
               // Selects To when the range is reversed and From otherwise, including the width
               // case.
               int col = (from > to) ? 1 : 0;
               table.getColumnModel().getSelectionModel().setSelectionInterval(col, col);

               // show error message
               ok = false;
               if (width > 60)
                  HOptionPane.showTranslated(this, "Please specify a valid width [" + "1 to 60] for Bundle Net row " + (i + 1), AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
               else
                  HOptionPane.showTranslated(this, "Please specify a valid range for Bundle Net row " + (i + 1), AppEnvironment.getProductName(), JOptionPane.ERROR_MESSAGE);
               // Stops at the first bad row, so only one message is shown.
               break;
            }
            lastEnd = to;
         }
         if (!ok)
            return false;
      }

      // The global scheme must be updated before colors and views are refreshed, so they read the
      // new values. Saving comes last.
      ColorScheme instance = ColorScheme.getInstance();
      instance.copyFrom(getTheme());
      ClockInteractionPair.refreshColors();
      PlanAhead planAhead = PlanAhead.getInstance();
      planAhead.updateWindows();
      planAhead.refreshViews();
      planAhead.repaint();
      this.repaint();
      instance.saveIfEnabled();
      return true;
   }

   /**
    * Delegates to the base implementation.
    */
   @Override
   public void onOk() {
      super.onOk();
   }
   
   /**
    * Rows are the color keys first, then the named keys. Any row past the color keys requires
    * objectTypes to be non-null.
    */
   class ObjectTableModel extends AbstractTableModel {
	   final static int NAME_COL = 0;
	   final static int DISPLAY_COL = 1;
	   final static int FRAME_COL = 2;
	   final static int FILL_COL = 3;
	   @SuppressWarnings("unused")
	final static int EXTRA_COL = 4;

	   private final String[] columnNames =
	           { "Name", "Display", "Frame Color", "Fill Color" };

	   /** Color keys shown in the first rows */
	   ArrayList<ColorKey> colors;

	   ArrayList<NamedKey> objectTypes;	

	   public ObjectTableModel(Collection<ColorKey> key) {
		   this.colors = new ArrayList<ColorKey>(key);
	   }
	   public ObjectTableModel(Collection<ColorKey> key, Collection<NamedKey> type) {
		   this.colors = new ArrayList<ColorKey>(key);
		   if (type != null)
			   this.objectTypes = new ArrayList<NamedKey>(type);
	   }


	   /**
	    * Returns the number of model columns.
	    */
	   @Override
	   public int getColumnCount() {
		   // Must match the length of columnNames.
		   return 4;
	   }

	   /**
	    * Returns the number of model rows.
	    */
	   @Override
	   public int getRowCount() {
		   return objectTypes != null ? colors.size() + objectTypes.size() : colors.size();
	   }

	   /**
	    * Returns the header value at the specified column position.
	    */
	   @Override
	   public String getColumnName(int col) {
		   return columnNames[col];
	   }

	   /**
	    * Returns the value at the specified position.
	    */
	   @Override
	   public Object getValueAt(int row, int col) {
		   // Returned for any column outside 0 to 3.
		   Object retValue = "none";

		   ColorKey key = (row < colors.size()) ? colors.get(row) : null;
		   // With 3 color keys, row 5 reads objectTypes.get(2).
		   NamedKey namedKey = (key == null) ? objectTypes.get(row - colors.size()) : null;


		   switch (col) {
		   case NAME_COL:
			   retValue = (key != null) ? ColorScheme.getDescriptionOfKey(key) : ColorScheme.getLabelOfNamedKey(namedKey);
			   break;

		   case DISPLAY_COL:
			   retValue = (key != null) ? getTheme().isEnabled(key) : getTheme().isLabelEnabled(namedKey);
			   break;

		   // Frame color shows only while the italic flag is set; null means off.
		   case FRAME_COL:
			   if (key != null)
				   retValue = getTheme().isItalic(key) ? getTheme()
						   .getForeground(key) : null;
			   else {
				   retValue = getTheme().isLabelLocked(namedKey) ? getTheme().getLabelColor(namedKey) : null;
			   }
			   break;
		   // Fill color shows only while the strikeout flag is set.
		   case FILL_COL:
			   if (key != null)
				   retValue = getTheme().isStrikeout(key) ? getTheme()
						   .getBackground(key) : null;
			   else {
				   retValue = getTheme().isLabelSelected(namedKey) ? getTheme().getLabelBackground(namedKey) : null;
			   }

			   break;
		   }

		   return retValue;
	   }

	   /**
	    * Sets the value at the specified position.
	    */
	   @Override
	   public void setValueAt(Object aValue, int row, int col) {
		   ColorKey key = (row < colors.size()) ? colors.get(row) : null;
		   NamedKey namedKey = (key == null) ? objectTypes.get(row - colors.size()) : null;

		   switch (col) {
		   case DISPLAY_COL:
			   Boolean en = (Boolean) aValue;
			   if (key != null) {
				   getTheme().setEnabled(key, en, true);
			   }else {
				   getTheme().applyLabelFlags(namedKey, en, true);
			   }
			   break;

		   case FRAME_COL:
			   // Set/Unset Italic
			   if (key != null) {
				   // A null value turns only the flag off; the stored foreground is left
				   // unchanged.
				   if (aValue == null) {
					   getTheme().setItalic(key, false);
				   } else {
					   getTheme().setItalic(key, true);
					   getTheme().setForeground(key, (Color) aValue);
				   }
			   }else {
				   if (aValue == null) {
					   getTheme().applyLabelToggle(namedKey, false);
				   } else {
					   getTheme().applyLabelToggle(namedKey, true);
					   getTheme().applyLabelColor(namedKey, (Color) aValue);
				   }
			   }
			   break;
		   case FILL_COL:
			   // Set/Unset Strikeout
			   if (key != null) {
				   // A null value clears only the strikeout flag; the background is kept.
				   if (aValue == null) {
					   getTheme().setStrikeout(key, false);
				   } else {
					   getTheme().setStrikeout(key, true);
					   getTheme().setBackground2(key, (Color) aValue);
				   }
			   }else {
				   if (aValue == null) {
					   getTheme().applyLabelState(namedKey, false);
				   } else {
					   getTheme().applyLabelState(namedKey, true);
					   getTheme().applyLabelBackground(namedKey, (Color) aValue);
				   }
			   }

			   break;
		   }
		   // Every cell edit is applied at once through onOk, then the page reloads its table.
		   ColorsPage.this.onOk();
		   ColorsPage.this.onColorsChanged();
	   }

	   /**
	    * Returns the most specific superclass for all the cell values in the column.
	    */
	   @Override
	   public Class getColumnClass(int col) {
		   Class cl = null;
		   switch (col) {
		   case NAME_COL:
			   cl = String.class;
			   break;
		   case DISPLAY_COL:
			   cl = Boolean.class;
			   break;
		   case FRAME_COL:
		   case FILL_COL:
			   cl = Color.class;
			   break;
		   default:
			   cl = null;
		   }
		   return cl;
	   }

	   /**
	    * Returns true if the cell at the specified position is editable.
	    */
	   @Override
	   public boolean isCellEditable(int row, int col) {
		   // The Name column is never editable.
		   if (col < DISPLAY_COL)
			   return false;
		   
		   // Columns are matched by header text, so renaming a header in columnNames changes which
		   // cells are editable.
		   String colName = getColumnName(col);
		   ColorKey key = (row < colors.size()) ? colors.get(row) : null;
		   NamedKey namedKey = (key == null) ? objectTypes.get(row - colors.size()) : null;
		   // Allow the frame color to be edited if type is Bold
		   if (colName.equals("Frame Color"))
			   return (key != null) ? getTheme().isBold(key) : getTheme().isLabelHidden(namedKey);

		   // Allow the fill color to be edited if the type is underlined
		   if (colName.equals("Fill Color"))
			   return (key != null) ? getTheme().isUnderline(key) : getTheme().isLabelPinned(namedKey);

		   // Display is always editable.
		   return true;
	   }

	   public boolean isColorCell(int row, int col) {
		   // Out-of-range rows are never color cells.
		   if ((row < 0) || (row >= getRowCount()))
			   return false;

		   switch (col) {
		   case FILL_COL:
		   case FRAME_COL:
			   return true;
		   }
		   return false;
	   }
   }
   
  /**
   * There is one row per level, getMaxLevel() rows in all.
   */
  class BundleRangeTableModel extends AbstractTableModel {

	   final static int FROM_COL = 0;
	   final static int TO_COL = 1;
	   final static int DISPLAY_COL = 2;
	   final static int WIDTH_COL = 3;
	   final static int COLOR_COL = 4;
	   @SuppressWarnings("unused")
	final static int EXTRA_COL = 5;

	   private final String[] columnNames =
	   { "From", "To", "Display", "Width", "Color" };


	   /**
	    * Returns the number of model columns.
	    */
	   @Override
	   public int getColumnCount() {
		   return 5;
	   }

	   /**
	    * Returns the number of model rows.
	    */
	   @Override
	   public int getRowCount() {
		   return ColorScheme.getMaxLevel();
	   }

	   /**
	    * Returns the header value at the specified column position.
	    */
	   @Override
	   public String getColumnName(int col) {
		   return columnNames[col];
	   }

	   /**
	    * Returns the value at the specified position.
	    */
	   @Override
	   public Object getValueAt(int row, int col) {
		   Object retValue = "none";

		   switch (col) {
		   case FROM_COL:
			   retValue = getTheme().getBundleFrom(row);
			   break;

		   case TO_COL:
			   int to = getTheme().getBundleTo(row);
			   // Values above 1073741823 display as the text "(max)" instead of a number.
			   if (to > 1073741823)
				   retValue = "(max)";
			   else
				   retValue = to;
			   break;

		   case DISPLAY_COL:
			   retValue = getTheme().isBundleDisplayed(row);
			   break;

		   case WIDTH_COL:
			   retValue = getTheme().getBundleWidth(row);
			   break;

		   case COLOR_COL:
			   retValue = getTheme().getBundleColor(row);
			   break;
		   }

		   return retValue;
	   }

	   /**
	    * Sets the value at the specified position.
	    */
	   @Override
	   public void setValueAt(Object aValue, int row, int col) {
		   switch (col) {
		   case FROM_COL:
			   Integer from = (Integer) aValue;
			   getTheme().setBundleFrom(row, from);
			   break;

		   case TO_COL:
			   Integer to = (Integer) aValue;
			   getTheme().setBundleTo(row, to);
			   break;

		   case DISPLAY_COL:
			   Boolean en = (Boolean) aValue;
			   getTheme().setBundleDisplayed(row, en);
			   break;

		   case WIDTH_COL:
			   // Widths below 1 become 1, so 0 or -5 is stored as 1. The upper limit of 60 is
			   // checked only in isActive.
			   Integer width = Math.max((Integer) aValue, 1);
			   getTheme().setBundleWidth(row, width);
			   break;

		   case COLOR_COL:
			   // A null color leaves the stored color unchanged.
			   if (aValue != null)
				   getTheme().setBundleColor(row, (Color) aValue);
			   break;
		   default:
		   }
		   ColorsPage.this.onOk();
		   ColorsPage.this.onColorsChanged();
	   }

	   /**
	    * Returns the most specific superclass for all the cell values in the column.
	    */
	   @Override
	   public Class getColumnClass(int col) {
		   Class cl = null;
		   switch (col) {
		   case FROM_COL:
		   case TO_COL:
		   case WIDTH_COL:
			   cl = Integer.class;
			   break;
		   case DISPLAY_COL:
			   cl = Boolean.class;
			   break;
		   case COLOR_COL:
			   cl = Color.class;
			   break;
		   default:
			   break;
		   }
		   return cl;
	   }

	   /**
	    * Returns true if the cell at the specified position is editable.
	    */
	   @Override
	   public boolean isCellEditable(int row, int col) {
		   // The first From and last To are locked; isActive requires row 0 to start at 1 and each
		   // From to follow the previous To.
		   int maxRow = getRowCount() - 1;
		   // Do not allow "fromIndex" to be a bad value to leave a gap
		   // at the low end
		   if ((col == FROM_COL) && (row == 0))
			   return false;

		   // Do not allow "toIndex" to be a bad value to leave a gap
		   // at the high end
		   if ((col == TO_COL) && (row == maxRow))
			   return false;

		   return true;
	   }
   }
 
}
