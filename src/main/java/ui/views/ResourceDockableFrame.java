/*
 * A dockable frame that carries a Resource2. When the system property
 * docking.floatingContainerType is "frame", it also installs SyncedAction wrappers for minimize,
 * maximize, floating and autohide, kept in one list, so that firing any of them refreshes the
 * labels and enabled states of all. A window state listener follows the current floating window
 * and copies its maximized state back into the frame. Public helpers close, float, maximize or
 * autohide the frame through the docking manager or its actions, and Edt variants run them on the
 * event thread. The nested ViewDockingManager builds the custom containers, floating window titles
 * and autohide click handling.
 */
package ui.views;

import com.jidesoft.docking.AutoHideMouseListener;
import com.jidesoft.docking.ContainerContainer;
import com.jidesoft.docking.ContainerContainerDivider;
import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.FloatingContainer;
import com.jidesoft.docking.FrameContainer;
import com.jidesoft.docking.FrameFloatingContainer;
import com.jidesoft.docking.Workspace;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import static ui.e.icon.Icons.LOGO16;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.help.QuickHelp;
import ui.utils.lnf.Icons;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.tabs.ResourceTabbedPane;

/**
 * A dockable frame bound to a resource.
 */
public class ResourceDockableFrame extends DockableFrame implements ResourceHolder {


    /** The m_resource. */
    private Resource2 m_resource;

    /**
     * Instantiates a new hDockable frame.
     *
     * @param key the key
     * @param image the image
     */
    public ResourceDockableFrame(ViewItem key, Icon image) {

        // The view item's name serves as the library key and, through initialize, as the unfloated
        // title.
        super(key.getName(), image);

        initialize(key.getName(), key.getResource());

    }

    /**
     * Instantiates a new hDockable frame.
     *
     * @param key the key
     * @param image the image
     * @param resource the resource
     */
    public ResourceDockableFrame(String key, Icon image, Resource2 resource) {

        super(key, image);

        initialize(key, resource);

    }

    /**
     * Initialize.
     *
     * @param key the key
     * @param resource the resource
     */
    private void initialize(String key, Resource2 resource) {


        // add specific minimize and maximize accessibility to floating view

        if(usesFrameFloating()) {

            // Wrapper actions exist only with frame floating. Otherwise the library actions stay
            // as they are, and m_minimizeAction stays null, which toggleAutohide checks.
            initActions();

        }

        // Stored as a client property and read back by getUnfloatedTitle.
        setUnfloatedTitle(key);

        // Runs after the title is set. It names the component from the resource only when no name
        // is set yet.
        setResource(resource);

        if(AppEnvironment.isHelpAllowed()) {


            // The help button sits in the title bar and stays hidden when QuickHelp has no help
            // for it. dispose() unregisters its keyboard action.
            ResourceJideButton2 b = QuickHelp.createWindowHelpButton(this, getTitle());

            this.setTitleBarComponent(b);

            b.setVisible(QuickHelp.hasHelp(b));


        }

        String minimizeText = "Minimize";
        String maximizeText = "Maximize";
        String floatText = "Float";
        String dockText = "Dock";
        String closeText = "Close";
        String restoreText = "Restore";

    }

    /**
     * Checks if is dockable.
     *
     * @return true, if is dockable
     */
    public boolean isDockEnabled() {

        // A stored flag only, true by default. The setter assigns the field and calls nothing in
        // the library.
        return m_dockable;
    }

    /**
     * Sets the dockable.
     *
     * @param dockable the new dockable
     */
    public void setDockEnabled(boolean dockable) {

        this.m_dockable = dockable;
    }

    /**
     * Checks if is maximizable.
     *
     * @return true, if is maximizable
     */
    public boolean isMaximizeEnabled() {

        return m_maximizable;
    }

    /**
     * Sets the maximizable.
     *
     * @param maximizable the new maximizable
     */
    public void setMaximizeEnabled(boolean maximizable) {

        this.m_maximizable = maximizable;

    }

    /**
     * Checks if is floatable.
     *
     * @return true, if is floatable
     */
    public boolean isFloatEnabled() {

        return m_floatable;
    }

    /**
     * Sets the floatable.
     *
     * @param floatable the new floatable
     */
    public void setFloatEnabled(boolean floatable) {

        this.m_floatable = floatable;
    }

    /**
     * Checks if is closable.
     *
     * @return true, if is closable
     */
    public boolean isCloseEnabled() {

        return m_closable;
    }

    /**
     * Sets the closable.
     *
     * @param closable the new closable
     */
    public void setCloseEnabled(boolean closable) {

        this.m_closable = closable;
    }

    /**
     * Holds one optional extra action, which is null until set.
     */
    public void setExtraAction(Action action)
    {

        m_extraAction = action;

    }

