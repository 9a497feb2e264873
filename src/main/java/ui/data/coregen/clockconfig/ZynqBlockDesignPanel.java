/*
 * Builds the processing-system customization widget: a card stack of configuration pages, a page
 * navigator in a proportional split pane, and a header with the current page title and a
 * summary-report button. Page titles are used as the card keys, the component names, the navigator
 * button names and the pagesByName keys, so they tie navigation together. Page changes come either
 * from a navigator button or, through onConfigSelected, from the block diagram page and from
 * ConfigBasePanel pages that register this widget as a listener. The main constructor must build
 * the header, then the pages, then the layout, because each step reads fields that the step before
 * it set. The presets dialog and the summary action pass work to the model by setting parameters.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.StandardDialog2;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.ToolUtils;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.ActionButtonBar;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.xpeguajni.XPG_GuiCustomWidget;
import ui.xpeguajni.XPG_JModel;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Acts as a ConfigSelectionListener so that pages can ask it to switch to another page and set
 * that page's subtitle.
 */
public class ZynqBlockDesignPanel extends CustomWidgetBase implements ConfigSelectionListener {

    /**
     * On this constructor path only the upgrade message is built; no pages, navigator, header or
     * models are created.
     */
    public ZynqBlockDesignPanel(XPG_JModel panelModel,
            XPG_GuiCustomWidget customWidget) {
        super(panelModel, customWidget);

        /* display the message on upgrading the IP */
        addUpgradeWarning();
        

    }

    /**
     * Each title below is at once a CardLayout key, a page component name, a navigator button name
     * and a pagesByName key, so a key passed to onConfigSelected must match one of them exactly.
     */
    public static final String ZYNQ_BLOCK_DESIGN_TITLE = "Zynq Block Design";

    public static final String MIO_CONFIGURATION_TITLE = "MIO Configuration";

    public static final String CLOCK_CONFIGURATION_TITLE = "Clock Configuration";

    public static final String PERIPHERAL_IO_PINS_TITLE = "Peripheral I/O Pins";

    public static final String DDR_CONFIGURATION_TITLE = "DDR Configuration";

    public static final String PS_PL_CONFIGURATION_TITLE = "PS-PL Configuration";

    public static final String SMC_TIMING_TITLE = "SMC Timing Calculation";

    public static final String INTERRUPTS_TITLE = "Interrupts";

    // pages
    private TextPanel pageContainer;

    /**
     * Shared with PageNavigatorPanel, whose buttons switch cards through this same instance.
     */
    private CardLayout cardLayout;

    private JScrollPane pageScroll;

    /**
     * Assigned inside addPages, after every page has been added.
     */
    private PageNavigatorPanel navigator;

    private JPanel headerPanel;

    /**
     * Created once by createPresetsDialog and reused, with its file field cleared before each
     * showing.
     */
    private PresetsDialog presetsDialog = null;

    private ResourceJideButton importXpsButton = null;

    private ToolbarButton summaryButton = null;

    

    /**
     * updateTitle touches it only when it is non-null.
     */
    private JideButton titleButton = null;

    private RecordableLabel titleLabel = null;

    // Remember pages by title
    private HashMap<String, JPanel> pagesByName;

    HACGCJModel customizerModel;
    XPG_JModel xpgModel;

    public ZynqBlockDesignPanel(HACGCJModel customizationModel,
            HACGCGuiCustomWidget customWidget) {
        super(customizationModel, customWidget);
        // These objects must exist before initHeader, because createHeaderPanel places titleLabel
        // and the pages go into pageContainer.
        cardLayout = new CardLayout();
        pageContainer = new TextPanel();
        titleLabel = new RecordableLabel(ZYNQ_BLOCK_DESIGN_TITLE);
        titleLabel.setFont(new Font(null, Font.BOLD, 12));
        pagesByName = new HashMap<String, JPanel>();

        pageContainer.setLayout(cardLayout);
        pageContainer.setOpaque(false);

        customizerModel = customizationModel;

        // Called before any page is constructed.
        GuiDataRegistry.reset();
        // Must run before buildLayout, which places headerPanel above the page container.
        initHeader();

        // Must run before buildLayout, which adds pageScroll; the navigator that pageScroll wraps
        // is built here.
        addPages();
        buildLayout();
        // Runs last because it reads the parent dialog's root pane.
        disableEnterKeyAction();

    }

    /**
     * Looks up the root-pane action bound to Enter on key release and disables it, so pressing
     * Enter in this widget does not fire that action. When nothing is bound nothing changes; a
     * bound action that is not an AbstractAction would fail the cast.
     */
    private void disableEnterKeyAction() {
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
        AbstractAction action = (AbstractAction) customizerModel
                .getParentDialog().getRootPane()
                .getActionForKeyStroke(enterKey);
        if (action != null) {
            action.setEnabled(false);
        }
    }

