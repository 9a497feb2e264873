/*
 * Wizard-style dialog that edits one block's configuration through a fixed sequence of pages
 * sharing one ModelContext. Construction builds the context and seeds it from the parent's
 * hierarchical parameter under a progress dialog, then lays out the pages and the Back, Next and
 * Finish buttons. While open, it listens for GUI update events and passes changed keys to every
 * page. Finish gathers every page's errors and either lists them or closes and writes the
 * user-modified parameters back to the parent's "PS_PMC_CONFIG".
 */
package ui.data.coregen.boardparams;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.filter.StringList;
import ui.data.coregen.pspmc.pages.BootConfigPage;
import ui.data.coregen.pspmc.pages.ClockMonitorPage;
import ui.data.coregen.pspmc.pages.ClockingBasePage;
import ui.data.coregen.pspmc.pages.ClocksPage;
import ui.data.coregen.pspmc.pages.InterruptsPage;
import ui.data.coregen.pspmc.pages.IoConfigPage;
import ui.data.coregen.pspmc.pages.NoCPage;
import ui.data.coregen.pspmc.pages.PsDebugPage;
import ui.data.coregen.pspmc.pages.PsPeripheralsPage;
import ui.data.coregen.pspmc.pages.PsPlInterfacesPage;
import ui.data.coregen.pspmc.pages.PsPmcPowerPage;
import ui.data.coregen.pspmc.pages.SemConfigPanel;
import ui.data.coregen.pspmc.pages.SysmonConfigPage;
import ui.data.coregen.pspmc.pages.TamperConfigPanel;
import ui.dlg.base.BaseDialog.OptionType;
import ui.dlg.base.MessageOptionDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.messages.MessageDialogBase;

public class PsPmcDialog extends StandardDialog2 implements TclEventListener {
    
    private HACGCJModel ipModel;
    
    private ModelContext context;
    
    private NavigatorPanel pageNavigator;
    
    private String hierParam;
    
    /**
     * Page order for navigation; rebuilt by refreshPageList, and its first and last entries decide
     * when Back and Next are disabled.
     */
    private ArrayList<ClockingBasePage> pages = new ArrayList<ClockingBasePage>();
    
    private ClockingBasePage placeholderPage;
    
    private ClockingBasePage bootModePage;
    
    private ClockingBasePage peripheralsPage;
    
    private ClockingBasePage debugPage;
    
    private ClockingBasePage clockingPage;
    
    private ClockingBasePage xilSemPage;
    
    private ClockingBasePage sysmonPage;
    
    private ClockingBasePage securityPage;
    
    private ClockingBasePage tamperPage;
    
    private ClockingBasePage ioPage;
    
    private ClockingBasePage psPlPage;
    
    private ClockingBasePage nocPage;
    
    private ClockingBasePage interruptsPage;
    
    private ClockingBasePage powerPage;
    
    private ResourceJButton nextButton;
    
    private ResourceJButton backButton;
    
    /**
     * Modal list of error lines, one per failing field, shown by submit when any page reports
     * errors.
     */
    public class ErrorListDialog extends MessageOptionDialog {
        
        private static final String TITLE = "PS PMC"; //$NON-NLS-1$
        
        private ArrayList<String> errors;
        
        private DefaultListModel errorListModel;
        
        public ErrorListDialog(ArrayList<String> errors) {
            super(PsPmcDialog.this, 0, "Please resolve below error(s)", "PS PMC", true,  //$NON-NLS-1$ //$NON-NLS-2$
                  OptionType.OK_OPTION, PAResource3.PsPmcDialog_RESOLVE_BELOW_ERROR);
            this.errors = errors;
            // errorListModel is created in createOptionPanel, so this call depends on the
            // superclass constructor having already called it.
            errorListModel.addAll(this.errors);
            hideDontShowAgain();
            setPreferredSize(ComponentUtils.scaledDimension(700, getPreferredSize().height));
        }
        
        @Override
        protected JPanel createOptionPanel() {
            TextPanel panel = new TextPanel(new BorderLayout());
            
            errorListModel = new DefaultListModel();
            String name = "List"; //$NON-NLS-1$
            FilterableList errorList = new FilterableList((Resource2) null);
            errorList.setModel(errorListModel);
            
            panel.add(new ScrollPane(errorList), BorderLayout.CENTER);
            return panel;
        }
    }
    
    /**
     * The context must exist before the selection values are set on its model, and before init
     * lays out the pages that read it.
     */
    public PsPmcDialog(HACGCJModel model, HACGCJModel ipModel, String title, String hierParam, int selectedIndex, List<Integer> selectedIndices, boolean canAutomigrate) {
        super(model.getParentDialog(), title);
        this.ipModel = ipModel;
        this.hierParam = hierParam;
        initContext(model);
        // The automigration flag is stored as the model's modified state.
        context.getModel().setModified(canAutomigrate);
        context.getModel().setSelectedIndex(selectedIndex);
        context.getModel().setSelectedIndices(selectedIndices);
        
        init();
        
        setOkAllowed(false);
        // The listener added here is removed in submit, cancel and cleanup.
        EventBus.getInstance().addListener(EventType.PSPMC_UPDATE_GUI, null, this);
        setPreferredSize(ComponentUtils.scaledDimension(1000, 800));
        
    }
    
