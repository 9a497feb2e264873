/*
 * Wraps one AppInfo and passes every call straight through to it, so the app can be handed to code
 * that shows objects by their toString, which here gives the display name. Only getStatus changes
 * the value, turning it into text.
 */
package ui.dlg.appdetail;

import ui.frmwork.xhub.AppDependencies;
import ui.frmwork.xhub.AppInfo;
import ui.frmwork.xhub.AppSource;

public class AppInfoWrapper {

  /**
   * Set only by the constructor and never checked for null; every method dereferences it, so a
   * wrapper built around null throws NullPointerException on its first use.
   */
  AppInfo appInfo;
  
  AppInfoWrapper(AppInfo ai) {
    this.appInfo = ai;
  }
  
  /**
   * The lock is this wrapper, so it orders deletes made through the same wrapper only; calls
   * through another wrapper or directly on the AppInfo are not held back.
   */
  public synchronized void delete() {
    appInfo.delete();
  }
  
  public String toString() {
    return getDisplayName();
  }
  
  public String getName() {
    return appInfo.getName();
  }
  
  public String getDisplayName() {
    return appInfo.getDisplayName();
  }
  
  public String getVersion() {
    return appInfo.getVersion();
  }
  
  public String getDescription() {
    return appInfo.getDescription();
  }
  
  public String getSummary() {
    return appInfo.getSummary();
  }

  public String getGroup() {
    return appInfo.getGroup();
  }

  public String getVendor() {
    return appInfo.getVendor();
  }

  public String getLocation() {
    return appInfo.getLocation();
  }

  public String getUrl() {
    return appInfo.getUrl();
  }

  public String getHtmlName() {
    return appInfo.getHtmlName();
  }

  public String getCategoriesText() {
    return appInfo.getCategoriesText();
  }
  
  public String getDescriptionHtml() {
    return appInfo.getDescriptionHtml();
  }

  public String getDescriptionText() {
    return appInfo.getDescriptionText();
  }

  public String getInstallPath() {
    return appInfo.getInstallPath();
  }

  /**
   * String.valueOf makes text of the status; a null object reference comes back as the string
   * "null" rather than throwing.
   */
  public String getStatus() {
    return String.valueOf(appInfo.getStatus());
  }

  public boolean isInstalled() {
    return appInfo.isInstalled();
  }

  public boolean isNotInstalled() {
    return appInfo.isNotInstalled();
  }

  public AppDependencies getCategories() {
    return appInfo.getCategories();
  }

  public AppDependencies getDependencies() {
    return appInfo.getDependencies();
  }

  public AppSource getSource() {
    return appInfo.getSource();
  }
}
