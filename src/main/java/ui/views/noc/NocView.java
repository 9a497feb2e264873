/*
 * Builds the dockable NoC view: a NocView2 canvas in a scroll pane inside a layered pane, wrapped
 * by an options split pane, with a toolbar and an out-of-date warning banner above it. The
 * constructor stops early and cleans up when the canvas has no model. In that case the Swing parts
 * are never built. Otherwise it registers with the selection model, the highlighter, the RSB
 * design, the EventBus and the ColorScheme, and cleanup later removes all of these. Tcl events set
 * the compiling flag, reload the canvas model and re-evaluate the banner. GUI events refresh the
 * canvas and may zoom to the current selection. Zoom and painter requests are passed to the canvas
 * and the panel controller.
 */
package ui.views.noc;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.BlockDesign;
import ui.data.theme.ThemeAssigner;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.EventBus;
import ui.frmwork.Resettable;
import ui.frmwork.ShimTile;
import ui.frmwork.Toggleable;
import ui.frmwork.ViewRefreshable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.worldview.WorldViewOverview;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.panel.PanelController;
import ui.views.waveform.config.Theme;

public class NocView extends DockableView implements
    BlockDesign.BlockDesignListener, ShimTile, GuiEventListener, TclEventListener,
    ViewRefreshable, ZoomableComponent, EmptyMarker, Toggleable, Resettable,
    CurrentLayoutProvider
{
    private ProjectManager project;
    private NocView2 canvas;
    private ProjectDesignWindow context;
    private JideScrollPane scrollPane;
    private PanelController decorator;
    private JLayeredPane layeredPane;
    private OptionsSplitPane overlayPanel;
    private NocOptionsPanel overlayController;
    private ResourceToggleButton overlayToggle;
    /**
     * Set true when a NoC or ME compile starts and false when one finishes, in handleTclEvent.
     * Read through isCompiling.
     */
    private boolean compiling = false;
    private ResourceToggleButton autoFitToggle;
    /**
     * Warning banner that is visible only while isSolutionOutOfDate holds. updateMessage switches
     * it on and off and fills its actions.
     */
    private BannerPanel2 messagePanel;

    /**
     * Construct a NocView for the given design window.
     *
     * @param win
     */
    public NocView(ProjectDesignWindow win)
    {
        super(ViewType2.NOC_VIEW, win);

        this.project = win.getProject();
        this.context = win;

        // The canvas must exist before isReady, which needs both a non-null canvas and a loaded
        // model.
        canvas = new NocView2(win, this);

        // With no model the view cleans up and returns. scrollPane, decorator, messagePanel and
        // the toolbar stay null, and cleanup nulls the canvas, so isReady stays false afterwards.
        if (!isReady()) {
            cleanup();
            return;
        }
        canvas.setVisible(true);

        // Anonymous subclass that takes its name from the view descriptor and reports zero insets,
        // so the pane adds no border space of its own.
        scrollPane = new JideScrollPane(canvas) {
            @Override
            public String getName()
            {
                return descriptor.getName() + "_scrollPane";
            }

            @Override
            public Insets getInsets()
            {
                return Theme.ZERO_INSETS;
            }
        };
        JViewport vp = scrollPane.getViewport();
        // SIMPLE_SCROLL_MODE makes Swing repaint the whole viewport on each scroll rather than
        // copying pixels. The viewport background matches the canvas, so any area the canvas
        // leaves uncovered blends in.
        vp.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        vp.setBackground(canvas.getBackgroundColor());
        scrollPane.setOpaque(false);

        this.layeredPane = new JLayeredPane();

        // The controller ties together the canvas, scroll pane and layered pane. Its scrollable is
        // handed to the canvas here and is also what getPainter returns.
        decorator = new PanelController(context, this, canvas, scrollPane,
            layeredPane);
        canvas.setScrollable(decorator.getScrollable());

        layeredPane.setLayout(new BorderLayout());
        layeredPane.add(scrollPane);

        // Must run after layeredPane and scrollPane exist, because initOverlay uses the layered
        // pane as its container and places the scroll pane in the options split pane.
        initOverlay();

        setLayout(new BorderLayout());

        viewHelper = createToolbar();
        // The message panel has to be created before updateMessage runs at the end of the
        // constructor, since updateMessage reads its visibility.
        messagePanel = createMessagePanel();

        JPanel topPanel = new JPanel(new BorderLayout());

        topPanel.add(viewHelper, BorderLayout.NORTH);
        topPanel.add(messagePanel, BorderLayout.SOUTH);

        add(topPanel, BorderLayout.NORTH);
        add(layeredPane, BorderLayout.CENTER);

        // These two listeners are the ones removed in cleanup. Both registrations happen only on
        // the ready path.
        context.getProjectDataJ().addListener(this);
        context.getProjectLite().addListener(this);

        // The first canvas refresh is deferred to a later event-dispatch turn. The null check
        // matters because cleanup may null the canvas before the runnable runs.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run()
            {
                if (canvas != null) {
                    canvas.refreshCanvas();
                }
            }

        });

        EventBus eb = EventBus.getInstance();
        // The RSB compile subscription and the design listener are added only when an RSB design
        // exists. The constraint and compile events are subscribed with the project data as their
        // source.
        if (context.getProjectBase().getRsbDesign() != null) {
            eb.subscribe(EventType.RSB_NOC_COMPILE, null, this);
            context.getProjectBase().getRsbDesign().addListener(this);
        }
        if (context.getProjectData() != null) {
            eb.subscribe(EventType.LOC_CONSTRAINT_ADD, context.getProjectData(), this);
            eb.subscribe(EventType.LOC_CONSTRAINT_REMOVE, context.getProjectData(), this);
            eb.subscribe(EventType.LOC_CONSTRAINT_MODIFY, context.getProjectData(), this);
            eb.subscribe(EventType.NOC_COMPILE_STARTED, context.getProjectData(), this);
            eb.subscribe(EventType.NOC_COMPILE_FINISHED, context.getProjectData(), this);
            eb.subscribe(EventType.ME_COMPILE_STARTED, context.getProjectData(), this);
            eb.subscribe(EventType.ME_COMPILE_FINISHED, context.getProjectData(), this);
        }

        ColorScheme.getInstance().addListener(this);
        updateMessage();
    }

    public ProjectDesignWindow getContext()
    {
        return context;
    }

    public boolean isCompiling()
    {
        return compiling;
    }

    public boolean isReady()
    {
        return canvas != null && canvas.hasModel();
    }

    /**
     * Toolbar button actions are forwarded to canvas.actionPerformed. The run-compiler command is
     * added only when project data exists. The settings-expansion toggle flips the visibility of
     * the options overlay.
     */
    private ToolBarPanel createToolbar()
    {
        ActionListener buttonListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                canvas.actionPerformed(e);
            }
        };

        viewHelper = new ToolBarPanel(ViewType2.NOC_VIEW, buttonListener,
            context);
        viewHelper.setOrientation(SwingConstants.HORIZONTAL);
        canvas.setToolBar(viewHelper);

        // The auto-fit setting is keyed "AUTO_FIT_SELECTION_NOC_VIEW", the same key
        // isAutoFitSelection falls back to before this toggle exists.
        autoFitToggle = viewHelper.addSettingCommand(
            CommandId.AUTO_FIT_SELECTION, "AUTO_FIT_SELECTION_NOC_VIEW", false,
            false);

        viewHelper.addSeparator();
        viewHelper.setOrientation(SwingConstants.HORIZONTAL);
        viewHelper.addSeparator();

        if (context.getProjectData() != null) {
            viewHelper.addCommandToComponent(CommandId.RUN_NOC_COMPILER, this,
                "_noc_view");
        }

        overlayToggle = viewHelper.addSettingsExpansion();
        overlayToggle.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (overlayPanel != null) {
                    overlayPanel.setOptionsVisible(!overlayPanel
                        .isOptionsVisible());
                }
            }

        });

        return viewHelper;
    }

    /**
     * Creates the panel which is displayed when the current solution is
     * out-of-date.
     */
    private BannerPanel2 createMessagePanel()
    {
        // Starts hidden with the WARNING style. Its actions are set only when updateMessage shows
        // it.
        messagePanel = new BannerPanel2(false);
        messagePanel.setVisible(false);
        messagePanel.setStyle(BannerPanel2.BannerStyleKind.WARNING);
        return messagePanel;
    }

    public boolean isAutoFitSelection()
    {
        // Before the toolbar is built, autoFitToggle is null, and the value comes from the
        // ColorScheme flag with the same key, defaulting to false.
        return autoFitToggle != null ? autoFitToggle.isSelected() : ColorScheme
            .getInstance().getFlag("AUTO_FIT_SELECTION_NOC_VIEW", false);

    }

    public void fitToSelection()
    {
        // A no-op unless auto-fit is on. Otherwise the canvas zooms to the bounding rectangle of
        // the selected objects, and nothing happens when that rectangle is null.
        if (!isAutoFitSelection()) {
            return;
        }

        if (hasSelection()) {
            Collection<Rectangle> rects = getSelectionRectangles();
            Rectangle bounds = GeomUtil.boundingRect(rects);
            if (bounds != null) {
                canvas.zoomTo(bounds, true);
            }
        }
    }

    private Collection<Rectangle> getSelectionRectangles()
    {
        // Collects the canvas bounds of each selected object that is a NoC component, channel,
        // port, traffic instance or a plain instance. Objects of other types are ignored.
        Collection<Rectangle> rectangles = new ArrayList<Rectangle>();
        ObjectType2[] types = new ObjectType2[] { ObjectType.NOC_COMPONENT,
            ObjectType.NOC_CHANNEL, ObjectType.NOC_PORT,
            ObjectType.NOC_TRAFFIC_INST, ObjectType.INSTANCE };
        SelectionModel2 proxy = context.getProjectDataJ();
        for (SelectableObject obj : proxy.getObjectsOfTypes(types)) {
            Rectangle rect = canvas.boundsOf(obj);
            rectangles.add(rect);
        }
        return rectangles;
    }

    private void initOverlay()
    {
        JComponent panel = layeredPane;
        panel.setLayout(new BorderLayout());

        overlayPanel = new OptionsSplitPane(getHost());
        overlayPanel.setInheritsPopupMenu(true);
        overlayController = new NocOptionsPanel(overlayPanel, getHost(), this);
        overlayPanel.addOptions(overlayController, scrollPane);
        // The options panel starts hidden and is shown or hidden only by the overlay toggle in the
        // toolbar.
        overlayPanel.setOptionsVisible(false);

        panel.add(overlayPanel);
    }

    @Override
    public void refreshHelper()
    {
        super.refreshHelper();
        refreshView();
    }

    public void refreshView()
    {
        // decorator is null when the view was never ready or has been cleaned up.
        if (decorator != null) {
            decorator.refresh();
        }

    }

    public int print(Graphics g, PageFormat pf, int pageIndex)
    {
        return Printable.NO_SUCH_PAGE;
    }

    public NocView2 getCanvas()
    {
        return canvas;
    }

    @Override
    public void handleGuiEvent(GuiEvent e)
    {
        switch (e.getType()) {
        // Event type 7 zooms to the selection unless the event came from this canvas, or the
        // canvas is the current Tcl user object. A selection made inside the canvas therefore does
        // not re-zoom it, but the canvas refreshes either way.
        case 7:
            if (e.getSource() != canvas
                && TclCommandManager.getInstance().getUserObject() != canvas) {
                fitToSelection();
            }
            canvas.refreshCanvas();
            break;
        case 85:
        case 103:
            canvas.refreshCanvas();
            break;
        // Type 245 expects a String tag in the event object. The theme is assigned to the NoC
        // model only for "ASSIGN THEME", and the canvas refreshes for any tag.
        case 245: {
            String tag = (String) e.getObject();
            if (tag.equals("ASSIGN THEME")) {
                ThemeAssigner.assignTheme(canvas.getNocModel());
            }
            canvas.refreshCanvas();
            break;
        }
        }
    }

    @Override
    public void handleTclEvent(TclEvent event)
    {
        // Only the four compile start and finish types change the compiling flag. Every Tcl event,
        // for example LOC_CONSTRAINT_ADD, still reloads the model, refreshes the canvas and
        // re-evaluates the banner.
        EventType type = (EventType) event.getType();
        if (type.equals(EventType.NOC_COMPILE_STARTED)
            || type.equals(EventType.ME_COMPILE_STARTED)) {
            compiling = true;
        }
        else if (type.equals(EventType.NOC_COMPILE_FINISHED)
            || type.equals(EventType.ME_COMPILE_FINISHED)) {
            compiling = false;
        }
        canvas.loadModel();
        canvas.refreshCanvas();
        updateMessage();
    }

    private boolean isSolutionOutOfDate()
    {
        // Project data takes precedence. The RSB design's up-to-date state is consulted only when
        // there is no project data, and with neither the solution counts as current.
        if (context.getProjectData() != null) {
            return context.getProjectData().isModified();
        }
        else if (context.getProjectBase().getRsbDesign() != null) {
            return !context.getProjectBase().getRsbDesign().isUpToDate();
        }
        return false;
    }

    private void updateMessage()
    {
        boolean show = isSolutionOutOfDate();
        // Returns early when the banner already matches, so the action list is rebuilt only when
        // the banner goes from hidden to shown. For example, a second out-of-date result while it
        // is visible changes nothing.
        if (messagePanel.isVisible() == show) {
            return;
        }

        messagePanel.setVisible(show);
        if (show) {
            List<ActionItem> actions = new ArrayList<ActionItem>();
            actions.add(new ActionItem("NoC solution is out-of-date.", PAResource2.NocView_NOC_SOLUTION_OUT_OF_DATE));
            String name = "Update NoC Solution";
            // The label is "Validate" only for an RSB-only project and "Update" otherwise. The
            // click handler re-checks the same condition when clicked and runs the matching
            // command only if it is found and executable.
            String action = context.getProjectData() == null
                && context.getProjectBase().getRsbDesign() != null ? "Validate" : "Update";
            actions.add(new ActionItem(action, new BannerAction() {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (context.getProjectData() == null
                        && context.getProjectBase().getRsbDesign() != null) {
                        CommandHandler cmd = context.findCommand(CommandId.VALIDATE_RSB_DESIGN);
                        if (cmd != null && cmd.isExecutable()) {
                            cmd.execute();
                        }
                    }
                    else {
                        CommandHandler cmd = context.findCommand(CommandId.RUN_NOC_COMPILER);
                        if (cmd != null && cmd.isExecutable()) {
                            cmd.execute();
                        }
                    }
                }

            }, PAResource2.NocView_UPDATE_NOC_SOLUTION));

            messagePanel.setActions(actions);
        }
    }

    @Override
    public void notifyRSBSystemChange(boolean inProgress)
    {
        // The banner is re-evaluated only once the RSB change has finished. Notifications while
        // the change is in progress are ignored.
        if (inProgress == false) {
            updateMessage();
        }
    }

    @Override
    public boolean isResetEnabled()
    {
        return false;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public void deactivate()
    {
    }

    @Override
    public boolean hasSelection()
    {
        // Builds the full rectangle list from getSelectionRectangles and is true when at least one
        // selected object of the listed types exists. fitToSelection therefore walks the selection
        // twice.
        return getSelectionRectangles().size() > 0;
    }

    @Override
    public void clearSelection()
    {

    }

    @Override
    public boolean isEditable()
    {
        return false;
    }

    @Override
    public void setEditable()
    {
    }

    @Override
    public boolean isPainterReady()
    {
        return true;
    }

    @Override
    public WorldViewOverview getPainter()
    {
        return decorator.getScrollable();
    }

    @Override
    public boolean canZoomIn()
    {
        return true;
    }

    @Override
    public boolean canZoomOut()
    {
        return true;
    }

    @Override
    public boolean canFitAll()
    {
        return true;
    }

    @Override
    public void zoomIn()
    {
        canvas.zoomIn(null);
    }

    @Override
    public void zoomOut()
    {
        canvas.zoomOut(null);
    }

    @Override
    public void fitAll()
    {
        // Fit-all goes to the canvas's zoomToFit with true, the same flag value zoomTo receives in
        // fitToSelection.
        canvas.zoomToFit(true);
    }

    @Override
    public void resetZoom()
    {
    }

    @Override
    public void cleanup()
    {
        // Also reached from the constructor's early return, where context is already set but the
        // Swing parts are not. The null checks below cover the canvas and decorator in that case.
        EventBus.getInstance().unsubscribe(this);
        ColorScheme.getInstance().removeListener(this);

        if (context.getProjectBase().getRsbDesign() != null) {
            context.getProjectBase().getRsbDesign().removeListener(this);
        }
        SelectionModel2 proxy = context.getProjectDataJ();
        if (proxy != null) {
            proxy.removeListener(this);
        }
        ObjectHighlighter highlighter = context.getProjectLite();
        if (highlighter != null) {
            highlighter.removeListener(this);
        }

        if (canvas != null) {
            canvas.cleanup();
        }
        if (decorator != null) {
            decorator.cleanup();
        }
        // Nulling both makes isReady false and makes refreshView and the deferred refresh from the
        // constructor skip their work after cleanup.
        decorator = null;
        canvas = null;
        super.cleanup();
    }

}
