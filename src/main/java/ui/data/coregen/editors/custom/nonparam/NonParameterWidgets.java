package ui.data.coregen.editors.custom.nonparam;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;

/**
 * Custom widget for the page elements that hold no parameter: it takes its place in the layout and
 * follows the model like any custom widget.
 */
public class NonParameterWidgets extends CustomWidgetBase {
  public NonParameterWidgets(HACGCJModel model, HACGCGuiCustomWidget widget) {
    super(model, widget);
  }
}
