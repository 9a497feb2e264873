/*
 * Hosts the application's panels as dockable frames in a JIDE docking layout and sets how those
 * frames look and behave. The constructor configures the manager that createDockingManager built.
 * That setup installs a tab-pane customizer, which gives every frame container its own trailing
 * FrameButtonsPanel, and a popup-menu customizer for frame context menus. Panels enter through
 * showPanel or showPanelAndLoad, which wrap them in VetoableFrame instances, attach the shared
 * frame listener and show them. Layout data is read between beginLoadLayout and loadLayout. The
 * trailing buttons act on whatever getActiveFrame returns, and cleanup detaches the listener from
 * every frame before dropping the manager.
 */
package ui.views.workspace;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.FrameContainer;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.plaf.basic.Resource;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Collection;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

import ui.AppWindow;
import ui.MainWindowUtils;
import ui.menu.ResourceMenuItem;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.help.QuickHelp;
import ui.utils.hints.DockFrameContainer;
import ui.utils.hints.LayoutUtils;
import ui.utils.hints.TabColorProvider;
import ui.utils.lnf.Icons;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.FrameControlsPanel;
import ui.views.ResourceDockableFrame;
import ui.frmwork.resource.Resource2;

/**
 * The listener passed to the constructor is attached to every frame added through addFrame2, and
 * addUndo in the manager also reports each recorded layout change to it, so it observes both
 * content and arrangement changes.
 */
@SuppressWarnings("serial")
/**
 * A container for Dockable Frames.
 */
public class DockingWorkspacePanel extends DockableHolderPanel {

    /**
     * Assigned only in createDockingManager and set to null by cleanup; configureDocking and
     * cleanup use this field directly, while the other methods go through getDockingManager().
     */
    private WorkspaceDockingManager dockingManager;
    private final AppWindow layout;
    /**
     * One listener instance is shared by every frame added via addFrame2; cleanup removes it from
     * each frame and then sets it to null.
     */
    private DockableFrameListener frameListener;
    /**
     * An empty value means there is no named default layout, which lets loadLayout fall through to
     * the manager's own layout data.
     */
    private String defaultLayoutName = "";
    /**
     * When non-empty, this path takes priority over defaultLayoutName in loadLayout.
     */
    private String layoutFilePath = "";    

    /**
     * Create a new holder with a default layout name.
     *
     * @param layout The window that owns this holder
     * @param listener The listener for any changes to the contents.
     * @param layoutName The root name of the default layout (used to form the initial layout file name)
     */
    public DockingWorkspacePanel(AppWindow layout, DockableFrameListener listener, String layoutName) {
        this.frameListener = listener;
        this.defaultLayoutName = layoutName;
        this.layout = layout;  
        // configureDocking needs dockingManager to already hold the manager made by
        // createDockingManager, which is the only place that field is assigned.
        configureDocking();
    }
    /**
     * While this is null, VetoableFrame.shouldVetoHiding returns false for every frame.
     */
    private FrameVetoer frameVetoer = null;
    
