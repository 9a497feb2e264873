/*
 * Builds a Swing dialog that turns a chosen object type, a per-type criteria page and a few
 * options into a show_objects Tcl command, shows that command live and runs it on submit.
 * getMainPanel lazily assembles the header (result name and type combo), a CardLayout stack of
 * CriteriaFinder pages keyed by each type's Tcl name, and the result panel, then calls
 * showSelectedType to pick the card. Type changes, check-box clicks, edits to the result name and
 * change events from the pages (through handleGuiEvent) all end in buildCommand, whose text is
 * pushed into the ResultPanel. buildCommand asks the current page for its filter, appends an
 * -of_objects value and may collapse a lone name filter into a bare pattern. The -of_objects text
 * is kept per type in ofObjectsByType and restored on each switch, and submit hands the dialog to
 * a TclSearchTask run under a ProgressDialog.
 */
package findusages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.finder.criteria.BdCellSearch;
import ui.dlg.finder.criteria.BdIntfNetSearch;
import ui.dlg.finder.criteria.BdIntfPinSearch;
import ui.dlg.finder.criteria.BdIntfPortSearch;
import ui.dlg.finder.criteria.BdNetSearch;
import ui.dlg.finder.criteria.BdPinSearch;
import ui.dlg.finder.criteria.BdPortSearch;
import ui.dlg.finder.criteria.BelPinSearch;
import ui.dlg.finder.criteria.BelSearch;
import ui.dlg.finder.criteria.ChooserPageBase;
import ui.dlg.finder.criteria.ClockRegionsSearch;
import ui.dlg.finder.criteria.ClockSearch;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.dlg.finder.criteria.IoBanksFinder;
import ui.dlg.finder.criteria.NetSearch;
import ui.dlg.finder.criteria.NodeSearch;
import ui.dlg.finder.criteria.PackagePinSearch;
import ui.dlg.finder.criteria.PathGroupSearch;
import ui.dlg.finder.criteria.PblockSearch;
import ui.dlg.finder.criteria.PinSearch;
import ui.dlg.finder.criteria.PipSearch;
import ui.dlg.finder.criteria.PortSearch;
import ui.dlg.finder.criteria.PrimitiveFilterDialog;
import ui.dlg.finder.criteria.SitePinSearch;
import ui.dlg.finder.criteria.SiteSearch;
import ui.dlg.finder.criteria.TileSearch;
import ui.dlg.findobjects.FindObjectsContainerBase;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.systembuilder.BlockDesignView;

/** The dialog displayed to list objects in the design.
 */
public class FindObjectsDialog extends StandardDialog2 implements GuiEventListener {
    protected ProjectDesignWindow epsView;              ///< The design window owning this component
    protected static String defaultTitle = "Find";              ///< The title of the dialog
    /**
     * Searched for verbatim, leading space included, by needsFilterCleanup and cleanFilter to spot
     * a name-match filter.
     */
    private static String nameFilterToken = " NAME =~";
    /**
     * cleanFilter keeps the text up to the space just before this option.
     */
    private static String filterOption = "-filter";
    private JPanel mainPanel;
    protected JPanel propertiesPanel;
    protected JPanel headerPanel;
    protected ResourceComboBox typeCombo;           ///< The object type combo
    protected CardLayout cardLayout;                    ///< The layout of the properties panel stack
    protected JPanel cardPanel;                         ///< The panel with the option stack
    protected HashMap<ObjectType,CriteriaFinder> panelsByType;  ///< The options panels
    protected CheckBox openInNewTabCheck;               ///< The check to open in a new tab
    protected ObjectType selectedType;                  ///< The selected type
    protected ArrayList<ObjectType> availableTypes;           ///< The types to show in the type list and a card panel
    protected HashMap<ObjectType, String> ofObjectsByType; ///< A map between an object type and the specified objects to filter
    protected CheckBox regexCheck;                      ///< The use regex checkbox
    protected CheckBox ignoreCaseCheck;                 ///< The ignore case checkbox
    protected CheckBox hierCheck;                       ///< The search hierarchy check
    protected CheckBox uniqueNetsCheck;                 ///< The display unique nets check
    protected ResourceTextField resultNameField;        ///< The name of the returned filter
    /**
     * nextResultName only tests its keys, and while it is empty find_1 is always returned.
     */
    protected HashMap<String,Integer> usedResultNames;  ///< The list of result names already used to avoid collisions
    protected FindObjectsContainerBase ofObjectsField;            ///< The field for the -of_objects field
    protected ResultPanel outputPanel;                  ///< The result panel
    /**
     * Built lazily by getOptionsPanel, which also creates outputPanel and openInNewTabCheck at the
     * same time.
     */
    private JPanel optionsPanel;
    protected boolean multiType;                        ///< True if type list can be changed
    protected boolean blockDesignMode;                  ///< True if Block Design objects and search panels need to be used instead of the Netlist view ones
    protected boolean accepted2;                        ///< The Apply button was used to launch the command
    private Component savedFocus = null;                ///< Last component to get focus before dialog opened
    /**
     * Starts true and is cleared only by configureForType, which locks the dialog to a single
     * type.
     */
    private boolean showAllTypes = true;

    /** Constructor
     */
    public FindObjectsDialog(ProjectDesignWindow epsView,boolean delayInit) {
        // With delayInit true, init is left to the caller, so settings such as configureForType
        // can be applied first.
        super(epsView.getWindow(),defaultTitle,false);
        this.epsView = epsView;
        selectedType = null;
        multiType = true;
        // Fixed for the life of the dialog; it picks the type family, the map capacities and which
        // search pages count for hierarchy defaults.
        blockDesignMode = this.epsView instanceof BlockDesignView;
        ofObjectsByType = new HashMap(blockDesignMode?ObjectType.BD_CAPACITY:ObjectType.CAPACITY);
        initTypeList();
        if (!delayInit) init();
    }

