package ui.data.rtl;

import ui.data.common.NativeWrapper;

/**
 * An entry of the language template library: a folder or a template.
 */
public abstract class TemplateItem extends NativeWrapper
{
  public static enum ItemKind
  {
    FOLDER,
    TEMPLATE
  }

  public TemplateItem(long handle)
  {
    super(handle);
  }

  public abstract ItemKind getKind();

  public String getName()
  {
    return rtli.TemplateItem_getName(handle);
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /** Wraps a native item in the class of its kind. */
  static TemplateItem create(long handle)
  {
    return rtli.TemplateItem_isFolder(handle) ? new TemplateFolder(handle) : new Template(handle);
  }
}
