/*
 * Builds a device chooser with six linked filter combos above a searchable PartTable of DeviceInfo
 * entries. A selection change in any combo calls update(). update() rebuilds the family list from
 * the category, then the package, speed, temperature and static power lists from the chosen
 * family, keeps earlier picks that are still offered, and then refreshes the table. The panel
 * passes itself to the PartTable, and getDaughterConnectors turns the current combo selections
 * into value lists and returns the matching devices. "All" and "All Remaining" are header entries
 * in the combos, not data values, and empty temperature or static power values appear as a single
 * space.
 */
package ui.views.boardchooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceInfo;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.views.boardchooser.BoardConnectorDialogs.ConnectorProvider;
import ui.views.boardchooser.BoardConnectorDialogs.FilterControl;
import ui.views.boardchooser.BoardConnectorDialogs.FilterFieldPanel;
import ui.views.boardchooser.BoardConnectorDialogs.QuickFilterPanel;

/**
 * A panel for configuration target chooser the user can select the target from a table filtered by various parameters 
 * 
 */
public class FpgaChooserPanel extends JPanel implements ItemListener, ConnectorProvider, FilterControl {

  /**
   * Shown in the temperature and static power combos in place of an empty string value. update()
   * swaps "" for it and getDaughterConnectors swaps it back to "" before matching devices, so both
   * sides must stay in step.
   */
  private static final String BLANK = " ";
  protected FilterFieldPanel categoryBox;
  protected FilterFieldPanel familyBox;
  protected FilterFieldPanel packageBox;
  protected FilterFieldPanel speedBox;
  protected FilterFieldPanel temperatureBox;
  protected FilterFieldPanel staticPowerBox;
  /**
   * Filled by the FilterComboBox constructor, so it holds all six filter boxes in creation order;
   * update() hands it to setAllFilterEnabled.
   */
  private List<FilterFieldPanel> filterBoxes = new ArrayList<FilterFieldPanel>();
  private PartTable table;
  /**
   * Kept so setFiltersHidden can toggle the whole top area, the reset button included.
   */
  private Component filterPanel;
  /**
   * Wraps the table; refreshTable and setFiltersHidden both act through it.
   */
  private QuickFilterPanel tableScroller;

