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
 * LogColorsPage
 *
 * A dedicated UI page that groups all Log View specific color entries together.
 * It reuses the existing theme selector and presents a focused table of
 * editable colors for background, text, selection, and related settings.
 *
 *****************************************************************************/
public class LogColorsPage extends ColorsPage {

    /**
     * Used as the subsection title passed to ColorsPage; the parent section title is always
     * "Colors".
     */
    private static final String TITLE = "Log";

    private FilterableTable2 table;
    private JPanel tablePanel;

    public LogColorsPage(SettingsDialog host) {
        super(host, TITLE);
    }

    // initialize page content
    @Override
    protected void initContent() {
        ColorTableModel model = new ColorTableModel(host, this, buildLogEntries());
        String tableName = "Log view colors Table";
        table = new FilterableTable2(model, Strings2.SettingsColorsLogPage_LOG_VIEW_COLORS_TABLE);
        table.adjustColumnWidths();

        // create table panel
        tablePanel = wrapTable(table);

        // Must come after wrapTable, because layoutPanels places tablePanel, which is null until
        // then.
        layoutPanels();
    }

    // build entry list of the log view colors
    private ArrayList<ColorTableModel.ColorEntry> buildLogEntries() {
        ArrayList<ColorTableModel.ColorEntry> entries = new ArrayList<ColorTableModel.ColorEntry>();
        addEntry("Background", ColorScheme.ColorKey.LOG_BACKGROUND, entries);
        addEntry("Foreground", ColorScheme.ColorKey.LOG_FOREGROUND, entries);
        addEntry("Find Highlight Background", ColorScheme.ColorKey.LOG_FIND_HIGHLIGHT_BACKGROUND, entries);
        addEntry("Selection Color", ColorScheme.ColorKey.LOG_SELECTION_BACKGROUND, entries);
        addEntry("Matching Words Background", ColorScheme.ColorKey.LOG_MATCHING_WORD_HIGHLIGHT_BACKGROUND, entries);
        addEntry("Cursor Color", ColorScheme.ColorKey.LOG_CURSOR_COLOR, entries);
        return entries;
    }

    // add entry
    private void addEntry(String title, ColorScheme.ColorKey key, ArrayList<ColorTableModel.ColorEntry> entries) {
        // Every entry is bound to the host's settings scheme from getTheme(), the same object the
        // theme chooser edits.
        entries.add(new ColorTableModel.ColorEntry(this.getTheme(), title, key));
    }

    // get description
    @Override
    protected String getDescription() {
        return "Specify log view colors.";
    }

    // create panel layout
    private void layoutPanels() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(getThemePanel(), BorderLayout.NORTH);
        contentPanel.add(tablePanel, BorderLayout.CENTER);

        // refresh calls this before reloadLayout, so a fresh container replaces the old body each
        // time.
        this.bodyPanel = contentPanel;
    }

    // refresh color table
    @Override
    public void refresh() {
        // Unlike the base refresh, initContent is not rerun: the same table and model go into a
        // new container, and the cached theme panel moves into it.
        layoutPanels();
        reloadLayout();
        table.adjustColumnWidths();
    }

    // reload table data after an edit
    @Override
    public void onColorsChanged() {
        // Guards calls made before initContent has built the table.
        if (table != null) {
            ((AbstractTableModel) table.getModel()).fireTableDataChanged();
        }
    }

    /**
     * Empty override: reverting this page neither copies the global scheme back nor refreshes the
     * host's editors.
     */
    @Override
    protected void refresh5() {
    }

    // accept without validating bundle ranges
    @Override
    protected boolean isActive() {
        // This also skips copying the edited scheme into the global one, refreshing the views and
        // saving.
        return true;
    }
}
