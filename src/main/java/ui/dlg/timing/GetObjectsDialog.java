/*
 * A modeless Swing dialog for choosing a design object type, setting search criteria, running a
 * background name search and picking results, while a get_cells or get_nets style command is
 * rebuilt from the current choices. The tab pane gets only one of two criteria forms: the Old
 * form, with one ObjectOptionsPanel per type, or the New form, with the inherited header combo and
 * CriteriaFinder cards. Results live in ResultsPanel cards keyed by the type's string.
 * EventHandler2 routes button, combo, list-model and task-end events into refreshCommand and
 * updateButtons. buildLayout must run before connectListeners, and createOptionPanels sets the
 * flag that lets buildSelectionCommand return a command.
 */
package ui.dlg.timing;

import com.jidesoft.list.DualListModel;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.sdc.objects.CommandExecutor;
import ui.data.CellInstance;
import ui.data.ahier.HierItem;
import ui.data.ahier.Hierarchy;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.floorplan.pblock.BlockIterator;
import ui.data.floorplan.pblock.PblockList;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.model.NetList;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.netlist.util.NetlistIterator;
import ui.data.netlist.iter.SinkIterator;
import ui.data.timing.constraint.PortDirection;
import ui.data.timing.constraint.CommandLine;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import findusages.FindObjectsDialog;
import findusages.ObjectType;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.project.Design;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.ResultList;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.panels.transition.CardPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.designs.NameSearchTask;
import ui.views.timing.TimingActions;

