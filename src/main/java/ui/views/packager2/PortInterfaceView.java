/*
 * Builds the PORTS step of the packager view. Each refreshContent call rebuilds the step from
 * scratch. If the packager object has ports, it shows a port and interface table with a hideable
 * IP symbol preview and a toolbar; if not, it shows an overlay hint that links to the port import
 * step. Add and change events for this packager object rebuild the step when they touch ports,
 * port maps or bus interfaces, and change events also do so for parameters. Other element types
 * only redraw the preview. Delete events are handled before the post event, and the rebuild is
 * deferred with invokeLater. cleanup releases the preview's symbol view before calling the
 * superclass.
 */
package ui.views.packager2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import ui.dlg.selectable.SearchPanel;
import ui.dlg.businterface.ImportPortsDialog;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.ipwizard.IpSymbolView;
import ui.frmwork.CommandId;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.EventType;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.ViewType2;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.views.memorymap.PortAndInterfaceFacetTable;
import ui.views.action.RefreshAction;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

public class PortInterfaceView extends PackagerStepPanel {

    
    /**
     * Recreated on every rebuild; the old instance is cleaned up first, so only one IpSymbolView
     * is alive at a time.
     */
    protected SymbolPreviewPanel symbolPreview;
    protected OptionsSplitPane ipSymbolPanel;
    private ToolBarPanel actionToolbar;

    private AbstractButton toggleButton;
    public PortInterfaceView(IpPackagerView v) {
        super(v, PackagerStep.PORTS);
    }

    @Override
    public void refreshContent() {

        // Clears the old content and hides the hint overlay before choosing which of the two
        // layouts to build.
        contentPanel.removeAll();
        overlayPane.setOverlayVisible(false);

        // The child panel list is created on the first call; on later calls, the panels from the
        // previous build are cleaned up before new ones are added.
        if (childPanels == null) {
            childPanels = new ArrayList<>();
        }
        else {
            cleanupChildPanels();
        }

        if (symbolPreview != null) {
            symbolPreview.cleanup();
            symbolPreview = null;
        }

        // The port count decides the layout: one or more ports gives the table view, zero gives
        // the import hint.
        if (getPackagerObject().getPorts().size() > 0) {
            ipSymbolPanel = new OptionsSplitPane(context.getViewContext());
            PortAndInterfaceFacetTable portTable = new PortAndInterfaceFacetTable(
                    context.getViewContext(), context);

            symbolPreview = new SymbolPreviewPanel(ipSymbolPanel);

            // Registering the table as a child panel means the next rebuild cleans it up.
            childPanels.add(portTable);

            // The preview goes in the options side of the split pane and the table in the main
            // side.
            ipSymbolPanel.addOptions(symbolPreview, portTable);
            buildToolbar(ipSymbolPanel, portTable);
            contentPanel.add(ComponentUtils.wrapWithHeaderOptional(actionToolbar, ipSymbolPanel, false));
            // The preview starts hidden; the toolbar's settings toggle button shows it.
            ipSymbolPanel.setOptionsVisible(false);
        }
        else {
            // No ports yet: show a hint linking to the port import step
            JPanel panel = OverlayPanel.createEmptyPanel();
            panel.add(OverlayPanel.createTextLabel("Use the "));
            panel.add(OverlayPanel.createActionButton(
            		"Port Import Dialog",PAResource3.PortAndInterfaceContentPanel_USE_WIZARDLINK_TO_IMPORT_PORTS,
                            createStepLinkListener(PackagerStep.PORTS.name())));
            panel.add(OverlayPanel.createTextLabel(" to import ports from an HDL file."));
            overlayPane.showComponent(panel);
            overlayPane.setOverlayVisible(true);
        }

       // An explicit revalidate is done only when the dockable frame is floated.
       if ((context.getDockableFrame() != null) && context.getDockableFrame().isFloated()) {
           revalidate();
       }

    }

