/*
 * Serves as the base for pages in the preferences dialog: a subclass fills body in buildContent,
 * and build() then wraps it under a white header showing the page title, its description and a
 * logo. Clicking most enabled controls in a page selects that page's path, in the form "Parent >
 * Title", in the dialog. Subclasses supply applyChanges and resetValues, and the notify methods
 * turn the dialog's Apply and Defaults buttons on or off.
 */
package ui.settings.page;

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

import ui.options.PreferencesDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.resource.Resource2;
import ui.utils.filter.FilterPanel.HighlightPanel;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.borders.SideLineBorder;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.e.icon.Icons;

public abstract class SettingsPage extends TextPanel {
   private String title;
   private String parentTitle;
   private HighlightPanel contentPanel;
   protected JPanel body;
   protected PreferencesDialog settingsManager;
   
   public SettingsPage(PreferencesDialog preferences, String title) {
      settingsManager = preferences;
      this.title = title;
   }
   
   public SettingsPage(PreferencesDialog preferences, String title, String parentTitle) {
      this(preferences, title);
      this.parentTitle = parentTitle;
   }
   
   protected abstract void buildContent();
   
   protected abstract String getDescription();
   
   /**
    * Finds the root child whose label equals parentTitle and adds one button per sub-page that
    * selects "parent > child" in the dialog. page is a local copy, so the caller's row counter
    * does not advance.
    */
   protected void addTreeItems(FormPanel form, int page, final String parentTitle) {
      CheckBoxTreeNode root = (CheckBoxTreeNode)settingsManager.getTree().getModel().getRoot();
      int numberOfInstances = root.getChildCount();
      CheckBoxTreeNode module = null;
      for (int i = 0; i < numberOfInstances; ++i) {
         module = (CheckBoxTreeNode)root.getChildAt(i);
         if (module.getUserObject().toString().equals(parentTitle))
            break;
      }
      if (module != null) {
         for (int i = 0; i < module.getChildCount(); ++i) {
            final String fullTitle = ((CheckBoxTreeNode)module.getChildAt(i)).getUserObject().toString();
            ToolbarButton view = new ToolbarButton(fullTitle, new AbstractAction() {
               public void actionPerformed(ActionEvent e) {
                  settingsManager.selectPath(parentTitle + " > " + fullTitle);
               }
            }, (Resource2) null);
            view.setMnemonic(-1);
            form.addComponentRow(0, page++, view, false);
         }
      }
   }
   
   /**
    * Order matters: layoutPage reads body, which buildContent must assign.
    */
   public void build() {
      buildContent();
      layoutPage();
   }
   
   protected JPanel createSpacedPanel() {
      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(FormPanel.createDefaultBorder());
      return panel;
   }
   
   protected void layoutPage() {
      contentPanel = new HighlightPanel();
      contentPanel.setName(this.title);
      contentPanel.setLayout(new BorderLayout());
      JPanel header = createHeader();
      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory2.createContentBorder());
      panel.add(header, BorderLayout.NORTH);
      panel.add(body, BorderLayout.CENTER);
      contentPanel.add(panel);
      // Only components that are enabled at this moment get the click listener, so a control
      // enabled later never selects the page. Panels, labels, boxes and viewports are skipped.
      for (Component c : ComponentFinder.getAllComponents(contentPanel)) {
         if (!(c instanceof JPanel) && !(c instanceof JLabel) && !(c instanceof Box) && !(c instanceof JViewport)) {
            if (c.isEnabled()) {
               c.addMouseListener(new MouseAdapter() {
                  public void mousePressed(MouseEvent e) {
                     // Suspends highlighting before making the selection, so the click does not
                     // re-highlight this page.
                     contentPanel.setSuspended(true);
                     settingsManager.setSelectedPath(getFullTitle());
                     super.mousePressed(e);
                  }
               });
            }
         }
      }
      setLayout(new BorderLayout());
      add(contentPanel, BorderLayout.CENTER);
   }
   
   private JPanel createHeader() {
      String title = getFullTitle();
      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(new SideLineBorder(0, 0, 1, 0), ComponentUtils.createEmptyInsetsBorder(12, 15, 15, 12)));
      panel.setBackground(Color.white);
      JPanel leftPanel = new JPanel(new BorderLayout());
      leftPanel.setOpaque(false);
      HtmlTextPanel descriptor = new HtmlTextPanel(getDescription());
      descriptor.setFocusable(false);
      leftPanel.add(descriptor, BorderLayout.CENTER);
      leftPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
      // Puts the full title, for example "Editor > Fonts", in bold above the description.
      String htmlTitle = "<html><b>" + title + "</b></html>";
      leftPanel.add(new RecordableLabel(htmlTitle, 10), BorderLayout.NORTH);
      panel.add(leftPanel, BorderLayout.CENTER);
      JPanel wrapper = new JPanel(new BorderLayout());
      wrapper.setOpaque(false);
      wrapper.add(new RecordableLabel(Icons.LOGO_FLAT.getIcon()), BorderLayout.CENTER);
      wrapper.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 7, 0, 0));
      panel.add(wrapper, BorderLayout.EAST);
      return panel;
   }
   
   public HighlightPanel getContentPanel() {
      return this.contentPanel;
   }
   
   public abstract boolean applyChanges();
   
   public abstract void resetValues();
   
   public void notifyChanged() {
      settingsManager.enableApply();
   }
   
   public void notifyClosed() {
      settingsManager.disableApply();
   }
   
   public void notifyRefresh() {
      settingsManager.enableDefaults();
   }
   
   public void notifyReset() {
      settingsManager.disableDefaults();
   }
   
   public String getTitle() {
      // Unlike getFullTitle, these return an empty string rather than null when unset.
      return (title != null) ? title : "";
   }
   
   public String getParentTitle() {
      return (parentTitle != null) ? parentTitle : "";
   }
   
   public String getFullTitle() {
      // Uses the same " > " separator that addTreeItems passes to selectPath.
      return (parentTitle != null) ? parentTitle + " > " + title : title;
   }
   
   public SettingsDialog getOptions() {
      // Returns the shared dialog instance, not the settingsManager given to the constructor.
      return SettingsDialog.getInstance();
   }
}
