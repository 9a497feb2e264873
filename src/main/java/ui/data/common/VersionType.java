/*
 * Version kinds, each holding a code read from the native xml bindings.
 */
package ui.data.common;

public enum VersionType
{
   PAST(xml.get_XMLTypes_VT_PAST())
  , PRESENT(xml.get_XMLTypes_VT_PRESENT())
  , FUTURE(xml.get_XMLTypes_VT_FUTURE())
  , UNKNOWN(xml.get_XMLTypes_VT_UNKNOWN())
  ;
  
  /**
   * A name that matches no constant throws IllegalArgumentException.
   */
  public static VersionType fromName(String aName)
  {
    return Enum.valueOf(VersionType.class, aName);
  }
  
  VersionType(int aCode)
  {
    code=aCode;
  }
      
  private int code;
  /**
   * Returns UNKNOWN when no constant has code c.
   */
  public static VersionType fromCode(int c)
  {
    VersionType result=VersionType.UNKNOWN;
    for (VersionType versionType : VersionType.values())
    {
      if(versionType.code==c)
      {
        result=versionType;
        break;
      }
    }
    return result;
  }
}
