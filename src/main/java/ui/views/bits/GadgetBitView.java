/*
 * Builds a dockable view around a chart dashboard for one device and keeps it in step with toolbar
 * and hardware events. The constructor calls initComponents and builds a layered pane with a
 * detail banner on top and the subclass's dashboard below. It then puts the toolbar above that
 * pane and subscribes to the event bus. Zoom requests go to the dashboard model's controller, and
 * cleanup unsubscribes, takes the dashboard out of its gadget manager and drops the references in
 * that order.
 */
package ui.views.bits;

import com.jidesoft.dashboard.GadgetListener;
import com.jidesoft.dashboard.GadgetManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.common.NativeWrapper;
import ui.frmwork.EventBus;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;

public abstract class GadgetBitView extends DockableView implements ActionListener, GuiEventListener, TclEventListener, ZoomableComponent {

    protected static String gadgetKey;

    protected ProjectDesignWindow host12;

    protected NativeWrapper device;

    protected AbstractMarginPanel dashboard;

    protected GadgetListener gadgetListener;

    protected JLayeredPane layers;

    protected ResourceToggleButton statusBar;
    protected BannerPanel2 detailPanel;

    /**
     * The title joins the view item's name with device.toString(), so device must not be null.
     */
    public GadgetBitView(ViewItem item, ProjectDesignWindow host12, NativeWrapper device, String gadgetKey) {
        super(item, host12);
        this.gadgetKey = gadgetKey;
        this.host12 = host12;
        this.device = device;

        String path = item.getName();
        setTitle(path + " - " + device.toString());

        // initComponents runs before any other part is built, so the subclass can prepare state
        // that createChart and the toolbar callbacks need.
        initComponents();

        layers = new JLayeredPane();
        layers.setLayout(new BorderLayout());

        JPanel wrapper = new JPanel(new BorderLayout());

        // createDetailPanel runs before createChartArea, so onDetailShown, when reached here, runs
        // while dashboard is still null.
        createDetailPanel();
        wrapper.add(detailPanel, BorderLayout.NORTH);

        layers.add(wrapper, BorderLayout.NORTH);
        layers.add(createChartArea(), BorderLayout.CENTER);

        // createToolbar sets viewHelper, which refreshHelper, addMenuEntries and setupToolbar all
        // use, so none of them can run before this point.
        ToolBarPanel tb = createToolbar();
        if (tb != null) {
            String result = BorderLayout.NORTH;
            tb.setOrientation(SwingConstants.HORIZONTAL);
            refreshHelper();

            add(tb, result);
        }

        add(layers, BorderLayout.CENTER);

        registerListeners();
    }

    protected void createDetailPanel() {
        detailPanel = new BannerPanel2(false);
        detailPanel.setVisible(false);
        // The panel starts hidden, and the shown-by-default choice then goes through
        // setDetailVisible so its hook runs too.
        setDetailVisible(isDetailShownByDefault());
    }

    public void setDetailVisible(boolean visible) {
        if (detailPanel != null) {
            if (visible) {
                // onDetailShown runs before the panel becomes visible, so the subclass can fill
                // the panel first. Hiding the panel doesn't call it.
                onDetailShown();
            }

            detailPanel.setVisible(visible);
        }
    }

    protected Component createChartArea() {
        JPanel overlay = new JPanel(new BorderLayout());

        // createChart's result is kept in dashboard, which the zoom, event and cleanup methods all
        // use.
        dashboard = createChart();

        overlay.add(dashboard, BorderLayout.CENTER);

        return overlay;
    }

    protected void addMenuEntries() {
        viewHelper.addSeparator();
        viewHelper.createCollapseAllButton(this, this, gadgetKey);
        viewHelper.createExpandAll(this, this, gadgetKey);
    }

    protected ToolBarPanel createToolbar() {
        // Replaces viewHelper each time it runs. The collapse and expand buttons are keyed by
        // gadgetKey, which is static, so the most recently built view sets it for all views.
        viewHelper = new ToolBarPanel(descriptor, this, host);

        addMenuEntries();
        setupToolbar();

        refreshHelper();
        return viewHelper;
    }

