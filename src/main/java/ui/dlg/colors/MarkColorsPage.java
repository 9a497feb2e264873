/*
 * Lists every key from ColorScheme.getKeysWithT() in one color table, giving the MARK_DEFAULT key
 * the title "Default" and numbering the rest. The theme chooser sits above the table. Each entry
 * is built from getTheme(), so edits go to this page's scheme. Because isActive and refresh5 are
 * overridden to do nothing, the base page's bundle checks, global copy and revert do not run here.
 */
package ui.dlg.colors;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.resources.Strings2;
import ui.utils.table.FilterableTable2;

/*****************************************************************************
 *
 * MarkColorsPage
 *
 * A dedicated UI page that groups all Mark specific color entries together.
 *
 *****************************************************************************/
public class MarkColorsPage extends ColorsPage {

    private static final String TITLE = "Mark";

    private ui.utils.table.FilterableTable2 table;
    private JPanel tablePanel;

    public MarkColorsPage(SettingsDialog host) {
        super(host, TITLE);
    }

    // initialize page content
    @Override
    protected void initContent() {
        ColorTableModel model = new ColorTableModel(host, this, buildMarkEntries());
        String tableName = "Mark colors Table";
        table = new FilterableTable2(model, Strings2.SettingsColorsMarkPage_MARK_COLORS_TABLE);
        table.adjustColumnWidths();

        // create table panel
        tablePanel = wrapTable(table);

        // tablePanel must already be set, because layoutPanels places it in the center of the new
        // body panel.
        layoutPanels();
    }

    // build entry list based on MARK color keys
    private ArrayList<ColorTableModel.ColorEntry> buildMarkEntries() {
        ArrayList<ColorTableModel.ColorEntry> entries = new ArrayList<ColorTableModel.ColorEntry>();
        {
            // Only non-default keys advance markCount, so numbering skips the default wherever it
            // falls: for keys [A, MARK_DEFAULT, B] the titles are "Color 1", "Default", "Color 2".
            int markCount = 0;
            for (ColorScheme.ColorKey key : ColorScheme.getKeysWithT()) {
                String title;
                if (key.equals(ColorScheme.ColorKey.MARK_DEFAULT))
                    title = "Default";
                else {
                    title = "Color " + (markCount + 1);
                    markCount++;
                }
                entries.add(new ColorTableModel.ColorEntry(this.getTheme(), title, key));
            }
        }
        return entries;
    }

    // get description
    @Override
    protected String getDescription() {
        return "Specify mark colors.";
    }

    // create panel layout
    private void layoutPanels() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(getThemePanel(), BorderLayout.NORTH);
        contentPanel.add(tablePanel, BorderLayout.CENTER);

        this.bodyPanel = contentPanel;
    }

    // refresh color table
    @Override
    public void refresh() {
        // Reuses the existing table and model and only rebuilds the surrounding panels.
        // reloadLayout then clears the page and lays it out again.
        layoutPanels();
        reloadLayout();
        table.adjustColumnWidths();
    }

    // reload table data after an edit
    @Override
    public void onColorsChanged() {
        // table is assigned only in initContent, so a call made before then does nothing.
        if (table != null) {
            ((AbstractTableModel) table.getModel()).fireTableDataChanged();
        }
    }

    /**
     * The base version copies the global colors back into the theme; this page keeps its edits
     * instead.
     */
    @Override
    protected void refresh5() {
    }

    // accept without validating bundle ranges
    @Override
    protected boolean isActive() {
        // Always accepts, which skips the base bundle-range checks, the copy into the global
        // ColorScheme and the save.
        return true;
    }
}
