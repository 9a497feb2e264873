/*
 * Edits one double, int or string facet through a combo box whose items come from the facet's
 * value set or from a given iterator. The current facet value is read once into lastText as the
 * baseline. Selection changes only toggle a dirty flag, and fire an action event when that flag
 * flips. The value is written to the core object only when focus is lost. save() re-reads the
 * stored value after an outside change, and the object comes from the panel when one is given,
 * else from the fixed model.
 */
package ui.views.packager2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Iterator;

import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.PropertyCollector;
import ui.dlg.busycursor.PackagerEnums.ParamKind;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.action.Modifiable;
import javax.swing.JOptionPane;

/**
 * Can adjust the facet value when focus on the combobox is lost
 */
public class FacetComboBox extends ResourceComboBox implements FocusListener, Modifiable
{

  private final ColumnDescriptor facet;
  /**
   * Text of the last value read or written; the selection is compared with it to set dirty and to
   * skip writing an unchanged value.
   */
  private String lastText;
  private boolean dirty;
  private PackagerStepPanel view = null;
  private CoreObject model = null;
  
  public FacetComboBox(CoreObject model, ColumnDescriptor facet,Resource2 resourceId)
  {
    super(facet.getName(), facet.getValueSet().getValues(), resourceId);    
    this.model = model;
    this.facet = facet;
    this.init();
  }

  public FacetComboBox(PackagerStepPanel panel, ColumnDescriptor facet, Resource2 resourceId)
  {
    super(facet.getName(), facet.getValueSet().getValues(), resourceId);
    this.view = panel;
    this.facet = facet;
    this.init();
  }

  public FacetComboBox(CoreObject model, Iterator iterator, ColumnDescriptor facet, Resource2 resourceId)
  {
    super(facet.getName(), iterator, resourceId);
    this.model = model;
    this.facet = facet;
    this.init();
  }
  
  private void init() {
    // Falls back to an empty string when there is no core object or the param kind is not double,
    // int or string, so later comparisons never see null.
    this.lastText = readValue() != null ? readValue().toString() : "";
    this.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e)
      {
        boolean wasDirty = FacetComboBox.this.dirty;
        FacetComboBox.this.dirty = !FacetComboBox.this.getSelectedItem().toString().contentEquals(FacetComboBox.this.lastText);
        // The event fired here re-enters this listener, but finds the flag unchanged and does not
        // fire again. Picking a new item and then the original one fires twice, once per flip.
        if(wasDirty != FacetComboBox.this.dirty)
        {
          fireActionEvent();
        }
      }
    });
    this.addFocusListener(this);
    this.setSelectedItem(this.lastText);
  }

  /**
   * Convenience wrapper for getting the appropriate facet value.
   */
  Object readValue()
  {
    ParamKind paramType = ParamKind.fromValue(facet.getParamType());
    CoreObject cObject = getCoreObject();
    if (cObject == null) {
      return null;
    }
    switch (paramType) {
    case DOUBLE:
      return PropertyCollector.getFacetDouble(cObject, facet);
    case INT:
      return PropertyCollector.getFacetInt(cObject, facet);
    case STRING:
      return PropertyCollector.getFacetString(cObject, facet);
    default:
      break;
    }
    return null;
  }
  
  private CoreObject getCoreObject()
  {
    return view != null ? view.getPackagerObject() : model;
  }

  @Override
  public boolean isModified()
  {
    return this.dirty;
  }

  @Override
  public void save()
  {
    // Assumes readValue returns non-null, which needs a core object and a double, int or string
    // kind.
    this.lastText = readValue().toString();
    this.setSelectedItem(this.lastText);
  }

  @Override
  public void focusGained(FocusEvent e)
  {
  }

  @Override
  public void focusLost(FocusEvent e)
  {
    if(facet == null)
    {
      return;
    }
    String text = getSelectedItem().toString();
    ParamKind paramType = ParamKind.fromValue(facet.getParamType());
    CoreObject cObject = getCoreObject();
    if (cObject == null) {
      return;
    }
    switch(paramType)
    {
      case DOUBLE:
        try {
          Double v = Double.valueOf(text);
          // A blank baseline always writes; otherwise the values compare as numbers, so typing "1"
          // against a baseline of "1.0" counts as equal and nothing is written.
          if (lastText.isEmpty() || !v.equals(Double.valueOf(lastText)))
          {
            PropertyCollector.setFacetDouble(cObject, facet, v.doubleValue());
          }
        } catch (NumberFormatException ex) {
          // Unparseable text is dropped without notice and lastText is kept, so the next focus
          // loss compares against the old value again.
          return;
        }
        break;
      case INT:
        try {
          Integer v = Integer.valueOf(text);
          if (lastText.isEmpty() || !v.equals(Integer.valueOf(lastText)))
          {
            PropertyCollector.setFacetInt(cObject, facet, v.intValue());
          }
        } catch (NumberFormatException ex) {
          return;
        }
        break;
      case STRING:
        try {
          if (!lastText.contentEquals(text))
          {
            PropertyCollector.setFacetString(cObject, facet, text);
          }
        } catch (Exception ex) {
          // Any failure from the string setter is reported in a dialog owned by the panel, which
          // is null when a model constructor was used.
          HOptionPane.showTranslated(view, "Invalid value " + text +
            " specified for " + facet.getName(), "Validation Error",
            JOptionPane.ERROR_MESSAGE);
          return;
        }
        break;
      default:
        break;
    }
    // Reached only after a successful write, an equal value, or a kind that is not written, so
    // failed commits leave the baseline alone.
    lastText = text;
  }

}
