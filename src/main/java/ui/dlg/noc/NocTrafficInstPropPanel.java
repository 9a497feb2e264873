/*
 * Shows a General tab for one NoC traffic instance: its name, the NoC component it sits on and its
 * site constraint. The constraint comes from the PHYSICAL_LOC parameter of the block design
 * interfaces linked to the instance. That parameter is a colon-separated list of component names,
 * which getSitesFromLocations parses and joinNames writes back. When project data is present, the
 * browse button opens NocSiteChooserDialog to place the cell; otherwise it opens
 * NocComponentChooserDialog to rewrite PHYSICAL_LOC. refreshFields runs from onObjectSet, when the
 * tab closes, and after a finished constraint edit.
 */
package ui.dlg.noc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.addr.Aggregator;
import ui.data.addr.AnchorNode;
import ui.data.addr.BifPort;
import ui.data.addr.BlockDesign;
import ui.data.common.NoneObject;
import ui.data.device.site.Site;
import ui.data.device.oracle.DeviceInfo;
import ui.data.noc.NocComponent;
import ui.data.traffic.NocTrafficInst;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.xpeguajni.LibraryMap;
import ui.xpeguajni.PairStringString;
import ui.e.icon.Icons;

/**
 * Property dialog for a noc traffic instance.
 */
public class NocTrafficInstPropPanel extends PropertyPanelsDialog {
  
  public static final int TAB_GENERAL = 0;
  public static final int TAB_SECOND  = 1;
  
  // General tab field
  private StatisticsTablePanel generalPanel;
  private ResourceTextField nameField;
  /**
   * Instance being shown. onObjectSet sets it before every refresh.
   */
  private NocTrafficInst trafficInst;
  private SelectablePanel siteChooser;
  private SelectablePanel constraintChooser;
  /**
   * Item shown in the constraint chooser. It is rebuilt on each refresh.
   */
  private NoneObject constraintValue;
  private BrowseButton chooseButton;

  
  public NocTrafficInstPropPanel(ProjectDesignWindow context, Component parentComp) {
    super(context, parentComp);
  }

  /** Editing is checked against the design like the other traffic panels. */
  protected boolean supportsEditing() {
    return true;
  }

  protected boolean isTabbed() {
    return true;
  }
  
  @Override
  protected void initContent() {
    buildGeneralPanel();
  }

