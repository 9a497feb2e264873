/*
 * Shows the read-only properties of one DRC rule in a two-tab property dialog. onObjectSet casts
 * the selected object to a DrcRule, makes sure the panels exist, fills the four General fields and
 * then hands the rule to the base class for the remaining panel content. Tab 0 is answered locally
 * in createItemPanel, getItemTitle and getItemLabelKey; every other index is delegated to
 * PropertyPanelsDialog.
 */
package ui.dlg.drc;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.drc.DrcRule;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.resources.help.Descriptions;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class DrcRulePropPanel extends PropertyPanelsDialog
{
   /**
    * Tab indices; only TAB_GENERAL is handled in this class, other indices fall through to the
    * base class.
    */
   private static final int TAB_GENERAL = 0;
   private static final int TAB_SECOND = 1;
   private static final int TAB_THIRD = 2;

   private DrcRule rule;

   private StatisticsTablePanel generalPanel;
   private ResourceTextField nameField;
   private ResourceTextField descriptionField;
   private ResourceTextField severityField;
   private ResourceTextField userDefinedField;


   public DrcRulePropPanel(ProjectDesignWindow pdw, Component parentComponent)
   {
      super(pdw, parentComponent);
   }

   @Override
   protected void initContent()
   {
      buildGeneralPanel();
      // The General panel is built here, while the panel for index 1 is created by the base class
      // through createPanel.
      createPanel(TAB_SECOND);
   }

   /**
    * Called when the dialog displays a DRC object enclosed in the given {@link SelectableObject} object.
    *
    * @param object enclosing the {@link DrcRule} to display
    */
   @Override
   public void onObjectSet(SelectableObject object)
   {
      // Throws ClassCastException if the selection does not wrap a DrcRule.
      rule = (DrcRule) object;

      // Must run before updateGeneralFields, which dereferences fields that stay null until
      // buildGeneralPanel has run.
      ensureInitialized();

      updateGeneralFields();

      updatePanelContent(rule);
   }

   @Override
   public int getItemCount()
   {
      // Two tabs: General at index 0 and the base-class panel at index 1.
      return 2;
   }

   @Override
   public JPanel createItemPanel(int item)
   {
      switch (item)
      {
         case TAB_GENERAL:
            return generalPanel;
         default:
            return super.createItemPanel(item);
      }
   }

   @Override
   public String getItemTitle(int item)
   {
      if (item == TAB_GENERAL)
      {
         // The tab title is the General panel's component name.
         return generalPanel.getName();
      }
      return super.getItemTitle(item);
   }


   @Override
   public Resource2 getItemLabelKey(int item)
   {
      if (item == TAB_GENERAL)
      {
         String txt = "General";
         return PaResourceKey.VioSpecPropPanels_GENERAL;
      }
      else
      {
         return super.getItemLabelKey(item);
      }
   }


   @Override
   protected boolean supportsEditing()
   {
      return false;
   }

   private void updateGeneralFields()
   {
      nameField.setText(rule.getName());
      descriptionField.setText(rule.getFullName());
      severityField.setText(rule.getSeverityLabel());
      String YES = "True";
      String NO = "False";
      // The boolean flag is shown as the text "True" or "False".
      userDefinedField.setText(rule.isUserDefined() ? YES : NO);
   }

   private void buildGeneralPanel()
   {
      generalPanel = new StatisticsTablePanel();
      FormPanel table = generalPanel.getTable();

      // Each field sits on its own row (second argument 0 to 3), is non-editable and starts empty
      // until updateGeneralFields fills it.
      nameField = table.addField(0, 0, "Name: ", "", false);
      descriptionField = table.addField(0, 1, "Description: ", "", false);

      severityField = table.addField(0, 2, "Severity: ", "", false);

      Descriptions.userDefinedQuestion = "Is the design rule user defined?";
      userDefinedField = table.addField(0, 3, "Is user defined: ", "", false);
   }

}
