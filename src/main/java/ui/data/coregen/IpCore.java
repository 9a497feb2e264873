/*
 * Exposes a native IP definition to Java. The wrapper keeps its own derived address and hands the
 * upcast one to CoregenObject. Query methods forward swigCPtr to coregenCommon, some together with
 * the address of a CoregenBlock they are judged against. The collect and load methods pass the
 * address of a caller-supplied IpList or StringList and return nothing, so any result comes back
 * through that list. Two Swing helpers build on the queries: one puts the display name and
 * repository path into a label, and one loads the icon from the string the native side gives.
 */
package ui.data.coregen;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.filter.StringList;

/**
 * Wraps a native IpCore.
 */
public class IpCore extends CoregenObject {
  /**
   * Derived-class native address; 0 after delete.
   */
  private transient long swigCPtr;

  public IpCore(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IpCore_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpCore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpCore obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Same order as the other wrappers: clear the inherited ownership flag, free, then zero
        // the address, so a repeated delete skips the native free.
        swigCMemOwn = false;
        coregenCommon.delete_IpCore(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean requiresRecustomize() {
    return coregenCommon.IpCore_requiresRecustomize(swigCPtr);
  }

  public void collectChildren(IpList ipList) {
    coregenCommon.IpCore_collectChildren(swigCPtr, IpList.getCPtr(ipList));
  }

  public void collectDuplicates(IpList ipList) {
    coregenCommon.IpCore_collectDuplicates(swigCPtr, IpList.getCPtr(ipList));
  }

  public void collectFiles(StringList list) {
    coregenCommon.IpCore_collectFiles(swigCPtr, StringList.getCPtr(list));
  }

  public String getDefinitionPath() {
    return coregenCommon.IpCore_getDefinitionPath(swigCPtr);
  }

  public String getDisplayName() {
    return coregenCommon.IpCore_getDisplayName(swigCPtr);
  }

  /**
   * flag is passed through unchanged. coregenBlock goes by address, as in the other
   * block-dependent queries below.
   */
  public String getErrorMessage(CoregenBlock coregenBlock, boolean flag) {
    return coregenCommon.IpCore_getErrorMessage(swigCPtr, CoregenBlock.getCPtr(coregenBlock), flag);
  }

  public String getFullName() {
    return coregenCommon.IpCore_getFullName(swigCPtr);
  }

  public String getIconUrl() {
    return coregenCommon.IpCore_getIconUrl(swigCPtr);
  }

  public String getIncompatibility(CoregenBlock coregenBlock) {
    return coregenCommon.IpCore_getIncompatibility(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public String getInvalidReason(CoregenBlock coregenBlock) {
    return coregenCommon.IpCore_getInvalidReason(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public String getLicenseInfo() {
    return coregenCommon.IpCore_getLicenseInfo(swigCPtr);
  }

  public String getName() {
    return coregenCommon.IpCore_getName(swigCPtr);
  }

  public String getRepositoryPath() {
    return coregenCommon.IpCore_getRepositoryPath(swigCPtr);
  }

  public String getTooltip() {
    return coregenCommon.IpCore_getTooltip(swigCPtr);
  }

  public Vlnv getVLNV() {
    long cPtr = coregenCommon.IpCore_getVLNV(swigCPtr);
    // Returns null for native address 0. Otherwise it wraps the address with false as the second
    // constructor argument, where these wrappers take their ownership flag.
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public String getVersion() {
    return coregenCommon.IpCore_getVersion(swigCPtr);
  }

  public String getXmlPath() {
    return coregenCommon.IpCore_getXmlPath(swigCPtr);
  }

  public boolean hasIcon() {
    return coregenCommon.IpCore_hasIcon(swigCPtr);
  }

  public boolean hasLicenseInfo() {
    return coregenCommon.IpCore_hasLicenseInfo(swigCPtr);
  }

  public boolean isAdvanced() {
    return coregenCommon.IpCore_isAdvanced(swigCPtr);
  }

  public boolean isDisabled() {
    return coregenCommon.IpCore_isDisabled(swigCPtr);
  }

  public boolean isEditable() {
    return coregenCommon.IpCore_isEditable(swigCPtr);
  }

  public boolean isLicensed() {
    return coregenCommon.IpCore_isLicensed(swigCPtr);
  }

  public boolean isNonProduction(CoregenBlock coregenBlock) {
    return coregenCommon.IpCore_isNonProduction(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public boolean isSupported(CoregenBlock coregenBlock) {
    return coregenCommon.IpCore_isSupported(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public void loadInto(IpList ipList) {
    coregenCommon.IpCore_loadInto(swigCPtr, IpList.getCPtr(ipList));
  }

  public void loadSubIps(IpList ipList) {
    coregenCommon.IpCore_loadSubIps(swigCPtr, IpList.getCPtr(ipList));
  }

  public String getRepoName() {
    return coregenCommon.IpCore_getRepoName(swigCPtr);
  }

  @Override
  public ObjectType2 getObjectType() {
    return ObjectType.CORE;
  }

  /**
   * A label naming the IP and the repository it comes from, as lists of duplicates show it.
   */
  public javax.swing.JComponent getDisplayComponent() {
    // Example: display name "fifo" and repository path "/ip/repo" give the label text "fifo
    // (/ip/repo)". A new label is built on every call.
    return new ui.utils.swing.label.RecordableLabel(getDisplayName() + " (" + getRepositoryPath() + ")");
  }

  /**
   * The IP's icon; null when it has none.
   */
  public java.awt.Image getIconImage() {
    // Checked first, so getIconUrl is never asked for when the IP has no icon.
    if (!hasIcon()) {
      return null;
    }
    String url = getIconUrl();
    try {
      // The string is tried as a URL first.
      return new javax.swing.ImageIcon(new java.net.URL(url)).getImage();
    } catch (java.net.MalformedURLException e) {
      // A string that is not a well-formed URL, such as a relative path with no scheme, is used as
      // a file name instead.
      return new javax.swing.ImageIcon(url).getImage();
    }
  }
}
