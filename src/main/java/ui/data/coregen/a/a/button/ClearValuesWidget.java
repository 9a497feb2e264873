/*
 * Shows one button, labelled with the custom widget's name, that clears parameter values when
 * pressed. Each constructor binds the widget to one of two model kinds and registers it as that
 * model's listener. A click clears through whichever data source is present (the customizer's
 * controller board parameters, the XPG data, or both) and then notifies that source's listeners.
 */
package ui.data.coregen.a.a.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUtils;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.utils.swing.button.ResourceJButton;
import ui.xpeguajni.XPG_GuiCustomWidget;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XpegHelper;

/**
 * Button widget that clears the parameter values of the current model.
 */
public class ClearValuesWidget extends CustomWidgetBase implements ActionListener {

    private ResourceJButton actionButton;

    public ClearValuesWidget(HACGCJModel model, HACGCGuiCustomWidget widget) {
    	super(model, widget);
        setLayout(new MigLayout("", "", ""));
        this.model.addListener(this);
        addActionButton(getHacWidget().getCustomWidgetName());
    }

    public ClearValuesWidget(XPG_JModel model, XPG_GuiCustomWidget widget) {
        super(model, widget);
        setLayout(new MigLayout("", "", ""));
        this.xpgModel.addListener(this);
        addActionButton(getXpgWidget().getCustomWidgetName());
    }
    
    
    /**
     * The button is created here, after the layout is set, so it becomes the panel's only child
     * under MigLayout.
     */
    public void addActionButton(String actionName) {
    	actionButton = new ResourceJButton(actionName,null);
        actionButton.addActionListener(this);
        add(actionButton);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
    	// The two checks are independent: when both sources exist, both are cleared and both
    	// notify their listeners, in this order.
    	if (getCustomizer2() != null) {
    		HACGCUtils.clearBoardParameterValues(getCustomizer2().getController());
    		// Listeners are told only after the clear, so a refresh they trigger sees the emptied
    		// values.
    		getCustomizer2().informListeners();
    	}
    	
    	if (getXpgData() != null) {
    		XpegHelper.clearParameterValues(getXpgData());
    		getXpgData().informListeners();
    	}
    }
}
