/*
 * Holds only String constants, each a constant expression, so any of them can serve as a switch
 * case label or be compared with equals. The class has no state, and its only constructor is
 * private.
 */
package ui.data.coregen.clockconfig;

/**
 * Names of the interrupt and I/O table parameters of the processing system peripherals, each the
 * value of its own identifier.
 */
public class MioPeriphConstants {
  /**
   * Private, so no code outside the class can create an instance.
   */
  private MioPeriphConstants() {
  }

  /**
   * PFXXX_IRQ_00 to PFXXX_IRQ_26 make 27 names, zero-padded to two digits, so index 5 is
   * "PFXXX_IRQ_05".
   */
  public static final String PFXXX_IRQ_00 = "PFXXX_IRQ_00";
  public static final String PFXXX_IRQ_01 = "PFXXX_IRQ_01";
  public static final String PFXXX_IRQ_02 = "PFXXX_IRQ_02";
  public static final String PFXXX_IRQ_03 = "PFXXX_IRQ_03";
  public static final String PFXXX_IRQ_04 = "PFXXX_IRQ_04";
  public static final String PFXXX_IRQ_05 = "PFXXX_IRQ_05";
  public static final String PFXXX_IRQ_06 = "PFXXX_IRQ_06";
  public static final String PFXXX_IRQ_07 = "PFXXX_IRQ_07";
  public static final String PFXXX_IRQ_08 = "PFXXX_IRQ_08";
  public static final String PFXXX_IRQ_09 = "PFXXX_IRQ_09";
  public static final String PFXXX_IRQ_10 = "PFXXX_IRQ_10";
  public static final String PFXXX_IRQ_11 = "PFXXX_IRQ_11";
  public static final String PFXXX_IRQ_12 = "PFXXX_IRQ_12";
  public static final String PFXXX_IRQ_13 = "PFXXX_IRQ_13";
  public static final String PFXXX_IRQ_14 = "PFXXX_IRQ_14";
  public static final String PFXXX_IRQ_15 = "PFXXX_IRQ_15";
  public static final String PFXXX_IRQ_16 = "PFXXX_IRQ_16";
  public static final String PFXXX_IRQ_17 = "PFXXX_IRQ_17";
  public static final String PFXXX_IRQ_18 = "PFXXX_IRQ_18";
  public static final String PFXXX_IRQ_19 = "PFXXX_IRQ_19";
  public static final String PFXXX_IRQ_20 = "PFXXX_IRQ_20";
  public static final String PFXXX_IRQ_21 = "PFXXX_IRQ_21";
  public static final String PFXXX_IRQ_22 = "PFXXX_IRQ_22";
  public static final String PFXXX_IRQ_23 = "PFXXX_IRQ_23";
  public static final String PFXXX_IRQ_24 = "PFXXX_IRQ_24";
  public static final String PFXXX_IRQ_25 = "PFXXX_IRQ_25";
  public static final String PFXXX_IRQ_26 = "PFXXX_IRQ_26";
  /**
   * Unlike the series above, these three are single names; PS_IO_TABLE0 and PS_IO_TABLE1 take a
   * one-digit suffix with no padding.
   */
  public static final String PS_GIC_PORTS = "PS_GIC_PORTS";
  public static final String PS_IO_TABLE0 = "PS_IO_TABLE0";
  public static final String PS_IO_TABLE1 = "PS_IO_TABLE1";
  /**
   * nIRQ0 to nIRQ4 are five names that keep the lowercase n and one-digit suffix of their
   * identifiers.
   */
  public static final String nIRQ0 = "nIRQ0";
  public static final String nIRQ1 = "nIRQ1";
  public static final String nIRQ2 = "nIRQ2";
  public static final String nIRQ3 = "nIRQ3";
  public static final String nIRQ4 = "nIRQ4";
}
