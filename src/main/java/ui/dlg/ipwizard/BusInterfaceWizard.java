/*
 * Runs a wizard that starts with two fixed pages, an intro and a path choice, and then grows its
 * page list from the user's choices. Choosing "from scratch" appends a bus interface configuration
 * page, and each relevant edit there appends a port mapping page for the edited interface.
 * Choosing "infer" appends a definition table page, and each relevant change there runs interface
 * inference on the IP for the selected definitions. The IP's interface names are recorded at
 * construction, and closing the window removes every interface not in that record. Finishing hides
 * and disposes the dialog, refreshes the message report, and then posts an event through the
 * design window's project.
 */
package ui.dlg.ipwizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;
import ui.data.coregen.MiscCommands;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.busycursor.ipdialog.TaskAction.ResultCallback;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.portmapping.InterfaceEditorPanel;
import ui.dlg.portmapping.InterfacePortMappingPanel;
import ui.dlg.portmapping.PortMappingPanel;
import ui.frmwork.events.GuiEvent;
import ui.resources.PaResource;
import ui.utils.radio.LabeledRadio;
import ui.utils.radio.RadioGroupPanel;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.ProjectDesignWindow;
import ui.views.packager.PackagerStep;
import ui.views.memorymap.InterfaceDefinitionTable;

public class BusInterfaceWizard extends WizardDialogBase implements WizardContext
{
    /**
     * Names of the IP's bus interfaces when the wizard opened, which onWindowClosing uses to tell
     * which interfaces this session added.
     */
    private final ArrayList<String> initialInterfaceNames;
    private final Component2 ip;
    private final ProjectDesignWindow ports;

    public BusInterfaceWizard(Component parent, ProjectDesignWindow ports, Component2 ip) {
        super(parent, PackagerStep.INTERFACES.getWizardTitle());
        this.ip = ip;
        // Taken before any page can change the IP, so interfaces created or inferred later are not
        // in this list.
        initialInterfaceNames = ListHelper.getBusInterfaceNames(this.ip);
        this.ports = ports;
        setResizable(true);

        initPageList();
    }

    @Override
    protected void configurePages(PageList pageList)
    {
        // Only these two pages are fixed; every later page is appended by
        // CreationPathPage.onPathChanged or the configuration page's change handler.
        com.jidesoft.wizard.AbstractWizardPage page = new InterfaceIntroPage();
        pageList.append(page);

        page = new CreationPathPage();
        pageList.append(page);
    }

    /**
     * The bus interface wizard that shows the page; null while the page is in no such wizard.
     */
    private static BusInterfaceWizard getBusInterfaceWizard(AbstractDialogPage page) {
        // Walks up the Swing hierarchy, so a page not yet placed in a window yields null.
        java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(page);
        return window instanceof BusInterfaceWizard ? (BusInterfaceWizard) window : null;
    }

    private static class InterfaceIntroPage extends WelcomePage {

        private InterfaceIntroPage() {
            super(PackagerStep.INTERFACES.getConfigurationTitle(), "");
        }

        @Override
        protected void initContentPane()
        {
            super.initContentPane();

            String introSummary =
                    "This part of the wizard will guide you through identifying bus interfaces and mapping ports to those interfaces." +
                            "  You will be able to provide descriptions and names for the bus interfaces that will appear in an instantiation " +
                            "template and/or wrapper file";

            String introText =
                    "This part of the wizard will guide you through identifying bus interfaces and mapping ports to those interfaces." +
                            " You will be able to provide descriptions and names for the bus interfaces that will appear in an instantiation " +
                            "template and/or wrapper file.";

            addText(introText);
            addSpace();
            addText("Click 'Next' to continue.");

            getBusInterfaceWizard(this);
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            // Fired after the base setup so that it overrides whatever Back state the base class
            // set, since this is the first page.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
        }
    }

    /**
     * Holds two radio options, and the selected one decides which single page follows this one.
     */
    private class CreationPathPage extends WizardPage2
    {
        private LabeledRadio scratchOption;
        private LabeledRadio inferOption;

        private CreationPathPage()
        {
            super("Interface Creation Path",
                    "Choose how you would like to begin creating an interface.");
        }

        public JComponent createWizardContent()
        {
            RadioGroupPanel optionsPanel = new RadioGroupPanel();

            String fromScratchSummary = "Create from scratch. " +
                            "Name, describe, and set port mapping for a new interface manually.";

            String fromScratch = "Create from scratch\n" +
                            "Name, describe, and set port mapping for a new interface manually.";

            // The scratch option starts selected, so the first onPathChanged call appends a
            // configuration page.
            scratchOption = optionsPanel.addRadioButton(fromScratch, PaResource.BusInterfaceWizard_CREATE_FROM_SCRATCH_NAME_DESCRIBE, true);

            String inferInterfacesSummary = "Automatically infer an interface. " +
                            "Choose an interface definition to automatically infer name and mapping based " +
                            "your IP's port names.";

            String inferInterfaces = "Automatically infer an interface\n" +
                            "Choose an interface definition to automatically infer name and mapping based " +
                            "your IP's port names.";

            inferOption = optionsPanel.addUnselectedRadioButton(inferInterfaces, PaResource.BusInterfaceWizard_AUTOMATICALLY_INFER_INTERFACE_CHOOSE);

            // One listener is shared by both radios; each event rebuilds everything after this
            // page, so several events for one click still leave a single follow-on page.
            ChangeListener onChange = new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent event)
                {
                    onPathChanged();
                }
            };