    /**
     * A null parent falls back to the design window, and the caller's types replace the default
     * list given by initTypeList.
     */
    public FindObjectsDialog(Component parent, ProjectDesignWindow epsView, String title, boolean delayInit,
                             List<ObjectType> types, BaseDialog.OptionType optionType) {
        super(parent != null ? parent : epsView.getWindow(), title, false, optionType);

        this.epsView = epsView;
        selectedType = null;
        multiType = true;
        blockDesignMode = this.epsView instanceof BlockDesignView;
        ofObjectsByType = new HashMap(blockDesignMode ? ObjectType.BD_CAPACITY : ObjectType.CAPACITY);
        setAvailableTypes(types);
        if (!delayInit) {
            init();
        }
    }

    /** Constructor for variant with forced type
     */
    public FindObjectsDialog(ProjectDesignWindow epsView, ObjectType fixedType, String title, Dialog parent) {
        // Locks the dialog to one type: multiType is false, the title becomes "Find " plus the
        // type, and init runs at once because the header builds a disabled combo holding only that
        // type.
        super(parent,title,false);
        this.epsView = epsView;
        selectedType = fixedType;
        if (selectedType != null) setTitle("Find " + selectedType);
        multiType = false;
        blockDesignMode = this.epsView instanceof BlockDesignView;
        ofObjectsByType = new HashMap<>(blockDesignMode?ObjectType.BD_CAPACITY:ObjectType.CAPACITY);
        initTypeList();
        init();
    }

    @Override
    public void init() {
        super.init();
        // Deferred with invokeLater so the focus request runs after the current event is handled;
        // typeCombo must exist by then.
        SwingUtilities.invokeLater(() -> { typeCombo.requestFocus(); });
    }

    protected ArrayList<ObjectType> getAvailableTypes()
    {
        return availableTypes;
    }

    /** Initialize the list of types to select */
    protected void initTypeList()
    {
        // The order of this list is the order of the combo entries and of the cards, and
        // createPropertiesPanel treats element 0 as the default page.
        if (blockDesignMode) {
            initBlockDesignTypes();
        } else {
            availableTypes = new ArrayList<>();
            availableTypes.add(ObjectType.INSTANCE);
            availableTypes.add(ObjectType.NET);
            availableTypes.add(ObjectType.PORT);
            availableTypes.add(ObjectType.INSTANCE_PIN);
            availableTypes.add(ObjectType.PBLOCK);
            availableTypes.add(ObjectType.ARC);
            availableTypes.add(ObjectType.NODE);
            availableTypes.add(ObjectType.BEL_PIN);
            availableTypes.add(ObjectType.BEL);
            availableTypes.add(ObjectType.SITE);
            availableTypes.add(ObjectType.SITE_PIN);
            availableTypes.add(ObjectType.TILE);
            availableTypes.add(ObjectType.IO_BANKS);
            availableTypes.add(ObjectType.CLOCK_REGIONS);
            availableTypes.add(ObjectType.PACKAGE_PINS);
        }
    }

    private void initBlockDesignTypes()
    {
        availableTypes = new ArrayList<>();
        availableTypes.add(ObjectType.BD_CELL);
        availableTypes.add(ObjectType.BD_PIN);
        availableTypes.add(ObjectType.BD_INTF_PIN);
        availableTypes.add(ObjectType.BD_PORT);
        availableTypes.add(ObjectType.BD_INTF_PORT);
        availableTypes.add(ObjectType.BD_NET);
        availableTypes.add(ObjectType.BD_INTF_NET);
    }

    /** Set the list of types to select
     * @param availableTypes the list of types to select
     */
    protected void setAvailableTypes(List<ObjectType> availableTypes)
    {
        // Elements are copied into a new list, so later changes to the caller's list do not reach
        // the dialog. Without a fixed type, createPropertiesPanel reads element 0, so the list
        // must not be empty.
        this.availableTypes = new ArrayList<>();
        this.availableTypes.addAll(availableTypes);
    }

    @Override
    protected String getTitleText() {
        return "Find objects by filtering Tcl properties and objects.";
    }

    @Override
    protected Component createBodyComponent() {
        return getMainPanel();
    }

    /** Configure the dialog for a specific object type
     * @param objectType the selected objects type
     */
    public void configureForType(ObjectType objectType, String searchName)
    {
        // Needs the header, properties and options panels already built, since it touches
        // resultNameField, typeCombo, ignoreCaseCheck and openInNewTabCheck. A null or empty
        // searchName gives the fixed result name LIMIT_TYPE. The name field is made non-editable,
        // so updateResultName leaves it alone afterward.
        selectedType = objectType;
        showAllTypes = false;
        if (StringUtils2.isEmpty(searchName)) {
            resultNameField.setText("LIMIT_TYPE");
        } else {
            resultNameField.setText(searchName);
        }
        resultNameField.setEditable(false);
        resultNameField.setVisible(false);
        resultNameField.getLabelComponent().setVisible(false);
        // Selecting the item can fire the combo's action listener, which switches the card through
        // showSelectedType before the combo is hidden.
        typeCombo.setSelectedItem(selectedType);
        typeCombo.setEnabled(false);
        typeCombo.setVisible(false);
        typeCombo.getLabel().setVisible(false);
        ignoreCaseCheck.setVisible(false);
        openInNewTabCheck.setVisible(false);
        setModal(true);
    }

    /** Respond to events
     * @param event the event to respond to
     */
    @Override
    public void handleGuiEvent(GuiEvent event)
    {
        // Only these two event codes rebuild the command; any other code is ignored.
        switch (event.getType()) {
            case 7:
            case 270:
                refreshCommand();
                break;
        }
    }

    /** Build a name for an returned filter that hasn't been used before
     * @return the result name
     */
    private String nextResultName() {
        // Counts up from 1 until a name is not a key of usedResultNames. For example, with keys
        // find_1 and find_2 it returns find_3. On the first call the map is null, so it is created
        // empty and find_1 is returned. The chosen name is not added to the map.
        String base = "find_";
        int suffix = 1;
        while (true) {
            String result = base + suffix;
            if (usedResultNames == null) {
                usedResultNames = new HashMap();
                return result;
            }
            else if (usedResultNames.isEmpty()) {
                return result;
            }
            else if (! usedResultNames.containsKey(result)) return result;
            ++suffix;
        }
    }

