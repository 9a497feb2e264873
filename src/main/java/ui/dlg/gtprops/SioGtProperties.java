/*
 * Provides a three-tab property editor for a GT object: a General form, the GT tab supplied by the
 * superclass, and a PLL table. initContent builds the form and PLL panel once. Each onObjectSet
 * stores the Gt in sioObject, fills the form from the GT and its group chain, and reloads the PLL
 * table. Tab callbacks rely on sioObject. The refresh command in the properties view is rerouted
 * so it dispatches only this GT.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.labtools.sio.Gt;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.popup.SelectablePanel;
import ui.dlg.probe.AbstractTargetEditor;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.hardware2.HardwareSioUtils;
import ui.views.tclobject.TclObjectView2;

public class SioGtProperties extends AbstractTargetEditor
{
  /**
   * Tab indexes must match the order used by createItemPanel, getItemTitle and getItemLabelKey.
   * Index 1 is left to the superclass.
   */
  private static final int TAB_GENERAL = 0;
  private static final int TAB_GT = 1;
  private static final int TAB_PLLS = 2;

  private static final int TAB_COUNT = 3;

  /**
   * Current GT, replaced on each onObjectSet and null until the first one.
   */
  private Gt sioObject;
  private StatisticsTablePanel form;
  private PllTableDialog pllPanel;

  private ResourceTextField nameField;
  private ResourceTextField statusField;
  private SelectablePanel gtGroupField;
  private SelectablePanel ibertCoreField;
  private SelectablePanel deviceField;

  public SioGtProperties(ProjectDesignWindow window, Component component)
  {
    super(window, component);
  }

  private void buildForm()
  {
    form = new StatisticsTablePanel();
    FormPanel panel = form.getTable();
    int row = 0;
    // Row counter runs 0 to 4, so each label sits on its own grid row. The last row does not
    // increment it.
    nameField = panel.addTextFieldWithLabel(0, row++, "Name: ", "", true);
    statusField = panel.addTextFieldWithLabel(0, row++, "Status: ", "", false);

    panel.addLabel(0, row, "GT group: ");
    // Each SelectablePanel shares the editor's context and parent component.
    gtGroupField = new SelectablePanel(context2, parentComponent);
    panel.addComponentRow(1, row++, gtGroupField, false);

    panel.addLabel(0, row, "IBERT core: ");
    ibertCoreField = new SelectablePanel(context2, parentComponent);
    panel.addComponentRow(1, row++, ibertCoreField, false);

    panel.addLabel(0, row, "Device: ");
    deviceField = new SelectablePanel(context2, parentComponent);
    panel.addComponentRow(1, row, deviceField, false);

  }

  /**
   * Precondition: the GT must have a group, and the group an IBERT core, because the chain is
   * dereferenced without null checks.
   */
  private void refreshFields()
  {
    nameField.setText(sioObject.getDisplayName());
    gtGroupField.setItem(sioObject.getGtGroup());
    ibertCoreField.setItem(sioObject.getGtGroup().getIbertCore());
    deviceField.setItem(sioObject.getGtGroup().getIbertCore().getDevice());
    statusField.setText(sioObject.getStatus());
  }

  private void createPllPanel()
  {
    pllPanel = new PllTableDialog(context2);
    pllPanel.setParentComponent(parentComponent);
  }

  private void updatePllPanel()
  {
    pllPanel.loadItems(sioObject.getPlls());
  }

  @Override
  protected void initContent()
  {
    // buildForm runs on every initContent, while the properties panel is created only when it is
    // still null.
    buildForm();
    if (propertiesPanel == null)
    {
      // The properties panel is built for the GT tab. Overriding the refresh action routes that
      // command to the view's actionPerformed created below.
      createPanel(TAB_GT);
      // override refresh action
      propertiesPanel.getViewHelper().overrideAction(CommandId.REFRESH_SIO_OBJECTS.getKey(), CommandId.REFRESH_SIO_OBJECTS.getLabel(),
                                        CommandId.REFRESH_SIO_OBJECTS.getIcon(), CommandId.REFRESH_SIO_OBJECTS.getResource());
    }
    // The PLL panel must exist before super.initContent, because createItemPanel and getItemTitle
    // return it for tab 2.
    createPllPanel();
    super.initContent();
  }

  @Override
  protected TclObjectView2 createPropertiesView()
  {
    return new TclObjectView2(context2)
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        // Only the refresh command is intercepted. Every other command falls through to the
        // default view handling.
        if (event.getActionCommand().equals(CommandId.REFRESH_SIO_OBJECTS.getKey()))
        {
          // Dispatches only when warnIfBusy returns false, so a refresh is not queued while the
          // application reports itself busy.
          if (!AppEnvironment.warnIfBusy(this))
          {
            // Wraps the single GT in a list, so only this object is refreshed.
            HardwareSioUtils.dispatchItemsAlt(Collections.singletonList(sioObject));
          }
        }
        else
        {
          super.actionPerformed(event);
        }
      }
    };
  }

  @Override
  protected void onObjectSet(SelectableObject object)
  {
    // The object must be a Gt, or the cast fails. ensureInitialized must run before refreshFields,
    // which uses the form fields.
    sioObject = (Gt) object;
    ensureInitialized();
    refreshFields();
    updatePanelContent(sioObject);
    updatePllPanel();
  }

  @Override
  public boolean isItemModified(int index)
  {
    // The General tab reports its modified state as isReadOnly(), which returns false here.
    if (index == TAB_GENERAL)
    {
      return isReadOnly();
    }
    return super.isItemModified(index);
  }

  boolean isReadOnly()
  {
    return false;
  }

  @Override
  public void onItemClosed(int index)
  {
    // Guards tab callbacks that arrive before any object has been set.
    if (sioObject == null)
    {
      return;
    }
    refreshFields();
    updatePanelContent(sioObject);
    onItemChanged(index);
  }

  @Override
  public void onItemSelected(int index)
  {
    // Other tabs do nothing on selection, not even the superclass handling. Selecting the GT tab
    // also dispatches the GT.
    if (index == TAB_GT)
    {
      super.onItemSelected(index);
      HardwareSioUtils.dispatchItem(sioObject);
    }

  }

  @Override
  public int getItemCount()
  {
    return TAB_COUNT;
  }

  @Override
  public JPanel createItemPanel(int index)
  {
    switch (index)
    {
      case TAB_GENERAL:
        return form;
      case TAB_PLLS:
        return pllPanel;
      default:
        return super.createItemPanel(index);
    }
  }

  @Override
  public String getItemTitle(int index)
  {
    switch (index)
    {
      case TAB_GENERAL:
        return form.getName();
      case TAB_PLLS:
        return pllPanel.getName();
      default:
        return super.getItemTitle(index);
    }
  }

  @Override
  public Resource2 getItemLabelKey(int index)
  {
    // Only tabs 0 and 2 get a local resource. A null resource falls back to the superclass key.
    PAResource resource = null;
    switch (index)
    {
      case TAB_GENERAL:
        String label = "General";
        resource = PAResource.HardwareSioGtPropPanels_GENERAL;
        break;
      case TAB_PLLS:
        label = "PLLs";
        resource = PAResource.HardwareSioGtPropPanels_PLLS;
        break;
    }
    return resource != null ? resource : super.getItemLabelKey(index);
  }
}
