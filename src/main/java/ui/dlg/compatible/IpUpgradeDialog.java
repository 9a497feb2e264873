/*
 * Shows a message dialog after a project upgrade explaining that IP may have changed, relabels its
 * two buttons as "Report IP Status" and "Ignore", and on submit runs the owning window's
 * REPORT_IP_STATUS command. The owner window is kept so submit can look that command up, and the
 * body is three stacked text panels.
 */
package ui.dlg.compatible;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.ProjectDesignWindow;

/**
 * Tells the user that IP of the project may have changed and offers to
 * generate the IP Status report.
 */
public class IpUpgradeDialog extends MessageDialog {

    private ProjectDesignWindow owner;

    public IpUpgradeDialog(ProjectDesignWindow owner) {
        super(owner.getWindow(), 2, BaseDialog.OptionType.OK_CANCEL_OPTION, "Project Upgraded");
        this.owner = owner;
        init();
        // Both buttons are relabelled after init(), and setPreferredSize(null) drops any fixed
        // size so each button sizes itself to its new, longer text.
        this.getPrimaryButton().setText("Report IP Status", Strings2.ReportIPStatusInfoDialog_REPORT_IP_STATUS);        this.getPrimaryButton().setPreferredSize(null);
        this.getDismissButton().setText("Ignore", Strings2.ReportIPStatusInfoDialog_IGNORE);
        this.getDismissButton().setPreferredSize(null);
        // Ignore is laid out before Report IP Status.
        layoutButtons(new ArrayList<ResourceJButton>(Arrays.asList(getDismissButton(), getPrimaryButton())));

        // Resize the panel.
        this.setPreferredWidth(ComponentUtils.scaleFloat(400));
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected Component createBodyComponent() {
        JPanel rtnPane = new JPanel();
        rtnPane.setLayout(new JideBoxLayout(rtnPane, 3, 5));

        rtnPane.add(new HtmlTextPanel("Your project uses Acme IP. Some of these " +
                "IP may have undergone changes in this release of the software. To " +
                "see the recommended actions, use the Report IP Status button."));
        rtnPane.add(new HtmlTextPanel(
                "This report can be accessed at any time using the " +
                "Reports -> Report IP Status menu item."));
        rtnPane.add(new HtmlTextPanel(
                "If using remote IP, you may wish to create a " +
                "backup copy of the IP and the output products prior to upgrading " +
                "the IP to the current release."));

        return rtnPane;
    }

    @Override
    protected void initButtons(JPanel buttonPanel) {
        super.initButtons(buttonPanel);
        // Replaces whatever layout the base class set on the button panel so the buttons sit
        // centred.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    }

    @Override
    public void submit() {
        super.submit();
        // super.submit() runs first; the report only runs if the owner has a handler for the
        // command and that handler is currently executable, otherwise nothing further happens.
        CommandHandler handler = owner.findCommand(CommandId.REPORT_IP_STATUS);
        if (handler != null && handler.isExecutable()) {
            handler.execute();
        }
    }
}
