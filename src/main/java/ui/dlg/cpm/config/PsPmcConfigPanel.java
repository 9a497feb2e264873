/*
 * Builds the Swing panel that configures the PS PMC subcore and launches the configuration of
 * sibling subcores. The constructor registers this panel as a model listener and as an event-bus
 * listener for PSPMC_UPDATE_GUI, then builds the tabs. The subcore whose name matches the
 * parameter model's config name is applied into a HybridCustomizerModel and shown as a navigator
 * of pages chosen by hybrid mode. Each other subcore gets a tab with a button that opens it
 * through the presenter. Model updates and bus events refresh the pages and copy values between
 * the parent model and psConfig; validateSettings reports page errors or writes back user-modified
 * parameters.
 */
package ui.dlg.cpm.config;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.filter.StringList;
import ui.data.coregen.boardparams.NavigatorPanel;
import ui.data.coregen.boardparams.PsPmcParamModel;
import ui.data.coregen.pspmc.pages.ClockingBasePage;
import ui.data.coregen.pspmc.pages.ClocksPage;
import ui.data.coregen.pspmc.pages.InterruptsPage;
import ui.data.coregen.pspmc.pages.IoConfigPage;
import ui.data.coregen.interfaces.PeripheralPanel;
import ui.data.coregen.interfaces.PsPlInterfacesPage;
import ui.data.coregen.interfaces.SlrInterfacesPage;
import ui.data.coregen.peripheral.HybridCustomizerModel;
import ui.data.coregen.peripheral.ManagerInterfacesPanel;
import ui.data.coregen.peripheral.PlInterfacesPanel;
import ui.data.coregen.peripheral.PllPanel;
import ui.data.coregen.pspmc.pages.PsPeripheralsPage;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageOptionDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.StringUtils2;
import ui.utils.TclListParser;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

/**
 * Panel hosting the PS-PMC configuration pages.
 */
public class PsPmcConfigPanel extends TextPanel implements HACGCJModel.HACGCJCustomizerListener, TclEventListener{
    /**
     * Opens, configures and releases subcores, and supplies the PCIe/HSDP parameter names that
     * update() and handleTclEvent() act on.
     */
    private SubcoreActions presenter;
    private HACGCJModel model;
    private NavigatorPanel navigator;
    /**
     * Ordered pages shown by the navigator; refreshPageList clears and refills this same instance,
     * and its first entry is the one selected.
     */
    private ArrayList<ClockingBasePage> pages;
    /**
     * Assigned only in applyEntry when the matching entry carries a model; wraps that model
     * together with the parent model.
     */
    private HybridCustomizerModel psConfig;

    // common config pages
    private ClockingBasePage bootModePage;
    /**
     * Built and listed only when psConfig is not in hybrid mode.
     */
    private ClockingBasePage peripheralsPage;
    private ClockingBasePage reservedPage;
    private ClockingBasePage clockingPage;
    private ClockingBasePage ioPage;
    private ClockingBasePage plInterfacesPage;
    private ClockingBasePage nocPage;
    /**
     * Built and listed only when psConfig is not in hybrid mode.
     */
    private ClockingBasePage interruptsPage;

    /**
     * Registers with both the model and the event bus; cleanup() and a successful
     * validateSettings() remove both registrations.
     */
    public PsPmcConfigPanel(ProjectDesignWindow parent, HACGCJModel model, ArrayList<SubcoreListPanel.SubcoreEntry> subcores) {
        super(new BorderLayout());

        // The presenter must exist before addConfigTabs, which calls presenter.configureSubcore
        // through applyEntry.
        presenter = new SubcoreActions(this, parent, model);
        this.model = model;

        model.addListener(this);

        addConfigTabs(subcores);

        // Registered after the tabs are built, so when a matching subcore was found, events arrive
        // with pages and navigator already in place.
        EventBus.getInstance().addListener(EventType.PSPMC_UPDATE_GUI, null, this);
    }

    /**
     * With one subcore the navigator goes straight into CENTER with no tab pane; with several it
     * is inserted at tab 0 and selected. Example: for three subcores where the second matches, the
     * first becomes tab 0, and inserting the navigator at 0 pushes it to 1, so the third ends at
     * tab 2.
     */
    private void addConfigTabs(ArrayList<SubcoreListPanel.SubcoreEntry> subcores) {
        ResourceTabbedPane infoPanel =  new ResourceTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, false, null);

