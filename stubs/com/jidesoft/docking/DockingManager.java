// Stand-in for the vendor's docking manager: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTabbedPane;

/**
 * Lays out dockable frames around a workspace inside a content container. Docked frames of one
 * side share a {@link FrameContainer} (tabs); the sides and the workspace are joined by
 * {@link ContainerContainer}s (split panes). Frames can be hidden, shown, floated in windows of
 * their own, auto-hidden on side bars and maximized. The arrangement can be saved and restored
 * as layout data, and each change is recorded for undo.
 */
public abstract class DockingManager extends AbstractLayoutPersistence {

    /** Frame states. */
    public static final int STATE_HIDDEN = 1;
    public static final int STATE_FLOATING = 2;
    public static final int STATE_AUTOHIDE = 3;
    public static final int STATE_AUTOHIDE_SHOWING = 4;
    public static final int STATE_FRAMEDOCKED = 5;

    /** Sides a frame docks or auto-hides on. */
    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;

    /** What a double click on a title bar or tab does. */
    public static final int DOUBLE_CLICK_TO_FLOAT = 0;
    public static final int DOUBLE_CLICK_TO_MAXIMIZE = 1;
    public static final int DOUBLE_CLICK_TO_AUTOHIDE = 2;
    public static final int DOUBLE_CLICK_NONE = 3;

    private static final int[] SIDES = {DOCK_SIDE_WEST, DOCK_SIDE_EAST, DOCK_SIDE_NORTH, DOCK_SIDE_SOUTH};

    /** Customizes each tabbed pane (frame container) the manager creates. */
    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    private final RootPaneContainer rootPaneContainer;
    private final Container contentContainer;
    private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
    private final Map<String, Integer> autohideIndex = new HashMap<>();
    private final Map<Integer, Integer> sideSizes = new HashMap<>();
    private final Map<Integer, String> selectedKeys = new HashMap<>();
    private final Map<String, FloatingContainer> floatingContainers = new HashMap<>();
    private final Map<Integer, AutoHideContainer> autoHideContainers = new HashMap<>();
    private final Workspace workspace = new Workspace();
    private final DockedFrameContainer dockedFrameContainer = new DockedFrameContainer();
    private final UndoManager undoManager = new UndoManager();
    private final List<UndoableEditListener> undoListeners = new ArrayList<>();
    private final List<DockableFrameListener> frameListeners = new ArrayList<>();

    private TabbedPaneCustomizer tabbedPaneCustomizer;
    private PopupMenuCustomizer popupMenuCustomizer;
    private String activeFrameKey;
    private String lastFrameKey;
    private String maximizedFrameKey;
    private DockableFrame autohideShowingFrame;
    private boolean loadDataSuccessful;
    private boolean layoutSuspended;
    private boolean restoringUndo;
    private byte[] undoSnapshot;
    private byte[] initialLayout;
    private boolean started;

    private boolean showWorkspace = true;
    private boolean showTitleBar = true;
    private boolean floatable = true;
    private boolean autohidable = true;
    private boolean hidable = true;
    private boolean rearrangable = true;
    private boolean continuousLayout = true;
    private boolean resizable = true;
    private boolean autoActivateFocusOwner;
    private boolean showDividerGripper;
    private boolean easyTabDock;
    private boolean dragAllTabs = true;
    private boolean hideAllTabs;
    private boolean floatAllTabs;
    private boolean autohideAllTabs;
    private boolean maximizeAllTabs;
    private boolean preserveStateOnDragging;
    private boolean sidebarRollover = true;
    private boolean useFrameBounds = true;
    private boolean useFrameState = true;
    private int doubleClickAction = DOUBLE_CLICK_TO_FLOAT;
    private int outlineMode;
    private int initSplitPriority;