    /**
     * Each toolbar entry is added with this panel and the same "_portAndInterfaceFacetTable"
     * string, so all of them refer to the one table built in refreshContent.
     */
    private void buildToolbar(final OptionsSplitPane splitPane, PortAndInterfaceFacetTable table) {
        actionToolbar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, context.getViewContext());
        actionToolbar.setOrientation(JToolBar.HORIZONTAL);
        SearchPanel.createSearchAction(table, actionToolbar, this, "_portAndInterfaceFacetTable");
        actionToolbar.addNamedButton("collapse_all", "Collapse All",PAResource3.
                PortAndInterfaceContentPanel_COLLAPSE_ALL, this, new ExpandCollapseAction(table),
                "_portAndInterfaceFacetTable");
        // Collapse and expand use separate ExpandCollapseAction instances over the same table; the
        // action picks its behaviour from the event's action command.
        actionToolbar.addNamedButton("expand_all", "Expand All",PAResource3.
                PortAndInterfaceContentPanel_EXPAND_ALL, this,
                new ExpandCollapseAction(table), "_portAndInterfaceFacetTable");
        actionToolbar.addSeparator();
        actionToolbar.addCommandToComponent(CommandId.PACKAGER_ADD_BUS_INTERFACE,
                this, "_portAndInterfaceFacetTable");
        actionToolbar.addCommandToComponent(CommandId.PACKAGER_AUTO_INFER_INTERFACE,
                this, "_portAndInterfaceFacetTable");
        actionToolbar.addSeparator();
        actionToolbar.addLargeAction(RefreshAction.createIconRefreshAction(
                context.getViewContext(), table), PAResource3.PortAndInterfaceContentPanel_REFRESH);
        // The settings toggle flips the preview's visibility. The null check covers a click when
        // no split pane has been built.
        toggleButton = actionToolbar.addSettingsExpansion();
        toggleButton.setIcon(Icons.IP_CATALOG.getIcon());
        toggleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (ipSymbolPanel != null) {
                    ipSymbolPanel.setOptionsVisible(!ipSymbolPanel.isOptionsVisible());
                }

            }
        });

    }

    @Override
    public void handleTclEvent(TclEvent event) {
        // Wraps the raw event so its component and secondary element type can be checked.
        PackagerSelection evt = new PackagerSelection(event);

        switch ((EventType) event.getType()) {
        // Object add
        case PACKAGER_OBJECT_ADD:
            // Only post events for this view's own packager object are handled.
            if (evt.matchesComponent(getPackagerObject())) {
                if (event.isPostEvent()) {

                    // Structural changes rebuild the whole table; any other element type only
                    // redraws the existing symbol preview.
                    if (evt.getSecondaryType() == ComponentElementType.PORT
                            || evt.getSecondaryType() == ComponentElementType.PORT_MAP
                            || evt.getSecondaryType() == ComponentElementType.BUS_INTERFACE) {

                        refreshContent();

                    }
                    else if (symbolPreview != null) {
                        symbolPreview.refreshPreview();
                    }

                }
            }
            break;

        // Object change
        case PACKAGER_OBJECT_CHANGE:
            if (evt.matchesComponent(getPackagerObject())) {
                if (event.isPostEvent()) {

                    // A COMPONENT change forces a rebuild only while ports exist. Parameter
                    // changes also rebuild, because they can change the table's contents.
                    if (evt.getSecondaryType() == ComponentElementType.PORT
                            || (evt.getSecondaryType() == ComponentElementType.COMPONENT && getPackagerObject().getPorts()
                                    .size() > 0)
                            || evt.getSecondaryType() == ComponentElementType.PORT_MAP
                            || evt.getSecondaryType() == ComponentElementType.BUS_INTERFACE
                            || evt.getSecondaryType() == ComponentElementType.USER_PARAMETER
                            || evt.getSecondaryType() == ComponentElementType.HDL_PARAMETER) {

                        refreshContent();

                    }
                    else if (symbolPreview != null) {
                        symbolPreview.refreshPreview();
                    }

                }
            }
            break;

        // Object delete
        case PACKAGER_OBJECT_DELETE:

            if (evt.matchesComponent(getPackagerObject())) {

                // Deletes are handled on the event before the post event. The rebuild is queued
                // with invokeLater so that it runs after the current event has been processed.
                if (event.isNotPostEvent()) {
                    if (evt.getSecondaryType() == ComponentElementType.PORT
                            || evt.getSecondaryType() == ComponentElementType.PORT_MAP
                            || evt.getSecondaryType() == ComponentElementType.BUS_INTERFACE) {

                        // Refresh the panel
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                PortInterfaceView.this.refreshContent();

                                // Refresh the IP symbol for any port-level
                                // changes
                                if (symbolPreview != null) {
                                    symbolPreview.refreshPreview();
                                }
                            }
                        });
                    }
                }
            }

            break;

        default:
            break;
        }

        // The superclass sees every event, whether or not this view reacted to it.
        super.handleTclEvent(event);
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        switch (event.getType()) {
        // Rebuilds only when the source of this GUI event type is the port import dialog, so newly
        // imported ports appear.
        case 285:
            if (event.getSource() instanceof ImportPortsDialog) {
                refreshContent();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void cleanup() {
        if (symbolPreview != null) {
            symbolPreview.cleanup();
        }
        // Cleared even when no preview exists, so a later refreshContent never cleans up a
        // released preview.
        symbolPreview = null;
        super.cleanup();
    }

    /**
     * Exposes the preview component that can be hidden by the user. This component contains the IpSymbolView.
     * 
     */
    @SuppressWarnings("serial")
    private class SymbolPreviewPanel extends OptionsPanel {

        private IpSymbolView symbolView;

        private SymbolPreviewPanel(OptionsSplitPane splitPane) {
            // Builds the symbol view for the current packager object and hides the default header.
            // In its place it uses a section header that carries the reset and close buttons.
            super(splitPane, PortInterfaceView.this.context.getViewContext(), "IP Symbol Preview");

            symbolView = new IpSymbolView(PortInterfaceView.this.getPackagerObject(),
                    PortInterfaceView.this.context.getViewContext());
            symbolView.refresh();
            setHeaderVisible(false);

            JPanel dropDownWrapperPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
            dropDownWrapperPanel.setOpaque(false);

            dropDownWrapperPanel.add(createResetActionButton());
            dropDownWrapperPanel.add(createDefaultCloseButton());

            SectionHeaderPanel headerPanel = new SectionHeaderPanel(getTitle());
            dropDownWrapperPanel.setBorder(ComponentUtils.createEmptyBorder(4, 0, 4, 0));
            headerPanel.addRightComponent(dropDownWrapperPanel);

            JPanel wrapper = new JPanel(new BorderLayout());
            wrapper.add(headerPanel, BorderLayout.NORTH);
            wrapper.add(symbolView);

            Dimension prefSize = wrapper.getPreferredSize();
            // The preferred width is set one pixel wider than the computed preferred size; the
            // height is unchanged.
            wrapper.setPreferredSize(new Dimension((prefSize.width + 1), prefSize.height));
            add(wrapper, BorderLayout.CENTER);
        }


        @Override
        protected void reset() {
            refreshPreview();
        }

        protected void refreshPreview() {
            if (symbolView != null) {
                symbolView.refresh();
                // Refreshes the symbol view, then calls updateUI so the redrawn symbol is shown.
                updateUI();
            }
        }

        /**
         * Releases the symbol view once and sets it to null, so later calls and refreshPreview do
         * nothing.
         */
        public void cleanup() {
            if (symbolView != null) {
                symbolView.cleanup();
                symbolView = null;
            }
        }
    }
    
    public static class ExpandCollapseAction extends AbstractAction {

        private PortAndInterfaceFacetTable table;

        public ExpandCollapseAction(final PortAndInterfaceFacetTable table) {
            this.table = table;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // Only the exact command "expand_all" expands the table; any other command, including
            // a null one, collapses it.
            if ("expand_all".equals(actionEvent.getActionCommand())) {

                table.expandAll();
            }
            else {
                table.collapseAll();
            }
        }
    }
}
