package ui.data.coregen.peripheral;

import java.util.ArrayList;
import java.util.List;

import ui.customizerjni.HACGCHybridCustomController;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.data.ProductEnvironment;
import ui.data.common.filter.StringList;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.boardparams.BoardParamAccessor;
import ui.data.coregen.boardparams.PsPmcParamModel;
import ui.data.pspmc.pspmc;
import ui.utils.StringUtils2;

/**
 * All reads and writes go through native pspmc calls on handle. getParamInfo picks the value,
 * error, range or enabled data by DrcParam id and fills a StringList.
 */
public class PsxParamsModel extends PsPmcParamModel {
  public PsxParamsModel(long handle,
                        HACGCHybridCustomController container,
                        HACGCJModel hacgcModel) {
    super(handle, container, hacgcModel);
  }

  @Override
  public String getParamValue(String name) {
    StringList list = new StringList();

    // Only the first entry is used. An empty list gives "".
    pspmc.HACGCPSXLCustomDRCModel_getParamInfo(handle, name, PsPmcParamModel.DrcParam.VALUE.getId(), list.getPointer());
    if (list.size() > 0) {
      return list.first();
    }

    return "";
  }

  /**
   * Return the param DRC Error msg. Returns empty string if there is no error msg.
   *
   * @param name the name of the GUI param
   * @return return empty string if no err msg
   */
  @Override
  public String getParamErrorMessage(String name) {
    StringList list = new StringList();

    pspmc.HACGCPSXLCustomDRCModel_getParamInfo(handle, name, PsPmcParamModel.DrcParam.ERRMSG.getId(), list.getPointer());
    if (list.size() > 0) {
      // Unlike getParamValue, which takes only the first entry, this returns the whole list as one
      // string, so multi-line messages are kept.
      return list.toString();
    }

    return "";
  }

  /**
   * Return the allowed range of values for the GUI param.
   *
   * @param paramName the name of the GUI param
   * @return StringList with the range entries
   */
  @Override
  public StringList getParamRange(String paramName) {
    StringList list = new StringList();

    pspmc.HACGCPSXLCustomDRCModel_getParamInfo(handle, paramName, PsPmcParamModel.DrcParam.RANGE.getId(), list.getPointer());
    return list;
  }

  /**
   * Return true if the param should be enabled otherwise return false.
   *
   * @param name the name of the GUI param
   * @return return true if the param is enabled
   */
  @Override
  public boolean isParamEnabled(String name) {
    StringList list = new StringList();

    pspmc.HACGCPSXLCustomDRCModel_getParamInfo(handle, name, PsPmcParamModel.DrcParam.ENABLED.getId(), list.getPointer());
    if (list.size() > 0) {
      return Boolean.parseBoolean(list.first());
    }

    // When the native call returns no entry, the param is treated as enabled. A non-empty entry is
    // true only if it reads "true", ignoring case.
    return true; // if not sure then say true to be safe
  }

  /**
   * Set param value in model
   *
   * @param name the name of param
   * @param value the value to be set for param
   */
  @Override
  public void setParamValue(String name, String value) {
    pspmc.HACGCPSXLCustomDRCModel_guiSetParam(handle, name, value);
  }

  /**
   * Batch set many params in model
   *
   * @param params collection of name-value param name-value pairs
   */
  @Override
  public void setParams(HACGCVectorPairStrStr params) {
    pspmc.HACGCPSXLCustomDRCModel_guiSetParams(handle, HACGCVectorPairStrStr.getCPtr(params));
  }

  /**
   * Get param mapping for the enum
   *
   * @param name name of param
   * @return mapping of each of the enum value to label
   */
  @Override
  public List<PairItem> getParamChoices(String name) {
    List<PairItem> pairs = new ArrayList<PairItem>();
    long pairPtr = pspmc.HACGCPSXLCustomDRCModel_getParamChoicesMappingList(handle, name);
    // The wrapper is built with true as its second argument; by the usual SWIG convention this
    // makes it own, and later free, the native vector returned by getParamChoicesMappingList.
    HACGCVectorPairStrStrItr itr = new HACGCVectorPairStrStr(pairPtr, true).createIter();
    while (itr.hasNext()) {
      HACGCPairStrStr pair = itr.next();
      // Choices whose first string is empty are dropped. Each kept pair is copied into a new pair,
      // so a PairItem never wraps a pair from the iterated vector.
      if (StringUtils2.isNotEmpty(pair.getFirst())) {
        HACGCPairStrStr newPair = new HACGCPairStrStr();
        newPair.setSecond(pair.getSecond());
        newPair.setFirst(pair.getFirst());
        pairs.add(new PairItem(newPair));
      }
    }
    return pairs;
  }

  /**
   * Returns a special string label for the param; none is defined for this model.
   *
   * @param name name of param
   * @return always an empty string
   */
  @Override
  public String getBootModeLabel(String name) {
    return "";
  }

  /**
   * Each call returns a new PsxlParameters, and getParamNames relies on this.
   */
  protected PsxlParameters createGuiModel() {
    return new PsxlParameters();
  }

  @Override
  public String getUserModifiedParams() {
    return pspmc.HACGCPSXLCustomDRCModel_getUserModifiedParams(handle);
  }

  @Override
  public String getGuiDataPath() {
    // The guidata folder follows isPsWizard: pmcps for ps_wizard instances, psxl for all others.
    if (isPsWizard()) {
      return ProductEnvironment.getInstance().getRdiDataDir("versal") + "/versal/pmcps/guidata/";
    }
    return ProductEnvironment.getInstance().getRdiDataDir("versal") + "/versal/psxl/guidata/";
  }

  public boolean isPsWizard() {
    // True only when the IP instance, its definition and its VLNV are all non-null and the VLNV
    // name equals "ps_wizard", ignoring case. False when any of these is null.
    if  ((model.getIPInst() != null) && (model.getIPInst().getIpDefinition() != null))
      if (model.getIPInst().getIpDefinition().getVLNV() != null &&
          model.getIPInst().getIpDefinition().getVLNV().getName().equalsIgnoreCase("ps_wizard"))
        return true ;
      return false;
  }

  @Override
  public String getParamKey(String key) {
    // the PS wizard uses the base key lookup, otherwise the mapped key is used
    if (isPsWizard()) {
      return super.getParamKey(key);
    }
    // Keys of instances that are not ps_wizard get the PSX and PMCX names, not the base lookup.
    return toPmcxName(key);
  }


  @Override
  public boolean supportsPresets() {
    // Presets are offered only when the native model reports a PS bank.
    return pspmc.HACGCPSXLCustomDRCModel_isPSBankAvailable(handle);
  }

  @Override
  public boolean supportsIoConfig() {
    return true;
  }

  @Override
  protected BoardParamAccessor getParamNames() {
    return createGuiModel();
  }
}
