package ui.data.common;

/**
 * Where the product is installed.
 */
public interface InstallInfo
{
  /** The directory of the layout files shipped with the product. */
  String getLayoutDirectory();

  /** The version of the older tool suite this installation works with. */
  String getIseVersion();

  String getIseVersionFull();

  boolean isIseCompatible();

  String getUserHome();
}
