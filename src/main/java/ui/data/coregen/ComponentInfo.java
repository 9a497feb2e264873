package ui.data.coregen;

import ui.customizerjni.HACGCVectorOfVectorPairStrStr;

/**
 * An IP instance taking part in a customization together with the user parameters changed on it:
 * the interfaces and sub-cores that an IP dialog customizes along with the main instance.
 */
public interface ComponentInfo {
  /**
   * The instance name.
   */
  String getName();

  /**
   * What qualifies the parameter names of this instance, ahead of the instance name.
   */
  String getPrefix();

  /**
   * The instance, or null when only the changed parameters are kept.
   */
  IpInstance getInstance();

  /**
   * The changed user parameters, or null when there are none.
   */
  HACGCVectorOfVectorPairStrStr getParamVector();

  /**
   * Same as {@link #getParamVector()}.
   */
  HACGCVectorOfVectorPairStrStr getParamList();

  void setParamVector(HACGCVectorOfVectorPairStrStr params);

  /**
   * True when changed user parameters are kept for this instance.
   */
  boolean isModified();
}
