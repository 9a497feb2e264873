/*
 * Gives the parameter GUI its view of one native HACGCPSPMCCustomDRCModel through the handle from
 * NativeWrapper. Most reads ask the native side for one attribute of a parameter, chosen by a
 * DrcParam id, and unpack the StringList it fills. Writes go straight to native setters. The
 * constructor also loads display names and descriptions from ParamInfo.xml into paramTexts.
 * Java-side per-name flags, a modified flag and selection indices are kept alongside, and static
 * helpers convert names between the PS/PMC and PSX/PMCX forms.
 */
package ui.data.coregen.boardparams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ui.customizerjni.HACGCHybridCustomController;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStrItr;
import ui.data.ProductEnvironment;
import ui.data.common.FeatureFlags;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.peripheral.PsxlParameters;
import ui.data.coregen.pspmcModel;
import ui.data.pspmc.pspmc;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;

public class PsPmcParamModel extends NativeWrapper {
    /**
     * Each constant holds the attribute id the native library reports when the enum is
     * initialised. getParamInfo calls pass that id to choose which attribute is read.
     */
    public static enum DrcParam {
        VALUE(pspmc.get_HACGCPSPMCCustomDRCModel_VALUE()),
        TYPE(pspmc.get_HACGCPSPMCCustomDRCModel_TYPE()),
        RANGE(pspmc.get_HACGCPSPMCCustomDRCModel_RANGE()),
        ENABLED(pspmc.get_HACGCPSPMCCustomDRCModel_ENABLED()),
        VISIBLE(pspmc.get_HACGCPSPMCCustomDRCModel_VISIBLE()),
        DISPLAY_NAME(pspmc.get_HACGCPSPMCCustomDRCModel_DISPLAY_NAME()),
        ERRMSG(pspmc.get_HACGCPSPMCCustomDRCModel_ERRMSG()),
        UNKNOWN(pspmc.get_HACGCPSPMCCustomDRCModel_UNKNOWN());
        private int paramId;

        public static DrcParam fromName(String value) {
            return Enum.valueOf(DrcParam.class, value);
        }

        private DrcParam(int in) {
            paramId = in;
        }

        public int getId() {
            return paramId;
        }
    }

    protected HACGCJModel model;
    private HACGCHybridCustomController controller;
    /**
     * Java-only flags per parameter name, read by getParamFlag and isParamInRangeSet; a name never
     * set reads as false.
     */
    private HashMap<String, Boolean> paramFlags = new HashMap<>();
    /**
     * Maps a parameter name to a pair of its displayName text and its description text; the
     * description is empty when the XML gives none.
     */
    private HashMap<String, Pair2<String, String>> paramTexts = new HashMap<>();
    private boolean modified;
    private int selectedIndex;
    private List<Integer> selectedIndices;

    public PsPmcParamModel(long in, HACGCHybridCustomController controller, HACGCJModel model)
    {
        super(in);
        this.selectedIndices = new ArrayList<>();
        this.controller = controller;
        this.model = model;

        loadParamInfo();
    }

    public boolean supportsPresets()
    {
        return true;
    }

    public boolean supportsIoConfig()
    {
        // ParamWidgetListener builds an IO_CONFIG combo only when this returns true, so with this
        // class IO_CONFIG parameters show as labels.
        return false;
    }

