/*
 * Builds one report section's panel: a toolbar of buttons made from the section model's items,
 * above a content SectionPanel built from the same model. The constructor stores the navigation
 * tab and the model and then calls rebuildView. addSectionItems turns each enabled item that has a
 * button spec or a tool entry into a named button. It picks the button's command key and icon by
 * item kind and attaches a ReportItemAction, which dispatches on that key to tree navigation or to
 * a handler. cleanup releases the content panel before the superclass cleanup runs.
 */
package ui.report.layout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import ui.binding.spec.BindingSpec.ButtonSpec;
import ui.binding.spec.BindingSpec.ToolEntry;
import ui.frmwork.resource.Resource2;
import ui.pdm.command.PdmCommand;
import ui.pdm.handlers.AutoFitColumnsHandler;
import ui.pdm.handlers.GenericButtonHandler;
import ui.pdm.handlers.file.ExportFileHandler;
import ui.pdm.handlers.file.ImportFileHandler;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.PdmConstants.PanelKind;
import ui.pdm.report.model.ReportItem;
import ui.pdm.report.model.ReportSectionModel;
import ui.report.navigation.ReportNavigationTab;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.PlanaheadTab;
import ui.e.icon.Icons;

/**
 * Section panel for one ReportSectionModel. Its toolbar holds one button per usable section item,
 * and its content is a SectionPanel.
 */
public class ReportSectionPanel2 extends SectionPanel implements ActionListener
{
   /**
    * Tab that owns this panel; the go-to-summary action calls its selectFirstChild.
    */
   private ReportNavigationTab navigationTab;
   /**
    * Content panel made by createContent. It is null until then and again after cleanup. The name
    * is fully qualified because the imported SectionPanel is this class's superclass, a different
    * type.
    */
   private ui.report.layout.SectionPanel sectionPanel;
   /**
    * Model whose items become toolbar buttons and which is handed to the content panel; its key
    * also goes to the generic and autofit handlers.
    */
   private ReportSectionModel section2;

   public ReportSectionPanel2(PlanaheadTab view,
                              ReportNavigationTab navigationTab,
                              String key,
                              String title,
                              ReportSectionModel section2)
   {
      super(view, key, title, true);

      this.navigationTab = navigationTab;
      this.section2 = section2;

      rebuildView();
   }

   private final String panelName     = "_pdmGenericReportSectionPanel";

   @Override
   protected void initLayout()
   {
      super.initLayout();

      setDisplayName(displayName);
   }

   @Override
   protected ToolBarPanel createToolBar()
   {
      // The toolbar takes its title from the inherited display name and is attached to the
      // inherited host.
      ToolBarPanel toolBar = new ToolBarPanel(displayName, null, host);

      // pave the way for extras to be added before the stock items
      addExtraItems(toolBar);
      addSectionItems(toolBar);

      return toolBar;
   }

   private void addExtraItems(ToolBarPanel toolBar)
   {

   }

   /**
    * Walks the items in index order and adds one button per item that has a button spec or a tool
    * entry, provided neither is disabled. When an item has both, the button spec wins for tooltip,
    * icon and listener. The tool entry's label is applied last, however, so it overrides the
    * button label. An item whose kind matches no case below leaves key null and gets no button.
    */
   private void addSectionItems(ToolBarPanel toolBar)
   {
      for (int index = 0; index < section2.getItemCount(); index++)
      {
         ReportItem item = section2.getItemAt(index);

         // An item may carry a ButtonSpec, a ToolEntry, both or neither; absent ones are kept as
         // null.
         ButtonSpec action = item.hasButton() ? item.getButton() : null;
         ToolEntry link = item.hasToolEntry() ? item.getToolEntry() : null;

         if (null == action && null == link)
            continue;

         // An item is skipped if either of its specs is disabled, even when the other one is
         // enabled.
         if (action != null && action.getDisabled())
            continue;
         if (link != null && link.getDisabled())
            continue;

         String toolTip = null;

         if (action != null)
            toolTip = action.getTooltip();
         else if (link != null)
            toolTip = link.getTooltip();

         String subtitle = null;
         if (action != null)
            subtitle = action.getSubtitle();
         else if (link != null)
            subtitle = link.getSubtitle();

         String key = null;
         boolean multipleSelect = false;
         Resource2 resource = null;
         Icon icon = null;

         // Icon precedence is the button spec's icon, then the tool entry's icon, then a generic
         // dot-dot-dot icon; the kind switch below may still replace it.
         if (action != null && action.hasIcon())
            icon = AppContext2.toIcon(action.getIcon());
         else if (link != null && link.hasIcon())
            icon = AppContext2.toIcon(link.getIcon());
         else
            icon = Icons.DOT_DOT_DOT.getIcon();

         // The kind picks the command key the button fires. Every listed kind except GENERIC also
         // replaces the icon with the command's own, so only GENERIC buttons keep the spec or
         // fallback icon.
         switch (item.getKind())
         {
         case GOTO_SUMMARY:
            key = PdmCommand.GOTO_SUMMARY.getKey();
            icon = PdmCommand.GOTO_SUMMARY.getIcon();
            break;
         case AUTOFIT_COLUMNS:
            key = PdmCommand.AUTOFIT_COLUMNS.getKey();
            icon = PdmCommand.AUTOFIT_COLUMNS.getIcon();
            break;
         case GENERIC:
            key = PdmCommand.GENERIC.getKey();
            break;
         case IMPORT_FILE:
            key = PdmCommand.IMPORT_FILE.getKey();
            icon = PdmCommand.IMPORT_FILE.getIcon();
            break;
         case EXPORT_FILE:
            key = PdmCommand.EXPORT_FILE.getKey();
            icon = PdmCommand.EXPORT_FILE.getIcon();
            break;
         default:
            break;
         }

         if (key != null)
         {
            ResourceJideButton button = createItemButton(
                                             toolBar,
                                             key,
                                             toolTip,
                                             resource);

            // ReportItemAction keeps whichever spec it is given; the import and export branches
            // pass its tool entry to their handlers.
            if (action != null)
               button.addActionListener(new ReportItemAction(action));
            else
               button.addActionListener(new ReportItemAction(link));

            if (icon != null)
               button.setIcon(icon);

            if (action != null &&
                action.hasLabel())
               button.setText(action.getLabel());

            // This runs after the button-spec label, so when both specs have a label the tool
            // entry's text is the one shown.
            if (link != null &&
                link.hasLabel())
               button.setText(link.getLabel());
         }
      }
   }