    /**
     * Applies fixed docking rules: frames cannot float, the workspace area neither shows nor
     * accepts frames, title bars are off, and maximize and autohide apply to all tabs of a group.
     * It then installs the tab-pane and popup-menu customizers that shape every frame container
     * and context menu.
     */
    private void configureDocking() {        
        dockingManager.setXmlFormat(true);
        dockingManager.setVersion(MainWindowUtils.getCurrentView().getLayoutVersion());
        dockingManager.setDoubleClickAction(1);
        dockingManager.getWorkspace().setAcceptDockableFrame(false);        
        dockingManager.setOutlineMode(2);
        dockingManager.setContinuousLayout(false);
        setBackground(ThemeColors.getPanelBackground());
        dockingManager.setUndoLimit(0);

        dockingManager.setDragAllTabs(false);
        dockingManager.setHideAllTabs(false);
        dockingManager.setFloatAllTabs(false);
        dockingManager.setFloatable(false);
        dockingManager.setPreserveStateOnDragging(true);

        dockingManager.setShowDividerGripper(true);
        dockingManager.setSidebarRollover(false);
        dockingManager.setAutohidable(true);
        dockingManager.setHidable(true);
        dockingManager.setRearrangable(true);
        
        // Allowing docking frames to be maximised . . . 
        dockingManager.setAutohideAllTabs(true);
        dockingManager.setMaximizeAllTabs(true);
        dockingManager.setShowWorkspace(false);        
        dockingManager.setEasyTabDock(true);
        dockingManager.setShowTitleBar(false);
        setBorder(UIManager.getBorder("HWorkspaceDockingHolder.border"));
        
        // Runs for each tabbed pane the manager customizes. Each pane gets its own
        // FrameButtonsPanel, and the listeners below keep that panel and the tab title components
        // in step with selection, size and added tabs.
        dockingManager.setTabbedPaneCustomizer(new DockingManager.TabbedPaneCustomizer() {
           public void customize(final JideTabbedPane tabbedPane) {
               // Default customisation . . . 
               tabbedPane.setTabShape(0);
               tabbedPane.setTabPlacement(JideTabbedPane.TOP);
               tabbedPane.setTabResizeMode(2);
               tabbedPane.setTabListCellRenderer(new ResourceTabbedPane.TabListRenderer());
               // Always allow these buttons to be shown . .  
               tabbedPane.setHideOneTab(false);
               tabbedPane.setShowCloseButtonOnTab(true);
               tabbedPane.setShowCloseButtonOnSelectedTab(true);
               // Add the buttons for help and closing the frames . . . 
               final FrameButtonsPanel buttons = new FrameButtonsPanel(tabbedPane);
               tabbedPane.setTabTrailingComponent(buttons);
               // A selection change can alter whether the selected frame is maximized and which
               // tab should carry its title label, so both are refreshed.
               tabbedPane.addChangeListener(new ChangeListener() {
                   public void stateChanged(ChangeEvent ce) {
                       buttons.refreshButtons();
                       syncTabTitleComponents(tabbedPane);
                   }                   
               });
               // Resizing, moving or showing the pane refreshes only the buttons; hiding needs no
               // update.
               tabbedPane.addComponentListener(new ComponentListener() {
                   public void componentResized(ComponentEvent ce) {
                       buttons.refreshButtons();                       
                   }
                   public void componentMoved(ComponentEvent ce) {
                      buttons.refreshButtons();                                   
                   }
                   public void componentShown(ComponentEvent ce) {
                      buttons.refreshButtons(); 
                   }
                   public void componentHidden(ComponentEvent ce) {
                       // Do nothing
                   }
               });
               // An added tab changes the count that decides close-button visibility and may need
               // a title component; removals trigger no refresh from this listener.
               tabbedPane.addContainerListener(new ContainerListener() {
                    public void componentAdded(ContainerEvent ce) {
                        buttons.refreshButtons();
                        syncTabTitleComponents(tabbedPane);
                    }
                    public void componentRemoved(ContainerEvent ce) {
                    }                   
               });
               TabColorProvider.install(tabbedPane);
               // Provide a bolded selected tab to indicate the focused group
               tabbedPane.setBoldActiveTab(LookAndFeelFonts.isCustomFontEnabled());
               tabbedPane.setShowIconsOnTab(false);
               tabbedPane.setUseDefaultShowIconsOnTab(false);
           }         
        });                  
        // Replaces the default menu entirely. removeAll clears it; Close is then always added,
        // Maximize or Restore only for maximizable frames, and Minimize only for autohidable
        // frames.
        dockingManager.setPopupMenuCustomizer(new PopupMenuCustomizer() { 
            public void customizePopupMenu(JPopupMenu popupMenu, DockingManager dockingManager, DockableFrame frame, boolean active) {
                popupMenu.removeAll();
                JMenuItem closeItem = popupMenu.add(new ResourceMenuItem(frame.getCloseAction(), Messages.WorkspaceDockingHolder_CLOSE));                    
                closeItem.setName("DockableFrameTitlePane.close");
                // The mnemonic is the first character of the localized JIDE resource string for
                // the default locale.
                closeItem.setMnemonic(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.closeMnemonic").charAt(0));
                closeItem.setIcon(Icons.CLOSE);
                
                if (frame.isMaximizable()) {                                                                               
                    JMenuItem maximizeItem = popupMenu.add(new ResourceMenuItem(frame.getMaximizeAction(), Messages.WorkspaceDockingHolder_MAXIMIZE));
                    maximizeItem.setName("DockableFrameTitlePane.toggleMaximize");                
                    String description;
                    // Text, mnemonic and icon describe the action the item performs now: Restore
                    // for a maximized frame, Maximize otherwise.
                    if (frame.isMaximized()) {
                        description = Messages.WorkspaceDockingHolder_RESTORE.getDescription();
                        maximizeItem.setText(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.restoreText"));
                        maximizeItem.setMnemonic(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.restoreMnemonic").charAt(0));
                        maximizeItem.setIcon(Icons.RESTORE);
                    }
                    else {
                        description = "Maximize";
                        maximizeItem.setText(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.maximizeText"));                    
                        maximizeItem.setMnemonic(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.maximizeMnemonic").charAt(0));                    
                        maximizeItem.setIcon(Icons.MAXIMIZE);
                    }     
                    maximizeItem.setToolTipText(ToolTipUtils.wrapHtml(description));
                }
                
                if (frame.isAutohidable()) {
                    
                    JMenuItem minimizeItem = popupMenu.add(new ResourceMenuItem(frame.getAutohideAction(), Messages.WorkspaceDockingHolder_MINIMIZE));
                    minimizeItem.setName("DockableFrameTitlePane.minimizeMnemonic");                                                                
                }
               
            }                
        });
    }
    
    /**
     * Only the selected tab shows its frame's title label as a custom tab component; every other
     * ResourceDockableFrame tab has it removed. For example, with three tabs and tab 1 selected,
     * tab 1 gets its title and tabs 0 and 2 are cleared. A selected frame with a null title is
     * also cleared. Tabs holding other component types are left untouched.
     */
    private void syncTabTitleComponents(JideTabbedPane tabbedPane) {        
        int sindex = tabbedPane.getSelectedIndex();
        for (int index = 0; index < tabbedPane.getTabCount(); index++) {
            Component comp = tabbedPane.getComponentAt(index);            
            if (comp != null && comp instanceof ResourceDockableFrame) {                
                JComponent title = ((ResourceDockableFrame) comp).getTitleLabelComponent();
                if (title != null && index == sindex) {
                    if (tabbedPane.getTabComponentAt(index) == null) {
                        tabbedPane.setTabComponentAt(index, title);
                    }                    
                } else {                    
                    if (tabbedPane.getTabComponentAt(index) != null) {                        
                        tabbedPane.setTabComponentAt(index, null);
                    }
                }
            }            
        }
    }
    
    /**
     * Paints through the UI delegate's update on a copy of the Graphics, which is disposed
     * afterward so state set while painting does not reach the caller's Graphics. Nothing is
     * painted when no UI delegate is installed.
     */
    @Override
    protected void paintComponent(Graphics g) {
        if (this.ui != null) {
            Graphics scratchGraphics = (g == null) ? null : g.create();
            try {
                this.ui.update(scratchGraphics, this);
            } finally {
                scratchGraphics.dispose();
            }
        }
    }
    
    /**
     * Builds the WorkspaceDockingManager and stores it in the field that configureDocking and
     * cleanup use. The anonymous subclass shapes each new frame container and reports layout
     * changes to the frame listener.
     */
    @Override
    protected DockingManager createDockingManager(RootPaneContainer frame) {     
        // Custom docking manager with event listeners
        dockingManager = new WorkspaceDockingManager(frame, this) {                      
            @Override
            public FrameContainer createFrameContainer() {               
                // Each new container is a DockFrameContainer with the same tab-list renderer that
                // the tab-pane customizer sets. customizeFrameContainer runs on it before it is
                // returned.
                FrameContainer container = new DockFrameContainer(this);
                container.setTabListCellRenderer(new ResourceTabbedPane.TabListRenderer());
                customizeFrameContainer(container);
                return container;
            } 
            
            // Every recorded undo step is first reported to the frame listener as
            // dockableFrameMoved with a null event, so the listener must accept null. Only then
            // does the manager record the step.
            public void addUndo(String description) {  
                // Notify the frame listener of the layout change . . .
                DockingWorkspacePanel.this.frameListener.dockableFrameMoved(null);
                super.addUndo(description);
            }
            
        }; 
        return dockingManager;      
    }
    
    /**
     * Sets the file path to read and restore the layout data.
     *
     * @param layoutFilePath
     */
    public void setLayoutFilePath(String layoutFilePath) {
        this.layoutFilePath = layoutFilePath;        
    }

    public String getLayoutFilePath() {
        return layoutFilePath;
    }
    
    /**
     * Prepare to show the panel in the workspace - begin layout loading.
     *
     * @param panel
     * @param key
     * @param title
     */
    public void showPanelAndLoad(JPanel panel, String key, String title) {
        // The order matters: beginLoadLayoutData is called first and loadLayout last, with the
        // frame added and shown between them. This matches the pairing that beginLoadLayout
        // documents.
        final DockingManager dm = this.getDockingManager();
        dm.beginLoadLayoutData();
        // Add items to the docking manager
        DockableFrame frame = createFrame(panel, key, title);
        addFrame2(frame);
        dm.showFrame(key);
        // Load the layout data
        loadLayout();
    }
    
    /**
     * Same steps as showPanelAndLoad but without the load bracket, so no layout data is read.
     */
    public void showPanel(JPanel panel, String key, String title) {
        final DockingManager dm = this.getDockingManager();
        // Add items to the docking manager
        DockableFrame frame = createFrame(panel, key, title);
        addFrame2(frame);
        dm.showFrame(key);
    }
    
    /**
     * Begin load of a layout file. This must be paired with the loadLayout call.
     */
    public void beginLoadLayout() {
        final DockingManager dm = this.getDockingManager();
        dm.beginLoadLayoutData();
    }
    
    /**
     * Chooses one source in priority order: the explicit layoutFilePath, then the file LayoutUtils
     * finds for defaultLayoutName, then the manager's own stored layout data. For example, with an
     * empty path and the name "main", the file found for "main" is loaded.
     */
    public void loadLayout() {
        DockingManager dm = this.getDockingManager();
        if (!layoutFilePath.isEmpty()) {
            dm.loadLayoutDataFromFile(layoutFilePath);            
        } else if (!defaultLayoutName.isEmpty()) {
            dm.loadLayoutDataFromFile(LayoutUtils.findDefaultLayoutFile(defaultLayoutName));
        } else {
            dm.loadLayoutData();
        }         
    }

    /**
     * Create a new dockable frame with the given component
     *
     * @param content
     * @param key
     * @param title
     * @return the new frame
     */
    protected DockableFrame createFrame(JPanel content, String key, String title) {
        // Frames are VetoableFrame instances, so they never report themselves as floated and they
        // consult frameVetoer. The icon is null and the title resource is a fixed message, while
        // the visible title and tab title come from the title argument.
        DockableFrame frame = new VetoableFrame(key, null, Messages.WorkspaceDockingHolder_DOCKABLE_FRAME);        
        frame.setTitle(title);
        frame.setTabTitle(title);
        frame.add(content);
        frame.setPreferredSize(new Dimension(200, 200));
        return frame;
    }

    /**
     * Add the passed in frame to the docking container.
     *
     * @param frame The frame to add
     */
    public void addFrame2(DockableFrame frame) {
        // The frame is added to the manager before the shared listener is attached. The title-bar
        // buttons it offers, and their order, are set through JIDE's button constants.
        DockingManager dm = this.getDockingManager();
        dm.addFrame(frame);
        // Add default listener
        frame.addDockableFrameListener(frameListener);
        frame.setAvailableButtons(23);
        frame.setButtonsOrder(new int[]{1, 8, 16, 4, 2});
    }
    
    /**
     * Returns the frame for the active key when there is one. Otherwise it falls back to the
     * manager's last frame key, so the buttons can still act when no frame holds focus. With no
     * active frame and no last key, the manager's lookup decides the result.
     */
    public DockableFrame getActiveFrame() {
        final DockingManager dm = this.getDockingManager();
        String activeKey = dm.getActiveFrameKey();
        DockableFrame frame = getFrame3(activeKey);
        if (frame != null) {
            return frame;
        } else {
            String pendingKey = dm.getLastFrameKey();
            return dm.getFrame(pendingKey);
        } 
    }

    /**
     * Get a docking frame by its key.
     *
     * @param frameKey The key for the frame.
     * @return the frame, or null if there is none
     */
    public DockableFrame getFrame3(String frameKey) {
        final DockingManager dm = this.getDockingManager();
        return dm.getFrame(frameKey);
    }
    
    /**
     * Cleanup listeners and null the whole workspace !
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void cleanup() {
        // The raw double cast lets the keys returned by getAllFrames be iterated as strings; a key
        // whose frame lookup returns null is skipped.
        for (String frameKey : (Collection<String>) (Collection) dockingManager.getAllFrames()) {
            DockableFrame frame = dockingManager.getFrame(frameKey);
            if (frame != null) {
                frame.removeDockableFrameListener(frameListener);
            }
        }
        // Listeners are detached while the manager still exists, then dispose runs, and only then
        // is the manager reference dropped. Afterward frameListener and dockingManager are both
        // null.
        frameListener = null;
        dispose();
        dockingManager = null;
    }


    /**
     * WorkspaceDockingManager's autohide listener calls this when the frame's autohide action
     * throws a NullPointerException; the empty body absorbs the failure.
     */
    public void onAutoHideFailed() {
    }
    
    /**
     * Passing null removes the vetoer, and shouldVetoHiding then returns false.
     */
    public void setFrameVetoer(FrameVetoer vetoer) {
        this.frameVetoer = vetoer;
    }

    /**
     * VetoableFrame.shouldVetoHiding calls this with the frame's key, and its result is inverted
     * there.
     */
    public interface FrameVetoer {
        public boolean vetoHiding(String frameKey);
    }
    
    /**
     * Never reports itself as floated. shouldVetoHiding returns true only when a vetoer is set and
     * its vetoHiding returns false for this frame's key. A vetoer that returns true gives false
     * here, and so does having no vetoer.
     */
    private class VetoableFrame extends ResourceDockableFrame {
        public VetoableFrame(String key, Icon icon, Resource2 titleResource) {
            super(key, icon, titleResource);
        }
        public boolean isFloated() {
            return false;
        }
        public boolean shouldVetoHiding() {
            return DockingWorkspacePanel.this.frameVetoer != null && !DockingWorkspacePanel.this.frameVetoer.vetoHiding(getKey());
        }
    }
    
    /**
     * Trailing buttons panel for a frame's tabbed pane.
     */
    private class FrameButtonsPanel extends JPanel implements UIResource {

        /**
         * This panel is the trailing component of this pane; refreshButtons reads the pane's tab
         * count and selected component.
         */
        private final JideTabbedPane tabbedPane;        
        
        /**
         * helpButton stays null when AppEnvironment disallows help; init always creates the other
         * three.
         */
        protected TitleButton minimizeButton;
        protected TitleButton maximizeButton;    
        protected TitleButton closeButton;
        protected TitleButton helpButton;

        private FrameButtonsPanel(JideTabbedPane tabbedPane) {
            // Zero gaps keep the buttons packed together; the panel is non-opaque so the tab area
            // shows behind it.
            super(new FlowLayout(FlowLayout.CENTER, 0, 0));
            this.tabbedPane = tabbedPane;
            setOpaque(false);
            init();
        }
        
        /**
         * The add calls set the left-to-right order: help (when allowed), minimize, maximize,
         * close.
         */
        protected void init() {
            if (AppEnvironment.isHelpAllowed()) {
                this.helpButton = createHelpButton();
                add(helpButton);
            }
            // Add buttons to the panel and paint pixmaps on them.
            this.minimizeButton = createMinimizeButton();
            add(minimizeButton);
            this.maximizeButton = createMaximizeButton();
            add(maximizeButton);
            this.closeButton = createCloseButton();
            add(closeButton);
        }        
        
        protected TitleButton createCloseButton() {
            return createButton(Icons.CLOSE);
        }                

        protected TitleButton createMinimizeButton() {
            return createButton(Icons.MINIMIZE);
        }

        /**
         * The initial icon follows the frame from getActiveFrame: Restore when that frame is
         * maximized, Maximize when it is not, and Restore when there is no frame, because isMax
         * starts as true.
         */
        protected TitleButton createMaximizeButton() {
            boolean isMax = true;
            DockableFrame frame = DockingWorkspacePanel.this.getActiveFrame();
            if (frame != null) {
                isMax = frame.isMaximized();
            }            

            return createButton(isMax ? Icons.RESTORE : Icons.MAXIMIZE);
        }


        protected TitleButton createHelpButton() {
            return createButton(Icons.HELP);
        }

        private TitleButton createButton(Icon icon) {
            return new TitleButton(icon);
        }

        /**
         * Called from the pane's change, resize, move, show and add events so that button
         * visibility and the maximize icon match the pane's current state.
         */
        protected void refreshButtons() {      
            // The close button is only shown when there is a single tab . . .
            if (closeButton != null) {
                // For example, three tabs hide the close button and one tab shows it.
                closeButton.setVisible(tabbedPane.getTabCount() == 1);
            }
          
            // When nothing is selected, or the selection is not a ResourceDockableFrame, the
            // maximize icon keeps its previous value.
            final Component selected = tabbedPane.getSelectedComponent();
            if (selected != null && selected instanceof ResourceDockableFrame) {
                Icon icon = ((ResourceDockableFrame) selected).isMaximized() ? Icons.RESTORE : Icons.MAXIMIZE;
                maximizeButton.setIcon(icon);
                maximizeButton.updateToolTip();                
            }
            revalidate();
            repaint();
        }
        
        
        /**
         * This method, toggleMaximizeActiveFrame and close each run the frame's own JIDE action
         * with a null event against getActiveFrame. They therefore target the active or last
         * frame, which need not be this pane's selected tab.
         */
        protected void minimizeActiveFrame() {
            // Get the active frame and minimize/autohide it . . .
            final DockableFrame target = DockingWorkspacePanel.this.getActiveFrame();
            if (target != null) {
                target.getAutohideAction().actionPerformed(null);
            }
        }
        
        protected void toggleMaximizeActiveFrame() {
            // Get the active frame and maximise/restore it . . .                     
            final DockableFrame target = DockingWorkspacePanel.this.getActiveFrame();
            if (target != null) {
                target.getMaximizeAction().actionPerformed(null);
            }
        }

        /**
         * Close the currently active docking frame.
         */
        private void close() {
            // Close the active docking frame . . .
            final DockableFrame target = DockingWorkspacePanel.this.getActiveFrame();
            if (target != null) {
                target.getCloseAction().actionPerformed(null);                
            }            
        }        
        
        /**
         * Zero insets make the padding added in getPreferredSize the only extra spacing.
         */
        @Override
        public Insets getInsets() {
            return ComponentUtils.createZeroInsets();
        }        
        
        @Override
        public Dimension getPreferredSize() {
            // Each call takes the layout's size and enlarges it; for example, 60 by 20 becomes 67
            // by 24.
            Dimension preferredSize = super.getPreferredSize();
            preferredSize.height += 4;
            preferredSize.width += 7;
            return preferredSize;
        }
        
        /**
         * Extend JideButton to show the special button pixmaps.
         */
        public class TitleButton extends JideButton {

            /**
             * init runs after super so that the tool tip and name match the icon given at
             * construction.
             */
            private TitleButton(Icon icon) {
                super(icon);
                init();
            }

            private void init() {
                setMargin(ComponentUtils.createZeroInsets());
                setRolloverEnabled(true);
                // Keeping the buttons out of focus handling means a click does not take keyboard
                // focus.
                setFocusable(false);
                setRequestFocusEnabled(false);                
                updateToolTip();
                // The action depends on the button's current icon, compared by identity with ==,
                // so buttons must hold exactly the Icons constants. The work is deferred with
                // invokeLater until the current event has finished. updateToolTip then syncs the
                // text and name with whatever icon the button has by then.
                addActionListener(new ActionListener() {
                    
                    public void actionPerformed(ActionEvent ae) {
                        SwingUtilities.invokeLater(() -> {
                            // Maximize and Restore both lead to the same toggle, because the icon
                            // reflects the frame's state rather than a separate action.
                            if (getIcon() == Icons.MAXIMIZE || getIcon() == Icons.RESTORE) {
                                toggleMaximizeActiveFrame();
                            } else if (getIcon() == Icons.MINIMIZE) {
                                minimizeActiveFrame();
                            } else if (getIcon() == Icons.CLOSE) {
                                close();
                            } else if (getIcon() == Icons.HELP) {
                                // Only show help for the active workspace frame:
                                showHelp(ae);
                            }
                            updateToolTip();                        
                        });
                    }                    
                });
            }            
            
            /**
             * The help key is the frame key without its last underscore suffix. For example,
             * "editor_2" becomes "editor", while "editor" and "_x" stay as they are because
             * underscore > 0 skips a leading underscore. Nothing is shown when there is no active
             * frame.
             */
            private void showHelp(ActionEvent ae) {
                DockableFrame frame = DockingWorkspacePanel.this.getActiveFrame();
                if (frame != null) {
                    // Strip the suffix after the last underscore to get the base help key
                    String helpKey = frame.getKey();                
                    int underscore = helpKey.lastIndexOf("_");
                    if (underscore > 0) {
                        helpKey = helpKey.substring(0, underscore);
                    }
                    QuickHelp.sharedInstance().displayDynamicHelp(ae, this, helpKey, QuickHelp.HelpType.WINDOW);                
                }             
            }
            
            /**
             * Sets the tool tip and component name from the current icon; an icon that matches
             * none of the five constants leaves both unchanged.
             */
            public void updateToolTip() {
                if (getIcon() == Icons.MAXIMIZE) {
                    // Frame is not maximised so provide a tool tip suitable for action
                    setToolTipText(ToolTipUtils.buildTip("Maximize", Messages.WorkspaceDockingHolder_MAXIMIZE));
                    setName("Maximize");
                } else if (getIcon() == Icons.MINIMIZE) {
                    setToolTipText(ToolTipUtils.buildTip("Minimize", Messages.WorkspaceDockingHolder_MINIMIZE));
                    setName("Minimize");
                } else if (getIcon() == Icons.RESTORE) {
                    // Frame is maximised so provide a tool tip suitable for action
                    setToolTipText(ToolTipUtils.buildTip("Restore", Messages.WorkspaceDockingHolder_RESTORE));
                    setName("Restore");
                } else if (getIcon() == Icons.CLOSE) {
                    setToolTipText(ToolTipUtils.buildTip("Close", Messages.WorkspaceDockingHolder_CLOSE));
                    setName("Close");
                } else if (getIcon() == Icons.HELP) {
                    setToolTipText(ToolTipUtils.buildTip("Help", Messages.WorkspaceDockingHolder_HELP));
                    setName("Help");
                }                
            }
            
            /**
             * Every title button reports FrameControlsPanel.BUTTON_SIZE, whatever its icon.
             */
            public Dimension getPreferredSize() {
                return FrameControlsPanel.BUTTON_SIZE;
            }            
        }
    }
}
