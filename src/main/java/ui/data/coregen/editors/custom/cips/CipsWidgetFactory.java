package ui.data.coregen.editors.custom.cips;

public class CipsWidgetFactory {
}
