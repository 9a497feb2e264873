package ui.dlg.instprop;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.common.XmlNode;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.instterm2.NetTable;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

/**
 * Property dialog for a netlist with Statistics, Misc and I/O Nets tabs at indices 0 to 2.
 * TAB_COUNT must stay equal to the number of tabs.
 */
public class NetlistPropertiesPanel extends PropertyPanelsDialog {
    public final static int TAB_STATISTICS = 0;
    private final static int TAB_MISC = 1;
    private final static int TAB_IO_NETS = 2;

    public final static int TAB_COUNT = 3;

    private NetlistTreeView netlist;
    private NetTable ioNetsPanel;
    private XmlNode statsView;

    public NetlistPropertiesPanel(ProjectDesignWindow cont2, Component parent) {
        super(cont2, parent);
        project = cont2.getProject();
    }

    @Override
    public void initContent() {
        initStatisticsPanel();
        createPanel(TAB_MISC);

        createIoNetsPanel();
    }

    @Override
    public void onObjectSet(SelectableObject object) {
        // The dialog has to be initialized before the statistics load and the panels are rebuilt
        // for the top cell.
        netlist = (NetlistTreeView) object;
        // this object should be initialized prior to populating
        // other panels
        ensureInitialized();

        // load statistics.
        loadStatistics();

        // --> now rebuild the panel once data is available
        updatePanelContent(project.getTopCell());

        populateIoNets();
    }

    private void createIoNetsPanel() {
        ioNetsPanel = new NetTable(context2, false, false, false, true);

        ioNetsPanel.setFocusComponent(parentComponent);
    }


    private void populateIoNets() {
        ioNetsPanel.setNetlist(hierarchy, null, panelContext.getVisibleRects().iterator());
    }


    protected void loadStatistics() {
        // compute the statistics for the top level cell.
        Runnable computeStats = new Runnable() {
            @Override
            public void run() {
                boolean isBby = AppEnvironment.isBbyCommon();
                // Each step is null-guarded, so a missing top cell or name counts as not "dfv_".
                boolean isDfv = project.getTopCell() != null && project.getTopCell().getName() != null && project.getTopCell().getName().startsWith("dfv_");
                if ((isBby) && (isDfv)) { // Update only for BBY dfv project.
                    // OK, get the parent design.  If it has one - i.e. it's a leaf model
                    Design pDesign = project.getParentDesign();
                    if (pDesign == null) {
                        statsView = netlist.getTopStats(getDialogContext());
                    } else { // We want to show the stats of the parent.
                        // This local hides the field, so the parent design's netlist view supplies
                        // the statistics.
                        NetlistTreeView netlist = pDesign.getPlanner();
                        statsView = netlist.getTopStats(pDesign.getFloorplanHandle());
                    }
                } else {
                    statsView = netlist.getTopStats(getDialogContext());
                }
            }
        };

        // This keeps the netlist current when loading starts. showStats rebuilds only if the field
        // still holds it, so statistics for an earlier object never replace those of a newer one.
        final NetlistTreeView m_netlist = netlist;

        Runnable showStats = new Runnable() {
            @Override
            public void run() {

                if (m_netlist.equals(netlist)) {
                    statisticsPanel.removeAll();
                    rebuildStatistics(statsView);
                    statisticsPanel.revalidate();
                    statisticsPanel.repaint();
                }
            }
        };

        showWhenReady(statisticsPanel, null, computeStats, showStats);
    }


    @Override
    protected boolean supportsEditing() {
        return true;
    }

    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    @Override
    public void onItemChanged(int newItem) {
        // The save action is registered only when the Statistics tab is shown.
        switch (newItem) {
        case TAB_STATISTICS:
            registerSaveAction();
            break;
        default:
            ;
        }

        super.onItemChanged(newItem);
    }

    @Override
    public JPanel createItemPanel(int index) {
        // this handles the panels that are specific to this dialog. Super class (PropertyPanelsDialog) handles the common panels
        switch (index) {
        case TAB_STATISTICS:
            return statisticsPanel;
        case TAB_IO_NETS:
            return ioNetsPanel;
        // TAB_MISC and any other index are built by the superclass.
        default:
            return super.createItemPanel(index);
        }
    }

    @Override
    public String getItemTitle(int index) {
        // this handles the panels that are specific to this dialog. Super class (PropertyPanelsDialog) handles the common panels
        String title = null;
        switch (index) {
        case TAB_STATISTICS:
            title = "Statistics";
            break;
        case TAB_IO_NETS:
            title = "I/O Nets";
            break;
        default:
            ;
        }

        if (title == null)
            title = super.getItemTitle(index);

        return title;
    }


    @Override
    public Resource2 getItemLabelKey(int index) {
        // this handles the panels that are specific to this dialog. Super class (PropertyPanelsDialog) handles the common panels
        String title = "";
        Resource2 key = null;
        switch (index) {
        case TAB_STATISTICS:
            title = "Statistics";
            key = PAResource2.NetlistPropPanels_STATISTICS;
            break;
        case TAB_IO_NETS:
            title = "I/O Nets";
            key = PAResource2.NetlistPropPanels_IO_NETS;
            break;
        default:
            ;
        }

        if (key == null)
            key = super.getItemLabelKey(index);

        return key;
    }

    @Override
    public void clear() {
        // The child table is cleaned first. It can be null if the dialog content was never
        // initialized.
        if (ioNetsPanel != null)
           ioNetsPanel.onCleanup();
        super.clear();
    }

    // clean up method.

    @Override
    public void cleanup() {
        // clean up child items before the superclass.
        if (ioNetsPanel != null)
            ioNetsPanel.cleanup();
        super.cleanup();
    }
}
