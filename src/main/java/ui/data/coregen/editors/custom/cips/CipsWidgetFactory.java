package ui.data.coregen.editors.custom.cips;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGPGuiParam.HACGCGuiWidgetType;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.editors.CheckBoxEditor;
import ui.data.coregen.editors.ParamChoicePanel;
import ui.data.coregen.editors.ParamComboBox;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.ParamTextField3;
import ui.frmwork.resource.Resource2;

/**
 * Creates the widgets of the CIPS pages: the CIPS parameter kinds map to the plain combo box, text
 * field, check box and radio group editors.
 */
public class CipsWidgetFactory {
    private CipsWidgetFactory() {
    }

    /**
     * Null for a widget type that is not a CIPS parameter kind.
     */
    public static ParamListener createParamWidget(HACGCGuiWidgetType type, HACGCJModel model, HACGCGuiParam param) {
        if (type.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_COMBO_BOX)) {
            return new ParamComboBox(model, param, (Resource2) null);
        } else if (type.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_TEXT_BOX)) {
            return new ParamTextField3(model, param, (Resource2) null);
        } else if (type.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_CHECK_BOX)) {
            return new CheckBoxEditor(model, param, (Resource2) null);
        } else if (type.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_RADIO_BOX)) {
            return new ParamChoicePanel(model, param);
        }
        return null;
    }

    /**
     * A CIPS page of the given name. The page has no widgets of its own; the parameters it holds
     * are laid out by the customizer around it.
     */
    public static CustomWidgetBase createPage(String name, HACGCJModel model, HACGCGuiCustomWidget widget) {
        CustomWidgetBase page = new CustomWidgetBase(model, widget);
        page.setName(name);
        return page;
    }
}
