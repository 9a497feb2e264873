/*
 * Reads a gadget spec's parameters from native code once and keeps them as plain Java objects.
 * getParams walks a native parameter iterator, copies each parameter's name, value and type into a
 * GadgetParam through the three accessor calls, and stores the list, so later calls return the
 * same list without further native calls.
 */
package ui.data.dashboard;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;

public class DashboardGadgetSpec extends NativeWrapper {

  private String gadgetName;
  private List<GadgetParam> params;

  /**
   * Gadget spec pointer
   */
  public DashboardGadgetSpec(long pointer, String gadgetName) {
    super(pointer);
    this.gadgetName = gadgetName;
  }

  public List<GadgetParam> getParams() {
    // Null means not read yet. An empty list after reading means the spec has no parameters, and
    // that list is not read again.
    if (params == null) {
      params = new ArrayList<>();
      long iterHandle  = dashboardi.DashboardGadgetSpec_createGadgetParamIter(handle);
      // hasNext is checked before each next call. The pointer from next is used only for the three
      // field reads into the new GadgetParam.
      while (hasNextParam(iterHandle)) {
        long nextPointer = nextParam(iterHandle);
        GadgetParam param = new GadgetParam();
        param.setName(getParamName(nextPointer));
        param.setValue(getParamValue(nextPointer));
        param.setType(getParamType(nextPointer));
        params.add(param);
      }
    }
    return params;
  }

  private boolean hasNextParam(long iterHandle) {
    return dashboardi.GadgetParamIter_hasNext(iterHandle);
  }

  private long nextParam(long iterHandle) {
    return dashboardi.GadgetParamIter_next(iterHandle);
  }

  public String getParamName(long cptr) {
    return dashboardi.get_DashboardGadgetSpec_GadgetParam_paramName(cptr);
  }

  public String getParamValue(long cptr) {
    return dashboardi.get_DashboardGadgetSpec_GadgetParam_paramValue(cptr);
  }

  public String getParamType(long cptr) {
    return dashboardi.get_DashboardGadgetSpec_GadgetParam_paramType(cptr);
  }

  public class GadgetParam {
    private String paramName;
    private String paramValue;
    private String paramType;

    public String getName() {
      return paramName;
    }

    public void setName(String paramName) {
      this.paramName = paramName;
    }

    public String getValue() {
      return paramValue;
    }

    public void setValue(String paramValue) {
      this.paramValue = paramValue;
    }

    public String getType() {
      return paramType;
    }

    public void setType(String paramType) {
      this.paramType = paramType;
    }
  }
}
