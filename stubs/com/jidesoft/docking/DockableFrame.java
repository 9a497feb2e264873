// Stand-in for the vendor's dockable frame: a small working replacement on Swing.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.plaf.DockableFrameUI;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

/**
 * A titled panel that a {@link DockingManager} shows in a tab of a frame container, floats in a
 * window of its own, hides, auto-hides on a side bar or maximizes. Components added to the frame
 * go to its content pane.
 */
public class DockableFrame extends JPanel {

    /** Title bar button bits for {@link #setAvailableButtons(int)}. */
    public static final int BUTTON_CLOSE = 1;
    public static final int BUTTON_AUTOHIDE = 2;
    public static final int BUTTON_MAXIMIZE = 4;
    public static final int BUTTON_FLOATING = 8;
    public static final int BUTTON_HIDE_AUTOHIDE = 16;

    /** Close behaviours answered by {@link #getDefaultCloseAction()}. */
    public static final int HIDE_ON_CLOSE = 0;
    public static final int REMOVE_ON_CLOSE = 1;

    private final String key;
    private String title;
    private String tabTitle;
    private Icon frameIcon;
    private final JPanel contentPane = new JPanel(new BorderLayout());
    private final BasicDockableFrameTitlePane titlePane;
    private final DockableFrameUI frameUI;
    private boolean addingChrome;

    private DockingManager dockingManager;
    private final EventListenerList frameListeners = new EventListenerList();

    private int availableButtons = BUTTON_CLOSE | BUTTON_AUTOHIDE | BUTTON_MAXIMIZE | BUTTON_FLOATING;
    private int[] buttonsOrder = {BUTTON_CLOSE, BUTTON_AUTOHIDE, BUTTON_MAXIMIZE, BUTTON_FLOATING};
    private boolean floatable = true;
    private boolean autohidable = true;
    private boolean maximizable = true;
    private boolean hidable = true;
    private boolean closeItemVisible = true;
    private boolean floatItemVisible = true;
    private boolean maximizeItemVisible = true;
    private boolean autoHideItemVisible = true;
    private boolean rearrangable = true;
    private final java.util.List<Action> additionalButtonActions = new java.util.ArrayList<Action>();
    private boolean active;
    private boolean maximized;
    private Component lastFocusedComponent;
    private JComponent titleBarComponent;
    private int defaultCloseAction = HIDE_ON_CLOSE;
    private boolean showTitleBar = true;
    private boolean available = true;
    private JComponent titleLabelComponent;

    private Action closeAction;
    private Action floatingAction;
    private Action maximizeAction;
    private Action autohideAction;

    /** State kept by the docking manager. */
    int state = DockingManager.STATE_HIDDEN;
    int side = DockingManager.DOCK_SIDE_SOUTH;
    java.awt.Rectangle floatingBounds;

    public DockableFrame(String key) {
        this(key, null);
    }

