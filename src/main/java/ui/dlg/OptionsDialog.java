/*
 * Builds a form with one editor per visible option of a CommonOptionSet and writes the edited
 * values back into that set when OK is pressed. createBodyComponent picks the editor from the
 * option type and records it in the editors map. validateFields checks the integer fields. onOk
 * runs the checks, closes through super.onOk, and then copies each editor's value into the set.
 * Each editor gets a component name derived from the group key and the option name.
 */
package ui.dlg;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.DataValue;
import ui.data.common.filter.NameIterator;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.resources.help.Descriptions;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;

public class OptionsDialog extends StandardDialog2
{
  /**
   * Supplies the initial values shown in the editors and receives the values written by onOk.
   */
  protected CommonOptionSet data;

  private HtmlTextPanel contentPanel;

  private FormPanel formBuilder;

  //the map stores the editor component associated with a specific option
  private HashMap<CommonOption, JComponent> editors = new HashMap<CommonOption,JComponent>();

  /**
   * Prefix joined to each option name with "_" to form the editor component names.
   */
  private String groupKey;

  public OptionsDialog(Component parent, String groupKey, String title,
                       CommonOptionSet data)
  {
    super(parent, title);
    this.data = data;
    this.groupKey = groupKey;
    init();
  }
  
  @Override
  protected String getTitleText()
  {
    return data.getDescription();
  }

  @Override
  protected Component createTitleComponent()
  {
    contentPanel = createDefaultTitleComponent();
    return contentPanel;
  }

  @Override
  protected Component createBodyComponent()
  {
    formBuilder = new FormPanel(false);
    // row never changes in this loop, so each shown option takes its own column; col advances once
    // per option that gets an editor.
    int row = 0, col = 0;

    for (CommonOption option : data.getOptions())
    {
      // Hidden options get no editor, so onOk leaves their values unchanged.
      if (!option.isVisible())
        continue;

      int type = option.getType();

      String description = option.getDescription() + ":";
      // For example, group key "g" and option "a:b" become "pa.OptGroup_g_a:b", and the colon is
      // replaced to give "pa.OptGroup_g_a_b".
      String fieldName = new OptionGroupKey(groupKey + "_" +
                                   option.getName()).getGroupId();

      ArrayList valueList = new ArrayList<>();

      if (type == DataValue.TYPE_LIST)
      {
        //show a combo box only when there are several values
        //and the option is not read-only
        boolean multipleValueCombo = false;

        NameIterator enableValues = option.getEnabledValues();

        while (enableValues.hasNext())
        {
          valueList.add(enableValues.nextName());
        }

        // Three enabled values on a writable option give a combo box. One value, or any read-only
        // option, falls through to a text field.
        if (valueList.size() > 1 && option.isReadOnly() == false)
          multipleValueCombo = true;

        if (multipleValueCombo) // display string only
        {
          ResourceComboBox cb = formBuilder.addComboBoxWithLabel(row, col,
              description, (Resource2)null, valueList.iterator(), false,
              false);

          cb.setName(fieldName);

          // Adds an empty label at row 2 of this column and then moves col to the next column.
          formBuilder.addLabel(2, col++, "", true);
          
          String string = data.getSelectedValue(option);
          cb.setSelectedItem(string);

          editors.put(option, cb);
        }
        else 
        {
          //a single value or a read-only option is shown as a text field
          ResourceTextField textField = formBuilder.addTextFieldWithLabel(row, col++,
                description, data.getDisplayValue(option), (Resource2)null, 
                !option.isReadOnly() && !(valueList.size() > 0), true);
                textField.setName(fieldName);

          editors.put(option, textField);
        }
      }
      else if (type == DataValue.TYPE_BOOLEAN)
      {
        // For booleans the description label sits at row and the check box directly below it at
        // row + 1.
        formBuilder.addLabel(row, col, description, false);
        boolean value = data.getBooleanValue(option);
        CheckBox box = formBuilder.addCheckBox(row + 1, col, "", value, (Resource2)null,
                                               !option.isReadOnly(), false);

        box.setName(fieldName);

        formBuilder.addLabel(2, col++, "", true);

        editors.put(option, box);
      }
      else if (type == DataValue.TYPE_INT)
      {
        // Starts from the display value. The text is checked in validateFields before onOk parses
        // it.
        ResourceTextField textField = formBuilder.addTextFieldWithLabel(row, col++,
              description, data.getDisplayValue(option), (Resource2)null, !option.isReadOnly(), true);

        textField.setName(fieldName);

        editors.put(option, textField);
      }
      else if (type == DataValue.TYPE_STRING)
      {
        // Unlike the integer case, this field starts from the option's string value rather than
        // its display value.
        ResourceTextField textField = formBuilder.addTextFieldWithLabel(row, col++,
              description, data.getStringValue(option), (Resource2)null, !option.isReadOnly(), true);

        textField.setName(fieldName);

        editors.put(option, textField);
      }

    } //for each option

    return formBuilder;
  }

