/*
 * Combo box listing the names of every selectable FileType. Its model is treated as a
 * DefaultComboBoxModel so entries can be removed and added. updateForType rebuilds the list for a
 * given type and removes the name of the opposite variant. setSelectedItem appends a name that is
 * not listed yet before selecting it.
 */
package ui.dlg.sourcefiles;

import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import ui.data.design.FileType;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.ToolUtils;
import ui.utils.swing.combo.ResourceComboBox;

public class SourceFileTypeComboBox extends ResourceComboBox
{
  private static final String COMBO_NAME = "SrcFileTypeComboBox";
  private static final String TITLE_TEXT = "Source File Type";

  private static String[] getTypeNames(ProjectManager pm)
  {
    // Keeps only types whose isSelectable is true and maps each one to its name, in
    // FileType.getAll order.
    List<String> list = ToolUtils.mapFilter(
        FileType.getAll(),
        new ToolUtils.Converter<String, FileType>()
        {
          @Override
          public String convert(FileType fileType)
          {
            return fileType.name();
          }
        },
        new ToolUtils.FilterPredicate<FileType>()
        {
          @Override
          public Boolean matches(FileType fileType)
          {
            return fileType.isSelectable();
          }

          @Override
          public Boolean convert(FileType fileType)
          {
            return matches(fileType);
          }
        });
    return list.toArray(new String[1]);
  }

  public SourceFileTypeComboBox(ProjectManager pm)
  {
    super(COMBO_NAME, getTypeNames(pm), Strings2.SrcFileTypeComboBox_SOURCE_FILE_TYPE);
    setMaximumRowCount(15);
  }

  void resetModel(ProjectManager pm)
  {
    setModel(new DefaultComboBoxModel<String>(getTypeNames(pm)));
  }

  void updateForType(ProjectManager pm, FileType fileType)
  {
    resetModel(pm);
    // A first-variant type hides the second variant's name, but only if a second variant exists. A
    // second-variant type hides the first variant's name; any other type keeps the full list.
    if (fileType.isFirstVariant() && FileType.getSecondVariant() != null)
    {
      getTypeModel().removeElement(FileType.getSecondVariant().name());
    }
    else if (fileType.isSecondVariant())
    {
      getTypeModel().removeElement(FileType.getFirstVariant().name());
    }
  }

  public DefaultComboBoxModel getTypeModel()
  {
    // The cast below depends on the model being a DefaultComboBoxModel; resetModel installs one
    // each time.
    assert super.getModel() instanceof DefaultComboBoxModel || super.getModel() == null;
    return (DefaultComboBoxModel) super.getModel();
  }

  @Override
  public void setSelectedItem(Object typeName)
  {
    // Searches by equals. A name that is not in the list is appended and then selected, so the
    // list can grow by one entry each time.
    for (int i = 0, end = getTypeModel().getSize(); i < end; ++i)
    {
      if (getTypeModel().getElementAt(i).equals(typeName))
      {
        super.setSelectedItem(typeName);
        return;
      }
    }
    getTypeModel().addElement(typeName);
    super.setSelectedItem(typeName);
  }

  /**
   * Returns the same cast model as getTypeModel.
   */
  @Override
  public ComboBoxModel getModel()
  {
    return getTypeModel();
  }
}
