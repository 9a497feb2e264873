package ui.data.common;

/**
 * Where the product is installed.
 */
public interface InstallInfo
{
  /** The directory of the layout files shipped with the product. */
  String getLayoutDirectory();
}
