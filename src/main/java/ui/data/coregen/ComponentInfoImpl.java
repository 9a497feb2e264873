package ui.data.coregen;

import ui.customizerjni.HACGCVectorOfVectorPairStrStr;

/**
 * A named IP instance with the user parameters changed on it. The prefix is the component name of
 * the instance, or empty without an instance.
 */
public class ComponentInfoImpl implements ComponentInfo {
  private final String name;
  private final IpInstance instance;
  private HACGCVectorOfVectorPairStrStr params;

  public ComponentInfoImpl(String name, IpInstance instance) {
    this.name = name;
    this.instance = instance;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getPrefix() {
    return (instance == null) ? "" : instance.getComponentName();
  }

  @Override
  public IpInstance getInstance() {
    return instance;
  }

  @Override
  public HACGCVectorOfVectorPairStrStr getParamVector() {
    return params;
  }

  @Override
  public HACGCVectorOfVectorPairStrStr getParamList() {
    return params;
  }

  @Override
  public void setParamVector(HACGCVectorOfVectorPairStrStr params) {
    this.params = params;
  }

  @Override
  public boolean isModified() {
    return params != null;
  }

  @Override
  public String toString() {
    return name;
  }
}
