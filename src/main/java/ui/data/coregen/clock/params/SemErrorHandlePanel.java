/*
 * Shows the SEM error handling option as a disabled combo box under a label, filled from the
 * model's current value of SEM_ERROR_HANDLE_OPTIONS. The constructor builds these components only
 * when the registry holds that parameter. update then replaces the combo's single item with the
 * model's latest value and resets the label.
 */
package ui.data.coregen.clock.params;

import java.awt.BorderLayout;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.dlg.base.FormPanel;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;

public class SemErrorHandlePanel extends CustomWidgetBase {

    final private static String semErrorParam = "SEM_ERROR_HANDLE_OPTIONS";
    private ParamHolder param;
    private ResourceComboBox combo;
    private RecordableLabel label;

    public SemErrorHandlePanel( HACGCJModel model, HACGCGuiCustomWidget widget ,UserParamRegistry params) {
        super( model, widget );
        // If the registry lacks the parameter, param stays null and no components are created;
        // update checks the same field before touching them.
        param = (ParamHolder) params.getParams().get( semErrorParam );

        if( param != null ){
            String visibleSelection = this.model.getParamValue(semErrorParam);
            combo = new ResourceComboBox( param.getName(), new String[]{visibleSelection}, null );
            label = new RecordableLabel( param.getName() );
            combo.setEnabled( false );

            setLayout( new MigLayout() );
            FormPanel  panel = new FormPanel( false );
            panel.addComponentRow( 0, 0, label, false );
            panel.addComponentRow( 1, 0, combo, true );
            add( panel, BorderLayout.WEST );
        }
    }

    @Override
    public void update( HACGCJModel model ) {
        super.update( model );
        if( param != null ) {
            String visibleSelection = this.model.getParamValue(semErrorParam);
            String paramName = param.getName();
            // Clearing first keeps the combo holding exactly one item, the current value.
            combo.removeAllItems();
            combo.addItem( visibleSelection );
            label.setText( paramName );
        }
    }
}
