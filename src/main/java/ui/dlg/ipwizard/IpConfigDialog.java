/*
 * Runs a multi-page wizard in which the user lays out the IP's configuration dialog, placing
 * visible parameters onto pages and groups, optionally choosing catalog icons, and finishing with
 * optional GUI file generation. The page list starts with the intro page alone; its refreshPages
 * rebuilds everything after it from the IP's existing pages and groups and the icon choice, while
 * later pages pick their own next page in setupWizardButtons. The inner pages share the dialog's
 * fields, above all currentPageName, which each parameter, group and ordering panel is built with
 * and which panel events rewrite. Pages in the list are matched by full title, so adding a page
 * whose title is already present replaces the earlier entry. finishAndDispose closes the dialog
 * first, then writes the results to the IP and notifies the project manager.
 */
package ui.dlg.ipwizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.data.coregen.Component2;
import ui.data.coregen.Documentation;
import ui.data.coregen.FileGroup;
import ui.data.coregen.IconProperties;
import ui.data.coregen.MiscCommands;
import ui.dlg.busycursor.PageHelper;
import ui.dlg.busycursor.ResultCallback;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.hacgp.ComponentProperties;
import ui.dlg.portmapping.IconSettingsPanel;
import ui.dlg.portmapping.OrderParameterPagePanel;
import ui.dlg.portmapping.PageParameterPanel;
import ui.dlg.portmapping.ParameterGroupPanel;
import ui.dlg.portmapping.ParameterPageSummaryPanel;
import ui.frmwork.events.GuiEvent;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.check.FileUtils3;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.packager.PackagerStep;

/**
 * Wizard for designing the layout of the IP Configuration Dialog: the user
 * organizes the visible parameters onto pages and groups.
 */
public class IpConfigDialog extends WizardDialogBase implements WizardContext {

    /**
     * Created once in configurePages and inserted into the list only while the intro page's Yes
     * button is selected.
     */
    private IconCustomizationPage iconPage;
    /**
     * Replaced by a new instance whenever a fresh configuration page is needed; all instances
     * share one full title, so adding one through addPageAfter displaces any earlier one.
     */
    private NewConfigPage newConfigPage;
	/**
	 * Rebuilt by each NewConfigPage's button setup; NewGroupPage returns to whichever instance the
	 * field holds at that moment.
	 */
	private OrderingPage orderingPage;
	private SummaryPage summaryPage;
    /**
     * Its checkbox state is read by finishAndDispose after the dialog has been closed.
     */
    private CompletionPage completionPage;
    /**
     * Name of the page being laid out; starts as Page 1 in configurePages and is passed to each
     * new parameter, group and ordering panel, so it must be set before those pages build their
     * content.
     */
    private String currentPageName;
    private final Component2 ip;
    /**
     * Receives the GuiEvent posted by finishAndDispose.
     */
    private final ProjectManager appFrame;
    private ToolbarButton jumpButton;

    public IpConfigDialog(Component parent, ProjectManager appFrame, Component2 ip) {
        // ip and appFrame are assigned before initPageList so anything it triggers can already
        // read them through getIp.
        super(parent, PackagerStep.LAYOUT.getWizardTitle());
        setResizable(true);
        this.ip = ip;
        this.appFrame = appFrame;
        initPageList();
    }

    private class LayoutIntroPage extends WelcomePage {

        private static final String DESCRIPTION = "Begin to design the GUI Layout of the IP Configuration Dialog.";
        private final WizardDialogBase parentPage;
        private JPanel layoutPanel;
        private ResourceRadioButton button1, button2, yesButton, noButton;

