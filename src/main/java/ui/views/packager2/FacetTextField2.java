/*
 * Edits one double, int or string facet through a text field, reading the value on creation and
 * committing it when focus is lost. Typing toggles a dirty flag against the last stored text and
 * fires an action event when the flag flips. On focus loss the text is parsed by param kind and
 * written only if it differs. Bad numbers get a red outline and stay in the field, while rejected
 * strings raise a dialog and revert the text. A successful commit restores the plain or padded
 * border.
 */
package ui.views.packager2;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.Border;

import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.PropertyCollector;
import ui.dlg.busycursor.PackagerEnums.ParamKind;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.action.Modifiable;

/**
 * Can adjust the facet value when a change in the edit field fired.
 */
public class FacetTextField2 extends ResourceTextField implements FocusListener, Modifiable
{

  private ColumnDescriptor facet;
  private String lastText;
  private boolean dirty;

  /**
   * Border of a plain field, captured once so it can be restored after the red error outline.
   */
  private static final Border defaultBorder = new ResourceTextField(null).getBorder();
  /**
   * Inset-only border shown when the field is not editable; it is also what buildPaddingBorder
   * returns.
   */
  private static final Border paddingBorder = ComponentUtils.createEmptyInsetsBorder(3, 0, 2, 0);
  private PackagerStepPanel view = null;
  private CoreObject model = null;

  public FacetTextField2(CoreObject model, ColumnDescriptor facet, Resource2 resourceId)
  {
    super(resourceId);
    if(facet == null)
    {
      throw new NullPointerException("Facet cannot be null");
    }
    this.facet = facet;
    this.model = model;
    this.init();
  }

  public FacetTextField2(PackagerStepPanel panel, ColumnDescriptor facet, Resource2 resourceId)
  {
    super(resourceId);
    if(facet == null)
    {
      throw new NullPointerException("Facet cannot be null");
    }
    this.facet = facet;
    this.view = panel;
    this.init();
  }
  
  private void init() {
    this.lastText = readValue() != null ? readValue().toString() : "";
    this.addKeyListener(new KeyAdapter() {
      
      @Override
      public void keyTyped(KeyEvent e)
      {
        boolean wasDirty = FacetTextField2.this.dirty;
        // Dirty means the field text differs from the last stored text, compared as exact
        // characters.
        FacetTextField2.this.dirty = !FacetTextField2.this.getText().contentEquals(FacetTextField2.this.lastText);
        if(wasDirty != FacetTextField2.this.dirty)
        {
          fireActionPerformed();
        }
        if(!FacetTextField2.this.dirty)
        {
          // Returning to the stored text also clears any red error outline left by a failed
          // commit.
          FacetTextField2.this.setBorder(defaultBorder);
        }
      }
    });
    this.addFocusListener(this);
    this.setText(this.lastText);
  }

  /**
   * Convenience wrapper for getting the appropriate facet value.
   */
  Object readValue()
  {
    ParamKind paramType = ParamKind.fromValue(facet.getParamType());
    CoreObject cObject = getModel();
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
  
  private CoreObject getModel()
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
    // Requires a readable value; dirty is cleared so the refreshed field counts as unmodified.
    this.lastText = readValue().toString();
    this.setText(this.lastText);
    this.dirty = false;
  }

  @Override
  public Border buildPaddingBorder()
  {
    return paddingBorder;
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
    String text = getText();
    ParamKind paramType = ParamKind.fromValue(facet.getParamType());
    CoreObject cObject = getModel();
    if (cObject == null) {
      return;
    }
    switch(paramType)
    {
      case DOUBLE:
        try {
          Double v = Double.valueOf(text);
          // A blank baseline always writes; otherwise the parsed numbers compare, so typing "02"
          // for an int facet with baseline "2" writes nothing.
          if (lastText.isEmpty() || !v.equals(Double.valueOf(lastText)))
          {
            PropertyCollector.setFacetDouble(cObject, facet, v.doubleValue());
          }
        } catch (NumberFormatException ex) {
          // The bad text and old lastText are kept, so the outline stays until a valid commit or
          // until typing returns to the stored text.
          this.setBorder(BorderFactory.createCompoundBorder(
            ComponentUtils.createLineBorderWidth(Color.RED, 1), defaultBorder));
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
          this.setBorder(BorderFactory.createCompoundBorder(
            ComponentUtils.createLineBorderWidth(Color.RED, 1), defaultBorder));
          return;
        }
        break;
      case STRING:
        try {
          if (!lastText.contentEquals(text)) {
            PropertyCollector.setFacetString(cObject, facet, text);
          }
        } catch (Exception ex) {
          // The dialog is owned by the panel, which is null under the model constructor; the last
          // good text is then put back into the field.
          HOptionPane.showTranslated(view, "Invalid value " + text +
            " specified for " + facet.getName(), "Validation Error",
            JOptionPane.ERROR_MESSAGE);
          this.setText(this.lastText);
          return;
        }
        break;
      default:
        break;
    }
    // Editable fields return to the plain border, and read-only ones to the inset-only border.
    if (this.isEditable()) {
      this.setBorder(defaultBorder);
    }
    else
    {
      this.setBorder(paddingBorder);
    }
    // Only non-failing paths reach here, so lastText follows what was stored.
    lastText = text;
  }

}
