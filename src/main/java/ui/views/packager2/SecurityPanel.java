/*
 * Packager step that shows the IP's license features with an edit button, and a settings form with
 * one editor for the security feature facet. Content is built only after onRefreshComplete sets
 * shown; earlier refreshContent calls build nothing. Each built editor is kept in facetEditors. A
 * post-change Tcl event on the component calls save() on each of them to pick up stored values,
 * and cleanup drops the list.
 */
package ui.views.packager2;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.IpFeatures;
import ui.data.coregen.LicenseFeature;
import ui.data.coregen.LicenseFeatureList;
import ui.dlg.base.FormPanel;
import ui.dlg.busycursor.FacetDialogPage;
import ui.dlg.busycursor.PackagerEnums.ParamKind;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.businterface.PackagerDialogBase;
import ui.dlg.ipwizard.IpSecurityWizard;
import ui.dlg.portmapping.ComponentSecurityPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.views.packager.IpPackagerView;
import ui.views.packager.PackagerStep;
import ui.views.action.Modifiable;

public class SecurityPanel extends PackagerStepPanel{

  public SecurityPanel(IpPackagerView context)
  {
    super(context, PackagerStep.SECURITY);
  }
  
  /**
   * Editors built by the latest refresh; cleared and refilled on each rebuild, and null after
   * cleanup.
   */
  private ArrayList<Modifiable> facetEditors;
  /**
   * Set by onRefreshComplete and never reset, so every later refresh rebuilds the content.
   */
  private boolean shown = false;

  @Override
  public void refreshContent()
  {
    if(shown)
    {
      contentPanel.removeAll();
      // Recreated when null, which is the case on the first build and after cleanup.
      if(facetEditors == null)
        facetEditors = new ArrayList<>();
      facetEditors.clear();
      JPanel panel = new JPanel();
      panel.setBorder(ComponentUtils.createEmptyInsetsBorder(7, 7, 7, 7));
      panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.PAGE_AXIS));
      panel.add(createLicensePanel(), JideBoxLayout.FIX);
      panel.add(createSettingsPanel(), JideBoxLayout.FIX);
      contentPanel.add(panel, BorderLayout.CENTER);
    }
    if((context.getDockableFrame() != null) && context.getDockableFrame().isFloated())
    {
      revalidate();
    }

  }
  
  @Override
  public void onRefreshComplete()
  {
    // shown must be set before refreshing, or refreshContent would skip the build.
    shown = true;
    refreshContent();
  }

  private JComponent createSettingsPanel()
  {
    FormPanel panel = new FormPanel();
    addFacetRow(IpFeatures.getSecurityFeature(), panel,
        0, (Resource2) null);
    return wrapWithTitle("Settings",
        panel,
        true);
  }

  private JComponent createLicensePanel()
  {
    FormPanel panel = new FormPanel();
    int theRow = 0;
    LicenseFeatureList licenseFeatures = this.context.getCurrentIp().getLicenseFeatures();
    if(licenseFeatures.size() > 0)
    {
      // The row counter advances after each add, so the items stack in order. With two features,
      // the heading takes row 0, the features take rows 1 and 2, and the button lands on row 3.
      panel.addLabel(0, theRow++, "IP contains the following license features:", true);
      for(LicenseFeature feature : licenseFeatures)
      {
        panel.addTextFieldWithLabel(0, theRow++, String.format("%s |", feature.getDisplayName()), feature.getDescription(), true);
      }
    }
    else
    {
      panel.addLabel(0, theRow++, "No license features specified for this IP.", true);
    }
    panel.addButton(0, theRow++,
        "edit License Features",
        Strings2.SecurityContentPanel_EDIT_LICENSE_FEATURES,
        new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e)
          {
            PackagerDialogBase dialog = new PackagerDialogBase(context) {
              
              @Override
              protected String getDialogTitle2()
              {
                return "Edit License Features";
              }
              
              @Override
              protected FacetDialogPage createPackagerPanel()
              {
                return new ComponentSecurityPanel();
              }
              
              @Override
              public void submit()
              {
                // Rebuilds after the base submit so the list shows the edited features.
                super.submit();
                refreshContent();
              }
              
              
            };
            dialog.setPreferredHeight(ComponentUtils.scaleFloat(400f));
            dialog.showCentered();
          }
        },
        true);
    return wrapWithTitle("License Features", panel, true);
  }

  private void addFacetRow(ColumnDescriptor facet,
                           FormPanel form,
                           int row, Resource2 resourceId)
  {
    // Shorthand for an editable row.
    addFacetRow(facet, form, row, false, resourceId);
  }

  private void addFacetRow(ColumnDescriptor facet,
                           FormPanel form,
                           int row,
                           boolean readOnly,
                           Resource2 resourceId)
  {
    JLabel label = new RecordableLabel(PackagerUtils.toCamelWords(facet.getDisplayName()));
    label.setToolTipText(facet.getDescription());
    form.addComponentRow(0, row, label, false);
    ParamKind paramKind = ParamKind.fromValue(facet.getParamType());
    // Bool facets get a check box; every other kind gets a text field, which writes double, int
    // and string values.
    switch(paramKind)
    {
      case BOOL:
        FacetCheckBox checkBox = new FacetCheckBox(this, facet, resourceId);
        // Read-only disables the check box, while for text fields it only turns off editing.
        checkBox.setEnabled(!readOnly);
        facetEditors.add(checkBox);
        form.addComponentRow(1, row, checkBox, true);
        break;
      default:
        FacetTextField2 textField = new FacetTextField2(this, facet, resourceId);
        textField.setEditable(!readOnly);
        facetEditors.add(textField);
        form.addComponentRow(1, row, textField, true);
        break;
    }
  }

  @Override
  public void handleTclEvent(TclEvent event)
  {
    PackagerSelection selection = null;
    switch((EventType) event.getType())
    {
      case PACKAGER_OBJECT_CHANGE:
        // Events for other objects return early and never reach the base handler; matching ones
        // fall through to it.
        selection = new PackagerSelection(event);
        if(selection.matchesComponent(getPackagerObject()))
        {
          if(event.isPostEvent() && (selection.getSecondaryType() == ComponentElementType.COMPONENT))
          {
            if(facetEditors != null)
            {
              for(Modifiable f : facetEditors)
              {
                // Re-reads each editor's stored value after the component changes, resetting its
                // baseline.
                f.save();
              }
            }
          }
        }
        else
        {
          return;
        }
      default:
        break;
    }
    super.handleTclEvent(event);
  }

  @Override
  public void handleGuiEvent(GuiEvent event)
  {
    switch(event.getType())
    {
      // Refreshes only when the source is the security wizard, then falls through to default; the
      // base handler is not called.
      case 285:
        if(event.getSource() instanceof IpSecurityWizard)
        {
          refreshContent();
        }
      default:
        break;

    }
  }

  @Override
  public void cleanup()
  {
    if(facetEditors != null)
    {
      facetEditors.clear();
      facetEditors = null;
    }
    // Editors are dropped before the base cleanup runs.
    super.cleanup();
  }

}
