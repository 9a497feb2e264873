/*
 * Plain holder for a title, key and type string, with no behaviour.
 */
package ui.data.coregen.blockdesign;

public class ParamHeader {
  public String m_title;
  public String key;
  public String type;
}
