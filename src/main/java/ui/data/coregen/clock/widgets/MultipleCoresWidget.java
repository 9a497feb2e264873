/*
 * Custom widget with a button that opens the multiple-cores dialog for the widget's hierarchical
 * parameter and, when that parameter is propagated, an extra toggle that switches between
 * automatic and user-overridden values. The constructor sets the button title and enabled state,
 * then addOverrideToggle resolves the parameter from the part of the hierarchical name before the
 * first colon and builds the toggle. The param field is filled only by addOverrideToggle and is
 * read both by the dialog launcher, to decide whether its primary button is enabled, and by
 * actionPerformed, which records the toggle's state on the parameter and marks it changed.
 */
package ui.data.coregen.clock.widgets;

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
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.cell.MultiCoreDialog;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.system.memory.MemoryUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.resources.PAResource;
import ui.e.icon.Icons;

/**
 * 
 * Custom widget with a button that opens the multiple cores configuration dialog. 
 *
 */
public class MultipleCoresWidget extends CustomWidgetBase implements ActionListener, ParamListener {

	private String hierParamName;
	
	/**
	 * Stays null when the hierarchical name has no colon after its first character or no matching
	 * gui parameter exists; both users check for null or for the toggle first.
	 */
	protected HACGCGuiParam param;
	/**
	 * The toggle and its two icons are created only when the parameter is propagated; otherwise
	 * all three stay null.
	 */
	ResourceToggleButton overrideToggle = null;
	Icon manualIcon = null;
	Icon autoIcon = null;
		
	private ResourceJButton configureButton;
	
	public MultipleCoresWidget(HACGCJModel model, HACGCGuiCustomWidget widget) {
		super(model, widget);
		setLayout(new MigLayout());
		hierParamName = widget.getHierParamName();
	    String widgetName = getHacWidget().getCustomWidgetName().trim();
	    // Blank is tested on the trimmed name, but the untrimmed name becomes the title.
	    final String title = StringUtils2.hasText(widgetName) ? getHacWidget().getCustomWidgetName() : "Configure Multiple Cores";
	    configureButton = new ResourceJButton(title, PAResource.GtWizardConfigureMultipleCoresWidget_CONFIGURE_CORES);
	    // Builds the dialog under a wait cursor and restores the normal cursor before showing it,
	    // so the busy cursor does not stay on during the dialog.
	    configureButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               	// show the wait cursor while the dialog is built
            	ComponentUtils.setWaitCursor(MultipleCoresWidget.this);
            	if (AppEnvironment.hasFeatureFlag("gt_debug")) {
                	System.out.println(">>>>>>>>>>>>>>> Debug Dump Before>>>>" + MemoryUtils.buildMemoryReport());
            	}
            	MultiCoreDialog dialog = new MultiCoreDialog(MultipleCoresWidget.this, title, hierParamName);
            	// For a propagated parameter the dialog's primary button is enabled only when the
            	// parameter can be overridden and currently is.
            	if (param != null && param.getXMLParam().isPropagated()) {
            		dialog.getPrimaryButton().setEnabled(param.canOverrideByBDOrXgui() && param.getXMLParam().isOverridden());
            	}
            	ComponentUtils.setDefaultCursor(MultipleCoresWidget.this);
            	// A dialog that reports itself cancelled while being built is never shown.
            	if (!dialog.isCancelled2()) {
                	dialog.showCentered();
            	}
        	}
        });
		// This debug dump runs once, at construction, unlike the one inside the click handler.
		if (AppEnvironment.hasFeatureFlag("gt_debug")) {
			System.out.println(">>>>>>>>>>>>>>> Debug Dump After>>>>" + MemoryUtils.buildMemoryReport());
		}
	    // Without a hierarchical parameter name the dialog has nothing to edit, so the button
	    // stays disabled.
	    configureButton.setEnabled(StringUtils2.hasText(hierParamName));
	    
	    // verify if the parameter can be overridden by this gui...if so then add a 
	    // toggle button here for toggling.this requires the "param" from the hacmodel...
	    addOverrideToggle();
	    
	    add(configureButton);
	}
	
	private void addOverrideToggle() {
		HACGCGuiData guiModel = model.getCustomizer().getGuiData();
		// The index must be above 0: "FOO:bar" looks up FOO, while ":bar" or a name without a
		// colon adds no toggle.
		if (hierParamName.indexOf(':') > 0) {
			String paramName = hierParamName.substring(0, hierParamName.indexOf(':'));
			// get the parameter for this custom widget
			HACGCGuiCommon element = guiModel.getGuiElement(paramName, HACGC_GuiElemType.HACGC_GUI_PARAM);
		    if (element != null) {
		    	// try to get the associated parameter if any
		    	param = (HACGCGuiParam) HACGCJModel.HACGCGuiCommon_downcast(element);
		    	if (param != null && param.getXMLParam().isPropagated()) {
					manualIcon = Icons.SLIDER_MANUAL.getIcon();
					autoIcon = Icons.SLIDER_AUTO.getAltIcon();
					Icon icon;
					// The starting icon depends only on the overridden flag, and the toggle's
					// selected state starts from the same flag.
					if (!param.getXMLParam().isOverridden()) {
						icon = autoIcon;
					} else {
						icon = manualIcon;
					}
					overrideToggle = new ResourceToggleButton(icon, null, param.getXMLParam().isOverridden(), (Resource2) null);
					overrideToggle.setBorder(ComponentUtils.createEmptyBorder());
					overrideToggle.setBorderPainted(false);
					overrideToggle.addActionListener(this);
					overrideToggle.setFocusPainted(false);
					overrideToggle.setContentAreaFilled(false);
					// adjust enable state of control
					overrideToggle.setEnabled(param.getEnabled());
					// Placed with the West constraint, ahead of the configure button that the
					// constructor adds afterwards.
					add(overrideToggle, "West");
		    	}
		    }
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the toggle is handled here; the configure button has its own listener.
		if (e.getSource() instanceof ResourceToggleButton && overrideToggle != null) {
			// The toggle's selected state becomes the user override flag, and the
			// changed-parameter call then marks the properties as modified.
			param.getXMLParam().setOverriddenByUser(overrideToggle.isSelected());
			// set the dirty state to mark props dirty state
			model.getCustomizer().setChangedPropParam(param.getXMLParam());
			// set the icon
			if (!param.canOverrideByBDOrXgui() || !param.getXMLParam().isOverridden()) {
				// The auto icon is shown when the parameter cannot be overridden or, after the
				// update above, is not overridden; the manual icon only when both hold.
				overrideToggle.setIcon(autoIcon);
			} else {
				overrideToggle.setIcon(manualIcon);
			}
		}
	}
}
