/*
 * A template-library folder whose children come from a new native iterator, each wrapped by kind
 * as a folder or a template.
 */
package ui.data.rtl;

/**
 * A folder of the language template library.
 */
public class TemplateFolder extends TemplateItem
{
  public TemplateFolder(long handle)
  {
    super(handle);
  }

  @Override
  public ItemKind getKind()
  {
    return ItemKind.FOLDER;
  }

  public TemplateIterator childIterator()
  {
    return new TemplateIterator(rtli.TemplateFolder_createChildIter(handle));
  }
}
