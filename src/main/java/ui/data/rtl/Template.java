package ui.data.rtl;

/**
 * A language template: a piece of source text for the editor to insert.
 */
public class Template extends TemplateItem
{
  /** The languages templates are written in. */
  public static enum Language
  {
    VERILOG,
    SYSTEM_VERILOG,
    VHDL,
    XDC,
    TCL,
    DEBUG
  }

  public Template(long handle)
  {
    super(handle);
  }

  @Override
  public ItemKind getKind()
  {
    return ItemKind.TEMPLATE;
  }

  public String getText()
  {
    return rtli.Template_getText(handle);
  }

  public Language getLanguage()
  {
    int code = rtli.Template_getLanguage(handle);
    return (code >= 0 && code < Language.values().length) ? Language.values()[code] : Language.VERILOG;
  }
}
