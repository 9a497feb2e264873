package ui.views;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.FrameFloatingContainer;
import com.jidesoft.docking.event.DockableFrameAdapter;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.LayoutHolderPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;
import ui.utils.help.QuickHelp;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.workspace.Workspace2;

/**
 * Base class for the individual views.
 * <p>
 * Every view has the following properties:
 * <ul>
 * <li>title
 * <li>hide/show
 * <li>cleanup
 * </ul>
 */
public abstract class DockableView extends TextPanel implements ResourceHolder, STRComponent {

    private String m_title;

    private String helpTopic;

    private DockableFrameListener frameListener;

    protected ToolBarPanel viewHelper;

    /** The toolbar a view builds for itself and shows at its top; null until it does. */
    protected ToolBarPanel toolBar;

    public PlanaheadTab host;

    private String groupName;

    private String layoutKey;

    protected ColorScheme layoutStore;

    protected ViewItem descriptor;

    /**
     * Set by cleanup. After that, painting and the component listener installed in init3 do
     * nothing.
     */
    public boolean disposed = false;

    private DockingManager dockingManager;

    private DockableFrame dockableFrame;

    private Resource2 m_resource;

    /**
     * When false, detach records nothing.
     */
    private boolean refreshEnabled = true;

    private boolean closeable = true;

    private boolean floatable = true;

    private boolean hideable = true;

    private boolean stackable = true;

    /**
     * This is set only by saveFloatingBounds, or by init3 when the stored rectangle passes its
     * on-screen check.
     */
    private Rectangle floatingBounds;

    public Runnable m_strRunnable;

    /**
     * A synthetic popup event. It is non-null only while getComponentPopupMenu runs the robot
     * runnable, and getRobotCommand consumes it.
     */
    private MouseEvent contextMouseEvent;

    /**
     * Ensures onFirstShow runs at most once per view.
     */
    private boolean wasShown;

    /**
     * Creates a view titled with the name of its descriptor.
     */
    public DockableView(final ViewItem descriptor, final PlanaheadTab host) {
        // descriptor must be non-null here, and init3 dereferences it again through
        // floatingLocationKey.
        m_title = descriptor.getName();

        this.descriptor = descriptor;
        this.host = host;
        // init3 runs inside the superclass constructor, before any subclass field initializers.
        init3();
    }

    /**
     * Creates a view with a title other than the name of its descriptor.
     */
    public DockableView(final ViewItem descriptor, final PlanaheadTab host, final String title) {
        m_title = title;
        this.descriptor = descriptor;
        this.host = host;
        init3();
    }

    /**
     * Return true if the view can be printed.
     */
    public boolean hasPrintContent() {
        return (getPrintable() != null);
    }

    @Override
    public void cleanup() {
        // disposed is set first so paint calls and component events arriving during teardown are
        // ignored.
        disposed = true;
        ComponentUtils.removeAllListeners(this);
        clearFocus();
        if (viewHelper != null) {
            viewHelper.cleanup();
        }
        viewHelper = null;
        if (toolBar != null) {
            toolBar.cleanup();
        }
        toolBar = null;
        host = null;
        if (dockableFrame != null) {
            // The view is detached from the frame's content pane before the frame reference is
            // dropped; afterwards the frame can no longer be reached from here.
            dockableFrame.getContentPane().remove(this);
        }
        dockingManager = null;
        dockableFrame = null;
        frameListener = null;
        if (ShortcutManager.isActive()) {
            ShortcutManager.instance().remove(this);
        }
        super.cleanup();
        // Children are removed last, after the base cleanup has run with them still present.
        removeAll();
    }

    public void onFirstShow() {
    }

    public boolean isPersistent() {
        return false;
    }

    public void onActivated() {
    }

    public void onDeactivated() {
    }

    public void onDocked(DockableFrameEvent event) {
    }

    public PlanaheadTab getHost() {
        return host;
    }

    /** The name the view's layout is saved under: its layout key. */
    public String getLayoutName() {
        return getLayoutKey();
    }

    /** Undoes the last change of what the view shows; nothing by default. */
    public void undoAction() {
    }

