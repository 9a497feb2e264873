package ui.data.rtl;

/**
 * The library of language templates: the root folder of the templates that ship with the tool and
 * of the user's own.
 */
public class TemplateLibrary extends TemplateFolder
{
  public TemplateLibrary(long handle)
  {
    super(handle);
  }

  /** Loads the library; null when there is none. */
  public static TemplateLibrary load()
  {
    long root = rtli.TemplateMgr_loadLibrary();
    return (root != 0) ? new TemplateLibrary(root) : null;
  }
}
