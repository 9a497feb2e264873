/*
 * Read-only property dialog for a timing clock. The General tab shows the name, master clock,
 * period and waveform. The name comes from the clock itself; when a design is present, the other
 * three come from the design's timing constraint root and from Tcl object properties. A second tab
 * is created through the inherited createPanel, and after each object change it is updated with
 * the clock on the event queue.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.timing.TimingClock;
import ui.data.timing.constraint.model.node.ConstraintNode;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.NumberUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.tclobject.TclObjectView;

public class ClockPropDialog extends PropertyPanelsDialog {
    public static final int TAB_GENERAL = 0;
    public static final int TAB_WAVEFORM = 1;

    public static final int tabCount = 2;

    private TimingClock clock;
    private StatisticsTablePanel generalPanel;
    /**
     * All four fields are filled by refreshValues. Without a design, only the name is updated.
     */
    private ResourceTextField nameField, masterClockField, periodField, waveformField;

    public ClockPropDialog(ProjectDesignWindow context, Component focusComponent) {
        super(context, focusComponent);
    }

    /**
     * Defines all of the subclass-specific fields of the properties panel.
     */
    @Override
    protected void initContent() {
        buildGeneralPanel();
        
        createPanel(TAB_WAVEFORM);
    }

    /**
     * Updates the panel's fields for a different object.
     */
    @Override
    protected void onObjectSet(SelectableObject object) {
        clock = (TimingClock) object;
        
        // refreshValues writes into fields built by initContent, so ensureInitialized comes first.
        // Unlike the net and pin dialogs, there is no updateHierarchy call.
        ensureInitialized();

        refreshValues();
                
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    // Runs after the current event. It reads the clock field at that moment, so a
                    // later onObjectSet that happens before it runs changes which clock is used.
                    updatePanelContent(clock);
                }
            });
    }
    
    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel formPanel = generalPanel.createFormPanel();
        
        int row = 0;
        
        nameField = formPanel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
        masterClockField = formPanel.addTextFieldWithLabel(0, row++, "Master Clock: ", "", false);
        periodField = formPanel.addTextFieldWithLabel(0, row++, "Period: ", "", false);
        waveformField = formPanel.addTextFieldWithLabel(0, row++, "Waveform: ", "", false);
    }

    private void refreshValues() {
        nameField.setText(clock.getName());
        
        // objects from tcl
        if (context2.getDesign() != null) {
            // The constraint root supplies the master clock name. A new TclObjectView on the
            // design's project supplies the PERIOD and WAVEFORM properties.
            ConstraintNode constraintNode = context2.getDesign().getTimingModel().getConstraintRoot();
            TclObjectView tclView = new TclObjectView(context2.getDesign().getProject());
        
            Object result = tclView.getProperty(clock, "PERIOD");
            periodField.setText(result.toString());
            
            String masterClockName = constraintNode.getMasterClockName(clock);
            masterClockField.setText(masterClockName);
            
            Object waveform = tclView.getProperty(clock, "WAVEFORM");
            // A Double array is written in braces with space separators, exactly three decimals
            // and no grouping. For example, {0.0, 5.0} becomes "{0.000 5.000}" and 1234.5 becomes
            // "1234.500". Other non-null values use toString, and null leaves the field unchanged.
            if (waveform instanceof Double[]) {
                Double[] d = (Double[])waveform; 
                NumberFormat formatter = new NumberUtils.DecimalFormatter();
                formatter.setGroupingUsed(false);
                formatter.setMinimumFractionDigits(3);
                formatter.setMaximumFractionDigits(3);
                StringBuilder sb = new StringBuilder("{");
                // Suppresses the separator before the first value only.
                boolean first = true;
                for (int i = 0; i < d.length; ++i) {
                    if (!first) {
                        sb.append(" ");
                    }
                    first = false;
                        
                    sb.append(formatter.format(d[i].doubleValue()));
                }
                sb.append("}");
                String waveformText = sb.toString();
                
                waveformField.setText(waveformText);
            } else if (waveform != null) {
                waveformField.setText(waveform.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        return tabCount;
    }
    
    @Override
    public JPanel createItemPanel(int index) {
        switch (index) {
            case TAB_GENERAL:
                return generalPanel;
        }
        
        return super.createItemPanel(index);
    }

    @Override
    public String getItemTitle(int index) {
        switch (index) {
            case TAB_GENERAL:
                return "General";
        }
        
        return super.getItemTitle(index);
    }
    
    @Override
    public Resource2 getItemLabelKey(int index) {
        PaResourceKey value = null;
        switch (index) {
            case TAB_GENERAL:
                String untranslatedValue = "General";
                value = PaResourceKey.XilinxClockPropPanels_GENERAL;
                break;
        }

        // Only General has a label key of its own; index 1 goes to the superclass.
        if (value == null) {
            return super.getItemLabelKey(index);
        }
        
        return value;
    }

    @Override
    protected boolean supportsEditing() {
        return false;
    }

}
