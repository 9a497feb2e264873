/*
 * Collects what is needed to create one cell or a numbered array of cells, and runs the creation
 * as a background task. createBodyComponent builds the form, preselects a hierarchy level and a
 * BEL or site from the current selection, and fills the cell type list from that device or from
 * the whole part. Listeners on the name, hierarchy, reference field, type list and check boxes
 * keep the OK button and the LUT controls in step through updateOkState. submit expands the name
 * into a list and validates it, adds the hierarchy prefix, and passes everything to
 * TclCommands.createCells inside a ProgressDialog task; afterwards it selects the new objects and
 * refreshes routing.
 */
package ui.dlg.connectnet;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.FloorplanSession;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierarchyNode;
import ui.data.device.bel.Bel;
import ui.data.device.site.Site;
import ui.data.place.PlaceApi;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.instprop.LutEquationDialog;
import ui.dlg.selectable.SearchPanel;
import ui.bdcmd.TclCommands;
import ui.frmwork.Task;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.FloorplanView;
import ui.views.ViewType2;
import ui.views.chooser.HierarchyChooser;
import ui.views.device.view.DeviceView;
import ui.views.fed.utils.FedUtils;

/**
 * Dialog for creating a cell or an array of cells.
 */
public class CreateCellDialog extends StandardDialog2 {

  /**
   * Serves both as the dialog title and as the title of the creation task.
   */
  private static final String TITLE = "Create Cell";

  private FloorplanView view;

  private ResourceTextField cellNameField;
  private HierarchyChooser hierarchyChooser;
  private CheckBox arrayCheckBox;
  private JLabel fromLabel;
  private ResourceSpinner fromField;
  private JLabel toLabel;
  private ResourceSpinner toField;
  private CheckBox hierarchicalCheckBox;
  private ResourceTextField cellReferenceField;
  private FilterableList cellTypeList;
  private ResourceTextField lutEquationField;
  private BrowseButton moreButton;
  private ResourceTextField locationField;
  private CheckBox fixedCheckBox;
  /**
   * The single selected BEL that accepts a new cell, found while building the body; submit prefers
   * it over siteDevice, and it also decides the cell types and the location text.
   */
  private Bel hierarchyDevice;
  /**
   * Only searched for when no BEL qualified and the device view is absent or not showing routes;
   * submit turns it into a BEL through getBelForPart.
   */
  private Site siteDevice;

  /**
   * The view is stored before init() because the body builder, the listeners and submit all read
   * their data through it.
   */
  public CreateCellDialog(Component parent, FloorplanView view) {
    super(parent, TITLE);
    this.view = view;
    init();
  }

