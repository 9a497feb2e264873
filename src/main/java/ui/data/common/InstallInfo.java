package ui.data.common;

/**
 * Where the product is installed, as the product's environment tells it.
 */
public interface InstallInfo extends BuildUserInfo
{
  /** The directory of the layout files shipped with the product. */
  default String getLayoutDirectory() {
    return getRdiDataRoot();
  }

  /** The version of the older tool suite this installation works with. */
  String getIseVersion();

  default String getIseVersionFull() {
    return getIseVersion();
  }

  /** Whether the older tool suite found matches the one this installation works with. */
  default boolean isIseCompatible() {
    return Boolean.TRUE.equals(matchIseVersion());
  }

  /** The user's home directory, under which new projects go by default. */
  default String getUserHome() {
    return System.getProperty("user.home");
  }
}
