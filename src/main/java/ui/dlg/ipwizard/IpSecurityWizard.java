/*
 * Runs a wizard for securing an IP with four fixed pages: an intro, a source-encryption alert
 * page, a license feature page, and a finish page. The page list is set once in configurePages and
 * is not changed afterward. The finish page's change handler marks the IP as secured when an IP
 * exists and is not yet secured. Two static helpers gather the IP's file groups by catalog group.
 * Finishing hides and disposes the dialog, refreshes the message report, and then posts an event
 * through the project.
 */
package ui.dlg.ipwizard;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import ui.data.coregen.Component2;
import ui.data.coregen.Documentation;
import ui.data.coregen.FileGroup;
import ui.data.coregen.IconProperties;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.busycursor.ipdialog.TaskAction.ResultCallback;
import ui.dlg.hacgp.ComponentProperties;
import ui.dlg.portmapping.ComponentSecurityPanel;
import ui.dlg.portmapping.SourceEncryptionAlertPanel;
import ui.frmwork.events.GuiEvent;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.checkbox.GroupedCheckBoxPanel;
import ui.utils.checkbox.LabeledCheckBox;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.views.packager.PackagerStep;

public class IpSecurityWizard extends WizardDialogBase implements WizardContext
{
    /**
     * Used only to post the GUI event once the report refresh calls back after finish.
     */
    private final ProjectManager project;
    private final Component2 ip;

    public IpSecurityWizard(Component parent, ProjectManager project, Component2 ip)
    {
        super(parent, PackagerStep.SECURITY.getWizardTitle());
        setResizable(true);

        this.ip = ip;
        this.project = project;

        initPageList();
    }

    @Override
    protected void configurePages(PageList pageList)
    {
        com.jidesoft.wizard.AbstractWizardPage introPage = new SecurityIntroPage();

        EncryptionPage encryptionPage = new EncryptionPage(this);

        LicenseFeaturePage featurePage = new LicenseFeaturePage(this);
        LicenseFinishPage finishPage = new LicenseFinishPage();


        // Append order is the order the pages are shown in.
        pageList.append(introPage);
        pageList.append(encryptionPage);
        pageList.append(featurePage);
        pageList.append(finishPage);
    }

    private static class SecurityIntroPage extends WelcomePage {

        private SecurityIntroPage() {
            super(PackagerStep.SECURITY.getConfigurationTitle(), "");
        }

        @Override
        protected void initContentPane()
        {
            super.initContentPane();

            addText("This wizard will guide you through securing your IP.  You will be alerted to " +
                    "any unencrypted files and given several choices to fix the potential issues.  " +
                    "In addition, you will be able to provide any 'License Feature' strings necessary " +
                    "for your IP.");

            addSpace();

            addText("Click 'Next' to continue.");
        }
    }

    /**
     * Shows the unencrypted-source alert panel, along with an option to run an external encryptor.
     */
    private static class EncryptionPage extends BaseWizardPage
    {
        private static final String TITLE ="Choose Source Encryption Method Page";
        private static final String DESCRIPTION ="This page will alert you to unencrypted source files and\n" +
                                       "guide you through securing your IP.";
        private static final String SHORT_DESCRIPTION
                ="This page will alert you to unencrypted source files and guide you through securing your IP.";

        SourceEncryptionAlertPanel encryptionPanel;
        LabeledCheckBox runEncryptionOption;

        public EncryptionPage(WizardDialogBase parent)
        {
            super(TITLE, DESCRIPTION, parent);
        }

        public JComponent createWizardContent()
        {
            // An anonymous subclass with no overrides, used only as a BorderLayout container.
            FacetDialogPage panel = new FacetDialogPage(new BorderLayout()){};

            encryptionPanel = new SourceEncryptionAlertPanel();
            panel.add(encryptionPanel, BorderLayout.CENTER);

            GroupedCheckBoxPanel encryptorPanel = new GroupedCheckBoxPanel();

            String runEncryptionSummary = "Run third-party encryption. " +
                            "Choose your own executable and run encryption on each source HDL file.";

            String runEncryption = "Run third-party encryption\n" +
                            "Choose your own executable and run encryption on each source HDL file.";

            // The option starts unchecked, and the mnemonic lets the user toggle it with R.
            runEncryptionOption = encryptorPanel.addUncheckedOption(runEncryption,
                    Strings2.SecurityWizard_RUN_THIRD_PARTY_ENCRYPTION_CHOOSE_YOUR);
            runEncryptionOption.setMnemonic('R');
            encryptorPanel.addVerticalGlue();

            // The option panel gets its border but is not added to the returned panel.
            encryptorPanel
                    .setBorder(BorderFactory.createCompoundBorder(new TitledBorder2(" Choose an Option(s) " +
                            "to Encrypt the Files "), ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5)));

