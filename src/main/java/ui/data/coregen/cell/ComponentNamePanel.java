package ui.data.coregen.cell;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.IpInstance;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.resources.PAResource2;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.xpeguajni.XPG_GuiCustomWidget;
import ui.xpeguajni.XPG_JModel;

/**
 * A panel showing the read-only component name of the widget instance.
 * <p>
 * The name is taken from the IP instance of the parent dialog if there is one,
 * otherwise from the widget.
 */
public class ComponentNamePanel extends CustomWidgetBase {

    private StyledFormLabel nameLabel;
    private ResourceTextField nameField;

    /**
     * @param cm The Customizer JModel.
     */
    public ComponentNamePanel(HACGCJModel cm, HACGCGuiCustomWidget widget) {
        super(cm, widget);

        // Establish layout scheme.
        this.setLayout(new MigLayout("", "[][][grow]", "[][shrink 0]"));

        // The default name of the widget.  Display only.
        nameLabel = new StyledFormLabel("Component Name");

        // The widget's own name is the fallback when the parent dialog is not an IpCustomizeDialog
        // or holds no instance.
        String widgetName = getHacWidget().getCustomWidgetName();
        if (cm.getParentDialog() instanceof IpCustomizeDialog) {
            IpInstance ip = ((IpCustomizeDialog) cm.getParentDialog()).getIpInstance();
            if (ip != null) {
                widgetName = ip.getIPMessagingName();
                // A single leading '/' or '\' is dropped, so "/top_0" shows as "top_0" and "//a"
                // as "/a". The isEmpty check keeps charAt(0) from failing on an empty name.
                if (!widgetName.isEmpty() && (widgetName.charAt(0) == '/' || widgetName.charAt(0) == '\\')) {
                    widgetName = widgetName.substring(1);
                }
            }
        }
        String localizedStr = "Component Name";
        nameField = new ResourceTextField(widgetName, PAResource2.IPIComponentName_COMPONENT_NAME);
        nameField.setLockedBorderEnabled(false);
        // Display only; the name is never written back.
        nameField.setEditable(false);
        this.add(nameLabel);
        this.add(nameField, "span, grow");
    }

    /**
     * Same steps as the HACGC constructor, for the XPG model and widget; the two must be kept in
     * step.
     */
    public ComponentNamePanel(XPG_JModel cm, XPG_GuiCustomWidget widget) {
        super(cm, widget);

        // Establish layout scheme.
        this.setLayout(new MigLayout("", "[][][grow]", "[][shrink 0]"));

        // The default name of the widget.  Display only.
        nameLabel = new StyledFormLabel("Component Name");
        String widgetName = getXpgWidget().getCustomWidgetName();
        if (cm.getParentDialog() instanceof IpCustomizeDialog) {
            IpInstance ip = ((IpCustomizeDialog) cm.getParentDialog()).getIpInstance();
            if (ip != null) {
                widgetName = ip.getIPMessagingName();
                if (!widgetName.isEmpty() && (widgetName.charAt(0) == '/' || widgetName.charAt(0) == '\\')) {
                    widgetName = widgetName.substring(1);
                }
            }
        }
        nameField = new ResourceTextField(widgetName, PAResource2.IPIComponentName_COMPONENT_NAME);
        nameField.setLockedBorderEnabled(false);
        nameField.setEditable(false);
        this.add(nameLabel);
        this.add(nameField, "span, grow");
    }
}
