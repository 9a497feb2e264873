/*
 * Static factory that builds the custom pages and parameter editors for a customizer model,
 * picking the class from a role string or a widget type. Everything built for one model shares one
 * UserParamRegistry. The registry is created on first need and stored as the model's attached
 * object, so descriptions looked up by any widget come from the same registry.
 */
package ui.data.coregen.clock.params;

import java.awt.Dimension;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGPGuiParam.HACGCGuiWidgetType;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.editors.ParamListener;
import ui.utils.swing.label.RecordableLabel;

public class WidgetFactory {

    /**
     * The model's attached object is cast to the registry type, so it must be null or a
     * UserParamRegistry. When it is null, a registry is built from the model and stored, and later
     * calls return that same instance.
     */
    private static UserParamRegistry getContext(HACGCJModel jm) {
        UserParamRegistry documentation = (UserParamRegistry)(jm.getObject());
        if (documentation == null) {
            documentation = new UserParamRegistry(jm);
            jm.setObject(documentation);
        }
        return documentation;
    }

    /**
     * Roles are matched without regard to case, so clockpage builds the clocking page; a role that
     * matches none of the names returns null.
     */
    public static CustomWidgetBase createPage(String role, HACGCJModel model, HACGCGuiCustomWidget widget) {

        UserParamRegistry con = getContext(model);
                
        if (role.equalsIgnoreCase("IOConfigPage")) {
            return new MioPinPanel(model, widget, con);
        }

        if (role.equalsIgnoreCase("MainPage")) {
            return new SvgPanel(model, widget, con);
        }
        if (role.equalsIgnoreCase("ClockPage")) {
            return new ClockingPage(model, widget, con);
        }
        if (role.equalsIgnoreCase("SysmonPage")) {
            return new SysmonConfigPanel(model, widget, con);
        }
        if (role.equalsIgnoreCase("SupplyMonitorPage")) {
            return new SupplyMonitorPage(role, model, widget, con);
        }
        if (role.equalsIgnoreCase("OcSupplyMonitorPage")) {
            return new SysmonPanel(model, widget, con);
        }
        if (role.equalsIgnoreCase("TamperWidget")) {
            return new TamperIoPanel(model, widget, con);
        }
        if (role.equalsIgnoreCase("MemScanWidget")) {
            return new SemMemScanPanel(model, widget, con);
        }
        if (role.equalsIgnoreCase("ErrHandleWidget")) {
            return new SemErrorHandlePanel(model, widget, con);
        }
        if (role.equalsIgnoreCase("MemGoldenECCWidget")) {
            return new SemGoldenEccPanel(model, widget, con);
        }
        return null;
    }

    /**
     * Only the CIPS combo, text, check and radio types are handled; every other type, including
     * the plain combo box type, returns null. Each widget receives null as its resource argument.
     */
    public static ParamListener createParamWidget(HACGCGuiWidgetType type, HACGCJModel model, HACGCGuiParam gp) {

        UserParamRegistry con = getContext(model);

        if (type.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_COMBO_BOX)) {
            return new ComboParamWidget(model, gp, con, null);
        } else if (type.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_TEXT_BOX)) {

            // Width of a sample label sets the text box width
            RecordableLabel sizingLabel = new RecordableLabel("OOOOOOOOOOOOOOOO");
            int w = (int)(sizingLabel.getPreferredSize().getWidth());

            TextBoxWidget panel = new TextBoxWidget(model, gp, con, null);
            // Only the width is replaced; the height stays the field's own preferred height, so
            // every text box is as wide as the sample string whatever its parameter.
            Dimension dims = panel.getPreferredSize();
            dims.setSize(w, (int)dims.getHeight());
            panel.setPreferredSize(dims);

            return panel;
        } else if (type.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_CHECK_BOX)) {
            return new ParamTooltipPanel(model, gp, con, null);
        } else if (type.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_RADIO_BOX)) {
            return new RadioBoxWidget(model, gp, con, null);
        }
        else {
            return null;
        }
    }
}
