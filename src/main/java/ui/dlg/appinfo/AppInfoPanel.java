/*
 * Fills a white FormPanel grid with rows describing one Tcl app taken from TclAppCatalog. The rows
 * are the display name, app name, description, revision with a history popup, optional
 * requirement, author, company and store URL, a collapsible proc list, and an uninstall button for
 * installed apps. update clears and rebuilds the whole grid on each call, hiding it while rows are
 * added and showing it again on a later event-queue turn. The package-visible appName field is
 * also read by ViewSourceListener through ProcMenuAdapter, and by the list renderer through
 * getAppName. Uninstall runs inside a ProgressDialog and fires a GuiEvent when it finishes.
 */
package ui.dlg.appinfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.data.ProductEnvironment;
import ui.data.tclapp.TclAppCatalog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.components.collapsible.CountNode;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.messages.MessageDialogBase;

public class AppInfoPanel extends JPanel {
   final PlanAheadTab context;
   String appName;
   private FormPanel grid;

   public AppInfoPanel(PlanAheadTab context) {
      // An empty name fails the isNotEmpty check below, so this panel stays blank until update is
      // called.
      this(context, "");
   }

   public AppInfoPanel(PlanAheadTab context, String appName) {
      this.context = context;
      setLayout(new BorderLayout());
      setOpaque(false);
      initGrid();
      // For an empty name, update is skipped and appName keeps its default value.
      if (StringUtils2.isNotEmpty(appName)) {
         update(appName);
      }
   }

   private void initGrid() {
      this.grid = new FormPanel(true, new Insets(4,4,4,4));
      this.grid.setOpaque(true);
      this.grid.setBackground(Color.white);
      add(this.grid, "Center");
   }

   public String getAppName() {
      return appName;
   }

