/*
 * Base for custom customizer pages. Each instance registers itself as a listener on the model it
 * is built for and keeps a UserParamRegistry as context: a new one made from the model, or the one
 * the caller supplies. Subclasses place their contents through addComponent, and a page starts
 * hidden by default.
 */
package ui.data.coregen.clock.params;

import javax.swing.JComponent;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;

public class CustomWidgetPanel extends CustomWidgetBase implements HACGCJModel.HACGCJCustomizerListener {

    protected HACGCJModel widgetModel;
    UserParamRegistry context;

    public CustomWidgetPanel(HACGCJModel model, HACGCGuiCustomWidget widget) {
        super(model, widget);
        widgetModel = model;
        widgetModel.addListener(this);
        context = new UserParamRegistry(model);
    }

    public CustomWidgetPanel(HACGCJModel model, HACGCGuiCustomWidget widget, UserParamRegistry con) {
        super(model, widget);
        widgetModel = model;
        widgetModel.addListener(this);
        context = con;
    }

    protected void addComponent(JComponent comp) {
        add(comp);
    }

    @Override
    public boolean isVisibleByDefault() {
        return false;
    }

    @Override
    public String getDefaultTitle() {
        return "pushy";
    }
}
