/*
 * Edits one address segment in a property dialog with a single General tab, which holds an
 * editable name, a read-only full name, the slave interface it reaches, and a Memory/Register
 * usage choice. onObjectSet stores the segment, makes sure the controls exist, then loads them
 * through refreshFields. A usage change is applied at once through a block-design command. A name
 * change is saved only when the General tab's item-selected event fires and validation passes.
 * Closing the tab reloads the fields from the segment, dropping unsaved text.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.addr.AddrSegment;
import ui.data.addr.AddrSpace;
import ui.data.addr.BlockDesign;
import ui.data.addr.BusEndpoint;
import ui.data.addr.EndpointCollection;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

//=============================================================================

public class SegmentPropertiesPanel extends PropertyPanelsDialog {

  public static final int TAB_GENERAL = 0;
  /**
   * TAB_COUNT equals TAB_SECOND, which is 1, so the dialog reports one tab and only TAB_GENERAL is
   * ever asked for.
   */
  public static final int TAB_SECOND = TAB_GENERAL + 1 ;
  public static final int TAB_COUNT = TAB_SECOND ;
  private StatisticsTablePanel generalPanel ;

  private ResourceTextField nameField;
  private ResourceTextField fullNameField ;
  private ObjectPopupHandler slaveInterfaceCombo;
  private ResourceComboBox usageCombo;

  private AddrSegment segment;

  public SegmentPropertiesPanel(ProjectDesignWindow project, Component source) {
    super(project, source);
  }

  @Override
  protected boolean supportsEditing() { return true; }


  @Override
  protected void initContent()
  {
    buildGeneralPanel();
  }


  private void buildGeneralPanel()
  {
    generalPanel = new StatisticsTablePanel();
    FormPanel generalInfoTable = generalPanel.getTable();

    int iRow = 0 ;

    nameField = createEditField(generalInfoTable, TAB_GENERAL, iRow, iRow, "Name: ", "", null, Strings2.RSBAddrSegmentPropPanels_NAME, true, false) ;
    iRow++ ;

    fullNameField = generalInfoTable.addTextFieldWithLabel(0, iRow, "Full name: ", "", false);
    iRow++ ;

    generalInfoTable.addLabelFor(0, iRow, "Slave Interface: ", (Component) null, (Character) null);
    // The slave interface control is an ObjectPopupHandler, not a plain combo, so it shows a
    // design object rather than text.
    slaveInterfaceCombo = new ObjectPopupHandler(context2, parentComponent);
    generalInfoTable.addComponentRow(1, iRow, slaveInterfaceCombo, false);
    iRow++ ;

    // The item order matters: refreshFields maps the stored usage "memory" to index 0 and anything
    // else to index 1.
    ArrayList<String> memUsageText = new ArrayList<>();
    memUsageText.add("Memory");
    memUsageText.add("Register");
    usageCombo = generalInfoTable.addComboBoxWithLabel(0, iRow, "Usage:", Strings2.RSBAddrSegmentPropPanels_USAGE,
                                                       memUsageText.iterator(), false, true);
    usageCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) { onUsageChanged(); }
    });
    iRow++ ;
  }


  @Override
  protected void onObjectSet(SelectableObject obj) {

    segment = (AddrSegment)obj;

    // Controls are built lazily, so they must exist before refreshFields writes to them.
    ensureInitialized() ;

    refreshFields();
  }


  private void refreshFields() {

    // In a read-only block design view, the name field is shown but cannot be edited.
    boolean canEdit = !((BlockDesignView)context2).isReadOnly();

    nameField.setText(segment.getName());
    nameField.setEditable(canEdit);

    fullNameField.setText(BlockDesign.getFullName(segment));

    EndpointCollection busEndpoints = new EndpointCollection();
    ((BlockDesignView)context2).getBlockDesign().getAddressMap().collectEndpoints(segment.getAddressBlock(), busEndpoints);
    // With no endpoints, the interface field is cleared and the usage field is disabled.
    if (busEndpoints.size() > 0) {
      // Only the first endpoint found for the segment's address block is shown, and it also serves
      // as the usage target.
      slaveInterfaceCombo.setItem((SelectableObject) busEndpoints.getFirst().getTarget());
      String usage = segment.getAddressBlock().getParameter("USAGE", context2.getProjectBase().getBlockDesign().getParameterScope());
      // Usage can be edited only when the block has a non-empty USAGE parameter and the first
      // endpoint's target is a BusEndpoint. Otherwise the combo is disabled.
      if (usage != null && usage.length() > 0 && busEndpoints.getFirst().getTarget() instanceof BusEndpoint) {
        usageCombo.setEnabled(true);
        usageCombo.setSelectedIndex(usage.equals("memory") ? 0 : 1);  ///@todo : hard coded, what do do
      } else {
        usageCombo.setEnabled(false);
      }
    } else {
      slaveInterfaceCombo.setItem(null);
      usageCombo.setEnabled(false);
    }
  }


  private void onUsageChanged() {

    String lastUsage = segment.getAddressBlock().getParameter("USAGE", context2.getProjectBase().getBlockDesign().getParameterScope());
    // The selected text is lowercased so that "Memory" and "Register" compare against the stored
    // parameter. For example, with "memory" stored and "Register" selected, the values differ and
    // a command is issued.
    String currentUsage = usageCombo.getSelectedText().toLowerCase();
    // Nothing is changed when the block has no USAGE parameter or the selection matches it.
    if (lastUsage != null && !lastUsage.equals(currentUsage)) {
      EndpointCollection busEndpoints = new EndpointCollection();
      ((BlockDesignView)context2).getBlockDesign().getAddressMap().collectEndpoints(segment.getAddressBlock(), busEndpoints);
      if (busEndpoints.size() > 0) {
        // The new usage goes to the first collected endpoint, cast to BusEndpoint. If there are no
        // endpoints, nothing happens.
        BlockDesignCommands.setUsage(project, context2.getProjectBase().getBlockDesign(), (BusEndpoint)busEndpoints.getFirst().getTarget(), currentUsage);
      }
    }
  }


  @Override
  public int getItemCount() { return TAB_COUNT ; }


  @Override
  public JPanel createItemPanel(int ndx) {
    JPanel outPane = null ;

    switch (ndx) {

      case TAB_GENERAL: {
        outPane = generalPanel ;
        break ;
      }
      default: {
        outPane = super.createItemPanel(ndx);
      }
    }

    return(outPane) ;
  }


  @Override
  public String getItemTitle(int ndx) {
    String outStr = null ;

    switch (ndx) {
      case TAB_GENERAL: {
        outStr = "General";
        break ;
      }
      // Tabs other than General fall back to the base dialog, and to "Unknown" if it has no title.
      default: {
        outStr = super.getItemTitle(ndx) ;
        if (outStr == null) {
          outStr = "Unknown" ;
        }
      }
    }

    return(outStr) ;
  }


  /**
   * Returns the resource key for the tab label. Tabs other than General use the base key, or the
   * UNKNOWN key if the base has none.
   */
  @Override
  public Resource2 getItemLabelKey(int ndx) {
    Resource2 outKey = null ;
    String outStr = "";

    switch (ndx) {
      case TAB_GENERAL: {
        outStr = "General";
        outKey = Strings2.RSBAddrSegmentPropPanels_GENERAL ;
        break ;
      }
      default: {
        outKey = super.getItemLabelKey(ndx) ;
        if (outKey == null) {
          outStr = "Unknown" ;
          outKey = Strings2.RSBAddrSegmentPropPanels_UNKNOWN;
        }
      }
    }

    return(outKey) ;
  }


  @Override
  public void onItemSelected(int ndx) {

    switch (ndx) {
      case TAB_GENERAL: {
        // The pending name is written before the base dialog handles the selection.
        saveName() ;
        break ;
      }
    }

    super.onItemSelected(ndx) ;
  }


  @Override
  public void onItemClosed(int ndx) {

    switch (ndx) {
      case TAB_GENERAL: {
        // Reloads every field from the segment, which throws away any unsaved name text.
        refreshFields();
        break ;
      }
    }
  }


  @Override
  public boolean isItemModified(int ndx) {
    boolean outIsMod = false ;

    switch (ndx) {
      case TAB_GENERAL: {
        outIsMod = isNameChanged() ;
        break ;
      }
      default: {
        outIsMod = super.isItemModified(ndx) ;
      }
    }
    return(outIsMod) ;
  }


  /**
   * Whitespace around the typed name is ignored, so "seg0 " counts as unchanged when the segment
   * is named "seg0".
   */
  private boolean isNameChanged() {
    String newName = nameField.getText().trim() ;
    return !segment.getName().equals(newName) ;
  }


  /**
   * The checks run in order: the name has text, is ASCII, follows the name rules, and is not
   * already used by a segment in the same AddrSpace. The first failure shows an error dialog and
   * returns false.
   */
  private boolean validateName()
  {

    String caption = ProductEnvironment.getInstance().getProductName() ;

    String name = nameField.getText();

    // check for valid name
    if (!StringUtils2.hasText(name)) {
      HOptionPane.showTranslated(context2.getWindow(), "Please enter a valid master segment name", caption, JOptionPane.ERROR_MESSAGE);
      return false;
    } else if (!StringUtils2.isAscii(name)) {
      ComponentUtils.showNonAsciiWarning(context2.getWindow(), caption, "for the address segment");
      return false;
    } else if (!StringUtils2.isValidName(name, true)) {
      HOptionPane.showTranslated(context2.getWindow(), "Invalid name for address segment", caption, JOptionPane.ERROR_MESSAGE);
      return false;
    }

    // The segment's container must be an AddrSpace for this lookup.
    if (((AddrSpace)segment.getContainer()).getAddrSegByName(name) != null) {
      String msg = "An address named '" + name + "' already exists. Please enter another name.";
      HOptionPane.showTranslated(context2.getWindow(), msg, caption, JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true ;
  }


  private void saveName() {

    String newName = nameField.getText().trim() ;
    // validateName runs only when the trimmed text differs from the current name, so an unchanged
    // name never raises a duplicate-name error against itself.
    if ((!segment.getName().equals(newName)) && validateName()) {
      BlockDesignCommands.setSegmentName(project, context2.getProjectBase().getBlockDesign(), segment, newName) ;
    }
  }

}
