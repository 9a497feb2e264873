/*
 * Warns that an IP core about to be added also exists in other repositories, and asks the user to
 * confirm. The constructor collects the repository paths of the core's duplicates and builds the
 * dialog, whose body lists the active repository followed by each duplicate. confirmAdd decides
 * whether the dialog is shown at all and remembers the cores the user accepted.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import ui.data.coregen.IpCore;
import ui.data.coregen.IpList;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;

public class DuplicateIpDialog extends StandardDialog2 {

    /**
     * Static, so it is shared by all instances: it holds cores already confirmed, and confirmAdd
     * lets them through without asking again. Nothing shown here removes entries.
     */
    private static ArrayList<IpCore> registeredIps = new ArrayList<>();

    private IpCore activeIp;
    private ArrayList<String> duplicateRepos = new ArrayList<>();
    /**
     * Public static switch: when true, confirmAdd no longer lets the add pass silently when
     * AppEnvironment.isBatchOrGui() holds.
     */
    public static boolean skipCheck = false;
    
    public DuplicateIpDialog(BlockDesignView editor, IpCore activeIp) {
        super(editor.getFrame(), "Duplicate IP");
        this.activeIp = activeIp;
        IpList duplicates = new IpList();
        this.activeIp.collectDuplicates(duplicates);
        for (IpCore dup : duplicates) {
            duplicateRepos.add(dup.getRepositoryPath());
        }
        initDialog();
        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(600,300));
    }

    @Override
    protected String getTitleText() {
        // The count adds one for the active copy, so two duplicates read "exists in 3 IP
        // repositories".
        return "'" + activeIp.getName() + "' IP exists in " + (duplicateRepos.size() + 1) + " IP repositories. Please review repository locations listed below before adding active IP. You can modify the repositories by selecting Tools->Settings and then clicking on the Project Settings->IP->Repository.";
    }
    
    @Override
    protected void initButtons(JPanel parent) {
        super.initButtons(parent);
        okButton.setText("Add Active IP", PaResource.DuplicateIPWarnDialog_ADD_ACTIVE_IP);
        layoutButtons(new ArrayList<>(Arrays.asList( new ResourceJButton[] { okButton, cancelButton } )));
    }
    
    @Override
    protected Component createBodyComponent() {
        StatisticsTablePanel body = createStatisticsTablePanel();
        FormPanel form = body.getTable();
        int row = 0;

        form.addTextFieldWithLabel(0, row++, "Active IP:", activeIp.getRepositoryPath(), true);
        // Requires at least one collected duplicate. The first one gets the "Duplicate IP:" label,
        // and the rest follow with a blank label.
        form.addTextFieldWithLabel(0, row++, "Duplicate IP:", duplicateRepos.get(0), true);
        for (int i = 1; i < duplicateRepos.size(); i++) {
            form.addTextFieldWithLabel(0, row++, " ", duplicateRepos.get(i), true);
        }
        return body;
    }
    
    public boolean confirmAdd() {
        if (registeredIps.contains(activeIp)) {
            return true;
        }
        // Order matters: an already confirmed core returns true before the environment check is
        // reached.
        if (AppEnvironment.isBatchOrGui() && !skipCheck) {
            return true;
        }
        showCentered();
        // Only when isFinished() is true after showing is the core recorded and the add allowed.
        // Otherwise false is returned, and the next call for that core asks again.
        if (isFinished()) {
            registeredIps.add(activeIp);
            return true;
        }
        return false;
    }

}
