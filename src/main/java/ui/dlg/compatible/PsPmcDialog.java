/*
 * Runs a page-by-page editor for processing system and platform management controller parameters
 * of a customizer model. Building the body creates a HybridCustomizerModel, runs a progress task
 * that seeds it from the parent's hierarchical parameter named in paramSpec, and builds eight
 * pages on that model. The pages are listed in a fixed order in a NavigatorPanel. Back and Next
 * walk that list and are disabled at its ends. Finish (the relabelled OK) either lists every
 * page's errors or writes the user-modified parameters back to the parent model. PSPMC_UPDATE_GUI
 * events from EventBus refresh all pages, and cleanup removes the listener.
 */
package ui.dlg.compatible;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.filter.StringList;
import ui.data.coregen.boardparams.NavigatorPanel;
import ui.data.coregen.boardparams.PsPmcParamModel;
import ui.data.coregen.pspmc.pages.ClockingBasePage;
import ui.data.coregen.pspmc.pages.InterruptsPage;
import ui.data.coregen.pspmc.pages.IoConfigPage;
import ui.data.coregen.pspmc.pages.PsDebugPage;
import ui.data.coregen.peripheral.HybridCustomizerModel;
import ui.data.coregen.peripheral.ManagerInterfacesPanel;
import ui.data.coregen.peripheral.PeripheralPanel;
import ui.data.coregen.peripheral.PlInterfacesPanel;
import ui.data.coregen.peripheral.PllPanel;
import ui.data.coregen.pspmc.pages.PsPeripheralsPage;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageOptionDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.EventBus;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.text.TextFormatter;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource3;

public class PsPmcDialog extends StandardDialog2 implements TclEventListener {

    private HybridCustomizerModel paramModel;
    private NavigatorPanel pageNav;
    /**
     * Navigation order; refreshPageList fills it, and Back, Next and onOk follow it.
     */
    private ArrayList<ClockingBasePage> pages;
    private HACGCJModel parentModel;
    private HACGCJModel customizerModel;
    /**
     * Text of the form "name:...", whose part before the first colon names the parent parameter to
     * seed from.
     */
    private String paramSpec;
    private ResourceJButton nextButton;
    private ResourceJButton backButton;

    // Pages start
    private ClockingBasePage bootModePage;
    private ClockingBasePage peripheralsPage;
    private ClockingBasePage debugPage;
    private ClockingBasePage clockingPage;
    private ClockingBasePage ioPage;
    private ClockingBasePage psPlInterfacesPage;
    private ClockingBasePage nocPage;
    private ClockingBasePage interruptsPage;

    // Pages end here

    public PsPmcDialog(HACGCJModel model, HACGCJModel parentModel, String title, String paramSpec, int selectedIndex,
        boolean isModified) {
        super(model.getParentDialog(), title);

        this.customizerModel = model;
        this.parentModel = parentModel;
        this.paramSpec = paramSpec;
        init();

        // paramModel is assigned only in startParamInit, reached through createBodyComponent, so
        // these calls rely on init() having built the body.
        this.paramModel.getModel().setModified(isModified);
        this.paramModel.getModel().setSelectedIndex(selectedIndex);
        setRestoreBounds(false);

        // Registers for page refresh events; cleanup removes this listener.
        EventBus.getInstance().addListener(EventType.PSPMC_UPDATE_GUI, null, this);
        setPreferredSize(ComponentUtils.scaledDimension(1000, 800));
    }

    private void startParamInit() {
        // Assigned before the task starts so the pages created next in createBodyComponent share
        // this model.
        paramModel = new HybridCustomizerModel(customizerModel, parentModel);

        MessageDialogBase loadTask = new MessageDialogBase() {

            @Override
            public String getTitle() {
                return "Initialize Parameters";
            }

            @Override
            public String getMessage() {
                return "Initializing parameters from parent IP...";
            }

            @Override
            public void execute() {
                applyHierParam();
            }

            @Override
            public boolean isIndeterminate() {
                return true;
            }
        };
        ProgressDialog progressDialog = new ProgressDialog(loadTask, false);
        progressDialog.start();
    }

