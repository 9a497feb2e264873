/*
 * Builds a panel for one custom widget: a button that opens a ConfigWizard for the widget's
 * hierarchical parameter and, when that parameter maps to a propagated GUI parameter, a toggle
 * that switches it between auto and manual values. The constructor resolves guiParam through
 * addOverrideToggle, so the button handler can read it later. Toggle clicks come back through
 * actionPerformed, which records the override, tells the customizer the parameter changed and
 * swaps the icon.
 */
package ui.data.coregen.a.a.multicore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGC_GuiElemType;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.cell.ConfigWizard;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceToggleButton;

/**
 * Multi-Core Custom Widget 
 * <p>
 * Shows a button that opens the multi-core configuration dialog and, for
 * propagated parameters, a toggle to switch between auto and manual values.
 */
public class MultiCoreWidget extends CustomWidgetBase implements ActionListener, ParamListener {  
    private String hierParamName;
    /**
     * Set only by addOverrideToggle and left null when the hierarchical name has no ':' past its
     * first character or the lookup finds nothing; the configure handler tests it for null before
     * use.
     */
    protected HACGCGuiParam guiParam;
    /**
     * Created only for propagated parameters, so it stays null otherwise and actionPerformed skips
     * its work.
     */
    ResourceToggleButton overrideButton = null;
    Icon manualIcon = null;
    Icon autoIcon = null;    
    private ResourceJButton configureButton;

    public MultiCoreWidget(final HACGCJModel model, HACGCGuiCustomWidget customWidget)
    {
        super(model, customWidget);
        setLayout(new MigLayout());

        String hierParamName = customWidget.getHierParamName();
        this.hierParamName = hierParamName;
        // The name is trimmed only for the test, so a blank or whitespace-only custom name falls
        // back to the default title, while a real name keeps its original spacing.
        final String widgetTitle = StringUtils2.isNotEmpty(getHacWidget().getCustomWidgetName().trim()) ? getHacWidget().getCustomWidgetName() : "Configure Multiple Cores";
        final String coresLabel = "Configure Cores";
        configureButton = new ResourceJButton(widgetTitle, PAResource.HbmWidget_CONFIGURE_CORES);
        configureButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ComponentUtils.setWaitCursor(MultiCoreWidget.this);
                // The wizard's auto-populate flag is true only when HBM_AUTO_POPULATE equals
                // "yes", ignoring case; any other value, including a missing one, turns it off.
                String autoPopulate = MultiCoreWidget.this.model.getParamValue("HBM_AUTO_POPULATE");
                ConfigWizard wiz = new ConfigWizard(MultiCoreWidget.this, widgetTitle, hierParamName, false, "yes".equalsIgnoreCase(autoPopulate));
                // For a propagated parameter, the wizard can apply changes only in manual mode:
                // the parameter must allow overriding and currently be overridden, matching the
                // state that gives the toggle its manual icon.
                if (guiParam != null && guiParam.getXMLParam().isPropagated()) {
                    wiz.getPrimaryButton().setEnabled(guiParam.canOverrideByBDOrXgui() && guiParam.getXMLParam().isOverridden());
                }
                // The wait cursor covers only the building of the wizard and is reset before the
                // dialog is shown.
                ComponentUtils.setDefaultCursor(MultiCoreWidget.this);
                if (!wiz.isShowing()) {
                    wiz.showCentered();
                }
            }
        });

        // Without a hierarchical parameter name the wizard would have nothing to configure, so the
        // button is disabled.
        configureButton.setEnabled(StringUtils2.isNotEmpty(hierParamName));
        addOverrideToggle();    
        add(configureButton);
    }
     
    /**
     * Example: for "MEM_CFG:core0" the GUI element "MEM_CFG" is looked up. A name with no ':' or
     * with ':' at position 0 adds no toggle.
     */
    private void addOverrideToggle() { 
        HACGCGuiData guiModel = model.getCustomizer().getGuiData();
        if (hierParamName.indexOf(':') > 0) { // the part before ':' names the GUI parameter
            HACGCGuiCommon elem = guiModel.getGuiElement(hierParamName.substring(0,hierParamName.indexOf(':')), HACGC_GuiElemType.HACGC_GUI_PARAM);
            if (elem != null) {
                guiParam = (HACGCGuiParam) HACGCJModel.HACGCGuiCommon_downcast(elem);
                if (guiParam != null && guiParam.getXMLParam().isPropagated()){
                    manualIcon = Icons.SLIDER_MANUAL.getIcon();
                    autoIcon = Icons.SLIDER_AUTO.loadIcon();
                    // The toggle starts selected when the parameter is overridden, so the selected
                    // state means manual and the icon matches that state.
                    overrideButton = new ResourceToggleButton(!guiParam.getXMLParam().isOverridden() ? autoIcon: manualIcon, null, guiParam.getXMLParam().isOverridden(), (Resource2) null);
                    overrideButton.setBorder(ComponentUtils.createEmptyBorder());
                    overrideButton.setBorderPainted(false);
                    overrideButton.addActionListener(this);  
                    overrideButton.setFocusPainted(false);
                    overrideButton.setContentAreaFilled(false);                 
                    // The toggle follows the parameter's enabled state at build time only; nothing
                    // in this class updates it later.
                    overrideButton.setEnabled(guiParam.getEnabled());
                    add(overrideButton, "West");
                }
            }
        }      
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the override toggle raises ResourceToggleButton events here, because the configure
        // button uses its own anonymous listener.
        if ((e.getSource() instanceof ResourceToggleButton)) {
            if (overrideButton != null) {
                // The selected state becomes the user override flag. The customizer is then told
                // about the change, so the propagation logic can react before the icon is chosen
                // from the resulting state.
                guiParam.getXMLParam().setOverriddenByUser(overrideButton.isSelected());
                model.getCustomizer().setChangedPropParam(guiParam.getXMLParam());
                // The icon is taken from the parameter after the update, not from the button, so
                // manual is shown only if overriding is allowed and has taken effect.
                if (guiParam.canOverrideByBDOrXgui() && guiParam.getXMLParam().isOverridden()) {
                    overrideButton.setIcon(manualIcon); // switch to manual
                } else {
                    overrideButton.setIcon(autoIcon); // switch to auto
                }
            }
            
        }
        
    }   
    

}
