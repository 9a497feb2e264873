/*
 * Builds the schematic color settings page. A fixed list of color entries, each pairing a display
 * label with a ColorKey and the current theme, feeds a ColorTableModel shown in a
 * FilterableTable2; that table is wrapped and placed under the theme panel. initContent must run
 * before refresh, because it creates colorTable and tablePanel; refresh then rebuilds only the
 * outer panel around the same table. onColorsChanged makes the existing table re-read its rows.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.dlg.settings.SettingsDialog;
import ui.dlg.colors.ColorTableModel.ColorEntry;
import ui.frmwork.ColorScheme.ColorKey;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;

public class SchematicColorsPage extends ColorsPage {
  private static final String TITLE = "Schematic";

  private FilterableTable2 colorTable;
  private JPanel tablePanel;

  public SchematicColorsPage(SettingsDialog dlg) {
    super(dlg, TITLE);
  }

  @Override
  protected void initContent() {
    String tableName = "Highlight colors Table";
    // The entry list is built once here, so each row holds the theme that getTheme returns at this
    // moment.
    ColorTableModel model = new ColorTableModel(host, this, buildColorList());
    colorTable = new FilterableTable2(model, Strings2.SettingsColorsSchematicPage_HIGHLIGHT_COLORS_TABLE);
    colorTable.refreshRows();
    tablePanel = wrapTable(colorTable);
    layoutPanel();
  }
  
  /**
   * Call order is row order in the table: 18 entries, where the first 11 use literal labels and
   * the last 7 use their key's own getName as the label.
   */
  private ArrayList<ColorEntry> buildColorList() {
    ArrayList<ColorEntry> result = new ArrayList<ColorEntry>();
    addColorEntry("Background", ColorKey.SCHEM_BACKGROUND, result);
    addColorEntry("Foreground", ColorKey.SCHEM_FOREGROUND, result);
    addColorEntry("Selection", ColorKey.SCHEM_SELECTION, result);
    addColorEntry("Reference text", ColorKey.SCHEM_CELL_TEXT, result);
    addColorEntry("Cell text", ColorKey.SCHEM_INSTANCE_TEXT, result);
    addColorEntry("Pin text", ColorKey.SCHEM_PIN_TEXT, result);
    addColorEntry("Port text", ColorKey.SCHEM_PORT_TEXT, result);
    addColorEntry("Nets", ColorKey.SCHEM_NET, result);
    addColorEntry("Buses", ColorKey.SCHEM_BUS, result);
    addColorEntry("Ports", ColorKey.SCHEM_PORT, result);
    addColorEntry("Bus ripper", ColorKey.SCHEM_BUS_RIPPER, result);
    addColorEntry(ColorKey.SCHEM_ATTRIBUTE.getName(), ColorKey.SCHEM_ATTRIBUTE, result);
    addColorEntry(ColorKey.SCHEM_NEG_SLACK.getName(), ColorKey.SCHEM_NEG_SLACK, result);
    addColorEntry(ColorKey.SCHEM_INST_0.getName(), ColorKey.SCHEM_INST_0, result);
    addColorEntry(ColorKey.SCHEM_INST_1.getName(), ColorKey.SCHEM_INST_1, result);
    addColorEntry(ColorKey.SCHEM_FILL_0.getName(), ColorKey.SCHEM_FILL_0, result);
    addColorEntry(ColorKey.SCHEM_FILL_1.getName(), ColorKey.SCHEM_FILL_1, result);
    addColorEntry(ColorKey.SCHEM_EXPANDED_HIER_FILL.getName(), ColorKey.SCHEM_EXPANDED_HIER_FILL, result);
    return result;
  }
  
  /**
   * Appends to the caller's list rather than returning a new one, so buildColorList can chain
   * calls on a single result.
   */
  private void addColorEntry(String name, ColorKey key, ArrayList<ColorEntry> result) {
    result.add(new ColorEntry(getTheme(), name, key));
  }

  @Override
  protected void refresh5() {
    // nothing
  }

  @Override
  protected String getDescription() {
    return "Specify colors for schematic view.";
  }

  /**
   * Assigns a new panel to bodyPanel on each call, with the theme panel on top and the table
   * filling the rest; tablePanel must already be set.
   */
  private void layoutPanel() {
    JPanel p = new JPanel(new BorderLayout());
    p.add(getThemePanel(), BorderLayout.NORTH);
    p.add(tablePanel, BorderLayout.CENTER);

    bodyPanel = p;
  }

  @Override
  public void refresh() {
    // The outer panel is rebuilt before reloadLayout so the reload sees the new bodyPanel;
    // colorTable is not null-checked here, so initContent must have run first.
    layoutPanel();
    reloadLayout();
    colorTable.refreshRows();
  }

  @Override
  public void onColorsChanged() {
    // The null check covers a color change that arrives before initContent has created the table;
    // fireTableDataChanged marks every row as changed so all color cells repaint.
    if (colorTable != null) {
      ((AbstractTableModel)colorTable.getModel()).fireTableDataChanged();
    }
  }

  /**
   * Always returns true and has no side effects on this page.
   */
  @Override
  protected boolean isActive() {
    return true;
  }
}
