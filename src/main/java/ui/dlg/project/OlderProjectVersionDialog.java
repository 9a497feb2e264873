/*
 * Builds a message dialog telling the user that a project comes from an older release and asking
 * whether to upgrade it automatically or open it read-only. The constructor stores the IP-project
 * flag and project path, and createTitleComponent reads both to pick its message. IP projects get
 * a fixed message. Other projects get a message that includes the version read from the project
 * file. The body puts two radio buttons in one group, and callers read the choice through
 * isReadOnlySelected and isAutoUpgradeSelected.
 */
package ui.dlg.project;

import java.awt.Component;

import javax.swing.ButtonGroup;

import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.theme.ThemeColors;

/**
 * Dialog to show when an older project version is opened.
 * 
 */
public class OlderProjectVersionDialog
  extends MessageDialog
{
	/**
	 * Assigned only in createBodyComponent, so both buttons are null until the dialog content has
	 * been built.
	 */
	private ResourceRadioButton autoUpgradeButton;
	private ResourceRadioButton readOnlyButton;
	
	/**
	 * Chooses between the fixed IP message and the version-aware project message in
	 * createTitleComponent.
	 */
	private boolean isIpProject;

	/**
	 * Read only for non-IP projects, to extract the version shown in the message.
	 */
	private String projectPath;

  public OlderProjectVersionDialog(Component parent, boolean aIsIpProject, String projXpr)
  {
    super(parent, 3, aIsIpProject ? "Older IP Project Version" : "Older Project Version");
    
    // Both fields are read by createTitleComponent, so they are assigned before initDialog rather
    // than after it.
    isIpProject = aIsIpProject;
    projectPath = projXpr;
    
    initDialog();
    
    // Fixes the preferred width to 650 scaled by ComponentUtils.scaleFloat, so the long messages
    // wrap at a consistent width.
    ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(650.0f));
  }

  
  @Override
  protected String getTitleText()
  {
    // No title text is returned, because the whole message comes from createTitleComponent.
    return null;
  }

  
  @Override
  protected Component createTitleComponent()
  {
    if (isIpProject) {
      HtmlTextPanel htp = new HtmlTextPanel("This IP project was created with an older version of Vivado. You can choose to either automatically upgrade to the current version or open it in read-only mode. You may wish to create a backup copy of the previous release version of the IP Location directory containing the IP output products and project. Upgrading IP to the current release will disable the use of the IP with the older version of Vivado.");
      htp.setBackground(ThemeColors.getPanelBackground());
      return htp;
    } else {
      FormPanel fp = new FormPanel(false, ComponentUtils.createZeroInsets());
      fp.setBackground(ThemeColors.getPanelBackground());
      // The version source depends on AppEnvironment.isTitan(), and either reader may yield null,
      // which the next line turns into an empty string.
      String version = AppEnvironment.isTitan() ? FileUtils3.readCreatedByVersion(projectPath) : FileUtils3.readProjectVersion(projectPath);
      // A null version leaves the parenthesised part out of the message entirely. Otherwise " 1.2
      // " becomes "(1.2) " after trimming.
      String versionInfo = version == null ? "" : "(" + version.trim() + ") ";
      
      // A version that begins with the tool name loses that word. For example, "(<name> 1.2) " is
      // cut after the eight-character prefix to "1.2) ", trimmed to "1.2)", then reopened as
      // "(1.2)".
      if (versionInfo.startsWith("(Vivado ")) {
        versionInfo = "(" + versionInfo.substring("(Vivado".length() + 1).trim();
      }
      
      String str = "This project was created using an older version of Vivado. It is strongly recommended that you backup the project prior to migration by opening the project in the older version of Vivado "
          + versionInfo
          + " and running \"File->Archive Project\". This will ensure all sources, including any IPs used by the design, are preserved properly.\n\n Choose to either automatically upgrade to the current version or open the project in read-only mode.";
      HtmlTextPanel htp = new HtmlTextPanel(str);
      
      htp.setBackground(ThemeColors.getPanelBackground());
      int row = 0;
      int col = 0;
      // The message goes in the first row, and row is incremented so the spacer lands in the row
      // beneath it.
      fp.placeComponent(col, row++, htp, true);
      fp.addSpacerRow(col, row++);
      return fp;
    }
  }

  
  /**
   * Creates the choice between upgrading the project and opening it read-only.
   *
   * @return the body dlg component
   */
  @Override
  protected Component createBodyComponent()
  {
    FormPanel fp = new FormPanel();
    
    fp.setBorder(new TitledBorder2("What do you want to do?"));
    
    int col = 0;
    int row = 0;
    
    // Sharing one ButtonGroup means at most one button is selected, so the two query methods below
    // never both return true.
    ButtonGroup bGroup = new ButtonGroup();
    autoUpgradeButton = fp.addRadioButton(col, row,
        "Automatically upgrade to the current version", PaResourceKey.UpgradeProjectDialog_AUTOMATICALLY_UPGRADE_TO_CURRENT, bGroup, true, true, true);
       
    row++;
    readOnlyButton = fp.addRadioButton(col, row,
        "Open project in read-only mode", PaResourceKey.UpgradeProjectDialog_OPEN_PROJECT_IN_READ_ONLY_MODE, bGroup, true, false, true);
       
    return(fp);
  }
  
  /**
   * Valid only after createBodyComponent has run, since readOnlyButton is set there.
   */
  public boolean isReadOnlySelected() {
    return readOnlyButton.isSelected();
  }

  public boolean isAutoUpgradeSelected() {
    return autoUpgradeButton.isSelected();
  }
  
}
