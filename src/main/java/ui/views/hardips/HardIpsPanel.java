/*
 * Dockable view of hard IP blocks: a tree table under a toolbar, with a hidden banner above both.
 * The constructor subscribes to location-constraint add, remove and modify events on the project
 * data, and any of them shows the banner with a Refresh action. That action runs a
 * LocationUpdateTask, which refreshes the table and hides the banner again. Mouse presses and
 * clicks on the table, and refresh(), enable the selected-group connectivity button only while a
 * group is selected.
 */
package ui.views.hardips;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ViewType2;

public class HardIpsPanel extends DockableView implements ActionListener, TclEventListener {
    private FloorplanView viewContext;
    /**
     * Package-private so LocationUpdateTask can refresh and repaint it through the refresh action.
     */
    HardIpsTreeTablePanel table;
    protected BannerPanel2 messagePanel;

    public HardIpsPanel(FloorplanView viewContext) {
        super(ViewType2.HARD_IPS, viewContext);
        this.viewContext = viewContext;
        // Layout is built before subscribing so that the banner exists when the first constraint
        // event arrives.
        initLayout();
        EventBus bus = EventBus.getInstance();
        bus.subscribe(EventType.LOC_CONSTRAINT_ADD, this.viewContext.getProjectData(), this);
        bus.subscribe(EventType.LOC_CONSTRAINT_REMOVE, this.viewContext.getProjectData(), this);
        bus.subscribe(EventType.LOC_CONSTRAINT_MODIFY, this.viewContext.getProjectData(), this);
    }

    private void initLayout() {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        createMessagePanel();
        // The table must exist before createToolbar, which binds the search action to it.
        table = new HardIpsTreeTablePanel(viewContext);
        ToolBarPanel toolbar = createToolbar();
        JPanel panel = new TextPanel(new BorderLayout());
        panel.add(toolbar, BorderLayout.NORTH);
        panel.add(table, BorderLayout.CENTER);
        add(messagePanel, BorderLayout.NORTH);
        add(panel);
        // Both presses and clicks update the button, so it follows the selection as soon as it
        // changes.
        table.getTable3().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                updateConnectivityButton();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                updateConnectivityButton();
            }
        });
    }

    private ToolBarPanel createToolbar() {
        // Assigns the inherited viewHelper; updateConnectivityButton does nothing while it is
        // null.
        viewHelper = new ToolBarPanel(ViewType2.HARD_IPS, this, host);
        SearchPanel.bindSearchButton(SearchPanel.createSearchAction(table, viewHelper, this, "_hard_ips_view"), table);
        viewHelper.addNamedButton("collapse_all", "Collapse All", PAResource.HardIPsView_COLLAPSE_ALL, this, this, "_hard_ips_view");
        viewHelper.addNamedButton("expand_all", "Expand All", PAResource.HardIPsView_EXPAND_ALL, this, this, "_hard_ips_view");
        viewHelper.addCommandToComponent(CommandId.SCHEMATIC, this, "_hard_ips_view");
        viewHelper.addCommandToComponent(CommandId.SHOW_HARD_IP_CONNECTIVITY, this, "_hard_ips_view");
        viewHelper.addCommandToComponent(CommandId.SHOW_HARD_IP_CONNECTIVITY_FOR_SELECTED_IP_GROUPS, this, "_hard_ips_view");
        viewHelper.addCommandToComponent(CommandId.HIDE_HARD_IP_CONNECTIVITY, this, "_hard_ips_view");
        refreshHelper();
        return viewHelper;
    }

    @Override  public void actionPerformed(ActionEvent e) {
        switch(e.getActionCommand()) {
            case "expand_all":
                table.expandAll(); break;
            // Collapsing everything and then expanding the first level leaves the top-level groups
            // visible.
            case "collapse_all":
                table.collapseAll();
                table.expandFirstLevel(); break;
            default:
                break;
        }
    }

    @Override public void setDockableFrame(DockableFrame f) {
        f.setTabTitle("Hard Block Planner");
        super.setDockableFrame(f);
    }

    protected void createMessagePanel() {
        messagePanel = new BannerPanel2(false);
        messagePanel.setVisible(false);
    }

    /**
     * The banner items are rebuilt each time it is shown: a message plus a Refresh action bound to
     * this panel.
     */
    protected void setMessageVisible(boolean visible) {
        if(visible) {
            ArrayList<ActionItem> all = new ArrayList<>();
            all.add(new ActionItem("Location constraints updated.", (Resource2) null));
            all.add(new ActionItem("Refresh", new LocationRefreshAction(this), (Resource2) null));
            messagePanel.setItems(all);
            messagePanel.setVisible(true);
        } else {
            messagePanel.setVisible(false);
        }
    }

    @Override public void handleTclEvent(TclEvent tclEvent) {
        // Event types other than the three location-constraint ones are ignored.
        switch((EventType)tclEvent.getType()) {
            case LOC_CONSTRAINT_ADD:
            case LOC_CONSTRAINT_REMOVE:
            case LOC_CONSTRAINT_MODIFY:
                setMessageVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Empty until a device is loaded and the project is either synthesized or implemented.
     */
    @Override public boolean isEmpty() {
        if(!viewContext.getDevice().isLoaded())
            return true;
        else if(!viewContext.getProjectBase().isSynthesized() && !viewContext.getProjectBase().isImplemented())
            return true;
        else
            return false;
    }

    public HardIpsTreeTablePanel getTable() {
        return table;
    }

    @Override  public void refresh() {
        updateConnectivityButton();
    }

    /**
     * Returns early when the toolbar or its selected-group button does not exist yet.
     */
    private void updateConnectivityButton() {
        if(viewHelper == null) return;

        AbstractButton sel = viewHelper.getCommandButton(CommandId.SHOW_HARD_IP_CONNECTIVITY_FOR_SELECTED_IP_GROUPS);
        if (sel == null) return;
        boolean isGroupSelected = table.hasSelectedGroup();
        sel.setEnabled(isGroupSelected);
    }
}
