package ui.data.coregen.editors.custom.smartconnect;

public class SmartConnectWidget extends ui.data.coregen.cell.CustomWidgetBase {
  public SmartConnectWidget(ui.customizerjni.HACGCJModel model, ui.customizerjni.HACGCGuiCustomWidget widget) {
    super(model, widget);
  }
}
