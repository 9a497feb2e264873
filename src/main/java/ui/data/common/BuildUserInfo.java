package ui.data.common;

import java.awt.Component;
import java.awt.Window;

import ui.e.icon.ProductArtwork;

/**
 * What the running product tells about itself: name, version and build, install and data
 * directories, and how it opens documents.
 */
public interface BuildUserInfo extends ProjectContext
{
  String getFullProductString();

  String getFullBuildString();

  String getIpBuildString();

  String getProductVersion();

  String getProductMajorMinorVersion();

  String getXsetupPath();

  String getMajor();

  String getMinor();

  String getProductName();

  void setProductName(String productName);

  String getIseVersion();

  String getHdiAppRoot();

  String getHdiTmpDir();

  String getRdiDataRoot();

  String getRdiAppRoot(String relativeApp);

  Boolean isDebug();

  Boolean matchIseVersion();

  boolean isInternalTA();

  String getDocPath(String relativeFile);

  String getUserAppDataDir();

  String getUserDocsDir();

  String getXilinxDir();

  boolean getRegressMode();

  void setRegressMode(boolean regress);

  int getPid();

  int getUserId();

  String getCopyRight();

  void openDocument(Component parent, String url, boolean defaultToDOCNAV);

  void openDesignHub(Component parent, String topic);

  void openDocNavTopic(Component parent, String topic, String topic_id);

  void openPdf(Component parent, String pdfFile);

  void openHtml(Component parent, String url);

  ProductArtwork getProductArtwork();

  /** Product and version, as the first line of the about text. */
  String getVersionText();

  String getVersionLine();

  /** The build, as the second line of the about text. */
  String getBuildLine();

  /** An extra build tag line, or "". */
  String getBuildTag();

  /** The label of the build, from which a local build is recognised. */
  String getBuildLabel();

  String getCompanyText();

  String getVendorText();

  /** The base directory that holds the given relative path. */
  String findBaseDir(String relativePath);

  String getRootDir(String relativePath);

  /** The user's data directory of this product version, under which layouts and shortcuts are kept. */
  default String getRootDir() {
    return getUserAppDataDir();
  }

  /** The install path of a file given relative to the install root. */
  String resolveInstallPath(String relativePath);

  void openUrl(Window parent, String url);

  /** Opens the page over the window that holds the component. */
  void openUrl(Component parent, String url);

  String getVersionString();

  String getVersionMajor();

  String getVersionMinor();

  /** The product's name. */
  String getName();

  String getDisplayName();

  /** Identifies this version of the product, such as for settings kept per version. */
  String getId();

  String getBuildUserString();

  /** The directory of the user's data of this product. */
  String getDataDir();

  String getDirectory();

  String getRootPath();

  String getIpRepositoryPath();

  void open(Component parent, String url);

  void openLink(Component parent, String url);

  void showUrl(Component parent, String url);

  void showPdf(Component parent, String pdfFile);
}