public class GetObjectsDialog extends FindObjectsDialog
    implements FocusListener, NameSearchTask.NameSearchSource
{
    /**
     * Glob wildcard used as the default pattern; the regex check box swaps it with REGEX_WILDCARD
     * when the pattern is exactly this text.
     */
    protected static final String  WILDCARD     = "*";
    /**
     * Tab titles compared with the selected tab's title; any title other than OLD_TAB is handled
     * as the New form by selectedType, selectedTypeName, buildSelectionCommand and findMatches.
     */
    public static final String     OLD_TAB      = "Old";
    public static final String     NEW_TAB      = "New";

    /**
     * Initial text of every ObjectOptionsPanel pattern field, read when each panel is built in
     * createOptionPanels.
     */
    protected String               defaultPattern = WILDCARD;
    /**
     * One listener object for buttons, combos, result-list models and the find task; buildLayout
     * creates it, so connectListeners and createFindTask must run after buildLayout.
     */
    protected EventHandler2        eventHandler;
    /**
     * Types offered in the Old form's combo, in this order; the constructor asserts the list is
     * non-empty, and allSelectedText and getResultNames walk it in the same order.
     */
    protected List<ObjectType>     types;
    /**
     * Lazily built cache of the types' strings, filled on the first getResultNames call and never
     * rebuilt afterwards.
     */
    protected ArrayList<String>    typeNames;
    /**
     * Returned by isAccepted2; every option listener checks it before calling refreshCommand, and
     * it also decides whether each results panel shows its command line.
     */
    protected boolean              liveUpdate;
    /**
     * When true, one ResultsPanel serves all type names; the constructor sets it false before
     * initialize, so createResultsTabs builds one panel per type.
     */
    protected boolean              sharedPanels;
    protected JPanel               topPanel;
    protected JLabel               typeLabel;
    /**
     * Old-form type selector, filled from types; typeCombo is the inherited New-form selector, and
     * selectedType reads whichever matches the selected tab.
     */
    protected ResourceComboBox     typeCombo2;
    /**
     * Glue that takes spare width in the top row; it is added hidden.
     */
    protected Component            spacer;
    /**
     * Holds a single tab, either the Old or the New form, with its tab strip hidden.
     */
    ResourceTabbedPane tabPane;
    /**
     * Container whose single child is swapped by setOptionsComponent; it is hidden while it holds
     * nothing.
     */
    protected JPanel               optionsHolder;
    protected Component            optionsComponent;
    /**
     * Find button of the Old form; bottomFindButton is the New form's. Both start the same search
     * task and are disabled together until it ends.
     */
    protected ResourceJButton      findButton;
    protected ResourceJButton      bottomFindButton;
    /**
     * True selects the Old form and its find button as default; false selects the New form and
     * bottomFindButton.
     */
    private boolean defaultFindFlag;

    /**
     * Card container with one results card per type name, flipped by onTypeChanged when panels are
     * not shared.
     */
    protected CardPanel                 resultsTabs;
    /**
     * Sorted by type string; getList and getPanel2 dereference the lookup directly, so callers
     * must pass a type that has an entry.
     */
    protected Map<String,ResultsPanel>     resultPanels;

    /**
     * Set only when showAt took the application busy state, so hide2 resets it at most once per
     * showing.
     */
    private boolean ownsModalLock;

    protected static String        REGEX_WILDCARD = ".*";
    /**
     * Current design captured at construction; its hierarchy backs the option panels, the
     * hidden-object checks and the hierarchy separator in commands.
     */
    private Design                   project;
    /**
     * One options panel per type key, built in createOptionPanels; it is null before that, which
     * getOptionPanel handles.
     */
    private Map<String, ObjectOptionsPanel> optionPanels;
    /**
     * Stays false while option panels are being built, so refreshCommand calls fired by their
     * listeners during construction produce an empty command instead of reading half-built panels.
     */
    private boolean                initialized = false;
    /**
     * When non-null, buildLayout adds a white header showing this resource's description.
     */
    private Resource2              parentContext;
    private String                 pathPrefix;

    /**
     * Central listener: Find clicks start a NameSearchTask, type changes swap the options and
     * results cards, and list model or selection changes rebuild the command text.
     */
    protected class EventHandler2 extends FocusAdapter implements ActionListener, PropertyChangeListener, CaretListener,
        ListSelectionListener, Task.TaskEndListener
    {
        /**
         * Task started by the last Find click; taskEnded takes its result model, and cleanup
         * clears its results.
         */
        private NameSearchTask pendingTask;

        @Override
        public void focusLost(FocusEvent e) {
        }

        @Override
        public void caretUpdate(CaretEvent e) {
            // With live update off, typing leaves the command text unchanged.
            if (!isAccepted2())
                return;
            refreshCommand(selectedType());
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {

            // A ResultList announces a replaced dual model through a "model" property change; only
            // those events are handled here.
            Object source = e.getSource();
            boolean isModel = "model".equals(e.getPropertyName()) && source instanceof ResultList;
            if (isModel) {
                // Each new model gets this handler as a selection listener, so valueChanged fires
                // for selections in the new list; the command is then rebuilt for the new
                // contents.
                DualListModel plm = ((ResultList) source).getDualModel();
                if (plm != null) {
                    plm.addListSelectionListener(this);
                }
                refreshCommand(selectedType());
            }
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            Object source = e.getSource();
            if (source instanceof DualListModel) {
                DualListModel model = (DualListModel)source;
                // Intermediate events of a drag or multi-step change are skipped so the command is
                // rebuilt once when the selection settles.
                if (!model.getValueIsAdjusting()) {
                    refreshCommand(selectedType());
                    // Deferred so the button state is computed after the selection models have
                    // finished updating.
                    SwingUtilities.invokeLater(() -> updateButtons());
                }
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            Object source = e.getSource();
            if (source == bottomFindButton || source == findButton) {
                // Nothing starts when the selected type has no results panel.
                if (currentResults() != null) {
                    // Both buttons stay disabled until taskEnded, so a second search cannot start
                    // while one runs.
                    findButton.setEnabled(false);
                    bottomFindButton.setEnabled(false);
                    // The task receives this handler as its end listener through createFindTask,
                    // so taskEnded runs when the progress dialog finishes.
                    pendingTask = createFindTask();
                    new ProgressDialog(GetObjectsDialog.this, pendingTask).start();
                }
            } else if (source == typeCombo2 || source == typeCombo) {
                // Both combos lead here; onTypeChanged swaps the options panel and results card
                // before the command is rebuilt for the new type.
                ObjectType oType = selectedType();
                onTypeChanged(oType);
                if (isAccepted2())
                    refreshCommand(oType);
            }
        }

        @Override
        public void taskEnded(int status) {

            // Buttons are re-enabled for every status, including failure, so the user can retry.
            findButton.setEnabled(true);
            bottomFindButton.setEnabled(true);
            if (status != TaskStatus.STATUS_FAILED) {
                // The panel is the one for the type selected when the task ends, which is also the
                // one that receives the found model.
                ResultsPanel results = currentResults();
                if (results != null) {
                    results.setListModel(pendingTask.getResultListModel());
                    // Switches the placeholder from the initial "Click the Find button" hint to
                    // the list's no-results text, which appears only if nothing was found.
                    results.getResultList().setEmptyText(results.getResultList().getNoResultsText());
                    results.getResultList().refreshLists();
                    // Scrolling and button updates wait until the lists have been refreshed and
                    // laid out with the new model.
                    SwingUtilities.invokeLater(() -> {
                        if (results.getResultList().getFoundList().getModel().getSize() > 0) {
                            results.getResultList().getFoundList().scrollRectToVisible(new Rectangle(0, 0));
                        }
                        updateButtons();
                    });
                }
            }
        }
    }

    public GetObjectsDialog(Component parent, ProjectDesignWindow frame,
        List<ObjectType> types, ObjectType defaultType, boolean singleSelect, String title,
        String pathPrefix,
        Resource2 parentContext, boolean defaultFindFlag)
    {
        // A single-select dialog gets OK and Cancel; otherwise Yes, No and Cancel are offered.
        super(parent, frame, title, false, types,
            singleSelect ? BaseDialog.OptionType.OK_CANCEL_OPTION : BaseDialog.OptionType.YES_NO_CANCEL_OPTION);

        this.pathPrefix = pathPrefix;
        this.parentContext = parentContext;

        // The design and its hierarchy are required; the asserts check this only when assertions
        // are enabled.
        this.project = frame.getCurrentDesign();
        assert project != null && project.getHierarchy() != null;
        assert types != null && types.size() > 0;

        this.types = types;
        this.sharedPanels = false;
        this.liveUpdate = true;
        this.defaultPattern = WILDCARD;
        this.defaultFindFlag = defaultFindFlag;

        // Runs last because layout and option panels read types, project, pathPrefix and
        // parentContext set above.
        initialize(defaultType, singleSelect, defaultFindFlag);
    }

    private void initialize(ObjectType defaultType, boolean singleSelect, boolean defaultFindFlag) {

        // Creates the handler, buttons and result panels that connectListeners then wires up.
        buildLayout(singleSelect, defaultFindFlag);
        connectListeners();
        // Starts modeless; showAt may switch to application-modal when another modal dialog is
        // visible.
        setModalityType(Dialog.ModalityType.MODELESS);

        // Sets initialized at its end, after which commands can be built.
        createOptionPanels(types);

        if (StringUtils2.isNotNull(defaultType)) {
            // Both combos get the default type; their action listeners are already connected, so a
            // change of selection runs onTypeChanged and refreshCommand.
            typeCombo2.setSelectedItem(defaultType);
            typeCombo.setSelectedItem(defaultType);
        }
        if (types.size() > 0) {
            // Installs the options panel for whichever type ended up selected, so the Old form
            // shows options even when no default type was passed.
            String ttext = typeKey(selectedType());
            setOptionsComponent(optionPanels.get(ttext));
        }

        // Initial state: no results are selected yet, so Yes, No and OK start disabled.
        updateButtons();

        findButton.setDefaultCapable(true);
        bottomFindButton.setDefaultCapable(true);
    }

    protected void createOptionPanels(List<ObjectType> ltypes) {
        // Sorted by type key; a type listed twice keeps only the last panel built for it.
        optionPanels = new TreeMap<String, ObjectOptionsPanel>();

        for (ObjectType type : ltypes) {
            String ttext = typeKey(type);
            ObjectOptionsPanel panel;

            // Pins and ports get DirectionOptionsPanel, which adds a port-direction choice beside
            // the filter expression; all other types use the plain panel.
            if (type != ObjectType.INSTANCE_PIN && type != ObjectType.PORT) {
                panel = new ObjectOptionsPanel(project.getHierarchy(), type);
            } else {
                panel = new DirectionOptionsPanel(project.getHierarchy(), type);
            }
            LookAndFeelFonts.initContainer(panel);
            optionPanels.put(ttext, panel);
        }
        // From here on buildSelectionCommand builds real commands.
        initialized = true;
    }

    protected void connectListeners() {

        // Must run after buildLayout, which creates every component registered here and the
        // handler itself.
        bottomFindButton.addActionListener(eventHandler);
        findButton.addActionListener(eventHandler);
        typeCombo2.addActionListener(eventHandler);
        typeCombo.addActionListener(eventHandler);

        // Connect listeners to all result lists.
        for (ResultsPanel results : resultPanels.values()) {
            // Lets the handler hook each new list model as it is installed.
            results.getResultList().addPropertyChangeListener(eventHandler);
        }
    }

    protected void updateButtons() {
        ObjectType type = selectedType();
        // Throws when the selected type has no results panel; all buttons follow whether the
        // Selected list is empty, for example 0 entries disables them and 3 enables them.
        int size = getList(type).getSelectedList().getModel().getSize();
        if (hasNoButton())
            getNoButton().setEnabled(size != 0);
        if (hasYesButton())
            getYesButton().setEnabled(size != 0);
        if (hasOkButton())
            getPrimaryButton().setEnabled(size != 0);
    }

    protected void buildLayout(boolean singleSelect, boolean defaultOldTab) {

        // Created before any component so the other build methods can attach it.
        eventHandler = new EventHandler2();

        resultPanels  = new TreeMap<String,ResultsPanel>();

        // Build old form first.
        topPanel = createTopPanel();
        // Starts empty and hidden; setOptionsComponent later fills it with the selected type's
        // ObjectOptionsPanel.
        optionsHolder = createBlankPanel();

        findButton = new ResourceJButton("Find", PAResource.GetObjectsDialog_FIND);
        // Adds 21 pixels of width so the Find button is wider than its text needs.
        ComponentUtils.setPreferredWidth(findButton, findButton.getPreferredSize().width+21);
        Box oldFindBox = Box.createHorizontalBox();
        oldFindBox.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 0, 3));
        oldFindBox.add(Box.createHorizontalGlue());
        oldFindBox.add(findButton);
        oldFindBox.add(Box.createHorizontalGlue());

        // Fills resultPanels, which connectListeners and every command builder depend on.
        resultsTabs = createResultsTabs(singleSelect);
        JPanel buttonPanel = buildButtonPanel();

        JPanel orgPanel = new JPanel();
        orgPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 6, 6, 6));
        orgPanel.setLayout(new JideBoxLayout(orgPanel, JideBoxLayout.PAGE_AXIS, 6));
        orgPanel.add(topPanel, JideBoxLayout.FIX);
        orgPanel.add(optionsHolder, JideBoxLayout.FIX);
        orgPanel.add(oldFindBox, JideBoxLayout.FIX);
        LookAndFeelFonts.initContainer(orgPanel);

        // Now we have the org panel. Create tab pane.
        JPanel newPanel = new JPanel(new BorderLayout(0,0));
        newPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 6, 6, 6));
        // headerPanel and propertiesPanel are inherited fields holding the New form's type header
        // and criteria cards.
        newPanel.add(headerPanel, "North");
        newPanel.add(propertiesPanel, "Center");
        // getOptionsPanel also creates bottomFindButton, so this call must happen before
        // connectListeners.
        newPanel.add(getOptionsPanel(), "South");
        LookAndFeelFonts.initContainer(newPanel);

        tabPane = new ResourceTabbedPane(null, SwingConstants.TOP,
            false, false, null);
        // With only one tab ever added, the tab strip is hidden and only the form shows.
        tabPane.setHideOneTab(true);
        // Only one form is placed in the tab pane, so selectedType always reads the combo of the
        // form that is shown.
        if (defaultOldTab)
            tabPane.add(OLD_TAB, orgPanel);
        else
            tabPane.add(NEW_TAB, newPanel);

        JPanel content = new JPanel(new BorderLayout());
        JPanel mainPane = new JPanel();
        mainPane.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 6, 6, 6));
        mainPane.setLayout(new JideBoxLayout(mainPane, JideBoxLayout.PAGE_AXIS, 6));

        JPanel hdr2 = null;
        // The second header appears only when a parent resource is given, since createHeader2
        // reads its description.
        if (parentContext != null) {
            hdr2 = createHeader2();
            content.add(hdr2, "North");
        }
        mainPane.add(tabPane, JideBoxLayout.FIX);
        mainPane.add(resultsTabs, JideBoxLayout.FLEXIBLE);
        content.add(mainPane, "Center");
        content.add(buttonPanel, "South");

        setContentPane(content);
        if (hdr2 != null) {
            ComponentUtils.setOpaquePanels(hdr2, true);
        }

        // Nothing has been placed in the holder during the first build, so it stays hidden until
        // setOptionsComponent.
        if (optionsComponent == null)
            optionsHolder.setVisible(false);

        // Width comes from the content just installed; the height is fixed at 760 units scaled for
        // the display.
        int hdrWidth = getPreferredSize().width;
        float height = 760.0F;
        setPreferredSize(new Dimension(hdrWidth, ComponentUtils.scaleFloat(height)));
    }

    protected String composeOptions() {

        // Without a current criteria panel no options can be composed, so the result is empty.
        CriteriaFinder panel = getCurrentPanel();
        if (panel == null)
            return "";

        // These are the dialog's own check boxes from the New form. Hierarchical search applies
        // only when the box is both enabled and checked, and ignore-case only together with
        // regular expressions.
        panel.setEnabled(hierCheck.isEnabled() && hierCheck.isSelected());
        panel.setRegexp(regexCheck.isSelected());
        boolean icase = regexCheck.isSelected() && ignoreCaseCheck.isSelected();
        panel.setNocase(icase);
        String filter = panel.buildFilterCommand();

        return filter;
    }

    @Override
    public String buildCommand() {

        String filter = "";
        String text = ofObjectsField.getText();
        // The -of_objects text is appended after the options when present: with filter "F" and
        // text "a b" the result is "F -of_objects a b".
        if (StringUtils2.isNotEmpty(text)) {
            StringBuilder buf = new StringBuilder();
            buf.append(composeOptions()).append(" -of_objects ").append(text);
            filter = buf.toString();
        } else {
            filter = composeOptions();
        }
        return filter;
    }

    protected boolean addStoredTypes() {

        // False tells createHeaderPanel to fall back to every available enum value.
        if (availableTypes.isEmpty())
            return false;

        for (ObjectType type : availableTypes) {
            typeCombo.addItem(type);
        }
        return true;
    }

    /**
     * create the header plus JComboBox
     *
     * @return new JPanel
     */
    @Override
    protected JPanel createHeaderPanel() {
        // Header row of the New form: a label and the type combo, laid out left to right.
        TextPanel header = new TextPanel(new FlowLayout(FlowLayout.LEADING, 3, 3));
        header.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 5, 0));

        typeCombo = new ResourceComboBox("Find", PAResource.GetObjectsDialog_FIND);
        typeCombo.setMaximumRowCount(15);
        // Stored types take precedence; otherwise every ObjectType value that isTypeAvailable
        // accepts is offered, in enum order.
        if (!addStoredTypes()) {
            for (ObjectType type : ObjectType.values()) {
                if (isTypeAvailable(type))
                    typeCombo.addItem(type);
            }
        }

        header.add(typeCombo.createLabel("Find names of type:", 10));
        header.add(typeCombo);

        // The inherited type listener is added after the items so filling the combo does not
        // trigger it.
        addTypeListener();
        return header;
    }

    /**
     * Create the Properties Panel, for one or more Find panels.
     *
     * @return new JPanel
     */
    @Override
    protected JPanel createPropertiesPanel() {
        // Panel with a card layout, to show one criteria finder per type.
        JPanel panel = new JPanel(new BorderLayout());
        // Cards are keyed by the type's toString; showSelectedType adds cards for other types the
        // first time they are chosen.
        this.cardPanel = new JPanel(this.cardLayout = new CardLayout());
        cardPanel.setPreferredSize(ComponentUtils.scaledDimension(700, 200));
        CaptionBorder border = ComponentUtils.createLineBorderTitle("Options");
        cardPanel.setBorder(border);

        // Criteria panels by type.
        panelsByType = new HashMap<ObjectType, CriteriaFinder>(ObjectType.values().length);

        // Put up the panel for the initial type.
        if (selectedType == null) {
            // With no selected type, only the first enum value gets a card, and only if it is
            // available; otherwise the card panel starts empty.
            ObjectType [] types = ObjectType.values();
            if (isTypeAvailable(types[0])) {
                CriteriaFinder finder = getOrCreatePanel(types[0]);
                cardPanel.add(finder.getPanel(), types[0].toString());
            }
        } else {
            CriteriaFinder finder = getOrCreatePanel(selectedType);
            cardPanel.add(finder.getPanel(), selectedType.toString());
        }
        panel.add(cardPanel, BorderLayout.CENTER);

        JPanel ofObjectsSection = new JPanel(new BorderLayout());
        String ttext0 = "Enter value";
        // Check box rows use the height of a sample text field so they line up with the inputs.
        int comboHeight = new ResourceTextField(
            PAResource.GetObjectsDialog_ENTER_VALUE).getPreferredSize().height;
        createRegexCheck(comboHeight);
        createIgnoreCaseCheck(comboHeight);
        createHierCheck(comboHeight);
        ofObjectsSection.add(createOptionsPanel(), BorderLayout.WEST);

        // Create field for entering of_objects option string.
        final FormPanel form2 = new FormPanel(false, new Insets(3, 3, 3, 3));
        String ttext2 = "Specify -of_objects option.";
        // The field is a FindObjectsContainer, which getOfObjectsEditor relies on to reach its
        // nested find dialog.
        this.ofObjectsField = new FindObjectsContainer(this.epsView,
            this, PAResource.GetObjectsDialog_SPECIFY_OF_OBJECTS_OPTION, true);

        this.ofObjectsField.setBrowseListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField comp) {
            }

            @Override
            public void onBrowseEnd(BrowsableTextField comp) {
            }
        });

        // Add field with label.
        form2.addField(1, 0, ofObjectsField, true);

        String ttext3 = "Click Browse button to open Find dialog to specify -of_objects option.";
        JLabel l1 = form2.addLabel(0, 0, "Of Objects:");
        // Links the label to the inner text field so the label's mnemonic moves focus there.
        l1.setLabelFor(this.ofObjectsField.getTextField());

        ofObjectsSection.add(form2, BorderLayout.SOUTH);
        panel.add(ofObjectsSection, BorderLayout.SOUTH);
        return panel;
    }

    protected ui.dlg.timing.FindObjectsDialog getOfObjectsEditor() {

        // Returns the nested find dialog only when the field is the container created in
        // createPropertiesPanel, and null otherwise.
        if(ofObjectsField instanceof FindObjectsContainer)
        {
            return ((FindObjectsContainer)ofObjectsField).getFindDialog();
        }

        return null;
    }

    @Override
    public JPanel getOptionsPanel() {
        JPanel optionsPanel = new JPanel(new BorderLayout(6, 6));
        optionsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(6, 3, 0, 3));
        // Each call replaces outputPanel and bottomFindButton; buildLayout calls this once.
        outputPanel = createResultPanel();

        // Same resource key as the Old form's find button, so both read as Find.
        bottomFindButton = createButton("Find", PAResource.GetObjectsDialog_FIND);
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(bottomFindButton);
        box.add(Box.createHorizontalGlue());
        optionsPanel.add(box, "Center");
        return optionsPanel;
    }

    @Override
    protected void showSelectedType() {

        // Reads only the New form's combo; an empty selection leaves everything unchanged.
        ObjectType oType = (ObjectType) typeCombo.getSelectedItem();
        if (oType == null)
            return;

        // Set up the options panel.
        CriteriaFinder finder = panelsByType.get(oType);
        // A type's card is created and registered under its toString the first time that type is
        // shown.
        if (finder == null && isTypeAvailable(oType)) {
            finder = getOrCreatePanel(oType);
            cardPanel.add(finder.getPanel(), oType.toString());
        }
        if (ofObjectsField != null && finder != null) {
            // The -of_objects field is usable only for criteria panels that report isForceAll; for
            // others it is disabled but keeps its text.
            if(finder.isForceAll())
            {
                ofObjectsField.setEnabled(true);
                // Of-objects text is remembered per type, so switching back restores it; an empty
                // entry clears the field and its value flag.
                String objects = ofObjectsByType.get(oType);
                if (StringUtils2.isEmpty(objects)) {
                    ofObjectsField.setText("");
                    ofObjectsField.setHasValue(false);
                } else {

                    ofObjectsField.setText(objects);
                    ofObjectsField.setHasValue(true);
                    // When the nested find dialog exists, it is pointed at this type and the
                    // field's object list is rebuilt by parsing the restored text.
                    ui.dlg.timing.FindObjectsDialog dialog = getOfObjectsEditor();
                    if(dialog != null)
                    {
                        dialog.setObjectType(oType);
                        dialog.refreshSelection();
                        ofObjectsField.setObjects(ofObjectsField.parseObjects(objects));
                    }
                }
            }
            else
            {
                ofObjectsField.setEnabled(false);
            }
        }
        // The card is shown even when no finder exists for the type; in that case the command text
        // is left unchanged.
        cardLayout.show(cardPanel, oType.toString());
        // Finally fill in the command line.
        if (outputPanel != null && finder != null) {
            // Pick up hier setting.
            finder.setEnabled(hierCheck.isEnabled() && hierCheck.isSelected());
            String command = finder.buildFilterCommand();
            outputPanel.setCommandText(command);
        }
    }

    @Override
    protected String getTitleText() {
        // Title prefix from pathPrefix, ending with a dot.
        String prefix = StringUtils2.isNotEmpty(pathPrefix) ? pathPrefix : "";
        if (!prefix.isEmpty() && !prefix.endsWith("."))
            prefix = prefix + ".";
        return prefix;
    }

    /**
     * The second header, shown when the dialog is opened for another dialog: the help text of that
     * dialog's resource, or the dialog title, on the white header background.
     */
    protected JPanel createHeader2() {
        JPanel header = new JPanel(new BorderLayout());
        header.setBackground(Color.white);
        header.setBorder(ComponentUtils.createEmptyInsetsBorder(8, 12, 8, 12));
        // Called only when parentContext is non-null, which buildLayout checks.
        String text = parentContext.getDescription();
        header.add(new RecordableLabel(StringUtils2.isNotEmpty(text) ? text : getTitle()), BorderLayout.CENTER);
        return header;
    }

    protected JPanel createTopPanel() {

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new JideBoxLayout(topPanel, JideBoxLayout.LINE_AXIS, 4));

        // Row height taken from a sample text field.
        int height = new ResourceTextField("Ay", PAResource.GetObjectsDialog_AY).getPreferredSize().height;

        // Type selector.
        typeLabel = new RecordableLabel("Find names of type:", 10);
        typeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        typeCombo2 = new ResourceComboBox("ObjectTypes", types.toArray(),
            PAResource.GetObjectsDialog_OBJECTTYPES);
        typeCombo2.setEditable(false);
        ComponentUtils.setPreferredHeight(typeCombo2, height);
        spacer = Box.createHorizontalGlue();

        topPanel.add(typeLabel, JideBoxLayout.FIX);
        // Fixed 100-unit preferred width keeps the combo from stretching with long type names.
        typeCombo2.setPreferredSize(new Dimension(100, typeCombo2.getPreferredSize().height));
        topPanel.add(typeCombo2, JideBoxLayout.FIX);
        topPanel.add(spacer, JideBoxLayout.VARY);
        spacer.setVisible(false);

        ComponentUtils.setPreferredHeight(topPanel,
            Math.max(typeLabel.getPreferredSize().height, typeCombo2.getPreferredSize().height));

        // Hide the type selector when path groups are the only type.
        if (types.size() == 1 && types.get(0).equals(ObjectType.PATH_GROUP)) {
            typeCombo2.setVisible(false);
            typeLabel.setVisible(false);
            topPanel.setVisible(false);
        }

        return topPanel;
    }

    private JPanel createBlankPanel() {
        // Transparent, so the options panel placed inside shows the parent's background.
        JPanel blankPanel = new TextPanel();
        blankPanel.setOpaque(false);
        blankPanel.setLayout(new BorderLayout());
        return blankPanel;
    }

    /**
     * Create the results panels wrapped in a card pane.
     *
     * @return new CardPanel.
     */
    private CardPanel createResultsTabs(boolean singleSelect) {

        resultsTabs = new CardPanel();
        resultsTabs.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 7));

        // Shared mode puts one panel in a single card named "" and maps every type name to it;
        // otherwise each type gets its own panel under a card of the same name as its map key.
        if (isSharedPanels()) {
            ResultsPanel resultPanel = new ResultsPanel(liveUpdate, singleSelect);
            // The dialog's focus handler chooses the default button when the command field gains
            // or loses focus.
            resultPanel.getSelectionPanel().getCommandField().addFocusListener(this);
            resultsTabs.addCard(resultPanel, "");

            for (String title : getResultNames()) {
                resultPanels.put(title, resultPanel);
            }
            // This has one results panel for multiple type-specific command panels.
        } else {
            for (String title : getResultNames()) {
                ResultsPanel resultPanel = new ResultsPanel(liveUpdate, singleSelect);
                resultPanel.getSelectionPanel().getCommandField().addFocusListener(this);
                resultsTabs.addCard(resultPanel, title);
                resultPanels.put(title, resultPanel);
            }
        }
        return resultsTabs;
    }

    // Get type names for results panels/command panels.
    protected Collection<String> getResultNames() {

        // Built once from types in order; onTypeChanged shows cards by typeKey, which produces
        // these same strings.
        if (typeNames == null) {
            typeNames = new ArrayList<String>(types.size());
            for (ObjectType type : this.types) {
                typeNames.add(type.toString());
            }
        }
        return typeNames;
    }

    /**
     * Maps the selected type's name to a resultPanels key; identity here, and it must stay
     * consistent with typeKey, since both feed lookups in the same map.
     */
    protected String transformName(String tab) {
        return tab;
    }

    /**
     * Key used for optionPanels, resultPanels and the results cards.
     */
    protected String typeKey(ObjectType type) {
        return type.toString();
    }

    /**
     * @return sharedPanels
     */
    public boolean isSharedPanels() {
        return sharedPanels;
    }

    /**
     * @return liveUpdate
     */
    @Override
    public boolean isAccepted2() {
        // All option listeners call refreshCommand only while this is true.
        return liveUpdate;
    }

    /**
     * @param liveUpdate the liveUpdate to set
     */
    public void setLiveUpdate(boolean liveUpdate) {
        this.liveUpdate = liveUpdate;
        // In shared mode the same panel appears under every key and is simply set several times.
        for (ResultsPanel results : resultPanels.values()) {
            results.setPanelVisible(liveUpdate);
        }
    }

    public void setTypeVisible (boolean on) {
        typeLabel.setVisible(on);
        typeCombo2.setVisible(on);
    }

    public String selectedTypeName() {

        // Selection comes from the combo of the form in the tab pane; an empty combo throws here.
        if (tabPane.getSelectedTitle().equals(OLD_TAB)) {
            return typeCombo2.getSelectedItem().toString();
        } else {
            return typeCombo.getSelectedItem().toString();
        }
    }

    public ObjectType selectedType() {

        // Same tab rule as selectedTypeName; the cast holds because both combos contain only
        // ObjectType values.
        if (tabPane.getSelectedTitle().equals(OLD_TAB)) {
            return (ObjectType) typeCombo2.getSelectedItem();
        } else {
            return (ObjectType) typeCombo.getSelectedItem();
        }
    }

    /**
     * Type-specific suffix; empty here.
     *
     * @param type
     * @return tab suffix
     */
    public String typeSuffix(ObjectType type) {
        return "";
    }

    public void setOptionsComponent(Component subcomp) {

        // The holder keeps at most one child; null empties and hides it.
        optionsHolder.removeAll();
        this.optionsComponent = subcomp;
        if (this.optionsComponent != null) {
            optionsHolder.add(optionsComponent, "Center");
            optionsHolder.setVisible(true);
        } else {
            optionsHolder.setVisible(false);
        }
        // Marks the layout invalid before the command is rebuilt for the newly shown options.
        invalidate();
        refreshCommand(selectedType());
    }

    public ResultsPanel currentResults () {
        // Returns null when the selected type's name has no results panel; the Find action checks
        // for that.
        String key = transformName(selectedTypeName());
        return resultPanels.get(key);
    }

    public CommandLinePanel getPanel2(ObjectType type) {
        String ttext = typeKey(type);
        // Throws when the type has no results panel, so callers must pass one of the dialog's
        // types.
        return resultPanels.get(ttext).getSelectionPanel();
    }

    public ResultList getList(ObjectType type) {
        String ttext = typeKey(type);
        return resultPanels.get(ttext).getResultList();
    }

    public String getPanelOptions(ObjectType type) {
        CommandLinePanel panel = getPanel2(type);
        if (panel != null) {
            // The text currently shown in the type's command line, which refreshCommand keeps up
            // to date.
            return panel.getCommandText();
        }
        return "";
    }
    public String currentOptions() {

        ObjectType type = selectedType();
        return getPanelOptions(type);
    }

    public String selectedObjectsText(ObjectType type) {
        ResultList list = getList(type);
        // Selected objects are joined by single spaces, for example "a" and "b" give "a b"; an
        // empty selection gives "".
        if (list != null) {
            StringBuilder buf = new StringBuilder();
            Object[] objs = list.getSelectedObjects();
            for (Object obj : objs) {
                String text = obj.toString();
                buf.append(text);
                buf.append(" ");
            }
            return buf.toString().trim();
        }
        return "";
    }

    public String allSelectedText() {
        StringBuilder buf = new StringBuilder();
        // Types with no selection are skipped, so cells "u1", no nets and pins "u1/A" give "u1
        // u1/A".
        for (ObjectType type : types) {
            String text = selectedObjectsText(type);
            if (StringUtils2.isNotEmpty(text))
            {
                buf.append(text);
                buf.append(" ");
            }
        }
        return buf.toString().trim();
    }

    /**
     * Options panel for one object type: pattern, of-objects and filter options.
     */
    public class ObjectOptionsPanel extends JPanel implements FocusListener {

        /**
         * Type fixed at construction; it decides which of the optional controls below exist.
         */
        protected ObjectType objectType;
        /**
         * These controls belong to this panel; inside the class they hide the dialog's own
         * regexCheck, ignoreCaseCheck and hierCheck.
         */
        private ResourceTextField patternField;
        private CheckBox regexCheck;
        private CheckBox ignoreCaseCheck;
        /**
         * Exists only for cells, nets and pins; generatedClocksCheck only for clocks, so at most
         * one of the two is ever created.
         */
        private CheckBox hierCheck;
        /**
         * Exists only for types with -of_objects support, created together with ofObjectsCheck and
         * withPatternCheck.
         */
        private ObjectListDialog ofObjectsCombo;
        /**
         * Exists only for pins; it is enabled once the of-objects field has text.
         */
        private CheckBox leafCheck;
        private CheckBox generatedClocksCheck;
        protected JPanel sectionPanel;
        protected RecordableLabel filterLabel;
        /**
         * Null for PBLOCK and PATH_GROUP, which have no filter row.
         */
        protected ResourceTextField filterField;

        /**
         * Pattern and of-objects radios share a button group, so exactly one mode is active;
         * pattern mode starts selected.
         */
        private ResourceRadioButton withPatternCheck;
        private ResourceRadioButton ofObjectsCheck;

        ObjectOptionsPanel(Hierarchy hier, ObjectType type) {
            // The type must be set before buildUi, since every control builder reads it.
            this.objectType = type;
            buildUi(hier);
        }

        void buildUi(Hierarchy hier) {
            setBorder(ComponentUtils.createTitledBorder("Options"));
            // Controls come first because the row builders lay out existing components and test
            // which ones are null.
            initControls(hier);

            setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            int row = 0;

            // Row 0 holds the pattern and its check boxes and spans the full width.
            JPanel panel1 = buildPatternRow();
            ComponentUtils.setConstraints(c, 0, row++, GridBagConstraints.REMAINDER, 1);
            c.insets.set(0, 0, 0, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0;
            add(panel1, c);

            // Section 2: Of Objects option.
            JPanel panel2 = buildOfObjectsRow();
            // Types without -of_objects support get no second row, and the row index does not
            // advance.
            if (panel2 != null) {
                ComponentUtils.setConstraints(c, 0, row++, GridBagConstraints.REMAINDER, 1);
                c.insets.set(4, 4, 0, 4);
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1.0;
                add(panel2, c);
            }

            // Section 3: Filter option.
            sectionPanel = buildFilterRow();
            // Types without filter support get no filter row.
            if (sectionPanel != null) {
                ComponentUtils.setConstraintsFull(c, 0, row++, GridBagConstraints.REMAINDER, 1,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
                c.insets.set(4, 0, 0, 0);
                c.weightx = 1.0;
                add(sectionPanel, c);
            }
        }

        private JPanel buildPatternRow() {
            FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));
            int row = 0;
            // With the radio present the pattern row is led by the "With pattern:" radio, sized to
            // the width of an "Of these objects:" radio so both rows align; otherwise a plain
            // label.
            if (withPatternCheck != null) {
                String ttext = "Of these objects:";
                int width = new ResourceRadioButton(ttext, PAResource.GetObjectsDialog_OF_THESE_OBJECTS)
                    .getPreferredSize().width;
                ComponentUtils.setPreferredWidth(withPatternCheck, width);
                form.addField(0, row, withPatternCheck, false);
            } else {
                form.addField(0, row, new RecordableLabel("Pattern:"), false);
            }
            form.addField(1, row, patternField, true);
            patternField.addFocusListener(this);
            row++;

            JPanel leftBox = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            int col = 0;
            // All check boxes sit in one row of a nested grid.
            ComponentUtils.setConstraints(c, col, 1, 1, 1, GridBagConstraints.LINE_START);
            c.insets.set(4, 0, 0, 0);
            leftBox.add(regexCheck, c);
            col++;

            // With only regex and ignore-case, ignore-case takes the rest of the row. Otherwise it
            // keeps its natural width and the third box fills the rest; hierarchical and
            // generated-clock boxes never both exist, so sharing one column is enough.
            if (hierCheck == null && generatedClocksCheck == null) {
                // Ignore with expand.
                ComponentUtils.setConstraintsFull(c, col, 1, GridBagConstraints.REMAINDER, 1,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
                c.weightx = 1;
                c.insets.set(4, 4, 0, 0);
                leftBox.add(ignoreCaseCheck, c);
            } else {
                // 3 cols.
                ComponentUtils.setConstraintsFull(c, col, 1, 1, 1,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE);
                c.insets.set(4, 4, 0, 0);
                leftBox.add(ignoreCaseCheck, c);
                col++;

                if (hierCheck != null) {
                    ComponentUtils.setConstraintsFull(c, col, 1, GridBagConstraints.REMAINDER, 1,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
                    c.insets.set(4, 4, 0, 0);
                    c.weightx = 1;
                    leftBox.add(hierCheck, c);
                }
                if (generatedClocksCheck != null) {
                    ComponentUtils.setConstraintsFull(c, col, 1, GridBagConstraints.REMAINDER, 1,
                        GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
                    c.insets.set(4, 4, 0, 0);
                    c.weightx = 1;
                    leftBox.add(generatedClocksCheck, c);
                }
            }
            form.placeComponentX(0, row, 2, GridBagConstraints.WEST,
                GridBagConstraints.NONE, 1.0, leftBox);
            return form;
        }

        private JPanel buildOfObjectsRow() {
            // Unsupported types return null, which buildUi takes as no row.
            if (objectType != null && !supportsOfObjects(objectType))
                return null;

            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            ComponentUtils.setConstraints(c, 0, 0, 1, 1, GridBagConstraints.LINE_START);
            c.insets.set(4, 0, 0, 0);
            // The radio leads the row when present; otherwise a plain label.
            if (ofObjectsCheck != null) {
                panel.add(ofObjectsCheck, c);
            } else {
                panel.add(new RecordableLabel("Of these objects:"), c);
            }

            ComponentUtils.setConstraints(c, 1, 0, GridBagConstraints.REMAINDER, 1);
            c.insets.set(4, 4, 0, 0);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            panel.add(ofObjectsCombo, c);
            // Focus in the of-objects field lets this panel pick the find button as default.
            ofObjectsCombo.getTextField().addFocusListener(this);
            // The leaf option sits on a second row under the object field.
            if (leafCheck != null) {
                ComponentUtils.setConstraints(c, 1, 1, GridBagConstraints.REMAINDER, 1);
                c.insets.set(4, 4, 0, 0);
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1;
                panel.add(leafCheck, c);
            }
            return panel;
        }

        protected JPanel buildFilterRow() {
            // Returns null for PBLOCK and PATH_GROUP, matching addFilterControls, which creates no
            // filter field for them.
            if (objectType != null && !supportsFilter(objectType))
                return null;

            JPanel panel2 = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            int row = 0;

            ComponentUtils.setConstraints(c, 0, row, 1, 1, GridBagConstraints.LINE_START);
            c.insets.set(4, 0, 0, 0);
            panel2.add(filterLabel, c);
            ComponentUtils.setConstraintsFull(c, 1, row, GridBagConstraints.REMAINDER, 1,
                GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
            c.insets.set(4, 4, 0, 4);
            c.weightx = 1;
            panel2.add(filterField, c);

            return panel2;
        }

        protected void initControls(Hierarchy hier) {

            // Row height taken from a default text field.
            int height = new ResourceTextField((Resource2)null).getPreferredSize().height;

            // Create controls: checkboxes, pattern field, scrollable object list dialog.
            addOfObjectsControl(hier, height);
            addPatternControls(height);
            addRegexCheck(height);
            addIgnoreCaseCheck(height);
            addHierarchyCheck(height);
            addGeneratedClocksCheck(height);
            // Overridable, and called while the panel is still under construction, so a subclass
            // override runs before that subclass's constructor body; its fields must not have
            // initializers, which would reset what the override stored.
            addFilterControls(height);

            // Make 2 main options mutually exclusive.
            if (withPatternCheck != null && ofObjectsCheck != null) {
                ButtonGroup grp = new ButtonGroup();
                grp.add(ofObjectsCheck);
                grp.add(withPatternCheck);
            }
        }

        private void addGeneratedClocksCheck(int height) {
            // Only clock panels get the generated-clocks check, which adds
            // -include_generated_clocks to the command.
            if (objectType == ObjectType.CLOCK) {
                generatedClocksCheck = new CheckBox("Include generated clocks", false,
                    PAResource.GetObjectsDialog_INCLUDE_GENERATED_CLOCKS);
                ComponentUtils.setFixedHeight((Component) generatedClocksCheck, height);
                generatedClocksCheck.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent evt) {
                        if (isAccepted2())
                            refreshCommand(objectType);
                    }
                });
            }
        }

        /**
         * @return ArrayList of object types that selection of this object implies.
         */
        public ArrayList<ObjectType> getSelectionTargets(ObjectType selectedObject) {

            // Types without an entry get an empty list; every type that supportsOfObjects accepts
            // has at least one entry, so addOfObjectsControl can read the first element.
            ArrayList<ObjectType> targets = new ArrayList<ObjectType>();
            if (selectedObject == ObjectType.TIMING_CELL) {
                targets.add(ObjectType.NET);
                targets.add(ObjectType.INSTANCE_PIN);
                targets.add(ObjectType.PBLOCK);
            } else if (selectedObject == ObjectType.NET) {
                targets.add(ObjectType.TIMING_CELL);
                targets.add(ObjectType.INSTANCE_PIN);
                targets.add(ObjectType.PORT);
            } else if (selectedObject == ObjectType.INSTANCE_PIN) {
                targets.add(ObjectType.TIMING_CELL);
                targets.add(ObjectType.NET);
            } else if (selectedObject == ObjectType.PORT) {
                targets.add(ObjectType.NET);
            }
            return targets;
        }

        private void addOfObjectsControl(Hierarchy hier, int height) {
            // Types without -of_objects support get neither the radio nor the object field, and
            // ofObjectsValue then returns null.
            if (!supportsOfObjects(objectType))
                return;

            // Radio Buttons:
            String ttext = "Of these objects:";
            this.ofObjectsCheck = new ResourceRadioButton(ttext, false,
                PAResource.GetObjectsDialog_OF_THESE_OBJECTS);
            ofObjectsCheck.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent evt) {
                    // The object field is usable only while its radio is selected.
                    boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
                    ofObjectsCombo.setEnabled(selected);
                    if (isAccepted2())
                        refreshCommand(objectType);
                }
            });

            String title = "Select Objects";
            String titleKey = "Select objects";
            PAResource code = PAResource.GetObjectsDialog_SELECT_OBJECTS;
            // The field's resource code depends on the type; each code names the kinds listed by
            // getSelectionTargets for that type.
            if (objectType == ObjectType.PORT) {
                titleKey = "Select nets";
                code = PAResource.GetObjectsDialog_SELECT_NETS;
            } else if (objectType == ObjectType.TIMING_CELL) {
                titleKey = "Select nets, pins or pblocks";
                code = PAResource.GetObjectsDialog_SELECT_NETS_PINS_OR_PBLOCKS;
            } else if (objectType == ObjectType.NET) {
                titleKey = "Select cells, pins or ports";
                code = PAResource.GetObjectsDialog_SELECT_CELLS_PINS_OR_PORTS;
            } else if (objectType == ObjectType.INSTANCE_PIN) {
                titleKey = "Select cells or nets";
                code = PAResource.GetObjectsDialog_SELECT_CELLS_OR_NETS;

                // Leaf check box for pins.
                leafCheck = new CheckBox("Include leaf pins of these objects only", false,
                    PAResource.GetObjectsDialog_INCLUDE_LEAF_PINS_OF_THESE_OBJECTS_ONLY);
                ComponentUtils.setFixedHeight((Component) leafCheck, height);
                leafCheck.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent evt) {
                        if (isAccepted2())
                            refreshCommand(objectType);
                    }
                });
            }

            ArrayList<ObjectType> otypes = getSelectionTargets(objectType);
            // The object field opens on the first target type, for example NET for cells and
            // TIMING_CELL for nets.
            ObjectType initialType = otypes.get(0);
            this.ofObjectsCombo = new ObjectListDialog(GetObjectsDialog.this.epsView, otypes, initialType,
                false, title, GetObjectsDialog.this, code, null, null, true);
            ofObjectsCombo.getTextField().addCaretListener(new CaretListener() {
                @Override
                public void caretUpdate(CaretEvent e) {
                    // ofObjectsValue is null while the field is disabled, so the leaf box turns
                    // off as well.
                    if (leafCheck != null) {
                        leafCheck.setEnabled(StringUtils2.isNotEmpty(ofObjectsValue()));
                    }
                    if (isAccepted2())
                        refreshCommand(objectType);
                }
            });
            // The radio starts unselected, so the field starts disabled.
            if (ofObjectsCheck != null)
                ofObjectsCombo.setEnabled(ofObjectsCheck.isSelected());
            if (leafCheck != null) {
                leafCheck.setEnabled(false);// Defer until object is entered.
            }
        }

        private boolean supportsOfObjects(ObjectType type) {
            // Cells, nets, pins and ports accept -of_objects; clocks, pblocks and path groups do
            // not.
            return type == ObjectType.TIMING_CELL || type == ObjectType.NET ||
                type == ObjectType.INSTANCE_PIN || type == ObjectType.PORT;
        }

        private void addPatternControls(int height) {

            // Only types with an of-objects mode need a radio to choose pattern mode.
            if (supportsOfObjects(objectType)) {
                String ttext = "With pattern:";
                this.withPatternCheck = new ResourceRadioButton(ttext, true,
                    PAResource.GetObjectsDialog_WITH_PATTERN);
                ComponentUtils.setPreferredHeight(withPatternCheck, height);
                withPatternCheck.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent evt) {
                        // In pattern mode the pattern field, regex box and any hierarchical box
                        // are usable; ignore-case additionally needs regex checked, and leaving
                        // pattern mode disables all of them.
                        boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
                        patternField.setEnabled(selected);
                        regexCheck.setEnabled(selected);
                        if (hierCheck != null)
                            hierCheck.setEnabled(selected);
                        if (selected) {
                            ignoreCaseCheck.setEnabled(regexCheck.isChecked());
                        } else {
                            ignoreCaseCheck.setEnabled(false);
                        }
                        if (isAccepted2())
                            refreshCommand(objectType);
                    }
                });
            }
            // The pattern field always exists, starting with the dialog's default pattern.
            patternField = new ResourceTextField(defaultPattern, PAResource.GetObjectsDialog_WITH_PATTERN);
            ComponentUtils.setPreferredHeight(patternField, height);
            patternField.addCaretListener(new CaretListener() {

                @Override
                public void caretUpdate(CaretEvent e) {
                    if (isAccepted2())
                        refreshCommand(objectType);
                }
            });
        }

        private void addRegexCheck(int height) {
            regexCheck = new CheckBox("Regular expression", false, PAResource.GetObjectsDialog_REGULAR_EXPRESSION);
            ComponentUtils.setFixedHeight((Component) regexCheck, height);
            regexCheck.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent evt) {
                    boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
                    // Ignore-case is meaningful only with regex, so clearing regex also unchecks
                    // it.
                    ignoreCaseCheck.setEnabled(selected);
                    if (!selected) {
                        ignoreCaseCheck.setSelected(false);
                    }

                    // Adjust the wildcard to Java regex notation.
                    String regex = patternField.getText().trim();
                    if (!StringUtils2.isNotEmpty(regex)) {
                        patternField.setText(selected ? REGEX_WILDCARD : "*");
                    } else if (selected && regex.equals("*")) {
                        patternField.setText(REGEX_WILDCARD);
                    } else if (!selected && regex.equals(REGEX_WILDCARD)) {
                        patternField.setText("*");
                    }
                    if (isAccepted2())
                        refreshCommand(objectType);
                }
            });
        }
        private void addIgnoreCaseCheck(int height) {
            ignoreCaseCheck = new CheckBox("Ignore case", false, PAResource.GetObjectsDialog_IGNORE_CASE);
            ComponentUtils.setFixedHeight((Component) ignoreCaseCheck, height);
            // Starts enabled only if regex is already checked, which requires addRegexCheck to
            // have run first.
            ignoreCaseCheck.setEnabled(regexCheck.isChecked());
            ignoreCaseCheck.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent evt) {
                    if (isAccepted2())
                        refreshCommand(objectType);
                }
            });
        }

        private boolean supportsHierarchy(ObjectType type) {
            // Pins, nets and cells support -hierarchical; ports, clocks, pblocks and path groups
            // do not.
            return type == ObjectType.TIMING_CELL || type == ObjectType.NET || type == ObjectType.INSTANCE_PIN;
        }

        private void addHierarchyCheck(int height) {
            if (supportsHierarchy(objectType)) {
                hierCheck = new CheckBox("Search hierarchically", false,
                    PAResource.GetObjectsDialog_SEARCH_HIERARCHICALLY);
                ComponentUtils.setFixedHeight((Component) hierCheck, height);
                hierCheck.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent evt) {
                        if (isAccepted2())
                            refreshCommand(objectType);
                    }
                });
            }
        }

        protected boolean supportsFilter(ObjectType type) {
            // Every type except PBLOCK and PATH_GROUP gets a filter row.
            return type != ObjectType.PBLOCK && type != ObjectType.PATH_GROUP;
        }

        protected void addFilterControls(int height) {
            // DirectionOptionsPanel replaces this with a direction-or-expression choice.
            if (supportsFilter(objectType)) {
                String ttext = "Filter expression: ";
                filterLabel = new RecordableLabel(ttext);
                addFilterField(height);
            }
        }

        protected void addFilterField(int height) {
            String title = "Filter Expression";

            PAResource code = PAResource.GetObjectsDialog_FILTER_EXPRESSION;
            // Shared with DirectionOptionsPanel, which adds this field behind its expression
            // radio.
            filterField = new ResourceTextField(code);
            ComponentUtils.setFixedHeight((Component) filterField, height);
            filterField.addCaretListener(new CaretListener() {
                @Override
                public void caretUpdate(CaretEvent e) {
                    if (isAccepted2())
                        refreshCommand(objectType);
                }
            });
        }

        public boolean isPatternMode() {
            return !isOfObjectsMode();
        }

        public boolean isOfObjectsMode () {
            // With the radio, its state decides. The radio and the object field are created
            // together in addOfObjectsControl, so without the radio this returns false and the
            // panel works in pattern mode.
            if (ofObjectsCheck != null) {
                return ofObjectsCheck.isSelected();
            } else {
                // No checkbox means objects mode.
                return ofObjectsCombo != null;
            }
        }

        public String getPattern () {
            // With the radio present but unselected, the pattern is empty even when the field has
            // text.
            if (withPatternCheck != null && !withPatternCheck.isSelected())
                return "";
            return patternField.getText();
        }

        public boolean isRegex () {
            return regexCheck != null && regexCheck.isChecked();
        }

        public boolean isIgnoreCase () {
            return ignoreCaseCheck != null && ignoreCaseCheck.isChecked();
        }

        public boolean isHierarchical () {
            if (hierCheck != null)
                return hierCheck.isChecked();
            return false;
        }

        public String ofObjectsValue () {
            // Null when the type has no object field or the field is disabled; buildOptionString
            // treats both as no objects.
            if (ofObjectsCombo != null && ofObjectsCombo.isEnabled()) {
                return ofObjectsCombo.getText();
            }
            return null;
        }

        public boolean isLeaf () {
            return leafCheck != null && leafCheck.isChecked();
        }

        public boolean includesGeneratedClocks() {

            return generatedClocksCheck != null && generatedClocksCheck.isChecked();
        }
        public String filterText() {
            // Trimmed text, or "" for types without a filter field.
            if (filterField != null)
                return filterField.getText().trim();
            return "";
        }

        public void setFilterText(String expression) {
            if (filterField != null) {
                filterField.setText(expression);
            }
        }

        public String generatedClocksOption() {

            StringBuilder buf = new StringBuilder();
            // Leading space so the option can be appended right after the command name.
            if (includesGeneratedClocks()) {
                buf.append(" -include_generated_clocks");
            }
            return buf.toString();
        }
        public String buildOptionString() {
            StringBuilder buf = new StringBuilder();
            // The pieces are mutually exclusive: of-objects mode gives for example " -of_objects
            // n1 -leaf", while pattern mode gives the braced pattern plus " -regexp", " -nocase"
            // and " -hierarchical" as checked.
            if (isOfObjectsMode()) {
                String objectText = ofObjectsValue();
                if (StringUtils2.isNotEmpty(objectText)) {
                    buf.append(" -of_objects ");
                    buf.append(objectText);
                    // -leaf is added only together with a non-empty object list.
                    if (isLeaf()) {
                        buf.append(" -leaf");
                    }
                }
            } else {
                // An empty pattern adds nothing, so a bare command name with only flags can
                // result.
                String pattern = getPattern();
                if (StringUtils2.isNotEmpty(pattern)) {
                    buf.append(" ").append(TclUtils.brace(pattern));
                }
                // -nocase is written only after -regexp, since ignore-case applies only to regular
                // expressions.
                if (isRegex()) {
                    buf.append(" -regexp");
                    if (isIgnoreCase())
                        buf.append(" -nocase");
                }
                if (isHierarchical()) {
                    buf.append(" -hierarchical");
                }
            }
            // The filter is added in both modes, in braces: " -filter {direction==IN}" when
            // filterText returns direction==IN.
            String filter = filterText();
            if (StringUtils2.isNotEmpty(filter)) {
                buf.append(" -filter {");
                buf.append(filter);
                buf.append("}");
            }
            return buf.toString();
        }

        /* FocusListener methods */
        @Override
        public void focusGained(FocusEvent e) {
            // Criteria fields make the find button of the configured form the default, so Enter
            // runs a search; any other source makes OK the default.
            Object source = e.getSource();
            if (source == patternField ||
                source == ofObjectsCombo.getTextField() || source == filterField) {
                // Find button for list criteria.
                if (defaultFindFlag)
                    getRootPane().setDefaultButton(findButton);
                else
                    getRootPane().setDefaultButton(bottomFindButton);
            } else {
                getRootPane().setDefaultButton(okButton);
            }
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Leaving a field returns Enter to OK when the root pane and button exist.
            if(okButton != null && getRootPane() != null)
            {
                getRootPane().setDefaultButton(okButton);
            }
        }
    }

    /**
     * Options panel for pins and ports: the filter row offers either a port direction or a free
     * filter expression, chosen by two radio buttons.
     */
    public class DirectionOptionsPanel extends ObjectOptionsPanel {

        /**
         * These fields have no initializers because addFilterControls assigns them during the
         * superclass constructor, before this class's constructor body runs.
         */
        private ResourceRadioButton directionCheck;
        private ResourceComboBox directionCombo;
        private ResourceRadioButton expressionCheck;

        DirectionOptionsPanel(Hierarchy hier, ObjectType type) {
            super(hier, type);
        }

        @Override
        protected void addFilterControls(int height) {
            // Called from the superclass constructor through initControls, so everything here must
            // rely only on fields already set by the superclass.
            if (supportsFilter(objectType)) {
                String ttext = "With direction: ";
                directionCheck = new ResourceRadioButton(ttext, PAResource.GetObjectsDialog_WITH_DIRECTION);
                directionCheck.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent evt) {
                        // The direction combo is usable only while its radio is selected.
                        directionCombo.setEnabled(directionCheck.isSelected());
                        if (isAccepted2())
                            refreshCommand(objectType);
                    }
                });
                // PortDirection.createCombo supplies the direction choices.
                directionCombo = PortDirection.createCombo(PAResource.GetObjectsDialog_WITH_DIRECTION);
                ComponentUtils.setFixedHeight((Component) directionCombo, height);
                directionCombo.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent evt) {
                        if (isAccepted2())
                            refreshCommand(objectType);
                    }
                });

                expressionCheck = new ResourceRadioButton("With expression: ", PAResource.GetObjectsDialog_WITH_EXPRESSION);
                expressionCheck.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent evt) {
                        // The expression field is usable only while its radio is selected.
                        filterField.setEnabled(expressionCheck.isSelected());
                        if (isAccepted2())
                            refreshCommand(objectType);
                    }
                });
                addFilterField(height);

                // Make these 2 mutually exclusive.
                ButtonGroup grp = new ButtonGroup();
                grp.add(directionCheck);
                grp.add(expressionCheck);
                // Direction mode starts selected, so the expression field starts disabled.
                directionCheck.setSelected(true);
                filterField.setEnabled(false);

                // Focus in the expression field lets the panel choose the find button as default.
                filterField.addFocusListener(this);
            }
        }

        @Override
        protected JPanel buildFilterRow() {

            if (!supportsFilter(objectType))
                return null;

            // Direction row first, then the expression row, inside a titled box.
            JPanel panel2 = new TextPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            int row = 0;
            panel2.setBorder(new TitledBorder2("Filter Matching Names"));

            if (directionCheck != null && directionCombo != null) {
                ComponentUtils.setConstraints(c, 0, row, 1, 1, GridBagConstraints.LINE_START);
                c.insets.set(0, 0, 0, 0);
                panel2.add(directionCheck, c);
                ComponentUtils.setConstraintsFull(c, 1, row, 1, 1,
                    GridBagConstraints.LINE_START, GridBagConstraints.NONE);
                c.insets.set(0, 4, 0, 4);
                panel2.add(directionCombo, c);
                row++;
            }

            if (expressionCheck != null && filterField != null) {

                ComponentUtils.setConstraints(c, 0, row, 1, 1, GridBagConstraints.LINE_START);
                c.insets.set(4, 0, 0, 0);
                panel2.add(expressionCheck, c);
                ComponentUtils.setConstraintsFull(c, 1, row, GridBagConstraints.REMAINDER, 1,
                    GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
                c.insets.set(4, 4, 0, 4);
                c.weightx = 1;
                panel2.add(filterField, c);
            }
            return panel2;
        }

        @Override
        public String filterText() {
            // Expression mode returns the trimmed text. Direction mode returns "direction=="
            // followed by the chosen direction's string, or "" for ANY, so any direction adds no
            // filter at all.
            if (expressionCheck != null && filterField != null && expressionCheck.isSelected())
                return filterField.getText().trim();
            if (directionCheck != null && directionCombo != null && directionCheck.isSelected()) {
                PortDirection dir = (PortDirection) directionCombo.getSelectedItem();
                if (dir != null && dir != PortDirection.ANY)
                    return "direction==" + dir.toString();
            }
            return "";
        }

        @Override
        public void setFilterText(String expression) {
            // Setting an expression also switches the panel to expression mode; panels without
            // these controls ignore the call.
            if (filterField != null && expressionCheck != null) {
                expressionCheck.setSelected(true);
                filterField.setText(expression);
            }
        }

        public void setDirectionSelection(PortDirection dir) {
            if (directionCombo != null) {
                // Null selects ANY, which filterText turns into no filter.
                directionCombo.setSelectedItem(dir == null ? PortDirection.ANY : dir);
            }
        }
    }

    /**
     * Inner panel class to hold result lists by command panel type.
     * Display commands in CommandLinePanel.
     */
    protected class ResultsPanel extends JPanel {

        /**
         * Multi-select unless the dialog was opened single-select.
         */
        private ResultList resultList;
        private CommandLinePanel selectionPanel;
        /**
         * Enabled by buildSelectionCommand only while every found object is selected; checking it
         * then makes the command list every name instead of repeating the search options.
         */
        private final CheckBox enumerateCheck;

        public ResultsPanel(boolean liveUpdate, boolean singleSelect) {
            super();

            setBorder(ComponentUtils.createLineBorderOpt("Results", true));
            setLayout(new BorderLayout(0, 4));

            resultList = new ResultList(!singleSelect);
            resultList.addFocusListener(GetObjectsDialog.this);
            resultList.setEmptyText("Click the Find button to populate this list.");
            resultList.setFoundTitle("Found");
            resultList.setSelectedTitle("Selected");
            add(resultList, BorderLayout.CENTER);

            // Add command that selections represent.
            selectionPanel = new CommandLinePanel();
            // Overriding fireActionPerformed rebuilds the command on every toggle, whatever the
            // live-update setting.
            enumerateCheck = new CheckBox("Enumerate", false, PAResource.GetObjectsDialog_ENUMERATE) {

                @Override
                protected void fireActionPerformed(ActionEvent event) {
                    super.fireActionPerformed(event);
                    refreshCommand(selectedType());
                }
            };
            enumerateCheck.setEnabled(false);
            JPanel bottomPanel = new JPanel(new BorderLayout());
            bottomPanel.add(selectionPanel, BorderLayout.CENTER);
            bottomPanel.add(enumerateCheck, BorderLayout.EAST);
            add(bottomPanel, BorderLayout.PAGE_END);

            // Without live update the command line stays hidden; setPanelVisible can show it
            // later.
            if (!liveUpdate) {
                selectionPanel.setVisible(false);
            }
        }

        public ResultList getResultList () {
            return resultList;
        }

        public CommandLinePanel getSelectionPanel() {
            return selectionPanel;
        }

        public void setListModel(DualListModel model) {
            resultList.setDualModel(model);
        }

        public String getOptions() {
            return selectionPanel.getCommandText();
        }

        public void setEnumerateEnabled (boolean on) {
            enumerateCheck.setEnabled(on);
        }

        public boolean isEnumerating () {
            // Counts only while enabled, so a checked box has no effect once the selection is no
            // longer complete.
            return enumerateCheck.isEnabled() && enumerateCheck.isSelected();
        }

        /**
         * @param visible
         */
        public void setPanelVisible(boolean visible) {
            selectionPanel.setVisible(visible);
        }
    }

    public ObjectOptionsPanel getOptionPanel(ObjectType type) {
        // Null before createOptionPanels has run or for a type without a panel.
        if (optionPanels != null) {
            String ttext = typeKey(type);
            return optionPanels.get(ttext);
        }
        return null;
    }

    public ObjectOptionsPanel currentOptionPanel() {
        return getOptionPanel(selectedType());
    }

    protected void onTypeChanged(ObjectType type) {
        // The Old form always swaps options; the results card follows only when each type has its
        // own panel.
        setOptionsComponent(getOptionPanel(type));
        if (!isSharedPanels()) {
            String ttext = typeKey(type);
            resultsTabs.showCard(ttext);
        }
    }

    protected void refreshCommand(ObjectType type) {
        // Writes the command into the type's command line, wraps it into the tooltip, and
        // highlights the field whenever the command is not empty.
        String command = commandFor(type);
        CommandLinePanel panel = getPanel2(type);
        if (panel != null) {
            panel.setCommandText(command);
            panel.getCommandField().setToolTipText(
                StringUtils2.toToolTipText(command, ToolTipUtils.wrapWidthUS, 0, true));
            panel.getCommandField().setHighlighted(!command.isEmpty());
        }
    }

    /**
     * Construct a command from selections.
     *
     * @return a command for this dialog.
     */
    public String commandFor(ObjectType type) {
        // Uses the result list, so the command reflects the current picks.
        return buildSelectionCommand(type, false);
    }

    public String buildSelectionCommand(ObjectType type, boolean pattern) {

        // Empty until option panels exist; every refresh during construction therefore clears the
        // command text.
        if (!initialized)
            return "";
        String command;
        // Unknown types give "", as do types outside the seven listed here.
        if (type.equals(ObjectType.TIMING_CELL)) {
            command = "get_cells";
        } else if (type.equals(ObjectType.CLOCK)) {
            command = "get_clocks";
        } else if (type.equals(ObjectType.NET)) {
            command = "get_nets";
        } else if (type.equals(ObjectType.INSTANCE_PIN)) {
            command = "get_pins";
        } else if (type.equals(ObjectType.PORT)) {
            command = "get_ports";
        } else if (type.equals(ObjectType.PBLOCK)) {
            command = "get_pblocks";
        } else {
            if (!type.equals(ObjectType.PATH_GROUP))
                return "";
            command = "get_path_groups";
        }

        StringBuilder buf = new StringBuilder();
        buf.append(command);
        ObjectOptionsPanel options = getOptionPanel(type);
        // Generated-clock text is non-empty only for a clock panel with its box checked.
        if (options != null) {
            String generated = options.generatedClocksOption();
            if (StringUtils2.isNotEmpty(generated))
                buf.append(generated);
        }
        ResultList list = null;
        // With pattern true the result list is ignored and the command describes the search
        // options; findMatches uses this to build the query.
        if (!pattern)
            list = getList(type);
        String appName = null;
        // The current design is set first so the top-cell check refers to this view's design.
        CommandExecutor.setCurrentDesign(epsView.getDesign());
        if (!CommandExecutor.hasNoTopCell()) {
            // Prefix of top cell name and hierarchy separator, stripped from object names.
            appName = CommandExecutor.getTopCell().getName() + project.getHierarchy().getHierSeparator();
        }
        if (list != null) {
            // Enumerate is offered only while the whole found list is selected.
            currentResults().setEnumerateEnabled(list.isAllSelected());
        }
        // No picks gives an empty command, discarding even the command name.
        if (list != null && list.isSelectionEmpty()) {
            buf.setLength(0);

        } else if (list != null && (!list.isAllSelected() || currentResults().isEnumerating())) {
            StringBuilder mbuf = new StringBuilder();
            StringBuilder cbuf = new StringBuilder();
            Object[] objs = list.getSelectedObjects();
            for (Object obj : objs) {
                if (mbuf.length() > 0)
                    mbuf.append(" ");
                String objText = obj.toString();
                // A name that starts with the top cell name plus the hierarchy separator loses
                // that prefix once. For top cell "top" and separator "/", "top/u1/q" becomes
                // "u1/q".
                if (appName != null) {
                    if (objText.startsWith(appName)) {
                        objText = objText.substring(appName.length());
                    }
                }
                // Clock names that TimingActions recognises are written through its clock filter
                // into a separate buffer; all other names are listed directly.
                if (type.equals(ObjectType.CLOCK) && TimingActions.isClock(this.epsView, objText)) {
                    if (cbuf.length() > 0)
                        cbuf.append(" ");
                    cbuf.append(TimingActions.clockFilter(epsView, objText, true));
                } else {
                    mbuf.append(objText);
                }
            }

            // Several picks become a list: nets "top/n1" and "top/n2" give "get_nets [list n1 n2
            // ]", with clock filters placed after the plain names.
            if (objs.length > 1) {
                buf.append(" [list ");
                buf.append(mbuf);
                if (!mbuf.toString().endsWith(" "))
                    buf.append(" ");
                buf.append(cbuf);
                buf.append("]");
            } else {
                // A single clock pick returns its clock filter alone, without the command name or
                // generated-clock option.
                if (cbuf.length() > 0) {
                    if (type.equals(ObjectType.CLOCK))
                        return cbuf.toString();
                    if (!mbuf.toString().endsWith(" "))
                        buf.append(" ");
                    buf.append(cbuf);
                } else {
                    // A single plain name is braced, for example "get_nets " followed by the
                    // braced "n1".
                    buf.append(" ").append(TclUtils.brace(mbuf.toString()));
                }
            }
        } else {
            // Append options based on selected tab.
            if (tabPane.getSelectedTitle().equals(OLD_TAB)) {
                if (options != null) {
                    String oref = options.buildOptionString();
                    if (StringUtils2.isNotEmpty(oref)) {
                        buf.append(oref);
                    }
                }
            } else {
                // New tab filter path and options.
                buf.setLength(0);
                buf.append(buildFilterString());
            }
        }
        return buf.toString();
    }

    @Override
    public Vector<Object> findMatches() {

        ObjectType type = selectedType();

        String command;
        // The Old form searches with its option panel's command; the New form with its filter
        // string.
        if (tabPane.getSelectedTitle().equals(OLD_TAB)) {
            command = buildSelectionCommand(type, true);
        } else {
            command = buildFilterString();
        }
        // Each query fills its own collection type; types outside these seven find nothing.
        switch (type) {
            case TIMING_CELL:
                return findTimingCells(command);
            case CLOCK:
                return findClocks(command);
            case NET:
                return findNets(command);
            case INSTANCE_PIN:
                return findPins(command);
            case PORT:
                return findPorts(command);
            case PBLOCK:
                return findPblocks(command);
            case PATH_GROUP:
                return findPathGroups(command);
            default:
                return new Vector<Object>();
        }
    }

    protected Vector<Object> findTimingCells(String command) {
        CellEditCommand edit = new CellEditCommand();
        // The cell query fills the edit object, which is then walked.
        CommandExecutor.runCellQuery(project, command, edit);
        int size = edit.size();
        Vector<Object> matches = new Vector<Object>();
        if (size > 0) {
            matches.ensureCapacity(size);
            for (InstanceIterator iter = edit.instanceIterator(); iter.hasNext();) {
                CellInstance instance = iter.nextInstance();
                // Cells the hierarchy marks hidden are left out of the matches.
                if (!project.getHierarchy().isHidden((HierItem) instance)) {
                    matches.add(instance);
                }
            }
        }
        return matches;
    }

    protected Vector<Object> findNets(String command) {
        DriverSet drivers = new DriverSet();
        CommandExecutor.runNetQuery(project, command, drivers);
        int size = drivers.size();
        Vector<Object> matches = new Vector<Object>();
        if (size > 0) {
            matches.ensureCapacity(size);
            for (NetlistIterator iter = drivers.netIterator(); iter.hasNext();) {
                Net net = iter.nextNet();
                // Hidden nets are left out, as with cells.
                if (!project.getHierarchy().isHidden(net)) {
                    matches.add(net);
                }
            }
        }
        return matches;
    }

    protected Vector<Object> findPins(String command) {
        NetFilter filter = new NetFilter();
        CommandExecutor.runPinQuery(project, command, filter);
        int size = filter.size();
        Vector<Object> matches = new Vector<Object>();
        if (size > 0) {
            matches.ensureCapacity(size);
            for (SinkIterator iter = filter.pinIterator(); iter.hasNext();) {
                InstTerm term = iter.nextPin();
                // Hidden pins are left out, as with cells and nets.
                if (!project.getHierarchy().isHidden(term)) {
                    matches.add(term);
                }
            }
        }
        return matches;
    }

    protected Vector<Object> findPorts(String command) {
        NetList list = new NetList();
        // Ports are taken as returned, without a hidden check.
        CommandExecutor.runPortQuery(project, command, list);
        int size = list.size();
        Vector<Object> matches = new Vector<Object>();
        if (size > 0) {
            matches.ensureCapacity(size);
            NetPinIterator ni = list.portIterator();
            while(ni.hasNext())
            {
                matches.add(ni.nextPort());
            }
        }
        return matches;
    }

    protected Vector<Object> findClocks(String command) {
        StringList clocks = new StringList();
        // Clock names come back as strings and are wrapped by addNames.
        CommandExecutor.runNameQuery(project, command, clocks);
        Vector<Object> matches = new Vector<Object>();
        addNames(clocks, matches);
        return matches;
    }

    /**
     * Runs a name query and wraps each found name.
     *
     * @return found names.
     */
    public static Vector<Object> findObjects(Design mdata, String pattern, boolean regexp,
        boolean nocase, boolean hier, boolean forceAll, String filter, String ofObjects)
    {
        StringList list = new StringList();
        // Static, so callers can run a search without a dialog; the flags go straight to
        // CommandExecutor.findNames.
        CommandExecutor.findNames(list, mdata, pattern, regexp, nocase, hier, forceAll, filter, ofObjects);
        Vector<Object> matches = new Vector<Object>();
        addNames(list, matches);
        return matches;
    }

    protected static void addNames(StringList list, Vector<Object> matches) {
        // An empty list leaves matches unchanged; otherwise every name is wrapped in a CommandLine
        // and appended in iteration order.
        int size = list.size();
        if (size > 0) {
            matches.ensureCapacity(size);
            for (NameIterator iter = list.nameIterator(); iter.hasNext();) {
                String key = iter.nextName();
                matches.add(new CommandLine(key));
            }
        }
    }

    protected Vector<Object> findPblocks(String command) {
        PblockList list = new PblockList();
        // Pblocks are taken as returned, without a hidden check.
        CommandExecutor.runPblockQuery(project, command, list);
        int size = list.size();
        Vector<Object> matches = new Vector<Object>();
        if (size > 0) {
            matches.ensureCapacity(size);
            for (BlockIterator iter = list.blockIterator(); iter.hasNext();) {
                matches.add(iter.nextBlock());
            }
        }
        return matches;
    }

    protected Vector<Object> findPathGroups(String command) {
        StringList groups = new StringList();
        // Path group names are wrapped like clock names.
        CommandExecutor.runPathGroupQuery(project, command, groups);
        Vector<Object> matches = new Vector<Object>();
        addNames(groups, matches);
        return matches;
    }

    /*
     * Implements NameSearchSource.
     */
    @Override
    public Hierarchy getSearchKey() {
        // Searches run against the design's hierarchy captured at construction.
        return project.getHierarchy();
    }

    /**
     * @return a new name search task.
     */
    public NameSearchTask createFindTask() {
        // The handler is passed as the task's end listener, which is what calls taskEnded.
        return new NameSearchTask (this, eventHandler);
    }

    @Override
    public boolean hasBackgroundTask() {
        return false;
    }

    @Override
    public void showAt(int x, int y) {
        // Become application modal when another modal dialog is showing; otherwise take the busy state.
        if (hasModalDialog()) {
            // Application-modal keeps this dialog usable above another visible modal dialog.
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        } else if (!AppEnvironment.isLabFlag() && !AppEnvironment.isFlagR()) {
            // Unless either environment flag is set, the application is marked busy and the dialog
            // records that it owns this state for hide2.
            AppEnvironment.setBusyState(true, AppEnvironment.BusyState.GET_OBJECTS_DIALOG);
            ownsModalLock = true;
        }

        // Deferred so the default button is set after the current event finishes and the dialog is
        // shown.
        SwingUtilities.invokeLater(() -> {
            if (this.defaultFindFlag)
                getRootPane().setDefaultButton(findButton);
            else
                getRootPane().setDefaultButton(bottomFindButton);
        });
        super.showAt(x, y);
    }

    private boolean hasModalDialog () {
        // Any visible modal dialog among all the application's windows counts.
        Window[] app = Window.getWindows();
        for (Window win : app) {
            if (win.isVisible() && win instanceof Dialog && ((Dialog) win).isModal()) {
                return true;
            }
        }
        return false;
    }

    public void setDirection(ObjectType type, PortDirection direction) {
        CriteriaFinder panel = getPanel(type);
        // The criterion is appended to the type's criteria panel under its enum constant name, and
        // the command is refreshed.
        if (panel != null && panel.getLineCount() >= 0) {
            panel.appendCriterion("DIRECTION", direction.name());
            refreshCommand();
        }
    }

    public void setVirtual(ObjectType type, boolean on) {
        CriteriaFinder panel = getPanel(type);
        // Same as setDirection with the IS_VIRTUAL criterion and "true" or "false".
        if (panel != null && panel.getLineCount() >= 0) {
            panel.appendCriterion("IS_VIRTUAL", on ? "true" : "false");
            refreshCommand();
        }
    }

    @Override
    public void submit() {
        // Submitting goes through the base class's Yes handling.
        super.onYes();
    }

    @Override
    protected void onNo() {
        super.onYes();
    }

    @Override
    public void hide2() {

        // Returns to modeless so the next showAt decides modality afresh.
        setModalityType(Dialog.ModalityType.MODELESS);

        // Only a dialog that took the busy state in showAt resets it, and only once, since the
        // flag is cleared here.
        if (ownsModalLock) {
            AppEnvironment.setCommandRunning(false);
            ownsModalLock = false;
        }
        super.hide2();
    }

    @Override
    public void cleanup() {

        if (resultPanels != null) {
            // Null entries are skipped; each list releases its resources, drops the handler and
            // gets the shared empty model before the map is cleared.
            for (Map.Entry<String, ResultsPanel> entry : resultPanels.entrySet()) {
                ResultsPanel results = entry.getValue();
                if (results == null)
                    continue;
                results.getResultList().releaseResources();
                results.getResultList().removePropertyChangeListener(eventHandler);
                results.setListModel(NameSearchTask.emptyModel);
            }
            resultPanels.clear();
        }
        // Results of the last search are cleared only when a search was started.
        if (eventHandler != null && eventHandler.pendingTask != null) {
            eventHandler.pendingTask.clearResults();
            eventHandler = null;
        }
        super.cleanup();
    }

    /**
     * Implements FocusListener: picks the Find, Yes or OK button as default.
     */
    @Override
    public void focusGained(FocusEvent e) {
        // Focus outside both the picks list and the command field makes Find the default.
        // Otherwise Yes wins, set after the current event, and OK is used only when Yes is missing
        // or disabled.
        boolean havePicks = getList(selectedType()).hasFocus();
        Object source = e.getSource();

        if (!havePicks &&
            source != currentResults().getSelectionPanel().getCommandField()) {
            // Find button for list criteria.
            getRootPane().setDefaultButton(bottomFindButton);
        } else if (yesButton != null && yesButton.isEnabled()) {
            SwingUtilities.invokeLater(() -> getRootPane().setDefaultButton(yesButton));
        } else if(okButton != null && okButton.isEnabled()){
            getRootPane().setDefaultButton(okButton);
        }
    }

    @Override
    public void focusLost(FocusEvent e) {

        // Two conditions give Find: focus outside both the picks list and the command field, or
        // both the Selected and Found lists being empty; Java groups the two && pairs before the
        // ||.
        boolean havePicks = getList(selectedType()).hasFocus();
        Object source = e.getSource();

        if (!havePicks &&
            source != currentResults().getSelectionPanel().getCommandField() ||
            getList(selectedType()).getSelectedList().getModel().getSize() == 0 &&
            getList(selectedType()).getFoundList().getModel().getSize() == 0) {
            getRootPane().setDefaultButton(bottomFindButton);
        } else if (yesButton != null && yesButton.isEnabled()) {
            getRootPane().setDefaultButton(yesButton);
        } else if(okButton != null && okButton.isEnabled()) {
            getRootPane().setDefaultButton(okButton);
        }
    }
}