    public Action getExtraAction()
    {

        return m_extraAction;

    }

    /**
     * Sets the unfloated title.
     *
     * @param title the new unfloated title
     */
    public void setUnfloatedTitle(String title) {

        // Kept as a client property rather than a field, so any code holding the component can
        // read it under the same key.
        putClientProperty("UnfloatedTitle", title);
    }

    /**
     * Gets the unfloated title.
     *
     * @return the unfloated title
     */
    public String getUnfloatedTitle() {

        // Any stored value comes back through toString(), and a missing property gives null.
        Object obj = getClientProperty("UnfloatedTitle");

        if(obj != null) {

            return obj.toString();
        }

        return null;
    }

    /**
     * Sets the floated title.
     *
     * @param title the new floated title
     */
    public void setFloatedTitle(String title) {

        // Uses a key separate from the unfloated title, so each title is stored on its own.
        putClientProperty("FloatedTitle", title);
    }

    /**
     * Gets the floated title.
     *
     * @return the floated title
     */
    public String getFloatedTitle() {

        Object obj = getClientProperty("FloatedTitle");

        if(obj != null) {

            return obj.toString();
        }

        return null;
    }

    /**
     * Fire dockable frame event.
     *
     * @param id the id
     * @param df the df
     */
    @Override
    protected void fireDockableFrameEvent(int id, DockableFrame df) {

        // retain tooltips
        String tiptext = getMaximizeText();

        // A null maximize text is compared as the empty string, so the check below never sees
        // null.
        if(tiptext == null) {

            tiptext = "";
        }

        // The maximize action's tooltip is rewritten only when it differs, and this happens before
        // the library fires the event to listeners.
        if(!tiptext.equals(getMaximizeAction().getValue(Action.SHORT_DESCRIPTION))) {


            getMaximizeAction().putValue(Action.LONG_DESCRIPTION, tiptext);
            getMaximizeAction().putValue(Action.SHORT_DESCRIPTION, tiptext);
        }

        // After the library has handled the event, a floated frame may sit in a different window,
        // so the listener is moved to follow it.
        super.fireDockableFrameEvent(id, df);

        if(usesFrameFloating() && this.isFloated()) {

            Frame w = getFloatingWindow();

            if(w != null) {

                Window w2 = getOwnerWindow();

                // Checked only when the JVM runs with assertions enabled.
                assert (w2 != null);

                // stateFrame is the window that carries windowStateListener. The listener moves
                // only when the window changes, so it is never added twice to the same window, and
                // the old window stops reporting.
                if(stateFrame != w) {


                    if(stateFrame != null) {

                        stateFrame.removeWindowStateListener(windowStateListener);
                    }

                    w.addWindowStateListener(windowStateListener);

                    stateFrame = w;

                }


            }


        }

    }

    /**
     * Inits the actions.
     */
    private void initActions() {

        // Install order becomes the order of the actions list, which is the order in which
        // SyncedAction refreshes them. MinimizeAction refreshes inside its constructor, before the
        // autohide wrapper exists, so it acts on the library autohide action at that point.
        installMinimizeAction();

        installMaximizeAction();

        installFloatingAction();

        installAutohideAction();

        // Update Close action-----------------------------------------------------------------
        this.configureCloseAction();



    }

    /**
     * Installs a minimize action.
     */
    private void installMinimizeAction() {

        // Sets a global UIManager default, so it applies to every title pane created afterwards,
        // not just this frame's.
        UIManager.put("DockableFrameTitlePane.titleBarComponent",true);

        m_minimizeAction = new MinimizeAction(this, Icons.MINIMIZE);

        // Joins the shared list, so it is refreshed whenever any wrapper fires or the floating
        // window changes state.
        actions.add(m_minimizeAction);

    }

    /**
     * Gets the minimize text.
     *
     * @return the minimize text
     */
    final String getMinimizeText() {

        // A fixed label plus the localized message, with the same text whatever the state.
        return ToolTipUtils.buildTip("Minimize", Messages.HDockableFrame_MINIMIZE);
    }

    /**
     * Installs an autohide action.
     */
    private void installAutohideAction() {
        // The library's current autohide action becomes the wrapped one, and the wrapper then
        // takes its place. FloatingAction reads m_autohideAction when it reinstalls autohide on
        // docking.
        Action autohideAction = getAutohideAction();
        {
            m_autohideAction = new AutohideAction(this, autohideAction);
            actions.add(m_autohideAction);

            // Set value
            setAutohideAction(m_autohideAction);

        }
    }