        for (SubcoreListPanel.SubcoreEntry entry : subcores) {
            if (entry.getName().equals(PsPmcParamModel.getConfigName(model))) {
                applyEntry(entry);

                if (subcores.size() == 1) {
                    add(createNavigatorPanel(), BorderLayout.CENTER);
                } else {
                    // "PSX PMCX" only when the model supports IO config and psConfig is not
                    // hybrid; otherwise "PS PMC".
                    String title = psConfig.getModel().supportsIoConfig() && !psConfig.isHybridMode() ? "PSX PMCX" : "PS PMC";
                    infoPanel.insertResourceTab(title, null, createNavigatorPanel(), 0, null);
                    infoPanel.setSelectedIndex(0);
                }

                // The matched entry gets the navigator and no launcher tab.
                continue;
            }

            // Captures the loop's entry, so each tab's button opens its own subcore.
            ActionListener buttonListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    presenter.openSubcoreConfig(entry);
                }
            };

            TextPanel mainPanel = new TextPanel(new BorderLayout());

            RecordableLabel helpLabel = new RecordableLabel("Click to configure CPM");
            helpLabel.setHorizontalAlignment(SwingConstants.CENTER);
            helpLabel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
            mainPanel.add(helpLabel, BorderLayout.CENTER);

            // Only the top inset goes through ComponentUtils.scaleFloat; the other insets are raw
            // values.
            mainPanel.setBorder(BorderFactory.createEmptyBorder(ComponentUtils.scaleFloat(100.0F), 0, 20, 0));

            ResourceJButton configBtn = presenter.createSubcoreButton(entry, null, buttonListener);
            FormPanel pnl = new FormPanel(false);
            pnl.addComponentRow(0, 0, configBtn, false);

            JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
            contentPanel.add(mainPanel, BorderLayout.NORTH);
            contentPanel.add(pnl, BorderLayout.CENTER);
            infoPanel.addTab(entry.getDisplayName(), contentPanel);
        }

        // In the single-subcore case the navigator was already added, so the tab pane stays
        // unused.
        if (subcores.size() > 1) {
            add(infoPanel, BorderLayout.CENTER);
        }
    }

    private JComponent createNavigatorPanel() {
        // navigator is assigned before createPages, because createPages ends with
        // refreshNavigator, which uses it; createPages also reads psConfig, so applyEntry must run
        // first.
        navigator = new NavigatorPanel();
        createPages();

        navigator.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        return navigator;
    }

    /**
     * Shows a wait cursor while the presenter configures the entry, and every path restores the
     * default cursor. Without an IP instance it returns early and psConfig stays unchanged. A
     * cancelled entry has its IP released and its flag cleared before the model is read.
     */
    private void applyEntry(SubcoreListPanel.SubcoreEntry entry) {
        ComponentUtils.setWaitCursor(this);

        presenter.configureSubcore(entry);

        if (entry.getIpInstance() == null) {
            ComponentUtils.setDefaultCursor(this);
            return;
        }

        if (entry.isCancelled()) {
            presenter.releaseIp(entry);
            entry.setCancelled(false);
        }

        if (entry.getModel() != null) {
            psConfig = new HybridCustomizerModel(entry.getModel(), model);

            ComponentUtils.setDefaultCursor(this);

            // Runs after the cursor is reset, with the newly built psConfig.
            presenter.initParametersFromParent(psConfig, entry);
        } else {
            ComponentUtils.setDefaultCursor(this);
        }
    }

    /**
     * Hybrid mode builds five pages and otherwise seven. In the hybrid branch PeripheralPanel is
     * the imported interfaces-package class; the other branch names the peripheral-package class
     * in full.
     */
    private void createPages() {
        pages = new ArrayList<ClockingBasePage>();

        if (psConfig.isHybridMode()) {
            bootModePage = new PeripheralPanel("Boot Mode", psConfig);
            ioPage = new IoConfigPage("IO",psConfig);
            clockingPage = new ClocksPage("Clocking", psConfig);
            plInterfacesPage = new PsPlInterfacesPage("PS PL Interfaces", psConfig);
            nocPage = new SlrInterfacesPage("NoC", psConfig);
        } else {
            bootModePage = new ui.data.coregen.peripheral.PeripheralPanel("Boot Mode", psConfig);
            peripheralsPage = new PsPeripheralsPage("Peripherals", psConfig);
            ioPage = new IoConfigPage("IO",psConfig);
            clockingPage = new PllPanel("Clocking", psConfig);
            plInterfacesPage = new PlInterfacesPanel("PSX PL Interfaces",psConfig);
            nocPage = new ManagerInterfacesPanel("NoC", psConfig);
            interruptsPage = new InterruptsPage("Interrupts", psConfig);
        }

        refreshPageList();
        refreshNavigator();
    }

    /**
     * Page order here is the order the navigator shows.
     */
    public void refreshPageList() {
        pages.clear();

        if (psConfig.isHybridMode()) {
            pages.add(bootModePage);
            pages.add(ioPage);
            pages.add(clockingPage);
            pages.add(plInterfacesPage);
            pages.add(nocPage);
        } else {
            pages.add(bootModePage);
            pages.add(peripheralsPage);
            pages.add(ioPage);
            pages.add(clockingPage);
            pages.add(plInterfacesPage);
            pages.add(nocPage);
            pages.add(interruptsPage);
        }
    }

    public void refreshNavigator() {
        navigator.setItems(getPages());

        // select the first page in the list
        navigator.selectPage(pages.get(0));
    }

    public ArrayList<ClockingBasePage> getPages() {
        return pages;
    }

    /**
     * Each failing page adds one line per error field, prefixed with its name in brackets.
     * Example: an "IO" page with two error fields adds two lines starting "[IO] ". On error it
     * shows the dialog, returns false and keeps both listener registrations.
     */
    public boolean validateSettings() {
        boolean foundError = false;
        ArrayList<String> messages = new ArrayList<String>();

        for (ClockingBasePage page : pages) {
            if (page.hasError()) {
                foundError = true;
                for (String message : page.collectErrorFields()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("[");
                    sb.append(page.getPageName() + "] ");
                    sb.append(TextFormatter.add(message));
                    messages.add(sb.toString());
                }
            }
        }

        if (foundError) {
            ErrorDialog dlg = new ErrorDialog(messages);
            dlg.setOkAllowed(false);
            dlg.showCentered();

            return false;
        }

        // After successful validation the panel stops receiving model and bus callbacks.
        EventBus.getInstance().removeListener(this);
        model.removeListener(this);

        String changeParams = psConfig.getModel().getUserModifiedParams();
        // An empty string means no user changes, so the parent parameter is left untouched.
        if (!changeParams.isEmpty()) {
            model.setParamValue(PsPmcParamModel.getConfigName(model), changeParams);
        }

        return true;
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        EventType type = (EventType) event.getType();
        switch (type) {
            // update pages if react on the corresponding param.
            case PSPMC_UPDATE_GUI:
                // The event key is parsed as a list of parameter names.
                ArrayList<String> params = new StringList(event.getKey()).toList();
                // apply to pages list firstly
                for (ClockingBasePage page : pages) {
                    // Each page decides from the names whether it needs refreshing.
                    page.refreshFor(params);
                }

                // Refreshed after the pages so the list reflects their new state.
                navigator.refreshList();

                // Writes back at most once: the break ends the loop at the first listed PCIe/HSDP
                // name found in the event.
                for (String item : presenter.getPcieHsdpParams()) {
                    if (params.contains(item)) {
                        String changeParams = psConfig.getModel().getUserModifiedParams();
                        if (!changeParams.isEmpty()) {
                            model.setParamValue(PsPmcParamModel.getConfigName(model),  changeParams);
                        }
                        break;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Copies into psConfig only the listed PCIe/HSDP keys present in the parent's config value
     * parsed as a Tcl dict, then refreshes every page and the navigator. Example: a value "A 1 B
     * 2" with only A listed pushes the single pair (A, 1).
     */
    @Override
    public void update(HACGCJModel model) {
        if (psConfig != null) {
            String pcieHsdpParam = this.model.getParamValue(PsPmcParamModel.getConfigName(this.model));
            if (StringUtils2.isNotEmpty(pcieHsdpParam)) {
                HACGCVectorPairStrStr params = new HACGCVectorPairStrStr();
                HashMap<String, String> paramMap = TclListParser.parseTclDict(pcieHsdpParam);
                for (String key : presenter.getPcieHsdpParams()) {
                    if (paramMap.containsKey(key)) {
                        HACGCPairStrStr param = new HACGCPairStrStr();
                        param.setFirst(key);
                        param.setSecond(paramMap.get(key));
                        params.push_back(param);
                    }
                }
                psConfig.getModel().setParams(params);
            }
        }

        for (ClockingBasePage page : pages) {
            page.refreshAll();
        }

        navigator.refreshList();
    }

    /**
     * Returns a fixed string that is separate from PsPmcParamModel.getConfigName, which the other
     * methods use.
     */
    public String getConfigName() {
        return "CPM5_CONFIG";
    }

    /**
     * Does nothing for this panel.
     */
    @Override
    public void updateToolTip(HACGCJModel model) {

    }

    @Override
    public void cleanup() {
        // Performs the same two removals that a successful validateSettings does.
        EventBus.getInstance().removeListener(this);
        model.removeListener(this);
    }

    /**
     * Lists validation messages in a filterable, scrollable list; the "Don't show again" option is
     * hidden.
     */
    public class ErrorDialog extends MessageOptionDialog {
        private ArrayList<String> errors;
        private static final String sourceTag = "PSX";

        public ErrorDialog(ArrayList<String> errors) {
            super(PsPmcConfigPanel.this, 0, "Please resolve below error(s)", sourceTag, true, BaseDialog.OptionType.OK_OPTION, null);
            this.errors = errors;

            // errorListModel is the model createOptionPanel attaches to the shown list, so adding
            // here fills that list.
            errorListModel.addAll(this.errors);
            hideDontShowAgain();

            // Width is set to a scaled 700 while the preferred height is kept.
            setPreferredSize(ComponentUtils.scaledDimension(700, this.getPreferredSize().height));
        }

        @Override
        protected JPanel createOptionPanel() {
            TextPanel treePanel = new TextPanel(new BorderLayout());

            // A fresh model replaces any earlier one each time the option panel is built.
            errorListModel = new DefaultListModel<String>();
            String listLabel = "List";
            FilterableList list = new FilterableList(null);
            list.setModel(errorListModel);
            treePanel.add(new ScrollPane(list), BorderLayout.CENTER);

            return treePanel;
        }

        /**
         * Shared by createOptionPanel, which creates it, and the constructor, which fills it.
         */
        private DefaultListModel errorListModel;
    }
}