    public DockableFrame(String key, Icon frameIcon) {
        this.key = key;
        this.title = key;
        this.frameIcon = frameIcon;
        setLayout(new BorderLayout());
        titlePane = new BasicDockableFrameTitlePane(this);
        frameUI = new DockableFrameUI(titlePane);
        addingChrome = true;
        try {
            super.addImpl(titlePane, BorderLayout.NORTH, -1);
            super.addImpl(contentPane, BorderLayout.CENTER, -1);
        }
        finally {
            addingChrome = false;
        }
        setBorder(BorderFactory.createEmptyBorder());
        setName(key);
        contentPane.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                if (dockingManager != null) {
                    dockingManager.frameContentAdded(DockableFrame.this);
                }
            }
        });
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (addingChrome || contentPane == null) {
            super.addImpl(comp, constraints, index);
        }
        else {
            contentPane.add(comp, constraints == null ? BorderLayout.CENTER : constraints, index);
        }
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        titlePane.refresh();
        firePropertyChange("title", old, title);
        if (dockingManager != null) {
            dockingManager.frameTitleChanged(this);
        }
    }

    /** The text on the frame's tab; the title when none is set. */
    public String getTabTitle() {
        return tabTitle == null ? title : tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        String old = this.tabTitle;
        this.tabTitle = tabTitle;
        firePropertyChange("tabTitle", old, tabTitle);
        if (dockingManager != null) {
            dockingManager.frameTitleChanged(this);
        }
    }

    public Icon getFrameIcon() {
        return frameIcon;
    }

    public void setFrameIcon(Icon frameIcon) {
        Icon old = this.frameIcon;
        this.frameIcon = frameIcon;
        titlePane.refresh();
        firePropertyChange("frameIcon", old, frameIcon);
        if (dockingManager != null) {
            dockingManager.frameTitleChanged(this);
        }
    }

    public Container getContentPane() {
        return contentPane;
    }

    public DockableFrameUI getUI() {
        return frameUI;
    }

    /** A component shown at the trailing end of the title bar. */
    public void setTitleBarComponent(JComponent component) {
        titleBarComponent = component;
        titlePane.setTitleBarComponent(component);
    }

    /** Shows a component in place of the title (on the title bar and as the tab component). */
    public void setTitleLabelComponent(JComponent component) {
        titleLabelComponent = component;
        titlePane.setTitleLabelComponent(component);
    }

    /** The component set in place of the title, or a label with the icon and tab title. */
    public JComponent getTitleLabelComponent() {
        if (titleLabelComponent != null) {
            return titleLabelComponent;
        }
        JLabel label = new JLabel(getTabTitle(), getFrameIcon(), JLabel.LEADING);
        label.setOpaque(false);
        return label;
    }

    /** Whether this frame shows its title bar (when its manager shows title bars). */
    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        titlePane.refresh();
    }

    void refreshTitlePane() {
        titlePane.refresh();
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public void setDockingManager(DockingManager dockingManager) {
        this.dockingManager = dockingManager;
        titlePane.refresh();
    }

    // ----------------------------------------------------------------- state

    /** Whether the frame may be shown; an unavailable frame stays hidden. */
    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        if (dockingManager != null) {
            if (available) {
                dockingManager.setFrameAvailable(key);
            }
            else {
                dockingManager.setFrameUnavailable(key);
            }
        }
    }

    void setAvailableState(boolean available) {
        this.available = available;
    }

    public boolean isFloated() {
        return state == DockingManager.STATE_FLOATING;
    }

    public boolean isHidden() {
        return state == DockingManager.STATE_HIDDEN;
    }

    public boolean isAutohide() {
        return state == DockingManager.STATE_AUTOHIDE || state == DockingManager.STATE_AUTOHIDE_SHOWING;
    }

    public boolean isAutohideShowing() {
        return state == DockingManager.STATE_AUTOHIDE_SHOWING;
    }

    public boolean isMaximized() {
        return maximized;
    }

    /** Maximizes the frame in its manager, or restores it. */
    public void setMaximized(boolean maximized) throws PropertyVetoException {
        if (this.maximized == maximized) {
            return;
        }
        if (dockingManager != null) {
            if (maximized) {
                dockingManager.maximizeFrame(key);
            }
            else {
                dockingManager.restoreFrame();
            }
        }
        else {
            this.maximized = maximized;
        }
    }

    void setMaximizedState(boolean maximized) {
        this.maximized = maximized;
    }

    public boolean isActive() {
        return active;
    }

    void setActiveState(boolean active) {
        this.active = active;
        titlePane.refresh();
    }

    /** Activates the frame through its docking manager, or only marks its state without one. */
    public void setActive(boolean active) {
        if (active && dockingManager != null) {
            dockingManager.activateFrame(getKey());
        } else {
            setActiveState(active);
        }
    }

    /** Shows or hides the frame through its docking manager. */
    public void setHidden(boolean hidden) {
        if (dockingManager == null) {
            return;
        }
        if (hidden) {
            dockingManager.hideFrame(getKey());
        } else {
            dockingManager.showFrame(getKey());
        }
    }

    /** Gives the focus to the component last focused in the frame, or to the frame itself. */
    public boolean requestFocusInInternalWindow() {
        Component target = lastFocusedComponent != null ? lastFocusedComponent : this;
        return target.requestFocusInWindow();
    }

    public Component getLastFocusedComponent() {
        return lastFocusedComponent;
    }

    public void setLastFocusedComponent(Component lastFocusedComponent) {
        this.lastFocusedComponent = lastFocusedComponent;
    }

    public boolean isFloatable() {
        return floatable && (dockingManager == null || dockingManager.isFloatable());
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
        titlePane.refresh();
    }

    public boolean isAutohidable() {
        return autohidable && (dockingManager == null || dockingManager.isAutohidable());
    }

    public void setAutohidable(boolean autohidable) {
        this.autohidable = autohidable;
        titlePane.refresh();
    }

    /** Whether the frame may be hidden on auto-hide; read by the context menu callers. */
    public boolean isAutohideEnabled() {
        return isAutohidable();
    }

    public boolean isMaximizable() {
        return maximizable;
    }

    public void setMaximizable(boolean maximizable) {
        this.maximizable = maximizable;
        titlePane.refresh();
    }

    public boolean isHidable() {
        return hidable && (dockingManager == null || dockingManager.isHidable());
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
        titlePane.refresh();
    }

    /** Whether the frame's menu offers Close. */
    public boolean isCloseItemVisible() {
        return closeItemVisible;
    }

    public void setCloseItemVisible(boolean visible) {
        this.closeItemVisible = visible;
    }

    /** Whether the frame's menu offers Float. */
    public boolean isFloatItemVisible() {
        return floatItemVisible;
    }

    public void setFloatItemVisible(boolean visible) {
        this.floatItemVisible = visible;
    }

    /** Whether the frame's menu offers Maximize. */
    public boolean isMaximizeItemVisible() {
        return maximizeItemVisible;
    }

    public void setMaximizeItemVisible(boolean visible) {
        this.maximizeItemVisible = visible;
    }

    /** Whether the frame's menu offers Auto Hide. */
    public boolean isAutoHideItemVisible() {
        return autoHideItemVisible;
    }

    public void setAutoHideItemVisible(boolean visible) {
        this.autoHideItemVisible = visible;
    }

    /** Adds an action shown as an extra button of the title bar. */
    public void addAdditionalButtonActions(Action action) {
        additionalButtonActions.add(action);
        titlePane.refresh();
    }

    public void removeAdditionalButtonActions(Action action) {
        additionalButtonActions.remove(action);
        titlePane.refresh();
    }

    /** The actions shown as extra buttons of the title bar, in the order they were added. */
    public java.util.List<Action> getAdditionalButtonActions() {
        return additionalButtonActions;
    }

    /** Whether the frame may be dragged to another place. */
    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public int getAvailableButtons() {
        return availableButtons;
    }

    public void setAvailableButtons(int availableButtons) {
        this.availableButtons = availableButtons;
        titlePane.refresh();
    }

    public int[] getButtonsOrder() {
        return buttonsOrder.clone();
    }

    public void setButtonsOrder(int[] buttonsOrder) {
        this.buttonsOrder = buttonsOrder.clone();
        titlePane.refresh();
    }

    /** One of {@link #HIDE_ON_CLOSE} and {@link #REMOVE_ON_CLOSE}. */
    public int getDefaultCloseAction() {
        return defaultCloseAction;
    }

    // ----------------------------------------------------------------- actions

    /** Asked by the close action before it hides the frame; true keeps the frame. */
    public boolean shouldVetoHiding() {
        return false;
    }

    public Action getCloseAction() {
        if (closeAction == null) {
            closeAction = new CloseAction();
        }
        return closeAction;
    }

    public void setCloseAction(Action closeAction) {
        this.closeAction = closeAction;
        titlePane.refresh();
    }

    public Action getFloatingAction() {
        return getFloatingAction(true);
    }

    /** The action that floats a docked frame and docks a floating one. */
    public Action getFloatingAction(boolean create) {
        if (floatingAction == null && create) {
            floatingAction = new AbstractAction(UIManager.getString("DockableFrameTitlePane.floatingText") == null ? "Float"
                    : UIManager.getString("DockableFrameTitlePane.floatingText")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (dockingManager != null) {
                        dockingManager.toggleState(key, true);
                    }
                }
            };
        }
        return floatingAction;
    }

    public void setFloatingAction(Action floatingAction) {
        this.floatingAction = floatingAction;
        titlePane.refresh();
    }

    public Action getMaximizeAction() {
        if (maximizeAction == null) {
            maximizeAction = new AbstractAction("Maximize") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (dockingManager != null) {
                        dockingManager.toggleMaximizeState(key);
                    }
                }
            };
        }
        return maximizeAction;
    }

    public void setMaximizeAction(Action maximizeAction) {
        this.maximizeAction = maximizeAction;
        titlePane.refresh();
    }

    public Action getAutohideAction() {
        if (autohideAction == null) {
            autohideAction = new AbstractAction("Auto-hide") {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (dockingManager != null) {
                        dockingManager.toggleAutohideState(key);
                    }
                }
            };
        }
        return autohideAction;
    }

    public void setAutohideAction(Action autohideAction) {
        this.autohideAction = autohideAction;
        titlePane.refresh();
    }

    /**
     * Closes the frame, unless {@link #shouldVetoHiding()} keeps it: hides it, or removes it from
     * its manager when the default close action
     * is {@link #REMOVE_ON_CLOSE}.
     */
    public class CloseAction extends AbstractAction {

        public CloseAction() {
            super("Close");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DockingManager manager = getDockingManager();
            if (manager == null || shouldVetoHiding()) {
                return;
            }
            if (getDefaultCloseAction() == REMOVE_ON_CLOSE) {
                manager.removeFrame(getKey());
            }
            else {
                manager.hideFrame(getKey());
            }
        }
    }

    // ----------------------------------------------------------------- events

    public void addDockableFrameListener(DockableFrameListener listener) {
        if (listener != null) {
            frameListeners.add(DockableFrameListener.class, listener);
        }
    }

    public void removeDockableFrameListener(DockableFrameListener listener) {
        frameListeners.remove(DockableFrameListener.class, listener);
    }

    public DockableFrameListener[] getDockableFrameListeners() {
        return frameListeners.getListeners(DockableFrameListener.class);
    }

    /** Tells this frame's listeners about event {@code id} concerning frame {@code df}. */
    protected void fireDockableFrameEvent(int id, DockableFrame df) {
        DockableFrameEvent event = new DockableFrameEvent(this, id, df);
        for (DockableFrameListener l : getDockableFrameListeners()) {
            event.dispatch(l);
        }
        if (dockingManager != null) {
            dockingManager.dispatchToListeners(event);
        }
    }

    void fireDockableFrameEvent(int id) {
        fireDockableFrameEvent(id, this);
    }

    /** Drops listeners and content; called when the frame leaves its manager for good. */
    public void dispose() {
        for (DockableFrameListener l : getDockableFrameListeners()) {
            frameListeners.remove(DockableFrameListener.class, l);
        }
        contentPane.removeAll();
        lastFocusedComponent = null;
        dockingManager = null;
    }

    @Override
    public String toString() {
        return key;
    }
}
