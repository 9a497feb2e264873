/*
 * Shows a module's bind tree in a collapsible report section, in one of two modes chosen at
 * construction: operations or storage. Building the content places a toolbar with a search toggle
 * and collapse/expand buttons above the tree. The panel listens to those buttons itself and
 * forwards them to the tree, and the constructor ties the search toggle to the tree once both
 * exist.
 */
package ui.hls.report.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.report.actions.ReportActions;
import ui.c.n.report.ReportType;
import ui.c.j.a.hls.HlsReport;
import ui.bindtree.BindTreeDialog;
import ui.e.icon.Icons;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;

public class BindOpPanel extends BaseReportPanel implements ActionListener {

    private final boolean bindOpMode;
    private ToolBarPanel toolbar;
    private BindTreeDialog table;
    private ResourceToggleButton hlsViewHandle;

    public BindOpPanel(HlsReport parent, boolean bindOpMode) {
        super(getTitle(bindOpMode), parent);
        // Set before init() because building the table reads this mode.
        this.bindOpMode = bindOpMode;    
        init();
        
        // hlsViewHandle and table are assigned only in buildToolbar and buildTablePanel, reached
        // from createContent, so this binding relies on them being set by the time init() returns.
        SearchPanel.bindSearchButton(hlsViewHandle, table);
    }
    
    private static String getTitle(boolean bind_op){
    	if(bind_op)
    		return "Bind Op Report";
    	else
    		return "Bind Storage Report";
    }

    @Override
    protected JComponent createContent() {
        JComponent table = buildTablePanel();
        return table;
    }

    private TextPanel buildTablePanel() {
        TextPanel panel = new TextPanel(new BorderLayout());
        toolbar = buildToolbar();
        panel.add(toolbar, BorderLayout.NORTH);

        table = new BindTreeDialog(getModuleInfo(), bindOpMode);
        JPanel tablePanel = new JPanel(new BorderLayout());
        // The tree's table header is added on its own north of the tree, so the column titles sit
        // above the rows.
        tablePanel.add(table.getTable3().getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(table, BorderLayout.CENTER);
        tablePanel.setBorder(BorderFactory2.createDefaultBorder());

        panel.add(tablePanel);
        return panel;
    }

    private ToolBarPanel buildToolbar() {
        // Passing this makes the panel the receiver of the toolbar's button actions, handled in
        // actionPerformed.
        ToolBarPanel bar = new ToolBarPanel(ReportType.HLS_REPORT, this, ReportActions.getSessionContext());
		hlsViewHandle = SearchPanel.createSearchAction(bar, this, "_hls_bind_op_view");

        bar.addNamedIconButton("collapse_all", Icons.COLLAPSE, "Collapse All", (Resource2) null);
        bar.addNamedIconButton("expand_all", Icons.EXPAND, "Expand All", (Resource2) null);

        bar.addSeparator();

        bar.refreshAll();

        return bar;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String name = e.getActionCommand();
        // The command strings match the names given to addNamedIconButton in buildToolbar; any
        // other command is ignored.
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
