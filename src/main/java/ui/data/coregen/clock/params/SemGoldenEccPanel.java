/*
 * Shows the golden ECC setting SEM_MEM_GOLDEN_ECC_SW as a non-editable check box whose state
 * mirrors the model value. The box exists only when the registry holds the parameter. update
 * re-reads the value and resets the selection.
 */
package ui.data.coregen.clock.params;

import java.awt.BorderLayout;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.utils.swing.filter.CheckBox;

public class SemGoldenEccPanel extends CustomWidgetBase {

    final private static String goldenEccParam = "SEM_MEM_GOLDEN_ECC_SW";
    private ParamHolder param;
    private CheckBox checkBox;

    public SemGoldenEccPanel( HACGCJModel model, HACGCGuiCustomWidget widget ,UserParamRegistry params) {
        super( model, widget );
        param = (ParamHolder) params.getParams().get( goldenEccParam );

        if( param != null ){
            String sEnable = this.model.getParamValue(goldenEccParam);
            // Only the exact strings "1" and "true" select the box; "TRUE", "0" or any other text
            // leaves it clear. The model must return a non-null value here, since equals is called
            // on it.
            boolean enable = ( sEnable.equals("1") || sEnable.equals("true") ) ? true : false;
            checkBox = new CheckBox( param.getName(), enable, false, null );
            setLayout( new MigLayout() );
            add( checkBox, BorderLayout.WEST );
        }
    }

    @Override
    public void update( HACGCJModel model ) {
        super.update( model );
        if( param != null ) {
            String sEnable = this.model.getParamValue(goldenEccParam);
            boolean enable = ( sEnable.equals("1") || sEnable.equals("true") ) ? true : false;
            checkBox.setSelected( enable );
        }

    }
}