    @Override
    public void refreshHelper() {
        // Lets the subclass update its own toolbar state before the helper refreshes all of its
        // controls.
        refreshToolbar();
        viewHelper.refreshAll();
    }

    protected abstract void initComponents();

    protected void registerListeners() {
        EventBus eb = EventBus.getInstance();

        // No source filter is given. Only HW_SERVER_CLOSE is handled in handleTclEvent, and
        // HW_DEVICE_UPDATE falls to its default case.
        eb.subscribe(EventType.HW_SERVER_CLOSE, null, this);
        eb.subscribe(EventType.HW_DEVICE_UPDATE, null, this);
    }

    protected abstract AbstractMarginPanel createChart();

    protected abstract void setupToolbar();

    protected abstract void refreshToolbar();

    protected abstract void onDetailShown();

    protected abstract boolean isDetailShownByDefault();

    public NativeWrapper getDevice() {
        return this.device;
    }

    @Override
    public void handleGuiEvent(GuiEvent guiEvent) {
        switch (guiEvent.getType()) {
            // Type 7 refreshes the toolbar and then repaints. Types 80 and 81 only repaint, and
            // other types are ignored.
            case 7:
                refreshHelper();
                repaint();
                break;
            case 80:
            case 81:
                repaint();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent) {
        // Expects the event's type to be an EventType, because the cast throws otherwise.
        EventType hw = (EventType) tclEvent.getType();
        switch (hw) {
            case HW_SERVER_CLOSE:
                if (dashboard != null) {
                    // Removes the dashboard's child components but keeps the dashboard itself, so
                    // the zoom checks and cleanup still reach it.
                    dashboard.removeAll();
                }
                break;
            default:
                break;
        }
    }

    protected void removeGadget() {
        if (dashboard == null) {
            return;
        }
        // Does nothing when there is no dashboard or gadget manager. Otherwise it stops listening
        // first and then removes this dashboard by its key.
        GadgetManager gadgetManager = dashboard.getGadgetManager();
        if (gadgetManager == null) {
            return;
        }
        gadgetManager.removeGadgetListener(gadgetListener);
        gadgetManager.removeDashboard(dashboard.getKey());
    }

    @Override
    public void cleanup() {
        // Unsubscribing first means no bus events arrive while the parts below are being cleared.
        EventBus eb = EventBus.getInstance();
        eb.unsubscribe(this);

        // detach the dashboard before the references are cleared
        removeGadget();

        // Runs after removeGadget, which still needs the dashboard and its key, and before the
        // reference is cleared.
        if (dashboard != null) {
            dashboard.cleanup();
            dashboard = null;
        }

        host12 = null;
        device = null;
        gadgetListener = null;

        super.cleanup();

        // Child components are removed last, after the base class cleanup has run.
        removeAll();
    }

    public void refreshChart() {
        if (dashboard != null) {
            dashboard.onShow();
        }
    }

    @Override
    public boolean canZoomIn() {
        return isZoomEnabled();
    }

    @Override
    public boolean canZoomOut() {
        return isZoomEnabled();
    }

    @Override
    public boolean isZoomEnabled() {
        // Zoom is offered only when the dashboard's model exists and isn't empty. The zoom actions
        // below check for a controller instead of checking for emptiness.
        return dashboard != null && dashboard.model != null && !dashboard.model.isEmpty();
    }

    @Override
    public void zoomIn() {
        if (dashboard != null && dashboard.model != null && dashboard.model.getController() != null) {
            dashboard.model.getController().zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        if (dashboard != null && dashboard.model != null && dashboard.model.getController() != null) {
            dashboard.model.getController().zoomOut();
        }
    }

    @Override
    public void resetZoom() {
        if (dashboard != null && dashboard.model != null && dashboard.model.getController() != null) {
            dashboard.model.getController().resetZoom();
        }
    }

    @Override
    public void fitZoom() {
    }
}
