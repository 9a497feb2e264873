/*
 * Shows the SEM memory scan setting SEM_CONFIG_MEM_SCAN as a check box mirroring the model value,
 * built only when the registry holds the parameter. Unlike the golden ECC panel, this box can be
 * edited unless the last opened project's part status reads ES1.
 */
package ui.data.coregen.clock.params;

import java.awt.BorderLayout;

import net.miginfocom.swing.MigLayout;

import ui.PlanAhead;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.utils.swing.filter.CheckBox;

public class SemMemScanPanel extends CustomWidgetBase {

    final private static String memScanParam = "SEM_CONFIG_MEM_SCAN";
    private ParamHolder param;
    private CheckBox checkBox;

    public SemMemScanPanel( HACGCJModel model, HACGCGuiCustomWidget widget ,UserParamRegistry params) {
        super( model, widget );
        param = (ParamHolder) params.getParams().get( memScanParam );

        if( param != null ){
            String sEnable = this.model.getParamValue(memScanParam);
            boolean enable = ( sEnable.equals("1") || sEnable.equals("true") ) ? true : false;
            // Editing is allowed for every part status except "ES1", compared ignoring case. This
            // needs a last opened project that has part info.
            boolean editEnable = ! PlanAhead.getInstance().getLastOpenedProject().getPartInfo().getStatus()
                    .equalsIgnoreCase("ES1");
            checkBox = new CheckBox( param.getName(), enable, editEnable, null );
            setLayout( new MigLayout() );
            add( checkBox, BorderLayout.WEST );
        }
    }

    @Override
    public void update( HACGCJModel model ) {
        super.update( model );
        if( param != null ) {
            String sEnable = this.model.getParamValue(memScanParam);
            // As in the constructor, only "1" or exactly "true" count as checked.
            boolean enable = ( sEnable.equals("1") || sEnable.equals("true") ) ? true : false;
            checkBox.setSelected( enable );
        }

    }
}
