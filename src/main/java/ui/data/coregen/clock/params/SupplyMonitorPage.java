/*
 * Custom page that hosts a dockable supply-monitor view inside a border layout. The constructor
 * stores the model and builds the layout, and the role decides which child is created. That child
 * builds a parameter tree panel from the page's shared registry and a page view helper above it,
 * and refreshes the helper when it gets GUI events of type 7.
 */
package ui.data.coregen.clock.params;

import java.awt.BorderLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.blockdesign.PageViewFactory;
import ui.data.coregen.blockdesign.ParamTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.views.DockableView;
import ui.views.ViewType2;

public class SupplyMonitorPage extends CustomWidgetPanel {

    HACGCJModel pageModel;
    CoreView child;

    public SupplyMonitorPage(String role, HACGCJModel model, HACGCGuiCustomWidget widget, UserParamRegistry documentation) {
        super(model, widget, documentation);

        pageModel = model;

        buildLayout(role);
    }

    /**
     * Only the role SupplyMonitorPage creates a child panel; WidgetFactory builds this page only
     * for that role.
     */
    protected void buildLayout(String role) {

        setLayout(new BorderLayout());

        if (role.equalsIgnoreCase("SupplyMonitorPage")) {
            child = new SupplyMonitorPanel(pageModel);
        }

        addComponent(child);
    }

    /**
     * Base view for the page's children: GUI events of type 7 refresh the view helper, and Tcl
     * events are ignored.
     */
    private class CoreView extends DockableView implements GuiEventListener, TclEventListener {

        CoreView(HACGCJModel model) {
            super(ViewType2.CORE_VIEW, null);
        }

        @Override
        public void handleGuiEvent(GuiEvent event) {
            if (event.getType() == 7) {
                refreshHelper();
            }
        }

        @Override
        public void handleTclEvent(TclEvent event) {
            
        }
    }

    private class SupplyMonitorPanel extends CoreView {

        ParamTreePanel monitorWidget;

        /**
         * The tree panel must be built before the view helper, because the helper is created
         * around it. The helper goes to the north edge and the tree fills the centre. context is
         * the registry inherited from the enclosing page.
         */
        SupplyMonitorPanel(HACGCJModel model) {

            super(model);

            monitorWidget = SysmonTreeFactory.create(model).createView("SupplyMonitorPanel", context);
            viewHelper = PageViewFactory.create("SupplyMonitorPanel", monitorWidget, this);
            add(viewHelper, BorderLayout.NORTH);
            add(monitorWidget, BorderLayout.CENTER);
        }
    }
}
