/*
 * Shows a selector for the external tamper event pin, backed by PMC_EXTERNAL_TAMPER_IO, and shows
 * or hides it according to PMC_TAMPER_EXTMIO_ENABLE. The constructor builds the labelled form
 * once. Each call to update then sets the form's visibility from the model.
 */
package ui.data.coregen.clock.params;

import java.awt.BorderLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.ParamComboBox;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.dlg.base.FormPanel;
import ui.utils.swing.ComponentUtils;

public class TamperIoPanel extends CustomWidgetBase implements ParamListener {
    private final String tamperParam = "PMC_EXTERNAL_TAMPER_IO";
    private final String tamperEnableParam = "PMC_TAMPER_EXTMIO_ENABLE";

    private ParamComboBox pinSelector;
    private UserParamRegistry params;
    private FormPanel gridPanel;

    public TamperIoPanel( HACGCJModel model, HACGCGuiCustomWidget widget, UserParamRegistry params ) {
        super( model, widget );
        this.params = params;

        setLayout( new BorderLayout() );
        // findParam must return a holder for the tamper parameter, since getParam is called on the
        // result unchecked.
        HACGCGuiParam param = this.params.findParam(tamperParam).getParam();

        this.pinSelector = new TamperParamPanel(this.model,param,null);
        pinSelector.setPreferredWidth( ComponentUtils.scaleFloat( 200.0f ) );

        gridPanel = new FormPanel(false);
        gridPanel.addLabel( 0, 0, "External Tamper Event Pin", false);
        gridPanel.addComponentRow( 1, 0, pinSelector, false );
        add(gridPanel,BorderLayout.WEST);
        // Calling update last sets the initial visibility before the panel is first shown.
        update(this.model);
    }
    @Override
    public void update( HACGCJModel model ) {
       super.update(model);
      // Only the exact string "1" shows the form; any other value hides it.
      if( this.model.getParamValue("PMC_TAMPER_EXTMIO_ENABLE").equals("1") ) {
           gridPanel.setVisible(true);
        }else {
            gridPanel.setVisible(false);
        }
     }
}