  /**
   * Checks run in a fixed order: names, hierarchy, duplicates, then the LUT init string. Each
   * failure shows a balloon on the offending field and returns before super.submit(), so the
   * dialog stays open with its input intact.
   */
  @Override
  public void submit() {
    FloorplanSession floorplan = view.getProjectData();
    boolean toggle = arrayCheckBox.isSelected();
    // With the array box off, -1 is passed for both bounds, so the spinner values are ignored.
    int startIndex = toggle ? fromField.getIntValue() : -1;
    int endIndex = toggle ? toField.getIntValue() : -1;
    final List<String> cellNames = TclCommands
        .expandBusNames(cellNameField.getText(), toggle, startIndex, endIndex);
    // Names are validated before the hierarchy is checked, so a bad name is reported first even
    // when no hierarchy is chosen.
    if (!validateNames(cellNames)) {
      return;
    }

    HierarchyNode hierNode = hierarchyChooser.getSelectedLevel();
    if (!hierarchyChooser.hasSelection()) {
      TooltipBalloon.showTip(hierarchyChooser, "Hierarchy instance was not found.");
      return;
    }

    // A null level gives a null cell definition, and findInstance is then asked with null.
    CellDefinition cellDef = hierNode != null ? hierNode.getCellDefinition() : null;
    // Each expanded name is checked against the chosen level's definition, and the first one that
    // already exists stops the submit. The names are still unprefixed at this point.
    for (String cellName : cellNames) {
      // Check if the new cell instance already exists
      if (floorplan.findInstance(cellName, cellDef) != null) {
        String message = "'" + cellName + "' already exists. Please enter another cell name.";
        TooltipBalloon.showTip(cellNameField, message);
        return;
      }
    }

    Object cellTypeObj = cellTypeList.getSelectedValue();
    final String cellTypeName = cellTypeObj != null ? cellTypeObj.toString() : null;

    String lutText = lutEquationField.getText();
    // An init string is computed only for a non-hierarchical cell that has both a type and LUT
    // text; in every other case it stays null and no LUT check is made.
    final String initString = !hierarchicalCheckBox.isSelected() && StringUtils2
        .isNonEmpty(cellTypeName)
        && StringUtils2.isNonEmpty(lutText) ?
        PlaceApi.computeInitString(lutText, cellTypeName) : null;
    // computeInitString reports a failure by returning text that starts with "error" in any letter
    // case; that text is shown to the user as the balloon.
    if (initString != null && initString.toLowerCase().startsWith("error")) {
      TooltipBalloon.showTip(lutEquationField, initString);
      return;
    }

    if (hierNode != null) {
      String hierName = floorplan.getDisplayName((HierItem) hierNode);
      if (StringUtils2.isNonEmpty(hierName)) {
        // replaceAll changes the list in place, so this relies on expandBusNames returning a
        // modifiable list. For example, level "top" with a "/" separator turns "c0" into "top/c0".
        cellNames.replaceAll(name -> hierName + floorplan.getHierSeparator() + name);
      }
    }

    // The reference name is passed only when a hierarchical cell is requested, and is null
    // otherwise.
    final String hierRefName = hierarchicalCheckBox.isSelected() ? cellReferenceField.getText()
        : null;
    // The BEL chosen from the selection wins; a site falls back to its BEL for the current part;
    // with neither, the cells are created unplaced (null).
    final Bel bel = hierarchyDevice != null ? hierarchyDevice
        : siteDevice != null ? siteDevice.getBelForPart(floorplan.getPartHolder()) : null;
    final boolean fixed = fixedCheckBox.isChecked();

    // Reached only after every check has passed. The values the task needs were copied into final
    // locals above.
    super.submit();
    // createdObjects is written by execute and read by onFinished, so its only use is to carry the
    // result between those two calls.
    Task task = new Task() {
      private List<HierarchyNode> createdObjects;

      @Override
      public String getTitle() {
        return TITLE;
      }

      @Override
      public String getStatusText() {
        return "Creating cells...";
      }

      @Override
      public boolean isCancelable() {
        return false;
      }

      @Override
      public void execute() {
        createdObjects = TclCommands
            .createCells(floorplan, cellNames, cellTypeName, hierRefName, initString, bel, fixed);
      }

      @Override
      public void onFinished(int style) {
        // Selects the new cells only when creation returned a non-empty list.
        if (createdObjects != null && !createdObjects.isEmpty()) {
          view.getProjectData().getSelection().selectObjects(createdObjects.iterator(), view);
        }

        // Routing refresh is queued on the event thread rather than run inside the completion
        // callback.
        SwingUtilities.invokeLater(() -> FedUtils.refreshRouting(view));
      }

      @Override
      public boolean isStatusVisible() {
        return true;
      }

      @Override
      public boolean isBlocking() {
        return false;
      }
    };
    ProgressDialog dialog = new ProgressDialog(view.getWindow(), task);
    dialog.start();
    // The hierarchy input is remembered only on a submit that reached the task.
    hierarchyChooser.rememberInput();
  }

  @Override
  protected String getTitleText() {
    return
        "Create a cell or an array of cells at a specified level of hierarchy.";
  }

