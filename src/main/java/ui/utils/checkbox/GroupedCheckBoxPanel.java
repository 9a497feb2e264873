/*
 * Stacks LabeledCheckBox options top to bottom with 14-pixel struts between them and a 2/3-pixel
 * padding border. When built with grouped set to true, every option joins one shared ButtonGroup,
 * so at most one is checked; otherwise the options are independent. addVerticalGlue, called after
 * the last option, takes the spare height.
 */
package ui.utils.checkbox;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.border.PaddingBorder;

@SuppressWarnings("serial")
public class GroupedCheckBoxPanel
  extends JPanel
{
  private ButtonGroup buttonGroup = null;
  
  private int itemCount = 0;
  
  /**
   * Static, so it is shared by all instances and read at each addOption call.
   */
  public static int verticalGap = 14;
  private final Insets margins = new Insets(2, 3, 2, 3); 

  public GroupedCheckBoxPanel()
  {
    this(false);
  }

  public GroupedCheckBoxPanel(boolean grouped)
  {
    JideBoxLayout l = new JideBoxLayout(this, JideBoxLayout.PAGE_AXIS);
    setLayout(l);
    setBorder(new PaddingBorder(margins));

    if (grouped)
    {
      // Created only here; it stays null for ungrouped panels, and addOption uses that to choose
      // the constructor.
      buttonGroup = new ButtonGroup();
    }
  }
  
  public LabeledCheckBox addOption(String title, Resource2 resource, boolean defaultChecked)
  {
    // The first option sees 0 and gets no strut, so n options get n-1 gaps.
    if (itemCount++ > 0)
    {
      add(Box.createVerticalStrut(verticalGap));
    }

    LabeledCheckBox option; 
  
    if (buttonGroup != null)
    {  
      option = new LabeledCheckBox(title, resource, defaultChecked, buttonGroup);
    }
    else
    {
      option = new LabeledCheckBox(title, resource, defaultChecked);
    }
    
    add(option);

    return option;
  }

  public LabeledCheckBox addUncheckedOption(String title, Resource2 resource)
  {
    return addOption(title, resource, false);
  }

  public void addVerticalGlue()
  {
    // The JideBoxLayout "vary" constraint gives this glue the leftover height, so it should come
    // after the last option.
    add(Box.createGlue(), "vary");
  }
}