    /** Redoes the last undone change of what the view shows; nothing by default. */
    public void redoAction() {
    }

    /** Zooms the view in; nothing by default. */
    public void zoomInAction() {
    }

    /** Zooms the view out; nothing by default. */
    public void zoomOutAction() {
    }

    /** Whether the view can zoom; false by default. */
    public boolean canZoom() {
        return false;
    }

    /** Whether the view can fit its content; false by default. */
    public boolean canFit() {
        return false;
    }

    /**
     * Whether the view belongs to the tab that is shown. A plain view counts as shown while it has
     * a tab; views whose tab can be hidden behind another override this.
     */
    public boolean isInActiveTab() {
        return host != null;
    }

    /**
     * Sets a matching Robot Command for this View when a popup menu request is received
     * 
     */
    public JPopupMenu getComponentPopupMenu() {
        final String FAKE = "Popup Trigger";
        String last = RobotScriptWriter.getLastCommand();
        // A popup command is recorded unless the last recorded command is already a selectView
        // popup trigger, which avoids a duplicate entry.
        if (!StringUtils2.hasText(last) || !(last.contains("selectView") && last.contains(FAKE))) {
            contextMouseEvent = new MouseEvent(this, 0, Clock.now(), 0, 75, 75, 1, true);
            STRLog.runAfterCommit(m_strRunnable, false);
        }
        // Cleared here so later getRobotCommand calls fall back to closeView2.
        contextMouseEvent = null;
        return super.getComponentPopupMenu();
    }

