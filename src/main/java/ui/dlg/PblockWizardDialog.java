/*
 * A modal OK/Cancel dialog that hosts an InterfaceBrowser for an IP instance, under a banner
 * naming the core and its version. The constructor stores its inputs and then calls buildLayout,
 * which assembles the banner, the editor and the button panel. On OK the listener is told the task
 * is done before the dialog closes. getModifiedEntries reports which component entries are flagged
 * as modified, and setBannerText swaps in a new banner.
 */
package ui.dlg;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.common.TaskStatus;
import ui.data.coregen.ComponentInfo;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpInstance;
import ui.data.coregen.editors.InterfaceBrowser;
import ui.dlg.base.BaseDialog;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.GradientPanel;
import ui.e.icon.Icons;

public class PblockWizardDialog extends BaseDialog {
  private Task.DialogListener listener;
  private IpInstance config;
  private final ProjectManager projectRef;
  private JPanel mainPanel;
  private InterfaceBrowser editorPanel;
  private JPanel bannerPanel;
  /**
   * Passed to the editor, and scanned again by getModifiedEntries for entries flagged as modified.
   */
  private Map<String, ComponentInfo> entries;

  public PblockWizardDialog(Component parent, String title, IpInstance config, ProjectManager prj, Task.DialogListener listener,
    Map<String, ComponentInfo> entries) {
    super(parent, title, true, BaseDialog.OptionType.OK_CANCEL_OPTION);
    this.projectRef = prj;
    this.config = config;
    this.listener = listener;
    this.entries = entries;
    // Runs after the fields are set, because createEditor and the banner heading read config,
    // projectRef and entries.
    buildLayout();
  }

  /**
   * Called once from buildLayout; subclasses can return a different editor here.
   */
  protected InterfaceBrowser createEditor() {
    return new InterfaceBrowser(this, config, projectRef, entries);
  }

  public ArrayList<ComponentInfo> getModifiedEntries() {
    ArrayList<ComponentInfo> data = new ArrayList<ComponentInfo>();
    // With no editor the result is an empty list, even if entries are flagged.
    if (editorPanel != null) {
      for (ComponentInfo entry: entries.values()) {
        if (entry.isModified())
          data.add(entry);
      }
    }
    return data;
  }

  protected JPanel createBanner(String heading) {
    // Builds the banner: a bold 15-point heading on the west, the wizard logo on the east, and the
    // whole panel wrapped at the north of a new panel.
    StyledLabel headingLabel = new StyledLabel(heading);
    headingLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 7, 7, 3));
    headingLabel.addStyleRange(new StyleRange(Font.BOLD));
    headingLabel.setFont(LookAndFeelFonts.deriveFontSize(headingLabel.getFont(), 15.0f));
    Color startColor = Color.white;
    Color endColor = Color.white;
    // Start and end colours are both white, so the gradient paints plain white.
    JPanel p = new GradientPanel(new BorderLayout(), startColor, endColor, false);
    headingLabel.setForeground(Color.darkGray);
    p.add(headingLabel, BorderLayout.WEST);
    p.setBorder(WizardStyle.getBorder("Wizard.bannerBorder"));
    // p is later added to q as well; a Swing component has only one parent, so p ends up only in
    // q.
    add(p, BorderLayout.NORTH);
    {
      JPanel iconPanel = new JPanel(new BorderLayout());
      iconPanel.setOpaque(false);
      iconPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 7, 5, 5));
      iconPanel.add(new JLabel(Icons.WIZARD_LOGO.getIcon()), BorderLayout.EAST);
      p.add(iconPanel, BorderLayout.EAST);
    }
    JPanel q = new JPanel(new BorderLayout());
    q.add(p, BorderLayout.NORTH);
    return q;
  }

  private void buildLayout() {
    mainPanel = new JPanel(new BorderLayout());
    String heading = "";
    // Without a core spec the heading stays empty. Otherwise a core named "X" with version "2.1"
    // gives "X (2.1)".
    if (config.getCoreSpec() != null) {
      CoreDefinition core = new CoreDefinition(config.getCoreSpec());
      heading += core.getName() + " (" + core.getVersion() + ")";
    }
    bannerPanel = createBanner(heading);
    mainPanel.add(bannerPanel, BorderLayout.NORTH);
    editorPanel = createEditor();
    mainPanel.add(editorPanel, BorderLayout.CENTER);
    mainPanel.add(buildButtonPanel(), BorderLayout.SOUTH);
    setContentPane(mainPanel);
  }

  @Override
  public boolean isFinishable(){
    // Reports false.
    return false;
  }

  @Override
  public void onOk() {
    // The listener is notified before super.onOk closes the dialog; a null listener is skipped.
    if (listener != null)
      listener.notifyStatus(TaskStatus.STATUS_DONE);
    super.onOk();
  }

  @Override
  public void onClose() {
    super.onClose();
  }

  public void setBannerText(String text) {
    // The old banner is removed first so the north slot holds only the new one. validate lays out
    // the panel again and repaint shows the change.
    mainPanel.remove(bannerPanel);
    bannerPanel = createBanner(text);
    mainPanel.add(bannerPanel, BorderLayout.NORTH);
    mainPanel.validate();
    validate();
    repaint();
  }
}
