package ui.dlg.settings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.filter.FilterPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.borders.SideLineBorder;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;

/**
 * A panel that represents a section in {@link SettingsDialog}; preceded by a header blurb and contains buttons that jump the
 * user to other sections in the dialog
 */
public abstract class SectionDialogPanel extends TextPanel {

  /**
   * The main panel containing custom content
   */
  private FilterPanel.HighlightPanel contentPanel;

  /**
   * Contents of this section
   */
  protected JPanel bodyPanel;

  /**
   * Host dialog
   */
  protected SettingsDialog host;

  /**
   * Title displayed on the tree
   */
  private String title2;

  /**
   * Title of the parent node
   */
  private String parentTitle;

  public SectionDialogPanel(SettingsDialog host, String title, String parentTitle) {
    // Sets parentTitle after the two-argument constructor has set host and title2.
    this(host, title);
    this.parentTitle = parentTitle;
  }

  public SectionDialogPanel(SettingsDialog host, String title) {
    this.host = host;
    this.title2 = title;
  }

  /**
   * Create all necessary child components
   */
  protected abstract void initContent();

  /**
   * The settings dialog that shows this page.
   */
  public SettingsDialog getDialog() {
    return host;
  }

  protected abstract String getDescription();

  /**
   * Adds short descriptive navigation buttons that navigate to a different section, as specified by the tree model
   * 
   * @param parentName
   *          The name of the parent of the children nodes to add
   */
  protected void addChildButtons(FormPanel form, int currentRow, final String parentName) {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) host.getOptionsTree().getModel().getRoot();
    DefaultMutableTreeNode insertAfter = null;

    for (int i = 0; i < root.getChildCount(); i++) {
      insertAfter = (DefaultMutableTreeNode) root.getChildAt(i);
      if (insertAfter.getUserObject().toString().equals(parentName)) {
        break;
      }
    }

    // insertAfter is null only when the root has no children.
    if (insertAfter != null) {
      for (int i = 0; i < insertAfter.getChildCount(); i++) {
        final String title = ((DefaultMutableTreeNode) insertAfter.getChildAt(i)).getUserObject().toString();
        ToolbarButton button = new ToolbarButton(title, new AbstractAction() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // The key has the form "parent > child", the same as getFullTitle() of the target
            // section.
            SectionDialogPanel.this.host.selectPageByKey(parentName + " > " + title, false);
          }
        }, (Resource2) null);
        button.setMnemonic(-1);
        // Each button takes its own row, starting at currentRow.
        form.addComponentRow(0, currentRow++, button, false);
      }
    }
  }

  public void build() {
    // initContent must run first because initLayout adds bodyPanel, which initContent is expected
    // to create.
    initContent();
    initLayout();
  }

  protected JPanel createSectionPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(FormPanel.createDefaultBorder());
    return panel;
  }

  protected void initLayout() {
    contentPanel = new FilterPanel.HighlightPanel();
    contentPanel.setName(title2);
    contentPanel.setLayout(new BorderLayout());

    JPanel head = createHeaderPanel();

    JPanel compound = new JPanel(new BorderLayout());
    compound.setBorder(BorderFactory2.getPanelBorder());
    compound.add(head, BorderLayout.NORTH);
    // bodyPanel must be set before this point; BorderLayout does not accept a null component.
    compound.add(bodyPanel, BorderLayout.CENTER);

    contentPanel.add(compound);

    // Only components present now get the listener. Later additions, panels, labels, boxes,
    // viewports and disabled components get none.
    for (Component comp : ComponentUtils.getChildComponents(contentPanel)) {
      if (!(comp instanceof JPanel) && !(comp instanceof JLabel) && !(comp instanceof Box) && !(comp instanceof JViewport)
        && comp.isEnabled()) {
        comp.addMouseListener(new MouseAdapter() {
          @Override
          public void mousePressed(MouseEvent e) {
            // Highlighting is suspended before the host moves its selection to this section.
            contentPanel.setSuspended(true);

            // A mouse press anywhere in the section selects it in the host, using the full title
            // as its key.
            host.setSelection(getFullTitle(), host.isProjectPage(SectionDialogPanel.this));
            super.mousePressed(e);
          }
        });
      }
    }

    // finalize layout
    setLayout(new BorderLayout());
    add(contentPanel, BorderLayout.CENTER);
  }

  private JPanel createHeaderPanel() {
    String title = getFullTitle();

    JPanel head = new JPanel(new BorderLayout());
    head.setBorder(BorderFactory.createCompoundBorder(new SideLineBorder(0, 0, 1, 0), ComponentUtils.createEmptyInsetsBorder(12, 15, 15, 12)));
    head.setBackground(Color.white);
    {
      JPanel titleDesc = new JPanel(new BorderLayout());
      titleDesc.setOpaque(false);

      HtmlTextPanel desc = new HtmlTextPanel(getDescription());
      ComponentUtils.setOpaqueRecursiveComponent(desc, false);

      titleDesc.add(desc, BorderLayout.CENTER);
      titleDesc.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));

      // The title is shown in bold through HTML. Its text is inserted as is.
      title = "<html><b>" + title + "</b></html>";
      titleDesc.add(new RecordableLabel(title, SwingUtilities.LEADING), BorderLayout.NORTH);
      head.add(titleDesc, BorderLayout.CENTER);
    }
    {
      JPanel east = new JPanel(new BorderLayout());
      east.setOpaque(false);
      east.add(new RecordableLabel(Icons.LOGO_FLAT.getIcon()), BorderLayout.CENTER);
      east.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));
      head.add(east, BorderLayout.EAST);
    }

    return head;
  }

  public FilterPanel.HighlightPanel getContentPanel() {
    return contentPanel;
  }

  /**
   * @return true if this section is active
   */
  protected abstract boolean isActive();

  /**
   * Obtains up-to-date information from the project settings and refreshes/recreates all necessary components
   */
  protected abstract void refresh5();

  /**
   * Drops the edits of the section when the dialog is cancelled.
   */
  public void cancel() {
    revertChanges();
  }

  /**
   * Undoes what the section changed; by default the values are read again.
   */
  public void revertChanges() {
    refresh5();
  }

  /**
   * Re-enable apply button
   */
  public void onOk() {
    host.enableApplyButton();
  }

  /**
   * Disable apply button
   */
  public void onCancel() {
    host.disableApplyButton();
  }

  /**
   * Enable cancel button
   */
  public void onHelp() {
    host.enableCancelButton();
  }

  /**
   * Disable cancel button
   */
  public void onClose() {
    host.disableCancelButton();
  }

  public String getTitle2() {
    // Returns "" instead of null.
    return title2 != null ? title2 : "";
  }

  public String getParentTitle() {
    return parentTitle != null ? parentTitle : "";
  }

  public String getFullTitle() {
    // With a parent this gives "Parent > Title". Without one it returns title2 alone, which may be
    // null.
    return parentTitle != null ? parentTitle + " > " + title2 : title2;
  }

  protected SettingsDialog createHost() {
    return SettingsDialog.getInstance();
  }
}
