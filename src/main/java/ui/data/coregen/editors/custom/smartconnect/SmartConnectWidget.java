package ui.data.coregen.editors.custom.smartconnect;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;

/**
 * Custom widget of the interconnect customizer page: it takes its place in the layout and follows
 * the model like any custom widget.
 */
public class SmartConnectWidget extends CustomWidgetBase {
  public SmartConnectWidget(HACGCJModel model, HACGCGuiCustomWidget widget) {
    super(model, widget);
  }
}