    /**
     * Return the dockable frame holding this view, or null if there is none.
     */
    public DockableFrame getDockableFrame() {
        // Lookup order is the explicit frame from setDockableFrame, then the docking manager by
        // descriptor name, then the Swing ancestor. Only the first source is cached.
        DockableFrame result = dockableFrame;

        if (result == null) {
            result = (getDockingManager() != null) ? getDockingManager().getFrame(descriptor.getName()) : null;

            if (result == null) {
                result = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, this);
            }
        }
        return result;
    }

    public DockableFrameListener getFrameListener() {
        return frameListener;
    }

    /**
     * Return the dockingManager to which this view belongs.
     */
    public DockingManager getDockingManager() {
        // The manager is cached from the host on the first call that has a host. While the host is
        // null it stays null and is retried on the next call. setHost does not reset it.
        if (dockingManager == null && getHost() != null) {
            dockingManager = getHost().getLayoutManager();
            return dockingManager;
        }
        return dockingManager;
    }

    public String getTabKey() {
        return null;
    }

    /* Return the title to be displayed for this view. */
    public String getDisplayTitle() {
        return getTitle();
    }

    /* Return the title to be displayed for this view, a short form when asked; views without a short form give the full one. */
    public String getDisplayTitle(boolean isShort) {
        return getDisplayTitle();
    }

    /** Return the container of the host, if any. */
    public LayoutHolderPanel getContainer3() {
        return (host != null) ? host.getHost() : null;
    }

    /**
     * Returns the object which can display the view on a printer, null by default.
     */
    public java.awt.print.Printable getPrintable() {
        return null;
    }

    /**
     * Returns resource which can be used for rebinding title and tooltips.
     * 
     * @see ui.frmwork.ElementStyle.ResourceHolder#getResource()
     */
    public Resource2 getResource() {
        return m_resource;
    }

    /**
     * Returns the robot command for this view, using the pending popup mouse event if there is one.
     */
    public String getRobotCommand() {
        String result;
        if (contextMouseEvent != null) {
            result = RobotScriptWriter.describeComponent(this, contextMouseEvent);
            contextMouseEvent = null;
        } else {
            result = RobotScriptWriter.closeView2(this);
        }
        return result;
    }

    /**
     * Return the stored bounds of the floating frame of this view.
     */
    public Rectangle getFloatingBounds() {
        return floatingBounds;
    }

    public String getStatusText() {
        return null;
    }

    /**
     * Getter for the title of the view.
     */
    public String getTitle() {
        return m_title;
    }

    /**
     * Get the help topic.
     */
    public String getHelpTopic() {
        return helpTopic;
    }

    /**
     * Getter for Icon of the view.
     */
    public Icon getIcon() {
        return null;
    }

    /**
     * Returns the tool bar panel of the view.
     */
    public ToolBarPanel getViewHelper() {
        return viewHelper;
    }

    /**
     * Returns the window holding this view, or the window of the host if the view is not in one.
     */
    public Window getWindow() {
        final Window window = SwingUtilities.windowForComponent(this);
        // Falls back to the host's window when this view is not yet in a window, and returns null
        // when both are missing.
        return (window != null) ? window : (host != null) ? JideSwingUtilities.getWindowForComponent(host.getHost()) : null;
    }

    /**
     * Returns the descriptor of this view.
     */
    public ViewItem getDescriptor() {
        return descriptor;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLayoutKey() {
        return layoutKey;
    }

    public void hideFrame2() {
        // Requires getDockableFrame to find a frame. The frame is hidden by its descriptor name.
        getDockableFrame().getDockingManager().hideFrame(descriptor.getName());
    }

    /**
     * True if the view is hidden when its last document or tab is closed.
     */
    protected boolean shouldHideWhenEmpty() {
        return true;
    }

    public void initSTRComponentListener(Runnable runnable) {
        m_strRunnable = runnable;
    }

    /**
     * Binds the title to the active document of the pane and hides this view when the pane has no documents left.
     */
    protected void bindDocumentPane(final DocumentTabPane tabPane, DockingManager dockingManager) {
        // Binding replaces any docking manager cached from the host.
        this.dockingManager = dockingManager;
        tabPane.addRefreshListener(new Runnable() {
            public void run() {

                // Adjust the title to agree with the active tab
                updateTitleFromDocuments(tabPane);
                // The frame is hidden only when the pane is empty and a manager is known.
                // refreshHelper runs on every refresh regardless.
                if ((tabPane.getDocumentCount() == 0) && (getDockingManager() != null)) {
                    if (shouldHideWhenEmpty()) {
                        getDockingManager().hideFrame(descriptor.getName());
                    }
                }
                refreshHelper();
            }
        });
    }

    /**
     * Binds the title to the selected tab and hides this view when no tab is selected.
     */
    protected void bindTabGroup(final ResourceTabbedPane tabGroup, DockingManager dockingManager) {
        this.dockingManager = dockingManager;
        tabGroup.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {

                // Adjust the title to agree with the active tab
                updateTitleFromTabs(tabGroup);

                // Hide this view if no tab is selected
                if (tabGroup.getSelectedIndex() < 0) {
                    if ((getDockingManager() != null) && shouldHideWhenEmpty()) {
                        getDockingManager().hideFrame(descriptor.getName());
                    }
                } else {
                    refreshHelper();
                }
            }
        });

        // Also rebind title when tabs are added or removed
        tabGroup.addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent event) {
                // Deferred to the event queue so the title is computed after the add or remove has
                // been processed.
                SwingUtilities.invokeLater(() -> updateTitleFromTabs(tabGroup));
            }

            public void componentRemoved(ContainerEvent event) {
                SwingUtilities.invokeLater(() -> updateTitleFromTabs(tabGroup));
            }
        });

        tabGroup.addPropertyChangeListener("indexForTitle", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                updateTitleFromTabs(tabGroup);
            }
        });
    }

    /**
     * Return true once the view has been cleaned up.
     */
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Return true if this view has no data displayed.
     */
    public boolean isEmpty() {
        return false;
    }

    /**
     * Views are treated as permanent unless overridden.
     */
    public boolean isTransient() {
        return false;
    }

    public boolean isAutoOpen() {
        return (descriptor != null) ? descriptor.isReadOnly() : false;
    }

    public boolean wasShownBefore() {
        return wasShown;
    }

    /**
     * Ensures given view title is not null or empty.
     * 
     * @return true if the title is acceptable
     */
    public boolean validateTitle(final String title, final boolean showError) {
        // Null, empty or blank-looking titles are rejected according to StringUtils2.hasText. The
        // dialog appears only when showError is true.
        final boolean valid;
        if (!StringUtils2.hasText(title)) {
            if (showError) {
                HOptionPane.showTranslated(this, "The title is not valid", "Change Title", 2);
            }
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Getter for the "closeable" flag.
     * 
     * @return a flag indicating whether this view is closeable
     */
    public boolean isCloseable() {
        return closeable;
    }

    /**
     * Whether the view may close now. Views that hold work ask the user here; the others always
     * may.
     * 
     * @return true to let the view close
     */
    public boolean canClose() {
        return true;
    }

    private void updateComponentName() {
        // The name is set from the title at construction; setTitle does not update it.
        setName("PlanAheadTab" + m_title);
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * Skips painting once the view is disposed.
     * 
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(final Graphics g) {
        // After cleanup the children are gone, so painting is skipped entirely.
        if (!disposed) {
            super.paintComponent(g);
        }
    }

    public void repaintNow() {
        Dimension bounds = getSize();
        // Paints synchronously, so it must be called on the event dispatch thread.
        paintImmediately(0, 0, bounds.width, bounds.height);
    }

    public void processKeyEvent(final KeyEvent e) {
        super.processKeyEvent(e);
    }

    public void refresh() {
    }

    /**
     * Clears the last focused component off its dockableFrame.
     */
    public void clearFocus() {
        if (dockableFrame != null) {
            dockableFrame.setLastFocusedComponent(null);
        }
    }

    /**
     * Force the document group of this view to revalidate and repaint.
     */
    protected void revalidateTabGroup() {
        // Deferred, so host may have been cleared by cleanup in the meantime; each lookup step
        // tolerates null.
        SwingUtilities.invokeLater(() -> {
            if (host == null) {
                return;
            }
            Workspace2 workspace = host.getDocumentArea();
            DocumentPane pane = (workspace != null) ? workspace.getDocumentPane() : null;
            IDocumentGroup group = (pane != null) ? pane.getDocumentGroup(getGroupName()) : null;
            if (group instanceof TdiGroup) {
                ((TdiGroup) group).revalidate();
                ((TdiGroup) group).repaint();
            }
        });
    }

    /**
     * Store the size and location in ColorScheme.
     */
    public void saveFloatingBounds() {
        // if the view is not floating, do nothing
        java.awt.Frame owner = ComponentUtils.getFrameAncestor(this);
        // Only floating containers are stored, so moving or resizing a docked view never
        // overwrites the saved floating bounds.
        if (!(owner instanceof FrameFloatingContainer)) {
            return;
        }
        int x = owner.getLocation().x;
        int y = owner.getLocation().y;
        floatingBounds = new Rectangle(x, y, owner.getWidth(), owner.getHeight());
        ColorScheme.getInstance().setRectangle(floatingLocationKey(), floatingBounds);
    }

    public void setHost(PlanaheadTab host) {
        this.host = host;
        if (viewHelper != null) {
            viewHelper.setContext(host);
        }
    }

    /**
     * Unlike setTitle, this also updates the cached frame's title.
     */
    public void updateTitle2(String title) {
        setTitle(title);
        if (dockableFrame != null) {
            dockableFrame.setTitle(title);
        }
    }

    /**
     * Set the floatable flag and pass it to the dockable frame.
     * 
     * @param flag
     */
    public void setFloatable2(final boolean flag) {
        // The flag is stored even with no frame. A frame found later is not updated from it
        // automatically.
        floatable = flag;
        if (getDockableFrame() == null) {
            return;
        }
        getDockableFrame().setFloatable(flag);
    }

    /**
     * true when it is allowed to be floated
     */
    public boolean isFloatable() {
        return floatable;
    }

    /**
     * Set the flag saying if this view is hideable
     * 
     * @param flag
     */
    public void setHideable(final boolean flag) {
        hideable = flag;
    }

    /**
     * returns true if this view is hideable
     */
    public boolean isHideable() {
        return hideable;
    }

    public void setStackable(final boolean flag) {
        stackable = flag;
    }

    public boolean isStackable() {
        return stackable;
    }

    /**
     * set the flag that lets detach() record a robot command
     * 
     * @param refreshEnabled
     */
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * Used to rebind the view, e.g. to rebind with items in the properties file.
     * 
     * @param value
     */
    public void setResource(Resource2 value) {
        m_resource = value;
        if ((m_resource != null) && !StringUtils2.hasText(getName())) {
            setName(m_resource.getResourceName());
        }
    }

    /**
     * Set the help topic for the view
     * 
     * @param helpTopic
     */
    public void setHelpTopic(String helpTopic) {
        this.helpTopic = helpTopic;
        QuickHelp.sharedInstance().enableHelp(this);
    }

    /**
     * Setter for the title of the view.
     * 
     * @param title
     */
    public void setTitle(final String title) {
        m_title = title;
        QuickHelp.sharedInstance().enableHelp(this);
    }

    /**
     * Setter for the "closeable" flag.
     * 
     * @param flag flag indicating whether this view is closeable
     */
    public void setCloseable(boolean flag) {
        closeable = flag;
    }

    public void setGroupName(final String value) {
        groupName = value;
    }

    public void setLayoutKey(String value) {
        layoutKey = value;
    }

    /**
     * Takes a screen capture of the view, optionally maximizing the main frame first.
     * 
     * @param file
     */
    public void captureScreen(boolean maximizeFirst, final String file) {
        if (maximizeFirst) {
            try {
                // Any failure while maximizing is ignored so the capture still happens, and
                // getHost() may be null here.
                ComponentUtils.maximizeFrame((JFrame) AppEnvironment.getActiveWindow2());
                Workspace2 workspace = getHost().getDocumentArea();
                if (!workspace.isMinimized()) {
                    workspace.refreshToolbarIcons(false);
                }
            } catch (Exception ex) {
                // ignored
            }
        }

        // Queued behind pending events so the maximize can take effect before capture. The frame
        // is restored only if it was maximized.
        SwingUtilities.invokeLater(() -> {
            takeScreenCapture(file);
            if (maximizeFirst) {
                ComponentUtils.restoreFrame((JFrame) AppEnvironment.getActiveWindow2());
            }
        });
    }

    public void setDockableFrame(final DockableFrame value) {
        dockableFrame = value;
    }

    /**
     * The base is always m_title, so suffixes never accumulate. For example, "Reports" with active
     * document "a.txt" gives "Reports - a.txt".
     */
    protected void updateTitleFromDocuments(DocumentTabPane pane) {
        String title = m_title;
        if ((pane != null) && (pane.getActiveComponent() != null)) {
            title += " - " + pane.getActiveDocumentTitle();
        }
        applyFrameTitle(title);
    }

    /**
     * Same as {@link #updateTitleFromDocuments}, for views whose tabs are documents.
     */
    protected void updateTitleFromTabs(DocumentTabPane pane) {
        updateTitleFromDocuments(pane);
    }

    protected void updateTitleFromTabs(ResourceTabbedPane pane) {
        String title = m_title;
        int selectedIndex = pane.getSelectedIndex();
        if (selectedIndex >= 0) {
            String tabName = pane.getTitleAt(selectedIndex);
            title += " - " + tabName;
        }
        applyFrameTitle(title);
    }

    /**
     * The frame is looked up by descriptor name, not by title. Without a docking manager this does
     * nothing.
     */
    protected void applyFrameTitle(String title) {
        if (getDockingManager() == null) {
            return;
        }
        DockableFrame df = getDockingManager().getFrame(descriptor.getName());
        if (df != null) {
            df.setTitle(title);
        }
    }

    public void refreshHelper() {
        if (viewHelper != null) {
            viewHelper.refreshSeparators();
        }
    }

    /** Brings the toolbar in line with the state of the view; the base view refreshes its helper bar. */
    public void updateToolbar() {
        refreshHelper();
    }

    public void onOpen() {
    }

    public void onClose() {
    }

    public void detach() {
        if (!refreshEnabled) {
            return;
        }
        // Recording is skipped when closeView2 yields no text, when it repeats the last command,
        // or when the last command mentions "layout" and RobotScriptWriter.isElapsedUnder(15.0F)
        // holds.
        String before = RobotScriptWriter.getLastCommand();
        String after = RobotScriptWriter.closeView2(this);
        if (!StringUtils2.hasText(after)) {
            return;
        }
        if (StringUtils2.hasText(before)) {
            if (after.equals(before)) {
                return;
            }

            else if (before.toLowerCase().contains("layout") && RobotScriptWriter.isElapsedUnder(15.0F)) {
                return;
            }
        }

        STRLog.runAfterCommit(m_strRunnable, true);

    }

    public void onRefresh() {
    }

    public void onSave() {
    }

    private void init3() {
        layoutStore = ColorScheme.getInstance();
        setLayout(new BorderLayout());
        updateComponentName();
        _installListeners();
        m_resource = (descriptor != null) ? descriptor.getResource() : null;
        // Restored only if the rectangle lies fully on screen: x and y at least 0, both sides over
        // 25, and the right and bottom edges strictly inside. For example, on a 1920x1080 screen,
        // (100, 100, 1900, 500) is rejected because 100 + 1900 = 2000 is not below 1920.
        Rectangle rect = layoutStore.getRectangle(floatingLocationKey(), (Rectangle) null);
        if (rect != null) {
            Dimension size = ComponentUtils.getScreenSize3();
            if ((rect.x >= 0) && (rect.y >= 0)) {
                if ((rect.width > 25) && (rect.height > 25)) {
                    if (((rect.x + rect.width) < size.width) && ((rect.y + rect.height) < size.height)) {
                        floatingBounds = rect;
                    }
                }
            }
        }

        addComponentListener(new ComponentListener() {

            public void componentHidden(ComponentEvent e) {
            }

            public void componentMoved(ComponentEvent e) {
                if (!isDisposed()) {
                    saveFloatingBounds();
                }
            }

            public void componentResized(ComponentEvent e) {
                if (!isDisposed()) {
                    saveFloatingBounds();
                }
            }

            public void componentShown(ComponentEvent e) {
                if (isDisposed()) {
                    return;
                }
                // onFirstShow runs only for auto-open views, once, and deferred until after the
                // show event.
                if (isAutoOpen() && !wasShownBefore()) {
                    wasShown = true;
                    SwingUtilities.invokeLater(() -> onFirstShow());
                }
            }
        });

        QuickHelp.sharedInstance().enableHelp(this);
    }

    /**
     * Key under which the floating bounds are stored.
     */
    private String floatingLocationKey() {
        // For example, the name "My View/Sub" gives "FLOATING_WINDOW_LOC_AND_SIZE_My_View_Sub".
        // descriptor must be non-null.
        return ("FLOATING_WINDOW_LOC_AND_SIZE_" + descriptor.getName().replace(" ", "_")).replace("/", "_");
    }

    private void _installListeners() {
        // This class exposes the listener through getFrameListener but does not register it with a
        // frame itself.
        frameListener = new DockableFrameAdapter() {
            public void dockableFrameActivated(DockableFrameEvent dfe) {
                onActivated();
            }
            public void dockableFrameDeactivated(DockableFrameEvent dfe) {
                onDeactivated();
            }
            public void dockableFrameDocked(DockableFrameEvent event) {
                onDocked(event);
            }
        };

        STRLog.attachListener(this);
    }

    /**
     * Runs the host's unselect all command if it can be executed.
     */
    private class UnselectAllAction extends AbstractAction {
        public void actionPerformed(final ActionEvent actionEvent) {
            final CommandHandler commandHandler = host.findCommand(StandardCommand.UNSELECT_ALL);
            if ((commandHandler != null) && commandHandler.isExecutable()) {
                commandHandler.execute();
            }
        }
    }

    /**
     * Refreshes what the view shows; see {@link #refresh()}.
     */
    public void updateView() {
        refresh();
    }

    /** The kind of the view; the same as its descriptor. */
    public ViewItem getViewType() {
        return getDescriptor();
    }

    /** The tab the view belongs to. */
    public PlanaheadTab getParentTab() {
        return getHost();
    }

    /** The tab the view's option panels register their Options command with: its host. */
    public PlanaheadTab getOptionsModel() {
        return getHost();
    }

    /** The tab whose views are laid out with this one. */
    public PlanaheadTab getDiagram() {
        return getHost();
    }
}