   /**
    * gridY is the next free row. Optional rows take an index only when they are added, so skipped
    * rows leave no gaps.
    */
   void update(String appName) {
      this.appName = appName;
      // The grid is hidden while clear2 and the row additions run, and it is made visible again at
      // the end of this method.
      this.grid.setVisible(false);
      this.grid.clear2();
      int gridY = 0;

      // Set the display name (title) as a bold heading for the info panel
      this.grid.addLabel(0, gridY, "Name: ");
      // The value shares row 0 with its "Name: " heading, and only then is gridY advanced.
      RecordableLabel nameLabel = this.grid.addLabel(1, gridY++, TclAppCatalog.getAppDisplayName(this.appName));
      nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));

      // Show the application name
      addInfoRow(gridY++, "Application Name: ", this.appName);

      // Show the app summary (description)
      String desc = TclAppCatalog.getAppSummary(appName);
      // The description area is created empty at its row position and filled near the end of
      // update, after every other row exists.
      ui.utils.swing.label.MultilineBindingLabel descriptionArea = this.grid.addTextAreaWithLabel(0, gridY++, "Description: ", 10, "", true);
      String repoAppRevision = TclAppCatalog.getRepoAppRevision(appName);
      String appRevision = TclAppCatalog.getAppRevision(appName);
      String adornments = "";
      // The marker is added only for a loaded app whose repository revision differs from its
      // installed one. For example, installed "A" with repository "B" gives "A (Installed)" before
      // formatting.
      if (TclAppCatalog.isLoaded(appName) && !repoAppRevision.equals(appRevision)) {
         adornments = new StringBuilder().append(adornments).append(" (Installed)").toString();
      }

      String revision = TextFormatter.format(appRevision + adornments);
      this.grid.addLabel(0, gridY, "Revision: ");
      this.grid.addLabel(1, gridY++, revision);
      this.grid.addButton(1, gridY++, "Revision History", PaResourceKey.TclAppDetailPanel_REVISION_HISTORY, new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // The history popup is centered on the clicked button in the same way as the revision
            // link in AppDetailPanel.
            Popup2 popup = AppInfoPanel2.showRevisionHistory(AppInfoPanel.this, AppInfoPanel.this.appName);
            Object source = e.getSource();
            Point pt = ((Component)source).getLocationOnScreen();
            popup.showClamped(pt.x + ((Component)source).getWidth() / 2, pt.y + ((Component)source).getHeight() / 2);
            popup.cleanup();
         }
      });

      // Show the requirement if specified
      String required = TclAppCatalog.getRequirement(appName);
      // The requirement row appears only when the catalog returns non-empty text. Author and
      // company below follow the same rule.
      if(StringUtils2.isNotEmpty(required)) {
         addInfoRow(gridY++, "Required: ", required);
      }

      // Show author
      String desc2 = TclAppCatalog.getAppAuthor(appName);
      if (StringUtils2.isNotEmpty(desc2)) {
         addInfoRow(gridY++, "Author: ", desc2);
      }

      // Show company
      desc2 = TclAppCatalog.getAppCompany(appName);
      if (StringUtils2.isNotEmpty(desc2)) {
         addInfoRow(gridY++, "Company: ", desc2);
      }

      // Show the store page URL as a button that opens it
      String storePageUrl = TclAppCatalog.getTclStoreAppPage(appName);
      if (StringUtils2.isNotEmpty(storePageUrl)) {
         this.grid.addLabel(0, gridY, "URL:");
         String tooltip = "URL";
         this.grid.addButton(1, gridY++, storePageUrl, PaResourceKey.TclAppDetailPanel_URL, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // The listener captures the local storePageUrl and hands it to the product
               // environment's browser opener.
               ProductEnvironment.getInstance().openBrowser(AppInfoPanel.this, storePageUrl);
            }
         });
      }

      // List the app's Tcl procs
      int number = TclAppCatalog.getAppProcs(appName).getProcNames().size();
      // The header shows the count in gray. Three procs give "Tcl Procs (3)", and an app with no
      // procs gets no section.
      if (number > 0) {
         String title = "Tcl Procs";
         CountNode label = new CountNode("<html>Tcl Procs <span style=\"color:gray\">(" + number + ")</span></html>", createProcsPanel(appName));
         this.grid.addComponentRow(0, gridY++, label, true);
      }

      // If this app is installed and can be uninstalled, show an 'Uninstall Application' button
      if(TclAppCatalog.isLoaded(appName)) {
         // The app must be loaded and must also allow uninstalling before the button is added.
         if(TclAppCatalog.canUninstall(appName)) {
            this.grid.addButton(0, gridY++, "Uninstall Application", PaResourceKey.TclAppDetailPanel_UNINSTALL_APPLICATION, new ActionListener() {
               @Override
               public void actionPerformed(ActionEvent e) {
                  String prompt = "Are you sure you want to uninstall " + TclAppCatalog.getAppTitle(AppInfoPanel.this.appName, false) + "?";
                  // The uninstall starts only if the user answers YES in the confirmation dialog.
                  if(JOptionPane.YES_OPTION == HOptionPane.showMessage(AppInfoPanel.this, prompt, "Uninstall Application", JOptionPane.YES_NO_OPTION)) {
                     AppInfoPanel.UninstallAction uninstall = new AppInfoPanel.UninstallAction();
                     // The removal runs through ProgressDialog, which drives the UninstallAction
                     // steps.
                     new ProgressDialog(AppInfoPanel.this, uninstall, false, false).start();
                  }
               }
            });
         }
      }

      // The description text is applied only now, to the area created earlier.
      descriptionArea.setText(desc);
      descriptionArea.revalidate();
      // Visibility is restored through invokeLater, so the grid reappears on a later event-queue
      // turn rather than mid-rebuild.
      SwingUtilities.invokeLater(() -> this.grid.setVisible(true));
   }

   /**
    * Each proc fills one row: its name in column 0 and its catalog location in column 1. Loaded
    * apps get link labels with a right-click menu, and other apps get plain labels.
    */
   private JComponent createProcsPanel(String appName) {
      FormPanel panel = new FormPanel(true, new Insets(4,4,4,4));
      panel.setOpaque(false);
      int y = 0;
      for(String procName : TclAppCatalog.getAppProcs(appName)) {
         if (TclAppCatalog.isLoaded(appName)) {
            // Loaded apps offer a context menu on each proc
            panel.addLinkLabel(0, y, procName, (Resource2)null, null).addMouseListener(createProcMouseListener(procName, panel));
         } else {
            panel.placeComponentX(0, y, 1, 18, 2, 1.f, new RecordableLabel(procName));
         }
         String where = TclAppCatalog.getProcLocation(appName, procName);
         panel.addTextRow(1, y++, "", where, true);
      }
      return panel;
   }

   private MouseAdapter createProcMouseListener(String procName, Component component) {
      return new ProcMenuAdapter(this, procName, component);
   }

   /**
    * The text field's border is removed and it is made transparent, so the value blends into the
    * white grid like a label.
    */
   private ResourceTextField addInfoRow(int rowIndex, String label, String value) {
      ResourceTextField field = this.grid.addTextFieldRow(0, rowIndex, label, value, true);
      field.setBorder(ComponentUtils.createEmptyBorder());
      field.setOpaque(false);
      return field;
   }

   /**
    * This is an inner class, so performTask and taskFinished read the outer panel's current
    * appName.
    */
   private class UninstallAction extends MessageDialogBase {
      @Override
      public String getActionName() {
         return "Uninstall";
      }

      @Override
      public String getProgressMessage() {
         return "Uninstalling...";
      }

      @Override
      public void performTask() {
         TclAppCatalog.uninstallApp(appName);
      }

      @Override
      public void taskFinished(int exitCode) {
         // Once the task ends, a GuiEvent carrying the app name is fired through the PlanAhead
         // singleton.
         GuiEvent guiEvent = new GuiEvent(291, this, appName);
         PlanAhead.getInstance().fireEvent(guiEvent);
      }
   }
}
