/*
 * Edits the name, vendor, board and version of the block design's platform in a one-tab property
 * dialog. onObjectSet ignores the selectable it is given and reads the platform from the
 * BlockDesignView, then refreshFields copies its values into the fields. When onItemSelected
 * reports the general tab, applyFields trims and validates the changed values and sends all four
 * in one setPlatformProperties command; if validation fails, the fields are reloaded from the
 * model instead. isValidIdentifier limits names to letters, digits, underscore and dot.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ProductEnvironment;
import ui.data.SelectableObject;
import ui.data.addr.Platform;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.sourcefiles.IpPropertiesPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class PlatformPropertiesPanel extends PropertyPanelsDialog
{
  public static final int GENERAL_TAB = 0;
  public static final int SECOND_TAB = 1;

  private StatisticsTablePanel generalPanel;
  private ResourceTextField boardField;
  private ResourceTextField vendorField;
  private ResourceTextField nameField;
  private ResourceTextField versionField;

  private IpPropertiesPanel statusPanel;
  private Platform platform;

  //------------------------------------------------------------------------
  public PlatformPropertiesPanel(ProjectDesignWindow context, Component parent)
  {
    super(context, parent);
  }

  //------------------------------------------------------------------------
  @Override
  protected boolean supportsEditing()
  {
    return true;
  }

  //------------------------------------------------------------------------
  @Override
  protected void initContent()
  {
    buildGeneralPanel();
  }

  //------------------------------------------------------------------------
  private void buildGeneralPanel()
  {
    generalPanel = new StatisticsTablePanel();
    FormPanel table = generalPanel.getTable();

    int column = 0;
    int row = 0;
    final String nameTip = "Platform name";
    nameField = createEditField(table, 0, column, row++, "Name: ", "", 
        null, Strings2.RSBDsaPlatformPropPanels_PLATFORM_NAME, true, false);
    final String vendorTip = "Vendor name";
    vendorField = createEditField(table, 0, column, row++, "Vendor: ", "", 
        null, Strings2.RSBDsaPlatformPropPanels_VENDOR_NAME, true, false);
    final String boardTip = " Board name";
    boardField = createEditField(table, 0, column, row++, "Board: ", "", 
        null, Strings2.RSBDsaPlatformPropPanels_BOARD_NAME, true, false);
    final String versionTip = " Version name";
    versionField = createEditField(table, 0, column, row++, "Version: ", "", 
        null, Strings2.RSBDsaPlatformPropPanels_VERSION_NAME, true, false);
  }
  
  //------------------------------------------------------------------------
  @Override
  protected void notifyIfModified(int item)
  {
    // The parent is told about changes only for the general tab, and only while a field differs
    // from the model.
    if (item == GENERAL_TAB && isItemModified(item))
    {
      super.notifyParentModified();
    }
  }

  //------------------------------------------------------------------------
  @Override
  protected void onObjectSet(SelectableObject selectable)
  {
    // The platform comes from the view's block design, not from the selectable passed in.
    platform = ((BlockDesignView)context2).getBlockDesign().getPlatform();

    ensureInitialized();
    refreshFields();
  }

  //------------------------------------------------------------------------
  private void refreshFields()
  {
    // The platform is null after clear or when the design has none; the fields then keep their
    // previous text.
    if (platform == null)
      return;

    // All four fields are editable together, depending only on whether the view is read-only.
    boolean editable = !((BlockDesignView)context2).isReadOnly();
    nameField.setText(platform.getName());
    nameField.setEditable(editable);
    vendorField.setText(platform.getVendor());
    vendorField.setEditable(editable);
    boardField.setText(platform.getBoard());
    boardField.setEditable(editable);
    versionField.setText(platform.getVersion());
    versionField.setEditable(editable);
  }

  //------------------------------------------------------------------------
  @Override
  public int getItemCount()
  {
    // Only the general item exists, so SECOND_TAB never reaches the switches below.
    return 1;
  }

  //------------------------------------------------------------------------
  @Override
  public JPanel createItemPanel(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        return generalPanel;
      default:
        return super.createItemPanel(index);
    }
  }

  //------------------------------------------------------------------------
  @Override
  public String getItemTitle(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        return "General";
      default:
        return super.getItemTitle(index);
    }
  }

  //------------------------------------------------------------------------
  @Override
  public Resource2 getItemLabelKey(int index)
  {
    Strings2 keyResKey = null;
    switch (index)
    {
      case GENERAL_TAB:
        keyResKey = Strings2.RSBDsaPlatformPropPanels_GENERAL;
        break;
    }
    return keyResKey == null ? super.getItemLabelKey(index) : keyResKey;
  }

  //------------------------------------------------------------------------
  @Override
  public void clear()
  {
    // Dropping the platform first makes any later refreshFields return without touching the
    // fields.
    platform = null;
    super.clear();
  }

  //------------------------------------------------------------------------
  @Override
  public void onItemSelected(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        // If validation fails, the fields are reset from the model and the base class's selection
        // handling is skipped.
        if (!applyFields())
        {
          // applying the fields failed - reset them and skip the default
          // handling.
          onItemClosed(index);
          return;
        }
        break;
      default:
        break;
    }
    super.onItemSelected(index);
  }

  //------------------------------------------------------------------------
  @Override
  public void onItemClosed(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        refreshFields();
        break;
      default:
        break;
    }
    super.onItemClosed(index);
  }

  //------------------------------------------------------------------------
  @Override
  public boolean isItemModified(int index)
  {
    switch (index)
    {
      case GENERAL_TAB:
        return hasChanges();
      default:
        return super.isItemModified(index);
    }
  }

  //------------------------------------------------------------------------
  public boolean hasChanges()
  {
    // Values are compared after trimming, so "  board1 " against a stored "board1" counts as
    // unchanged.
    return !platform.getName().equals(nameField.getText().trim()) ||
           !platform.getVendor().equals(vendorField.getText().trim()) || 
           !platform.getBoard().equals(boardField.getText().trim()) ||
           !platform.getVersion().equals(versionField.getText().trim());
  }

  //------------------------------------------------------------------------
  private boolean applyFields()
  {
    String newName = nameField.getText().trim();
    String vendor = vendorField.getText().trim();
    String board = boardField.getText().trim();
    String version = versionField.getText().trim();

    // A changed name is always validated, so an empty name is rejected, while vendor, board and
    // version are checked only when non-empty and changed.
    if (!platform.getName().equals(newName) && !validateField(newName, "name"))
    {
      // messages were already shown, just return
      return false;
    }
    if (vendor.length() > 0 && !platform.getVendor().equals(vendor))
    {
      if (!validateField(vendor, "vendor name"))
      {
        // messages were already shown, just return
        return false;
      }
    }
    if (board.length() > 0 && !platform.getBoard().equals(board))
    {
      if (!validateField(board, "board name"))
      {
        // messages were already shown, just return
        return false;
      }
    }
    // An empty version passes unchecked and is sent as the empty string.
    if (version.length() > 0 && !platform.getVersion().equals(version))
    {
      // convert version text into float value.
      try
      {
        // The version is normalised through float parsing: "2" becomes "2.0" and "1.50" becomes
        // "1.5"; an unchanged version is sent as typed.
        Float f = Float.valueOf(Float.parseFloat(version));
        version = Float.toString(f);
      }
      catch (NumberFormatException e)
      {
        // Text that does not parse, such as "v2", shows a warning and stops the apply.
        String title = ProductEnvironment.getInstance().getApplicationTitle();
        String msg = "Invalid version '" + version + 
            "'.. Please enter a valid number.";
        HOptionPane.showTranslated(context2.getWindow(), msg, title,
            JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }

    // All four trimmed values are sent together in one command keyed by the design's file name,
    // even those that did not change.
    BlockDesignCommands.setPlatformProperties(project, ((BlockDesignView)context2).getBlockDesign().getFileName(), 
                                              vendor, board, newName, version);
    return true;
  }

  //------------------------------------------------------------------------
  private boolean validateField(String value, String name)
  {
    // Checks run in order (non-empty, ASCII, identifier pattern), and the first failure shows its
    // own warning and returns false.
    String title = ProductEnvironment.getInstance().getApplicationTitle();
    if (!StringUtils2.isNotEmpty(value))
    {
      String msg = "Please enter a valid " + name;
      HOptionPane.showTranslated(context2.getWindow(), msg, title,
          JOptionPane.WARNING_MESSAGE);
      return false;
    }

    if (!StringUtils2.isAscii(value))
    {
      ComponentUtils.showNonAsciiWarning(context2.getWindow(), title,  "for " + name);
      return false;
    }

    if (!isValidIdentifier(value))
    {
      String msg = "Invalid " + name;
      HOptionPane.showTranslated(context2.getWindow(), msg, title,
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  //------------------------------------------------------------------------
  public boolean isValidIdentifier(String value)
  {
    if (!StringUtils2.isNotEmpty(value))
      return false;
    
    // At least one letter, digit, underscore or dot and nothing else: "my_board.v1" passes,
    // "my-board" fails on the hyphen.
    Pattern validNamePattern = Pattern.compile("^[A-Za-z0-9_.]+$");
    Matcher nameMatcher = validNamePattern.matcher(value);
    return nameMatcher.matches();
  }
}