    private final PropertyChangeListener focusListener = evt -> {
        if (!autoActivateFocusOwner || !(evt.getNewValue() instanceof Component)) {
            return;
        }
        DockableFrame f = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, (Component) evt.getNewValue());
        if (f != null && f.getDockingManager() == this) {
            f.setLastFocusedComponent((Component) evt.getNewValue());
            setActiveFrame(f.getKey());
        }
    };

    protected DockingManager(RootPaneContainer rootPaneContainer, Container contentContainer) {
        this.rootPaneContainer = rootPaneContainer;
        this.contentContainer = contentContainer;
        undoManager.setLimit(100);
        for (int side : SIDES) {
            AutoHideContainer c = new AutoHideContainer(this, side);
            autoHideContainers.put(side, c);
        }
        dockedFrameContainer.add(autoHideContainers.get(DOCK_SIDE_WEST), BorderLayout.WEST);
        dockedFrameContainer.add(autoHideContainers.get(DOCK_SIDE_EAST), BorderLayout.EAST);
        dockedFrameContainer.add(autoHideContainers.get(DOCK_SIDE_NORTH), BorderLayout.NORTH);
        dockedFrameContainer.add(autoHideContainers.get(DOCK_SIDE_SOUTH), BorderLayout.SOUTH);
        if (contentContainer != null) {
            contentContainer.setLayout(new BorderLayout());
            contentContainer.add(dockedFrameContainer, BorderLayout.CENTER);
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", focusListener);
    }

    // ----------------------------------------------------------------- factories

    /** A split pane joining frame containers, sides and the workspace. */
    public ContainerContainer createContainerContainer() {
        return new ContainerContainer(this);
    }

    /** A tabbed pane holding the docked frames of one side. */
    public FrameContainer createFrameContainer() {
        FrameContainer fc = new FrameContainer(this);
        customizeFrameContainer(fc);
        return fc;
    }

    /** Hands a new frame container to the tabbed pane customizer. */
    protected void customizeFrameContainer(JideTabbedPane tabbedPane) {
        if (tabbedPaneCustomizer != null) {
            tabbedPaneCustomizer.customize(tabbedPane);
        }
    }

    /** A window that holds one floating frame. */
    public FloatingContainer createFloatingContainer(Window owner) {
        // The owner argument is not used. Null is passed to FrameFloatingContainer instead, unlike
        // JIDE, which makes the floating container for the owner window it is given.
        return new FrameFloatingContainer(this, null);
    }

    /** The listener on the side-bar button of an auto-hidden frame. */
    MouseInputListener createAutoHideMouseListener(DockableFrame frame, int side) {
        return new AutoHideMouseListener(this, frame, side);
    }

    // ----------------------------------------------------------------- frames

    public void addFrame(DockableFrame frame) {
        if (frame == null || frame.getKey() == null) {
            return;
        }
        DockableFrame old = frames.put(frame.getKey(), frame);
        if (old != null && old != frame) {
            detach(old);
        }
        frame.setDockingManager(this);
        frame.state = STATE_FRAMEDOCKED;
        lastFrameKey = frame.getKey();
        relayout();
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ADDED);
    }

    public void removeFrame(String key) {
        DockableFrame frame = frames.remove(key);
        if (frame == null) {
            return;
        }
        detach(frame);
        if (key.equals(activeFrameKey)) {
            activeFrameKey = null;
        }
        if (key.equals(maximizedFrameKey)) {
            maximizedFrameKey = null;
        }
        relayout();
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_REMOVED);
        frame.setDockingManager(null);
    }

    public void removeAllFrames() {
        for (String key : new ArrayList<>(frames.keySet())) {
            removeFrame(key);
        }
    }

    private void detach(DockableFrame frame) {
        closeFloatingContainer(frame);
        autohideIndex.remove(frame.getKey());
        if (autohideShowingFrame == frame) {
            stopShowingAutohideFrameImmediately();
        }
        Container parent = frame.getParent();
        if (parent != null) {
            parent.remove(frame);
        }
    }

    public DockableFrame getFrame(String key) {
        return key == null ? null : frames.get(key);
    }

    /** Same as {@link #getFrame(String)}. */
    public DockableFrame findFrame(String key) {
        return getFrame(key);
    }

    /** The keys of all frames, in the order they were added. */
    public Collection<String> getAllFrames() {
        return new ArrayList<>(frames.keySet());
    }

    public List<String> getAllFrameNames() {
        return new ArrayList<>(frames.keySet());
    }

    public void showFrame(String key) {
        showFrame(key, true);
    }

    /**
     * Shows a hidden frame where it was last docked (or floating) and optionally activates it; a
     * maximized other frame is put back among the others.
     */
    public void showFrame(String key, boolean activate) {
        DockableFrame frame = getFrame(key);
        if (frame == null || !frame.isAvailable()) {
            return;
        }
        if (frame.state == STATE_HIDDEN) {
            frame.state = frame.floatingBounds != null && frame.isFloatable() && wasFloating(frame) ? STATE_FLOATING : STATE_FRAMEDOCKED;
            frame.putClientProperty("dockingManager.wasFloating", null);
            recordChange("Show " + frame.getTitle());
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_SHOWN);
        }
        selectedKeys.put(frame.side, key);
        if (maximizedFrameKey != null && !key.equals(maximizedFrameKey)) {
            restoreFrame();
        }
        else {
            relayout();
        }
        if (activate) {
            activateFrame(key);
        }
    }

    private boolean wasFloating(DockableFrame frame) {
        return Boolean.TRUE.equals(frame.getClientProperty("dockingManager.wasFloating"));
    }

    public void hideFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null || frame.state == STATE_HIDDEN) {
            return;
        }
        if (key.equals(maximizedFrameKey)) {
            restoreFrame();
        }
        frame.putClientProperty("dockingManager.wasFloating", frame.isFloated() ? Boolean.TRUE : null);
        closeFloatingContainer(frame);
        if (autohideShowingFrame == frame) {
            stopShowingAutohideFrameImmediately();
        }
        frame.state = STATE_HIDDEN;
        frame.putClientProperty("dockingManager.hiddenEmpty", frame.getContentPane().getComponentCount() == 0 ? Boolean.TRUE : null);
        if (key.equals(activeFrameKey)) {
            setActiveFrame(null);
        }
        relayout();
        recordChange("Hide " + frame.getTitle());
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_HIDDEN);
    }

    /** Makes a frame available again after {@link #setFrameUnavailable(String)}. */
    public void setFrameAvailable(String key) {
        DockableFrame frame = getFrame(key);
        if (frame != null && !frame.isAvailable()) {
            frame.setAvailableState(true);
            showFrame(key, false);
        }
    }

    /** Hides a frame and keeps it hidden until it is made available again. */
    public void setFrameUnavailable(String key) {
        DockableFrame frame = getFrame(key);
        if (frame != null) {
            hideFrame(key);
            frame.setAvailableState(false);
        }
    }

    /** Docks a frame at a side; an auto-hidden or floating frame is docked back. */
    public void dockFrame(String key, int side, int index) {
        // The index argument is not used. Relayout puts a side's docked frames into their tabs in
        // the order the frames were added, so the frame lands at that position and not at the
        // index asked for, as it would in JIDE.
        DockableFrame frame = getFrame(key);
        if (frame == null) {
            return;
        }
        closeFloatingContainer(frame);
        autohideIndex.remove(key);
        frame.side = side;
        frame.state = STATE_FRAMEDOCKED;
        selectedKeys.put(side, key);
        relayout();
        recordChange("Dock " + frame.getTitle());
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DOCKED);
    }

    /** Floats a docked frame or docks a floating one. */
    public void toggleState(String key, boolean single) {
        // The single argument is not used, so only this frame changes state. In JIDE it chooses
        // between toggling this frame alone and toggling all frames of its tab group.
        DockableFrame frame = getFrame(key);
        if (frame == null) {
            return;
        }
        if (frame.isFloated()) {
            dockFrame(key, frame.side, -1);
        }
        else if (frame.isFloatable()) {
            floatFrame(key, frame.floatingBounds, true);
        }
    }

    /** Moves a frame into a floating window of its own. */
    public void floatFrame(String key, Rectangle bounds, boolean activate) {
        DockableFrame frame = getFrame(key);
        if (frame == null) {
            return;
        }
        if (key.equals(maximizedFrameKey)) {
            restoreFrame();
        }
        if (frame.isShowing() && bounds == null) {
            Point p = frame.getLocationOnScreen();
            bounds = new Rectangle(p.x, p.y, Math.max(200, frame.getWidth()), Math.max(150, frame.getHeight()));
        }
        frame.floatingBounds = bounds;
        frame.state = STATE_FLOATING;
        autohideIndex.remove(key);
        relayout();
        recordChange("Float " + frame.getTitle());
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_FLOATING);
        if (activate) {
            activateFrame(key);
        }
    }

    private void showFloating(DockableFrame frame) {
        FloatingContainer fc = floatingContainers.get(frame.getKey());
        if (fc == null) {
            Window owner = getOwnerWindow();
            fc = createFloatingContainer(owner);
            floatingContainers.put(frame.getKey(), fc);
        }
        Container pane = fc.getContentPane();
        if (frame.getParent() != pane) {
            if (frame.getParent() != null) {
                frame.getParent().remove(frame);
            }
            pane.removeAll();
            pane.setLayout(new BorderLayout());
            pane.add(frame, BorderLayout.CENTER);
        }
        Window window = (Window) fc;
        if (!window.isVisible()) {
            if (frame.floatingBounds != null) {
                window.setBounds(frame.floatingBounds);
            }
            else {
                Dimension d = frame.getPreferredSize();
                window.setSize(Math.max(300, d.width), Math.max(200, d.height + 30));
                window.setLocationRelativeTo(getOwnerWindow());
            }
        }
        fc.updateTitle();
        window.setVisible(true);
    }

    private void closeFloatingContainer(DockableFrame frame) {
        FloatingContainer fc = floatingContainers.remove(frame.getKey());
        if (fc != null) {
            Window window = (Window) fc;
            if (window.isVisible()) {
                frame.floatingBounds = window.getBounds();
            }
            fc.getContentPane().remove(frame);
            window.dispose();
        }
    }

    // ----------------------------------------------------------------- auto-hide

    public void toggleAutohideState(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null) {
            return;
        }
        if (frame.isAutohide()) {
            dockFrame(key, frame.side, -1);
        }
        else if (frame.isAutohidable()) {
            autohideFrame(key, frame.side, -1);
        }
    }

    /** Moves a frame onto the side bar of {@code side}, at {@code index} among its buttons. */
    public void autohideFrame(String key, int side, int index) {
        DockableFrame frame = getFrame(key);
        if (frame == null) {
            return;
        }
        if (key.equals(maximizedFrameKey)) {
            restoreFrame();
        }
        closeFloatingContainer(frame);
        frame.side = side;
        frame.state = STATE_AUTOHIDE;
        autohideIndex.put(key, index < 0 ? Integer.MAX_VALUE : index);
        if (key.equals(activeFrameKey)) {
            setActiveFrame(null);
        }
        relayout();
        recordChange("Auto-hide " + frame.getTitle());
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDDEN);
    }

    /** The side bar that holds the auto-hidden frames of a side. */
    public AutoHideContainer getAutoHideContainer(int side) {
        return autoHideContainers.get(side);
    }

    /** Slides an auto-hidden frame out over the other frames until it loses focus. */
    public void showAutohideFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null || !frame.isAutohide() || frame == autohideShowingFrame) {
            return;
        }
        stopShowingAutohideFrameImmediately();
        JRootPane rootPane = getRootPane();
        if (rootPane == null) {
            return;
        }
        JLayeredPane layered = rootPane.getLayeredPane();
        Rectangle area = SwingUtilities.convertRectangle(dockedFrameContainer.getParent(), dockedFrameContainer.getBounds(), layered);
        Dimension pref = frame.getPreferredSize();
        int size = sideSizes.getOrDefault(frame.side, frame.side == DOCK_SIDE_WEST || frame.side == DOCK_SIDE_EAST ? Math.max(200, pref.width) : Math.max(150, pref.height));
        Rectangle r;
        switch (frame.side) {
            case DOCK_SIDE_WEST: r = new Rectangle(area.x + 24, area.y, size, area.height); break;
            case DOCK_SIDE_EAST: r = new Rectangle(area.x + area.width - 24 - size, area.y, size, area.height); break;
            case DOCK_SIDE_NORTH: r = new Rectangle(area.x, area.y + 24, area.width, size); break;
            default: r = new Rectangle(area.x, area.y + area.height - 24 - size, area.width, size); break;
        }
        frame.setBounds(r);
        layered.add(frame, JLayeredPane.PALETTE_LAYER);
        frame.state = STATE_AUTOHIDE_SHOWING;
        autohideShowingFrame = frame;
        layered.revalidate();
        layered.repaint();
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_AUTOHIDE_SHOWING);
        setActiveFrame(key);
    }

    /** Takes the sliding-out frame back onto its side bar. */
    public void stopShowingAutohideFrameImmediately() {
        DockableFrame frame = autohideShowingFrame;
        if (frame == null) {
            return;
        }
        autohideShowingFrame = null;
        Container parent = frame.getParent();
        if (parent != null) {
            parent.remove(frame);
            parent.repaint();
        }
        if (frame.state == STATE_AUTOHIDE_SHOWING) {
            frame.state = STATE_AUTOHIDE;
        }
    }

    // ----------------------------------------------------------------- maximize

    public void maximizeFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null || frame.isFloated() || frame.isHidden()) {
            return;
        }
        if (maximizedFrameKey != null) {
            restoreFrame();
        }
        maximizedFrameKey = key;
        frame.setMaximizedState(true);
        relayout();
        frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_MAXIMIZED);
    }

    /** Puts a maximized frame back among the others. */
    public void restoreFrame() {
        DockableFrame frame = getFrame(maximizedFrameKey);
        maximizedFrameKey = null;
        if (frame != null) {
            frame.setMaximizedState(false);
        }
        relayout();
        if (frame != null) {
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_RESTORED);
        }
    }

    public void toggleMaximizeState(String key) {
        if (key != null && key.equals(maximizedFrameKey)) {
            restoreFrame();
        }
        else {
            maximizeFrame(key);
        }
    }

    public String getMaximizedFrameKey() {
        return maximizedFrameKey;
    }

    // ----------------------------------------------------------------- activation

    public String getActiveFrameKey() {
        return activeFrameKey;
    }

    public DockableFrame getActiveFrame() {
        return getFrame(activeFrameKey);
    }

    /** The key of the frame most recently added or activated. */
    public String getLastFrameKey() {
        return lastFrameKey;
    }

    /** Brings a frame to front (selecting its tab) and gives it the focus. */
    public void activateFrame(String key) {
        DockableFrame frame = getFrame(key);
        if (frame == null) {
            return;
        }
        if (frame.isAutohide() && !frame.isAutohideShowing()) {
            showAutohideFrame(key);
        }
        Container parent = frame.getParent();
        if (parent instanceof FrameContainer) {
            ((FrameContainer) parent).setSelectedComponent(frame);
        }
        if (frame.isFloated()) {
            FloatingContainer fc = floatingContainers.get(key);
            if (fc != null) {
                ((Window) fc).toFront();
            }
        }
        setActiveFrame(key);
        Component focus = frame.getLastFocusedComponent();
        if (focus != null && focus.isShowing()) {
            focus.requestFocusInWindow();
        }
        else {
            frame.requestFocusInWindow();
        }
    }

    private void setActiveFrame(String key) {
        if (key != null ? key.equals(activeFrameKey) : activeFrameKey == null) {
            return;
        }
        DockableFrame old = getFrame(activeFrameKey);
        activeFrameKey = key;
        if (old != null) {
            old.setActiveState(false);
            old.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_DEACTIVATED);
        }
        DockableFrame frame = getFrame(key);
        if (frame != null) {
            lastFrameKey = key;
            frame.setActiveState(true);
            frame.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_ACTIVATED);
            FloatingContainer fc = floatingContainers.get(key);
            if (fc != null) {
                fc.updateTitle();
            }
        }
        if (autohideShowingFrame != null && autohideShowingFrame != frame) {
            stopShowingAutohideFrameImmediately();
        }
    }

    /** Gives the focus to the active frame, or to the content container. */
    public void requestFocusInDockingManager() {
        DockableFrame frame = getActiveFrame();
        if (frame != null && frame.isShowing()) {
            frame.requestFocusInWindow();
        }
        else if (contentContainer instanceof JComponent) {
            ((JComponent) contentContainer).requestFocusInWindow();
        }
    }

    /** Runs the double-click action on a frame's title bar or tab. */
    public void handleDoubleClick(DockableFrame frame) {
        switch (doubleClickAction) {
            case DOUBLE_CLICK_TO_FLOAT:
                if (frame.isFloatable()) {
                    frame.getFloatingAction(true).actionPerformed(null);
                }
                break;
            case DOUBLE_CLICK_TO_MAXIMIZE:
                if (frame.isMaximizable() && !frame.isFloated()) {
                    frame.getMaximizeAction().actionPerformed(null);
                }
                break;
            case DOUBLE_CLICK_TO_AUTOHIDE:
                if (frame.isAutohidable()) {
                    frame.getAutohideAction().actionPerformed(null);
                }
                break;
            default:
                break;
        }
    }

    /** Opens the frame's context menu, as built by the popup menu customizer. */
    public void showContextMenu(Component source, Point point, DockableFrame frame, boolean onTab) {
        JPopupMenu popup = new JPopupMenu();
        if (popupMenuCustomizer != null) {
            popupMenuCustomizer.customizePopupMenu(popup, this, frame, onTab);
        }
        else {
            if (frame.isHidable()) {
                popup.add(frame.getCloseAction());
            }
            if (frame.isFloatable()) {
                popup.add(frame.getFloatingAction(true));
            }
            if (frame.isMaximizable() && !frame.isFloated()) {
                popup.add(frame.getMaximizeAction());
            }
            if (frame.isAutohidable() && !frame.isFloated()) {
                popup.add(frame.getAutohideAction());
            }
        }
        if (popup.getComponentCount() > 0) {
            popup.show(source, point.x, point.y);
        }
    }

    void frameTitleChanged(DockableFrame frame) {
        Container parent = frame.getParent();
        if (parent instanceof FrameContainer) {
            FrameContainer fc = (FrameContainer) parent;
            int index = fc.indexOfComponent(frame);
            if (index >= 0) {
                fc.setTitleAt(index, frame.getTabTitle());
                fc.setIconAt(index, frame.getFrameIcon());
            }
        }
        FloatingContainer fc = floatingContainers.get(frame.getKey());
        if (fc != null) {
            fc.updateTitle();
        }
        autoHideContainers.get(frame.side).refresh();
    }

    /**
     * A docked frame without a tab takes one once it holds a view; so does a frame that was hidden
     * while it held none (the program hides the empty frames of a window), as a window's shipped
     * layout shows the frames its views fill.
     */
    void frameContentAdded(DockableFrame frame) {
        if (frame.state == STATE_HIDDEN && Boolean.TRUE.equals(frame.getClientProperty("dockingManager.hiddenEmpty"))) {
            frame.state = STATE_FRAMEDOCKED;
        }
        if (frame.state == STATE_FRAMEDOCKED && frame.getParent() == null) {
            relayout();
        }
    }

    void frameTabSelected(FrameContainer container, DockableFrame previous, DockableFrame selected) {
        if (previous != null && previous != selected) {
            previous.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TABHIDDEN);
        }
        if (selected != null) {
            selectedKeys.put(selected.side, selected.getKey());
            selected.fireDockableFrameEvent(DockableFrameEvent.DOCKABLE_FRAME_TABSHOWN);
        }
    }

    // ----------------------------------------------------------------- layout

    /** Rebuilds the split panes, tabs and side bars from the frames' states. */
    protected void relayout() {
        if (layoutSuspended) {
            return;
        }
        rememberSideSizes();
        Container normal = dockedFrameContainer.getNormalContainer();
        DockableFrame maximized = getFrame(maximizedFrameKey);
        Map<Integer, List<DockableFrame>> docked = new HashMap<>();
        Map<Integer, List<DockableFrame>> hidden = new HashMap<>();
        for (DockableFrame frame : frames.values()) {
            if (frame == autohideShowingFrame) {
                continue;
            }
            // A docked frame takes a tab once it holds a view: the program fills its frames after
            // adding them and shows none without content.
            if (frame.state == STATE_FRAMEDOCKED && frame.getContentPane().getComponentCount() > 0) {
                docked.computeIfAbsent(frame.side, s -> new ArrayList<>()).add(frame);
            }
            else if (frame.state == STATE_AUTOHIDE) {
                hidden.computeIfAbsent(frame.side, s -> new ArrayList<>()).add(frame);
            }
        }
        // Taking the frames out of their tabs selects others there, which is no choice of the user.
        Map<Integer, String> chosen = new HashMap<>(selectedKeys);
        for (DockableFrame frame : frames.values()) {
            if (frame.state != STATE_FLOATING && frame != autohideShowingFrame) {
                closeFloatingContainer(frame);
                if (frame.getParent() != null) {
                    frame.getParent().remove(frame);
                }
            }
        }
        selectedKeys.putAll(chosen);
        normal.removeAll();
        if (maximized != null) {
            // The maximized frame fills the area in a tab strip of its own, which holds its
            // controls (Restore among them).
            FrameContainer fc = createFrameContainer();
            fc.addTab(maximized.getTabTitle(), maximized.getFrameIcon(), maximized, maximized.getToolTipText());
            fc.startTracking();
            normal.add(fc, BorderLayout.CENTER);
        }
        else {
            Map<Integer, FrameContainer> containers = new HashMap<>();
            for (int side : SIDES) {
                List<DockableFrame> list = docked.get(side);
                if (list == null || list.isEmpty()) {
                    continue;
                }
                FrameContainer fc = createFrameContainer();
                for (DockableFrame frame : list) {
                    fc.addTab(frame.getTabTitle(), frame.getFrameIcon(), frame, frame.getToolTipText());
                }
                DockableFrame selected = getFrame(selectedKeys.get(side));
                if (selected != null && list.contains(selected)) {
                    fc.setSelectedComponent(selected);
                }
                fc.startTracking();
                containers.put(side, fc);
            }
            Component center = showWorkspace ? workspace : null;
            Component middle = join(JideSplitPane.VERTICAL_SPLIT, containers.get(DOCK_SIDE_NORTH), center, containers.get(DOCK_SIDE_SOUTH));
            Component all = join(JideSplitPane.HORIZONTAL_SPLIT, containers.get(DOCK_SIDE_WEST), middle, containers.get(DOCK_SIDE_EAST));
            if (all != null) {
                normal.add(all, BorderLayout.CENTER);
            }
        }
        for (int side : SIDES) {
            List<DockableFrame> list = hidden.getOrDefault(side, new ArrayList<>());
            list.sort((a, b) -> Integer.compare(autohideIndex.getOrDefault(a.getKey(), Integer.MAX_VALUE),
                    autohideIndex.getOrDefault(b.getKey(), Integer.MAX_VALUE)));
            autoHideContainers.get(side).setFrames(list);
        }
        for (DockableFrame frame : frames.values()) {
            if (frame.state == STATE_FLOATING) {
                showFloating(frame);
            }
            frame.refreshTitlePane();
        }
        normal.revalidate();
        normal.repaint();
        dockedFrameContainer.revalidate();
        dockedFrameContainer.repaint();
    }

    private Component join(int orientation, Component first, Component middle, Component last) {
        List<Component> parts = new ArrayList<>();
        for (Component c : new Component[] {first, middle, last}) {
            if (c != null) {
                parts.add(c);
            }
        }
        if (parts.isEmpty()) {
            return null;
        }
        if (parts.size() == 1) {
            return parts.get(0);
        }
        ContainerContainer split = createContainerContainer();
        split.setOrientation(orientation);
        split.setContinuousLayout(continuousLayout);
        split.setShowGripper(showDividerGripper);
        for (Component c : parts) {
            split.addPane(c);
        }
        SwingUtilities.invokeLater(() -> applySideSizes(split, first, last, orientation));
        return split;
    }

    private void applySideSizes(ContainerContainer split, Component first, Component last, int orientation) {
        boolean horizontal = orientation == JideSplitPane.HORIZONTAL_SPLIT;
        int total = horizontal ? split.getWidth() : split.getHeight();
        if (total <= 0) {
            return;
        }
        int divider = split.getDividerSize();
        if (first instanceof FrameContainer) {
            int side = horizontal ? DOCK_SIDE_WEST : DOCK_SIDE_NORTH;
            int size = sideSizes.getOrDefault(side, preferredExtent(first, horizontal, total));
            split.setDividerLocation(0, Math.min(size, total / 2));
        }
        if (last instanceof FrameContainer) {
            int side = horizontal ? DOCK_SIDE_EAST : DOCK_SIDE_SOUTH;
            int size = sideSizes.getOrDefault(side, preferredExtent(last, horizontal, total));
            split.setDividerLocation(split.getPaneCount() - 2, Math.max(total / 2, total - size - divider));
        }
    }

    private static int preferredExtent(Component c, boolean horizontal, int total) {
        Dimension d = c.getPreferredSize();
        int pref = horizontal ? d.width : d.height;
        return Math.max(100, Math.min(pref, total / 3));
    }

    private void rememberSideSizes() {
        for (DockableFrame frame : frames.values()) {
            Container parent = frame.getParent();
            // A container not laid out yet (a relayout just before) has no size to remember.
            if (frame.state == STATE_FRAMEDOCKED && parent instanceof FrameContainer && parent.isShowing() && parent.getHeight() > 0) {
                boolean horizontal = frame.side == DOCK_SIDE_WEST || frame.side == DOCK_SIDE_EAST;
                sideSizes.put(frame.side, horizontal ? parent.getWidth() : parent.getHeight());
            }
        }
    }

    // ----------------------------------------------------------------- persistence

    @Override
    public void beginLoadLayoutData() {
        super.beginLoadLayoutData();
        layoutSuspended = true;
    }

    @Override
    public boolean isLoadDataSuccessful() {
        return loadDataSuccessful;
    }

    /**
     * Lays out the frames as the window started with (see {@link #discardAllUndoEdits()}), whatever
     * was applied, undone or discarded since; before it has, as first configured: docked, in the
     * order they were added.
     */
    @Override
    public void resetToDefault() {
        if (initialLayout != null) {
            applyLayout(initialLayout);
            return;
        }
        layoutSuspended = false;
        maximizedFrameKey = null;
        for (DockableFrame frame : frames.values()) {
            frame.setMaximizedState(false);
            if (frame.isAvailable()) {
                frame.state = STATE_FRAMEDOCKED;
            }
        }
        autohideIndex.clear();
        relayout();
    }

    @Override
    public void saveLayoutTo(OutputStream out) {
        // Writes this stub's own text form: a two-character version header, then tab-separated
        // lines for frames, side sizes, selected tabs and the maximized and active frame. This is
        // not JIDE's layout format, so layout data saved by the library itself is not read back by
        // loadLayoutFrom here.
        try {
            Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            int version = getVersion();
            w.write((char) ((version >> 8) & 0xff));
            w.write((char) (version & 0xff));
            w.write('\n');
            rememberSideSizes();
            for (DockableFrame frame : frames.values()) {
                Rectangle b = frame.floatingBounds;
                w.write("frame\t" + frame.getKey() + '\t' + frame.state + '\t' + frame.side + '\t'
                        + autohideIndex.getOrDefault(frame.getKey(), -1) + '\t'
                        + (b == null ? "" : b.x + "," + b.y + "," + b.width + "," + b.height) + '\n');
            }
            for (Map.Entry<Integer, Integer> e : sideSizes.entrySet()) {
                w.write("size\t" + e.getKey() + '\t' + e.getValue() + '\n');
            }
            for (Map.Entry<Integer, String> e : selectedKeys.entrySet()) {
                w.write("selected\t" + e.getKey() + '\t' + e.getValue() + '\n');
            }
            if (maximizedFrameKey != null) {
                w.write("maximized\t" + maximizedFrameKey + '\n');
            }
            if (activeFrameKey != null) {
                w.write("active\t" + activeFrameKey + '\n');
            }
            w.flush();
        }
        catch (IOException e) {
            // nothing is written
        }
    }

    @Override
    public boolean loadLayoutFrom(InputStream in) {
        loadDataSuccessful = false;
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String header = r.readLine();
            if (header == null || header.length() < 2 || (short) ((header.charAt(0) << 8) + header.charAt(1)) != (short) getVersion()) {
                layoutSuspended = false;
                return false;
            }
            String activate = null;
            String maximize = null;
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                String[] f = line.split("\t", -1);
                if (f[0].equals("frame") && f.length >= 6) {
                    DockableFrame frame = getFrame(f[1]);
                    if (frame == null) {
                        continue;
                    }
                    if (useFrameState) {
                        frame.state = Integer.parseInt(f[2]) == STATE_AUTOHIDE_SHOWING ? STATE_AUTOHIDE : Integer.parseInt(f[2]);
                    }
                    else if (frame.state == STATE_FLOATING) {
                        frame.state = STATE_FRAMEDOCKED;
                    }
                    frame.side = Integer.parseInt(f[3]);
                    int index = Integer.parseInt(f[4]);
                    if (index >= 0) {
                        autohideIndex.put(frame.getKey(), index);
                    }
                    if (useFrameBounds && !f[5].isEmpty()) {
                        String[] b = f[5].split(",");
                        frame.floatingBounds = new Rectangle(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3]));
                    }
                }
                else if (f[0].equals("size") && f.length >= 3) {
                    sideSizes.put(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                }
                else if (f[0].equals("selected") && f.length >= 3) {
                    selectedKeys.put(Integer.parseInt(f[1]), f[2]);
                }
                else if (f[0].equals("maximized") && f.length >= 2) {
                    maximize = f[1];
                }
                else if (f[0].equals("active") && f.length >= 2) {
                    activate = f[1];
                }
            }
            layoutSuspended = false;
            maximizedFrameKey = getFrame(maximize) != null ? maximize : null;
            for (DockableFrame frame : frames.values()) {
                frame.setMaximizedState(frame.getKey().equals(maximizedFrameKey));
            }
            relayout();
            if (activate != null && getFrame(activate) != null && !getFrame(activate).isHidden()) {
                setActiveFrame(activate);
            }
            loadDataSuccessful = true;
            return true;
        }
        catch (IOException | RuntimeException e) {
            layoutSuspended = false;
            relayout();
            return false;
        }
    }

    @Override
    public boolean loadLayoutFrom(Document document) {
        Element root = document == null ? null : document.getDocumentElement();
        if (root == null) {
            return false;
        }
        NodeList list = root.getElementsByTagName("frame");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            DockableFrame frame = getFrame(e.getAttribute("key"));
            if (frame != null) {
                frame.state = Integer.parseInt(e.getAttribute("state"));
                frame.side = Integer.parseInt(e.getAttribute("side"));
            }
        }
        layoutSuspended = false;
        relayout();
        loadDataSuccessful = true;
        return true;
    }

    @Override
    public void saveLayoutTo(Document document) {
        // Only each frame's key, state and side are written, far less than JIDE saves. Floating
        // bounds, side sizes, selected tabs and the maximized and active frame are left out, and
        // loadLayoutFrom(Document) reads back only these three attributes.
        Element root = document.createElement("layout");
        document.appendChild(root);
        for (DockableFrame frame : frames.values()) {
            Element e = document.createElement("frame");
            e.setAttribute("key", frame.getKey());
            e.setAttribute("state", String.valueOf(frame.state));
            e.setAttribute("side", String.valueOf(frame.side));
            root.appendChild(e);
        }
    }

    @Override
    public void loadInitialLayout(Document document) {
        if (!loadLayoutFrom(document)) {
            resetToDefault();
        }
    }

    /** Listens to the events of all frames of this manager. */
    public void addDockableFrameListener(DockableFrameListener listener) {
        if (listener != null && !frameListeners.contains(listener)) {
            frameListeners.add(listener);
        }
    }

    public void removeDockableFrameListener(DockableFrameListener listener) {
        frameListeners.remove(listener);
    }

    void dispatchToListeners(DockableFrameEvent event) {
        for (DockableFrameListener l : new ArrayList<>(frameListeners)) {
            event.dispatch(l);
        }
    }

    // ----------------------------------------------------------------- undo

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public void setUndoLimit(int limit) {
        undoManager.setLimit(limit);
    }

    public void addUndoableEditListener(UndoableEditListener listener) {
        undoListeners.add(listener);
    }

    public void removeUndoableEditListener(UndoableEditListener listener) {
        undoListeners.remove(listener);
    }

    /**
     * Forgets the undoable layout steps; the layout as it is now is where the next step starts.
     * While the program sets the window up (the event in which it first discards), the layout is
     * also what {@link #resetToDefault()} returns to.
     */
    public void discardAllUndoEdits() {
        undoManager.discardAllEdits();
        undoSnapshot = undoManager.getLimit() > 0 ? getLayoutRawData() : null;
        if (!started) {
            initialLayout = getLayoutRawData();
            SwingUtilities.invokeLater(() -> started = true);
        }
    }

    public void undo() {
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
    }

    /** Redoes a step whole: its mark and its change (see {@link #addUndo(String)}). */
    public void redo() {
        for (int i = 0; i < 2 && undoManager.canRedo(); i++) {
            undoManager.redo();
        }
    }

    private void recordChange(String description) {
        if (!restoringUndo && !layoutSuspended) {
            addUndo(description);
        }
    }

    /**
     * Records the layout as it is now as an undoable step named {@code description}: a mark, which
     * changes nothing, and the change, so that undoing twice (the Undo command) undoes the step
     * and redoing (see {@link #redo()}) redoes it.
     */
    public void addUndo(String description) {
        if (undoManager.getLimit() <= 0) {
            return;
        }
        byte[] before = undoSnapshot;
        byte[] after = getLayoutRawData();
        undoSnapshot = after;
        if (before == null) {
            return;
        }
        undoManager.addEdit(new LayoutEdit(description, null, null));
        LayoutEdit edit = new LayoutEdit(description, before, after);
        undoManager.addEdit(edit);
        UndoableEditEvent event = new UndoableEditEvent(this, edit);
        for (UndoableEditListener l : new ArrayList<>(undoListeners)) {
            l.undoableEditHappened(event);
        }
    }

    private class LayoutEdit extends AbstractUndoableEdit {
        private final String name;
        private final byte[] before;
        private final byte[] after;

        LayoutEdit(String name, byte[] before, byte[] after) {
            this.name = name;
            this.before = before;
            this.after = after;
        }

        @Override
        public String getPresentationName() {
            return name;
        }

        @Override
        public void undo() {
            super.undo();
            apply(before);
        }

        @Override
        public void redo() {
            super.redo();
            apply(after);
        }

        private void apply(byte[] data) {
            if (data == null) {
                return;
            }
            restoringUndo = true;
            try {
                applyLayout(data);
                undoSnapshot = data;
            }
            finally {
                restoringUndo = false;
            }
        }
    }

    /** Lays out the frames as the layout data tells, their states included. */
    private void applyLayout(byte[] data) {
        boolean frameState = useFrameState;
        useFrameState = true;
        try {
            setLayoutRawData(data);
        }
        finally {
            useFrameState = frameState;
        }
    }

    // ----------------------------------------------------------------- containers

    public RootPaneContainer getRootPaneContainer() {
        if (rootPaneContainer != null) {
            return rootPaneContainer;
        }
        return contentContainer == null ? null
                : (RootPaneContainer) SwingUtilities.getAncestorOfClass(RootPaneContainer.class, contentContainer);
    }

    private JRootPane getRootPane() {
        RootPaneContainer c = getRootPaneContainer();
        return c == null ? null : c.getRootPane();
    }

    private Window getOwnerWindow() {
        JRootPane root = getRootPane();
        return root == null ? null : SwingUtilities.getWindowAncestor(root);
    }

    /** The container the manager lays its frames out in. */
    public Container getContentContainer() {
        return contentContainer;
    }

    /** The panel holding the side bars and the docked frames. */
    public DockedFrameContainer getDockedFrameContainer() {
        return dockedFrameContainer;
    }

    /** The area in the middle of the docked frames that holds the program's documents. */
    public Workspace getWorkspace() {
        return workspace;
    }

    /** Releases the frames, windows and listeners. */
    public void dispose() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", focusListener);
        for (DockableFrame frame : new ArrayList<>(frames.values())) {
            closeFloatingContainer(frame);
        }
        stopShowingAutohideFrameImmediately();
        frames.clear();
        undoListeners.clear();
        if (contentContainer != null) {
            contentContainer.remove(dockedFrameContainer);
        }
    }

    // ----------------------------------------------------------------- settings

    public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        this.tabbedPaneCustomizer = customizer;
    }

    public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
        this.popupMenuCustomizer = customizer;
    }

    public void setShowWorkspace(boolean showWorkspace) {
        this.showWorkspace = showWorkspace;
        relayout();
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        relayout();
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    public boolean isFloatable() {
        return floatable;
    }

    public void setAutohidable(boolean autohidable) {
        this.autohidable = autohidable;
    }

    public boolean isAutohidable() {
        return autohidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public boolean isHidable() {
        return hidable;
    }

    /**
     * Only stored. Nothing in this stub reads the field and it has no frame dragging at all,
     * whereas in JIDE this setting decides whether the user may drag frames to new places.
     */
    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    /** Whether the dividers between the frames may be dragged to resize them. */
    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public void setContinuousLayout(boolean continuousLayout) {
        this.continuousLayout = continuousLayout;
    }

    public void setAutoActivateFocusOwner(boolean autoActivateFocusOwner) {
        this.autoActivateFocusOwner = autoActivateFocusOwner;
    }

    public void setShowDividerGripper(boolean showDividerGripper) {
        this.showDividerGripper = showDividerGripper;
    }

    /**
     * This setter only stores a private field that nothing in this stub reads, and the same holds
     * for each setter below it down to setPreserveStateOnDragging, so none of them changes
     * behavior. In JIDE these settings steer tab docking and which tabs a drag, hide, float,
     * auto-hide or maximize takes along.
     */
    public void setEasyTabDock(boolean easyTabDock) {
        this.easyTabDock = easyTabDock;
    }

    public void setDragAllTabs(boolean dragAllTabs) {
        this.dragAllTabs = dragAllTabs;
    }

    public void setHideAllTabs(boolean hideAllTabs) {
        this.hideAllTabs = hideAllTabs;
    }

    public void setFloatAllTabs(boolean floatAllTabs) {
        this.floatAllTabs = floatAllTabs;
    }

    public void setAutohideAllTabs(boolean autohideAllTabs) {
        this.autohideAllTabs = autohideAllTabs;
    }

    public void setMaximizeAllTabs(boolean maximizeAllTabs) {
        this.maximizeAllTabs = maximizeAllTabs;
    }

    public void setPreserveStateOnDragging(boolean preserveStateOnDragging) {
        this.preserveStateOnDragging = preserveStateOnDragging;
    }

    public void setSidebarRollover(boolean sidebarRollover) {
        this.sidebarRollover = sidebarRollover;
    }

    public boolean isSidebarRollover() {
        return sidebarRollover;
    }

    public void setUseFrameBounds(boolean useFrameBounds) {
        this.useFrameBounds = useFrameBounds;
    }

    public void setUseFrameState(boolean useFrameState) {
        this.useFrameState = useFrameState;
    }

    /** One of the DOUBLE_CLICK_ constants. */
    public void setDoubleClickAction(int doubleClickAction) {
        this.doubleClickAction = doubleClickAction;
    }

    /** How a dragged frame's outline is drawn; kept for the callers, frames are not dragged. */
    public void setOutlineMode(int outlineMode) {
        this.outlineMode = outlineMode;
    }

    /** Which split comes first when frames of several sides are laid out. */
    public void setInitSplitPriority(int initSplitPriority) {
        // Only stored. The split order in relayout is fixed: north, workspace and south are joined
        // vertically, then west and east are joined around them. In JIDE this setting chooses that
        // order.
        this.initSplitPriority = initSplitPriority;
    }

    /** Listens on a frame container for context-menu and double clicks on its tabs. */
    MouseAdapter createTabMouseListener(FrameContainer container) {
        return new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int index = container.indexAtLocation(e.getX(), e.getY());
                if (index < 0 || !(container.getComponentAt(index) instanceof DockableFrame)) {
                    return;
                }
                DockableFrame frame = (DockableFrame) container.getComponentAt(index);
                if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                    showContextMenu(container, e.getPoint(), frame, true);
                }
                else if (e.getClickCount() == 2) {
                    handleDoubleClick(frame);
                }
                else {
                    setActiveFrame(frame.getKey());
                }
            }
        };
    }
}
