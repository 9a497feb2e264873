/*
 * Holds the multiplexed I/O parameter names as String constants, so callers refer to a name
 * through an identifier rather than a literal. All but one are plain constants. REG_141 is instead
 * an array that indexedNames fills once, during class initialization, with 216 generated names.
 * The class keeps no other state, and its only constructor is private.
 */
package ui.data.coregen.clockconfig;

/**
 * Names of the multiplexed I/O parameters of the processing system, each the value of its own
 * identifier.
 */
public class MioParamNames {
  /**
   * Private, so no code outside the class can create an instance.
   */
  private MioParamNames() {
  }

  /**
   * Each string matches its identifier character for character, zero padding included, so REG_05
   * holds "REG_05" and not "REG_5". Being constant expressions, these names can serve as switch
   * case labels, which the entries of the REG_141 array cannot.
   */
  public static final String REG_01 = "REG_01";
  public static final String REG_02 = "REG_02";
  public static final String REG_03 = "REG_03";
  public static final String REG_04 = "REG_04";
  public static final String REG_05 = "REG_05";
  public static final String REG_06 = "REG_06";
  public static final String REG_07 = "REG_07";
  public static final String REG_08 = "REG_08";
  public static final String REG_09 = "REG_09";
  public static final String REG_10 = "REG_10";
  public static final String REG_11 = "REG_11";
  public static final String REG_12 = "REG_12";
  public static final String REG_13 = "REG_13";
  public static final String REG_14 = "REG_14";
  public static final String REG_15 = "REG_15";
  public static final String REG_16 = "REG_16";
  public static final String REG_17 = "REG_17";
  public static final String REG_18 = "REG_18";
  public static final String REG_19 = "REG_19";
  public static final String REG_20 = "REG_20";
  public static final String REG_21 = "REG_21";
  public static final String REG_22 = "REG_22";
  public static final String REG_23 = "REG_23";
  public static final String REG_24 = "REG_24";
  public static final String REG_25 = "REG_25";
  public static final String REG_26 = "REG_26";
  public static final String REG_27 = "REG_27";
  public static final String REG_28 = "REG_28";
  public static final String REG_29 = "REG_29";
  public static final String REG_30 = "REG_30";
  public static final String REG_31 = "REG_31";
  public static final String REG_32 = "REG_32";
  public static final String REG_33 = "REG_33";
  public static final String REG_34 = "REG_34";
  public static final String REG_35 = "REG_35";
  public static final String REG_36 = "REG_36";
  public static final String REG_37 = "REG_37";
  public static final String REG_38 = "REG_38";
  public static final String REG_39 = "REG_39";
  public static final String REG_40 = "REG_40";
  public static final String REG_41 = "REG_41";
  public static final String REG_42 = "REG_42";
  public static final String REG_43 = "REG_43";
  public static final String REG_44 = "REG_44";
  public static final String REG_45 = "REG_45";
  public static final String REG_46 = "REG_46";
  public static final String REG_47 = "REG_47";
  public static final String REG_48 = "REG_48";
  public static final String REG_49 = "REG_49";
  public static final String REG_50 = "REG_50";
  public static final String REG_51 = "REG_51";
  public static final String REG_52 = "REG_52";
  public static final String REG_53 = "REG_53";
  public static final String REG_54 = "REG_54";
  public static final String REG_55 = "REG_55";
  public static final String REG_56 = "REG_56";
  public static final String REG_57 = "REG_57";
  public static final String REG_58 = "REG_58";
  public static final String REG_59 = "REG_59";
  public static final String REG_60 = "REG_60";
  public static final String REG_61 = "REG_61";
  public static final String REG_62 = "REG_62";
  public static final String REG_63 = "REG_63";
  public static final String REG_64 = "REG_64";
  public static final String REG_65 = "REG_65";
  public static final String REG_66 = "REG_66";
  public static final String REG_67 = "REG_67";
  public static final String REG_68 = "REG_68";
  public static final String REG_69 = "REG_69";
  public static final String REG_70 = "REG_70";
  public static final String REG_71 = "REG_71";
  public static final String REG_72 = "REG_72";
  public static final String REG_73 = "REG_73";
  public static final String REG_74 = "REG_74";
  public static final String REG_75 = "REG_75";
  public static final String REG_76 = "REG_76";
  public static final String REG_77 = "REG_77";
  public static final String REG_78 = "REG_78";
  public static final String REG_79 = "REG_79";
  public static final String REG_80 = "REG_80";
  public static final String REG_81 = "REG_81";
  public static final String REG_82 = "REG_82";
  public static final String REG_83 = "REG_83";
  public static final String REG_84 = "REG_84";
  public static final String REG_85 = "REG_85";
  public static final String REG_86 = "REG_86";
  public static final String REG_87 = "REG_87";
  public static final String REG_88 = "REG_88";
  public static final String REG_89 = "REG_89";
  public static final String REG_90 = "REG_90";
  public static final String REG_91 = "REG_91";
  public static final String REG_92 = "REG_92";
  public static final String REG_93 = "REG_93";
  public static final String REG_94 = "REG_94";
  public static final String REG_95 = "REG_95";
  public static final String REG_96 = "REG_96";
  public static final String REG_97 = "REG_97";
  public static final String REG_98 = "REG_98";
  public static final String REG_99 = "REG_99";
  /**
   * From REG_100 on the names have three digits and no padding, still spelled exactly like their
   * identifiers.
   */
  public static final String REG_100 = "REG_100";
  public static final String REG_101 = "REG_101";
  public static final String REG_102 = "REG_102";
  public static final String REG_103 = "REG_103";
  public static final String REG_104 = "REG_104";
  public static final String REG_105 = "REG_105";
  public static final String REG_106 = "REG_106";
  public static final String REG_107 = "REG_107";
  public static final String REG_108 = "REG_108";
  public static final String REG_109 = "REG_109";
  public static final String REG_110 = "REG_110";
  public static final String REG_111 = "REG_111";
  public static final String REG_112 = "REG_112";
  public static final String REG_113 = "REG_113";
  public static final String REG_114 = "REG_114";
  public static final String REG_115 = "REG_115";
  public static final String REG_116 = "REG_116";
  public static final String REG_117 = "REG_117";
  public static final String REG_118 = "REG_118";
  public static final String REG_119 = "REG_119";
  public static final String REG_120 = "REG_120";
  public static final String REG_121 = "REG_121";
  public static final String REG_122 = "REG_122";
  public static final String REG_123 = "REG_123";
  public static final String REG_124 = "REG_124";
  public static final String REG_125 = "REG_125";
  public static final String REG_126 = "REG_126";
  public static final String REG_127 = "REG_127";
  public static final String REG_128 = "REG_128";
  public static final String REG_129 = "REG_129";
  public static final String REG_130 = "REG_130";
  public static final String REG_131 = "REG_131";
  public static final String REG_132 = "REG_132";
  public static final String REG_133 = "REG_133";
  public static final String REG_134 = "REG_134";
  public static final String REG_135 = "REG_135";
  public static final String REG_136 = "REG_136";
  public static final String REG_137 = "REG_137";
  public static final String REG_138 = "REG_138";
  public static final String REG_139 = "REG_139";
  /**
   * REG_140 is the last single name before the generated REG_141 array; the numbered series
   * continues with REG_142 after it.
   */
  public static final String REG_140 = "REG_140";
  /**
   * Four names per pin (pullup, iotype, direction, speed) for the 54 pins, each "REG_141_" and its
   * index.
   */
  public static final String[] REG_141 = indexedNames("REG_141", 54 * 4);
  /**
   * REG_142 to REG_145 go back to one constant per name, spelled like its identifier, so they keep
   * the same case-label use as the names above.
   */
  public static final String REG_142 = "REG_142";
  public static final String REG_143 = "REG_143";
  public static final String REG_144 = "REG_144";
  public static final String REG_145 = "REG_145";

  /**
   * Builds count names, each the base, an underscore and an index from 0 to count - 1, with no
   * zero padding. For REG_141, count is 54 * 4 = 216, so the names run from "REG_141_0" to
   * "REG_141_215". A count of 0 gives an empty array, and a negative count throws
   * NegativeArraySizeException when the array is made.
   */
  private static String[] indexedNames(String base, int count) {
    // Sized exactly to count, so the loop below fills every slot and no entry stays null.
    String[] names = new String[count];
    for (int i = 0; i < count; i++) {
      // String concatenation writes the int in decimal: i = 7 gives "REG_141_7" and i = 215 gives
      // "REG_141_215".
      names[i] = base + "_" + i;
    }
    // Each call returns a new array; REG_141 keeps the one made during class initialization.
    return names;
  }
}