        public LayoutIntroPage(WizardDialogBase parent) {
            super(PackagerStep.LAYOUT.getConfigurationTitle(), DESCRIPTION);
            this.parentPage = parent;
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();
            addText("This wizard will aid you in creating the IP Configuration Dialog. You will be able to organize the parameters you choose to be visible onto pages and groups.");
            addSpace();

            // First Layout Panel:
            ItemListener itemListener = new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Fires for both the deselected and the newly selected button when the choice
                    // flips, so refreshPages runs twice; it truncates the list first, so a
                    // repeated run gives the same result.
                    refreshPages();
                }
            };
            JPanel layoutPanel = new JPanel(new BorderLayout());
            Border blankBorder = ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5);
            TitledBorder2 layoutPanelBorder = new TitledBorder2(" IP Catalog Icons ");
            layoutPanel.setBorder(BorderFactory.createCompoundBorder(layoutPanelBorder, blankBorder));

            RecordableLabel layoutLabel = new RecordableLabel("Do you want to customize the icons shown in IP Catalog?");
            layoutLabel.setTooltipEnabled(true);
            layoutPanel.add(layoutLabel, BorderLayout.CENTER);
            yesButton = new ResourceRadioButton("Yes", PAResource.GUIDesignWizard_YES);
            yesButton.addItemListener(itemListener);
            noButton = new ResourceRadioButton("No", true, PAResource.GUIDesignWizard_NO);
            noButton.addItemListener(itemListener);
            // The group keeps Yes and No mutually exclusive, so refreshPages reads the choice from
            // yesButton alone.
            ButtonGroup layoutGroup = new ButtonGroup();
            layoutGroup.add(yesButton);
            layoutGroup.add(noButton);
            JPanel layoutButtonPanel = new JPanel(new GridLayout(1, 2));
            layoutButtonPanel.add(yesButton, 0);
            layoutButtonPanel.add(noButton, 1);
            layoutPanel.add(layoutButtonPanel, BorderLayout.EAST);
            TextPanel navigationPanel = new TextPanel(new FlowLayout(FlowLayout.LEADING));
            RecordableLabel clickNext = new RecordableLabel("Click Next to continue OR");
            jumpButton = new ToolbarButton("jump", PAResource.GUIDesignWizard_JUMP);
            RecordableLabel completionPageLabel = new RecordableLabel("to finish page");
            navigationPanel.add(clickNext);
            navigationPanel.add(jumpButton);
            navigationPanel.add(completionPageLabel);
            jumpButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // removePage re-appends the completion page at the end of the list, dropping
                    // any earlier copy, so showPage can jump straight to it past every page in
                    // between.
                    removePage(completionPage);
                    showPage(completionPage);
                }
            });
            addComponent(navigationPanel);
        }

        /**
         * Rebuilds the pages after the intro page. Example with an IP that already has two pages,
         * no groups and Yes chosen: the list is cut to [intro], becomes [intro, summary], then
         * [intro, summary, completion], and finally [intro, icon, summary, completion] with the
         * icon page next and leading to completion.
         */
        private void refreshPages() {
            boolean hasCustomGroups = PageHelper.getGroups(getIp()).size() > 0;
            // Clear all pages after this one
            removePagesAfter(getCurrentPage());

            // An IP that already has pages starts at the summary; otherwise a fresh configuration
            // page is built and queued.
            if (getIp() != null && PageHelper.countPages(getIp()) > 0) {
                removePage(summaryPage);
                setNextPage(summaryPage);
            } else {
                // A new NewConfigPage shares its full title with any earlier one, so addPageAfter
                // drops the old entry.
                newConfigPage = new NewConfigPage(parentPage);
                removePage(newConfigPage);
                setNextPage(newConfigPage);
            }

            // Without groups the completion page comes next
            if (!hasCustomGroups) {
                // Appending completion and making it next overrides the next page chosen just
                // above.
                removePage(completionPage);
                setNextPage(completionPage);
            }

            // Put the icon page in front of the page chosen above
            if (yesButton.isSelected()) {
                if (hasCustomGroups) {
                    // With groups present, getNextPage is still the summary or configuration page
                    // chosen above, so the icon page hands over to it.
                    iconPage.setNextPage(getNextPage());
                } else {
                    // Without groups the icon page leads to the completion page.
                    iconPage.setNextPage(completionPage);
                }
                // Inserted directly after the intro page, ahead of the pages appended above.
                addPageAfter(iconPage, getCurrentPage());
                setNextPage(iconPage);
            }
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            // Runs on every button setup of the intro page, so coming back to it rebuilds the
            // later pages from the IP's current state.
            refreshPages();
        }
    }

    /**
     * Holds its own next page because it is inserted ahead of others; with none set it acts as the
     * last page and offers Finish instead of Next.
     */
    private static class IconCustomizationPage extends BaseWizardPage {

        private static final String TITLE = "IP Catalog Icon Customization Page";
        private static final String DESCRIPTION = "Choose the icons that will be displayed with your IP in the catalog";
        private AbstractDialogPage nextPage = null;
        
        public IconCustomizationPage(WizardDialogBase parent) {
            super(TITLE,DESCRIPTION,parent);
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();
            IconSettingsPanel iconPanel = new IconSettingsPanel();
            addComponent(iconPanel, true);
        }        

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            if (nextPage != null) {
                // The stored page overrides whatever next page the base setup left on host.
                host.setNextPage(nextPage);
            } else {
                // No page follows
                fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
                fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
            }
        }
        
        /**
         * Set by refreshPages before the page is inserted; leaving it null makes this the final
         * page.
         */
        public void setNextPage(AbstractDialogPage nextPage) {
            this.nextPage = nextPage;
        }
    }

    /**
     * Lets the user pick the parameters for the page named by currentPageName; its button setup
     * makes Next lead to a freshly built OrderingPage.
     */
    private class NewConfigPage extends BaseWizardPage {

        private static final String TITLE = "New Configuration Page Creation";
        private static final String DESCRIPTION = "Move the parameters to the right that you want to see on this Page.";
        private PageParameterPanel parameterPanel;

        public NewConfigPage(WizardDialogBase parent) {
            super(TITLE, DESCRIPTION, parent);
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();
            // currentPageName is read when the content is built, so it must hold the intended page
            // before this page first initialises.
            parameterPanel = new PageParameterPanel(currentPageName);
            parameterPanel.addPropertyChangeListener("setCurrentPage", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // The panel can rename the current page; the new name goes into the shared
                    // field that later ordering and group panels are built with.
                    currentPageName = evt.getNewValue().toString();
                }
            });
            addComponent(parameterPanel, true);
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            // A new OrderingPage on each setup initialises with the currentPageName in force at
            // that point; the shared field is also where NewGroupPage returns.
            orderingPage = new OrderingPage(host);
            setNextPage(orderingPage);
        }
    }

    /**
     * Creates or edits one group on the current page and returns to the ordering page once the
     * panel reports success.
     */
    private class NewGroupPage extends BaseWizardPage implements ResultCallback {

        private static final String TITLE = "New Group Creation Page";
        private static final String DESCRIPTION = "Name the Group then Move and Order the parameters to the right side.";
        private ParameterGroupPanel groupPanel = null;

        public NewGroupPage(WizardDialogBase parent) {
            super(TITLE, DESCRIPTION, parent);
        }


        @Override
        protected void initContentPane() {
            super.initContentPane();
            // Keeps a panel already set by reinitWithName and builds an unnamed one for
            // currentPageName only when none exists.
            if (groupPanel == null) {
                groupPanel = new ParameterGroupPanel(currentPageName, null);
            }
            groupPanel.setResultCallback(this);
            groupPanel.addPropertyChangeListener(this);
            addComponent(groupPanel, true);
        }

        /**
         * Replaces the panel with one for the named group and rebuilds the content; the null check
         * in initContentPane then keeps this panel.
         */
        public void reinitWithName(String name) {
            groupPanel = new ParameterGroupPanel(currentPageName, name);
            initContentPane();
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            setNextPage(orderingPage);
        }

        @Override
        public void onResult(Object result) {
            // result must be a non-null Boolean, otherwise the cast or unboxing throws; true
            // switches to orderingPage, false leaves the user on this page.
            if ((Boolean) result) {
                setCurrentPage(orderingPage, false);
            }
        }
    }

    /**
     * Arranges the groups and leftover parameters of currentPageName; asking for a group opens a
     * NewGroupPage, and Next leads to the summary unless a new page is requested.
     */
    private class OrderingPage extends BaseWizardPage implements ResultCallback {

        private static final String TITLE = "Group and Parameter Ordering Page";
        private static final String DESCRIPTION = "Order/Arrange the Groups and remaining Parameters on this Page.";
        private OrderParameterPagePanel orderPanel;

        public OrderingPage(WizardDialogBase parent) {
            super(TITLE, DESCRIPTION, parent);
        }


        @Override
        protected void initContentPane() {
            super.initContentPane();
            // Built with the currentPageName in force when this page first initialises.
            orderPanel = new OrderParameterPagePanel(currentPageName);
            orderPanel.setResultCallback(this);
            addComponent(orderPanel, true);
            orderPanel.addPropertyChangeListener("incrementPageNumber", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Moving to the next page number resets currentPageName from the IP through
                    // PageHelper.getPageId.
                    currentPageName = PageHelper.getPageId(OrderingPage.this.getIp());
                }
            });

            orderPanel.addPropertyChangeListener("createNewPage", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Queues a fresh configuration page as the next step in place of the summary.
                    newConfigPage = new NewConfigPage(host);
                    setNextPage(newConfigPage);
                }
            });

        }


        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            // Each button setup points Next back at the summary page.
            setNextPage(summaryPage);
        }

        @Override
        public void onResult(Object groupName) {
            // A String result opens that group for editing; any other value, including null, opens
            // an empty new group.
            NewGroupPage page = new NewGroupPage(host);
            if (groupName instanceof String) {
                page.reinitWithName((String) groupName);
            }
            setCurrentPage(page, false);
        }
    }

    /**
     * Lists every configured page; from here the user adds another page, reopens an existing one,
     * or proceeds to completion once no parameters remain.
     */
    private class SummaryPage extends BaseWizardPage implements ResultCallback {

        private static final String TITLE = "Customization Page Summary";
        private static final String DESCRIPTION = "Summary of all Pages configured and remaining customization parameters.";

        public SummaryPage(WizardDialogBase parent) {
            super(TITLE, DESCRIPTION, parent);
        }

        @Override
        protected void initContentPane() {
            super.initContentPane();
            ParameterPageSummaryPanel summaryPanel = new ParameterPageSummaryPanel();
            addComponent(summaryPanel, true);

            summaryPanel.addPropertyChangeListener("createNewPage", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Opens a new configuration page at once, for whatever currentPageName holds.
                    newConfigPage = new NewConfigPage(host);
                    setCurrentPage(newConfigPage, false);
                }
            });

            summaryPanel.addPropertyChangeListener("setNextPage", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // The value must be a non-null Boolean; only true queues a new configuration
                    // page, false keeps the current next page.
                    if ((Boolean) evt.getNewValue()) {
                        newConfigPage = new NewConfigPage(host);
                        setNextPage(newConfigPage);
                    }
                }
            });

            summaryPanel.addPropertyChangeListener("setCurrentPageNumber", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    currentPageName = evt.getNewValue().toString();
                }
            });

            summaryPanel.setResultCallback(this);
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();
            Component2 ip = IpConfigDialog.this.getIp();
            // While any parameter is still unplaced, Next leads to a new configuration page named
            // by PageHelper.getPageId; e.g. 3 remaining parameters give a new page, 0 give
            // completion.
            boolean enable = PageHelper.getRemainingParams(ip).size() > 0;
            if (enable) {
                currentPageName = PageHelper.getPageId(ip);
                newConfigPage = new NewConfigPage(host);
                setNextPage(newConfigPage);
            } else {
                setNextPage(completionPage);
            }
        }

        @Override
        public void onResult(Object pageName) {
            if (pageName instanceof String) {
                // currentPageName is set before the NewConfigPage is built so its panel opens the
                // chosen page; non-String results are ignored.
                currentPageName = pageName.toString();
                newConfigPage = new NewConfigPage(host);
                setCurrentPage(newConfigPage, false);
            }
        }
    }

    /**
     * Static, so it reaches the IP only through the WizardContext passed in, which is the dialog
     * itself.
     */
    private static class CompletionPage extends WizardPage {

        private static final String TITLE = "IP Customization Completion Page";
        private static final String DESCRIPTION = "Confirm changes made to layout and auto-generate layout files\nto be used by the IP GUI.";
        private final WizardContext wizard;
        private CheckBox generateCheckBox;

        private CompletionPage(WizardContext wizard) {
            super(TITLE, DESCRIPTION);
            this.wizard = wizard;
        }

        @Override
        protected void onPageActivated() {
            // Clear the contents and re-init each time this page appears
            clearContent();
            Component2 ip = wizard.getIp();
            // Precondition: an IP is loaded; the assert is checked only when assertions are
            // enabled.
            assert ip != null;

            addTitle(TITLE);
            addVerticalGap();
            addLabel(DESCRIPTION);
            boolean hasOutputFiles = ip.getOutputFiles().size() > 0;
            boolean hasIconFiles = isPresent(ip, IconProperties.getSmallIcon()) ||
                                   isPresent(ip, IconProperties.getLargeIcon());
            // An icon file group of either size switches to the Re- prefix, e.g. with only a large
            // icon group the label reads Re-Generate IP GUI Files.
            String generateFullLabel = String.format("%sGenerate IP GUI Files", hasIconFiles ? "Re-" : "");
            String generateLabel = "Generate IP GUI Files";
            generateCheckBox = new CheckBox(generateFullLabel, true, PAResource.GUIDesignWizard_GENERATE_IP_GUI_FILES);
            generateCheckBox.setMnemonic('G');
            boolean canWriteUiFiles = canWriteUiFiles(ip);
            // Generation is offered and preselected only when the IP has output files and no
            // existing icon file is read-only; e.g. output files plus a read-only small icon file
            // leave the box unchecked and disabled, with the tooltip giving the reason.
            generateCheckBox.setSelected(canWriteUiFiles && hasOutputFiles);
            generateCheckBox.setEnabled(canWriteUiFiles && hasOutputFiles);
            String uiFilesNotWritableStr = "UI Files are not writable. Change permissions and return to Save Dialog.";
            if (!canWriteUiFiles) {
                generateCheckBox.setToolTipText(PAResource.GUIDesignWizard_UI_FILES_NOT_WRITABLE_CHANGE_PERMISSIONS.getDescription());
            }
            addVerticalGlue();
            addComponentWithBackground(generateCheckBox);
        }

        /**
         * Checks the small and large icon file groups; only a group holding exactly one file is
         * examined, that file being resolved against the IP directory. A missing group, an empty
         * or multi-file group, or a file not yet on disk all count as writable.
         */
        private boolean canWriteUiFiles(Component2 ip) {
            // Icon files that exist but are not writable cannot be generated again
            boolean canWriteUi = true;
            Documentation[] iconTypes = new Documentation[]{IconProperties.getSmallIcon(), IconProperties.getLargeIcon()};
            for (Documentation iconType : iconTypes) {
                String iconTypeId = iconType.getKey();
                FileGroup fileGroup = ip.findFileGroup(iconTypeId);
                if (fileGroup != null && fileGroup.getFiles().size() == 1) {
                    String fileName = fileGroup.getFiles().getFirstFile().getFileObject().getName();
                    File file = new File(ip.getDirectory(), fileName);
                    if (file.exists() && !FileUtils3.isWritable(file)) {
                        canWriteUi = false;
                    }
                }
            }
            return canWriteUi;
        }

        public boolean isGenerateSelected() {
            // False until the completion page has been activated once, because the checkbox is
            // created there.
            return generateCheckBox != null && generateCheckBox.isSelected();
        }

        private boolean isPresent(Component2 ip, Documentation type) {
            // Presence is judged by a file group keyed by the icon type, not by a file on disk.
            return ip.findFileGroup(type.getKey()) != null;
        }

        @Override
        public void setupWizardButtons() {
            super.setupWizardButtons();

            // Finish is enabled whatever the base button setup left.
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        }
    }

    @Override
    protected void configurePages(PageList pageList) {
        // Only the intro page is appended; the icon, summary and completion pages are created here
        // but join the list later through refreshPages.
        currentPageName = "Page 1";
        LayoutIntroPage layoutIntro = new LayoutIntroPage(this);
        iconPage = new IconCustomizationPage(this);
		summaryPage = new SummaryPage(this);
        completionPage = new CompletionPage(this);
        pageList.append(layoutIntro);
    }

    @Override
    public boolean hasIp() {
        // These WizardContext methods let CompletionPage reach the IP and wizard type without
        // holding the dialog class.
        return getIp() != null;
    }

    @Override
    public String getNoIpMessage() {
        return "You have no IP loaded. You must either open an existing IP or create a new IP.";
    }

    @Override
    public Component2 getIp() {
        return ip;
    }

    @Override
    public PackagerStep getWizardType() {
        return PackagerStep.LAYOUT;
    }

    /**
     * Removes any page with the same full title and appends this one, so afterwards it is the last
     * page; e.g. [intro, summary] with completion passed becomes [intro, summary, completion], and
     * with summary passed stays [intro, summary].
     */
    private void removePage(AbstractDialogPage page) {
        addPageAfter(page, null);
    }

    private void addPageAfter(AbstractDialogPage newPage, AbstractDialogPage priorPage) {
        // Remove the page if it is already in the list
        int pageIndex = getPageList().getPageIndexByFullTitle(newPage.getFullTitle());
        if (pageIndex != -1) {
            getPageList().removeElementAt(pageIndex);
        }
        if (priorPage == null) {
            getPageList().append(newPage);
        } else {
            getPageList().insertAfter(newPage, priorPage.getFullTitle());
        }
    }

    private void removePagesAfter(AbstractDialogPage lastPage) {
        int pageIndex = getPageList().getPageIndexByFullTitle(lastPage.getFullTitle());
        // A page not in the list leaves the list unchanged.
        if (pageIndex == -1) return;  // Not found

        // Remove any pages after the last one
        for (int i = getPageList().getPageCount() - 1; i > pageIndex; i--) {
            // Removing from the end toward pageIndex keeps the indexes still to visit valid; e.g.
            // 5 pages with the last kept page at index 1 removes indexes 4, 3, then 2.
            getPageList().removeElementAt(i);
        }
    }

    /**
     * Closes the current page and the dialog, then applies the layout to the IP.
     */
    @Override
    public void finishAndDispose() {
        // Close the current page as done by the Finish button
        closeCurrentPage(getButtonPanel().getButtonByName("FINISH"));

        // dispose of dialog
        this.setVisible(false);
        // The dialog is gone before the IP is updated; completionPage stays usable here because
        // this object still holds it.
        this.dispose();

        // Mark the default user parameter as added if not done already
        if (!getIp().isDefaultUserParameterAdded()) {
            // Set only when the IP does not already report it.
            ComponentProperties.setDefaultUserParameterAdded(getIp(), true);
        }
        // Generate the IP GUI files if requested
        boolean generate = completionPage.isGenerateSelected();
        if (generate) {
            MiscCommands.createXguiFiles(getIp(), "",0,0,"");
        }

        // Runs after the flag update and any file generation, so the refresh sees both.
        MessageCounts.refresh(getIp(), true);

        // Notify the project manager
        appFrame.postEvent(
                new GuiEvent(285,
                this, getIp()));
    }
}