    /**
     * Gets the autohide text.
     *
     * @return the autohide text
     */
    final String getAutohideText() {

        // The text follows the current autohide state: Restore while autohidden, Minimize
        // otherwise.
        if(isAutohide()) {
            return ToolTipUtils.buildTip("Restore", Messages.HDockableFrame_RESTORE);
        }

        return ToolTipUtils.buildTip("Minimize", Messages.HDockableFrame_MINIMIZE);
    }

    /**
     * Configure close action.
     */
    private void configureCloseAction() {

        // The library close action is kept; only its texts, name and icon are replaced.
        Action action = getCloseAction();

        action.putValue(Action.LONG_DESCRIPTION, getCloseText());

        action.putValue(Action.SHORT_DESCRIPTION, getCloseText());

        action.putValue(Action.NAME, "Close");

        action.putValue(Action.SMALL_ICON, Icons.CLOSE);

    }

    public void closeOrHideFrame()
    {

        // The frame registered under this key in the docking manager, or null when none is.
        DockableFrame frame = getDockingManager().getFrame(getKey());

        // A floated, registered frame is closed through its close action, and nothing happens if
        // that action is null. Every other case hides the frame by key in the docking manager.
        if(this.isFloated() && frame != null) {

            Action ca = frame.getCloseAction();

            if(ca != null)
            {
                ca.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Closing"));
            }

        }
        else
        {
            getDockingManager().hideFrame(getKey());

        }

    }

    public void closeFrameEdt(boolean edtSafe)
    {

        // With edtSafe false, or when already on the event thread, the close runs directly on the
        // calling thread.
        if(edtSafe)
        {
            if(!SwingUtilities.isEventDispatchThread())
            {
                try
                {
                    // invokeAndWait blocks the calling thread until the close has run on the event
                    // thread. Any exception it throws is caught and dropped.
                    SwingUtilities.invokeAndWait(()->{
                        
                        getCloseAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Closing"));

                    });

                }
                catch(Exception e)
                {
                }

                // Returns so that the close does not run a second time on the calling thread.
                return;

            }

        }

        // Close via action
        getCloseAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Closing"));

    }

    /**
     * Uses the same event-thread handling as closeFrameEdt, wrapped around closeOrHideFrame.
     */
    public void closeOrHideFrameEdt(boolean edtSafe)
    {

        if(edtSafe)
        {

            if(!SwingUtilities.isEventDispatchThread())
            {
                try
                {
                    SwingUtilities.invokeAndWait(()->{

                        closeOrHideFrame();

                    });

                }
                catch(Exception e)
                {

                }

                return;

            }

        }

        closeOrHideFrame();

    }