    /**
     * Reads each parameter element of ParamInfo.xml and stores its name with the first displayName
     * and description texts. Any exception, such as from an element without displayName, is
     * printed and ends the load. paramTexts then keeps only what was stored before it, possibly
     * nothing.
     */
    private void loadParamInfo() {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        try {
            // External entities and DTDs are not loaded
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(getGuiDataPath()+"ParamInfo.xml");
            NodeList nodeList = doc.getElementsByTagName("parameter");

            for (int i = 0; i < nodeList.getLength(); ++i) {
               Node node = nodeList.item(i);
               if (node.getNodeType() == Node.ELEMENT_NODE) {
                  Element element = (Element) node;
                  String name = element.getAttribute("name");
                  String description = element.getElementsByTagName("displayName")
                          .item(0).getTextContent();
                  String tooltip = "";
                  if(element.getElementsByTagName("description").getLength()> 0) {
                      tooltip = element.getElementsByTagName("description")
                              .item(0).getTextContent();
                  }
                  paramTexts.put(name, new Pair2<>(description, tooltip));
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
    }

    public void setParamFlag(String name, boolean value) {
        paramFlags.put(name, value);
    }

    public boolean getParamFlag(String name) {
        if (paramFlags.containsKey(name)) {
            return paramFlags.get(name);
        }
        return false;
    }

    /**
     * A name with a colon is treated as a range. Example: "MIO_PIN_0:3" splits into MIO, PIN and
     * 0:3, and the base is the text before the last underscore, "MIO_PIN". Flags MIO_PIN_0 to
     * MIO_PIN_3 are then checked, returning true at the first one set. The range must be the third
     * underscore segment and both bounds must parse as integers, or the result is false. A name
     * without a colon is looked up directly.
     */
    public boolean isParamInRangeSet(String param) {
        if (param.contains(":")) {
            String [] parts = param.split("_");
            if (parts.length > 2) {
                String range = parts[2];
                String [] indices = range.split(":");
                if (indices.length > 1) {
                    String name = param.substring(0,  param.lastIndexOf("_"));
                    try {
                        int start = Integer.parseInt(indices[0].trim());
                        int end = Integer.parseInt(indices[1].trim());
                        for (int index=start;index<=end;index++) {
                            if (getParamFlag(name + "_" + index)) {
                                return true;
                            }
                        }
                    } catch (NumberFormatException e) {

                    }

                }
            }
            return false;
        } else {
            return getParamFlag(param);
        }
    }

    public String getGuiDataPath() {
        return ProductEnvironment.getInstance().getRdiDataDir("versal") + "/versal/cips_hip/pspmc/guidata/";
    }

    /**
     * Returns a fresh accessor on each call; subclasses can override it to supply another naming
     * set, which isPsxl checks.
     */
    protected BoardParamAccessor getParamNames() {
        return new BoardParamAccessor();
    }

    public String getParamValue(String param) {
        // When the design-mode feature is unavailable, the design-mode parameter reads as an empty
        // string without a native call. Any other read returns the first native value, or an empty
        // string when there is none.
        if (!(param.equalsIgnoreCase(getParamNames().getDesignMode()) && !FeatureFlags.isDesignModeAvailable())) {
            StringList values = new StringList();
            pspmc.HACGCPSPMCCustomDRCModel_getParamInfo(handle, param, DrcParam.VALUE.getId(),
                    values.getPointer());
            if (values.size() > 0) {
                return values.getFirstValue();
            }
        }
        return "";
    }

    public void fillCurrentConfiguration(String param, HACGCVectorPairStrStr data) {
        pspmc.HACGCPSPMCCustomDRCModel_getCurrentConfiguration(handle, param, HACGCVectorPairStrStr.getCPtr(data));
    }

    public String getParamDescription(String param) {
        if (paramTexts.containsKey(param)) {
            return paramTexts.get(param).getFirst();
        }
        return "";
    }

    public String getParamDisplayName(String param) {
        if (paramTexts.containsKey(param)) {
            if (StringUtils2.isNotEmpty(paramTexts.get(param).getSecond())) {
                return paramTexts.get(param).getSecond();
            } else {
                return paramTexts.get(param).getFirst();
            }
        }
        return "";
    }

    /**
     * Keeps native order and drops entries whose key is empty. Each remaining entry is copied into
     * a new pair and wrapped in a PairItem.
     */
    public List<PairItem> getParamChoices(String param)
    {
        List list = new ArrayList();
        long imap = pspmc.HACGCPSPMCCustomDRCModel_getParamChoicesMappingList(handle, param);
        HACGCVectorPairStrStr vec = new HACGCVectorPairStrStr(imap, true);
        HACGCVectorPairStrStrItr iter = vec.createIter();
        while (iter.hasNext())
        {
            HACGCPairStrStr entry = iter.next();
            if (StringUtils2.isNotEmpty(entry.getFirst()))
            {
                HACGCPairStrStr keyVal = new HACGCPairStrStr();
                keyVal.setSecond(entry.getSecond());
                keyVal.setFirst(entry.getFirst());
                list.add(new PairItem(keyVal));
            }
        }
        return list;
    }

    public int getStartSupplyId()
    {
        return pspmc.HACGCPSPMCCustomDRCModel_guiGetStartSupplyID(handle);
    }

    public StringList getParamRange(String param) {
        StringList range = new StringList();
        pspmc.HACGCPSPMCCustomDRCModel_getParamInfo(handle, param, DrcParam.RANGE.getId(), range.getPointer());
        return range;
    }

    /**
     * Defaults to enabled when the native side gives no value. Boolean.parseBoolean treats only
     * "true", in any case, as true, so "1" reads as disabled.
     */
    public boolean isParamEnabled(String param) {
        StringList values = new StringList();
        pspmc.HACGCPSPMCCustomDRCModel_getParamInfo(handle, param, DrcParam.ENABLED.getId(), values.getPointer());
        if (values.size() > 0) {
            return Boolean.parseBoolean(values.getFirstValue());
        }
        return true;
    }

    public String getParamErrorMessage(String param) {
        StringList msg = new StringList();
        pspmc.HACGCPSPMCCustomDRCModel_getParamInfo(handle, param, DrcParam.ERRMSG.getId(), msg.getPointer());
        if (msg.size() > 0) {
            // Unlike the value lookups, this returns the string form of the whole list, not just
            // its first entry.
            return msg.toString();
        }
        return "";
    }

    public void setParamValue(String name, String value) {
        pspmc.HACGCPSPMCCustomDRCModel_guiSetParam(handle, name, value);
    }

    public void setParams(HACGCVectorPairStrStr values) {
        pspmc.HACGCPSPMCCustomDRCModel_guiSetParams(handle, HACGCVectorPairStrStr.getCPtr(values));
    }

    /**
     * Each preset name becomes both the key and the label of its PairItem.
     */
    public List<PairItem> getSubPresetChoices(String name) {
        List list = new ArrayList();
        long ppresets = pspmc.HACGCPSPMCCustomDRCModel_getSubPresetChoicesForSubPresetParam(handle, name);
        StringList presets = new StringList(ppresets);
        for (String preset : presets) {
            HACGCPairStrStr keyVal = new HACGCPairStrStr();
            keyVal.setSecond(preset);
            keyVal.setFirst(preset);
            list.add(new PairItem(keyVal));
        }
        return list;
    }

    public String getSubPresetInfo(String name, String preset) {
        return pspmc.HACGCPSPMCCustomDRCModel_getSubPresetInfoForSubPresetParam(handle, name, preset);
    }

    /**
     * The controller's preUpdateSubPreset hook runs before the native sub-preset is applied.
     */
    public void setSubPreset(String name, String value) {
        controller.preUpdateSubPreset();
        pspmc.HACGCPSPMCCustomDRCModel_guiSetSubPresetParam(handle, value);
    }

    public String getUserModifiedParams() {
        return pspmc.HACGCPSPMCCustomDRCModel_getUserModifiedParams(handle);
    }

    public String getSysmonData(String tempBank, String field) {
        return pspmc.HACGCPSPMCCustomDRCModel_getSysmonData(handle, tempBank, field);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public List<Integer> getSelectedIndices() {
        return selectedIndices;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setSelectedIndices(List<Integer> selectedIndices) {
        this.selectedIndices = selectedIndices;
    }

    public boolean isPrimaryModeActive() {
        return FeatureFlags.isPrimaryModeActive();
    }

    public boolean isSecondaryModeActive() {
        return FeatureFlags.isSecondaryModeActive();
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * True when the design-mode value is "0", ignoring case. While design mode is unavailable
     * getParamValue returns "", so this is false.
     */
    public boolean isSelectedParamZero() {
        return getParamValue(getParamNames().getDesignMode()).equalsIgnoreCase("0");
    }

    /**
     * Maps the native boot modes STORAGE and BOTH to readable labels and returns any other mode
     * string unchanged.
     */
    public String getBootModeLabel(String periph) {
        String mode = pspmc.HACGCPSPMCCustomDRCModel_getBootModeOfSDPeripheral(handle, periph);
        if (mode.equals("STORAGE")) {
            return "Storage only";
        } else if (mode.equals("BOTH")) {
            return "Boot and/or Storage";
        } else {
            return mode;
        }
    }

    /**
     * Returns the key unchanged; subclasses can override this to translate keys.
     */
    public String getParamKey(String key) {
        return key;
    }

    public boolean isBootAndStorage(String periph) {
        String mode = pspmc.HACGCPSPMCCustomDRCModel_getBootModeOfSDPeripheral(handle, periph);
        if (mode.equals("BOTH")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An SD peripheral that is for storage only cannot be the primary boot device.
     */
    public boolean isPrimaryBootSupported(String periph) {
        String mode = pspmc.HACGCPSPMCCustomDRCModel_getBootModeOfSDPeripheral(handle, periph);
        return !mode.equals("STORAGE");
    }

    /**
     * True when the pages are given PSXL parameter names.
     */
    public boolean isPsxl() {
        return getParamNames() instanceof PsxlParameters;
    }

    public int getSlrCount() {
        return pspmcModel.HACGCPSPMCCustomDRCModel_getNumSlrs(handle);
    }

    public boolean isDfx() {
        return pspmcModel.HACGCPSPMCCustomDRCModel_isDfx(handle);
    }

    public boolean isPmcOnly() {
        return pspmcModel.HACGCPSPMCCustomDRCModel_isPmcOnly(handle);
    }

    public boolean isReducedMode() {
        return pspmcModel.HACGCPSPMCCustomDRCModel_isReducedMode(handle);
    }

    public boolean isHsdp102Layout() {
        return pspmcModel.HACGCPSPMCCustomDRCModel_isHsdp102Layout(handle);
    }

    public boolean isPlDebugUnavailable() {
        return pspmcModel.HACGCPSPMCCustomDRCModel_isPlDebugUnavailable(handle);
    }

    public static final String PMCX_NAME = "PMCX";

    public static final String PSX_NAME = "PSX";

    public static final String PMC_NAME = "PMC";

    public static final String PS_NAME = "PS";

    /**
     * Walks the IP instance, its definition and its VLNV, treating any null step as the default.
     * Only a VLNV name of psx_wizard, ignoring case, selects PSX_PMCX_CONFIG.
     */
    public static String getConfigName(HACGCJModel model) {
        if (model.getIPInst() != null) {
            if (model.getIPInst().getIpDefinition() != null) {
                if (model.getIPInst().getIpDefinition().getVLNV() != null) {
                    if (model.getIPInst().getIpDefinition().getVLNV().getName().equalsIgnoreCase("psx_wizard")) {
                        return "PSX_PMCX_CONFIG";
                    }
                }
            }
        }
        return "PS_PMC_CONFIG";
    }

    /**
     * Example: "PSX_PMCX_CONFIG" becomes "PSX_PMC_CONFIG" after the first pass and "PS_PMC_CONFIG"
     * after the second.
     */
    public static String toLegacyName(String in)
    {
        return in.replaceAll(PMCX_NAME, PMC_NAME)
                .replaceAll(PSX_NAME, PS_NAME);
    }

    /**
     * Example: "PS_PMC_CONFIG" becomes "PS_PMCX_CONFIG" and then "PSX_PMCX_CONFIG". Each pass
     * replaces every occurrence, and the names contain no regex metacharacters.
     */
    public static String toPmcxName(String in)
    {
        return in.replaceAll(PMC_NAME, PMCX_NAME)
                .replaceAll(PS_NAME, PSX_NAME);
    }
}
