/*
 * Shows the name of a selected object on a single "General" property page. onObjectSet stores the
 * object, makes sure the content exists through ensureInitialized, and then writes the object's
 * name into the field that initContent created. The page constants select the panel, title and
 * label key, and getItemCount reports one page. canApply reports false.
 */
package ui.dlg;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.PlanaheadTab;
import ui.views.DockableView;

public class GeneralObjectPropPanel extends PropertyPanel
{
  /**
   * Page indices used by createItemPanel, getItemTitle and getItemLabelKey. getItemCount reports one page.
   */
  public static final int TAB_GENERAL = 0;
  /**
   * createItemPanel maps this index to emptyPanel, while getItemTitle and getItemLabelKey return
   * null for it.
   */
  public static final int TAB_EXTRA = 1;

  private SelectableObject objectData;

  private FormPanel panelBuilder;
  private ResourceTextField nameField;

  private JPanel emptyPanel;
  private StatisticsTablePanel generalPage;

  public GeneralObjectPropPanel(PlanaheadTab descriptor, Component owner)
  {
    super(descriptor, owner);
  }

  @Override
  public boolean canApply()
  {
    return false;
  }

  @Override
  protected void initContent()
  {
    generalPage = new StatisticsTablePanel();
    // Rows are added to the form panel inside the statistics table page.
    panelBuilder = generalPage.getTable();
    int row = 0;
    int col = 0;

    // initContent reads objectData, so onObjectSet assigns it before ensureInitialized.
    String name = objectData.getName();

    // The field is kept so onObjectSet can refresh it for later objects.
    nameField = panelBuilder.addTextFieldWithLabel(row, col, "Name: ", name,
                                                   true);
  }

  private void createEmptyPanel()
  {
    emptyPanel = new JPanel();
  }

  @Override
  protected void onObjectSet(SelectableObject objectData)
  {
    this.objectData = objectData;
    ensureInitialized();

    String name = this.objectData.getName();

    // The name is written on every call, so the field follows each newly set object and not only
    // the one present when the content was built.
    nameField.setText(name);
  }

  @Override
  public int getItemCount()
  {
    return 1;
  }

  @Override
  public JPanel createItemPanel(int pageIndex)
  {
    JPanel result = null;

    // Any index other than the two constants yields null.
    switch (pageIndex)
    {
    case TAB_GENERAL:
      result = generalPage;
      break;

    case TAB_EXTRA:
      result = emptyPanel;
      break;

    default:
      result = null;
      break;
    }

    return result;
  }

  @Override
  public String getItemTitle(int pageIndex)
  {
    String result = null;

    switch (pageIndex)
    {
    case TAB_GENERAL:
      result = "General";
      break;

    default:
      result = null;
    }

    return result;
  }

  @Override
  public Resource2 getItemLabelKey(int pageIndex)
  {
    String prefix = null;
    Messages key = null;

    // Only TAB_GENERAL has a label key, so every other index returns null.
    switch (pageIndex)
    {
    case TAB_GENERAL:
      prefix = "General";
      key = Messages.ObjectPropPanels_GENERAL;
      break;

    default:
      break;
    }

    return key;
  }

  public DockableView getDescriptor()
  {
    // Always null here.
    return null;
  }
}
