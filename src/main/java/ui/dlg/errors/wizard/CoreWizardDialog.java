/*
 * Customizes an IP core in a dialog with a read-only component-name field above one page area.
 * Without subcores, the dialog is a two-page wizard: a presets page first, then a subcore
 * selection page reached with Next and left with Back. With subcores, only the subcore page is
 * shown and no navigation buttons are added. The default button is relabelled Finish. The pages
 * and the content area are built only when both a model and a customizer exist.
 */
package ui.dlg.errors.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.customizerjni.HACGCJModel;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpInstance;
import ui.dlg.base.FormPanel;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.hints.LayoutUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class CoreWizardDialog extends IpCustomizeDialog {

    private TextPanel contentPanel;
    private PresetsPage coreSettingsPanel;
    private SubcoreSelectionPanel subcoresPanel;
    private ResourceJButton nextButton;
    private ResourceJButton backButton;

    public CoreWizardDialog(
        Component parent,
        ProjectDesignWindow designView,
        ProjectManager project,
        IpInstance iData,
        HACGCJModel model,
        boolean reCustomizing,
        StringList checkedErrorList,
        Task.DialogListener dialogListener,
        boolean showMessages) {
            super(
                parent,
                designView,
                project,
                iData,
                model,
                reCustomizing,
                checkedErrorList,
                dialogListener,
                showMessages);
            // Relabels the inherited default button so it reads as the wizard's final step.
            getDefaultButton2().setText("Finish", PaResource.CustomizeCips3CoreDialog_FINISH);
            setPreferredSize(ComponentUtils.scaledDimension(800, 700));
    }

    @Override
    protected Component createCenterPanel() {
        // Without a model an empty panel is returned and contentPanel stays null, so showPage
        // later does nothing.
        if (hacgcModel == null)
            return new JPanel();
        hacgcModel.setParentDialog(this);
        final TextPanel p = new TextPanel(new BorderLayout());

        final FormPanel name = new FormPanel();

        // Name field
        final ResourceTextField nameTF = name.addTextFieldWithLabel(0,
                0,
                "Component Name", ipInstance.getIPMessagingName(),
                PaResource.CustomizeCips3CoreDialog_COMPONENT_NAME, true, true);

        // The name is shown for reference only; it is not editable and has no locked-style border.
        nameTF.setLockedBorderEnabled(false);

        nameTF.setEditable(false);
        // end name field

        if (getIpInstance().getCustomizer() != null) {
            // Pages are created only when the instance has a customizer; otherwise contentPanel
            // remains null and only the name field is shown.
            initPages();
            contentPanel = new TextPanel(new BorderLayout());
            contentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(11, 7, 20, 7));

            contentPanel.add(currentPage());
        }

        setPendingLayout(false);

        p.add(name,BorderLayout.NORTH);

        if (contentPanel != null)
            p.add(contentPanel, BorderLayout.CENTER);

        // The note appears only when the customizer's PS_PMC_CONFIG_APPLIED parameter equals "0",
        // compared ignoring case.
        if ((ipInstance != null) && (ipInstance.getCustomizer() != null) &&
                (ipInstance.getCustomizer().getParamValue("PS_PMC_CONFIG_APPLIED").equalsIgnoreCase("0")))
        {
            final JComponent info = LayoutUtils.createInfoPanel("Note: IP configuration changes will disable Block Automation.");
            info.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 0));
            p.add(info, BorderLayout.SOUTH);
        }
        return p;
    }

    private void initPages() {

        // The presets page exists only without subcores; the subcore page is always built, so
        // currentPage never returns an unbuilt page.
        if (!hasSubcores()) {
          coreSettingsPanel = new PresetsPage(hacgcModel, project);
        }
        subcoresPanel = new SubcoreSelectionPanel(designView, hacgcModel, "Subcores");
    }

    private void showPage(TextPanel pane) {
        if (contentPanel == null)
            return;
        // After removeAll and add on a visible container, revalidate and repaint are needed so the
        // new page is laid out and drawn.
        contentPanel.removeAll();
        contentPanel.add(pane);
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    @Override
    protected void decorateContentPanel(JPanel buttonPanel) {

        nextButton = this.createButton("Next >", PaResource.CustomizeCips3CoreDialog_NEXT);
        backButton = this.createButton("< Back", PaResource.CustomizeCips3CoreDialog_BACK);

        // Back starts disabled because the first page shown without subcores is the presets page.
        backButton.setEnabled(false);

        backButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showPage(coreSettingsPanel);
                // The two listeners toggle the buttons so that only the move to the other page is
                // enabled.
                backButton.setEnabled(false);
                nextButton.setEnabled(true);
            }
        });

        nextButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showPage(subcoresPanel);
                nextButton.setEnabled(false);
                backButton.setEnabled(true);
            }
        });

        // Buttons are only placed without subcores; with subcores the listeners exist but their
        // buttons are never shown.
        if (!hasSubcores()) {
          buttonPanel.add(backButton);
          buttonPanel.add(nextButton);
        }
    }

    @Override
    protected void commitParams() {
    }

    private JPanel currentPage() {
		if (hasSubcores()) {
	          return subcoresPanel;
	    }
		return coreSettingsPanel;
	}

    /**
     * This is called from initPages, decorateContentPanel and currentPage, so the PSX check must
     * give the same answer at each call for the pages and buttons to match.
     */
    protected boolean hasSubcores() {
    	return SubcoreSelectionPanel.isPsxWizard(ipInstance);
    }
}
