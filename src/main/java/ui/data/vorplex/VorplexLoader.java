package ui.data.vorplex;

/**
 * Finds the classes of the optional routing-resource extension. The extension is loaded by name
 * when it is on the class path; without it each lookup throws ClassNotFoundException, which the
 * callers handle by leaving the extension's views out.
 */
public final class VorplexLoader
{
  /** The package the extension's classes are in. */
  private static final String PACKAGE = "ui.vorplex.";

  private VorplexLoader()
  {
  }

  private static Class<?> load(String name) throws ClassNotFoundException
  {
    return Class.forName(PACKAGE + name);
  }

  /** The class whose static getVorplexApiSharedInstance gives the extension's entry point. */
  public static Class<?> getApiClass() throws ClassNotFoundException
  {
    return load("VorplexApi");
  }

  public static Class<?> getVorplexWindowClass() throws ClassNotFoundException
  {
    return load("VorplexWindow");
  }

  public static Class<?> getVorplexAimWindowClass() throws ClassNotFoundException
  {
    return load("VorplexAimWindow");
  }

  public static Class<?> getVorplexFindDialogClass() throws ClassNotFoundException
  {
    return load("VorplexFindDialog");
  }

  public static Class<?> getVorplexRouteThruDialogClass() throws ClassNotFoundException
  {
    return load("VorplexRouteThruDialog");
  }

  public static Class<?> getVorplexUnconnectSitePinClass() throws ClassNotFoundException
  {
    return load("VorplexUnconnectSitePin");
  }

  public static Class<?> getVorplexGraphicsClass() throws ClassNotFoundException
  {
    return load("VorplexGraphics");
  }

  public static Class<?> getVorplexExtensionClass() throws ClassNotFoundException
  {
    return load("VorplexExtension");
  }
}
