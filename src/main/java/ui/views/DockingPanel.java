/*
 * Hosts a docking manager that arranges tool-window frames around a central document area, and
 * swaps that document area whenever a different layout tab is set. The constructor configures the
 * manager, its tab strips and the frame popup menus, and stores each undoable docking edit in the
 * current layout tab's saved state. Frames are registered through addFrame, which also records
 * their keys in frameKeys. Later passes (restore, hide, content swaps) walk that list and look
 * each frame up by key. setLayoutTab saves the old layout, moves open documents into the new tab's
 * document area, refills each frame's content, then reapplies the saved raw layout data and frame
 * visibility. cleanup disposes the manager and drops the host.
 */
package ui.views;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolder;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.plaf.basic.Resource;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import ui.MainWindowUtils;
import ui.LayoutHolderPanel;
import ui.menu.ResourceMenuItem;
import ui.frmwork.cmd.Command;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.resources.help.Descriptions;
import ui.resources.Messages;
import ui.utils.help.QuickHelp;
import ui.utils.hints.LayoutUtils;
import ui.utils.lnf.Icons;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.ComponentUtils;
import ui.views.workspace.WorkspaceView;
import ui.views.workspace.DocumentArea;
import ui.views.workspace.Workspace2;
import ui.utils.collections.tuples.Pair2;

/**
 * Implements DockableHolder so the docking manager can be reached through getDockingManager.
 * Whether a frame is shown depends on selectedModels, which select and deselect maintain.
 */
public class DockingPanel extends JPanel implements DockableHolder {
    /**
     * Created in the constructor and set to null by cleanup, so every method that reads it must
     * run before cleanup.
     */
    protected ResourceDockableFrame.ViewDockingManager docking;
    /**
     * Keys of frames added through addFrame, in insertion order. removeFrame drops a key, but
     * removeAllFrames leaves the keys in place. Duplicates are not filtered, so adding the same
     * frame twice lists its key twice.
     */
    protected ArrayList<String> frameKeys = new ArrayList<String>(16);
    protected LayoutHolderPanel host;
    /**
     * Set only by cleanup and reported by isDisposed.
     */
    private boolean disposed;
    /**
     * The current layout tab. It is null before the first setLayoutTab and after clearLayout, and
     * both the undo listener and saveLayout check for null before writing its saved state.
     */
    protected PlanaheadTab layout;
    /**
     * Descriptors marked by select. restoreFrames and setLayoutTab show a selected frame only if
     * its view is not empty. select keeps the entries unique by equals.
     */
    protected ArrayList<ViewItem> selectedModels = new ArrayList();