            return panel;
        }
    }

    /**
     * Hosts a security panel for entering license feature strings inside a facet page.
     */
    private static class LicenseFeaturePage extends BaseWizardPage
    {
        private static final String TITLE ="IP License Feature Setup Page";
        private static final String DESCRIPTION ="Enter License Features contained within your IP.";

        public LicenseFeaturePage(WizardDialogBase parent)
        {
            super(TITLE, DESCRIPTION, parent);
        }

        @Override
        protected void initContentPane()
        {
            super.initContentPane();

            FacetDialogPage instructionsPanel = new FacetDialogPage(new BorderLayout()){};

            ComponentSecurityPanel panel = new ComponentSecurityPanel();
            instructionsPanel.add(panel, BorderLayout.CENTER);

            addComponent(instructionsPanel, true);
        }
    }

    private static class LicenseFinishPage extends WizardPage
    {
        private static final String TITLE ="IP License Finish Page";
        private static final String DESCRIPTION ="You have completed the IP Licensing Wizard.";

        private LicenseFinishPage() {
            super(TITLE, DESCRIPTION);
        }

        /**
         * Builds the page's title, label, properties panel and closing hint when the page is
         * activated.
         */
        @Override
        protected void onPageActivated()
        {
            addTitle(TITLE);

            addLabel(DESCRIPTION);

            FacetDialogPage propertiesPanel = new FacetDialogPage()
            {
                @Override
                public void onChange(DialogHelper.ChangeKind kind)
                {
                    // Returns early on ignorable change kinds, so the secured flag is set only for
                    // the other kinds.
                    if (DialogHelper.ChangeKind.isIgnorable(kind))
                    {
                        return;
                    }

                    Component2 ip = getIp();

                    if (ip == null)
                    {
                        return;
                    }

                    // Sets the flag only when the IP is not already secured, so later changes do
                    // not call setSecured again.
                    if (!ip.isSecured())
                    {
                        ComponentProperties.setSecured(ip, true);
                    }
                }
            };
           addComponentWithBackground(propertiesPanel);

            addVerticalGlue();

            addLabel("Click Finish to complete the wizard.");
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            // Finish is enabled after the base setup so that the base setup cannot override it on
            // the last page.
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        }
    }

    /**
     * Needs only a loaded IP; unlike interface creation, no ports are required.
     */
    @Override
    public boolean hasIp()
    {
        return getIp() != null;
    }

    @Override
    public String getNoIpMessage()
    {
        return "You have no IP loaded.  You must either open an existing IP or create a new IP.";
    }

    @Override
    public Component2 getIp()
    {
        return ip;
    }

    @Override
    public PackagerStep getWizardType()
    {
        return PackagerStep.SECURITY;
    }

    /**
     * Returns an empty list, never null, when ip is null. Otherwise it collects group two's file
     * groups, then group one's, then the icon group, in that order, and skips any type the IP has
     * no file group for.
     */
    public static ArrayList<FileGroup> collectSecurityComponents(Component2 ip)
    {
        ArrayList<FileGroup> securityComponents = new ArrayList<>();

        if (ip != null)
        {
            for (Documentation documentType : IpCatalog.getGroupTwo())
            {
                FileGroup component = ip.findFileGroup(documentType.getId());
                if (component != null)
                {
                    securityComponents.add(component);
                }
            }

            for (Documentation documentType : IpCatalog.getGroupOne())
            {
                FileGroup component = ip.findFileGroup(documentType.getId());
                if (component != null)
                {
                    securityComponents.add(component);
                }
            }

            FileGroup component = ip.findFileGroup(IconProperties.getInstance().getId());
            if (component != null)
            {
                securityComponents.add(component);
            }
        }

        return securityComponents;
    }

    /**
     * Collects only group three's file groups, skipping missing ones; a null ip gives an empty
     * list.
     */
    public static ArrayList<FileGroup> collectLicenseComponents(Component2 ip)
    {
        ArrayList<FileGroup> licenseComponents = new ArrayList<>();

        if (ip != null)
        {
            for (Documentation documentType : IpCatalog.getGroupThree())
            {
                FileGroup component = ip.findFileGroup(documentType.getId());
                if (component != null)
                {
                    licenseComponents.add(component);
                }
            }
        }

        return licenseComponents;
    }



    @Override
    public void finishAndDispose()
    {
        // Closes the current page as if Finish had been pressed, before the dialog is hidden and
        // disposed.
        closeCurrentPage(getButtonPanel().getButtonByName("FINISH"));

        setVisible(false);
        dispose();

        // The GUI event carrying this IP is posted only from the callback, after the report
        // refresh has reported its result.
        MessageCounts.refreshReport(getIp(), true, new ResultCallback()
        {
            @Override
            public void onResult(Object result)
            {
                IpSecurityWizard.this.project.postEvent(new GuiEvent(285, IpSecurityWizard.this, IpSecurityWizard.this.getIp()));
            }
        });
    }
}