    /**
     * Calls DockableFrame floatFrame via its Action
     */
    public void floatFrame() {


        // Uses the registered frame's floating action, which after initActions is the
        // FloatingAction wrapper. An unregistered key does nothing.
        DockableFrame frame = getDockingManager().getFrame(getKey());

        if(frame != null)
        {
            frame.getFloatingAction().actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "Floating"));
        }

    }


    /**
     * Runs floatFrame directly on the calling thread.
     */
    public void floatFrameNow()
    {

        floatFrame();

    }

    /**
     * Uses the same event-thread handling as closeFrameEdt, wrapped around floatFrameNow.
     */
    public void floatFrameEdt(boolean edtSafe)
    {

        if(edtSafe)
        {

            if(!SwingUtilities.isEventDispatchThread())
            {
                try
                {
                    SwingUtilities.invokeAndWait(()->{

                        floatFrameNow();

                    });

                }
                catch(Exception e)
                {

                }

                return;

            }

        }

        floatFrameNow();



    }

    /**
     * Also calls floatFrame directly; nothing here defers the call.
     */
    public void floatFrameLater()
    {

        floatFrame();

    }

    /**
     * Uses the same event-thread handling as closeFrameEdt, wrapped around floatFrameLater.
     */
    public void floatFrameLaterEdt(boolean edtSafe)
    {

        if(edtSafe)
        {

            if(!SwingUtilities.isEventDispatchThread())
            {
                try
                {
                    SwingUtilities.invokeAndWait(()->{

                        floatFrameLater();

                    });

                }
                catch(Exception e)
                {

                }

                return;

            }

        }

        floatFrameLater();



    }

    /**
     * Goes straight to the docking manager by key rather than through the maximize action.
     */
    public void maximizeFrame3() {

        getDockingManager().maximizeFrame(getKey());

    }

    /**
     * Uses the same event-thread handling as closeFrameEdt, wrapped around maximizeFrame3.
     */
    public void maximizeFrameEdt(boolean edtSafe)
    {

        if(edtSafe)
        {

            if(!SwingUtilities.isEventDispatchThread())
            {
                try
                {
                    SwingUtilities.invokeAndWait(()->{

                        maximizeFrame3();

                    });

                }
                catch(Exception e)
                {

                }

                return;

            }

        }

        maximizeFrame3();

    }

    public void maximizeFrameNow()
    {

        // Unlike maximizeFrame3, this goes through the maximize action via maximizeViaAction.
        maximizeViaAction();

    }

    /**
     * Uses the same event-thread handling as closeFrameEdt, wrapped around maximizeFrameNow.
     */
    public void maximizeFrameNowEdt(boolean edtSafe)
    {

        if(edtSafe)
        {

            if(!SwingUtilities.isEventDispatchThread())
            {
                try
                {
                    SwingUtilities.invokeAndWait(()->{

                        maximizeFrameNow();

                    });

                }
                catch(Exception e)
                {

                }

                return;

            }

        }

        maximizeFrameNow();

    }


    public void maximizeViaAction()
    {
        // Use the frame registered with the docking manager under this key
        DockableFrame jdf = getDockingManager().getFrame(getKey());

        if(jdf != null)
        {

            // Fires the registered frame's maximize action with a new ACTION_PERFORMED event. An
            // unregistered key does nothing.
            jdf.getMaximizeAction().actionPerformed(new ActionEvent(jdf, ActionEvent.ACTION_PERFORMED, "Maximize"));

        }

    }

    public void toggleAutohide()
    {

         DockableFrame jdf = getDockingManager().getFrame(getKey());

        // A floated frame that has the minimize wrapper and is registered iconifies or restores
        // its window through MinimizeAction. Any other frame toggles autohide in the docking
        // manager.
        if(this.isFloated() && m_minimizeAction != null && jdf != null)
        {

            m_minimizeAction.actionPerformed(new ActionEvent(jdf, ActionEvent.ACTION_PERFORMED, "Minimize"));

        }
        else
        {

            getDockingManager().toggleAutohideState(getKey());

        }


    }

    /**
     * Uses the same event-thread handling as closeFrameEdt, wrapped around toggleAutohide.
     */
    public void toggleAutohideEdt(boolean edtSafe)
    {
        if(edtSafe)
        {
            if(!SwingUtilities.isEventDispatchThread())
            {
                try
                {
                    SwingUtilities.invokeAndWait(()->{
                        
                        toggleAutohide();

                    });

                }
                catch(Exception e)
                {
                }

                return;

            }

        }

        toggleAutohide();

    }

    /**
     * Always toggles autohide in the docking manager, even for a floated frame, unlike
     * toggleAutohide.
     */
    public void toggleAutohideState2() {

        getDockingManager().toggleAutohideState(getKey());

    }

    /**
     * Uses the same event-thread handling as closeFrameEdt, wrapped around toggleAutohideState2.
     */
    public void toggleAutohideStateEdt(boolean edtSafe)
    {
        if(edtSafe)
        {
            if(!SwingUtilities.isEventDispatchThread())
            {
                try
                {
                    SwingUtilities.invokeAndWait(()->{

                        toggleAutohideState2();

                    });

                }
                catch(Exception e)
                {
                }

                return;

            }

        }

        toggleAutohideState2();

    }

    /**
     * Makes the same docking manager call as toggleAutohideState2.
     */
    public void toggleAutohideStateAgain() {

        getDockingManager().toggleAutohideState(getKey());


    }

    /**
     * Gets the close text.
     *
     * @return the close text
     */
    private String getCloseText() {
        // A fixed label plus the localized close message, used for both the long and short
        // descriptions.
        return ToolTipUtils.buildTip("Close", Messages.HDockableFrame_CLOSE);
    }

    /**
     * Installs a floating action.
     */
    private void installFloatingAction() {
        // Floating action
        boolean create = true;
        // Requested with create set to true. It is then wrapped, replaced by the wrapper, and the
        // wrapper joins the actions list.
        Action floatingAction = getFloatingAction(create);

        {
            Action floatingWrap = new FloatingAction(this, floatingAction);

            setFloatingAction(floatingWrap);

            actions.add((SyncedAction)floatingWrap);

        }
    }

    /**
     * Gets the floats the text.
     *
     * @return the floats the text
     */
    final String getFloatText() {

        // Dock while floated and Float while docked, matching the name FloatingAction shows.
        if(isFloated()) {
            return ToolTipUtils.buildTip("Dock", Messages.HDockableFrame_DOCK);
        }
        return ToolTipUtils.buildTip("Float", Messages.HDockableFrame_FLOAT);
    }

    /**
     * Installs a maximize action.
     */
    private synchronized void installMaximizeAction() {

        // Follows the same pattern as the other wrappers: the current action is wrapped, then the
        // wrapper replaces it and joins the list.
        Action maximizeAction = getMaximizeAction();


        {
            SyncedAction maximizeWrap = new MaximizeAction(this, maximizeAction);

            actions.add(maximizeWrap);

            setMaximizeAction(maximizeWrap);

        }
    }

    /**
     * Gets the maximize text.
     *
     * @return the maximize text
     */
    final String getMaximizeText() {

        // Restore while maximized and Maximize otherwise. fireDockableFrameEvent also uses this to
        // keep the tooltip current.
        if(isMaximized()) {
            return ToolTipUtils.buildTip("Restore", Messages.HDockableFrame_RESTORE);
        }
        return ToolTipUtils.buildTip("Maximize", Messages.HDockableFrame_MAXIMIZE);
    }

    final Frame getFloatingWindow() {

        // Returns the top-level Frame holding the component whether it is floated or docked, so
        // callers check isFloated() first. It is null when the ancestor is not a Frame.
        final Container window = getTopLevelAncestor();

        if(window instanceof Frame) {

            return (Frame)window;
        }

        return null;
    }

    private Window getOwnerWindow() {

        Window w = null;

        // Finds the window that holds the docking manager's root pane.
        Component c = getDockingManager().getRootPaneContainer().getRootPane();

        w = SwingUtilities.getWindowAncestor(c);

        return w;

    }

    private boolean usesFrameFloating() {

        boolean ok = false;

        // The property is read on every call. An absent property means false, so no wrapper
        // actions are installed.
        String fct = System.getProperty("docking.floatingContainerType");

        if(fct != null)
        {
            ok = fct.equals("frame");
        }

        return ok;

    }

    /**
     * The Class SyncedAction.
     */
    abstract class SyncedAction extends AbstractAction {

        /**
         * Instantiates a new synced action.
         */
        SyncedAction() {

            // Each subclass calls refresh() at the end of its own constructor, once the fields
            // that refresh() reads are assigned.
        }

        /**
         * Action performed.
         *
         * @param e the e
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Refresh other actions
            for(SyncedAction sa : actions) {
                // Refreshes every action in the list, including the one just fired, so labels,
                // icons and enabled states stay in step.
                sa.refresh();

            }
        }

        /**
         * Each subclass sets its name, texts and icons here from the owner's current state.
         */
        abstract void refresh();
    }




    /**
     * Each call first commits the focused field and queues a close script line on the event
     * thread, then returns the library's value unchanged.
     */
    @Override
    public  int getDefaultCloseAction()
    {
        STRLog.commitFocusedField();

        String line = RobotScriptWriter.closeFrame2(this);

        if(StringUtils2.hasText(line))
           SwingUtilities.invokeLater(()-> STRLog.logBuilder(RobotScriptWriter.buildStatementLine(line,null)));

        return super.getDefaultCloseAction();
    }

    @Override
    public  Action getFloatingAction(boolean create)
    {
        // Only delegates to the library; the behaviour is the same.
        return super.getFloatingAction(create);

    }

    @Override
    public Resource2 getResource()
    {
        return m_resource;
    }

    @Override
    public void setResource(Resource2 resource)
    {
        // A null resource is stored as-is and leaves the name and tooltip alone.
        this.m_resource = resource;

        if(this.m_resource != null)
        {

            // The name and tooltip come from the resource only while the component has no name
            // with text, so an explicit name is kept.
            if(!StringUtils2.hasText(this.getName()))
            {
                this.setName(this.m_resource.getResourceName());
                this.setToolTipText(resource.getDescription());

            }

        }

    }

    /**
     * The Class ViewDockingManager specifies Docking Layout for Views
     */
    public static class ViewDockingManager extends DefaultDockingManager {

        public ViewDockingManager(RootPaneContainer rootPaneContainer, Container contentPane) {
            super(rootPaneContainer,contentPane);
        }

        /**
         * Creates the container container.
         *
         * @return the container container
         */
        public ContainerContainer createContainerContainer() {

            // This manager is passed twice: once as the layout link the divider reads for
            // resizability, and once as the library docking manager.
            ContainerContainer c = new DockingContainer(this, this);

            // Takes the docked frame container's orientation, so a right-to-left layout carries
            // over to new split containers.
            c.applyComponentOrientation(getDockedFrameContainer().getComponentOrientation());

            return c;

        }

        /*
         * (non-Javadoc)
         *
         * @see com.jidesoft.docking.DefaultDockingManager#createFrameContainer()
         */
        public FrameContainer createFrameContainer() {

            // Tabs use the resource tab list renderer and then get the manager's usual
            // customization.
            FrameContainer fc = new DockingFrameContainer(this, this);

            // Set cell view
            fc.setTabListCellRenderer(new ResourceTabbedPane.TabListRenderer());

            // Customize
            customizeFrameContainer(fc);

            return fc;

        }

        /**
         * Creates the floating container.
         *
         * @param window the window
         * @return the floating container
         */
        @Override
        public FloatingContainer createFloatingContainer(Window window) {

            // The library builds the floating container; only its window icon is changed here.
            FloatingContainer fc = super.createFloatingContainer(window);

            // Setup icon for floating view from the active frame

            JFrame jf = null;

            // The icon is taken from the frame under the active key. With no such frame, the
            // window keeps its icon.
            DockableFrame df = getViewFrame(this.getActiveFrameKey());

            // The casts through Object let the compiler accept a type check it would otherwise
            // reject. The icon is set only when the container is a JFrame.
            if((Object)fc instanceof JFrame && df != null)
            {

                jf = (JFrame)(Object)fc;
                jf.setIconImage(renderIcon(jf,df.getFrameIcon()));

            }

            return fc;

        }

        /**
         * Collect frames.
         *
         * @param c the c
         * @return the list
         */
        static List<Component> collectFrames(ContainerContainer c) {

            // Collects frames recursively in child order. Example: a container holding a frame, a
            // divider and a tab container of two frames yields three frames.
            List<Component> list = new ArrayList<>();

            // A Workspace is added and is then still tested against the container, tab and frame
            // branches, because its check is not part of the else chain.
            for(int idx = 0; idx < c.getComponentCount(); idx++) {

                // Get component
                Component cmp = c.getComponent(idx);

                // Skip divider
                if(cmp instanceof ContainerContainerDivider) {

                    continue;
                }

                // Collect workspaces
                if((Object)cmp instanceof Workspace) {
                    // Add workspace
                    list.add(cmp);
                }

                // We have container
                if(cmp instanceof ContainerContainer) {

                    // Update list
                    list.addAll(collectFrames((ContainerContainer) cmp));
                }

                // We have tabs
                else if(cmp instanceof FrameContainer) {

                    // Update list
                    list.addAll(collectTabFrames((FrameContainer) cmp));
                }

                // Single frame

                else if(cmp instanceof DockableFrame) {

                    // Add frame
                    list.add(cmp);
                }
            }
            return list;
        }

        /**
         * Collect tab container frames.
         *
         * @param tabs the tabs
         * @return the list
         */
        static List<Component> collectTabFrames(FrameContainer tabs) {

            List<Component> list = new ArrayList<>();

            // Adds one entry per tab, in tab order: the tab's component.
            for(int i = 0; i < tabs.getTabCount(); i++) {

                list.add(tabs.getComponentAt(i));
            }
            return list;
        }

        /**
         * Creates the frame floating container.
         *
         * @param eventManager2 the event manager2
         * @return the frame floating container
         */
        protected FrameFloatingContainer createFrameFloatingContainer(
                InternalEventManager eventManager2) {

            // The anonymous subclass keeps the library's floating window and overrides only its
            // title update.
            return new FrameFloatingContainer(this, eventManager2) {


                // Sets the floating window's title from its content. One frame gives that frame's
                // title, and several give a title followed by the count. More than one container
                // in the content pane leaves the title as it is.
                public void updateTitle() {

                    // Do we have container and how many containers ?
                    Component stack = null;

                    // stack keeps the only container found. A second container clears it and ends
                    // the scan.
                    for(Component child : getContentPane().getComponents()) {

                        // Container
                        if(child instanceof ContainerContainer || child instanceof FrameContainer) {

                            if(stack != null) {

                                // Use default title
                                stack = null;

                                break;
                            }

                            // Zero or 1 than
                            stack = child;
                        }
                    }


                    // We have exactly one container
                    if(stack != null) {

                        // Try to retrieve list of frames
                        if(stack instanceof ContainerContainer) {

                            // Collect frames
                            List<Component> frames = ViewDockingManager.collectFrames((ContainerContainer) stack);

                            // Container has a single item
                            if(frames.size() == 1) {

                                // Get item
                                Object item = frames.get(0);

                                // DockableFrame and
                                if(item instanceof DockableFrame) {


                                    // setTitle runs only when the text changes, so repeated
                                    // updates do not reset the title.
                                    String t = ((DockableFrame) item).getTitle();

                                    if(!t.equals(getTitle())) {

                                        setTitle(t);
                                    }
                                }

                            }

                            // Container has multiple entries
                            else if(frames.size() > 1) {

                                // Loop items
                                for(int idx = 0; idx < frames.size(); idx++) {

                                    // Get tab
                                    Object item = frames.get(idx);

                                    // Relevant title
                                    if(item instanceof DockableFrame && ((DockableFrame) item).isActive()) {

                                        // Update title
                                        String t = ((DockableFrame) item).getTitle() + " (" + frames.size() + ")";

                                        // check
                                        if(!t.equals(getTitle())) {

                                            // Uses the first active frame whose title text
                                            // differs. Example: three frames with 'Log' active
                                            // give 'Log (3)'. The loop stops only on a change; if
                                            // the title already matches, it keeps scanning.
                                            setTitle(t);
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // We have tabs of single type
                        else {
                            // Get tab container
                            FrameContainer fc = (FrameContainer) stack;

                            // Get number of tabs
                            int tabs = fc.getTabCount();

                            // Single tab
                            if(tabs == 1) {

                                // A single tab with no selected frame gives an empty title.
                                String t = fc.getSelectedFrame() == null ? "" : fc.getSelectedFrame().getTitle();

                                // update
                                if(!t.equals(getTitle())) {

                                    setTitle(t);
                                }
                            }

                            // Multiple tabs
                            else if(tabs > 1) {

                                // First tab only
                                String t = fc.getFrame(0).getTitle() + " (" + tabs + ")";

                                // Update title of the floater
                                if(!t.equals(getTitle())) {

                                    // Multiple tabs use the first tab's title, not the selected
                                    // one. Example: four tabs starting with 'Console' give
                                    // 'Console (4)'.
                                    setTitle(t);
                                }
                            }

                        }

                    }

                }
            };
        }



        public ResourceDockableFrame getViewFrame(String key)
        {

            // The cast throws ClassCastException for any registered frame that is not a
            // ResourceDockableFrame. getFrame also routes through here.
            return (ResourceDockableFrame)super.getFrame(key);

        }

        @Override
        public void toggleState(String key, boolean single)
        {
            // Adjusts the frame under the active key, not the one named by key, before the library
            // toggles the state.
            ResourceDockableFrame frame = getViewFrame(this.getActiveFrameKey());

            if(frame != null)
            {
                String tabTitle = frame.getTabTitle();

                // Both branches copy a differing tab title into the title. Floated frames drop
                // their icon, and docked frames get LOGO16 when they have none.
                if(frame.isFloated())
                {
                    if(tabTitle != null && !tabTitle.equals(frame.getTitle()))
                    {
                        frame.setTitle(tabTitle);
                    }

                    frame.setFrameIcon(null);
                }
                else
                {
                    if(tabTitle != null && !tabTitle.equals(frame.getTitle()))
                    {
                        frame.setTitle(tabTitle);
                    }

                    // Docked frames need an icon
                    if(frame.getFrameIcon() == null)
                    {
                        frame.setFrameIcon(LOGO16.getIcon());
                    }
                }
            }

            super.toggleState(key, single);
        }

        /**
         * Renders an icon into an image usable as window icon.
         *
         * @param frame the frame
         * @param icon the icon
         * @return the image, or null without icon
         */
        private Image renderIcon(JFrame frame, Icon icon)
        {
            BufferedImage image = null;

            if(icon != null)
            {
                // An ARGB image the size of the icon, so transparent pixels stay transparent. The
                // frame is passed as the paint component.
                image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);

                Graphics2D g2 = image.createGraphics();

                icon.paintIcon(frame, g2, 0, 0);

                g2.dispose();
            }

            return image;
        }

        protected InternalEventManager getInternalEventManager() {
            // Returns a new AutoHideEventManager on each call, so its autohide listener is used in
            // place of the library's.
            return new AutoHideEventManager();
        }

        public ArrayList<DockableFrame> getAllViewFrames()
        {
            // Keeps the order of the names and skips names that resolve to no frame.
            List<String> na =  getAllFrameNames();

            ArrayList<DockableFrame> vfs = new ArrayList<DockableFrame>(na.size());

            for(String n : na)
            {
                ResourceDockableFrame rdf = getViewFrame(n);

                if(rdf != null)
                {
                    vfs.add(rdf);
                }
            }

            return vfs;

        }

        public void floatAllFrames()
        {
            List<String> na = getAllFrameNames();

            for(String n : na)
            {
                DockableFrame df = getViewFrame(n);

                // Only frames already floated get their floating action fired, with this manager
                // as the event source.
                if(df.isFloated())
                {
                    df.getFloatingAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"Floating"));

                }
            }
        }

        public void hideEmptyFrames() {


            List<String> na = getAllFrameNames();

            for(String n : na)
            {
                DockableFrame df = getViewFrame(n);

                // Hides by name every frame that isEmptyFrame reports.
                if(this.isEmptyFrame(df))
                {
                   hideFrame(n);
                }
            }

        }

        private boolean isEmptyFrame(DockableFrame df)
        {

            // A frame counts as empty when its content pane has no children, or when any child is
            // a DockableView reporting isPersistent().
            if(df.getContentPane().getComponentCount() == 0)
            {
                return true;
            }

            for(Component c : df.getContentPane().getComponents())
            {
                if(c instanceof DockableView)
                {
                    if(((DockableView)c).isPersistent())
                        return true;
                }
            }

            return false;

        }
        @Override
        public DockableFrame getFrame(String key)
        {

            // Routes every library lookup by key through getViewFrame and its cast.
            return getViewFrame(key);

        }


        private class AutoHideEventManager extends InternalEventManager {

            private AutoHideEventManager() {
                super(ViewDockingManager.this);
            }

            public MouseInputListener createAutoHideMouseInputListener(final DockableFrame df, final int buttonSide) {

                // Replaces the library's autohide button listener so that only clicks do anything.
                return new AutoHideMouseListener (ViewDockingManager.this, df, buttonSide) {


                    // used as minimize action
                    @Override
                    public void mouseClicked(MouseEvent e) {

                        // A right-click on a frame with a basic title pane hides the autohide
                        // popup at once and shows the frame's context menu at the click point.
                        if(SwingUtilities.isRightMouseButton(e) &&
                                e.getSource() instanceof Component &&
                                (Object) df.getUI().getTitlePane() instanceof BasicDockableFrameTitlePane) {

                            ViewDockingManager.this.stopShowingAutohideFrameImmediately();

                            ViewDockingManager.this.showContextMenu((Component) e.getSource(), e.getPoint(), df, false);
                        }
                        else {
                            // Any other click focuses the docking manager and fires the frame's
                            // autohide action with a non-null event, so AutohideAction, when
                            // installed, records a script line.
                            ViewDockingManager.this.requestFocusInDockingManager();

                            Action autohideEvent = df.getAutohideAction();

                            ActionEvent actionEvent = new ActionEvent(e.getSource(), 1, null);

                            autohideEvent.actionPerformed(actionEvent);

                        }

                    }

                    // The remaining handlers are left empty, so entering, leaving, moving,
                    // pressing and releasing over the button do nothing.
                    @Override
                    public void mouseEntered(MouseEvent e)
                    {

                    }

                    @Override
                    public void mouseExited(MouseEvent e) {

                    }

                    @Override
                    public void mouseMoved(MouseEvent e) {

                    }

                    @Override
                    public void mousePressed(MouseEvent e) {

                    }

                    @Override
                    public void mouseReleased(MouseEvent e) {

                    }

                };
            }

        }

    }


    /** The minimize action. */
    private SyncedAction m_minimizeAction;

    /** The m_dockable. */
    private boolean m_dockable = true;

    /** The m_maximizable. */
    private boolean m_maximizable = true;

    /** The m_floatable. */
    private boolean m_floatable = true;

    /** The m_closable. */
    private boolean m_closable = true;

    /**
     * Null until setExtraAction is called.
     */
    private Action m_extraAction = null;

    /**
     * The window that carries windowStateListener. fireDockableFrameEvent sets it here, and
     * FloatingAction also sets it.
     */
    Frame stateFrame;

    /**
     * Transient, so it is not serialized with the frame.
     */
    transient WindowStateListener windowStateListener = new WindowStateListener()
    {
        @Override
        public void windowStateChanged(WindowEvent e) {
            // Events whose source is not a Frame are ignored completely, including the refresh
            // below.
            Frame frame = (e.getSource() instanceof Frame) ? (Frame)e.getSource() : null;
            if(frame != null)
            {
                // keep the maximized state in line with the floating window
                boolean wasMax = (e.getOldState() & (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) == (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);
                // Maximized means both bits are set. Example: an old state of 0 and a new state of
                // MAXIMIZED_BOTH give wasMax false and isMax true, so the frame is marked
                // maximized.
                boolean isMax = (e.getNewState() & (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT)) == (Frame.MAXIMIZED_HORIZ | Frame.MAXIMIZED_VERT);

                if(wasMax != isMax)
                {
                    try {
                        // A veto leaves the frame's flag unchanged, and the refresh below still
                        // runs.
                        setMaximized(isMax);
                    } catch (PropertyVetoException ex) {
                        // we tried !
                    }
                }


                // Refresh other actions
                for(SyncedAction sa : actions) {
                    // Refreshes all actions after every Frame state change, whether or not the
                    // maximized state changed.
                    sa.refresh();
                }
            }


        }
    };

    /** The actions. */
    private List<SyncedAction> actions = new ArrayList<>();

    /** The m_autohide action. */
    SyncedAction m_autohideAction;

    @Override
    public void dispose()
    {

        // Removes the help keyboard binding for this frame before the library's dispose runs.
        QuickHelp.unregisterKeyboardAction(this);

        super.dispose();

    }

}
