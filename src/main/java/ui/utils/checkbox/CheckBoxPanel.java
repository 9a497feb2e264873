/*
 * Stacks CheckBox components top to bottom inside default form padding, putting a strut of
 * verticalGap pixels between neighbours; addVerticalGlue, called after the last box, fills the
 * spare height.
 */
package ui.utils.checkbox;

import com.jidesoft.swing.JideBoxLayout;

import javax.swing.Box;
import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.filter.CheckBox;

@SuppressWarnings("serial")
public class CheckBoxPanel   
  extends JPanel
{
  private int itemCount = 0;
  
  /**
   * Static, so it is shared by every panel and read at each add; a change only affects gaps added
   * afterwards.
   */
  public static int verticalGap = 3;

  public CheckBoxPanel()
  {
    setLayout(new JideBoxLayout(this, JideBoxLayout.PAGE_AXIS));
    setBorder(new PaddingBorder(FormPanel.DEFAULT_INSETS));
  }
  
  public CheckBox addCheckBox(String title, boolean selected, Resource2 resource)
  {
    // Post-increment means the first box sees 0 and gets no strut, so three boxes get two gaps.
    if (itemCount++ > 0)
    {
      add(Box.createVerticalStrut(verticalGap));
    }

    CheckBox checkBox = new CheckBox(title, selected, resource);
    add(checkBox);

    return checkBox;
  }

  public CheckBox addUncheckedCheckBox(String title, Resource2 resource)
  {
    return addCheckBox(title, false, resource);
  }

  public void addVerticalGlue()
  {
    add(Box.createGlue(), "vary");
  }
}