    /**
     * @param host the panel that contains this docking panel
     */
    public DockingPanel(LayoutHolderPanel host) {
        // Runs before any field is assigned, so an override that reads host or docking sees null
        // here.
        onBeforeInit();
        this.host = host;
        // The manager is built on the host's window, so host must be assigned first.
        docking = new ResourceDockableFrame.ViewDockingManager(host.getFrame(), this);
        Settings settings = MainWindowUtils.getCurrentView();
        // The same layout version is passed to LayoutUtils.isLayoutFileMagic in loadLayout, so
        // both sides use one value.
        docking.setVersion(settings.getLayoutVersion());
        docking.setDoubleClickAction(1);
        // Frames cannot be docked into the workspace; it holds only the document area added later.
        docking.getWorkspace().setAcceptDockableFrame(false);
        docking.setOutlineMode(2);
        docking.setEasyTabDock(true);
        docking.setContinuousLayout(false);
        docking.setAutoActivateFocusOwner(true);
        setBackground(UIManager.getDefaults().getColor("HDockingContainer.background"));
        // Keeps at most 10 docking edits for undo. updateUndoState reads the names of the next
        // undo and redo from this manager.
        docking.setUndoLimit(10);
        docking.setDragAllTabs(false);
        docking.setHideAllTabs(false);
        docking.setFloatAllTabs(false);
        docking.setPreserveStateOnDragging(true);
        docking.setShowDividerGripper(true);
        docking.setSidebarRollover(false);
        docking.setAutohidable(true);
        docking.setFloatable(true);
        docking.setHidable(true);
        docking.setAutohideAllTabs(true);
        docking.setMaximizeAllTabs(true);
        docking.setShowTitleBar(false);
        setBorder(UIManager.getBorder("HDockingContainer.border"));
        // Runs for each tabbed pane the manager creates, so every tab strip gets its own
        // TabTrailing controls.
        docking.setTabbedPaneCustomizer(new DockingManager.TabbedPaneCustomizer() {
            @Override
            public void customize(JideTabbedPane tabbedPane) {
                tabbedPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);
                tabbedPane.setHideOneTab(false);
                // One flag drives both library close-button settings and the TabTrailing close
                // button.
                boolean showCloseButtonOnTab = true;
                tabbedPane.setShowCloseButtonOnTab(showCloseButtonOnTab);
                tabbedPane.setShowCloseButtonOnSelectedTab(showCloseButtonOnTab);
                tabbedPane.setTabPlacement(SwingConstants.TOP);
                tabbedPane.setFocusable(true);
                tabbedPane.setTabResizeMode(JideTabbedPane.RESIZE_MODE_FIT);
                // The trailing controls mirror the selected frame, so they are refreshed on
                // selection change, resize, move, show and tab insertion. Hide and removal events
                // do nothing.
                final TabTrailing trailing = new TabTrailing(tabbedPane, showCloseButtonOnTab);
                tabbedPane.setTabTrailingComponent(trailing);
                tabbedPane.addChangeListener(new ChangeListener() {

                    @Override
                    public void stateChanged(ChangeEvent e) {
                        trailing.onLayoutChanged();
                    }
                });
                tabbedPane.addComponentListener(new ComponentListener() {

                    @Override
                    public void componentResized(ComponentEvent e) {
                        trailing.onLayoutChanged();
                    }

                    @Override
                    public void componentMoved(ComponentEvent e) {
                        trailing.onLayoutChanged();
                    }

                    @Override
                    public void componentShown(ComponentEvent e) {
                        trailing.onLayoutChanged();
                    }

                    @Override
                    public void componentHidden(ComponentEvent e) {
                    }
                });
                tabbedPane.addContainerListener(new ContainerListener() {

                    @Override
                    public void componentAdded(ContainerEvent e) {
                        trailing.onLayoutChanged();
                    }

                    @Override
                    public void componentRemoved(ContainerEvent e) {
                    }
                });
                // The active tab is bold only while the custom font setting is on.
                tabbedPane.setBoldActiveTab(LookAndFeelFonts.isCustomFontEnabled());
            }
        });
        // Rebuilds the frame's context menu each time it opens. Each entry is added only when the
        // frame allows it; maximize also needs the library's isMaximizable.
        docking.setPopupMenuCustomizer(new PopupMenuCustomizer() {

            @Override
            public void customizePopupMenu(final JPopupMenu popup, final DockingManager dockingManager, final DockableFrame f, boolean closing) {
                // Drops the items the manager put in, so only the entries built below appear.
                popup.removeAll();
                // Frames that are not ResourceDockableFrame get every entry, while a
                // ResourceDockableFrame can switch off each one.
                boolean closable = true;
                boolean floatable = true;
                boolean maximizable = true;
                boolean dockable = true;
                if (f instanceof ResourceDockableFrame) {
                    ResourceDockableFrame frame = (ResourceDockableFrame) f;
                    closable = frame.isCloseEnabled();
                    floatable = frame.isFloatEnabled();
                    maximizable = frame.isMaximizeEnabled();
                    // The auto-hide entry follows the frame's autohide flag.
                    dockable = frame.isAutohideEnabled();
                }
                if (closable) {
                    Action action = f.getCloseAction();
                    JMenuItem item = popup.add(new ResourceMenuItem(action, Messages.DockingContainer_CLOSE));
                    item.setName("DockableFrameTitlePane.close");
                    {
                        // The mnemonic is the first character of the library's localized
                        // title-pane string for the default locale.
                        String closeMnemonic = Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.closeMnemonic");
                        item.setMnemonic(closeMnemonic.charAt(0));
                    }
                    item.setIcon(Icons.CLOSE);
                }
                if (floatable) {
                    // The closing flag from the popup callback is passed on to the floating
                    // action.
                    Action action = f.getFloatingAction(closing);
                    JMenuItem item = popup.add(new ResourceMenuItem(action, Messages.DockingContainer_FLOAT));
                    item.setName("DockableFrameTitlePane.toggleFloating");
                    {
                        String floatingMnemonic = Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.floatingMnemonic");
                        item.setMnemonic(floatingMnemonic.charAt(0));
                    }
                    item.setIcon(Icons.FLOAT);
                    // A frame that already floats shows the dock icon, because the same action
                    // toggles it back.
                    if (f.isFloated()) {
                        item.setIcon(Icons.DOCK);
                    }
                }
                if (maximizable && f.isMaximizable()) {
                    JMenuItem item = popup.add(new ResourceMenuItem(f.getMaximizeAction(), Messages.DockingContainer_MAXIMIZE));
                    String tooltip = "";
                    item.setName("DockableFrameTitlePane.toggleMaximize");
                    // The text, mnemonic, icon and tooltip switch to restore wording when the
                    // frame is maximized, while the action stays the same maximize toggle.
                    if (f.isMaximized()) {
                        String restoreMnemonic = Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.restoreMnemonic");
                        tooltip = Descriptions.getDescription(Messages.DockingContainer_RESTORE);
                        {
                            String restoreText = Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.restoreText");
                            item.setText(restoreText);
                        }
                        item.setMnemonic(restoreMnemonic.charAt(0));
                        item.setIcon(Icons.RESTORE);
                    }
                    else {
                        String maximizeMnemonic = Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.maximizeMnemonic");
                        tooltip = Descriptions.getDescription(Messages.DockingContainer_MAXIMIZE);
                        {
                            String maximizeText = Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.maximizeText");
                            item.setText(maximizeText);
                        }
                        item.setMnemonic(maximizeMnemonic.charAt(0));
                        item.setIcon(Icons.MAXIMIZE);
                    }
                    // The tooltip is the description for the matching message, wrapped as HTML.
                    item.setToolTipText(ToolTipUtils.wrapHtml(tooltip));
                }
                // Auto-hide is offered only for docked frames.
                if (!f.isFloated() && dockable) {
                    JMenuItem item = popup.add(new ResourceMenuItem(f.getAutohideAction(), Messages.DockingContainer_AUTO_HIDE));
                    item.setName("DockableFrameTitlePane.minimizeMnemonic");
                }
            }
        });
        // Each docking edit refreshes the undo and redo names. Then, on a later event-queue pass,
        // it stores the raw docking layout in the current tab.
        docking.addUndoableEditListener(new UndoableEditListener() {

            @Override
            public void undoableEditHappened(UndoableEditEvent e) {
                updateUndoState();
                // Deferred to a later event-queue pass. The layout is checked again there because
                // setLayoutTab or clearLayout may have replaced or cleared it in the meantime.
                SwingUtilities.invokeLater(() -> {
                    // Nothing is saved while any view floats, the same rule saveLayout applies.
                    if (layout != null && !layout.getDocumentArea().hasFloatingViews()) {
                        layout.setSavedState(docking.getLayoutRawData());
                    }
                });
            }
        });
        // the layout is not read from the preferences
        docking.setUsePref(false);
        docking.setInitSplitPriority(1);
        // A BorderLayout lets setLayoutTab add the document area under "Center".
        docking.getWorkspace().setLayout(new BorderLayout());
        // Binds shortcuts for maximizing and auto-hiding the active frame; cleanup removes the
        // bindings through unregisterActions.
        registerActions();
    }

    /**
     * Puts two actions in this panel's action map. Each is stored under an id that is also used
     * for a ShortcutBinding owned by this panel, so the shortcut manager can route a key to the
     * active frame's maximize or auto-hide.
     */
    private void registerActions() {
        final String compId = "frame-maximize-restore";
        Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // getActiveFrame falls back to the last active frame. When neither exists, the
                // action does nothing.
                DockableFrame activeFrame = getActiveFrame();
                // The frame is cast to ResourceDockableFrame to reach maximizeViaAction.
                if (activeFrame != null)
                    ((ResourceDockableFrame) activeFrame).maximizeViaAction();
            }
        };
        getActionMap().put(compId, action);
        ShortcutManager sm = ShortcutManager.getInstance();
        // The binding id is the action id plus a suffix; for example, "frame-maximize-restore"
        // binds as "frame-maximize-restore_dockingholder".
        sm.addBinding(new ShortcutBinding(compId + "_dockingholder", compId, this));
        final String compId2 = "frame-minimize-restore";
        Action action2 = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                DockableFrame activeFrame = getActiveFrame();
                if (activeFrame != null)
                    activeFrame.getAutohideAction().actionPerformed(e);
            }
        };
        getActionMap().put(compId2, action2);
        sm.addBinding(new ShortcutBinding(compId2 + "_dockingholder", compId2, this));
    }

    /**
     * Removes every binding owned by this panel and the maximize entry from the action map.
     */
    private void unregisterActions() {
        ShortcutManager sm = ShortcutManager.getInstance();
        sm.removeBindings(this);
        getActionMap().remove("frame-maximize-restore");
    }

    /**
     * Returns the active frame or, when none is active, the frame under the key the manager
     * recorded last. Returns null if neither lookup finds one.
     */
    public DockableFrame getActiveFrame() {
        com.jidesoft.docking.DockingManager docking = getDockingFrames();
        DockableFrame frame = getFrameByKey(docking.getActiveFrameKey());
        if (frame != null) {
            return frame;
        }
        else {
            return docking.getFrame(docking.getLastFrameKey());
        }
    }

    /**
     * Plain key lookup in the manager. getActiveFrame treats a null result as "no active frame".
     */
    public DockableFrame getFrameByKey(final String key) {
        return ((DockingManager) getDockingFrames()).getFrame(key);
    }

    /**
     * Copies the manager's next undo and redo names into the host's project model, then refreshes
     * the toolbars so they show them.
     */
    public void updateUndoState() {
        host.getProjectModel().setUndoName(docking.getUndoManager().getUndoPresentationName());
        host.getProjectModel().setRedoName(docking.getUndoManager().getRedoPresentationName());
        host.refreshToolbars();
    }

    /**
     * Stores both the docking layout and the document pane's layout in the current tab, so
     * restoreLayoutData can reapply them after setLayoutTab. The save is skipped in lab mode, with
     * no tab, or while any view floats; the tab then keeps its previous saved state.
     */
    public void saveLayout() {
        if (AppEnvironment.isLabMode()) {
            return;
        }
        if (layout != null && !layout.getDocumentArea().hasFloatingViews()) {
            layout.setSavedState(docking.getLayoutRawData());
            layout.setSavedLayout(layout.getDocumentArea().getDocumentPane().getLayoutPersistence().getLayoutRawData());
        }
    }

    public PlanaheadTab getLayoutTab() {
        return layout;
    }

    /**
     * Chooses the layout file by mode: project management by default, replaced by the analyzer
     * file in analyzer mode and by the PDM file in PDM mode, so PDM wins if both modes are on. The
     * file is loaded only if it passes the magic and version check. Otherwise, or if the load
     * fails, the manager is reset to its default layout.
     */
    public void loadLayout(boolean reset) {
        LayoutUtils.setupLayoutDirectory(docking, "");
        // Saved frame bounds and frame states are switched off before any load.
        docking.setUseFrameBounds(false);
        docking.setUseFrameState(false);
        boolean loaded = false;
        Settings settings = MainWindowUtils.getCurrentView();
        String layoutId = settings.getLayoutFile(LayoutPresets.projectManagementLayoutName);
        if (AppEnvironment.isAnalyzerMode())
            layoutId = settings.getLayoutFile(LayoutPresets.logicAnalyzerLayoutName);
        if (AppEnvironment.isPdmMode())
            layoutId = settings.getLayoutFile(LayoutPresets.pdmLayoutName);
        if (LayoutUtils.isLayoutFileMagic(layoutId, settings.getLayoutVersion())) {
            docking.loadLayoutDataFromFile(layoutId);
            loaded = docking.isLoadDataSuccessful();
        }
        if (!loaded) {
            // beginLoadLayoutData opens the load sequence before resetToDefault builds the default
            // arrangement.
            docking.beginLoadLayoutData();
            docking.resetToDefault();
        }
    }

    public void addFrame(DockableFrame frame) {
        addFrame(frame, true);
    }

    /**
     * Subclasses may return another mask. addFrame applies it only when setButtons is true.
     */
    protected int getFrameButtons() {
        // bit mask of the title bar buttons
        return 31;
    }

    /**
     * setLayoutTab, clearWorkspace and getWorkspaceComponent all expect the document area at
     * workspace index 0.
     */
    public void addWorkspaceComponent(DocumentArea workspace) {
        docking.getWorkspace().add(workspace);
    }

    /**
     * Records the key first, names the component after the key, then hands the frame to the
     * manager. Each activation of the frame refreshes the host's menus. With setButtons false the
     * frame keeps its own buttons and button order.
     */
    public void addFrame(DockableFrame frame, boolean setButtons) {
        frameKeys.add(frame.getKey());
        frame.setName(frame.getKey());
        docking.addFrame(frame);
        frame.addDockableFrameListener(new DockableFrameAdapter() {

            public void dockableFrameActivated(DockableFrameEvent event) {
                host.refreshMenus();
            }
        });
        if (setButtons) {
            frame.setAvailableButtons(getFrameButtons());
            // order of the title bar buttons
            frame.setButtonsOrder(new int[] { 1, 16, 4, 2, 8 });
        }
    }

    /**
     * Linear search over frameKeys that compares each frame's first content component to tab with
     * equals. Returns null if no frame holds the view or every match is empty.
     */
    public DockableFrame findFrame(final DockableView tab) {
        for (String frameKey : frameKeys) {
            final DockableFrame frame = docking.getViewFrame(frameKey);
            if (frame != null && frame.getContentPane().getComponents().length > 0 && tab.equals((JComponent) frame.getContentPane().getComponent(0)))
                return frame;
        }
        return null;
    }

    /**
     * Unlike removeAllFrames, this also forgets the key, so later passes no longer visit the
     * frame.
     */
    public void removeFrame(DockableFrame frame) {
        frameKeys.remove(frame.getKey());
        docking.removeFrame(frame.getKey());
    }

    /**
     * Hides each recorded frame by key. The frames stay registered and showFrame can bring them
     * back.
     */
    public void hideAllFrames() {
        for (String key : frameKeys) {
            docking.hideFrame(key);
        }
    }

    /**
     * Removes each frame from the manager but leaves frameKeys unchanged. Later lookups by those
     * keys return null, and the passes that check for null skip them.
     */
    public void removeAllFrames() {
        for (String key : frameKeys) {
            docking.removeFrame(key);
        }
    }

    /**
     * Frames without content are skipped.
     */
    protected ArrayList<ViewItem> getModels() {
        // Collects, in frameKeys order, the descriptor of each frame whose first content component
        // is a DockableView.
        ArrayList<ViewItem> result = new ArrayList<ViewItem>();
        for (String key : frameKeys) {
            final DockableFrame frame = docking.getViewFrame(key);
            if (frame != null && frame.getContentPane().getComponentCount() > 0) {
                JComponent c = (JComponent) frame.getContentPane().getComponent(0);
                if (c instanceof DockableView) {
                    result.add(((DockableView) c).getDescriptor());
                }
            }
        }
        return result;
    }

    /**
     * Same walk as getModels, but returns the views themselves.
     */
    public ArrayList<DockableView> getContents() {
        ArrayList<DockableView> result = new ArrayList<DockableView>();
        for (String key : frameKeys) {
            final DockableFrame frame = docking.getViewFrame(key);
            if (frame != null && frame.getContentPane().getComponentCount() > 0) {
                JComponent c = (JComponent) frame.getContentPane().getComponent(0);
                if (c instanceof DockableView) {
                    result.add(((DockableView) c));
                }
            }
        }
        return result;
    }

    /**
     * Returns the live list, so a caller's changes affect every later pass.
     */
    public ArrayList<String> getFrameKeys() {
        return frameKeys;
    }

    /**
     * Frames are keyed by the descriptor's name, as in showFrame and hideFrame. Unknown names are
     * ignored.
     */
    public void setFrameTitle(ViewItem model, String title) {
        DockableFrame frame = docking.getViewFrame(model.getName());
        if (frame != null) {
            frame.setTitle(title);
        }
    }

    /**
     * Removes the shortcut bindings while the panel is still intact, resets the JSON timers,
     * removes and cleans up the document area, then disposes the manager. Because docking and host
     * become null, most other methods must not be called afterwards.
     */
    public void cleanup() {
        unregisterActions();
        AppEnvironment.resetJsonTimers();
        clearWorkspace();
        docking.dispose();
        docking = null;
        host = null;
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * True when the view's descriptor is selected and the view has content to show.
     */
    private boolean isSelectedNonEmpty(final DockableView c) {
        ViewItem descriptor = c.getDescriptor();
        return selectedModels.contains(descriptor) && !c.isEmpty();
    }

    public void select(final ViewItem descr) {
        // Adds only when absent, so a descriptor appears at most once.
        if (!selectedModels.contains(descr)) {
            selectedModels.add(descr);
        }
    }

    public void deselect(final ViewItem descr) {
        // Does nothing when the descriptor is absent.
        if (selectedModels.contains(descr)) {
            selectedModels.remove(descr);
        }
    }

    /**
     * Reapplies visibility for each registered frame. Empty frames and persistent views are
     * hidden. Selected views are shown without activation if they are not empty, and hidden
     * otherwise. Unselected views keep their current state.
     */
    public void restoreFrames() {
        // Runs the subclass hook again before the pass.
        onBeforeInit();
        for (String frameKey : frameKeys) {
            final DockableFrame frame = docking.getViewFrame(frameKey);
            // The descriptor is found from the frame key; hideFrame ignores a null result.
            ViewItem descr = ViewType2.findByName(frameKey);
            if (frame == null) {
                continue;
            }
            if (frame.getContentPane().getComponentCount() == 0) {
                hideFrame(descr);
                continue;
            }
            final DockableView c = (DockableView) frame.getContentPane().getComponent(0);
            if (c.isPersistent()) {
                hideFrame(descr);
            }
            else {
                if (isSelected(descr)) {
                    if (isSelectedNonEmpty(c)) {
                        showFrame(descr, false);
                    }
                    else {
                        hideFrame(descr);
                    }
                }
            }
        }
    }

    /**
     * Non-null from construction until cleanup.
     */
    public ResourceDockableFrame.ViewDockingManager getDockingFrames() {
        return docking;
    }

    /**
     * The key must name a frame the manager knows.
     */
    public void setFrameTitleByKey(final String key, final String title) {
        ((DockableFrame) docking.getViewFrame(key)).setTitle(title);
    }

    /**
     * Null descriptors are ignored; otherwise the frame is hidden under the descriptor's name.
     */
    public void hideFrame(ViewItem descr) {
        if (descr == null)
            return;
        docking.hideFrame(descr.getName());
    }

    /**
     * Hook that does nothing here.
     */
    public void onFrameChanged(ViewItem descr) {
    }

    /**
     * Shows the frame and activates it.
     */
    public void showFrame(ViewItem descr) {
        showFrame(descr, true);
    }

    /**
     * An auto-hidden frame is first toggled out of auto-hide. The frame is then shown only if it
     * has content and either activation is requested or it is hidden. For example, showFrame(d,
     * false) on a frame that is already visible changes nothing beyond that auto-hide toggle.
     */
    public void showFrame(ViewItem descr, boolean activate) {
        if (descr == null)
            return;
        final DockableFrame frame = docking.getViewFrame(descr.getName());
        if (frame == null) {
            return;
        }
        if (frame.isAutohide()) {
            // restore the frame before it is shown again
            frame.getAutohideAction().actionPerformed(null);
        }
        if (frame.getContentPane().getComponentCount() > 0 && (activate || frame.isHidden())) {
            // activate the frame
            try {
                // Any exception from the manager is dropped, so the refresh below still runs.
                docking.showFrame(descr.getName(), activate);
            } catch (Exception e) {
            }
            revalidateLayout();
            host.refreshMenus();
            if (activate) {
                // bring the frame's window to front
                if (!AppEnvironment.isTaskRunning()) {
                    ComponentUtils.getFrameAncestor(frame).toFront();
                }
            }
        }
    }

    /**
     * True when the manager knows a frame under the descriptor's name, even if that frame is
     * hidden.
     */
    public boolean hasFrame(ViewItem descr) {
        return docking.getViewFrame(descr.getName()) != null;
    }

    /**
     * Validates the frame content container, the docked frame container and the workspace, then
     * repaints the content container, so a frame that was just shown is laid out at once.
     */
    private void revalidateLayout() {
        // refresh the dockable frame's layout
        docking.getContentContainer().validate();
        // refresh the outer docking containers
        docking.getDockedFrameContainer().getNormalContainer().validate();
        docking.getWorkspace().validate();
        docking.getContentContainer().repaint();
    }

    /**
     * Expects a frame registered under the descriptor's name.
     */
    public boolean isFrameHidden(ViewItem descr) {
        final DockableFrame frame = docking.getViewFrame(descr.getName());
        return frame.isHidden();
    }

    /**
     * An unknown name yields false.
     */
    public boolean isFrameAutohide(ViewItem descr) {
        final DockableFrame frame = docking.getViewFrame(descr.getName());
        return frame != null && frame.isAutohide();
    }

    /**
     * Null before a document area is installed or after clearWorkspace removed it.
     */
    DocumentArea getWorkspaceComponent() {
        return docking.getWorkspace().getComponentCount() > 0 ? (DocumentArea) docking.getWorkspace().getComponent(0) : null;
    }

    /**
     * Puts dockable into each frame whose key maps to the view's descriptor, replacing the frame's
     * first component.
     */
    public void replaceContent(DockableView dockable) {
        for (String frameKey : frameKeys) {
            final DockableFrame frame = docking.getViewFrame(frameKey);
            if (frame != null && dockable.getDescriptor().equals(ViewType2.findByName(frameKey))) {
                // replace the old content
                if (frame.getContentPane().getComponentCount() > 0) {
                    frame.getContentPane().remove(0);
                }
                frame.getContentPane().add(dockable);
            }
        }
    }

    /**
     * Hook that does nothing here.
     */
    public void onAfterInit() {
    }

    /**
     * Adds the frames the panel shows by default; a plain panel has none.
     */
    public void addDefaultWindows() {
    }

    /**
     * Called from the constructor and from restoreFrames.
     */
    protected void onBeforeInit() {
    }

    /**
     * Returns the live list.
     */
    public Collection<ViewItem> getSelectedModels() {
        return selectedModels;
    }

    private boolean isSelected(final ViewItem m) {
        return selectedModels.contains(m);
    }

    /**
     * The frame's icon comes from getFrameIcon for the command.
     */
    protected ResourceDockableFrame createFrame(ViewItem m, Command command) {
        return new ResourceDockableFrame(m, getFrameIcon(command));
    }

    private Icon getFrameIcon(Command command) {
        return null;
    }

    /**
     * Asks the current layout tab for the view that hosts the descriptor. A layout must be set,
     * and setLayoutTab skips a null result.
     */
    protected DockableView createContent(ViewItem m) {
        return layout.getHostFor(m);
    }

    /**
     * Switches the panel to newLayout in a fixed order. A maximized frame is restored first, and
     * the old layout is saved while it is still set. The open documents are then taken out of the
     * old area and the new area is installed. Next, frame contents are rebuilt from the new tab
     * and the saved layout data is applied. Only then are frame visibility and floating views
     * restored.
     */
    public void setLayoutTab(PlanaheadTab newLayout) {
        // restore a maximized frame first
        final DockableFrame activeFrame = docking.getViewFrame(docking.getMaximizedFrameKey());
        // When no frame is maximized, the lookup finds no frame and this step is skipped.
        if (activeFrame != null) {
            activeFrame.getMaximizeAction().actionPerformed(null);
        }
        ArrayList<DockableView> docs = null;
        // Setting the same tab again skips the save, so its stored state stays as it was.
        if (this.layout != newLayout) {
            saveLayout();
        }
        // close and collect documents
        ArrayList<Pair2<DockableView, Rectangle>> list = new ArrayList<Pair2<DockableView, Rectangle>>();
        // closeAndCollectDocuments returns the docked documents and fills list with view and
        // bounds pairs, which are floated again at the end.
        if (docking.getWorkspace().getComponentCount() > 0) {
            docs = ((WorkspaceView) docking.getWorkspace().getComponent(0)).closeAndCollectDocuments(list);
            docking.getWorkspace().remove(0);
        }
        this.layout = newLayout;
        // restore docs in a new layout
        if (docs != null) {
            Workspace2 doc = newLayout.getDocumentArea();
            final DockableView activeTab = newLayout.getDocumentArea().getActiveView();
            for (DockableView dockableView : docs) {
                dockableView.setHost(newLayout);
                doc.addViewFlags(dockableView, Workspace2.Orientation2.NONE, true, false);
            }
            // reset active tab
            if (activeTab != null)
                doc.activate(activeTab);
        }
        // Goes into the Center of the workspace's BorderLayout set in the constructor.
        docking.getWorkspace().add(newLayout.getDocumentArea(), "Center");
        // restore frames
        for (String frameKey : frameKeys) {
            // remove content
            final DockableFrame activeFrame2 = docking.getViewFrame(frameKey);
            ViewType2.findByName(frameKey);
            if (activeFrame2 == null) {
                continue;
            }
            // Each frame gets fresh content from the new tab, and the view is given its frame.
            if (activeFrame2.getContentPane().getComponentCount() > 0) {
                activeFrame2.getContentPane().remove(0);
            }
            // pick up the new content
            DockableView c = createContent(ViewType2.findByName(frameKey));
            if (c != null) {
                activeFrame2.getContentPane().add(c);
                c.setDockableFrame(activeFrame2);
            }
        }
        // update the layout
        restoreLayoutData();
        // restore the visibility of the frames
        for (String frameKey : frameKeys) {
            // Second pass, after the layout data is applied. Persistent views are hidden, selected
            // views are shown or hidden by content, and transient views are hidden even when
            // selected. createContent is called again here to read each view's flags.
            final DockableFrame activeFrame2 = docking.getViewFrame(frameKey);
            ViewType2.findByName(frameKey);
            if (activeFrame2 == null) {
                continue;
            }
            ViewItem descr = ViewType2.findByName(frameKey);
            DockableView c = createContent(descr);
            if (c != null) {
                if (c.isPersistent()) {
                    hideFrame(descr);
                    continue;
                }
                else {
                    if (isSelected(descr)) {
                        if (isSelectedNonEmpty(c)) {
                            showFrame(descr, false);
                        }
                        else {
                            hideFrame(descr);
                        }
                    }
                    if (c.isTransient()) {
                        hideFrame(descr);
                    }
                }
            }
            // Runs for every frame that exists, including those for which the tab supplied no
            // content.
            activeFrame2.setLastFocusedComponent(null);
        }
        // restore floating views
        for (Pair2<DockableView, Rectangle> pair : list) {
            // Each view that floated in the old area is floated again at its old bounds.
            newLayout.getDocumentArea().floatView(pair.getFirst(), pair.getSecond());
        }
        // The new area then restores its own floating bounds and updates its background.
        newLayout.getDocumentArea().restoreFloatingBounds();
        newLayout.getDocumentArea().updateBackground();
    }

    /**
     * Removes the document area and each frame's content, then saves and drops the tab. The save
     * runs while layout is still set, and is skipped while any view floats.
     */
    public void clearLayout() {
        // remove workspace
        if (docking.getWorkspace().getComponentCount() > 0) {
            docking.getWorkspace().remove(0);
        }
        // remove the frame contents
        for (String frameKey : frameKeys) {
            final DockableFrame activeFrame = docking.getViewFrame(frameKey);
            if (activeFrame != null && activeFrame.getContentPane().getComponentCount() > 0) {
                activeFrame.getContentPane().remove(0);
            }
        }
        saveLayout();
        layout = null;
    }

    /**
     * With saved state, the docking layout is applied and the document pane is rebuilt from its
     * own documents, then given the saved document layout. Documents that did not land in the
     * rebuilt pane are reopened there, unless the tab asks to restore them; those are closed in
     * the old pane instead. Without saved state, the tab loads its own layout.
     */
    private void restoreLayoutData() {
        if (layout.getSavedState() != null) {
            // restore docking state
            docking.setLayoutRawData(layout.getSavedState());
            final DocumentPane newTabbedDocuments = layout.getDocumentArea().getDocumentPane();
            // collect the open documents
            ArrayList<DocumentComponent> old = new ArrayList();
            // Takes a snapshot of the documents before the pane is rebuilt and replaced.
            for (int i = 0; i < newTabbedDocuments.getDocumentCount(); i++) {
                DocumentComponent documentComponent = newTabbedDocuments.getDocumentAt(i);
                old.add(documentComponent);
            }
            layout.getDocumentArea().rebuildDocumentPane(old);
            final DocumentPane pane = layout.getDocumentArea().getDocumentPane();
            LayoutPersistence layoutPersistence = pane.getLayoutPersistence();
            // The document layout comes only from the tab's saved data, not from preferences.
            layoutPersistence.setUsePref(false);
            layoutPersistence.setLayoutRawData(layout.getSavedLayout());
            // restore missing tabs, if any
            for (DocumentComponent documentComponent : old) {
                // A document still owned by another pane was left out by the saved layout.
                if (documentComponent.getDocumentPane() != pane) {
                    final DockableView view = (DockableView) documentComponent.getComponent();
                    if (!layout.shouldRestore(view)) {
                        pane.openDocument(documentComponent);
                    }
                    else {
                        newTabbedDocuments.closeDocument(documentComponent.getName());
                    }
                }
            }
            // Hides frames left without content, then disposes the replaced pane.
            docking.hideEmptyFrames();
            newTabbedDocuments.dispose();
        }
        else {
            layout.loadLayout();
        }
    }

    /**
     * True while a document area is installed.
     */
    public boolean hasContents() {
        return docking.getWorkspace().getComponentCount() > 0;
    }

    /**
     * Uses only the manager's active frame, without the last-frame fallback of getActiveFrame.
     * Returns null when there is no active frame or it has no content.
     */
    public DockableView getActiveContent() {
        final DockableFrame activeFrame = docking.getActiveFrame();
        if (activeFrame == null || activeFrame.getContentPane().getComponentCount() == 0) {
            return null;
        }
        return (DockableView) activeFrame.getContentPane().getComponent(0);
    }

    /**
     * This method removes the workspace, but sets no new layout
     */
    public void clearWorkspace() {
        // Only the component at index 0 is removed, and cleanup runs only when that component is a
        // DocumentArea.
        if (docking.getWorkspace().getComponentCount() > 0) {
            Component documentComponent = docking.getWorkspace().getComponent(0);
            docking.getWorkspace().remove(0);
            if (documentComponent != null && documentComponent instanceof DocumentArea) {
                ((DocumentArea) documentComponent).cleanup();
            }
        }
    }

    /**
     * Controls shown at the end of a tab strip. They act on the panel's active frame and are
     * refreshed by onLayoutChanged, which the listeners in the tab customizer call. The split and
     * orientation operations do nothing here.
     */
    private class TabTrailing extends FrameControlsPanel {

        /**
         * The strip whose tab count and selection onLayoutChanged reads.
         */
        private final JideTabbedPane tabbedPane;

        public TabTrailing(JideTabbedPane tabbedPane, boolean closable) {
            super(closable);
            this.tabbedPane = tabbedPane;
        }

        /**
         * Toggles auto-hide on the active frame; any frame that is not a ResourceDockableFrame is
         * left alone.
         */
        @Override
        protected void minimizeView() {
            final DockableFrame activeFrame = getActiveFrame();
            if (activeFrame == null) {
                return;
            }
            if (!(activeFrame instanceof ResourceDockableFrame))
                return;
            ResourceDockableFrame rf = (ResourceDockableFrame) activeFrame;
            rf.toggleAutohide();
        }

        /**
         * False when there is no active frame.
         */
        @Override
        protected boolean isMaximized() {
            final DockableFrame activeFrame = getActiveFrame();
            if (activeFrame == null)
                return false;
            return activeFrame.isMaximized();
        }

        @Override
        protected DockableView getCurrentView() {
            return getActiveContent();
        }

        /**
         * Like getCurrentView, returns the active frame's content whatever the active flag says.
         */
        @Override
        protected DockableView findView(boolean active) {
            return getActiveContent();
        }

        /**
         * The close button shows only when the strip has one tab, and then only if the selected
         * frame allows closing. The placeholder is hidden first, and updateActions shows it again
         * only when the frame has an extra action. The other buttons follow the selected frame's
         * flags. If the selection is not a ResourceDockableFrame, only the close and placeholder
         * buttons change.
         */
        @Override
        protected void onLayoutChanged() {
            FrameControlsPanel.ControlButton closeButton = getCloseButton();
            if (closeButton != null)
                closeButton.setVisible(tabbedPane.getTabCount() == 1);
            if (getPlaceholderButton() != null) {
                getPlaceholderButton().setVisible(false);
            }
            Component component = tabbedPane.getSelectedComponent();
            if (component != null && component instanceof ResourceDockableFrame) {
                ResourceDockableFrame frame = (ResourceDockableFrame) component;
                // The icons show the target state: dock when floated, restore when maximized.
                Icon floatingIcon = frame.isFloated() ? Icons.DOCK : Icons.FLOAT;
                getFloatButton().setIcon(floatingIcon);
                getFloatButton().refreshState();
                Icon maxRestoreIcon = frame.isMaximized() ? Icons.RESTORE : Icons.MAXIMIZE;
                if (getMaximizeRestoreButton() != null) {
                    getMaximizeRestoreButton().setIcon(maxRestoreIcon);
                    getMaximizeRestoreButton().refreshState();
                }
                if (closeButton != null && closeButton.isVisible())
                    closeButton.setVisible(frame.isCloseEnabled());
                if (getMinimizeButton() != null)
                    getMinimizeButton().setVisible(frame.isAutohideEnabled());
                if (getMaximizeRestoreButton() != null)
                    getMaximizeRestoreButton().setVisible(frame.isMaximizeEnabled());
                if (getFloatButton() != null)
                    getFloatButton().setVisible(frame.isFloatEnabled());
                if (getHelpButton() != null) {
                    // The help button appears only if quick help exists for the frame key as a
                    // window topic.
                    boolean hasHelp = QuickHelp.hasHelp(getHelpButton(), frame.getKey(), QuickHelp.HelpType.WINDOW);
                    getHelpButton().setVisible(hasHelp);
                }
                updateActions(frame);
            }
            revalidate();
            repaint();
        }

        /**
         * Old listeners are removed first, so a click fires only the current frame's action. With
         * no action, the button stays hidden as onLayoutChanged left it.
         */
        private void updateActions(ResourceDockableFrame frame) {
            FrameControlsPanel.ControlButton placeholderButton = getPlaceholderButton();
            Action action = frame.getExtraAction();
            if (placeholderButton != null && action != null) {
                // remove existing listeners from the button
                for (ActionListener actionListener : placeholderButton.getActionListeners()) {
                    placeholderButton.removeActionListener(actionListener);
                }
                // update the button with the attached action state
                placeholderButton.setIcon((Icon) action.getValue(Action.SMALL_ICON));
                placeholderButton.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
                placeholderButton.addActionListener(action);
                placeholderButton.setVisible(true);
            }
        }

        /**
         * Asks the view's frame to float later. Only ResourceDockableFrame frames react.
         */
        @Override
        protected void dockView(DockableView tab) {
            DockableFrame dockableFrame = tab.getDockableFrame();
            if (dockableFrame != null && dockableFrame instanceof ResourceDockableFrame) {
                ResourceDockableFrame frame = (ResourceDockableFrame) dockableFrame;
                frame.floatFrameLater();
            }
        }

        /**
         * Floats the view's frame at once.
         */
        @Override
        protected void floatViewAt(DockableView tab, Rectangle bounds) {
            DockableFrame dockableFrame = tab.getDockableFrame();
            if (dockableFrame != null && dockableFrame instanceof ResourceDockableFrame) {
                ResourceDockableFrame frame = (ResourceDockableFrame) dockableFrame;
                frame.floatFrameNow();
            }
        }

        /**
         * Toggles maximize on the active frame through the same call the shortcut action uses.
         */
        @Override
        protected void restoreView() {
            final DockableFrame activeFrame = getActiveFrame();
            if (activeFrame == null)
                return;
            if (!(activeFrame instanceof ResourceDockableFrame))
                return;
            ResourceDockableFrame rf = (ResourceDockableFrame) activeFrame;
            rf.maximizeViaAction();
        }

        /**
         * Closes or hides the view's frame, as that frame decides.
         */
        @Override
        protected void closeView(DockableView tab) {
            DockableFrame dockableFrame = tab.getDockableFrame();
            if (dockableFrame != null && dockableFrame instanceof ResourceDockableFrame) {
                ResourceDockableFrame frame = (ResourceDockableFrame) dockableFrame;
                frame.closeOrHideFrame();
            }
        }

        /**
         * Split and orientation requests have no effect for docked frames.
         */
        @Override
        protected void splitHorizontally(DockableView tab) {
        }

        @Override
        protected void splitVertically(DockableView tab) {
        }

        @Override
        protected void changeOrientation(DockableView tab) {
        }

        @Override
        protected void unsplitView(DockableView tab) {
        }
    }

    /**
     * Exposes the manager to callers that use the DockableHolder interface.
     */
    public DockingManager getDockingManager() {
        return getDockingFrames();
    }
}
