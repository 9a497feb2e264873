/*
 * Maps native design type codes to enum constants that carry display names.
 */
package ui.data.design;

public enum DesignType {
  RTL(dai.get_HDDATypes_MT_HDL(), "RTL"),
  BLOCK_DESIGN(dai.get_HDDATypes_MT_BD(), "Block Design"),
  PARTITION_DEF(dai.get_HDDATypes_MT_PD(), "Partition Definition"),
  UNKNOWN(dai.get_HDDATypes_MT_UNKNOWN(),"Unknown");

  private int code;
  private String m_name;
  public static DesignType fromName(String type){
    // Expects a constant name such as BLOCK_DESIGN, not the display name. Any other string throws
    // IllegalArgumentException.
    return Enum.valueOf(DesignType.class, type);
  }
  DesignType(int code, String name){
    this.code = code;
    this.m_name = name;
  }

  public String getName(){
    return m_name;
  }

  @Override
  public String toString(){
    return getName();
  }

  /**
   * Scans the four constants in order. A code that no constant has yields UNKNOWN rather than
   * null.
   */
  public static DesignType fromCode(int code) {
    for (DesignType designType : values()) {
      if (designType.code == code) {
        return designType;
      }
    }
    return UNKNOWN;
  }

  public boolean isPartitionDef() {
    // Compares native codes, not identity.
    return code == PARTITION_DEF.getCode();
  }

  public int getCode() {
    return code;
  }
}
