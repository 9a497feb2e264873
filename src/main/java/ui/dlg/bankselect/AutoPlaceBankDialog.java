/*
 * Shows a modal choice of IO banks for auto-place: an instruction label as the title area and a
 * BankSelectPanel tree as the body. When the user submits, the panel's checked banks are copied
 * into selectedBanks, which getSelectedBanks hands back to the caller. Until submit runs, callers
 * get the empty vector made in the constructor. If the panel is in its system-selected mode, the
 * submitted list is empty as well, because the panel then reports no banks.
 */
package ui.dlg.bankselect;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

import ui.data.FloorplanSession;
import ui.data.device.iobank.IOBank;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.label.StyledFormLabel;

@SuppressWarnings("serial")
public class AutoPlaceBankDialog extends StandardDialog2 {

    private static String dialogTitle = "Select Banks For Auto-Place";

    private FloorplanSession design;
    
    private BankSelectPanel bankPanel;
    
    private Vector<IOBank> selectedBanks;
    
    public AutoPlaceBankDialog(Component parent, FloorplanSession design) {
        super(parent, dialogTitle);
        
        // design is assigned before init() so that it is set for anything built during init(),
        // such as the bank panel that reads it.
        this.design = design;
        
        init();
        
        // Starts as an empty vector so getSelectedBanks never returns null, even if the dialog is
        // closed without submitting.
        selectedBanks = new Vector<>();
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    protected JPanel createInstructionPanel() {

        String text = "Use the tree below to select byte lanes for auto-place.";
        StyledFormLabel inst = new StyledFormLabel(text);
        inst.setTooltipEnabled(true);
        // The tooltip repeats the instruction so it stays readable if the label is too narrow to
        // show it all.
        inst.setToolTipText(text);
        JPanel panel = new TextPanel(new VerticalFlowLayout());
        panel.add(inst);

        return panel;
    }

    public Vector<IOBank> getSelectedBanks() {
        return selectedBanks;
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel(false);

        String label = "Tree Panel";

        // The resource passed here is what the tree later gives to the SearchPanel through
        // getResource.
        bankPanel = new BankSelectPanel(design, PAResource2.MIGIOPlanningBankSelDlg_TREE_PANEL);

        form.setPreferredSize(ComponentUtils.scaledDimension(300, 350));
        form.addComponent(bankPanel);        
        
        return form;
    }

    @Override
    protected Component createTitleComponent() {
        return createInstructionPanel();
    }
    
    @Override
    public void submit() {
        super.submit();
        
        // Read after the base submit, so the list reflects the checkboxes exactly as they stood at
        // submit time.
        selectedBanks = bankPanel.getSelectedBanks();
    }
}