   /**
    * Delegates to the toolbar, passing this panel in two argument positions and, as the last
    * argument, the same text as the panelName field.
    */
   private ResourceJideButton createItemButton(ToolBarPanel toolBar,
                                               String key,
                                               String tooltip,
                                               Resource2 resource)
   {
      return toolBar.addNamedButton(
                  key,
                  tooltip,
                  resource,
                  this,
                  this,
                  "_pdmGenericReportSectionPanel");
   }

   /**
    * Listener for one toolbar item. It copies the spec's subtitle as label and its tooltip as
    * title. On each event it compares the event's action command with the PdmCommand keys to
    * choose what to run.
    */
   public class ReportItemAction extends AbstractAction
   {
      private String label;
      private String title;
      /**
       * Only one of actionItem and linkItem is set, depending on the constructor used; the other
       * stays null.
       */
      private ButtonSpec actionItem;
      private ToolEntry linkItem;

      public ReportItemAction(ButtonSpec action)
      {
         actionItem = action;
         // The generic handler later receives these two values as its label and title.
         label = action.getSubtitle();
         title = action.getTooltip();
      }

      public ReportItemAction(ToolEntry link)
      {
         linkItem = link;
         label = link.getSubtitle();
         title = link.getTooltip();
      }

      @Override
      public void actionPerformed(ActionEvent event)
      {
         // The command must be non-null, since equals is called on it.
         String command = event.getActionCommand();

         if (command.equals(PdmCommand.GOTO_SUMMARY.getKey()))
         {
            // Moves the navigation tree selection to the tab's first top-level section.
            navigationTab.selectFirstChild();
         }
         else if (command.equals(PdmCommand.GENERIC.getKey()))
         {
            // The generic handler gets the spec's tooltip, this panel's section key and the spec's
            // subtitle.
            new GenericButtonHandler(host, title, section2.getKey(), label).execute();
         }
         else if (command.equals(PdmCommand.IMPORT_FILE.getKey()))
         {
            // Import and export pass the stored tool entry to their handler.
            new ImportFileHandler(host, linkItem).execute();
         }
         else if (command.equals(PdmCommand.EXPORT_FILE.getKey()))
         {
            new ExportFileHandler(host, linkItem).execute();
         }

         if (command.equals(PdmCommand.AUTOFIT_COLUMNS.getKey()))
         {
            // Autofit is applied to the owning panel's section, found through its model key.
            new AutoFitColumnsHandler(host, ReportSectionPanel2.this.section2.getKey()).execute();
         }
      }

   }

   /**
    * Returns the content panel, or null before createContent has run or after cleanup.
    */
   public ui.report.layout.SectionPanel getSectionPanel()
   {
      return sectionPanel;
   }

   /** Same as getDisplayName2: the name shown in the section's title. */
   public String getDisplayName()
   {
      return getDisplayName2();
   }

   @Override
   protected Component createContent()
   {
      // The content panel is kept in a field so that getSectionPanel and cleanup can reach it.
      sectionPanel =
         new ui.report.layout.SectionPanel(
            host,
            this,
            section2,
            PanelKind.REPORT_SECTION_PANEL);

      return sectionPanel;
   }

   @Override
   public void actionPerformed(ActionEvent event)
   {
      String command = event.getActionCommand();
   }
   
   @Override
   public void cleanup() {
      // The null check lets cleanup run more than once. The content is released before the
      // superclass cleanup.
      if(sectionPanel != null) {
         sectionPanel.cleanup();
         sectionPanel = null;
      }
      super.cleanup();
   }

}