    public void applyHierParam() {
        // paramSpec must contain a colon: "CONFIG:x" gives the name "CONFIG", and with no colon
        // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        int idx = paramSpec.indexOf(":");
        String paramName = paramSpec.substring(0, idx);
        String paramValue = parentModel.getParamValue(paramName);
        HACGCVectorPairStrStr hierParam = new HACGCVectorPairStrStr();
        // The parent's current value is expanded into name/value pairs, and the customizer is
        // reinitialized from them.
        paramModel.getModel().fillCurrentConfiguration(paramValue, hierParam);
        paramModel.getCustomizerModel().getCustomizer()
            .reinitialiseWithHierParam(hierParam);
    }

    @Override
    protected String getTitleText() {
        return "Processing System, Platform Management Controller";
    }

    @Override
    protected Component createBodyComponent() {
        startParamInit();

        // Back is disabled on the first page and Next on the last. The null checks cover selection
        // before initButtons has created the buttons.
        pageNav = new NavigatorPanel() {
            @Override
            public void selectPage(ClockingBasePage page) {
                super.selectPage(page);

                if (backButton != null) {
                    backButton.setEnabled(!page.equals(pages.get(0)));
                }

                if (nextButton != null) {
                    nextButton.setEnabled(!page.equals(pages.get(pages.size() - 1)));
                }
            }
        };
        // createPages ends by selecting the first page on pageNav, so pageNav must be assigned
        // before this call.
        createPages();

        pageNav.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        return pageNav;
    }

    private void createPages() {
        pages = new ArrayList<ClockingBasePage>();

        bootModePage = new PeripheralPanel("Boot Mode", paramModel);
        peripheralsPage = new PsPeripheralsPage("Peripherals", paramModel);
        debugPage = new PsDebugPage("Debug",paramModel);
        ioPage = new IoConfigPage("IO",paramModel);
        clockingPage = new PllPanel("Clocking", paramModel);
        psPlInterfacesPage = new PlInterfacesPanel("PS PL Interfaces", paramModel);
        nocPage = new ManagerInterfacesPanel("NoC", paramModel);
        interruptsPage = new InterruptsPage("Interrupts", paramModel);
                
        
        refreshPageList();

        showFirstPage();
    }

    /**
     * The list is cleared first, so repeated calls never duplicate pages. This order, with IO
     * before Debug, sets both the navigator list and the Back/Next sequence.
     */
    public void refreshPageList() {
        
        pages.clear();

        pages.add(bootModePage);
        pages.add(peripheralsPage);
        pages.add(ioPage);        
        pages.add(debugPage);
        
        pages.add(clockingPage);         
        pages.add(psPlInterfacesPage);
        pages.add(nocPage);     
        pages.add(interruptsPage); 
        
    }

    public void showFirstPage() {
        // The navigator gets the items before a page is selected from them.
        pageNav.setItems(getPages());

        pageNav.selectPage(pages.get(0));
    }

    public ArrayList<ClockingBasePage> getPages() {
        return pages;
    }

    @Override
    public void onOk() {     
        boolean foundErrors = false;
        ArrayList<String> errors = new ArrayList<String>();

        // Check errors
        for (ClockingBasePage page : pages) {
            if (page.hasError()) {
                foundErrors = true;
                for (String errorMsg : page.collectErrorFields()) {
                    StringBuilder str = new StringBuilder();
                    str.append("[");
                    str.append(page.getPageName() + "] ");
                    str.append(TextFormatter.add(errorMsg));

                    errors.add(str.toString());
                }
            }
        }

        if (foundErrors) {
            ErrorListDialog errorDialog = new ErrorListDialog(errors);
            errorDialog.setRestoreBounds(false);
            errorDialog.showDialog();
            // Returning before super.onOk keeps the wizard open and writes nothing back.
            return;
        }

        super.onOk();

        String customData = paramModel.getModel().getUserModifiedParams();
        // Only a non-empty set of user changes is written, under the config parameter name that
        // PsPmcParamModel derives from the parent model.
        if (!customData.isEmpty()) {
            parentModel.setParamValue(PsPmcParamModel.getConfigName(parentModel), customData);
        }
    }

