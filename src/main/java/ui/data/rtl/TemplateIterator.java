/*
 * Steps through the children of a template folder. Each native handle goes to TemplateItem.create,
 * so folders come back as TemplateFolder and all other items as Template. Releasing it deletes the
 * native iterator.
 */
package ui.data.rtl;

import ui.data.common.NativeIterator;

/**
 * Native iterator over the entries of a template folder.
 */
public class TemplateIterator extends NativeIterator
{
  public TemplateIterator(long handle)
  {
    super(handle, true);
  }

  @Override
  public void releaseNative()
  {
    rtli.delete_TemplateIter(handle);
  }

  public boolean hasNext()
  {
    return rtli.TemplateIter_hasNext(handle);
  }

  public TemplateItem nextItem()
  {
    return TemplateItem.create(rtli.TemplateIter_next(handle));
  }
}
