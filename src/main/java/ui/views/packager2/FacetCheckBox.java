/*
 * Binds a check box to one boolean facet of a core object. The value is read from a fixed object,
 * or from the panel's current packager object when a panel is given. The box starts with the
 * stored value. Each click that differs from the remembered value writes straight through to the
 * facet and becomes the new baseline. save() re-reads the stored value after an outside change.
 */
package ui.views.packager2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.PropertyCollector;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.filter.CheckBox;
import ui.views.action.Modifiable;

/**
 * Can adjust the facet value when value is changed in this manner.
 */
public class FacetCheckBox extends CheckBox implements ActionListener, Modifiable
{

  private ColumnDescriptor facet;
  /**
   * Last value known to match the stored facet; isModified compares the current selection against
   * it.
   */
  private boolean initialValue;
  private PackagerStepPanel view;
  private CoreObject model = null;

  public FacetCheckBox(CoreObject model, ColumnDescriptor facet, Resource2 resourceId)
  {
    super(resourceId);
    if(facet == null)
    { 
      throw new NullPointerException ("Facet cannot be null");
    }
    this.facet = facet;
    this.model = model;
    this.initialValue = readFacetValue();
    this.addActionListener(this);
    this.setSelected(this.initialValue);
  }
  
  public FacetCheckBox(PackagerStepPanel panel, ColumnDescriptor facet, Resource2 resourceId)
  {
    super(resourceId);
    if(facet == null)
    {
      throw new NullPointerException("Facet cannot be null");
    }
    this.facet = facet;
    this.view = panel;
    this.initialValue = readFacetValue();
    this.addActionListener(this);
    this.setSelected(this.initialValue);
  }

  /**
   * Convenience implementation for getting the correct facet value.
   */
  private boolean readFacetValue()
  {
    return PropertyCollector.getFacetBoolean(getCoreObject(), this.facet);
  }
  
  private CoreObject getCoreObject()
  {
    // A panel, when given, takes priority, so its current packager object is looked up on every
    // call; otherwise the fixed model is used.
    return view != null ? view.getPackagerObject() : model;
  }

  @Override
  public boolean isModified()
  {
    return isSelected() != this.initialValue;
  }


  @Override
  public void save()
  {
    this.initialValue = readFacetValue();
    setSelected(this.initialValue);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if(isModified())
    {
      PropertyCollector.setFacetBoolean(getCoreObject(), this.facet, isSelected());
      // Resetting the baseline right after the write makes isModified false again until the next
      // differing click.
      this.initialValue = isSelected();
    }
  }

}