  private void buildGeneralPanel() {
    generalPanel = new StatisticsTablePanel();
    FormPanel table = generalPanel.getTable();
    int col = 0;
    int row = 0;
    
    //Display Name
    nameField = createEditField(table, 0, col, row++, "Name: ", "",null,PAResource2.NocTrafficInstPropPanel_NAME, true, false);
    
    // NoC Site
    if (this.panelContext == null){
      // Only the label is conditional. The chooser below is always added, and row advances either
      // way.
      table.addLabel(0,row,"NoC Site:");
    }
    siteChooser = new SelectablePanel(this.context2, this.parentComponent);
    table.addComponentRow(1, row++, siteChooser,false);
    // the site chooser is only shown when there is no panel context
    siteChooser.setVisible(this.panelContext == null);
    
    // NoC Constraint
    table.addLabel(0,row,"NoC Site Constraint:");
    // Once it has a width, the constraint chooser takes the site chooser's preferred size so both
    // rows line up. A zero-width size is passed through unchanged.
    constraintChooser = new SelectablePanel(this.context2, this.parentComponent) {
      @Override
      public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        if (dim.getWidth() > 0) {
          dim = siteChooser.getPreferredSize();
        }
        return dim;
      }
    };
    JPanel chooserP = new JPanel(new BorderLayout(5, 5));
    chooserP.add(constraintChooser, BorderLayout.CENTER);
    String btnTip = "Choose NoC sites";
    chooseButton = new BrowseButton(PAResource2.NocTrafficInstPropPanel_CHOOSE_NOC_SITES) {
      @Override
      public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        if (dim.getWidth() > 0) {
          // The button keeps its own width but takes the site chooser's height.
          dim.height = siteChooser.getPreferredSize().height;
        }
        return dim;
      }
    };
    chooseButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // With project data, the site chooser places the cell and casts context2 to FloorplanView.
        // Without project data, PHYSICAL_LOC is edited instead.
        if (context2.getProjectData() != null) {
          openSiteChooser();
        } else {
          chooseNocSites();
        }
      }
    });
    chooserP.add(chooseButton, BorderLayout.EAST);
    table.addComponentRow(1, row, chooserP, false);
  }
  
  @Override
  protected void onObjectSet(SelectableObject entity) {
    // The entity must be a NocTrafficInst, or this cast throws.
    this.trafficInst = (NocTrafficInst)entity;
    // The fields filled below exist only after the form has been built.
    ensureInitialized();
    refreshFields();
  }

  private void refreshFields() {
    nameField.setText(this.trafficInst.getName());
    nameField.setEditable(false);
    
    NocComponent noc = null;
    // The component starts from the map entry: the BEL map for BEL-based types, and the site map
    // otherwise.
    if (this.trafficInst.getType().isBelBased()) {
      noc = this.context2.getProjectBase().getNocBelMap().getComponent(this.trafficInst);
    } else {
      noc = this.context2.getProjectBase().getNocSiteMap().getComponent(this.trafficInst);
    }
    // With a panel context, placement takes priority. The component at the placed site replaces
    // the map entry, and if that yields none, the netlist is searched instead. The map entry is
    // kept only when the cell has no placed site and the map had an entry.
    if (panelContext != null) {
      Site site = panelContext.getFloorplanConstraints().getNocNetlist().getPlacedSite(panelContext, this.trafficInst);
      if (site != null) {
        noc = panelContext.getFloorplanConstraints().getNocNetlist().getComponentAt(site);
      }
      if (noc == null) {
        noc = panelContext.getFloorplanConstraints().getNocNetlist().findComponent(panelContext, this.trafficInst);
      }
    }
    if (this.siteChooser != null) {
      this.siteChooser.setItem(noc);
    }

    // Default shown when no constraint sites are found.
    this.constraintValue = new NoneObject(ObjectType.NONE,"Automatic");
    this.constraintValue.setIcon(Icons.SITE);
    ArrayList<NocComponent> sites = getSitesFromLocations();
    // With a panel context, the current component is also added to the constraint list.
    if (this.panelContext != null && noc != null) {
      sites.add(noc);
    }
    // For example, sites A and B give an item named "A:B" whose iterator walks both.
    if(sites.size()>0){
      this.constraintValue = new NoneObject(ObjectType.NOC_COMPONENTS, joinNames(sites));
      this.constraintValue.setIcon(Icons.SITE);
      this.constraintValue.setIterator(sites.iterator());
    }
    this.constraintChooser.setItem(this.constraintValue);
    // Because && binds before ||, the button is enabled when a panel context has a cell instance
    // for this traffic instance, or when at least one interface is linked to it.
    this.chooseButton.setEnabled(this.panelContext != null && panelContext.getFloorplanConstraints().getNocNetlist().getCellInstance(this.trafficInst) != null  ||
                                 getPhysicalLocations().size() > 0 );
  }
  
  private void chooseNocSites() {
    NocComponent noc = null;
    if (this.trafficInst.getType().isBelBased()) {
      noc = this.context2.getProjectBase().getNocBelMap().getComponent(this.trafficInst);
    } else {
      noc = this.context2.getProjectBase().getNocSiteMap().getComponent(this.trafficInst);
    }
    // Offers components of the mapped component's type, or of the instance's own type when it is
    // unmapped. The current PHYSICAL_LOC sites are pre-checked.
    ArrayList<NocComponent> availableComponents = this.context2.getProjectBase().getDeviceModel().getComponentsOfType((noc != null)?(noc.getType()):( this.trafficInst.getType()));
    NocComponentChooserDialog dialog = new NocComponentChooserDialog(this.parentComponent, "Choose Noc Sites", availableComponents, getSitesFromLocations());
    dialog.showCentered();
    // Nothing changes unless the dialog finished.
    if (dialog.isFinished()) {
      BlockDesign design = this.context2.getProjectBase().getBlockDesign();
      if (design != null) {
        // A single PHYSICAL_LOC entry, holding the chosen names joined by colons, is written to
        // every linked interface. An empty selection joins to an empty value.
        LibraryMap intfParams = new LibraryMap();
        PairStringString pair = new PairStringString();
        pair.setFirst("PHYSICAL_LOC");
        pair.setSecond(joinNames(dialog.getSelectedComponents()));
        intfParams.add(pair);
        for (BifPort intf : getPhysicalLocations()) {
          BlockDesignCommands.setIntfParams(this.project, design, intf, intfParams);
        }
      }
      // After writing, the toolbar, the fields and the constraint chooser are refreshed so the new
      // constraint is shown.
      this.context2.getToolbar().refresh();
      refreshFields();
      this.constraintChooser.updateUI();
    }
  }
  
  private void openSiteChooser() {
    // The dialog performs the placement itself in its onOk.
    NocSiteChooserDialog dialog = new NocSiteChooserDialog((FloorplanView)this.context2, this.trafficInst);
    dialog.showCentered();
  }
  
  /**
   * Collects the interfaces linked to the instance, starting from the design's root node. The list
   * is empty when there is no block design.
   */
  private ArrayList<BifPort> getPhysicalLocations() {
    ArrayList<BifPort> intfs = new ArrayList<BifPort>();
    BlockDesign design = this.context2.getProjectBase().getBlockDesign();
    if (design != null) {
      AnchorNode topNode = design.getRootNode();
      intfs.addAll(Aggregator.getBifsForTrafficInst(design, this.trafficInst, topNode));
    }
    return intfs;
  }
  
  /**
   * Resolves PHYSICAL_LOC names into components through the device model. Later interfaces are
   * ignored once one has produced a site.
   */
  private ArrayList<NocComponent> getSitesFromLocations() {
    ArrayList<NocComponent> list = new ArrayList<NocComponent>();
    ArrayList<BifPort> intfs = getPhysicalLocations();
    if (intfs.size() > 0) {
      DeviceInfo deviceInfo = this.context2.getProjectBase().getDeviceModel();
      for (BifPort intf : intfs) {
        String gridStr = intf.getParameter("PHYSICAL_LOC");
        if (StringUtils2.isNotEmpty(gridStr)) {
          // For example, "X:Y" gives X and Y. A name with no matching component is tried again
          // with "_inst0" appended, and it is dropped if that also fails.
          for (String loc : StringUtils2.split(gridStr, ":")) {
            NocComponent n = deviceInfo.getComponentByName(loc);
            if (n == null) {
              n = deviceInfo.getComponentByName(loc+"_inst0");
            }
            if (n != null) {
              list.add(n);
            }
          }
        }
        // stop at the first interface that yields sites
        if (list.size() > 0) {
          break;
        }
      }
    }
    return list;
  }
  
  /**
   * Joins names with ":" and no trailing separator: A, B and C give "A:B:C", and an empty list
   * gives an empty string. This is the same format that getSitesFromLocations splits.
   */
  private String joinNames(Collection<NocComponent> list) {
    StringBuilder builder = new StringBuilder();
    for (NocComponent n : list) {
      if (builder.length() > 0) {
        builder.append(":");
      }
      builder.append(n.getName());
    }
    return builder.toString();
  }
  
  @Override
  public int getItemCount() {
    return 1;
  }
  
    @Override
  public JPanel createItemPanel(int tabNum) {
    switch (tabNum) {
      case TAB_GENERAL:
        // Only the General tab is built here; any other index goes to the base dialog.
        return generalPanel;
    }
    return super.createItemPanel(tabNum);
  }

  @Override
  public String getItemTitle(int tabNum) {
    switch (tabNum) {
      case TAB_GENERAL: return "General";
    }
    return super.getItemTitle(tabNum);
  }

  @Override
  public Resource2 getItemLabelKey(int tabNum) {
    Resource2 helpRes = null;
    String helpTopic = "";
    switch (tabNum) {
      case TAB_GENERAL:
        helpTopic = "General";
        // The General tab gets no label key.
        helpRes = null;
      break;

    default:
      helpRes = super.getItemLabelKey(tabNum);
      break;
    }
    return helpRes;
  }

  @Override
  public void onItemSelected(int tabNum) {
    switch (tabNum) {
      case TAB_GENERAL:
        onTabLeave();
      break;
      default: break;
    }
    super.onItemSelected(tabNum);
  }

  @Override
  public void onItemClosed(int tabNum) {
    switch (tabNum) {
      case TAB_GENERAL:
        // Closing the tab reloads the fields, constraint and button state from the model.
        refreshFields();
      break;
      default: break;
    }
    super.onItemClosed(tabNum);
  }
  
  @Override
  public boolean isItemModified(int tabNum) {
    // No tab reports unsaved changes.
    return false;
  }
  
  /**
   * Callback when leaving a tab.
   */
  private void onTabLeave() {
  }
}
