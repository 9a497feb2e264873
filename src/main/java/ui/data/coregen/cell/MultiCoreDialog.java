/*
 * Shows a modal dialog for editing the subcores of a parent IP customizer, one temporary IP
 * instance per subcore. The constructor parses the subcore spec, builds the header, the subcore
 * list and the card panel, and then runs a batch ConfigTask that creates instances for the
 * subcores whose values are set in the parent model; each instance gets a card with a toolbar and
 * an IpTopPanel. The add and remove buttons in the list create or drop the last subcore.
 * Submitting writes each instance's user parameters back into the parent customizer as "name
 * value" strings, marks unlisted subcores with the unused-marker value and removes the temporary
 * instances. The shared state is ipInstances, keyed by subcore parameter name, and tempIpNames,
 * whose size picks the core for the next instance to be created.
 */
package ui.data.coregen.cell;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCComponent;
import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCPreset;
import ui.customizerjni.HACGCVectorOfVectorPairStrStr;
import ui.customizerjni.HACGCVectorOfVectorPairStrStrItr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.customizerjni.HSTVectorHACGCPreset;
import ui.customizerjni.HSTVectorHACGCPresetItr;
import ui.data.addr.LegacyIpInstance;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpCreateRequest;
import ui.data.coregen.IpInstance;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.editors.SavePresetDialog2;
import ui.data.coregen.editors.UserPresetLoader;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.compatible.ErrorDialog;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.frmwork.resource.Resource2;
import ui.menu.JideResourcePopupMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.cancel.CancelCallback;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.ListChooserPanel2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class MultiCoreDialog extends BaseDialog {
    /**
     * Meta parameter of the parent customizer; when its value contains the constructor's value
     * string, the dialog's default button starts disabled.
     */
    private final String DISABLE_SUBCORE_KEY = "DISABLE_SUBCORE";
    /**
     * The subcore spec is a comma-separated list of name:core entries, for example "A:x,B:y".
     */
    private static final String LIST_SEPARATOR = ",";
    private static final String PAIR_SEPARATOR = ":";
    private static final String SPACE = " ";
    /**
     * Used to split initial parameter strings that contain no braces.
     */
    private static final String WHITESPACE_REGEX = "\\s+";
    private JPanel contentPanel;
    private JPanel ipPanel;
    /**
     * Core lookup keys, parallel to subcoreNames: index i of both arrays describes the same
     * subcore.
     */
    private String[] subcoreValues;
    /**
     * Parent parameter names of the subcores, in list order; the list only grows or shrinks at its
     * end, so list index i always refers to subcoreNames[i].
     */
    protected String[] subcoreNames;
    private ProtocolList protocolList;
    /**
     * Names registered for temporary instances, in creation order; createSubcoreInstance uses its
     * size as the index of the next core, and showSubcoreCard and the remove action address it by
     * list index.
     */
    private ArrayList<String> tempIpNames = new ArrayList<>();
    protected final ProjectDesignWindow parentWindow;
    protected ProjectManager project;
    protected HACGCJModel customizerModel = null;
    protected CardLayout cardLayout;
    protected JPanel cardPanel;
    protected String wizardName;
    protected String subcoreSuffix;
    /**
     * True while an add task is running; onAdd and updateButtonStates refuse a second add until
     * ConfigTask.done clears it.
     */
    protected boolean presetBusy = false;
    /**
     * Temporary instances keyed by raw subcore parameter name, while cards and list entries use
     * display names from displayNameOf.
     */
    protected HashMap<String, IpInstance> ipInstances = new HashMap<>();
    /**
     * Set when an instance or its panel cannot be created; read by ConfigTask.done in batch mode
     * and exposed through hasCreationFailed.
     */
    protected boolean creationFailed;
    /**
     * Set by ConfigTask.cancelPerformed; done then disposes the batch instances without building
     * any cards.
     */
    protected boolean cancelled2;
    protected boolean editable = true;
    protected boolean useSimpleMode = false;

    /**
     * Toolbar action that, after the user confirms, sets every subcore parameter of the parent to
     * the unused marker and rebuilds the dialog through resetConfiguration.
     */
    private class DefaultsAction extends AbstractAction {
        ResourceJideButton button;

        private DefaultsAction() {
            super();
            putValue(Action.ACTION_COMMAND_KEY, "setDefaults");
            String text = "Switch to Default Configuration";
            putValue(Action.SHORT_DESCRIPTION, "Default");
            putValue(Action.LONG_DESCRIPTION,
                    Descriptions.describe(PaResource.CustomizeMultipleCoresDialog_SWITCH_TO_DEFAULT_CONFIGURATION));
            putValue(Action.LARGE_ICON_KEY, Icons.RELOAD.getIcon());
        }

        public void setButton(ResourceJideButton button) {
            this.button = button;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // A result of 0 from the message box counts as confirmation; any other result leaves
            // the configuration untouched.
            if (HOptionPane.showMessage(MultiCoreDialog.this.getParent(),
                    "This will reset the customization information to its defaults. Do you want to continue?",
                    "Switch to Defaults", 0) == 0) {
                // The reset is queued on the event thread so it runs after the confirmation box
                // has closed.
                SwingUtilities.invokeLater(() -> {
                    // All subcores are reset, including those that have no list entry.
                    for(int i=0; i<MultiCoreDialog.this.subcoreNames.length; i++) {
                        MultiCoreDialog.this.customizerModel.getCustomizer().setParamValue(MultiCoreDialog.this.subcoreNames[i],defaultParamValue());
                    }
                    // The button is passed on so resetConfiguration can disable it for the
                    // duration of the reset and enable it again when done.
                    resetConfiguration(button, true);
                });
            }
        }
    }

    /**
     * Takes the design window from the parent dialog of the widget's model, which must be an
     * IpCustomizeDialog, and uses the widget's name as subcore suffix and its class as wizard
     * name.
     */
    public MultiCoreDialog(CustomWidgetBase parentCustomWidgetBase, String value, String subcoresSrting) {
        this(((IpCustomizeDialog) parentCustomWidgetBase.getHacModel().getParentDialog()).getDesignView(),
                parentCustomWidgetBase.getHacModel(), value, subcoresSrting,
                parentCustomWidgetBase.getHacWidget().getCustomWidgetName(),
                parentCustomWidgetBase.getHacWidget().getCustomWidgetClass());
    }

    /**
     * Same as the constructor above, but with explicit editable and simple-mode flags.
     */
    public MultiCoreDialog(CustomWidgetBase parentCustomWidgetBase, String value, String subcoresSrting, boolean editable, boolean useSimpleMode) {
        this(((IpCustomizeDialog) parentCustomWidgetBase.getHacModel().getParentDialog()).getDesignView(),
                parentCustomWidgetBase.getHacModel(), value, subcoresSrting,
                parentCustomWidgetBase.getHacWidget().getCustomWidgetName(),
                parentCustomWidgetBase.getHacWidget().getCustomWidgetClass(), editable, useSimpleMode);
    }

    /**
     * Editable, non-simple variant of the main constructor.
     */
    public MultiCoreDialog(ProjectDesignWindow parentWindow, HACGCJModel parentModel, String value,
                           String subcoresSrting, String subcoreSuffix, String WizardName) {
        this(parentWindow, parentModel, value, subcoresSrting, subcoreSuffix, WizardName, true, false);
    }

    /**
     * The fields must be set and the spec parsed before init(), because createBody and
     * ProtocolList read subcoreNames and editable; the batch ConfigTask then fills the list and
     * the cards.
     */
    public MultiCoreDialog(ProjectDesignWindow parentWindow, HACGCJModel parentModel, String value,
                           String subcoresSrting, String subcoreSuffix, String WizardName, boolean editable, boolean useSimpleMode) {
        super(parentModel.getParentDialog(), value, true, BaseDialog.OptionType.DEFAULT_OPTION);
        this.customizerModel = parentModel;
        this.subcoreSuffix = subcoreSuffix;
        this.wizardName = WizardName;
        this.parentWindow = parentWindow;
        this.project = this.parentWindow.getProject();
        this.editable = editable;
        this.useSimpleMode = useSimpleMode;
        parseSubcoreSpec(subcoresSrting);
        init();
        String firstTempIpName = this.subcoreNames[0];
        // Batch mode creates instances for all set subcores in one background run.
        ConfigTask task = createTaskWithNames(protocolList, subcoreNames);
        ProgressDialog dlg = new ProgressDialog(task, false);
        // The task is also the cancel callback, so cancelling the progress dialog sets cancelled2
        // and done disposes what was created.
        dlg.setCancelCallback(task);
        dlg.start();

        // Errors are collected only by createPanelWithErrors, that is, when an instance exists but
        // its model reports initialization errors.
        if (task.getCreationErrors().size() > 0) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            showCreationErrors(task.getCreationErrors());

        }
        // Clearing the root pane's default button later on the event queue means Enter does not
        // trigger a dialog button.
        SwingUtilities.invokeLater(() -> getRootPane().setDefaultButton(null));
        this.setPreferredSize(ComponentUtils.scaledDimension(1050, 800));
        // This is a substring test on the meta value, so it matches whenever the value string
        // appears anywhere in it.
        if(customizerModel.getCustomizer().getMetaParamValue(DISABLE_SUBCORE_KEY,false).contains(value)) {
            this.getDefaultButton2().setEnabled(false);
        }
    }

    /**
     * Splits each entry at its first colon, for example "A:x,B:y:z" gives names [A, B] and values
     * [x, y:z]; whitespace is kept as is. An entry without a colon makes indexOf return -1 and
     * substring throw.
     */
    private void parseSubcoreSpec(String subcoreSpecString) {
        String[] x = subcoreSpecString.split(LIST_SEPARATOR);

        subcoreNames = new String[x.length];
        subcoreValues = new String[x.length];

        int n = 0;
        for (String pair : x) {
            int colon = pair.indexOf(PAIR_SEPARATOR);
            subcoreNames[n] = pair.substring(0, colon);
            subcoreValues[n] = pair.substring(colon + 1);
            n++;
        }
    }

    /**
     * The core is taken from subcoreValues at the index equal to the current size of tempIpNames.
     * It therefore moves on to the next subcore once the previous temporary name has been
     * registered.
     */
    protected IpInstance createSubcoreInstance() {
        CoreDefinition coreDef = CoreDefinition
                .of(project.getIpMgr().findCore(subcoreValues[tempIpNames.size()]));
        // The name is registered before createIp runs, so tempIpNames grows even when createIp
        // returns null.
        String selectedIpName = registerIpName(coreDef);

        IpCreateRequest req = new IpCreateRequest(IpCreateRequest.RequestType.IP_HDL);
        // May return null; every caller checks for that and sets creationFailed or reports a
        // failure.
        return project.getIpMgr().createIp(selectedIpName, coreDef, req,
                new StringList(), new TaskStatus("Customizing IP...")
        );
    }

    //Make sure user_ip_name uniquely.
    protected String registerIpName(CoreDefinition coreDef){
        String selectedIpName = "multiCore_gui_temp_hierIP_" + project.getIpMgr().getInstanceName(coreDef, project.getDesigns().getCurrentDesign());
        selectedIpName = uniqueIpName(selectedIpName);
        tempIpNames.add(selectedIpName);
        return selectedIpName;
    }

    /**
     * Returns the name unchanged when it is not yet registered. Otherwise a numeric suffix after
     * the last underscore is incremented until the name is free, for example "..._core_0" taken
     * gives "..._core_1". When that suffix is not a number, the taken name is returned as it is.
     */
    private String uniqueIpName(String ipName) {
        if (!tempIpNames.contains(ipName)) {
            return ipName;
        }
        String current = ipName;
        int indexOfLastUnderscore = current.lastIndexOf("_");
        if (indexOfLastUnderscore > 0) {
            String numericPostfix = current.substring(indexOfLastUnderscore + 1);
            try {
                int number = Integer.parseInt(numericPostfix);
                current = current.substring(0, indexOfLastUnderscore + 1) + (number + 1);
                return uniqueIpName(current);
            } catch (NumberFormatException e  ) {
                return current;
            }
        }
        return current;
    }

    /**
     * Rebuilds the whole content pane: header in the north, body in the centre, buttons in the
     * south. resetConfiguration and applyConfiguration call it again, which creates a new
     * protocolList, cardLayout and cardPanel.
     */
    private void init() {

        contentPanel = new JPanel(new BorderLayout());
        Component header = createHeader();
        contentPanel.add(header, BorderLayout.NORTH);

        JComponent body = createBody();
        contentPanel.add(body, BorderLayout.CENTER);
        contentPanel.add(buildButtonPanel(), BorderLayout.SOUTH);
        setContentPane(contentPanel);
    }

    /**
     * Builds the bold "Configure" heading with the logo on the right, wrapped in a padded
     * container.
     */
    protected Component createHeader() {
        StyledLabel heading = new StyledLabel("Configure");
        heading.addStyleRange(new StyleRange(Font.BOLD));

        TextPanel headingBox = new TextPanel(new BorderLayout());

        headingBox.add(heading, BorderLayout.WEST);
        // headingBox is added to controls further down, which takes it out of the dialog again,
        // because a Swing component has only one parent.
        add(headingBox, BorderLayout.NORTH);

        JPanel logoContainer = new JPanel(new BorderLayout());
        logoContainer.setOpaque(false);
        logoContainer.add(new JLabel(Icons.LOGO_FLAT.getLargeIcon()), BorderLayout.EAST);
        headingBox.add(logoContainer, BorderLayout.EAST);

        // Apply padding.
        JPanel controls = new JPanel(new BorderLayout());
        controls.add(headingBox, BorderLayout.NORTH);
        heading.setFont(LookAndFeelFonts.deriveFontSize(heading.getFont(), 14f));
        // On Windows 10 the bottom edge is an empty 3-pixel inset; elsewhere it is a 3-pixel line
        // in the theme border colour. Both sit outside 14/15-pixel inner padding.
        headingBox.setBorder(BorderFactory.createCompoundBorder(
                AppEnvironment.isWindows10() ?
                        ComponentUtils.createEmptyInsetsBorder(0, 0, 3, 0) :
                        ComponentUtils.createColoredBorder(0, 0, 3, 0, ThemeColors.getBorderColor()),
                ComponentUtils.createEmptyInsetsBorder(14, 15, 14, 15)));
        logoContainer.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));
        return controls;
    }

    /**
     * Lays out the subcore list on the west and the card panel in the centre.
     */
    protected JComponent createBody() {
        JPanel bodyPanel = new JPanel(new BorderLayout());
        bodyPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 7, 3, 7));

        // Create the card panel.
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);

        // Create the left panel (the list of protocol bindings).
        ListChooserPanel2 protocolChooser = createProtocolList();
        // The list is still empty at this point; ConfigTask.done adds the entries and selects
        // index 0 itself.
        protocolChooser.getChooserList().setSelectedIndex(0);

        protocolChooser.setPreferredWidth(ComponentUtils.scaleFloat(100.0f));
        // With a single subcore the list is left out, because there is nothing to choose or add.
        if(subcoreNames.length > 1) {
            bodyPanel.add(protocolChooser, BorderLayout.WEST);
        }

        // Add the main panel and return the overall container.
        bodyPanel.add(cardPanel, BorderLayout.CENTER);
        setPendingLayout(false);
        return bodyPanel;
    }

    /**
     * Replaces the temporary instance stored under displayName, which is a raw subcore name, with
     * a new instance of the selected subcore's core under the same temporary name. It builds a new
     * card for it and carries over the value of the component-name parameter. applyPreset relies
     * on this to start a preset from a fresh instance.
     */
    private void showSubcoreCard(String displayName) {
        TextPanel newPanel = new TextPanel(new BorderLayout());
        String displayName2 = protocolList.getChooserList().getSelectedValue().toString();

        // The new card is added under the selected list label before the instance exists, so if
        // creation fails this empty card stays shown; CardLayout maps the label to the newest
        // panel.
        cardPanel.add(newPanel, displayName2);

        cardLayout.show(cardPanel, displayName2);

        IpInstance oldIp = ipInstances.get(displayName);
        // The component-name parameter's value is read before the old instance is removed, so it
        // can be restored on the new one.
        String portWidthParam = oldIp.getCustomizer().getIPComponentName();
        String value = oldIp.getCustomizer().getParamValue(portWidthParam);
        project.getIpMgr().removeIp(oldIp);
        ipInstances.remove(displayName);
        CoreDefinition coreDef = CoreDefinition.of(project.getIpMgr().findCore(
                subcoreValues[protocolList.getChooserList().getSelectedIndex()]));
        // Reuses the temporary name at the selected index, which relies on tempIpNames staying in
        // step with the list order.
        String selectedIpName = tempIpNames.get(protocolList.getChooserList().getSelectedIndex());
        IpCreateRequest req = new IpCreateRequest(IpCreateRequest.RequestType.IP_HDL);
        IpInstance newIp = project.getIpMgr().createIp(selectedIpName, coreDef, req,
                new StringList(), new TaskStatus("Customizing IP...")
        );
        // On failure the old instance has already been removed and the map entry dropped, so
        // applyPreset finds no instance and skips the preset.
        if(newIp == null) {
            this.creationFailed = true;
            return;
        }
        ipInstances.put(displayName, newIp);

        JPanel main = createIpPanel(newIp);
        if(main == null) {
            this.creationFailed = true;
            return;
        }

        newPanel.add(createToolbar(newIp), BorderLayout.NORTH);
        newPanel.add(main, BorderLayout.CENTER);
        cardPanel.revalidate();
        cardPanel.repaint();
        // The saved value is put back only after the panel has been built around the new instance.
        newIp.getCustomizer().getComponent().getUserParam(portWidthParam).setCurrentValue(value);
    }

    /**
     * Finds the closing brace corresponding to the first opening brace in |str| starting from
     * position |start| [inclusive].
     * <p>
     * For example, if |str| = {a {b1} {b2 {c1}}}, then this function will return index 17 (with
     * |start| = 0).
     * <p>
     *
     * @param str   the string containing the opening and closing braces
     * @param start the starting position for the scan
     * @return index of the closing brace or -1 if not found
     */
    private static int findClosingBrace(String str, int start) {
        Stack<Integer> bracesStack = new Stack<>();
        for (int i = start; i < str.length(); i++) {
            if (str.charAt(i) == '{') {
                // The stack only counts nesting depth; what is pushed does not matter.
                bracesStack.push((int) str.charAt(i));
            } else if (str.charAt(i) == '}') {
                // When the scan starts at a '{', the stack always holds an element at each '}',
                // because the method returns as soon as it becomes empty.
                bracesStack.pop();
                if (bracesStack.empty()) {
                    return i;
                }
            }
        }
        // Reached when the braces never balance, for example for "{a {b}".
        return -1;
    }

    /**
     * Splits a string at top-level spaces. For example, a {b1} {b2 {c1}} will be split into a,
     * {b1}, and {b2 {c1}}.
     *
     * @param s input string
     * @return the split string array
     */
    private static String[] splitTopLevel(String s) {
        ArrayList<String> splitStr = new ArrayList<>();
        StringBuilder currStr = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char currChar = s.charAt(i);
            if (currChar == ' ') {
                if (currStr.length() != 0) {
                    splitStr.add(currStr.toString());
                    currStr.setLength(0);
                }
            } else if (currChar == '{') {
                // A braced group is kept whole, braces included, and the scan continues after its
                // closing brace. Characters gathered just before a '{' with no space in between
                // are flushed only later, so "a{b}" yields {b} and then a.
                int closingBrace = findClosingBrace(s, i);
                // With no matching brace the '{' itself is dropped, and the following characters
                // are split as usual.
                if (closingBrace != -1) {
                    splitStr.add(s.substring(i, closingBrace + 1));
                    i = closingBrace;
                }
            } else {
                currStr.append(currChar);
            }
        }
        // Flushes the last token when the string does not end with a space.
        if (currStr.length() != 0) {
            splitStr.add(currStr.toString());
            currStr.setLength(0);
        }
        return splitStr.toArray(new String[0]);
    }

    /**
     * Parses a parent parameter value into name/value pairs and reinitialises the named subcore's
     * instance with them. The instance must already be in ipInstances under instanceDisplayName,
     * which ConfigTask.done ensures by putting it before the call.
     */
    protected void applyInitialParams(String instanceDisplayName, String initialParamString) {
        // Empty values and the unused marker, compared without case, leave the instance at its
        // defaults.
        if ((StringUtils2.hasText(initialParamString)) &&( ( !defaultParamValue().equalsIgnoreCase(initialParamString))) ){
            String trimmedParamString = initialParamString.trim();

            String[] stringList = null;
            // Braces mark grouped values that contain spaces, so such strings need the top-level
            // split; plain strings are split at runs of whitespace.
            if (trimmedParamString.contains("{")) {
                stringList = splitTopLevel(trimmedParamString);
            } else {
                stringList = trimmedParamString.split(WHITESPACE_REGEX);
            }

            HACGCVectorPairStrStr paramList = new HACGCVectorPairStrStr();
            // Tokens are paired in order, for example "A 1 B {x y}" gives (A, 1) and (B, {x y});
            // with an odd count the last pair has no second value set.
            for (int i = 0; i < stringList.length; i += 2) {
                HACGCPairStrStr pair = new HACGCPairStrStr();
                pair.setFirst(stringList[i]);
                if ((i + 1) < stringList.length) {
                    pair.setSecond(stringList[i + 1]);
                }
                paramList.push_back(pair);
            }

            // The reinitialisation runs in the background of an indeterminate progress dialog.
            MessageDialogBase initValues = new MessageDialogBase() {
                @Override
                public boolean isIndeterminate() {
                    return true;
                }

                @Override
                public String getTitle() {
                    return "Initialize Parameters";
                }

                @Override
                public String getMessage() {
                    return "Initializing parameters...";
                }

                @Override
                public void doInBackground() {
                    super.doInBackground();
                    ipInstances.get(instanceDisplayName).getCustomizer().reinitialiseWithHierParam(paramList);
                }
            };

            new ProgressDialog(AppEnvironment.getActiveWindow2(), initValues).start();
            // The GUI update on the instance's customizer follows the progress dialog's start
            // call.
            ipInstances.get(instanceDisplayName).getCustomizer().postGUIUpdate();
        }
    }

    /**
     * Creates the subcore list; a left-button release shows the card whose name is the selected
     * label, so card names and list labels must match.
     */
    private ListChooserPanel2 createProtocolList() {
        protocolList = createProtocolListComponent();
        protocolList.getChooserList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        protocolList.getChooserList().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent me) {
                if (SwingUtilities.isLeftMouseButton(me)) {
                    String displayName = protocolList.getChooserList().getSelectedValue().toString();
                    cardLayout.show(cardPanel, displayName);
                }
            }
        });
        return protocolList;
    }

    /**
     * Overridable hook that supplies the list component.
     */
    protected ProtocolList createProtocolListComponent() {
    	String protocolListKey = "Protocols";
        return new ProtocolList("Protocols",PaResource.CustomizeMultipleCoresDialog_PROTOCOLS);
    }

    /**
     * Uses the display name of the parent component's user parameter when it exists, and the raw
     * parameter name otherwise.
     */
    protected String displayNameOf(String paramName) {
        HACGCComponent component = customizerModel.getCustomizer().getComponent();
        if (component != null && component.getUserParam(paramName) != null) {
            return component.getUserParam(paramName).getDisplayName();
        }

        return paramName;
    }

    /**
     * Returns the parameter value that marks a subcore as unused.
     */
    private String defaultParamValue() {
        IpInstance ip = customizerModel.getIPInst();
        boolean isGTIP = false;
        if (ip != null && ip.getIpDefinition() != null) {
            String ipName = ip.getIpDefinition().getName();
            // Instances whose definition is named gt_quad_base or gt_bridge_ip, compared without
            // case, use "NA NA" as the marker; all others use a single space.
            isGTIP = ipName.equalsIgnoreCase("gt_quad_base") || ipName.equalsIgnoreCase("gt_bridge_ip");
        }
        return isGTIP ? "NA NA" : SPACE;
    }

    /**
     * List panel whose add and remove buttons grow and shrink the set of configured subcores at
     * the end only.
     */
    protected class ProtocolList extends ListChooserPanel2 {
        public ProtocolList(String value, Resource2 toolTipText) {
            super(value, toolTipText);
            init();
            setPreferredWidth(ComponentUtils.scaleFloat(200.0F));
            // Only editable dialogs have add and remove buttons to set up.
            if(editable) {
                getAddButton().setToggled(false);
                getRemoveButton().setToggled(false);
            }
        }

        @Override
        protected boolean hasMoveActions() {
            return false;
        }

        @Override
        protected void customizePopupMenu(JPopupMenu popup) {
            // Clears the popup so the list offers no context menu items.
            popup.removeAll();
        }

        @Override
        protected void updateButtonStates() {
            super.updateButtonStates();
            int count = getListModel().getSize();
            if(editable) {
                // Removal is allowed only for the last entry, and never when it is the only one;
                // for example, with 3 entries only index 2 can be removed. This keeps the listed
                // subcores a prefix of subcoreNames.
                getRemoveButton().setEnabled(
                        count != 1 && getSelectedIndex() == count - 1);
                // Adding is allowed while unused subcores remain and no add task is running.
                getAddButton().setEnabled(
                        count < subcoreNames.length && !presetBusy);
            }
        }

        @Override
        public ResourceJideButton getAddButton() {
            return super.getAddButton();
        }

        @Override
        protected boolean hasAddAction() {
            return editable;
        }

        @Override
        protected boolean hasRemoveAction() {
            return editable;
        }

        /**
         * Removes the selected subcore, which updateButtonStates limits to the last one: its list
         * entry, its temporary instance and its temporary name are dropped, and its parent
         * parameter is set to the unused marker.
         */
        @Override
        protected void removeSelectedElements() {
            refocusEditor();
            int idx = getSelectedIndex();
            IpInstance instance = ipInstances.get(subcoreNames[idx]);
            // Every IpTopPanel whose model is backed by the instance being removed has focus-out
            // handling turned off before its entry is removed.
            Enumeration<IpTopPanel> tabs = ComponentUtils.enumerateComponents(IpTopPanel.class, cardPanel);
            while (tabs.hasMoreElements()) {
                IpTopPanel tab = tabs.nextElement();
                if (tab != null && tab.getModel().getIPInst() != null) {
                    IpInstance backing = tab.getModel().getIPInst();
                    if (instance.equals(backing)) {
                        tab.getModel().disableHandleFocusOutEvents();
                    }
                }
            } // end of while

            super.removeSelectedElements();
            customizerModel.getCustomizer().setParamValue(subcoreNames[idx],defaultParamValue());
            project.getIpMgr().removeIp(instance);
            ipInstances.remove(subcoreNames[idx]);
            // Removes by index; because idx is the last entry, this drops the most recently
            // registered name.
            tempIpNames.remove(idx);
            // idx is at least 1 here because removing the only entry is disabled, so the previous
            // entry becomes the selection and its card is shown.
            getChooserList().setSelectedIndex(idx - 1);
            String displayName2 = protocolList.getChooserList().getSelectedValue().toString();
            cardLayout.show(cardPanel, displayName2);

        }

        @Override
        public DefaultListModel getListModel() {
            return super.getListModel();
        }

        /**
         * Queues the creation of the next subcore. The guard is checked again inside the queued
         * code, and presetBusy plus a disabled add button block repeated clicks until
         * ConfigTask.done resets them.
         */
        @Override
        protected void onAdd() {
            refocusEditor();
            SwingUtilities.invokeLater(() -> {
                int count = getListModel().getSize();
                if (!presetBusy && count < subcoreNames.length) {
                    ComponentUtils.setWaitCursor(MultiCoreDialog.this);
                    presetBusy = true;
                    if(editable) {
                        getAddButton().setEnabled(false);
                    }
                    creationFailed = false;
                    // Single mode: the task creates only the next subcore's instance.
                    ConfigTask presetTask = createTask(this);
                    new ProgressDialog(presetTask).start();
                }
            });
        }

        /**
         * Appends a label without changing the selection.
         */
        @Override
        public void addItem(String value) {
            getListModel().addElement(value);
        }
    }

    /**
     * Wraps the instance's native customizer and instance pointers in a new model owned by this
     * dialog. On initialization errors it adds them to creationErrors and returns null; otherwise
     * it hides the component-name parameter and builds the panel.
     */
    protected JPanel createPanelWithErrors(IpInstance ipInstance, ArrayList<String> creationErrors) {
        HACGCJModel model = new HACGCJModel(HACGCCustomizer.getCPtr(ipInstance.getCustomizer()),
                IpInstance.getCPtr(ipInstance));
        model.setParentDialog(this);
        if (model.getInitializationErrors().size() > 0) {
            creationErrors.addAll(model.getInitializationErrors().toList());
            return null;
        }

        model.setParamVisible(model.getCustomizer().getIPComponentName(), false);
        return createModelPanel(model);
    }

    /**
     * Same as createPanelWithErrors, but initialization errors are dropped and only null signals
     * them.
     */
    protected JPanel createIpPanel(IpInstance ipInstance) {
        HACGCJModel model = new HACGCJModel(HACGCCustomizer.getCPtr(ipInstance.getCustomizer()),
                IpInstance.getCPtr(ipInstance));
        model.setParentDialog(this);
        if (model.getInitializationErrors().size() > 0) {
            return null;
        }

        model.setParamVisible(model.getCustomizer().getIPComponentName(), false);
        return createModelPanel(model);

    }

    /**
     * Builds an IpTopPanel with the symbol tab and navigator refresh switched off, and stores it
     * in ipPanel, which the failure messages use as their parent.
     */
    protected JPanel createModelPanel(HACGCJModel model) {
        ipPanel = new IpTopPanel(model, false) {

            @Override
            protected void initIpSymbolTab() {
                // Do nothing.
            }

            @Override
            protected void refreshNavigator() {
                // do nothing
            }

        };
        return ipPanel;
    }

    /**
     * Creates a toolbar for one subcore card. The Presets button is visible only when the instance
     * has a customizer with a preset parameter, and the Defaults button is added only for
     * non-legacy instances outside restricted mode.
     */
    protected ToolBarPanel createToolbar(IpInstance ipInstance) {
        ToolBarPanel toolbar = new ToolBarPanel("IP Dialog", null,
                parentWindow, SwingConstants.HORIZONTAL);

        PresetsAction presetsAction = new PresetsAction();
        ResourceJideButton presetsButton = toolbar.addLargeAction(presetsAction, PaResource.CustomizeMultipleCoresDialog_PRESETS);
        presetsButton.setText("Presets");
        presetsButton.setToggled(false);

        if (ipInstance.getCustomizer() != null && ipInstance.getCustomizer().presetParamExists()) {
            presetsButton.setVisible(true);

        } else {
            presetsButton.setVisible(false);
        }

        toolbar.addButton(presetsButton);
        if (!(ipInstance instanceof LegacyIpInstance) && !AppEnvironment.isRestrictedMode()) {
            DefaultsAction defaultsAction = new DefaultsAction();
            ResourceJideButton defaultsButton = toolbar.addLargeAction(defaultsAction, PaResource.CustomizeMultipleCoresDialog_DEFAULT);
            defaultsButton.setText("Switch to Defaults");
            defaultsButton.setToggled(false);
            defaultsAction.setButton(defaultsButton);
            toolbar.addButton(defaultsButton);
        }
        return toolbar;
    }

    /**
     * Opens a popup for the selected subcore with the current preset, configuration save and apply
     * entries for some cores, and one entry per valid preset.
     */
    private class PresetsAction extends AbstractAction {
        private PresetsAction() {
            super();
            putValue(Action.ACTION_COMMAND_KEY, "ipPresets");
            String text = "Presets";
            putValue(Action.SHORT_DESCRIPTION, text);
            putValue(Action.LONG_DESCRIPTION, Descriptions.describe(PaResource.CustomizeMultipleCoresDialog_PRESETS));
            putValue(Action.LARGE_ICON_KEY, Icons.PROJECT_SETTINGS.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            JPopupMenu popupMenu;
            // The instance is found through the raw subcore name at the list's selected index.
            IpInstance ipInstance = ipInstances.get(subcoreNames[protocolList.getSelectedIndex()]);
            HSTVectorHACGCPreset presets = ipInstance.getCustomizer().getPresets();
            // More than 25 presets get a popup whose scroll viewport is limited to a height of
            // 500.
            if (presets.size() > 25) {
                popupMenu = new JideResourcePopupMenu() {
                    @Override
                    public Dimension getPreferredScrollableViewportSize() {
                        Dimension dim = super.getPreferredScrollableViewportSize();
                        dim.height = 500;
                        return dim;
                    }
                };
            } else {
                popupMenu = new ResourcePopupMenu();
            }
            String text;
            Resource2 tip;
            if (ipInstance.getCustomizer().getCurrentPreset() != null) {
                text = "Current Preset: " + ipInstance.getCustomizer().getCurrentPreset().getDisplayName();
                // A trailing "*" marks a current preset that has been modified.
                if (ipInstance.getCustomizer().isPresetModified()) {
                    text += "*";
                }
                String id = "Current Preset";
                tip = PaResource.CustomizeMultipleCoresDialog_CURRENT_PRESET;
            } else {
                text = "Current Preset: None";
                String id = "Current Preset: None";
                tip = PaResource.CustomizeMultipleCoresDialog_CURRENT_PRESET_NONE;
            }
            ResourceMenuItem currentPreset = new ResourceMenuItem(text, tip);
            currentPreset.setToggled(false);
            currentPreset.setFocusable(false);
            // The current-preset header appears only when the instance has presets.
            if (presets.size() > 0) {
                popupMenu.add(currentPreset);
                popupMenu.add(new JSeparator());
            }
            // Only cores whose VLNV name is processing_system7, high_speed_selectio_wiz,
            // usp_rf_data_converter or zynq_ultra_ps_e get the save and apply configuration
            // entries.
            if (ipInstance.getCoreComponent() != null && (ipInstance.getCoreComponent().getVLNV().getName().equals("processing_system7") || ipInstance
                    .getCoreComponent().getVLNV().getName().equals("high_speed_selectio_wiz") || ipInstance.getCoreComponent().getVLNV().
                    getName().equals("usp_rf_data_converter") || ipInstance.getCoreComponent().getVLNV().getName().
                    equals("zynq_ultra_ps_e"))) {
                ResourceMenuItem saveCurrentConfig = new ResourceMenuItem("Save Configuration...", PaResource.CustomizeMultipleCoresDialog_SAVE_CONFIGURATION);
                // Saving is disabled while the component's state is not valid.
                if (!ipInstance.getCustomizer().getComponent().getComponentValidState()) {
                    saveCurrentConfig.setToggled(true);
                    saveCurrentConfig.setEnabled(false);
                } else {
                    saveCurrentConfig.setToggled(false);
                    saveCurrentConfig.setEnabled(true);
                    saveCurrentConfig.addActionListener(new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent e) {

                            // The save dialog is given customizerModel, the parent model of this
                            // dialog.
                            SavePresetDialog2 savePresetDialog = new SavePresetDialog2(customizerModel, MultiCoreDialog.this, "Save Current Configuration...");
                            // Width at least 400; height at least 400 in large layouts and 250
                            // otherwise.
                            savePresetDialog.setSize(Math.max(400, savePresetDialog.getPreferredSize().width),
                                    Math.max(FeatureFlags.isLargeLayout() ? 400 : 250, savePresetDialog.getPreferredSize().height));
                            savePresetDialog.setLocationRelativeTo(MultiCoreDialog.this);
                            savePresetDialog.show();
                        }
                    });
                }
                popupMenu.add(saveCurrentConfig);

                ResourceMenuItem applyConfig = new ResourceMenuItem("Apply Configuration...", PaResource.CustomizeMultipleCoresDialog_APPLY_CONFIGURATION);
                applyConfig.setToggled(false);
                applyConfig.addActionListener(new AbstractAction() {
                    public void actionPerformed(ActionEvent e) {
                        UserPresetLoader userloader = new UserPresetLoader();
                        // With the reset-on-preset feature flag the chosen configuration goes
                        // through applyConfiguration with an empty preset name and isPreset false;
                        // without it the loader applies it to the instance directly.
                        if (userloader.choosePreset(ipInstance, MultiCoreDialog.this)) {
                            if (FeatureFlags.getInstance().isEnabled("ipgui.enableResetonPreset")) {
                                SwingUtilities.invokeLater(() -> applyConfiguration(userloader, "", false));
                            } else {
                                userloader.applyPreset(ipInstance);
                            }
                        }
                    }
                });
                popupMenu.add(applyConfig);
                popupMenu.add(new JSeparator());

            }
            if (presets.size() != 0) {
                // Create the preset menu items.
                HSTVectorHACGCPresetItr presetIt = presets.createIter();
                while (presetIt.hasNext()) {
                    HACGCPreset preset = presetIt.next();
                    // Invalid presets are left out of the menu.
                    if (!preset.isValid()) {
                        continue;
                    }
                    ResourceMenuItem item = new ResourceMenuItem(preset.getName(), (Resource2) null);
                    item.setToggled(false);
                    // The action command carries the preset name for applyPreset, while the label
                    // shows the display name.
                    item.setActionCommand(preset.getName());
                    item.setLabel(preset.getDisplayName());
                    item.addActionListener(new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            String cmd = evt.getActionCommand();
                            applyPreset(cmd);
                        }
                    });
                    popupMenu.add(item);
                }
            }
            // The popup opens 25 and 30 pixels right and below the origin of the button that fired
            // the event.
            ComponentUtils.showPopupAt(popupMenu, (Component) evt.getSource(), 25, 30);
        }
    }

    /**
     * Rebuilds the dialog from scratch: the UI is recreated, all temporary instances are dropped,
     * a single instance is created for the first subcore, and its parameters are pushed to the
     * parent customizer. The resetButton is disabled until done.
     */
    public void resetConfiguration(ResourceJideButton resetButton, boolean disableOk) {
        if (resetButton != null) {
            resetButton.setEnabled(false);
        }
        disableHandleFocusOutEvents();
        // The OK state is read before init() rebuilds the buttons, so done can restore it.
        boolean wasOkEnabled = this.okButton.isEnabled();
        contentPanel.removeAll();
        getPrimaryButton().removeActionListener(this);
        getDismissButton().removeActionListener(this);
        AppEnvironment.setCommandRunning(false);
        customizerModel.getInitializationErrors();
        init();
        // The task is created after init(), so it adds its card to the new list and card panel.
        ConfigTask origTask = createTask(protocolList);
        MessageDialogBase task = new MessageDialogBase() {
            @Override
            public String getTitle() {
                return "Reset Configuration";
            }

            @Override
            public String getMessage() {
                return "Resetting the Configuration of IP...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public boolean isIndeterminate() {
                return true;
            }

            @Override
            public void doInBackground() {
                // All temporary instances and names are dropped before origTask creates one
                // instance, which uses the first subcore's core because tempIpNames is then empty.
                for (IpInstance inst : ipInstances.values()) {
                    project.getIpMgr().removeIp(inst);
                }
                ipInstances.clear();
                tempIpNames.clear();
                origTask.doInBackground();
            }

            @Override
            public void done(int modalResult) {

                // In single mode with an empty list, origTask.done adds the new instance as the
                // first subcore and selects it.
                origTask.done(0);

                HACGCVectorPairStrStr params = new HACGCVectorPairStrStr();
                Set<Map.Entry<String, IpInstance>> entries = ipInstances.entrySet();
                for (Map.Entry<String, IpInstance> e : entries) {
                    String displayName = e.getKey();
                    IpInstance currentIp = e.getValue();
                    // Keys are sent to the parent with the "_INTERNAL" part removed.
                    if (displayName.contains("_INTERNAL")) {
                        displayName = displayName.replace("_INTERNAL", "");
                    }
                    HACGCVectorPairStrStr paramList = new HACGCVectorPairStrStr();
                    currentIp.getCustomizer().getComponent().getAllUserParamList(paramList, false);
                    HACGCPairStrStr pair = new HACGCPairStrStr();
                    pair.setFirst(displayName);
                    String str = "";
                    HACGCVectorPairStrStrItr paramIt = paramList.createIter();
                    while (paramIt.hasNext()) {
                        HACGCPairStrStr param = paramIt.next();
                        // The component-name parameter and any ASSOCIATED_BUSIF parameter are not
                        // sent back.
                        if (param.getFirst().equals(currentIp.getCustomizer().getIPComponentName())
                                || param.getFirst().contains("ASSOCIATED_BUSIF")) {
                            continue;
                        }
                        // Builds a space-separated "name value " list, for example (A, 1) and (B,
                        // 2) give "A 1 B 2 ".
                        str += param.getFirst() + " " + param.getSecond() + " ";
                    }
                    pair.setSecond(str);
                    params.push_back(pair);
                }
                customizerModel.getCustomizer().reinitialiseWithHierParam(params);

                // When OK was enabled before the reset, an interactive session also clicks it
                // through setApplyEnabled.
                setApplyEnabled(wasOkEnabled);
                if(resetButton!=null) {
                    resetButton.setEnabled(true);
                }
                validate();
                repaint();
            }

            @Override
            public boolean hasProgressBar() {
                return false;
            }
        };

        // The dismiss button is hidden, so the reset cannot be closed part way.
        ProgressDialog dialog = new ProgressDialog(this, task, true, false);
        if (dialog.getDismissButton() != null) {
            dialog.getDismissButton().setVisible(false);
        }
        dialog.start();
    }

    /**
     * Delegates to the parent model when one is set.
     */
    public void disableHandleFocusOutEvents() {
        if (customizerModel != null) {
            this.customizerModel.disableHandleFocusOutEvents();
        }
    }

    protected void showCreateFailure() {
        HOptionPane.showTranslated(ipPanel, "Creating IP instance failed.",
                "Create IP Instance", 2);
    }

    /**
     * Lists each creation error on its own line below a fixed heading.
     */
    protected void showCreationErrors(ArrayList<String> creationErrors) {
        StringBuilder msg = new StringBuilder();
        msg.append("Creation of IP Instance failed with below errors.\n\n");
        for (String error : creationErrors) {
            msg.append(error).append("\n");
        }
        HOptionPane.showTranslated(ipPanel, msg.toString(),
                "Create IP Instance", 0);
    }

    /**
     * Collects the parameter error messages of all temporary instances into one list.
     */
    private StringList collectParamErrors() {
        StringList errors = new StringList();
        for (IpInstance inst : ipInstances.values()) {
            inst.getCustomizer().getAllParamErrorMessages(errors);
        }
        return errors;
    }

    /**
     * Removes the instances from the IP manager but leaves their ipInstances entries.
     */
    private void disposeIpInstances() {
        for (IpInstance inst : ipInstances.values()) {
            project.getIpMgr().removeIp(inst);
        }
    }

    private void disposeIpCollection(Collection<IpInstance> instances) {
        for (IpInstance inst : instances) {
            project.getIpMgr().removeIp(inst);
        }
    }

    /**
     * For "ok" the button is disabled while submit runs; for "yes", onYes runs and submit follows
     * only when there is no OK button; other commands go to the base dialog.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("ok")) {
            okButton.setEnabled(false);
            this.submit();
            okButton.setEnabled(true);
        } else if (event.getActionCommand().equals("yes")) {
            yesButton.setEnabled(false);
            this.onYes();
            if (okButton == null) {
                this.submit();
            }
            yesButton.setEnabled(true);
        } else {
            super.actionPerformed(event);
        }
    }

    /**
     * Moves focus onto the default button, after yielding and flushing the toolkit, so no
     * parameter editor keeps it while values are read.
     */
    private void refocusEditor() {
        Thread.yield();
        ComponentUtils.syncToolkit();
        getDefaultButton2().grabFocus();
        getDefaultButton2().requestFocusInWindow();
        ComponentUtils.syncToolkit();
    }

    /**
     * Submits only when no instance reports parameter errors; otherwise the errors are shown and
     * nothing is applied.
     */
    @Override
    public void submit() {
        refocusEditor();
        StringList errors = collectParamErrors();
        if (errors.size() > 0) {
            new ErrorDialog(this.customizerModel.getParentDialog(), errors, "Customizing") {
                @Override
                public void actionPerformed(ActionEvent event) {
                    if (event.getActionCommand().equals("ok")) {
                        okButton.setEnabled(false);
                        submit();
                        okButton.setEnabled(true);
                    } else if (event.getActionCommand().equals("yes")) {
                        yesButton.setEnabled(false);
                        onYes();
                        if (okButton == null) {
                            submit();
                        }
                        yesButton.setEnabled(true);
                    } else {
                        super.actionPerformed(event);
                    }
                }
            }.showCentered();

            return;
        }
        // Subcores past the current list length get the unused marker in the parent; for example,
        // with 4 subcores and 2 listed, indices 2 and 3 are reset.
        for(int j=protocolList.getChooserList().getItemCount(); j<subcoreNames.length; j++) {
            this.customizerModel.getCustomizer().setParamValue(subcoreNames[j],defaultParamValue());
        }
        MessageDialogBase applyTask = new MessageDialogBase() {
            @Override
            public String getTitle() {
                return "Apply Parameter Changes";
            }

            @Override
            public String getMessage() {
                return "Applying subcore parameters";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void doInBackground() {
                super.doInBackground();
                // The parameter push runs in the background; the temporary instances are removed
                // only afterwards, in done, followed by the base submit and the parent's GUI
                // update.
                pushParamsToCustomizer();
            }

            @Override
            public void done(int modalResult) {
                super.done(modalResult);
                disposeIpInstances();
                MultiCoreDialog.super.submit();
                customizerModel.postGUIUpdate();
            }
        };
        // When another progress dialog is active nothing more happens here; the markers set above
        // stay on the parent.
        if(AppEnvironment.isProgressActive()){
            return;
        }
        ProgressDialog dialog = new ProgressDialog(this,applyTask, false, false);
        dialog.start();
    }

    /**
     * The instances are disposed and the dialog cancelled on a later event-queue pass, after focus
     * has moved to the dismiss button.
     */
    @Override
    public void cancel() {
        getDismissButton().requestFocus();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                disposeIpInstances();
                MultiCoreDialog.super.cancel();
            }
        });
    }

    @Override
    public void showCentered() {
        super.showCentered();
    }

    /**
     * Recreates the selected subcore's instance through showSubcoreCard and then sets the named
     * preset on it. If recreation failed, no instance is mapped and the preset is skipped.
     */
    public void applyPreset(String presetName) {

        String cmd = subcoreNames[protocolList.getSelectedIndex()];

        ComponentUtils.setWaitCursor(this);

        this.showSubcoreCard(cmd);
        IpInstance ip = ipInstances.get(cmd);
        if (ip != null) {
            ip.getCustomizer().setCurrentPreset(presetName);
        }

        ComponentUtils.setDefaultCursor(this);
    }

    /**
     * Applies a preset or a user configuration to the selected subcore's instance, then rebuilds
     * the UI around that instance alone.
     */
    public void applyConfiguration(UserPresetLoader obj, String presetName, Boolean isPreset) {
        boolean wasOkEnabled = this.okButton.isEnabled();
        getPrimaryButton().removeActionListener(this);
        getDismissButton().removeActionListener(this);
        // The index and the instance are captured before init() replaces the list.
        int instIdx = protocolList.getSelectedIndex();
        IpInstance inst = ipInstances.get(subcoreNames[instIdx]);
        init();
        // This task belongs to the new list created by init().
        ConfigTask origTask = createTask(protocolList);
        AppEnvironment.setCommandRunning(false);
        MessageDialogBase applyTask = new MessageDialogBase() {

            private String presetMessage = "";

            @Override
            public String getTitle() {
                return "Apply Configuration";
            }

            @Override
            public String getMessage() {
                if (isPreset) {
                    return "Applying Preset Configuration on IP...";
                } else {
                    return "Applying User Configuration on IP...";
                }
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void doInBackground() {
                StringList paramErrors;
                paramErrors = customizerModel.getInitializationErrors();
                if (isPreset) {
                    // The preset path keeps the component-name parameter's value across
                    // reinitialisation and records any message from setting the preset.
                    String portWidthParam = inst.getCustomizer().getIPComponentName();
                    String value = inst.getCustomizer().getParamValue(portWidthParam);
                    inst.reinitialize(paramErrors,
                            new TaskStatus("Applying Preset Configuration on IP...")
                    );
                    inst.getCustomizer().getComponent().getUserParam(portWidthParam).setCurrentValue(value);
                    this.presetMessage = inst.getCustomizer().setCurrentPreset(presetName);
                } else {
                    inst.reinitialize(paramErrors,
                            new TaskStatus("Applying User Configuration on IP...")
                    );
                    // The user path records the loader's message instead.
                    this.presetMessage = obj.applyPreset(inst);
                }
                // The other temporary instances are removed, and origTask is given the configured
                // instance under its own temporary name instead of creating a new one.
                for (IpInstance other : ipInstances.values()) {
                    if (other != inst) {
                        project.getIpMgr().removeIp(other);
                    }
                }
                String instName = tempIpNames.get(instIdx);
                ipInstances.clear();
                tempIpNames.clear();
                tempIpNames.add(instName);
                // Setting currentIp and running only the base task skips instance creation in
                // ConfigTask.doInBackground.
                origTask.currentIp = inst;
                origTask.runBaseTask();
            }

            @Override
            public void done(int modalResult) {
                // With the rebuilt list empty, this single-mode done adds inst under
                // subcoreNames[0] and selects it.
                origTask.done(0);
                setApplyEnabled(wasOkEnabled);
                // A pending auto-close request is cleared when OK was enabled before.
                if(wasOkEnabled && AppEnvironment.isAutoCloseRequested()) {
                    AppEnvironment.setAutoCloseRequested(false);
                }
                // A non-empty message is shown in an error dialog that does not allow OK.
                if(this.presetMessage.isEmpty()) {
                } else {
                    StringList aList = new StringList();
                    aList.addMessage(this.presetMessage);
                    ErrorDialog presetError = new ErrorDialog(MultiCoreDialog.this, aList,
                            "applying a Preset " + presetName + "to ");
                    presetError.setOkAllowed(false);
                    presetError.showCentered();
                }
            }

            @Override
            public boolean hasProgressBar() {
                return false;
            }

            @Override
            public boolean isIndeterminate() {
                return true;
            }
        };

        ProgressDialog dialog = new ProgressDialog(this, applyTask, true, false);
        if (dialog.getDismissButton() != null) {
            dialog.getDismissButton().setVisible(false);
        }
        dialog.start();
    }

    /**
     * Enabling also clicks OK in an interactive session, which starts submission.
     */
    public void setApplyEnabled(boolean enabled) {
        this.okButton.setEnabled(enabled);
        if (enabled && AppEnvironment.isInteractive()) {
            this.okButton.doClick();
        }
    }

    /**
     * Single-mode task: creates only the next subcore.
     */
    protected ConfigTask createTask(MultiCoreDialog.ProtocolList protocolList) {
        return new ConfigTask(protocolList);
    }

    /**
     * Batch-mode task over the given parameter names.
     */
    protected ConfigTask createTaskWithNames(ProtocolList protocolList, String[] paramNames) {
        return new ConfigTask(protocolList, paramNames);
    }

    /**
     * Sends every temporary instance's parameters to the parent customizer in one
     * reinitialisation, together with reset markers for unlisted subcores that still hold a value.
     */
    private void pushParamsToCustomizer() {
        //Create a list of the parameter values and push them to subcore mother
        HACGCVectorPairStrStr params = new HACGCVectorPairStrStr();
        Set<Map.Entry<String, IpInstance>> entries = ipInstances.entrySet();
        for (Map.Entry<String, IpInstance> e : entries) {
            String key = e.getKey();
            IpInstance currentIp = e.getValue();
            // For "_INTERNAL" keys only changed user parameters are sent, flattened from the
            // nested vectors; for other keys all user parameters are sent.
            boolean isInternalIp = key.contains("_INTERNAL");
            if (key.contains("_INTERNAL")) {
                key = key.replace("_INTERNAL", "");
            }
            HACGCVectorPairStrStr paramList = new HACGCVectorPairStrStr();
            if (isInternalIp) {
                HACGCVectorOfVectorPairStrStr changedUserParamList = new HACGCVectorOfVectorPairStrStr();
                currentIp.getCustomizer().getChangedUserParamList(changedUserParamList);
                HACGCVectorOfVectorPairStrStrItr changedUserParmListIt = changedUserParamList.createIter();
                while (changedUserParmListIt.hasNext()) {
                    HACGCVectorPairStrStrItr userParamListIt = changedUserParmListIt.next().createIter();
                    while (userParamListIt.hasNext()) {
                        paramList.push_back(userParamListIt.next());
                    }
                }
            } else {
                currentIp.getCustomizer().getComponent().getAllUserParamList(paramList, false);
            }
            HACGCPairStrStr pair = new HACGCPairStrStr();
            pair.setFirst(key);
            String str = "";
            HACGCVectorPairStrStrItr paramIt = paramList.createIter();
            while (paramIt.hasNext()) {
                HACGCPairStrStr param = paramIt.next();
                // As in resetConfiguration, the component-name and ASSOCIATED_BUSIF parameters are
                // skipped and the rest are joined as "name value ".
                if (param.getFirst().equals(currentIp.getCustomizer().getIPComponentName())
                        || param.getFirst().contains("ASSOCIATED_BUSIF")) {
                    continue;
                }
                str += param.getFirst() + " " + param.getSecond() + " ";
            }
            pair.setSecond(str);
            params.push_back(pair);
        }

//Add empty core to params
        for (int i = tempIpNames.size(); i < subcoreNames.length; i++) {
        	String currentValue = customizerModel.getParamValue(subcoreNames[i]);
        	if((StringUtils2.hasText(currentValue.trim())) && ( ( !defaultParamValue().equalsIgnoreCase(currentValue.trim())))){
        		HACGCPairStrStr pair = new HACGCPairStrStr();
                pair.setFirst(subcoreNames[i]);
                pair.setSecond(defaultParamValue());
                params.push_back(pair);
        	}
            
        }

        // One reinitialisation applies all pairs together.
        this.customizerModel.getCustomizer().reinitialiseWithHierParam(params);
    }


    /**
     * Background task that creates temporary instances and, in done, builds their cards and list
     * entries. Batch mode creates all set subcores; single mode creates the next one. As
     * CancelCallback it sets the dialog's cancelled2 flag.
     */
    public class ConfigTask extends MessageDialogBase implements CancelCallback {
        protected ProtocolList protocolList;

        /**
         * The most recently created instance; applyConfiguration sets it directly before running
         * the base task.
         */
        protected IpInstance currentIp;


        protected boolean batchMode;
        protected String[] paramNames;
        /**
         * Keeps creation order, so cards and list entries follow subcore order; it is created only
         * by the batch constructor.
         */
        protected LinkedHashMap<String, IpInstance> ipsByName;
        /**
         * Filled by createPanelWithErrors in batch done and read by the constructor.
         */
        private ArrayList<String> creationErrors = new ArrayList<>();

        public ConfigTask(ProtocolList protocolList) {
            this.protocolList = protocolList;
        }

        public ConfigTask(ProtocolList protocolList, String[] paramNames, boolean batchMode) {
            this.protocolList = protocolList;
            this.paramNames = paramNames;
            this.batchMode = batchMode;
            this.ipsByName = new LinkedHashMap<String, IpInstance>();
        }

        public ConfigTask(ProtocolList protocolList, String[] paramNames) {
            this(protocolList, paramNames, true);
        }

        @Override
        public boolean isIndeterminate() {
            return true;
        }

        @Override
        public String getTitle() {
            return "Create Configuration";
        }

        @Override
        public String getMessage() {
            return "Creating configuration...";
        }

        @Override
        public void doInBackground() {
            // The first subcore is always created. When the dialog is not editable, it is kept
            // only if its parent value has text, and removed otherwise, although its temporary
            // name stays registered.
            if (this.batchMode) {
                currentIp = createSubcoreInstance();
                if (currentIp == null) {
                    creationFailed = true;
                    return;
                }
                String currentValue = customizerModel.getParamValue(paramNames[0]);
                if (!editable) {
                    if (StringUtils2.hasText(currentValue)) {
                        ipsByName.put(paramNames[0], currentIp);
                    } else {
                        project.getIpMgr().removeIp(currentIp);
                    }
                } else {
                    ipsByName.put(paramNames[0], currentIp);
                }
                for (int i = 1; i < paramNames.length; i++) {
                    currentValue = customizerModel.getParamValue(paramNames[i]);
                    // Later subcores are created only when their parent value has text and differs
                    // from the unused marker.
                    if ((StringUtils2.hasText(currentValue) && !defaultParamValue().equalsIgnoreCase(currentValue))) {
                        currentIp = createSubcoreInstance();
                        if (currentIp == null) {
                            creationFailed = true;
                            return;
                        }
                        ipsByName.put(paramNames[i], currentIp);
                    }
                }
            } else {
                // Single mode creates the next subcore, chosen by the number of names already
                // registered.
                currentIp = createSubcoreInstance();
            }
            super.doInBackground();
        }

        @Override
        public void done(int modalResult) {
            // After a cancel the batch instances are removed and no UI is built.
            if (MultiCoreDialog.this.cancelled2) {
                disposeIpCollection(ipsByName.values());
                return;
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            if (batchMode) {
                // If any creation failed, every instance created in this run is removed and a
                // failure message is shown.
                if (creationFailed) {
                    disposeIpCollection(ipsByName.values());
                    ComponentUtils.setDefaultCursor(MultiCoreDialog.this);
                    showCreateFailure();
                    return;
                }
                Set<Map.Entry<String, IpInstance>> entries = ipsByName.entrySet();
                for (Map.Entry<String, IpInstance> e : entries) {
                    IpInstance currentIp = e.getValue();
                    String displayName = e.getKey().toString();

                    JPanel main = createPanelWithErrors(currentIp, creationErrors);
                    // Initialization errors abort the whole batch: all instances are removed and
                    // the map is cleared; the constructor then shows the collected errors.
                    if (main == null) {
                        creationFailed = true;
                        disposeIpCollection(ipsByName.values());
                        ipInstances.clear();
                        ComponentUtils.setDefaultCursor(MultiCoreDialog.this);
                        return;
                    }
                    TextPanel newPanel = new TextPanel(new BorderLayout());
                    newPanel.add(createToolbar(currentIp), BorderLayout.NORTH);
                    newPanel.add(main, BorderLayout.CENTER);
                    String displayName2 = displayNameOf(displayName);
                    cardPanel.add(newPanel, displayName2);
                    cardLayout.show(cardPanel, displayName2);
                    // The instance is stored before applyInitialParams, which looks it up by this
                    // key.
                    ipInstances.put(displayName, currentIp);
                    protocolList.addItem(displayName2);
                    String currentValue = customizerModel.getParamValue(displayName);
                    // The parent's current value for this subcore, trimmed, seeds the new
                    // instance's parameters.
                    applyInitialParams(displayName, currentValue.trim());
                }
                // Selection returns to the first subcore once all cards are added, when there are
                // any.
                if (protocolList.getListModel().getSize() > 0) {
                    protocolList.getChooserList().setSelectedIndex(0);
                    String displayName2 = MultiCoreDialog.this.protocolList.getChooserList().getSelectedValue().toString();
                    cardLayout.show(cardPanel, displayName2);
                }
            } else {
                JPanel main = currentIp == null ? null : createIpPanel(currentIp);
                if (main == null) {
                    // A failed add rolls back the instance and trims tempIpNames to the list
                    // length, for example from 3 names to 2 when 2 entries are listed, and then
                    // enables adding again.
                    if (currentIp != null) {
                        project.getIpMgr().removeIp(currentIp);
                    }
                    tempIpNames.subList(protocolList.getListModel().getSize(), tempIpNames.size()).clear();
                    ComponentUtils.setDefaultCursor(MultiCoreDialog.this);
                    presetBusy = false;
                    if(editable) {
                        protocolList.getAddButton().setEnabled(true);
                    }
                    showCreateFailure();
                    return;
                }

                ToolBarPanel toolbar = createToolbar(currentIp);
                TextPanel newPanel = new TextPanel(new BorderLayout());
                newPanel.add(toolbar, BorderLayout.NORTH);
                newPanel.add(main, BorderLayout.CENTER);
                // The new subcore is the one at the current list length, so entries are always
                // added in subcoreNames order.
                int idx = protocolList.getListModel().getSize();
                String displayName = subcoreNames[idx];
                String displayName2 = displayNameOf(displayName);
                cardPanel.add(newPanel, displayName2);
                cardLayout.show(cardPanel, displayName2);
                ipInstances.put(displayName, currentIp);
                protocolList.addItem(displayName2);
                protocolList.getChooserList().setSelectedIndex(idx);

                // For this wizard name, a Tcl procedure built from the subcore suffix with its
                // whitespace removed supplies initial values, if the controller has it.
                if (wizardName.equalsIgnoreCase("GtWizardConfigureMultipleCores")) {
                    String procToRunSubCore = "default_GTSubcoreValues_" + subcoreSuffix.replaceAll("\\s+", "");
                    if (customizerModel.getCustomizer().getController().procExists(procToRunSubCore)) {
                        String currentValue = customizerModel.getCustomizer().evaluateTclProcedure(procToRunSubCore);
                        applyInitialParams(displayName, currentValue.trim());
                    }
                }
            }
            // Shared cleanup for single mode and successful batches: the cursor is reset and
            // adding is unlocked.
            ComponentUtils.setDefaultCursor(MultiCoreDialog.this);
            presetBusy = false;
            if(editable) {
                protocolList.getAddButton().setEnabled(true);
            }
            super.done(modalResult);
        }

        /**
         * Runs only the base background work; applyConfiguration uses it to skip instance
         * creation.
         */
        protected void runBaseTask() {
            super.doInBackground();
        }

        /**
         * Runs only the base completion, without building any cards.
         */
        protected void finishBaseTask(int modalResult) {
            super.done(modalResult);
        }

        public ArrayList<String> getCreationErrors() {
            return this.creationErrors;
        }

        /**
         * Only the dialog-wide flag is set; done performs the cleanup.
         */
        @Override
        public void cancelPerformed() {
            cancelled2 = true;
        }
    }

    /**
     * True once a creation task has been cancelled.
     */
    public boolean isCancelled2() {
        return cancelled2;
    }

    /**
     * True when an instance or its panel could not be created.
     */
    public boolean hasCreationFailed() {
        return creationFailed;
    }

}