            scratchOption.addChangeListener(onChange);
            inferOption.addChangeListener(onChange);

            optionsPanel.addGlue();

            return optionsPanel;
        }

        /**
         * Clears every page after this one, then appends the page for the selected option. If
         * neither radio is selected, or createWizardContent has not run and both fields are null,
         * nothing is appended. Switching from scratch to infer drops the configuration page and
         * any port mapping page behind it, leaving intro, path and infer pages.
         */
        private void onPathChanged()
        {
            removePagesAfter(this);

            if (scratchOption != null && scratchOption.isRadioSelected())
            {
                showPage(new BusConfigPage(BusInterfaceWizard.this));
            }
            else if (inferOption != null && inferOption.isRadioSelected())
            {
                showPage(new InferDefinitionsPage(BusInterfaceWizard.this));
            }
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            // Runs each time this page sets up its buttons, so the page that follows always
            // matches the current selection.
            onPathChanged();
        }
    }

    /**
     * Last page of the infer path, so Next is disabled and Finish is enabled.
     */
    private class InferDefinitionsPage extends BaseWizardPage
    {
        private static final String TITLE ="Chooser Definitions to Infer";
        private static final String DESCRIPTION ="Choose one or more interface definitions to automatically infer from your IP's ports";

        /**
         * Created in initContentPane and null until then, which finalize checks.
         */
        InterfaceDefinitionTable definitionChooser;

        private InferDefinitionsPage(WizardDialogBase parent)
        {
            super(TITLE, DESCRIPTION, parent);
        }

        @Override
        protected void initContentPane()
        {
            super.initContentPane();

            definitionChooser = new InterfaceDefinitionTable(ports);

            FacetDialogPage p = new FacetDialogPage(new BorderLayout())
            {
                @Override
                public void onChange(DialogHelper.ChangeKind kind)
                {
                    // Returns early on ignorable change kinds, so inference runs only for the
                    // other kinds.
                    if (DialogHelper.ChangeKind.isIgnorable(kind))
                    {
                        return;
                    }

                    // Infer interfaces for the chosen bus definitions
                    //noinspection unchecked
                    ArrayList<SelectableObject> objects = definitionChooser.getBusDefinitions();

                    // Only BusDefinition entries contribute a name, taken from the key of their
                    // VLNV; other selectable objects are skipped.
                    ArrayList<String> busDefNames = new ArrayList<>(objects.size());
                    for (SelectableObject object : objects)
                    {
                        if (object instanceof BusDefinition)
                        {
                            BusDefinition busDef = (BusDefinition) object;
                            busDefNames.add(busDef.getVLNV().getKey());
                        }
                    }

                    StringList names = new StringList(busDefNames);
                    // The interfaces inferred here change the IP directly, and onWindowClosing
                    // removes any whose names were not in initialInterfaceNames.
                    MiscCommands.inferBusInterfaces(getIp(), names);
                }
            };
            p.add(definitionChooser);

            addComponent(p, true);
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        }

        @Override
        protected void finalize() throws Throwable
        {
            // Guards against a page whose content was never built.
            if (definitionChooser != null)
            {
                definitionChooser.cleanup();
            }

            super.finalize();
        }
    }

    /**
     * Edits one bus interface, and each non-skippable change rebuilds the port mapping page that
     * follows.
     */
    private class BusConfigPage extends BaseWizardPage
    {
        private static final String TITLE ="Bus Interface Configuration Page";
        private static final String DESCRIPTION ="Select bus interface to configure and provide identifying information.";

        private String interfaceName = null;
        private InterfaceEditorPanel interfaceConfigPanel;

        private BusConfigPage(WizardDialogBase parent)
        {
            super(TITLE, DESCRIPTION, parent);
        }

        @Override
        protected void initContentPane()
        {
            super.initContentPane();

            FacetDialogPage instructionsPanel = new FacetDialogPage(new BorderLayout())
            {
                @Override
                public void onChange(DialogHelper.ChangeKind kind)
                {
                    if (DialogHelper.ChangeKind.isSkippable(kind))
                    {
                        return;
                    }

                    // Drops every page after the current one before appending, so repeated edits
                    // leave only one mapping page behind this one.
                    removePagesAfter(BusInterfaceWizard.this.getCurrentPage());
                    
                    BusInterface busInterface = interfaceConfigPanel.getEditedInterface();

                    // Update page
                    String mappingTitle = busInterface.getName();

                    showPage(new PortMappingPage(ports, BusConfigPage.this.host, mappingTitle));
                }
            };

            // The editor works on the component editor that the design panel holds for this IP.
            interfaceConfigPanel = new InterfaceEditorPanel(ports.getDesignPanel().findComponentEditor(ip),
                    ip.findBusInterface(interfaceName));
            interfaceConfigPanel.addPropertyChangeListener(this);

            instructionsPanel.add(interfaceConfigPanel, BorderLayout.CENTER);

            addComponent(instructionsPanel, true);
        }
    }

    /**
     * Static, so it takes the design window as an argument instead of reading the enclosing
     * wizard's field.
     */
    private static class PortMappingPage extends BaseWizardPage
    {
        private final String interfaceName;
        private static final String TITLE ="Bus Interface - Port Mapping Page";
        private static final String DESCRIPTION ="Map your IP's physical ports to the interface's logical ports.";
        private ProjectDesignWindow ports;

        private PortMappingPage(ProjectDesignWindow ports, WizardDialogBase parent, String interfaceName)
        {
            super(TITLE, DESCRIPTION, parent);
            this.ports = ports;
            this.interfaceName = interfaceName;
        }

        @Override
        protected void initContentPane()
        {
            super.initContentPane();

            // The feature flag picks one of two mapping panels; both load the IP with false and
            // report property changes to this page.
            if (FeatureFlags.usePortMappingPanel())
            {
                PortMappingPanel panel = new PortMappingPanel(ports, null);
                panel.setComponentName(interfaceName);
                panel.load(getIp(), false);
                panel.addPropertyChangeListener(this);

                addComponent(panel, true);
            }
            else
            {
                InterfacePortMappingPanel mappingPanel = new InterfacePortMappingPanel();
                mappingPanel.setInterfaceName(interfaceName);
                mappingPanel.loadInterface(getIp(), false);
                mappingPanel.addPropertyChangeListener(this);

                addComponent(mappingPanel, true);
            }
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        }
    }

    /**
     * Appends the page at the end of the list.
     */
    private void showPage(BaseWizardPage page)
    {
        showPageAfter(page, null);
    }

    /**
     * Removes any page with the same full title first, so the list never holds two pages with that
     * title. With the list intro, path, config, showing a new config page removes index 2 and then
     * appends, giving intro, path, new config. A non-null after inserts the page behind the page
     * that has after's title.
     */
    private void showPageAfter(BaseWizardPage page, AbstractDialogPage after)
    {
        int index = getPageList().getPageIndexByFullTitle(page.getFullTitle());
        if (index != -1)
        {
            getPageList().removeElementAt(index);
        }

        if (after == null)
        {
            getPageList().append(page);
        }
        else
        {
            getPageList().insertAfter(page, after.getFullTitle());
        }
    }

    /**
     * Leaves the list unchanged when the given page is not in it.
     */
    private void removePagesAfter(AbstractDialogPage page)
    {
        // Remove all pages (in reverse order) after a given page.
        int index = getPageList().getPageIndexByFullTitle(page.getFullTitle());
        if (index == -1)
        {
            return;
        }

        // With four pages and the given page at index 1, this removes index 3 and then index 2,
        // leaving indices 0 and 1.
        for (int i = getPageList().getPageCount() - 1; i  > index; i--)
        {
            getPageList().removeElementAt(i);
        }
    }

    /**
     * True only when an IP is loaded and has at least one port, since port mapping needs ports.
     */
    @Override
    public boolean hasIp()
    {
        Component2 ip = getIp();
        boolean hasPorts = (ip != null) && (ip.getPorts().size() > 0);

        return hasPorts;
    }

    /**
     * The two messages match hasIp's two false cases: no IP at all, or an IP with no ports.
     */
    @Override
    public String getNoIpMessage()
    {
        String noIpMessage = "You have no IP loaded. You must either open an existing IP or create a new IP.";

        if (getIp() != null)
        {
            noIpMessage = "Port Wizard has not been run.\nYou must import Ports before you will be able to create Bus Interfaces.";
        }

        return noIpMessage;
    }

    @Override
    public Component2 getIp()
    {
        return ip;
    }

    @Override
    public PackagerStep getWizardType()
    {
        return PackagerStep.INTERFACES;
    }

    @Override
    protected void onWindowClosing()
    {
        // Remove any added bus interfaces.
        for (String interfaceName : ListHelper.getBusInterfaceNames(getIp()))
        {
            if (!initialInterfaceNames.contains(interfaceName))
            {
                PackagerActions.removeBusInterface(getIp(), interfaceName);
            }
        }

        super.onWindowClosing();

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
                BusInterfaceWizard.this.ports.getProject().postEvent(
                        new GuiEvent(285,
                                BusInterfaceWizard.this, BusInterfaceWizard.this.getIp()));
            }
        });
    }
}
