/*
 * Shows a module's performance and resource estimates in a collapsible section that switches
 * between two views held in an AnimatedPanel: a report tree with its toolbar, and a text view of
 * the parent report's text report file. A toggle in each view's toolbar flips to the other view
 * and sets the other toggle to match, so both reflect which view is showing. When the parent has
 * no text report file the second view stays empty, and the estimates toggle resets itself instead
 * of switching.
 */
package ui.hls.report.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.dlg.selectable.SearchPanel;
import ui.report.actions.ReportActions;
import ui.c.n.report.ReportType;
import ui.c.j.a.hls.HlsReport;
import ui.bindtree.ReportTreePanel;
import ui.e.icon.Icons;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.panels.transition.AnimatedPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.editor.CodeEditorPanel;
import ui.core.resources.messages.Messages;

public class PerformancePanel extends BaseReportPanel implements ActionListener {

    private ToolBarPanel toolbar;
    ResourceToggleButton estimateToggle;
    ResourceToggleButton synthesisToggle;
    AnimatedPanel tabs;
    private ReportTreePanel table;
    private CodeEditorPanel synthesisPanel;
    private ResourceToggleButton hlsViewHandle;

    public PerformancePanel(HlsReport parent) {
        super("Performance and Resource Estimates", parent);
        // table and hlsViewHandle are set only while the content is built, so the search binding
        // below depends on init() having built it.
        init();
        
        SearchPanel.bindSearchButton(hlsViewHandle, table);
    }

    @Override
    protected JComponent createContent() {
        buildTabs();

        return tabs;
    }

    private void buildTabs() {
        // Both views are built at once; the toggle listeners read tabs and the other toggle only
        // when clicked, by which time all are set.
        tabs = new AnimatedPanel();
        tabs.getFirstPanel().add(buildTablePanel());
        tabs.getSecondPanel().add(buildSynthesisPanel());
    }

    private TextPanel buildTablePanel() {
        TextPanel panel = new TextPanel(new BorderLayout());
        toolbar = buildToolbar();
        panel.add(toolbar, BorderLayout.NORTH);

        table = new ReportTreePanel(getModuleInfo());
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(table.getTable3().getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(table, BorderLayout.CENTER);
        tablePanel.setBorder(BorderFactory2.createDefaultBorder());

        panel.add(tablePanel);
        return panel;
    }

    private ToolBarPanel buildToolbar() {
        ToolBarPanel bar = new ToolBarPanel(ReportType.HLS_REPORT, this, ReportActions.getSessionContext());
        estimateToggle = ReportActions.createTextViewItem(bar);
        // switches from the estimates table to the synthesis text view
        estimateToggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without a text report there is no synthesis view to switch to, and no toggle
                // there to switch back, so the table stays.
                if (synthesisToggle == null) {
                    estimateToggle.setSelected(false);
                    return;
                }
                // Selecting the synthesis toggle keeps the text view's toolbar in step with the
                // view now shown.
                tabs.showSecondPanel(true);
                synthesisToggle.setSelected(true);
            }
        });
        bar.addSeparator();

        hlsViewHandle = SearchPanel.createSearchAction(bar, this, "_hls_synthesis_view");

        bar.addNamedIconButton("collapse_all", Icons.COLLAPSE, "Collapse All", Messages.HlsReportContainer_COLLAPSE_ALL);
        bar.addNamedIconButton("expand_all", Icons.EXPAND, "Expand All", Messages.HlsReportContainer_EXPAND_ALL);

        bar.addSeparator();

        bar.refreshAll();

        return bar;
    }

    private TextPanel buildSynthesisPanel() {
        TextPanel panel = new TextPanel(new BorderLayout());

        // With no text report file the view is left empty and synthesisToggle stays null, which
        // the estimates toggle's listener checks.
        if (getParentReport().getTextReportFile() == null) {
            return panel;
        }

        synthesisPanel = ReportActions.newReportView(getParentReport().getViewItem(),
                getParentReport().getTextReportFile());
        synthesisPanel = new CodeEditorPanel(ReportActions.getSessionContext(), getParentReport().getViewItem(),
                getParentReport().getTextReportFile()) {
            // synthesisToggle is created only here, when the editor builds its toolbar, and starts
            // selected because this toolbar belongs to the text view.
            @Override
            public ToolBarPanel createToolbar() {
                ToolBarPanel bar = super.createToolbar();
                synthesisToggle = ReportActions.createTextViewItem(bar);
                synthesisToggle.setSelected(true);
                // switches back from the synthesis text view to the estimates table
                synthesisToggle.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        // Clicking always returns to the table, whatever the toggle's new selected
                        // state, and clears the estimates toggle so it can switch forward again.
                        tabs.showFirstPanel(true);
                        estimateToggle.setSelected(false);
                    }
                });
                return bar;
            }
        };
        panel.add(synthesisPanel, BorderLayout.CENTER);

        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands match the names given to addNamedIconButton in buildToolbar; others are
        // ignored.
        String name = e.getActionCommand();
        switch (name) {
        case "collapse_all":
            collapseAll();
            break;
        case "expand_all":
            expandAll();
            break;
        }
    }


    /**
     * table is null until the content has been built.
     */
    public void collapseAll() {
        table.collapseAll();
    }

    public void expandAll() {
        table.expandAll();
    }
}
