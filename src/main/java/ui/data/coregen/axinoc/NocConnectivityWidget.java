package ui.data.coregen.axinoc;

public class NocConnectivityWidget extends ui.data.coregen.cell.CustomWidgetBase {
  public NocConnectivityWidget(ui.customizerjni.HACGCJModel model, ui.customizerjni.HACGCGuiCustomWidget widget) {
    super(model, widget);
  }
}