    /*
     * (non-Javadoc)
     * @see ui.dlg.base.StandardDialog2#getTitleText()
     */
    @Override
    protected String getTitleText() {
        return "Processing System, Platform Management Controller"; //$NON-NLS-1$
    }
    
    /*
     * (non-Javadoc)
     * @see ui.dlg.base.StandardDialog2#createBodyComponent()
     */
    @Override
    protected Component createBodyComponent() {
        // selectPage keeps the buttons in step with the position: Back is off on the first page
        // and Next is off on the last.
        pageNavigator = new NavigatorPanel() {
            @Override
            public void selectPage(ClockingBasePage page) {
                super.selectPage(page);
                
                // The buttons are assigned in initButtons, so they can still be null if a page is
                // selected first.
                if (backButton != null) {
                    backButton.setEnabled(!page.equals(pages.get(0)));
                }
                
                if (nextButton != null) {
                    nextButton.setEnabled(!page.equals(pages.get(pages.size() - 1)));
                }
                
            }
        };
        
        createPages();
        
        pageNavigator.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        return pageNavigator;
    }
    
    /**
     * Builds the context, then runs applyHierParams inside a progress dialog with an indeterminate
     * bar while the model is reinitialised.
     */
    private void initContext(HACGCJModel model) {
        context = new ModelContext(model, ipModel);
        
        MessageDialogBase task = new MessageDialogBase() {
            
            @Override
            public String getTitle() {
                return "Initialize Parameters"; //$NON-NLS-1$
            }
            
            @Override
            public String getMessage() {
                return "Initializing parameters from parent IP..."; //$NON-NLS-1$
            }
            
            @Override
            public void execute() {
                PsPmcDialog.this.applyHierParams();
            }
            
            @Override
            public boolean isIndeterminate() {
                return true;
            }
        };
        ProgressDialog progressDialog = new ProgressDialog(task, false);
        progressDialog.start();
    }
    
    /**
     * Update PS PMC Configuration value from hier param
     */
    public void applyHierParams() {
        // The parameter name is the text before the first ":", so "A:B" reads parameter "A";
        // without a ":" indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        int index = hierParam.indexOf(":"); //$NON-NLS-1$
        String paramName = hierParam.substring(0, index);
        String paramValue = ipModel.getParamValue(paramName);
        HACGCVectorPairStrStr config = new HACGCVectorPairStrStr();
        // The parent's value fills a list of string pairs, which the customizer then uses to
        // reinitialise itself.
        context.getModel().fillCurrentConfiguration(paramValue, config);
        context.getCustomizerModel().getCustomizer().reinitialiseWithHierParam(config);
    }
    
    /**
     * Every page is built once here; refreshPageList only decides which of them are listed and in
     * what order.
     */
    private void createPages() {
        
        bootModePage = new BootConfigPage("Boot Mode", context); //$NON-NLS-1$
        peripheralsPage =  new PsPeripheralsPage("Peripherals", context); //$NON-NLS-1$
        debugPage = new PsDebugPage("Debug", context); //$NON-NLS-1$
        clockingPage = new ClocksPage("Clocking", context); //$NON-NLS-1$
        ioPage = new IoConfigPage("IO", context); //$NON-NLS-1$
        psPlPage = new PsPlInterfacesPage("PS PL Interfaces", context); //$NON-NLS-1$
        nocPage = new NoCPage("NoC", context); //$NON-NLS-1$
        interruptsPage = new InterruptsPage("Interrupts", context); //$NON-NLS-1$
        xilSemPage = new SemConfigPanel("XilSEM Library", context); //$NON-NLS-1$
        sysmonPage = new SysmonConfigPage("Sysmon", context); //$NON-NLS-1$
        securityPage = new ClockMonitorPage("Device Security", context); //$NON-NLS-1$
        tamperPage = new TamperConfigPanel("Tamper", context); //$NON-NLS-1$
        powerPage = new PsPmcPowerPage("Power", context);  //$NON-NLS-1$
        
        refreshPageList();
        showFirstPage();
    }
    
    /**
     * Initializes the pages list
     */
    public void refreshPageList() {
        // The order here, not the creation order, is what Back and Next follow: IO comes before
        // Debug, and Power is always last.
        pages.clear();
        pages.add(bootModePage);
        pages.add(peripheralsPage);
        pages.add(ioPage);
        pages.add(debugPage);
        pages.add(clockingPage);
        pages.add(xilSemPage);
        pages.add(sysmonPage);
        pages.add(securityPage);
        pages.add(tamperPage);
        pages.add(psPlPage);
        pages.add(nocPage);
        // Interrupts is listed only when the selected parameter is not zero, so the list holds 13
        // pages in that case and 12 otherwise.
        if (!context.getModel().isSelectedParamZero()) {
            pages.add(interruptsPage);
        }
        pages.add(powerPage);
    }
    