  /**
   * Checks only integer options, in HashMap key order, so which bad field is reported first is not
   * fixed. The first failure shows a warning, focuses that field and returns false. With a range
   * of 1 to 10: "  " is empty after trimming, "12" is out of range, and "abc" or "99999999999"
   * fails Integer.parseInt and is reported as an invalid number.
   */
  protected boolean validateFields()
  {
    // validate text fields
    for (CommonOption opt : editors.keySet())
    {
      if (opt.getType() == DataValue.TYPE_INT)
      {
        ResourceTextField txt = (ResourceTextField)editors.get(opt);
        String text = txt.getText().trim();
        String errorMessage = "";
        if (text.isEmpty())
        {
          errorMessage = "Value for '" + opt.getDescription() + "' cannot be empty.";
        }
        else
        {
          int value = 0;
          try
          {
            value = Integer.parseInt(text);
            
            if(opt.hasRange()) {//check if integer has range
              // Both bounds are inclusive, so values equal to the minimum or the maximum pass.
              if(value < opt.getMinValue() || value > opt.getMaxValue()) {
                errorMessage = "Invalid value '"+text+"' for '" + opt.getDescription() +
                		"'. Valid range is between " + opt.getMinValue() + 
                		" and " + opt.getMaxValue() + ".";
              }
            }
          }
          catch (NumberFormatException ex)
          {
            errorMessage = "Invalid number '" + text + "' for '" + opt.getDescription() + "'.";
          }
        }
        if (errorMessage.length() > 0)
        {
          HOptionPane.showTranslated(this, errorMessage, "Invalid option", JOptionPane.WARNING_MESSAGE);
          txt.requestFocus();
          return false;
        }
      }
    }
    return true;
  }
  
  @Override
  public void onOk()
  {
    // A failed check keeps the dialog open, and nothing is written to data.
    if (!validateFields())
      return;
    super.onOk();

    // update data using values from the GUI
    for (CommonOption option : editors.keySet())
    {
      int type= option.getType();
      if (type == DataValue.TYPE_LIST)
      {
        JComponent comp = editors.get(option);
        // Only combo editors are written back; list options shown as text fields keep their
        // values.
        if(comp instanceof ResourceComboBox) {
          ResourceComboBox cb = (ResourceComboBox)comp;
          data.setValue(option, (String)cb.getSelectedItem());
        }
      }

      if (type == DataValue.TYPE_BOOLEAN)
      {
        CheckBox box = (CheckBox)editors.get(option);
        data.setValue(option, box.isSelected());
      }
      if (type == DataValue.TYPE_INT)
      {
        ResourceTextField txt = (ResourceTextField)editors.get(option);
        // Parsing here uses the same trimmed text that validateFields already accepted.
        data.setValue(option, Integer.parseInt(txt.getText().trim()));
      }
      if (type == DataValue.TYPE_STRING)
      {
        ResourceTextField txt = (ResourceTextField)editors.get(option);
        // String values are stored untrimmed, unlike integer text.
        data.setValue(option, txt.getText());
      }
    }
  }

  /**
   * A Resource2 whose key and group id are the same derived string; the description is looked up
   * through Descriptions.
   */
  private static class OptionGroupKey implements Resource2
  {
    private String groupKey;

    public OptionGroupKey(String name)
    {
      groupKey = "pa.OptGroup_" + name.replace(':', '_');
    }

    @Override
    public String getKey()
    {
      return groupKey;
    }

    @Override
    public String getDescription()
    {
      return Descriptions.lookup(this);
    }

    @Override
    public String getGroupId()
    {
      return groupKey;
    }
  }
}
