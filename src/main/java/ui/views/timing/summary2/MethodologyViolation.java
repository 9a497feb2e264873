package ui.views.timing.summary2;

import ui.data.common.NativeWrapper;
import ui.data.timing.timingi;

/**
 * Wraps a native violation handle and reads its description, severity, id and count through the
 * native timingi accessors on every call, caching nothing; m_name is filled only by
 * loadDescription.
 */
public class MethodologyViolation extends NativeWrapper {

  String m_name;

  public MethodologyViolation(long violationPtr) {
    super(violationPtr);
  }

  private void loadDescription(long violationPtr) {
    m_name = timingi.get_HCDDrcVio_VioMethodologySummary_vioDesc(violationPtr);
  }

  
  
  public String getDescription() {
    return timingi.get_HCDDrcVio_VioMethodologySummary_vioDesc(handle);
  }
  public String getSeverity() {
    return timingi.get_HCDDrcVio_VioMethodologySummary_vioSev(handle);
  }
  public String getId() {
    return timingi.get_HCDDrcVio_VioMethodologySummary_vioId(handle);
  }
  public int getCount() {
    return timingi.get_HCDDrcVio_VioMethodologySummary_vioCnt(handle);
  }

}
