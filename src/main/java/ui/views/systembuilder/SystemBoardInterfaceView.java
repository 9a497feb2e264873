/*
 * Shows the design's board interfaces in a dockable BoardTreePanel. A toolbar offers search,
 * expand/collapse and a connected-only filter, plus connect and disconnect buttons for designs
 * that are not board designs. The tree and toolbar are built only when the design's root cell has
 * a module; otherwise interfaceTree stays null, which refreshHelper, isTransient and cleanup check
 * for. Selection changes and BOARD_MODIFIED events drive refreshHelper and the view's visibility,
 * and the toolbar buttons act on the first selected object through the tree.
 */
package ui.views.systembuilder;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;

import ui.data.BoardComponent;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.ConnectionFinder;
import ui.data.common.FeatureFlags;
import ui.data.device.board.BoardBusIf;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.Strings2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class SystemBoardInterfaceView extends DockableView implements ActionListener, GuiEventListener, TclEventListener {

    private transient BlockDesignView editor;
    private transient SelectionModel2 selection;

    /**
     * Shared key passed to every toolbar item that buildToolBar adds.
     */
    private static final String VIEW_KEY = "_board_interface_view";

    protected BoardTreePanel interfaceTree;

    private ResourceToggleButton connectedOnlyToggle;

    public SystemBoardInterfaceView(BlockDesignView v)
    {
        super(ViewType2.SYSTEMBOARDINTERFACETREE, v);
        this.editor = v;
        this.selection = this.editor.getProjectDataJ();
        // Without a root module no tree or toolbar is added, so refreshHelper returns early and
        // isTransient sees a null tree.
        if( ConnectionFinder.forDesign(editor.getBlockDesign()).getRootCell().getModule() != null ) {
            interfaceTree = new BoardTreePanel(editor);
            add(interfaceTree, BorderLayout.CENTER);
            buildToolBar();
            add(toolBar, BorderLayout.NORTH);
        }
        // Subscribes to this project's BOARD_MODIFIED events and to selection changes; cleanup
        // removes both.
        EventBus.getInstance().subscribe(EventType.BOARD_MODIFIED, editor.getProject(), this);
        selection.addListener(this);
    }

    @Override
      public void handleTclEvent(TclEvent e) {
        // When the board changes, a view with a board present gets setViewVisible(..., false), and
        // a view whose board is gone is hidden through hideView.
        if(e.getType() == EventType.BOARD_MODIFIED) {
           if(editor.getProject().getBoard() != null) {
              editor.getConsoleFrame().getViewManager().setViewVisible(ViewType2.SYSTEMBOARDINTERFACETREE,false);
           }
           else {
              editor.getConsoleFrame().getViewManager().hideView(ViewType2.SYSTEMBOARDINTERFACETREE);
           }
        }
      }

    @Override
    public void setDockableFrame(DockableFrame frame) {
        frame.setTabTitle("Board");
        super.setDockableFrame(frame);
    }

    private void buildToolBar()
    {
        toolBar = new ToolBarPanel(ViewType2.SYSTEMBOARDINTERFACETREE, editor);
        SearchPanel.createSearchAction(interfaceTree, toolBar, this, "_system_hierarchy");
        ExpandCollapseAction expandCollapse = new ExpandCollapseAction();
        // Both buttons share one ExpandCollapseAction, which tells them apart by their action
        // command.
        toolBar.addNamedButton("collapse_all", "Collapse All", Strings2.SystemBoardView_COLLAPSE_ALL, this, expandCollapse, VIEW_KEY);
        toolBar.addNamedButton("expand_all", "Expand All", Strings2.SystemBoardView_EXPAND_ALL, this, expandCollapse, VIEW_KEY);
        toolBar.addSeparator();
        connectedOnlyToggle = toolBar.addActionItem(new ToggleConnectedOnlyAction(), this, VIEW_KEY);
        // The connect and disconnect buttons exist only for designs that are not board designs.
        // Their starting enabled state depends only on whether anything is selected, and
        // refreshHelper refines it later.
        if (!editor.getBlockDesign().isBoardDesign())
        {
            ResourceJideButton connectButton;
            if (FeatureFlags.useComponentWording())
                connectButton = toolBar.addNamedButton("ConnectBoardInterface", "Connect Board Component", Strings2.SystemBoardView_CONNECT_BOARD_COMPONENT, this, this, VIEW_KEY);
            else
                connectButton = toolBar.addNamedButton("ConnectBoardInterface", "Connect Board Part Interface", Strings2.SystemBoardView_CONNECT_BOARD_PART_INTERFACE, this, this, VIEW_KEY);
            if (selection.getFirstSelected()!=null )
                connectButton.setEnabled(true);
            else
                connectButton.setEnabled(false);

            ResourceJideButton disconnectButton;
            if (FeatureFlags.useComponentWording())
                disconnectButton = toolBar.addNamedButton("DisconnectBoardInterface", "Disconnect Board Component", Strings2.SystemBoardView_DISCONNECT_BOARD_COMPONENT, this, this, VIEW_KEY);
            else
                disconnectButton = toolBar.addNamedButton("DisconnectBoardInterface", "Disconnect Board Part Interface", Strings2.SystemBoardView_DISCONNECT_BOARD_PART_INTERFACE, this, this, VIEW_KEY);
            if (selection.getFirstSelected() != null)
                disconnectButton.setEnabled(true);
            else
                disconnectButton.setEnabled(false);
        }
    }

    @Override
    public void handleGuiEvent(GuiEvent event)
    {
        // Only GUI events of type 7 cause a refresh; all others are ignored.
        if (event.getType() == 7)
            refreshHelper();
    }

    @Override
    public void refreshHelper()
    {
        if (interfaceTree == null)
            return;
        // Buttons are looked up by command name and are absent for board designs, so the method
        // stops after syncing the filter toggle.
        AbstractButton connectButton = toolBar.getButton("ConnectBoardInterface");
        AbstractButton disconnectButton = toolBar.getButton("DisconnectBoardInterface");

        connectedOnlyToggle.setSelected(interfaceTree.isConnectedFilter());

        if (connectButton == null || disconnectButton == null)
            return;
        SelectableObject selected = selection.getFirstSelected();
        // For a board interface or component, connect and disconnect follow the tree's canConnect
        // and canDisconnect. For any other selection, including none, connect is disabled but
        // disconnect still asks the tree.
        if ((selected instanceof BoardBusIf) || (selected instanceof BoardComponent))
        {
            if (interfaceTree.canConnect(selected))
                connectButton.setEnabled(true);
            else
                connectButton.setEnabled(false);
            if (interfaceTree.canDisconnect(selected))
                disconnectButton.setEnabled(true);
            else
                disconnectButton.setEnabled(false);
        }
        else
        {
            connectButton.setEnabled(false);
            disconnectButton.setEnabled(interfaceTree.canDisconnect(selected));
        }
        super.refreshHelper();
    }

    @Override
    public boolean isEmpty()
    {
        return editor.getProject().getBoard()==null;
    }

     @Override
     public boolean isTransient()
     {
         // The view is transient when there is no board, or when a board design has no tree or a
         // tree without connectable parts.
         return (editor.getProject().getBoard()==null) || (editor.getBlockDesign().isBoardDesign() && (interfaceTree == null || !interfaceTree.hasConnectableParts()));
     }

    /**
     * Cleanup
     */
    @Override
    public void cleanup()
    {
        // Unsubscribes and removes the selection listener before clearing the fields. The view
        // must not be used after cleanup, since editor and selection are null.
        EventBus.getInstance().unsubscribe(this);
        if (interfaceTree != null)
        {
            interfaceTree.cleanup();
            interfaceTree = null;
        }
        selection.removeListener(this);
        selection = null;
        editor = null;
        super.cleanup();
    }

    /**
     * Called when an action is performed
     *
     * @param event the action event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Ignores the click when the design is not writable or host.isVisible3() is true.
        // Otherwise it dispatches on the action command to connect or disconnect the first
        // selected object.
        if (!((BlockDesignView) host).checkWritable() || host.isVisible3())
            return;

        String commandName = event.getActionCommand();
        if (commandName.equals("ConnectBoardInterface"))
            interfaceTree.connectInterface(this.selection.getFirstSelected());
        else if (commandName.equals("DisconnectBoardInterface"))
            interfaceTree.disconnectNode(this.selection.getFirstSelected());
    }

    /**
     * Inner class to expand or collapse the tree
     */
    private class ExpandCollapseAction extends AbstractAction {
        /**
         * @param e the action event
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Any command other than expand_all collapses the tree.
            if ("expand_all".equals(e.getActionCommand()))
                interfaceTree.getTree().expandAll();
            else
                interfaceTree.getTree().collapseAll();
        }
    }

    /**
     * Inner class to hide or show connected/unconnected endpoints
     */
    private class ToggleConnectedOnlyAction extends AbstractAction {
        /**
         * Constructor
         */
        public ToggleConnectedOnlyAction() {
            String toolTip = "Show connected board interfaces only";
            // The action command identifies this toggle, whose selected state refreshHelper syncs
            // from the tree.
            this.putValue(Action.ACTION_COMMAND_KEY, "SystemBoardView.ToggleConnectedOnlyAction");
            this.putValue(Action.SHORT_DESCRIPTION, toolTip);
            this.putValue(Action.LONG_DESCRIPTION, Descriptions.describe(Strings2.SystemBoardView_SHOW_CONNECTED_BOARD_INTERFACES_ONLY));
            this.putValue(Action.SMALL_ICON, Icons.BOARD_INTERFACE_MASTER_CONNECTED.getIcon());
        }
        /**
         * @param e the action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Flips the tree's filter; refreshHelper then brings the toggle's selected state back
            // in line with it.
            interfaceTree.toggleConnectedFilter();
            refreshHelper();
        }
    }

}