  /**
   * Stacks five sections vertically: the form with hierarchy, name and array row; the cell type
   * list; the LUT row; the location row; and the hierarchical cell panel. Fields used by later
   * listeners are assigned before any of those listeners can fire.
   */
  @Override
  protected Component createBodyComponent() {
    JPanel main = new JPanel();
    main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
    FormPanel panel = new FormPanel();

    // Row counter for the first FormPanel; it is incremented after each row is filled.
    int y = 0;
    // Hierarchy chooser
    JLabel label = panel.addLabel(0, y, "Hierarchy:");
    hierarchyChooser = HierarchyChooser.getInstance(view);
    panel.addComponentRow(1, y++, hierarchyChooser, true);

    // Cell name
    String tip = "Please choose the hierarchy above. "
        + "Hierarchical separators are not allowed.";
    cellNameField = panel
        .addTextFieldWithLabel(0, y++, "Cell name:", "",
            PaResource.CreateCellsDialog_CHOOSE_HIERARCHY_ABOVE_HIERARCHICAL, true,
            true);
    label = (JLabel) cellNameField.getLabelComponent();
    label.setDisplayedMnemonic('n');
    // The name label's width becomes the shared width for the LUT and Location labels below,
    // widened if either needs more, so the three label columns line up.
    Dimension labelSize = label.getPreferredSize();
    // Moves the form's left inset in by a scaled 3 pixels and keeps the other insets.
    Insets insets = panel.getInsets();
    panel.setBorder(BorderFactory.createEmptyBorder(insets.top,
        insets.left - ComponentUtils.scaleFloat(3),
        insets.bottom, insets.right));
    setFocusComponent(cellNameField);

    // Preselect the first non-leaf hierarchy node of the current selection
    FloorplanSession session = view.getProjectData();
    List<HierItem> hierItems = view.getPartData().getHierarchyItems();
    Iterable<HierarchyNode> hierNodes = FloorplanSession
        .collect(session, hierItems, HierarchyNode.class);
    // Picks the first non-leaf hierarchy node in the current selection; the null default leaves
    // the chooser unchanged when none qualifies.
    HierarchyNode hierNode = Iterables.find(hierNodes, new Predicate<HierarchyNode>() {
      @Override
      public boolean apply(HierarchyNode hierNode) {
        return !hierNode.isLeaf();
      }
    }, null);
    if (hierNode != null) {
      hierarchyChooser.setSelectedLevel(hierNode);
    }

    if (hierarchyChooser.getSelectedLevel() != null) {
      setFocusComponent(cellNameField);
    }

    // One listener is shared by the hierarchy chooser, the name field and the reference field; any
    // edit to them recomputes the OK state.
    DocumentListener dl = new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        updateOkState();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        updateOkState();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        updateOkState();
      }
    };
    hierarchyChooser.addDocumentListener3(dl);
    cellNameField.getDocument().addDocumentListener(dl);

    // Add the panel
    main.add(panel);

    // create array check box
    arrayCheckBox = panel
        .addCheckBox(0, y, "Create array: ", false, PaResource.CreateCellsDialog_CREATE_ARRAY,
            true, false);

    // From label and field
    fromLabel = panel.addLabel(1, y, "From ");
    fromLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // The range is -9999 to 9999 and the default is 0; the To spinner defaults to 31. Both stay
    // disabled until the array box is ticked.
    fromField = panel.addSpinner(2, y, null, null, PaResource.CreateCellsDialog_FROM, -9999, 9999,
        0, false, false);
    fromLabel.setLabelFor(fromField);
    fromField.setEnabled(false);
    fromLabel.setEnabled(false);

    // To label and field
    toLabel = panel.addLabel(3, y, "To ");
    toLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    toField = panel.addSpinner(4, y, null, null, PaResource.CreateCellsDialog_TO, -9999, 9999, 31,
        false, false);
    toLabel.setLabelFor(toField);
    toField.setEnabled(false);
    toLabel.setEnabled(false);

    // Empty filler in the sixth column
    panel.addEmptyRow(5, y);

    // Moves the row counter past the array row.
    y++;

    // Handle array check box checked state change
    arrayCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        boolean toggle = arrayCheckBox.isSelected();
        fromLabel.setEnabled(toggle);
        fromField.setEnabled(toggle);
        toLabel.setEnabled(toggle);
        toField.setEnabled(toggle);
      }
    });

    // Keeps the button's preferred height but forces a 20-pixel width, so it stays a small
    // trailing button beside the equation field.
    moreButton = new BrowseButton(PaResource.CreateCellsDialog_MORE) {
      @Override
      public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.width = 20;
        return d;
      }
    };
    moreButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Opens the editor on the current text; the field is overwritten only if isIdle() reports
        // false after showCentered returns.
        LutEquationDialog dialog = new LutEquationDialog(view, null,
            lutEquationField.getText());
        dialog.showCentered();
        if (!dialog.isIdle()) {
          lutEquationField.setText(dialog.getEquation());
        }
      }
    });

    List<Object> items = view.getPartData().getDeviceItems();
    Iterable<Bel> bels = FloorplanSession.collect(session, items, Bel.class);
    // The assert expects at most one selected BEL to accept a cell. With assertions off, the last
    // qualifying BEL wins.
    for (Bel bel : bels) {
      if (view.getFedLazy().canAddCellForBel(bel)) {
        assert hierarchyDevice == null;
        hierarchyDevice = bel;
      }
    }
    if (hierarchyDevice == null) {
      // Sites are considered only when no BEL qualified and the device view is missing or not in
      // route display.
      DeviceView dview = (DeviceView) view.getSchematicView().findViewOfType(ViewType2.DEVICE);
      if (dview == null || !dview.isRouteDisplay()) {
        for (Site site : FloorplanSession.collect(session, items, Site.class)) {
          if (view.getFedLazy().canAddCellForSite(site)) {
            assert siteDevice == null;
            siteDevice = site;
          }
        }
      }
    }

    // Cell types come from the chosen BEL, else from the chosen site, else from every cell type
    // name of the part.
    List<String> cellTypes;
    if (hierarchyDevice != null) {
      // Use hierarchy device cell types
      cellTypes = hierarchyDevice.getCellTypes(view.getPartHolder());
    } else if (siteDevice != null) {
      // Use site device cell types
      cellTypes = siteDevice.getCellTypes(view.getPartHolder());
    } else {
      // Use project cell types
      cellTypes = Lists.newArrayList(session.getPartAlias().getCellTypeNames());
    }

    // Cell type list and search text field
    JPanel cellTypePanel = new JPanel(new BorderLayout());
    // Cell Type
    tip = "Cell Type List";
    cellTypeList = new FilterableList(cellTypes.toArray(),
        PaResource.CreateCellsDialog_CELL_TYPE_LIST);
    cellTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The quick filter takes the original model as its source, and the list then shows the
    // filter's display model, so typing in the search field narrows the visible types. The first
    // type is preselected before the selection listener below is attached.
    SearchPanel searchPanel = new SearchPanel(cellTypeList.getResource()) {
      {
        cellTypeList.getQuickFilterField().setListModel(cellTypeList.getModel());
        cellTypeList.setModel(cellTypeList.getQuickFilterField().getDisplayListModel());
        add(new ScrollPane(cellTypeList));
        if (!cellTypeList.getItems().isEmpty()) {
          cellTypeList.setSelectedIndex(0);
        }
      }

      @Override
      public FilterController getFilterController() {
        return cellTypeList;
      }
    };
    searchPanel.setSearchShown(true);
    searchPanel.setPreferredSize(new Dimension(200, 150));
    cellTypePanel.add(searchPanel);
    cellTypePanel.setBorder(BorderFactory.createCompoundBorder(
        ComponentUtils.createEmptyInsetsBorder(3, 1, 3, 0),
        ComponentUtils.createLineBorderTitle("Cell type")));

    // Add the panel
    main.add(cellTypePanel);

    // LUT Equation label, text field, and more button
    label = new RecordableLabel("LUT Equation:", null, 10);
    JPanel equationPanel = new JPanel(new BorderLayout());
    tip = "LUT Equation";
    lutEquationField = new ResourceTextField(PaResource.CreateCellsDialog_LUT_EQUATION);
    equationPanel.add(lutEquationField, BorderLayout.CENTER);
    equationPanel.add(moreButton, BorderLayout.EAST);
    final JPanel lut = new JPanel();
    lut.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));
    lut.setLayout(new BoxLayout(lut, BoxLayout.X_AXIS));
    lut.add(label);
    lut.add(equationPanel);
    // Set explicitly because the preselection above fired no listener; the field is enabled only
    // when the selected type name contains "LUT".
    lutEquationField.setEnabled(isLutSelected());
    moreButton.setEnabled(isLutSelected());
    // Grows the shared label width when this label needs more, keeping 3 pixels of slack.
    if (label.getPreferredSize().width + 3 > labelSize.width) {
      labelSize.setSize(label.getPreferredSize().width + 3, labelSize.height);
    }
    label.setMinimumSize(labelSize);
    label.setPreferredSize(labelSize);
    label.setMaximumSize(labelSize);
    // Caps the height at the preferred height so the vertical BoxLayout does not stretch this row.
    lut.setMaximumSize(new Dimension(Short.MAX_VALUE, lut.getPreferredSize().height));
    lut.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));
    // Add the panel
    main.add(lut);

    // Location label and text field
    label = new RecordableLabel("Location:", null, 10);
    tip = "Location:";
    locationField = new ResourceTextField(6, PaResource.CreateCellsDialog_LOCATION);
    locationField.setEditable(false);
    // Shows the site's name, or "<parent type>/<bel>" for a BEL; with neither, the field stays
    // empty.
    if (siteDevice != null) {
      locationField.setText(siteDevice.getNameIn(view.getPartData()));
    } else if (hierarchyDevice != null) {
      locationField.setText(hierarchyDevice.getParentType().getName()
          + '/' + hierarchyDevice.getName());
    }
    JPanel locationPanel = new JPanel(new BorderLayout());
    locationPanel.add(locationField, BorderLayout.CENTER);
    // Fixed checkbox
    fixedCheckBox = new CheckBox("Fixed", true, PaResource.CreateCellsDialog_FIXED);
    // Fixed can be changed only when there is a location. It starts checked, and submit reads its
    // checked state whether or not it is enabled.
    fixedCheckBox.setEnabled(StringUtils2.isNonEmpty(locationField.getText()));
    locationPanel.add(fixedCheckBox, BorderLayout.EAST);

    // Widen the location panel to fit the location text
    int minimumWidth = 175;
    if (StringUtils2.isNonEmpty(locationField.getText())) {
      FontMetrics fm = locationField.getFontMetrics(locationField.getFont());
      int locationTextWidth =
          SwingUtilities.computeStringWidth(fm, locationField.getText());
      minimumWidth = Math.max(minimumWidth, locationTextWidth + 60);
    }

    if (label.getPreferredSize().width + 3 > labelSize.width) {
      labelSize.setSize(label.getPreferredSize().width + 3, labelSize.height);
    }
    label.setMinimumSize(labelSize);
    label.setPreferredSize(labelSize);
    label.setMaximumSize(labelSize);
    locationPanel.setPreferredSize(
        new Dimension(minimumWidth, locationPanel.getPreferredSize().height));
    locationPanel.setMaximumSize(
        new Dimension(Short.MAX_VALUE, locationPanel.getPreferredSize().height));
    final JPanel locationP = new JPanel();
    locationP.setLayout(new BoxLayout(locationP, BoxLayout.X_AXIS));
    locationP.add(label);
    locationP.add(locationPanel);
    locationP.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));
    // Add the panel
    main.add(locationP);
    // A type change recomputes the default button and the LUT controls; the LUT controls stay off
    // while a hierarchical cell is chosen.
    cellTypeList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        getDefaultButton2()
            .setEnabled(!cellNameField.getText().isEmpty() && cellTypeList.getSelectedIndex() >= 0);
        lutEquationField
            .setEnabled(!hierarchicalCheckBox.isSelected() && isLutSelected());
        moreButton
            .setEnabled(!hierarchicalCheckBox.isSelected() && isLutSelected());
        updateOkState();
      }
    });

    panel = new FormPanel();
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, -2, 0, 0));

    // Create hierarchical cell check box
    String s = "Create hierarchical cell";
    // The box is created checked (!b) and then set to b at the end, so the change fires the item
    // listener and applies the initial enabled states of every section.
    boolean b = false;
    hierarchicalCheckBox = panel.
        addCheckBox(0, 0, s, !b, PaResource.CreateCellsDialog_CREATE_HIERARCHICAL_CELL, true,
            true);

    // cell reference name label and text field
    cellReferenceField = panel.
        addTextFieldWithLabel(0, 1, "Cell reference name:", null,
            PaResource.CreateCellsDialog_CELL_REFERENCE_NAME, true,
            true);
    // Editing the reference name also recomputes the OK state through the shared listener.
    cellReferenceField.getDocument().addDocumentListener(dl);

    // Add the hier cell panel at the end
    main.add(panel);

    // Ticking the box enables the reference field and disables the type list, LUT and location
    // sections, and unticking reverses this; the LUT controls still also need a LUT type.
    hierarchicalCheckBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        boolean toggle = hierarchicalCheckBox.isSelected();
        cellReferenceField.setEnabled(toggle);
        cellTypePanel.setEnabled(!toggle);
        cellTypeList.setEnabled(!toggle);
        lut.setEnabled(!toggle);
        lutEquationField.setEnabled(!toggle && isLutSelected());
        moreButton.setEnabled(!toggle && isLutSelected());
        locationP.setEnabled(!toggle);
        updateOkState();
      }
    });

    // Apply the initial state through the item listener
    hierarchicalCheckBox.setSelected(b);
    return main;
  }

  @Override
  protected void initButtons(JPanel buttonPanel) {
    super.initButtons(buttonPanel);
    // Initial state: the default button is enabled only with a non-empty name and a selected type.
    getDefaultButton2()
        .setEnabled(!cellNameField.getText().isEmpty() && cellTypeList.getSelectedIndex() >= 0);
  }

  /**
   * Stops at the first bad name. The checks run in order: empty, then non-ASCII, then Tcl special
   * characters, then the hierarchy separator.
   */
  private boolean validateNames(List<String> cellNames) {
    for (String cellName : cellNames) {
      if (!StringUtils2.isNonEmpty(cellName)) {
        String message = "Please enter a valid name for the new cell '" + cellName + "'";
        TooltipBalloon.showTip(cellNameField, message);
        return false;
      }

      if (!StringUtils2.isAsciiOnly(cellName)) {
        String message = "Non-ASCII characters found: " + cellName;
        TooltipBalloon.showTip(cellNameField, message);
        return false;
      }

      // Test for illegal Tcl characters
      if (!StringUtils2.hasNoTclSpecials(cellName)) {
        TooltipBalloon
            .showTip(cellNameField, "New object names may not contain tcl special characters '\"\\{};$#?*");
        return false;
      }

      // Test for Tcl hierarchy separator
      String sep = view.getProjectData().getHierSeparator();
      if (cellName.contains(sep)) {
        String message = "New object names may not contain tcl hierarchy separator \"" + sep + "\"";
        TooltipBalloon.showTip(cellNameField, message);
        return false;
      }
    }

    return true;
  }

  private boolean isLutSelected() {
    // The test is a case-sensitive substring match, so any type name containing "LUT" counts.
    String selectedItemName = (String) cellTypeList.getSelectedValue();
    return selectedItemName != null && selectedItemName.contains("LUT");
  }

  /**
   * Returns early when the buttons do not exist yet, because document listeners can fire while the
   * body is still being built.
   */
  private void updateOkState() {
    if (getDefaultButton2() == null) {
      return;
    }

    FloorplanSession session = view.getProjectData();
    String cellName = cellNameField.getText();
    boolean namesmatch = StringUtils2.isNonEmpty(cellName);

    HierarchyNode hierNode = hierarchyChooser.getSelectedLevel();
    // No chosen level counts as acceptable, while a leaf level blocks OK.
    boolean hiersel = hierNode == null || !hierNode.isLeaf();

    boolean cellSel = !hierarchicalCheckBox.isSelected() && cellTypeList.getSelectedIndex() >= 0;
    // For a hierarchical cell, the reference name must be non-empty and the cell name must contain
    // neither the session separator nor "/".
    boolean cellRef = StringUtils2.isNonEmpty(cellReferenceField.getText())
        && !cellName.contains(session.getHierSeparator()) && !cellName
        .contains("/");

    boolean hier = hierarchicalCheckBox.isSelected() && cellRef;

    // For example, a name "c", a non-leaf level and a selected type with the box off gives true;
    // ticking the box with an empty reference name gives false.
    boolean ok = namesmatch && hiersel && (cellSel || hier);
    getPrimaryButton().setEnabled(ok);
  }

}