    /**
     * Replaces the layout with BorderLayout and centers an 18-point bold label.
     */
    private void addUpgradeWarning() {
        RecordableLabel messageLabel = new RecordableLabel(
                "PS7 IP instance is created with older IP version. Upgrade IP before using customization GUI.");
        messageLabel.setFont(new Font(null, Font.BOLD, 18));
        messageLabel.setAlignmentX(CENTER_ALIGNMENT);
        this.setLayout(new BorderLayout());
        this.add(messageLabel, BorderLayout.CENTER);
    }
    


    /**
     * The order of addPage calls sets both the navigator button order and the first card shown,
     * which is the block diagram page. Only that page is registered through addViewListener; the
     * others register through addPage if they are ConfigBasePanel instances.
     */
    void addPages() {
        BlockDiagramPanel blockDiagramPage = new BlockDiagramPanel(ZYNQ_BLOCK_DESIGN_TITLE, customizerModel);
        
        blockDiagramPage.addViewListener(this);
        addPage(blockDiagramPage, ZYNQ_BLOCK_DESIGN_TITLE);

        addPage(new GeneralSettingsPanel(customizerModel,
                PS_PL_CONFIGURATION_TITLE), PS_PL_CONFIGURATION_TITLE);

        addPage(new MioBrowserPanel2(customizerModel, PERIPHERAL_IO_PINS_TITLE),
                PERIPHERAL_IO_PINS_TITLE);

        addPage(new MioBrowserPanel(customizerModel, MIO_CONFIGURATION_TITLE),
                MIO_CONFIGURATION_TITLE);

        addPage(new ClockConfigPanel(customizerModel,
                CLOCK_CONFIGURATION_TITLE), CLOCK_CONFIGURATION_TITLE);

        addPage(new ClockSettingsPanel(customizerModel,
                DDR_CONFIGURATION_TITLE), DDR_CONFIGURATION_TITLE);

        addPage(new GeneralSettingPage(customizerModel, SMC_TIMING_TITLE),
                SMC_TIMING_TITLE);

        addPage(new GicBrowserPanel(customizerModel, INTERRUPTS_TITLE),INTERRUPTS_TITLE);

        // PageNavigatorPanel builds its buttons from pageContainer's children in its constructor,
        // so a page added after this line gets no navigator button.
        pageScroll = new JScrollPane(navigator = new PageNavigatorPanel(
                pageContainer, cardLayout));
        pageScroll.setOpaque(false);
        pageScroll
                .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        pageScroll.setBorder(ComponentUtils.createEmptyBorder());
    }

    /**
     * The title is used as the component name, which buildButtons reads, as the card key and as
     * the map key; a repeated title replaces the earlier map entry.
     */
    void addPage(JPanel p, String title) {
        p.setName(title);
        pageContainer.add(p, title);
        pagesByName.put(title, p);

        // Register ourselves as a configuration listener on configurable pages
        if (p instanceof ConfigBasePanel)
            ((ConfigBasePanel) p).addListener(this);
    }

    /**
     * The left side holds the navigator header and the scrolling button list. The right side holds
     * the page header above the cards, with a thin "Page Navigator" bar to its left that appears
     * only while the navigator is hidden.
     */
    void buildLayout() {
        this.setLayout(new BorderLayout(0, 0));
        navigatorPanel = new TextPanel(new BorderLayout());
        Border naviBorder = BorderFactory2.createPanelBorder();
        navigatorPanel.setBorder(naviBorder);

        navigatorPanel.add(createNavigatorPanel(), BorderLayout.NORTH);
        navigatorPanel.add(pageScroll, BorderLayout.CENTER);
        // A zero minimum size lets the split pane shrink the navigator all the way.
        navigatorPanel.setMinimumSize(new Dimension(0, 0));

        ProportionalSplitPane split;
        split = new ProportionalSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
        split.setShowGripper(true);
        split.setProportionalLayout(true);
        split.add(navigatorPanel);

        //
        // pageContainer panel
        //
        TextPanel cont = new TextPanel(new BorderLayout(0, 0));
        cont.add(pageContainer, BorderLayout.CENTER);
        cont.add(headerPanel, BorderLayout.NORTH);
        cont.setBorder(naviBorder);

        //
        // Put everything together
        //
        navigatorToggle = new ActionButtonBar("Page Navigator", new AbstractAction("") {

            @Override
            public void actionPerformed(ActionEvent e) {
                setNavigatorVisible(true);
            }
        }, PaResourceKey.ZynqPanel_SHOW_PAGE_NAVIGATOR);
        navigatorToggle.setVisible(false);
        TextPanel togglePane = new TextPanel(new BorderLayout(0, 0));

        togglePane.add(navigatorToggle, BorderLayout.WEST);
        togglePane.add(cont, BorderLayout.CENTER);
        split.add(togglePane);
        // Gives the navigator about 16% of the split width, for example about 154 of 960 pixels.
        split.setProportions(new double[] { .16 });
        this.add(split, BorderLayout.CENTER);
    }

