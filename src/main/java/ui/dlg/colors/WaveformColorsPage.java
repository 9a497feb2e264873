/*
 * Builds the waveform color settings page in the same way as the schematic page: a color entry
 * list feeds a ColorTableModel in a FilterableTable2, which sits under the theme panel.
 * initContent must run before refresh, since refresh uses colorTable without a null check.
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

public class WaveformColorsPage extends ColorsPage {
  private static final String TITLE = "Waveform";

  private FilterableTable2 colorTable;
  private JPanel tablePanel;

  public WaveformColorsPage(SettingsDialog dlg) {
    super(dlg, TITLE);
  }

  @Override
  protected void initContent() {
    String tableName = "Highlight colors Table";
    ColorTableModel model = new ColorTableModel(host, this, buildColorList());
    colorTable = new FilterableTable2(model, Strings2.SettingsColorsWaveformPage_HIGHLIGHT_COLORS_TABLE);
    colorTable.refreshRows();

    tablePanel = wrapTable(colorTable);
    layoutPanel();
  }
  
  /**
   * Holds a single entry, so the table shows just the background row.
   */
  private ArrayList<ColorEntry> buildColorList() {
    ArrayList<ColorEntry> result = new ArrayList<ColorEntry>();
    addColorEntry("Background", ColorKey.WAVEFORM_BACKGROUND, result);
    return result;
  }
  
  private void addColorEntry(String name, ColorKey key, ArrayList<ColorEntry> result) {
    result.add(new ColorEntry(getTheme(), name, key));
  }

  @Override
  protected void refresh5() {
    // nothing
  }

  @Override
  protected String getDescription() {
    return "Specify colors for waveform view.";
  }

  /**
   * Replaces bodyPanel with a new panel on each call, reusing the tablePanel that initContent
   * created.
   */
  private void layoutPanel() {
    JPanel p = new JPanel(new BorderLayout());
    p.add(getThemePanel(), BorderLayout.NORTH);
    p.add(tablePanel, BorderLayout.CENTER);

    bodyPanel = p;
  }

  @Override
  public void refresh() {
    // Rebuilding the panel before reloadLayout lets the reload pick up the new bodyPanel.
    layoutPanel();
    reloadLayout();
    colorTable.refreshRows();
  }

  @Override
  public void onColorsChanged() {
    // Guards against a color change that arrives before initContent has built the table.
    if (colorTable != null) {
      ((AbstractTableModel)colorTable.getModel()).fireTableDataChanged();
    }
  }
  
  
  @Override
  protected boolean isActive() {
    return true;
  }
  
}