    public void showFirstPage() {
        pageNavigator.setItems(getPages());
        // Selecting through the navigator also sets the Back and Next states for the first page.
        pageNavigator.selectPage(pages.get(0));
    }
    
    public ArrayList<ClockingBasePage> getPages() {
        return pages;
    }
    
    /**
     * Show user dialog with all error in PS PMC
     */
    @Override
    public void submit() {
        // Every page is checked, so the error list covers all pages at once instead of stopping at
        // the first failure.
        boolean hasError = false;
        ArrayList<String> totalErrorList = new ArrayList<String>();
        for (ClockingBasePage page : pages) {
            if (page.hasError()) {
                hasError = true;
                for (String text : page.collectErrorFields()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("["); //$NON-NLS-1$
                    // Each line is the page name in brackets followed by the formatted field text,
                    // so the user can tell which page to fix.
                    sb.append(page.getPageName() + "] "); //$NON-NLS-1$
                    sb.append(TextFormatter.add(text));
                    totalErrorList.add(sb.toString());
                }
            }
        }
        // With errors the dialog stays open; the list dialog's OK is disabled, as is this dialog's
        // at construction.
        if (hasError) {
            ErrorListDialog errorList = new ErrorListDialog(totalErrorList);
            errorList.setOkAllowed(false);
            errorList.showCentered();
        } else {
            // The listener is removed before closing, so no update event reaches pages of a closed
            // dialog.
            EventBus.getInstance().removeListener(this);
            super.submit();
            
            // The parent parameter is written only after super.submit, and only when some
            // parameters were changed by the user.
            String modifiedParams = context.getModel().getUserModifiedParams();
            if (!modifiedParams.isEmpty()) {
                ipModel.setParamValue("PS_PMC_CONFIG", modifiedParams); //$NON-NLS-1$
            }
        }
    }
    
    @Override
    public void cancel() {
        // Cancel discards edits and writes nothing back to the parent.
        EventBus.getInstance().removeListener(this);
        super.cancel();
    }
    
    /*
     * (non-Javadoc)
     * @see ui.frmwork.events.TclEventListener#handleTclEvent(ui.frmwork.events.TclEvent)
     */
    @Override
    public void handleTclEvent(TclEvent tclEvent) {
        // Only PSPMC_UPDATE_GUI is handled; any other type is ignored.
        EventType type = (EventType) tclEvent.getType();
        switch (type) {
        case PSPMC_UPDATE_GUI:
            StringList list = new StringList(tclEvent.getKey());
            for (ClockingBasePage page : pages) {
                // The event key is parsed into a list of names, and each page gets its own copy to
                // filter its refresh.
                page.refreshFor(new ArrayList<String>(list.getValues()));
            }
            // The navigator list is refreshed after all pages, so it shows their updated state.
            pageNavigator.refreshList();
            break;
        
        default:
            break;
        }
    }
    
    /*
     * (non-Javadoc)
     * @see ui.dlg.base.StandardDialog2#initButtons(javax.swing.JPanel)
     */
    @Override
    protected void initButtons(JPanel buttonPanel) {
        nextButton =  createButton("Next >", PAResource3.PsPmcDialog_NEXT); //$NON-NLS-1$
        backButton =  createButton("< Back", PAResource3.PsPmcDialog_BACK); //$NON-NLS-1$
        // Back starts off because the first page is shown when the dialog opens.
        backButton.setEnabled(false);
        
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (pageNavigator != null) {
                    nextButton.setEnabled(true);
                    ClockingBasePage currentPage = pageNavigator.getPage();
                    // The search starts at index 1, so Back from the first page finds no match and
                    // does nothing.
                    for (int i = 1; i < pages.size(); i++) {
                        ClockingBasePage page = pages.get(i);
                        if (page.equals(currentPage)) {
                            pageNavigator.selectPage(pages.get(i - 1));
                            break;
                        }
                    }
                }
            }
        });
        
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (pageNavigator != null) {
                    backButton.setEnabled(true);
                    ClockingBasePage currentPage = pageNavigator.getPage();
                    // The next page is pages.get(i + 1); on the last page there is no such
                    // element, so this relies on selectPage having disabled Next there.
                    for (int i = 0; i < pages.size(); i++) {
                        ClockingBasePage page = pages.get(i);
                        if (page.equals(currentPage)) {
                            pageNavigator.selectPage(pages.get(i + 1));
                            break;
                        }
                    }
                }
            }
        });
        buttonPanel.add(backButton);
        buttonPanel.add(nextButton);
        // The custom buttons are added before the superclass buttons; the default button is then
        // renamed Finish, which triggers submit.
        super.initButtons(buttonPanel);
        getDefaultButton2().setText("Finish" , PAResource3.PsPmcDialog_FINISH); //$NON-NLS-1$
    }
    
    /*
     * (non-Javadoc)
     * @see ui.dlg.base.StandardDialog2#cleanup()
     */
    @Override
    public void cleanup() {
        // Removes the event listener here as well, for paths that close the dialog without submit
        // or cancel.
        EventBus.getInstance().removeListener(this);
        super.cleanup();
    }
}