  public FpgaChooserPanel() {
    super(new BorderLayout());
    setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));

    // Create the filter panel and add it to the main panel
    filterPanel = this.createFilterPanel();

    // The filter panel goes in NORTH; the scroller added below without a constraint lands in
    // BorderLayout's CENTER and takes the remaining space.
    this.add(filterPanel, BorderLayout.NORTH);

    String title = "FPGA Table";
    // Create the table and wrap it in the quick filter panel
    table = new PartTable(this, PAResource.FPGAChooser_FPGA_TABLE);

    // The table already holds this panel as its first argument; createConnectorFilterPanel wraps
    // it in the QuickFilterPanel that fills the centre.
    tableScroller = BoardConnectorDialogs.createConnectorFilterPanel(table);
    this.add(tableScroller);

  }

  /**
   * Hiding removes both the combo area and the scroller's search field; passing false shows both
   * again.
   */
  public void setFiltersHidden(boolean hidden) {
    filterPanel.setVisible(!hidden);
    tableScroller.setSearchShown(!hidden);
  }

  public void refreshTable() {
    tableScroller.refresh();
  }

  public void addTableMouseListener(MouseListener listener) {
    table.addMouseListener(listener);
  }

  public void removeTableMouseListener(MouseListener listener) {
    table.removeMouseListener(listener);
  }

  public void addTableKeyListener(KeyListener listener) {
    table.addKeyListener(listener);
  }

  public void removeTableKeyListener(KeyListener listener) {
    table.removeKeyListener(listener);
  }

  /**
   * A listener implementing both interfaces is registered twice, once on the selection model and
   * once on the table model; an object implementing neither is ignored without error.
   */
  public void addTableListener(Object listener) {
    if (listener instanceof ListSelectionListener) {
      table.getSelectionModel().addListSelectionListener((ListSelectionListener) listener);
    }
    if (listener instanceof TableModelListener) {
      table.getModel().addTableModelListener((TableModelListener) listener);
    }
  }

  /**
   * Mirrors addTableListener, so the same object is removed from whichever of the two models it
   * could have been added to.
   */
  public void removeTableListener(Object listener) {
    if (listener instanceof ListSelectionListener) {
      table.getSelectionModel().removeListSelectionListener((ListSelectionListener) listener);
    }
    if (listener instanceof TableModelListener) {
      table.getModel().removeTableModelListener((TableModelListener) listener);
    }
  }

  /**
   * Selects the table row based on the given device
   * @param deviceInfo Device associated with row
   */
  public void selectDevice(DeviceInfo deviceInfo) {
    // Any negative row is treated as not found, for example a device the current filters exclude,
    // and the selection is cleared rather than left on an unrelated row.
    int row = table.indexOfPart(deviceInfo);
    if (row >= 0) {
      table.selectRow(row);
    }
    else {
      table.clearSelection();
    }
  }

  /**
   * Gets the selected row in the table
   * @return the selected device
   */
  public DeviceInfo getSelectedDevice() {
    return table.getSelectedPart();
  }

  /**
   * Retrieves the devices that match the current filters
   * @return List of matching devices
   */
  @Override
  public List<DeviceInfo> getDaughterConnectors() {
    // Each filter below becomes a list of accepted values, where null means no restriction. For
    // family, null or "All" gives every type, and "All Remaining" collects the DeviceConnectorType
    // entries now in familyBox. Any other selection is cast to DeviceConnectorType. Example: items
    // ["All Remaining", A, B] with "All Remaining" selected yield fs = [A, B].
    Object family = familyBox.getSelectedItem();
    List<DeviceConnectorType> fs = family == null || "All".equals(family) ? Arrays.asList(DeviceConnectorType.getAll()) :
                                   "All Remaining".equals(family) ? new ArrayList<DeviceConnectorType>() :
                                   Collections.singletonList((DeviceConnectorType)family);
    // fs is the fresh ArrayList from the middle branch here, so add works; the Arrays.asList and
    // singleton lists of the other branches would reject add.
    if ( "All Remaining".equals(family) ) {
      for (int i=0, size=familyBox.getItemCount(); i<size; i++) {
        Object ary = familyBox.getItemAt(i);
        if ( ary instanceof DeviceConnectorType ) {
          fs.add((DeviceConnectorType)ary);
        }
      }
    }

    // "All Remaining" accepts every package entry in the box except the header itself, that is,
    // the packages update() built for the chosen families. "All" or null leaves ps null, so
    // package is not checked.
    Object packaging = packageBox.getSelectedItem();
    List<Object> ps = packaging == null || "All".equals(packaging) || "All Remaining".equals(packaging) ? null : Collections.singletonList(packaging);
    if ( "All Remaining".equals(packaging) ) {
      ps = new ArrayList<Object>();
      for (int i=0, size=packageBox.getItemCount(); i<size; i++) {
        Object pack = packageBox.getItemAt(i);
        if ( !pack.equals("All Remaining") ) {
          ps.add(pack);
        }
      }
    }

    // Speed follows the same rules as package.
    Object speed = speedBox.getSelectedItem();
    List<Object> sp = speed == null || "All".equals(speed) || "All Remaining".equals(speed) ? null : Collections.singletonList(speed);
    if ( "All Remaining".equals(speed) ) {
      sp = new ArrayList<Object>();
      for (int i=0, size=speedBox.getItemCount(); i<size; i++) {
        Object pack = speedBox.getItemAt(i);
        if ( !pack.equals("All Remaining") ) {
          sp.add(pack);
        }
      }
    }

    // Temperature additionally maps the BLANK entry back to "", because device grades are compared
    // as stored. Example: selecting " " gives t = [""], which matches devices whose
    // getTemperatureGrade() returns "".
    Object temperature = temperatureBox.getSelectedItem();
    List<Object> t = temperature == null || "All".equals(temperature) || "All Remaining".equals(temperature) ? null : Collections.singletonList(temperature);
    if ("All Remaining".equals(temperature)) {
      t = new ArrayList<Object>();
      for (int i = 0, size = temperatureBox.getItemCount(); i < size; i++) {
        Object pack = temperatureBox.getItemAt(i);
        if (!pack.equals("All Remaining")) {
          t.add(pack);
        }
      }
      if ( t.contains(BLANK) ) {
        t.remove(BLANK);
        t.add("");
      }
    } else if (t != null) {
      if ( temperature.equals(BLANK) ) {
        temperature = "";
      }
      t = Collections.singletonList(temperature);
    }

    // Static power repeats the temperature rules, BLANK handling included.
    Object staticPower = staticPowerBox.getSelectedItem();
    List<Object> s = staticPower == null || "All".equals(staticPower) || "All Remaining".equals(staticPower) ? null : Collections.singletonList(staticPower);
    if ("All Remaining".equals(staticPower)) {
      s = new ArrayList<Object>();
      for (int i = 0, size = staticPowerBox.getItemCount(); i < size; i++) {
        Object pack = staticPowerBox.getItemAt(i);
        if (!pack.equals("All Remaining")) {
          s.add(pack);
        }
      }
      if ( s.contains(BLANK) ) {
        s.remove(BLANK);
        s.add("");
      }
    } else if (s != null) {
      if ( staticPower.equals(BLANK) ) {
        staticPower = "";
      }
      s = Collections.singletonList(staticPower);
    }

    // A device passes only when each non-null list contains its value. The HashSet drops
    // duplicates if the same DeviceInfo is reached through more than one family. Set order is
    // undefined, so the result is sorted with deviceComparator(false).
    Set<DeviceInfo> daughterConnectors = new HashSet<DeviceInfo>();
    for (DeviceConnectorType  d: fs) {
      List<DeviceInfo> devices = d.getDevices();
      for (DeviceInfo device : devices) {
        if (ps == null || ps.contains(device.getPackage()) ) {
          if (sp == null || sp.contains(device.getSpeed())) {
            if (t == null || t.contains(device.getTemperatureGrade())) {
              if (s == null || s.contains(device.getStaticPower())) {
                daughterConnectors.add(device);
              }
            }
          }
        }
      }
    }
    List<DeviceInfo> list = new ArrayList<DeviceInfo>(daughterConnectors);
    Collections.sort(list, StringUtils2.deviceComparator(false));
    return list;
  }

  @Override
  public List<DeviceConnectorType> getBoardConnectors() {
    // Uses the same family rules as getDaughterConnectors but returns the families themselves,
    // deduplicated by a set and sorted with familyComparator. An "All Remaining" box holding no
    // families yields an empty list.
    Object family = familyBox.getSelectedItem();
    Set<DeviceConnectorType> familySet = family == null || "All".equals(family) ? new HashSet<DeviceConnectorType>(Arrays.asList(DeviceConnectorType.getAll())) :
                                         "All Remaining".equals(family) ? new HashSet<DeviceConnectorType>() :
                                         Collections.singleton((DeviceConnectorType)family);
    if ( "All Remaining".equals(family) ) {
      for (int i=0, size=familyBox.getItemCount(); i<size; i++) {
        Object ary = familyBox.getItemAt(i);
        if ( ary instanceof DeviceConnectorType ) {
          familySet.add((DeviceConnectorType)ary);
        }
      }
    }
    List<DeviceConnectorType> l = new ArrayList<DeviceConnectorType>(familySet);
    Collections.sort(l, StringUtils2.familyComparator());
    return l;
  }

  @Override
  public void update() {
    // Called with true here and with false at the end, so its effect spans every setModel call and
    // table.update() below.
    BoardConnectorDialogs.setAllFilterEnabled(filterBoxes, true);
    Object category = categoryBox.getSelectedItem();
    Object family = familyBox.getSelectedItem();

    List<Object> familyList;
    // Category "All" gives every family, sorted, with an "All" header. Another category gives its
    // families in getByCategory order, with an "All Remaining" header only when there is at least
    // one. A null category gives an empty list.
    if ( "All".equals(category) ) {
      familyList = new ArrayList<Object>(Arrays.asList(DeviceConnectorType.getAll()));
      Collections.sort(familyList, StringUtils2.familyComparator());
      familyList.add(0, "All");
    }
    else if ( category != null ) {
      familyList = new ArrayList<Object>(Arrays.asList(DeviceConnectorType.getByCategory(category.toString())));
      if ( !familyList.isEmpty() )
        familyList.add(0, "All Remaining");
    }
    else {
      familyList = new ArrayList<Object>();
    }

    // A DefaultComboBoxModel built from a non-empty array starts with its first entry, the header,
    // selected. The earlier family is restored only if the new list still contains it.
    familyBox.setModel(new DefaultComboBoxModel<Object>(familyList.toArray()));
    if (familyList.contains(family)) familyBox.setSelectedItem(family);


    Object pac = packageBox.getSelectedItem();
    // Re-read because the model swap above may have changed the selection; every later box derives
    // from this value, not from the one read at the top.
    family = familyBox.getSelectedItem();
    List<Object> pl;
    // The package list is the union of the chosen families' packages, sorted alphanumerically.
    // Family "All" gets an "All" header; anything else gets "All Remaining" only when the list is
    // non-empty. Example: "All Remaining" over A with {P1,P2} and B with {P2,P3} gives ["All
    // Remaining", P1, P2, P3].
    Set<Object> ps = new HashSet<Object>();
    if ("All".equals(family)) {
      for (DeviceConnectorType d : DeviceConnectorType.getAll()) {
        ps.addAll(d.getPackages());
      }
      pl = new ArrayList<Object>(ps);
      Collections.sort(pl, StringUtils2.alphanumericComparator());
      pl.add(0, "All");
    }
    else if ("All Remaining".equals(family)) {
      for (int i=0, size=familyBox.getItemCount(); i<size; i++) {
        Object ary = familyBox.getItemAt(i);
        if ( ary instanceof DeviceConnectorType ) {
          ps.addAll(((DeviceConnectorType)ary).getPackages());
        }
      }
      pl = new ArrayList<Object>(ps);
      Collections.sort(pl, StringUtils2.alphanumericComparator());
      if ( !pl.isEmpty() ) {
        pl.add(0, "All Remaining");
      }
    }
    else {
      // Here family is neither header, so it is cast to a single DeviceConnectorType and only its
      // packages are offered.
      ps.addAll(((DeviceConnectorType) family).getPackages());
      pl = new ArrayList<Object>(ps);
      Collections.sort(pl, StringUtils2.alphanumericComparator());
      if ( !pl.isEmpty() ) {
        pl.add(0, "All Remaining");
      }
    }
    packageBox.setModel(new DefaultComboBoxModel<Object>(pl.toArray()));
    // As with family, the previous package stays selected only if it is still offered; otherwise
    // the new model's first entry is selected.
    if (pl.contains(pac)) packageBox.setSelectedItem(pac);

    // The speed list collects the speed of every device in the chosen families, with the same
    // header rules as packages.
    Object speed = speedBox.getSelectedItem();
    List<Object> spl;
    Set<Object> sps = new HashSet<Object>();
    if ("All".equals(family)) {
      for (DeviceConnectorType d : DeviceConnectorType.getAll()) {
        for (DeviceInfo dd: d.getDevices()) {
          sps.add(dd.getSpeed());
        }
      }
      spl = new ArrayList<Object>(sps);
      Collections.sort(spl, StringUtils2.alphanumericComparator());
      spl.add(0, "All");
    }
    else if ("All Remaining".equals(family)) {
      for (int i=0, size=familyBox.getItemCount(); i<size; i++) {
        Object ary = familyBox.getItemAt(i);
        if ( ary instanceof DeviceConnectorType ) {
          for (DeviceInfo dd: ((DeviceConnectorType)ary).getDevices()) {
            sps.add(dd.getSpeed());
          }
        }
      }
      spl = new ArrayList<Object>(sps);
      Collections.sort(spl, StringUtils2.alphanumericComparator());
      if ( !spl.isEmpty() ) {
        spl.add(0, "All Remaining");
      }
    }
    else {
      for (DeviceInfo dd: ((DeviceConnectorType) family).getDevices()) {
        sps.add(dd.getSpeed());
      }
      spl = new ArrayList<Object>(sps);
      Collections.sort(spl, StringUtils2.alphanumericComparator());
      if ( !spl.isEmpty() ) {
        spl.add(0, "All Remaining");
      }
    }
    speedBox.setModel(new DefaultComboBoxModel<Object>(spl.toArray()));
    if (spl.contains(speed)) speedBox.setSelectedItem(speed);

    // The temperature list follows the same rules, except that "" is replaced by BLANK before
    // sorting so an empty grade shows as a visible entry. A saved BLANK selection still matches
    // after the swap.
    Object temperature = temperatureBox.getSelectedItem();
    List<Object> tl;
    Set<Object> tps = new HashSet<Object>();
    if ("All".equals(family)) {
      for (DeviceConnectorType d : DeviceConnectorType.getAll()) {
        for (DeviceInfo dd: d.getDevices()) {
          tps.add(dd.getTemperatureGrade());
        }
      }
      if ( tps.contains("") ) {
        tps.remove("");
        tps.add(BLANK);
      }
      tl = new ArrayList<Object>(tps);
      Collections.sort(tl, StringUtils2.alphanumericComparator());
      tl.add(0, "All");
    }
    else if ("All Remaining".equals(family)) {
      for (int i=0, size=familyBox.getItemCount(); i<size; i++) {
        Object ary = familyBox.getItemAt(i);
        if ( ary instanceof DeviceConnectorType ) {
          for (DeviceInfo dd: ((DeviceConnectorType)ary).getDevices()) {
            tps.add(dd.getTemperatureGrade());
          }
        }
      }
      if ( tps.contains("") ) {
        tps.remove("");
        tps.add(BLANK);
      }
      tl = new ArrayList<Object>(tps);
      Collections.sort(tl, StringUtils2.alphanumericComparator());
      if ( !tl.isEmpty() ) {
        tl.add(0, "All Remaining");
      }
    }
    else {
      for (DeviceInfo dd: ((DeviceConnectorType) family).getDevices()) {
        tps.add(dd.getTemperatureGrade());
      }
      if ( tps.contains("") ) {
        tps.remove("");
        tps.add(BLANK);
      }
      tl = new ArrayList<Object>(tps);
      Collections.sort(tl, StringUtils2.alphanumericComparator());
      if ( !tl.isEmpty() ) {
        tl.add(0, "All Remaining");
      }
    }
    temperatureBox.setModel(new DefaultComboBoxModel<Object>(tl.toArray()));
    if (tl.contains(temperature)) temperatureBox.setSelectedItem(temperature);

    //Static Power
    Object staticPower = staticPowerBox.getSelectedItem();
    // Static power repeats the temperature steps, BLANK substitution included.
    List<Object> spowl;
    Set<Object> spowps = new HashSet<Object>();
    if ("All".equals(family)) {
      for (DeviceConnectorType d : DeviceConnectorType.getAll()) {
        for (DeviceInfo dd: d.getDevices()) {
          spowps.add(dd.getStaticPower());
        }
      }
      if ( spowps.contains("") ) {
        spowps.remove("");
        spowps.add(BLANK);
      }
      spowl = new ArrayList<Object>(spowps);
      Collections.sort(spowl, StringUtils2.alphanumericComparator());
      spowl.add(0, "All");
    }
    else if ("All Remaining".equals(family)) {
      for (int i=0, size=familyBox.getItemCount(); i<size; i++) {
        Object ary = familyBox.getItemAt(i);
        if ( ary instanceof DeviceConnectorType ) {
          for (DeviceInfo dd: ((DeviceConnectorType)ary).getDevices()) {
            spowps.add(dd.getStaticPower());
          }
        }
      }
      if ( spowps.contains("") ) {
        spowps.remove("");
        spowps.add(BLANK);
      }
      spowl = new ArrayList<Object>(spowps);
      Collections.sort(spowl, StringUtils2.alphanumericComparator());
      if ( !spowl.isEmpty() ) {
        spowl.add(0, "All Remaining");
      }
    }
    else {
      for (DeviceInfo dd: ((DeviceConnectorType) family).getDevices()) {
        spowps.add(dd.getStaticPower());
      }
      if ( spowps.contains("") ) {
        spowps.remove("");
        spowps.add(BLANK);
      }
      spowl = new ArrayList<Object>(spowps);
      Collections.sort(spowl, StringUtils2.alphanumericComparator());
      if ( !spowl.isEmpty() ) {
        spowl.add(0, "All Remaining");
      }
    }
    staticPowerBox.setModel(new DefaultComboBoxModel<Object>(spowl.toArray()));
    if (spowl.contains(staticPower)) staticPowerBox.setSelectedItem(staticPower);

    // The table is refreshed only after all five dependent models are in place, so it reads one
    // consistent set of selections.
    table.update();

    BoardConnectorDialogs.setAllFilterEnabled(filterBoxes, false);
  }

  @Override
  public void reset() {
    // Each box is asked to select "All". The explicit update() then rebuilds every list from the
    // current selections and restores "All" only in boxes whose new list offers it.
    categoryBox.setSelectedItem("All");
    familyBox.setSelectedItem("All");
    packageBox.setSelectedItem("All");
    speedBox.setSelectedItem("All");
    temperatureBox.setSelectedItem("All");
    staticPowerBox.setSelectedItem("All");
    update();
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // only notify on selection
    if (e.getStateChange() == ItemEvent.SELECTED) {
      // A selection change also delivers a DESELECTED event for the old item; ignoring that event
      // keeps update() to one run per change.
      update();
    }
  }

  /**
   * Each of the six filter boxes is built from this class. Its constructor adds the box to
   * filterBoxes and subscribes the outer panel to its item events, so any selection change in it
   * calls update().
   */
  protected class FilterComboBox extends FilterFieldPanel {
    public FilterComboBox(Resource2 icon) {
      super(icon);
      filterBoxes.add(this);
      addItemListener(FpgaChooserPanel.this);
    }
  }

  private Component createFilterPanel() {

    // Device filters - Category
    String category = "Category";
    // Only the category box gets a model here, from getCategories(); the other five receive theirs
    // from update().
    categoryBox = new FilterComboBox(PAResource.FPGAChooser_CATEGORY);
    Object[] dcFilter = DeviceConnectorType.getCategories().toArray();
    categoryBox.setModel(new DefaultComboBoxModel<Object>(dcFilter));
    JLabel categoryLabel = new JLabel("Category: ");
    categoryLabel.setLabelFor(categoryBox);

    // Device filters - Family
    String part = "Family";
    familyBox = new FilterComboBox(PAResource.FPGAChooser_FAMILY);
    JLabel familyLabel = new JLabel("Family: ");
    familyLabel.setLabelFor(familyBox);

    // Device filters - Package
    String pack = "Package";
    packageBox = new FilterComboBox(PAResource.FPGAChooser_PACKAGE);
    JLabel packageLabel = new JLabel("Package: ");
    packageLabel.setLabelFor(packageBox);

    // Device filters - Speed
    String speed = "Speed";
    speedBox = new FilterComboBox(PAResource.FPGAChooser_SPEED);
    JLabel speedLabel = new JLabel("Speed: ");
    speedLabel.setLabelFor(speedBox);

    // Device filters - Temperature
    String temperature = "Temperature";
    temperatureBox = new FilterComboBox(PAResource.FPGAChooser_TEMPERATURE);
    JLabel temperatureLabel = new JLabel("Temperature: ");
    temperatureLabel.setLabelFor(temperatureBox);

    // Device filters - Static power
    staticPowerBox = new FilterComboBox(null);
    JLabel staticPowerLabel = new JLabel("Static power: ");
    staticPowerLabel.setLabelFor(staticPowerBox);

    // Layout -- this is a two-row, three column dialog
    JPanel pane = new JPanel();
    GroupLayout layout = new GroupLayout(pane);
    pane.setLayout(layout);

    // The horizontal axis has three label/box column pairs in sequence. The gaps between them can
    // stretch to Short.MAX_VALUE, pushing the pairs apart as the panel widens.
    layout.setHorizontalGroup(
        layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(categoryLabel)
                .addComponent(familyLabel))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(categoryBox)
                .addComponent(familyBox))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(packageLabel)
                .addComponent(speedLabel))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(packageBox)
                .addComponent(speedBox))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(temperatureLabel)
                .addComponent(staticPowerLabel)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(temperatureBox)
                .addComponent(staticPowerBox)
            )

    );

    // The vertical axis has two baseline-aligned rows, category/package/temperature and then
    // family/speed/static power. These rows must match the column pairing above.
    layout.setVerticalGroup(
        layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(categoryLabel)
                .addComponent(categoryBox)
                .addComponent(packageLabel)
                .addComponent(packageBox)
                .addComponent(temperatureLabel)
                .addComponent(temperatureBox)
            )
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(familyLabel)
                .addComponent(familyBox)
                .addComponent(speedLabel)
                .addComponent(speedBox)
                .addComponent(staticPowerLabel)
                .addComponent(staticPowerBox)
            )
    );
    // Button that resets all filters
    AbstractAction actionResetAll = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
       // The button runs the same reset() that the FilterControl interface exposes.
       reset();
      }
    };
    String resetAllText = "reset all filters";
    ToolbarButton resetAllBtn = new ToolbarButton("Reset All Filters", actionResetAll, PAResource.FPGAChooser_RESET_ALL_FILTERS);

    // Set Border And Layout
    JPanel topPanel = new JPanel(new BorderLayout());
    // The bottom inset of 30 separates the filter area from the table below it.
    topPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 30, 0));
    JPanel resetAllPanel = new JPanel();
    resetAllPanel.setLayout(new BoxLayout(resetAllPanel, BoxLayout.X_AXIS));
    resetAllPanel.add(resetAllBtn);
    topPanel.add(resetAllPanel, BorderLayout.NORTH);
    // The reset button row sits above the combo grid.
    topPanel.add(pane, BorderLayout.CENTER);
    return topPanel;
  }

  /**
   * Package-private access to the table for code in the same package.
   */
  PartTable getTable() {
    return table;
  }
}