    /**
     * Header for the navigator column, with an action that hides the column.
     */
    private JPanel createNavigatorPanel() {
        SectionHeaderPanel panel = new SectionHeaderPanel("Page Navigator");
        AbstractAction hideAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                setNavigatorVisible(false);
            }
        };
        String shortcutText = "Hide Page Navigator";

        panel.addAction(hideAction, PaResourceKey.ZynqPanel_HIDE_PAGE_NAVIGATOR);

        return panel;
    }

    /**
     * Keeps exactly one of the navigator column and the collapsed toggle bar visible.
     */
    private void setNavigatorVisible(boolean visible) {
        if (visible) {
            navigatorPanel.setVisible(true);
            navigatorToggle.setVisible(false);
        } else {
            navigatorPanel.setVisible(false);
            navigatorToggle.setVisible(true);
        }
    }

    private ActionButtonBar navigatorToggle;

    private TextPanel navigatorPanel;

    /**
     * The header is built before the title is set, and the presets dialog is created here so that
     * the import action has a dialog to position.
     */
    private void initHeader() {
        headerPanel = createHeaderPanel();

        updateTitle(ZYNQ_BLOCK_DESIGN_TITLE);

        createPresetsDialog();
    }

    /**
     * Adds a leading space to the label text; titleButton, when present, is shown on every page
     * except the block design page.
     */
    private void updateTitle(String title) {

        titleLabel.setText(" " + title);

        if (titleButton != null) {
            titleButton.setVisible(!title
                    .equals(ZYNQ_BLOCK_DESIGN_TITLE));
        }

    }

    /**
     * The import-XPS button is added only to the toolbar of a parent IpCustomizeDialog; with any
     * other parent it is created but not placed in this header.
     */
    protected JPanel createHeaderPanel() {

        Box summaryContainer = Box.createHorizontalBox();
        // Summary Report Button
        String title = "Summary Report";

        summaryContainer.add(summaryButton = new ToolbarButton(title,
                new SummaryReportAction(title), PaResourceKey.ZynqPanel_SUMMARY_REPORT));
        summaryButton.setToggled(false);

        summaryContainer.add(Box.createRigidArea(new Dimension(5, 0)));

        SectionHeaderPanel panel = new SectionHeaderPanel(" ");

        titleLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 0, 0, 0));
        panel.addLeftComponent(titleLabel);
        panel.addRightComponent(summaryContainer);

        // This local shadows the field of the same name; initHeader stores the returned value into
        // the field.
        SectionHeaderPanel headerPanel = panel;

        // import XPS settings button
        title = "XPS Settings";

        // description picked up by the button created next
        Descriptions.description = "Import XPS preset settings.";
        importXpsButton = new ResourceJideButton(new ImportXpsAction(
                "Import XPS Settings"), PaResourceKey.ZynqPanel_IMPORT_XPS_SETTINGS);
        importXpsButton.setToggled(false);
        
        if ((customizerModel.getParentDialog() instanceof IpCustomizeDialog)) {
            ((IpCustomizeDialog) customizerModel.getParentDialog())
                .addToolbarButton(importXpsButton);
        }
        

        return headerPanel;
        
    }

    /**
     * Places the presets dialog just under the clicked control, for example a source at screen
     * (300, 40) with preferred height 24 puts it at (300, 64), and then shows it.
     */
    private class ImportXpsAction extends AbstractAction {
        public ImportXpsAction(String title) {
            super(title, Icons.PROJECT_SETTINGS.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            if (presetsDialog != null) {
                Component c = (Component) ae.getSource();
                presetsDialog.setLocation(c.getLocationOnScreen().x,
                        c.getLocationOnScreen().y
                                + c.getPreferredSize().height);
            }

            showPresets();

        }
    }

    /**
     * Asks the model to write the HTML summary into the IP instance directory and opens it in a
     * browser.
     */
    private class SummaryReportAction extends AbstractAction {

        public SummaryReportAction(String title) {
            super(title, Icons.PROJECT_SETTINGS.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent ae) {

            String projectAbsPath = customizerModel.getCustomizer()
                    .getIPInstPath();

            // Example: an instance path of /proj/ip gives /proj/ip/ps7_summary.html.
            String reportPath = projectAbsPath + "/ps7_summary.html";

            setCursor(ComponentUtils.WAIT_CURSOR);
            // Setting the parameter to the instance path makes the report get written
            customizerModel.setParamValue(ClockRegisterIds.GENERATE_SUMMARY_REPORT,
                    "NONE");
            customizerModel.setParamValue(ClockRegisterIds.GENERATE_SUMMARY_REPORT,
                    projectAbsPath);
            customizerModel.setParamValue(ClockRegisterIds.GENERATE_SUMMARY_REPORT,
                    "NONE");

            ToolUtils.openUrlInBrowser((Window) null, reportPath);
            setCursor(ComponentUtils.DEFAULT_CURSOR);
            return;

        }

    }

    /**
     * Clears the path from the last use so that each showing starts empty.
     */
    private void showPresets() {
        if (presetsDialog != null)
            presetsDialog.clearFileField();
        presetsDialog.show();

    }

    /**
     * Creates the dialog only on the first call, owned by the customizer's parent dialog.
     */
    private void createPresetsDialog() {
        if (presetsDialog == null)
            presetsDialog = new PresetsDialog(customizerModel.getParentDialog(),
                    "Configuration Presets");
    }

    /**
     * Undecorated OK/Cancel dialog that takes an .xml or .tcl preset file and applies it through
     * the model on OK.
     */
    private class PresetsDialog extends StandardDialog2 {

        private String presetLabel;

        private FilePathField fileChooser;

        public PresetsDialog(JDialog owner, String label) {
            super(owner, label, BaseDialog.OptionType.OK_CANCEL_OPTION);
            init();
            centerOnScreen();
            // Must come before pack, because Swing rejects setUndecorated once the window is
            // displayable, and pack makes it displayable.
            this.setUndecorated(true);
            this.pack();
        }

        @Override
        public boolean hasBackgroundTask() {
            return false;
        }

        /**
         * Also sets the dialog's own layout and preferred size of 450 by 95 scaled units; the
         * returned panel holds only the file path field.
         */
        private Component createFileChooserPanel() {
            setLayout(new BorderLayout());

            ResourceJideButton2 browser = new ResourceJideButton2("Browser...", PaResourceKey.ZynqPanel_BROWSER);
            TextPanel selectionPanel = new TextPanel();
            String[] extensions = new String[] { "xml", "tcl" };

            fileChooser = new FilePathField(this, "Specify file",
                    "Preset Files", false, extensions, PaResourceKey.ZynqPanel_SPECIFY_FILE) {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    super.actionPerformed(ae);
                }
            };

            setPreferredSize(ComponentUtils.scaledDimension(450,
                    95));

            JPanel panel = new TextPanel(new BorderLayout());

            panel.add(fileChooser, BorderLayout.CENTER);
            ((BorderLayout) panel.getLayout()).setVgap(10);

            return panel;
        }

        public void clearFileField() {
            fileChooser.getTextField().setText("");
        }

        /**
         * With a non-empty path, the preset parameter is set to "None" and then to the file, so
         * even a repeated file counts as a change. An empty or null path skips the model and only
         * closes the dialog through super.submit.
         */
        @Override
        public void submit() {
            String xmlFile = fileChooser.getTextWithDefaultExt(true);
            if ((xmlFile != null) && (!xmlFile.isEmpty())) {
                setCursor(ComponentUtils.WAIT_CURSOR);
                customizerModel.setParamValue(
                        ClockRegisterIds.APPLY_PRESET_FILE, "None");
                customizerModel.setParamValue(
                        ClockRegisterIds.APPLY_PRESET_FILE, xmlFile);

                setCursor(ComponentUtils.DEFAULT_CURSOR);
            }
            super.submit();
        }

        /**
         * Example: on a 1920 by 1080 screen a 450 by 95 dialog goes to (960 - 225, 540 - 47) =
         * (735, 493); integer division drops the halves.
         */
        private void centerOnScreen() {
            Dimension screenSize = ComponentUtils.getScreenSize3();
            setLocation(screenSize.width / 2 - this.getWidth() / 2,
                    screenSize.height / 2 - this.getHeight() / 2);
        }

        /**
         * Replaces the base initialization with this dialog's own content panel.
         */
        @Override
        protected void init() {
            initContent();

        }

        /**
         * The body goes in the center and the OK/Cancel buttons go to the south, inside an
         * untitled titled border.
         */
        protected void initContent() {
            // Title and body

            JPanel panel = new JPanel(new BorderLayout());
            panel.add(createBodyComponent(), BorderLayout.CENTER);
            panel.setBorder(BorderFactory.createTitledBorder(""));
            panel.add(buildButtonPanel(), BorderLayout.SOUTH);
            setContentPane(panel);
        }

        @Override
        protected String getTitleText() {
            return "";
        }

        @Override
        protected Component createBodyComponent() {
            return createFileChooserPanel();
        }
    }

    private static final String GROUP_VIEW_KEY = "groupView";

    /**
     * Shows the card for configKey, moves the navigator selection to its button, updates the
     * header title and passes customName to that page as its subtitle.
     */
    @Override
    public void onConfigSelected(String configKey, String customName) {
        cardLayout.show(pageContainer, configKey);
        navigator.selectButton((JideButton) navigator
                .getButtonByName(configKey));
        updateTitle(configKey);
        notifyPage(configKey, customName);
    }

    /**
     * Only ConfigBasePanel pages take a subtitle; other pages and unknown names are ignored.
     */
    private void notifyPage(String configName, String subtitle) {
        JPanel panel = pagesByName.get(configName);
        if ((panel != null) && (panel instanceof ConfigBasePanel))
            ((ConfigBasePanel) panel).setSubtitle(subtitle);
    }

    /**
     * Column of one button per page that switches cards and tracks a single selected button.
     */
    protected class PageNavigatorPanel extends ButtonPanel {

        private TextPanel pageContainer;

        private CardLayout cardLayout;

        private JideButton selectedButton;

        public PageNavigatorPanel(TextPanel pageContainer,
                CardLayout cardLayout) {
            super(1, 0);
            configureButtons();

            this.pageContainer = pageContainer;
            this.cardLayout = cardLayout;

            // Must come after pageContainer and cardLayout are assigned, because buildButtons
            // reads both.
            buildButtons();
        }

        void configureButtons() {
            setGroupGap(10);
            setButtonGap(10);

            setBorder(ComponentUtils.createEmptyBorder());

            setBackground(Color.white);
            setOpaque(true);
        }

        /**
         * Makes a button for each JPanel child, named by the child's component name. Each
         * listener's actionPerformed replaces NavigatorButtonListener's own, so clicks go through
         * selectButton and updateTitle, which adds the leading space.
         */
        void buildButtons() {
            Component[] panels = pageContainer.getComponents();

            for (int i = 0; i < panels.length; i++) {
                if (!(panels[i] instanceof JPanel))
                    continue;

                JideButton button = createButton(panels[i].getName(), null,
                        null);

                button.addActionListener(new NavigatorButtonListener(
                        panels[i].getName()) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        selectButton(button);
                        cardLayout.show(pageContainer, pageName);
                        updateTitle(pageName);
                    }

                });
                addButton(button);
            }
            // select the first button
            if (panels.length > 0) {
                selectedButton = (JideButton) getButtonByName(panels[0]
                        .getName());
                selectedButton.setSelected(true);
            }

        }

        /**
         * Expects a previously selected button, which buildButtons sets; clears that button before
         * marking the new one, so only one stays selected.
         */
        public void selectButton(JideButton button) {
            selectedButton.setSelected(false);
            button.setSelected(true);
            selectedButton = button;
        }

        /**
         * Holds the page name for a button. Its own handler shows the card and sets the label text
         * without the leading space, but buildButtons overrides it for every button it makes.
         */
        private class NavigatorButtonListener implements ActionListener {
            String pageName;

            NavigatorButtonListener(String name) {
                pageName = name;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                cardLayout.show(pageContainer, pageName);
                titleLabel.setText(pageName);
            }
        }

        /**
         * The button name is set to the text so getButtonByName can find it; the buttons are not
         * focusable, so clicking one does not take keyboard focus.
         */
        protected ResourceJideButton2 createButton(String text, Icon icon,
                Resource2 descr) {
            ResourceJideButton2 button = new ResourceJideButton2(text, icon, descr);
            button.setName(text);
            button.setHorizontalAlignment(SwingConstants.LEFT);
            button.setVerticalTextPosition(SwingConstants.BOTTOM);
            button.setHorizontalTextPosition(SwingConstants.LEFT);
            button.setRequestFocusEnabled(false);
            button.setFocusable(false);
            return button;
        }

    }

    /**
     * Overrides of CustomWidgetBase hooks that return fixed values.
     */
    @Override
    public String getDefaultTitle() {
        return "pushy";
    }

    @Override
    public boolean isVisibleByDefault() {
        return false;
    }
}
