package ui.data.coregen.editors.custom.nonparam;

public class NonParameterWidgets extends ui.data.coregen.cell.CustomWidgetBase {
  public NonParameterWidgets(ui.customizerjni.HACGCJModel model, ui.customizerjni.HACGCGuiCustomWidget widget) {
    super(model, widget);
  }
}