    @Override
    protected void initButtons(JPanel buttonCellComponent) {
        nextButton = createButton("Next >", PAResource3.PsPmcDialog_NEXT);
        backButton = createButton("< Back",PAResource3.PsPmcDialog_BACK);
        // Back starts disabled because the wizard opens on the first page.
        backButton.setEnabled(false);

        backButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pageNav == null) {
                    return;
                }

                nextButton.setEnabled(true);

                ClockingBasePage pane = pageNav.getPage();
                // There's no previous page for the first pane
                for (int i = 1; i < pages.size(); ++i) {
                    if (pages.get(i).equals(pane)) {
                        pageNav.selectPage(pages.get(i - 1));
                        return;
                    }
                }
            }
        });

        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pageNav == null) {
                    return;
                }
                backButton.setEnabled(true);

                ClockingBasePage pane = pageNav.getPage();
                // Next is disabled on the last page by selectPage, so i + 1 stays within the list
                // here.
                for (int i = 0; i < pages.size(); ++i) {
                    if (pages.get(i).equals(pane)) {
                        pageNav.selectPage(pages.get(i + 1));
                        return;
                    }
                }
            }
        });

        buttonCellComponent.add(backButton);
        buttonCellComponent.add(nextButton);
        super.initButtons(buttonCellComponent);
        // The OK button exists only after super.initButtons, so the relabel to Finish must follow
        // it.
        okButton.setText("Finish",PAResource3.PsPmcDialog_FINISH);
    }

    @Override
    public void cleanup() {
        EventBus.getInstance().removeListener(this);
        super.cleanup();
    }

    /**
     * The event key is parsed as a StringList. Every page gets its own copy of the entries, and
     * the navigator list is redrawn afterwards.
     */
    @Override
    public void handleTclEvent(TclEvent tclEvent) {

        EventType eventId = (EventType) tclEvent.getType();
        switch (eventId) {
        case PSPMC_UPDATE_GUI:
            // Get String list
            StringList selectedList = new StringList(tclEvent.getKey());
            for (ClockingBasePage page : pages) {
                page.refreshFor(new ArrayList<String>(selectedList.toList()));
            }
            pageNav.refreshList();
            break;
            default:
                break;
        }
    }

    protected void initHelpContext() {
    }

    /**
     * This dialog shows a list of Errors & Messages available for the current
     * page
     */
    public class ErrorListDialog extends MessageOptionDialog  {

        private final static String TITLE = "PSX Wizard";
        private ArrayList<String> errors;
        /**
         * The only assignment is in createOptionPanel, so the addAll in the constructor relies on
         * the base constructor having called it. An initializer here would run after super() and
         * replace that model.
         */
        private DefaultListModel listModel;

        public ErrorListDialog(ArrayList<String> errors) {
            super(PsPmcDialog.this, JOptionPane.ERROR_MESSAGE, "Please resolve below error(s)", TITLE,true, BaseDialog.OptionType.OK_OPTION, (Resource2) null);

            this.errors = errors;
            listModel.addAll(this.errors);

            hideDontShowAgain();

            // Width is fixed at a scaled 700 while the preferred height is kept.
            setPreferredSize(ComponentUtils.scaledDimension(700, getPreferredSize().height));
        }

        @Override
        protected JPanel createOptionPanel() {
            TextPanel optionPanel = new TextPanel(new BorderLayout());
            listModel = new DefaultListModel();

            String labelText = "List";

            FilterableList messageList = new FilterableList((Resource2) null);
            messageList.setModel(listModel);
            optionPanel.add(new ScrollPane(messageList), BorderLayout.CENTER);

            return optionPanel;
        }
    }
}