    protected void updateResultName() {
        // Only an editable field gets a fresh name, so a name fixed by configureForType is kept.
        // The command is then rebuilt, but only once the result panel exists.
        if (resultNameField.isEditable()) {
            String name = nextResultName();
            resultNameField.setText(name);
        }
        if (this.outputPanel != null) {
            this.outputPanel.setCommandText(buildCommand());
        }
    }

    /** Add a listener on the type combo
     */
    protected void addTypeListener() {
        // The check boxes are created after this listener, in createPropertiesPanel, hence the
        // null guards. Hierarchy search is enabled only while no -of_objects value is specified.
        typeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (hierCheck != null) {
                    boolean isHierSearch = isHierSearchApplicable();
                    hierCheck.setVisible(isHierSearch);
                    hierCheck.setEnabled(ofObjectsField != null && ! ofObjectsField.isSpecified());
                }
                if (uniqueNetsCheck != null) {
                    uniqueNetsCheck.setVisible(isUniqueNetsApplicable());
                }
                showSelectedType();
            }
        });
    }

    /** Create the header panel with the result name and the object type
     */
    protected JPanel createHeaderPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        int row = 0;
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(3, 2, 3, 3);

        // The field starts with an unused name such as find_1, and the first call also creates
        // usedResultNames.
        String name = nextResultName();

        JLabel nameLabel;
        panel.add(nameLabel = new RecordableLabel("Result name:", SwingConstants.LEADING), gbc);
        String resultName = "Result name";
        // Clearing the field and leaving it both rebuild the command, so the -name part follows
        // the typed text.
        resultNameField = new ResourceTextField(name, PaResourceKey.TclFindDialog_RESULT_NAME) {
            @Override
            public void onClearClicked() {
                refreshCommand();
            }
        };
        resultNameField.setColumns(12);
        resultNameField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent fe) {
                refreshCommand();
            }
        });
        ComponentUtils.setConstraintsFull(gbc, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(3, 3, 3, 3);
        gbc.weightx = 1;
        nameLabel.setLabelFor(resultNameField);
        panel.add(resultNameField, gbc);

        row++;
        ComponentUtils.setConstraintsFull(gbc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(3, 2, 3, 3);

        JLabel findLabel = new RecordableLabel("Find:", SwingConstants.LEADING);
        panel.add(findLabel, gbc);

        typeCombo = new ResourceComboBox("Find", PaResourceKey.TclFindDialog_FIND);
        typeCombo.setMaximumRowCount(15);
        // The separator is requested for the row whose text equals the PBLOCK Tcl name, which
        // splits that row from its neighbours in the list.
        typeCombo.setRenderer(new ComboBoxUtils.SeparatorCellRenderer(typeCombo.getRenderer()) {
            @Override
            protected boolean needsSeparator(JList list, Object object, int index) {
                return ( typeCombo.getItemAt(index).toString().equals(ObjectType.PBLOCK.getTclName()) );
            }
        });
        // Types that are not available yet are left out here. refreshTypeList can add them later,
        // when prepareShow runs.
        if (selectedType == null) {
            // Populate the types that are available
            for (ObjectType type : getAvailableTypes())
            {
                if (isTypeAvailable(type))
                    typeCombo.addItem(type);
            }
        } else {
            // Just set the selected value
            typeCombo.addItem(selectedType);
            typeCombo.setEnabled(false);
        }
        findLabel.setLabelFor(typeCombo);
        // Attached only after the items are added, so the first-item selection made while
        // populating does not run showSelectedType before cardPanel exists.
        addTypeListener();

        ComponentUtils.setConstraintsFull(gbc, 1, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
        gbc.insets.set(3, 3, 3, 3);
        gbc.weightx = 1;
        panel.add(typeCombo,gbc);
        findLabel.setLabelFor(typeCombo);

        row++;
        gbc.insets.set(3, 6, 6, 6);
        // Glue in the last row pushes the two rows to the top of the panel.
        ComponentUtils.addVerticalGlue(panel, gbc, row);

        return panel;
    }

    protected JPanel getHeaderPanel() {
        return headerPanel;
    }

    public ResourceComboBox getTypeCombo() {
        return typeCombo;
    }

    protected void createRegexCheck(int height) {
        regexCheck = new CheckBox("Regular expression",false,PaResourceKey.TclFindDialog_REGULAR_EXPRESSION);
        ComponentUtils.setFixedHeight(regexCheck,height);
    }

    protected void createIgnoreCaseCheck(int height) {
        ignoreCaseCheck = new CheckBox("Ignore case",false,PaResourceKey.TclFindDialog_IGNORE_CASE);
        ComponentUtils.setFixedHeight(ignoreCaseCheck,height);
        // Ignore case is usable only with regex on, so regexCheck must be created first.
        ignoreCaseCheck.setEnabled(regexCheck.isChecked());
    }

    /**
     * Hierarchy search applies to nets, pins and cells in either family; every other type hides
     * the check.
     */
    protected boolean isHierSearchApplicable() {
        ObjectType type = getSelectedType();
        if (blockDesignMode) {
            return (type == ObjectType.BD_NET || type == ObjectType.BD_PIN || type == ObjectType.BD_CELL || type == ObjectType.BD_INTF_NET || type == ObjectType.BD_INTF_PIN);
        } else {
            return type == ObjectType.NET || type == ObjectType.INSTANCE ||
                   type == ObjectType.TIMING_CELL || type == ObjectType.INSTANCE_PIN;
        }
    }

    protected void createHierCheck(int height) {
        hierCheck = new CheckBox("Search hierarchically",false,PaResourceKey.TclFindDialog_SEARCH_HIERARCHICALLY);
        hierCheck.setVisible(isHierSearchApplicable());
        ComponentUtils.setFixedHeight(hierCheck,height);
    }

    protected boolean isUniqueNetsApplicable()
    {
        return (getSelectedType()== ObjectType.NET);
    }

    protected void createUniqueNetsCheck(int height) {
        // Starts checked; buildFilterString sends top-net-only to the page only while this check
        // is visible and selected.
        uniqueNetsCheck = new CheckBox("Display unique nets",true,PaResourceKey.TclFindDialog_DISPLAY_UNIQUE_NETS);
        uniqueNetsCheck.setVisible(isUniqueNetsApplicable());
        ComponentUtils.setFixedHeight(uniqueNetsCheck,height);
    }

    protected JPanel createPropertiesPanel() {
        // Create a panel with a Card Layout to allow for various properties panels
        JPanel panel = new JPanel(new BorderLayout());
        cardPanel = new JPanel(cardLayout=new CardLayout());
        cardPanel.setPreferredSize(ComponentUtils.scaledDimension(700,200));
        CaptionBorder titledBorder = ComponentUtils.createLineBorderTitle("Properties");
        cardPanel.setBorder(titledBorder);
        // panelsByType is created here, so getOrCreatePanel can only run after this point.
        panelsByType = new HashMap<>(blockDesignMode?ObjectType.BD_CAPACITY:ObjectType.CAPACITY);
        if (selectedType == null) {
            ArrayList<ObjectType> availableTypes = getAvailableTypes();
            int type = blockDesignMode?ObjectType.CAPACITY:0;
            // Assume page 0 is the default and try to create it, if possible
            CriteriaFinder page = null;
            // The first available type is added first, and a CardLayout shows its first added card
            // until told otherwise. Types not available now get no card, and refreshTypeList adds
            // them later.
            if (isTypeAvailable(availableTypes.get(0))) {
                page = getOrCreatePanel(availableTypes.get(0));
                if (page != null) cardPanel.add(page.getPanel(),availableTypes.get(0).getTclName());
            }
            // Create the rest of the pages
            for (int i=1;i<availableTypes.size();i++) {
                if (isTypeAvailable(availableTypes.get(i))) {
                    page = getOrCreatePanel(availableTypes.get(i));
                    if (page != null) cardPanel.add(page.getPanel(),availableTypes.get(i).getTclName());
                }
            }
        } else {
            // A fixed type always gets a card, so it must be one of the types createPanel handles.
            CriteriaFinder page = getOrCreatePanel(selectedType);
            cardPanel.add(page.getPanel(),selectedType.getTclName());
        }
        panel.add(cardPanel,BorderLayout.CENTER);

        JPanel southPanel = new JPanel(new BorderLayout());

        // Regular expression options
        String description = "Regular Expression";
        // The check boxes borrow a text field's preferred height so that their rows line up with
        // the field rows.
        int height = new ResourceTextField(PaResourceKey.TclFindDialog_REGULAR_EXPRESSION).getPreferredSize().height;
        // Order matters: createIgnoreCaseCheck reads regexCheck, and createOptionsPanel needs all
        // four checks in place.
        createRegexCheck(height);
        createIgnoreCaseCheck(height);
        createHierCheck(height);
        createUniqueNetsCheck(height);
        southPanel.add(createOptionsPanel(),BorderLayout.WEST);

        // Filter option
        FormPanel fp = new FormPanel(false,new Insets(3,3,3,3));
        description = "Specify -of_objects option";
        // The field gets this dialog as well as the window, and its browse start and end callbacks
        // do nothing here.
        ofObjectsField = new FindObjectsContainerBase(epsView,this, PaResourceKey.TclFindDialog_SPECIFY_OF_OBJECTS_OPTION, false);
        ofObjectsField.setBrowseListener(new BrowsableTextField.BrowseListener() {
            @Override
            public void onBrowseStart(BrowsableTextField textField) {
            }

            @Override
            public void onBrowseEnd(BrowsableTextField textField) {
            }
        });
        fp.addComponentRow(1,0,this.ofObjectsField,true);
        description = "Click Browse button to open Find dialog to specify -of_objects option.";
        // The label is tied to the browse button, so its mnemonic opens the browse action.
        JLabel label = fp.addLabel(0,0,"Of objects:");
        label.setLabelFor(ofObjectsField.getBrowseButton());
        southPanel.add(fp,BorderLayout.SOUTH);

        panel.add(southPanel,BorderLayout.SOUTH);

        return panel;
    }

    protected JPanel getPropertiesPanel() {
        return propertiesPanel;
    }

    /** Create the panel with options to provide regexp behavior
     * @return the options panel
     */
    protected JPanel createOptionsPanel() {
        // The option states persist between sessions under these keys; regex and ignore case
        // default to off, and hierarchy search defaults to on.
        boolean useRegexp = ColorScheme.getInstance().getBoolSetting("FindObjectsUseRegExp", false);
        boolean ignoreCase = ColorScheme.getInstance().getBoolSetting("FindObjectsNoCase", false);
        boolean hierSearch = ColorScheme.getInstance().getBoolSetting("FindObjectsHierSearch", true);

        JPanel optionsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.set(4,4,0,0);
        gbc.weightx = 1;
        int column = 0;
        ComponentUtils.setConstraints(gbc,column++,0,1,1,GridBagConstraints.LINE_START);
        gbc.ipadx = 3;
        gbc.ipady = 3;
        optionsPanel.add(regexCheck,gbc);
        // The stored regex state is restored first, and the stored ignore-case state is applied
        // only when regex turns it on.
        regexCheck.setSelected(useRegexp);
        ignoreCaseCheck.setEnabled(regexCheck.isSelected());
        if (ignoreCaseCheck.isEnabled()) ignoreCaseCheck.setSelected(ignoreCase);

        // The check that ends the row gets gridwidth 0 (REMAINDER) and horizontal fill, so it
        // takes the rest of the row.
        if (hierCheck == null) {
            if (uniqueNetsCheck == null) {
                ComponentUtils.setConstraintsFull(gbc,column++,0,0,1,GridBagConstraints.LINE_START,GridBagConstraints.HORIZONTAL);
                gbc.ipadx = 3;
                gbc.ipady = 3;
                optionsPanel.add(ignoreCaseCheck, gbc);
            } else {
                ComponentUtils.setConstraints(gbc,column++,0,1,1,GridBagConstraints.LINE_START);
                gbc.ipadx = 3;
                gbc.ipady = 3;
                optionsPanel.add(ignoreCaseCheck,gbc);
                ComponentUtils.setConstraintsFull(gbc,column++,0,0,1,GridBagConstraints.LINE_START,GridBagConstraints.HORIZONTAL);
                gbc.ipadx = 3;
                gbc.ipady = 3;
                optionsPanel.add(uniqueNetsCheck, gbc);
            }
        } else {
            ComponentUtils.setConstraintsFull(gbc,column++,0,1,1,GridBagConstraints.LINE_START,GridBagConstraints.NONE);
            gbc.ipadx = 3;
            gbc.ipady = 3;
            optionsPanel.add(ignoreCaseCheck,gbc);
            if (uniqueNetsCheck == null) {
                ComponentUtils.setConstraintsFull(gbc,column++,0,0,1,GridBagConstraints.LINE_START,GridBagConstraints.HORIZONTAL);
                hierCheck.setSelected(hierSearch);
                gbc.ipadx = 3;
                gbc.ipady = 3;
                optionsPanel.add(hierCheck,gbc);
            } else {
                ComponentUtils.setConstraints(gbc,column++,0,1,1,GridBagConstraints.LINE_START);
                gbc.ipadx = 3;
                gbc.ipady = 3;
                optionsPanel.add(hierCheck,gbc);
                ComponentUtils.setConstraintsFull(gbc,column++,0,0,1,GridBagConstraints.LINE_START,GridBagConstraints.HORIZONTAL);
                gbc.ipadx = 3;
                gbc.ipady = 3;
                optionsPanel.add(uniqueNetsCheck, gbc);
            }
        }
        if (hierCheck != null) {
            hierCheck.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The preference is saved only while the check is enabled; the command is
                    // rebuilt either way.
                    if (hierCheck.isEnabled()) ColorScheme.getInstance().setBoolSetting("FindObjectsHierSearch", hierCheck.isSelected());
                    refreshCommand();
                }
            });
        }
        if (uniqueNetsCheck != null) {
            uniqueNetsCheck.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    refreshCommand();
                }
            });
        }
        // Turning regex off also clears ignore case so no stale case flag reaches the page, while
        // the stored ignore-case setting is left as it was.
        regexCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                boolean useRegex = regexCheck.isSelected();
                ColorScheme.getInstance().setBoolSetting("FindObjectsUseRegExp",useRegex);
                ignoreCaseCheck.setEnabled(useRegex);
                if (! useRegex) ignoreCaseCheck.setSelected(false);
                refreshCommand();
            }
        });
        ignoreCaseCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ColorScheme.getInstance().setBoolSetting("FindObjectsNoCase",ignoreCaseCheck.isSelected());
                refreshCommand();
            }
        });

        return optionsPanel;
    }

    /** Check whether RegExp format is enabled
     * @return true if RegExp format is enabled
     */
    public boolean isRegexEnabled() {
        // Null-safe, so these can be queried before the properties panel is built.
        return regexCheck != null && regexCheck.isChecked();
    }

    /** Check whether ignore case flag is enabled
     * @return true if the ignore case flag is enabled
     */
    public boolean isIgnoreCaseEnabled() {
        return ignoreCaseCheck != null && ignoreCaseCheck.isChecked();
    }

    /** Save the objects string for the given element
     * @param save true to save the objects string, else remove
     */
    public void saveOfObjects(boolean save) {
        // The type combo may not have been created yet
        if (this.typeCombo == null) return;
        // Also refreshes the selectedType field from the combo as a side effect. The -of_objects
        // text is stored under that type or dropped for it, and showSelectedType reads it back.
        selectedType = getSelectedType();
        if (selectedType == null) return;
        if (save) {
            ofObjectsByType.put(selectedType,this.ofObjectsField.getText());
        } else {
            ofObjectsByType.remove(selectedType);
        }
    }

    /** Refresh the command
     */
    public void refreshCommand() {
        // Does nothing until getOptionsPanel has created outputPanel, so events during
        // construction are ignored. Visibility is checked again only when the current command
        // carries the matching flag. hierCheck is then enabled only while no -of_objects value is
        // specified, and the command is rebuilt.
        if (outputPanel != null) {
            if (outputPanel.getCommandText().contains("-hier")) {
                hierCheck.setVisible(isHierSearchApplicable());
            }
            if ( uniqueNetsCheck != null && outputPanel.getCommandText().contains("-top_net_of_hierarchical_group") ) {
                uniqueNetsCheck.setVisible(isUniqueNetsApplicable());
            }
            hierCheck.setEnabled(ofObjectsField != null && ! ofObjectsField.isSpecified());
            outputPanel.setCommandText(buildCommand());
        }
    }

    /** Enable/disable the search hierarchy
     */
    public void setHierSearchEnabled(boolean enabled) {
        hierCheck.setEnabled(enabled);
    }

    /** Show the currently selected panel
     */
    protected void showSelectedType() {
        // A null type, as with an empty combo, changes nothing. A missing card is built on demand,
        // so the type must be one createPanel handles.
        ObjectType type = getSelectedType();
        if (type != null) {
            // Create a new card, if needed
            CriteriaFinder card = panelsByType.get(type);
            if (card == null) {
                card = getOrCreatePanel(type);
                cardPanel.add(card.getPanel(),type.getTclName());
            }

            if (ofObjectsField != null) {
                // Enable/disable the of_objects specification
                if (card.isForceAll()) {
                    this.ofObjectsField.setEnabled(true);
                    ObjectTypeListener listener = this.ofObjectsField.getObjectTypeListener();
                    if (listener != null) {
                        listener.setObjectType(type);
                        listener.refresh();
                    }
                    String ofObjects = this.ofObjectsByType.get(type);
                    if (StringUtils2.isEmpty(ofObjects)) {
                        ofObjectsField.setText("");
                        ofObjectsField.setHasValue(false);
                    } else {
                        ofObjectsField.setText(ofObjects);
                        ofObjectsField.setHasValue(true);
                        ofObjectsField.setObjectsValue(ofObjectsField.parseObjectsText(ofObjects));
                    }
                } else {
                    this.ofObjectsField.setEnabled(false);
                }
            }

            // Hierarchy defaults are set before the command is rebuilt so the new text reflects
            // them.
            applyHierDefaults(card);

            if (outputPanel != null) {
                String command = buildCommand();
                outputPanel.setCommandText(command);
            }
            // The card is shown by Tcl name, the same key used when it was added to cardPanel.
            cardLayout.show(cardPanel,type.getTclName());
        }
    }

    protected void applyHierDefaults(CriteriaFinder card) {
        // An active -of_objects value unchecks and disables hierarchy search. Net, pin and cell
        // pages of the current family turn it on. Every other page turns it off and hides it. Both
        // ofObjectsField and hierCheck must already exist.
        if (ofObjectsField.isEnabled() && ofObjectsField.isSpecified()) {
            hierCheck.setSelected(false);
            hierCheck.setEnabled(false);
        } else if (!blockDesignMode && (card instanceof NetSearch || card instanceof PrimitiveFilterDialog || card instanceof PinSearch)||
                blockDesignMode && (card instanceof BdNetSearch || card instanceof BdPinSearch || card instanceof BdCellSearch|| card instanceof BdIntfNetSearch|| card instanceof BdIntfPinSearch || card instanceof BdPinSearch)) {
            hierCheck.setSelected(true);
        } else {
            hierCheck.setSelected(false);
            hierCheck.setVisible(false);
        }
    }

    /** Create a panel for the command results
     * @return the result panel
     */
    protected ResultPanel createResultPanel() {
        ResultPanel panel =
                new ResultPanel();
        // The editor is read-only because each change in the dialog rewrites the command text.
        panel.getCommandEditor().setEditable(false);
        return panel;
    }

    /** Strip out a -hier option
     * @param text the text to strip out
     * @return the stripped value
     */
    protected String stripHierOption(String text) {
        // Removes -hier and the text up to the next space, but only when -hier comes before -of.
        // Example: "-hier -of_objects [x]" gives "-of_objects [x]". When there is no -of, ind2 is
        // -1 and the text is returned unchanged.
        int ind = text.indexOf("-hier");
        if (ind < 0) return text;
        int ind2 = text.indexOf("-of");
        StringBuilder builder = new StringBuilder();
        if (ind < ind2) {
            builder.append(text.substring(0,ind));
            builder.append(text.substring(ind+text.substring(ind).indexOf(" ")+1));
            return builder.toString();
        }
        return text;
    }

    @Override
    public boolean hasBackgroundTask() {
        // Without the environment flag there is never a background task, whatever the base class
        // would report.
        if (AppEnvironment.isBqActive() == false) {
            return false;
        }
        return super.hasBackgroundTask();
    }

    /** Get the currently selected type
     * @return the selected type
     */
    public ObjectType getSelectedType() {
        // Returns null when the combo is empty.
        return (ObjectType)typeCombo.getSelectedItem();
    }

    /** Submit the execute command
     */
    @Override
    public void submit() {
        // Sets the inherited finished flag and saves the new-tab preference before the search
        // starts. openInNewTabCheck must exist, so getOptionsPanel has to have run.
        finished = true;
        ColorScheme.getInstance().setBoolSetting("TclFindObjectsOpenNewTab",openInNewTabCheck.isSelected());
        epsView.getHost2().setHostVisible(true);
        TclSearchTask task = new TclSearchTask(this);
        new ProgressDialog(this,task).start();
    }

    /** Build the command
     * @return the command
     */
    public String buildCommand() {
        // Example: with name find_2 and filter text F, the result is "show_objects -name find_2
        // [F]". An empty name leaves out -name.
        String command = "show_objects";
        if (StringUtils2.isNotEmpty(resultNameField.getText())) command += " -name "+resultNameField.getText();
        command += " [";
        command += buildFilterString();
        command += "]";
        return command;
    }
    
    private boolean needsFilterCleanup(CriteriaFinder page, String filterString) {
       // Cleanup runs only when no -of_objects value is in effect, the filter text is non-empty,
       // the page reports exactly one line, and that text holds the name token.
       if (ofObjectsField.isEnabled() && ofObjectsField.isSpecified()) {
           return false;
       }
       return ((StringUtils2.isNotEmpty(filterString)) && (page.getLineCount() == 1) && filterString.contains(nameFilterToken)); 
    }

    /**
     * Collapses a single name-match filter into a bare pattern. The text up to and including the
     * space that precedes -filter is kept. Then the value between the token's trailing space and the first
     * '}' is appended. With regex checked, the value's first two double quotes become braces, so
     * Tcl does no substitution inside the pattern.
     */
    private String cleanFilter(String filterString) {
        // Example: for cmd -filter { NAME =~ "a*" }, filterIndex is 3, nameIndex is 13, the value
        // starts at 22 and '}' is at 27. With regex on the result is cmd {a*} plus a trailing
        // space; with regex off the quotes stay. Anything after the first '}' is dropped.
        if (StringUtils2.isNotEmpty(filterString)) {
          int filterIndex = filterString.indexOf(filterOption) - 1;
          int nameIndex = filterString.indexOf(nameFilterToken);
          int nameLength = nameFilterToken.length() + 1;
          int charIndex = filterString.indexOf('}');
          if ((charIndex > nameIndex) && (nameIndex > filterIndex) && (filterString.length() > charIndex)) {
              StringBuilder sBuilder = new StringBuilder();
              sBuilder.append(filterString.substring(0,filterIndex + 1));
              String str = filterString.substring(nameIndex + nameLength, charIndex);
              if (regexCheck.isSelected()) {
                  str = str.replaceFirst("\"", "{").replaceFirst("\"", "}");
              }
              sBuilder.append(str);
              return sBuilder.toString();
          }
        }
        return filterString;
    }

    /** Build the filter string
     * @return the filter string
     */
    public String buildFilterString() {
        // Before the page is asked for its filter, the dialog's options are copied into it: the
        // hierarchy state (enabled and selected) through setEnabled, regex, ignore case only while
        // enabled, and top-net-only only while the unique nets check is visible and selected. The
        // selected type must already have a card.
        String filterString = "";
        ObjectType type = getSelectedType();
        CriteriaFinder page = panelsByType.get(type);
        page.setEnabled(hierCheck.isEnabled() && hierCheck.isSelected());
        page.setRegexp(regexCheck.isSelected());
        page.setNocase(ignoreCaseCheck.isEnabled() && ignoreCaseCheck.isSelected());
        page.setTopNetOnly(uniqueNetsCheck != null && uniqueNetsCheck.isVisible() && uniqueNetsCheck.isSelected());
        filterString += page.buildFilterCommand();
        // A specified value is reset before it is read, and a non-empty text is appended as
        // -of_objects.
        if (ofObjectsField.isEnabled()) {
            if (ofObjectsField.isSpecified()) {
                ofObjectsField.resetText();
            }
            String ofObjectsString = ofObjectsField.getText();
            if (StringUtils2.isNotEmpty(ofObjectsString)) {
                filterString += " -of_objects " + ofObjectsString;
            }
        }
        return needsFilterCleanup(page,filterString)?cleanFilter(filterString):filterString;
    }

    /** Get whether the dialog was accepted with the Apply button
     * @return true if was accepted using the Apply button
     */
    public boolean isAccepted2() {
        return accepted2;
    }

    /** Get the results panel
     * @return the results panel
     */
    public ResultPanel getResultPanel() {
        return outputPanel;
    }

    public JPanel getOptionsPanel() {
        // Creating outputPanel here is what lets refreshCommand and updateResultName start
        // updating the command. The new-tab check defaults to on.
        if (optionsPanel == null) {
            outputPanel = createResultPanel();

            boolean openNewTab = ColorScheme.getInstance().getBoolSetting("TclFindObjectsOpenNewTab",true);
            openInNewTabCheck = new CheckBox("Open in a new tab", openNewTab, PaResourceKey.TclFindDialog_OPEN_IN_NEW_TAB);
            openInNewTabCheck.setSelected(openNewTab);

            optionsPanel = new JPanel(new BorderLayout());
            optionsPanel.add(outputPanel, BorderLayout.CENTER);
            optionsPanel.add(this.openInNewTabCheck, BorderLayout.SOUTH);
        }

        return optionsPanel;
    }

    public JPanel getMainPanel() {
        // The order is required: the header creates typeCombo, the properties panel creates
        // cardPanel, the checks and ofObjectsField, and the options panel creates outputPanel.
        // showSelectedType runs last because it needs all of them.
        if (mainPanel == null) {
            mainPanel = new JPanel(new BorderLayout());
            mainPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));

            headerPanel = createHeaderPanel();
            mainPanel.add(headerPanel, BorderLayout.NORTH);

            propertiesPanel = createPropertiesPanel();
            mainPanel.add(propertiesPanel, BorderLayout.CENTER);

            mainPanel.add(getOptionsPanel(), BorderLayout.SOUTH);

            showSelectedType();
        }
        return mainPanel;
    }

    protected boolean isTypeAvailable(ObjectType objectType) {
        // In block design mode the type's own flag decides. Otherwise the core netlist types need
        // a non-empty project base, and every other type needs project data.
        if (blockDesignMode) {
            return objectType.isBlockDesignType();
        } else {
            switch (objectType) {
                case INSTANCE:
                case NET:
                case INSTANCE_PIN:
                case PORT:
                case PBLOCK:
                    return !epsView.getProjectBase().isEmpty();
                default:
                    return epsView.hasProjectData();
            }
        }
    }

    /** Get the current panel
     * @return the current panel
     */
    protected CriteriaFinder getCurrentPanel() {
        // Returns null when the selected type has no card.
        ObjectType type = getSelectedType();
        return this.panelsByType.get(type);
    }

    public CriteriaFinder getPanel(ObjectType type)
    {
        return this.panelsByType.get(type);
    }

    /** Create and register the panel for a given type
     * @param type the type to get a panel for
     */
    protected CriteriaFinder getOrCreatePanel(ObjectType type) {
        // Always builds a new finder, despite the name. A null finder is not registered; a
        // non-null one replaces any earlier entry for that type in the map.
        CriteriaFinder finder = createPanel(type);
        if (finder != null) panelsByType.put(type,finder);
        return finder;
    }

    /** Create a panel for a given type
     * @param type the type to get a panel for
     */
    public CriteriaFinder createPanel(ObjectType objectType) {
        // Types without a case here give null. Each page built here gets this dialog as its change
        // listener, so its edits reach handleGuiEvent and rebuild the command.
        CriteriaFinder panel = null;
        switch (objectType) {
            case PACKAGE_PINS:
                panel = new PackagePinSearch(epsView,this);
                break;
            case INSTANCE:
                panel = new PrimitiveFilterDialog(epsView,this);
                break;
            case NET:
                panel = new NetSearch(epsView,this);
                break;
            case INSTANCE_PIN:
                panel = new PinSearch(epsView,this);
                break;
            case PORT:
                panel = new PortSearch(epsView,this);
                break;
            case PBLOCK:
                panel = new PblockSearch(epsView,this);
                break;
            case ARC:
                panel = new PipSearch(epsView,this);
                break;
            case NODE:
                panel = new NodeSearch(epsView,this);
                break;
            case SITE_PIN:
                panel = new SitePinSearch(epsView,this);
                break;
            case BEL_PIN:
                panel = new BelPinSearch(epsView,this);
                break;
            case BEL:
                panel = new BelSearch(epsView,this);
                break;
            case SITE:
                panel = new SiteSearch(epsView,this);
                break;
            case TILE:
                panel = new TileSearch(epsView,this);
                break;
            case TIMING_CELL:
                panel = new ChooserPageBase(epsView,this);
                break;
            case IO_BANKS:
                panel = new IoBanksFinder(epsView,this);
                break;
            case CLOCK_REGIONS:
                panel = new ClockRegionsSearch(epsView,this);
                break;
            case CLOCK:
                panel = new ClockSearch(epsView,this);
                break;
            case PATH_GROUP:
                panel = new PathGroupSearch(epsView,this);
                break;
            case BD_NET :
                panel = new BdNetSearch(epsView,this);
                break;
            case BD_PIN:
                panel = new BdPinSearch(epsView,this);
                break;
            case BD_PORT:
                panel = new BdPortSearch(epsView,this);
                break;
            case BD_CELL:
                panel = new BdCellSearch(epsView,this);
                break;
            case BD_INTF_NET:
                panel = new BdIntfNetSearch(epsView,this);
                break;
            case BD_INTF_PIN:
                panel = new BdIntfPinSearch(epsView,this);
                break;
            case BD_INTF_PORT:
                panel = new BdIntfPortSearch(epsView,this);
                break;
        }
        if (panel != null) panel.addChangeListener(this);
        return panel;
    }

    protected void prepareShow() {
        // Runs before each centered show: a fresh result name and command, types that became
        // available since the last show, and OK as the default button. Raising the window and
        // focusing OK are deferred until queued events are done.
        updateResultName();
        refreshTypeList();
        okButton.getRootPane().setDefaultButton(okButton);
        SwingUtilities.invokeLater(() -> {
                toFront();
                requestFocusInWindow();
                okButton.grabFocus();
            });
    }

    @Override
    public void showCentered() {
        // prepareShow runs before the base class shows the dialog.
        prepareShow();
        super.showCentered();
    }


    /** Refresh the type list to add new types */
    protected void refreshTypeList()
    {
        // Deferred to the event thread. The panelsByType check keeps a type that already has a
        // card from being added to the combo again; new types get both a combo entry and a card.
        SwingUtilities.invokeLater(() -> {
            for (ObjectType type : getAvailableTypes())
            {
                if (isTypeAvailable(type) && !panelsByType.containsKey(type)) {
                    typeCombo.addItem(type);
                    CriteriaFinder panel = getOrCreatePanel(type);
                    cardPanel.add(panel.getPanel(),type.getTclName());
                }
            }
        });
    }

    /** Find a component of a given type in the dialog
     * @param type the type of the component to find
     * @return the list of components of the given type
     */
    public ArrayList<Component> findComponents(Class type) {
        // Searches only the current card's component tree, so the selected type must have a card.
        ArrayList<Component> list = new ArrayList<>(2);
        ComponentFinder.findAll(getCurrentPanel().getPanel(),type,list);
        return list;
    }

    /** Get the prefix of the names being searched
     * @return the name prefix, if any
     */
    public String getNamePrefix() {
        // Uses the first text field in the list returned by the finder and keeps its text before
        // the first '.'. Example: "top.u1" gives "top", and ".u1" gives null. Text without a dot
        // is returned whole, and a card with no text field gives null.
        ArrayList list = findComponents(ResourceTextField.class);
        if (list.isEmpty()) return null;
        String name = ((ResourceTextField)list.get(0)).getText();
        // Strip off the rest of the name
        int ind = name.indexOf('.');
        if (ind != -1) {
            name = name.substring(0,ind);
            if (! StringUtils2.isNotEmpty(name)) name = null;
        }
        return name;
    }

    /** Get the tile type search string
     * @return the tile type search string
     */
    public String getTileTypeSelection() {
        // Combos are matched by component name, and the first match's selection is returned as
        // text; null when no combo has that name.
        Iterator itr = findComponents(ResourceComboBox.class).iterator();
        while (itr.hasNext()) {
            ResourceComboBox combo = (ResourceComboBox)itr.next();
            if (combo.getName().equals("Tile Type")) return combo.getSelectedItem().toString();
        }
        return null;
    }

    /** Get the site type search string
     * @return the site type search string
     */
    public String getSiteTypeSelection() {
        Iterator itr = findComponents(ResourceComboBox.class).iterator();
        while (itr.hasNext()) {
            ResourceComboBox combo = (ResourceComboBox)itr.next();
            if (combo.getName().equals("Site Type")) return combo.getSelectedItem().toString();
        }
        return null;
    }

    /** Get the type search string
     * @return the type search string
     */
    public String getTypeSelection() {
        Iterator itr = findComponents(ResourceComboBox.class).iterator();
        while (itr.hasNext()) {
            ResourceComboBox combo = (ResourceComboBox)itr.next();
            // Accepts either of the two names, so both the generic type combo and the BEL type
            // combo answer here.
            if (combo.getName().equals("Type") || combo.getName().equals("BEL Type")) return combo.getSelectedItem().toString();
        }
        return null;
    }

    public Component getSavedFocus() {
        return savedFocus;
    }

    public void setSavedFocus(Component savedFocus) {
        this.savedFocus = savedFocus;
    }

    public boolean isShowAllTypes() {
        return showAllTypes;
    }

    public static class ResultPanel extends CommandLinePanel {
        /**
         * Texts longer than 91 characters clear the field's resource, and shorter ones set the
         * command label resource. In both cases the tooltip repeats the label and the full
         * command, so a long command can still be read in full.
         */
        @Override
        public void setCommandText(final String text) {
            super.setCommandText(text);
            if (text.length() > 91 ) {
                this.getCommandField().setResource((Resource2)null);
            } else {
                this.getCommandField().setResource(Messages.CommandLinePanel_COMMAND);
            }
            RecordableLabel l = (RecordableLabel)this.getCommandField().getLabelComponent();
            this.getCommandField().setToolTipText(l.getText() + ": " + text);
        }
    }
}
