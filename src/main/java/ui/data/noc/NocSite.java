package ui.data.noc;

/**
 * The kinds of network-on-chip sites: master units (NMU) through which a client sends
 * transactions, slave units (NSU) that deliver them, the switches between them and the memory
 * controllers behind them. Each kind tells which group it belongs to and whether a traffic
 * instance on it is placed on a BEL or on a site.
 */
public enum NocSite
{
  NMU,
  NSU,
  NPS,
  DDRMC,
  HBM_NMU,
  HBM_NSU,
  AIE_NMU,
  AIE_NSU,
  PS_NCI_NMU,
  PS_NCI_NSU,
  PCIE_NMU,
  PCIE_NSU,
  PCIE_NMU_2,
  PCIE_NSU_2,
  CPM5_NMU,
  CPM5_XBAR_NMU,
  DPU_NMU,
  HNIC_NMU,
  UNKNOWN;

  public String getName()
  {
    return name();
  }

  /** Master units start transactions. */
  public boolean isMaster()
  {
    return name().endsWith("NMU") || name().endsWith("NMU_2");
  }

  /** Slave units answer transactions. */
  public boolean isSlave()
  {
    return name().endsWith("NSU") || name().endsWith("NSU_2");
  }

  public boolean isDdr()
  {
    return name().startsWith("DDRMC");
  }

  public boolean isHbm()
  {
    return name().startsWith("HBM");
  }

  /** Units of the math engine array. */
  public boolean isMath()
  {
    return name().startsWith("AIE");
  }

  /** Switches only pass transactions on. */
  public boolean isSwitch()
  {
    return this == NPS;
  }

  public boolean isMathEngine()
  {
    return isMath();
  }

  /**
   * Math engine units are placed on a BEL of their tile; every other unit is placed on a whole
   * site.
   */
  public boolean isBelBased()
  {
    return isMath();
  }

  /** The kind the engine names by the text, ignoring case; UNKNOWN when the text names none. */
  static NocSite of(String name)
  {
    if (name != null) {
      for (NocSite site : values()) {
        if (site.name().equalsIgnoreCase(name.trim())) {
          return site;
        }
      }
    }
    return UNKNOWN;
  }
}
