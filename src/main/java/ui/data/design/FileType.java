package ui.data.design;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import ui.e.icon.Icons;
import ui.frmwork.Toggleable;

/**
 * The type of a design source file: its name as the project shows it, the file extensions that
 * mark it, the category of sources it belongs to, and its icon. The types are kept in a fixed
 * table, in the order the type choosers list them; name() is the shown name.
 */
public class FileType
{
  /**
   * The categories of sources that file types belong to.
   */
  public static enum Category
  {
    UNKNOWN,
    SRCS,
    GATELVL_SRCS,
    CONSTRS,
    SIM_SRCS,
    UTILITY
  }

  private static final LinkedHashMap<String, FileType> s_typeByName = new LinkedHashMap<>();

  private static final FileType VERILOG =
      add("Verilog", Category.SRCS, Icons.V_FILE, "v", "vr");
  private static final FileType VERILOG_HEADER =
      add("Verilog Header", Category.SRCS, Icons.V_FILE, "vh", "h");
  private static final FileType SYSTEM_VERILOG =
      add("SystemVerilog", Category.SRCS, Icons.V_FILE, "sv", "svh");
  private static final FileType VHDL = add("VHDL", Category.SRCS, Icons.V_FILE, "vhd", "vhdl");
  private static final FileType VHDL_2008 = add("VHDL 2008", Category.SRCS, Icons.V_FILE);
  private static final FileType EDIF =
      add("EDIF", Category.GATELVL_SRCS, Icons.NETLIST_FILE, "edf", "edif", "edn");
  private static final FileType NGC = add("NGC", Category.GATELVL_SRCS, Icons.NETLIST_FILE, "ngc");
  private static final FileType MEMORY_FILE = add("Memory File", Category.SRCS, Icons.TEXT, "mem");
  private static final FileType COE = add("Coefficient Files", Category.SRCS, Icons.TEXT, "coe");
  private static final FileType XDC =
      add("XDC", Category.CONSTRS, Icons.CONSTRAINTS_FILE, "xdc", "sdc");
  private static final FileType UCF = add("UCF", Category.CONSTRS, Icons.CONSTRAINTS_FILE, "ucf");
  private static final FileType NCF = add("NCF", Category.CONSTRS, Icons.CONSTRAINTS_FILE, "ncf");
  private static final FileType PCF = add("PCF", Category.CONSTRS, Icons.CONSTRAINTS_FILE, "pcf");
  private static final FileType TCL = add("TCL", Category.UTILITY, Icons.TEXT, "tcl");
  private static final FileType CSV = add("CSV", Category.UTILITY, Icons.TEXT, "csv");
  private static final FileType BLOCK_DESIGN =
      add("Block Designs", Category.SRCS, Icons.RSB_VIEW_BLOCK_DESIGN, "bd");
  private static final FileType IP = add("IP", Category.SRCS, Icons.IP, "xci", "xcix");
  private static final FileType ELF = add("ELF", Category.UTILITY, Icons.TEXT, "elf");
  private static final FileType SYNTH_CHECKPOINT =
      add("Synthesized Checkpoint", Category.GATELVL_SRCS, Icons.NETLIST_FILE, "dcp");
  private static final FileType IMPL_CHECKPOINT =
      add("Implemented Checkpoint", Category.GATELVL_SRCS, Icons.NETLIST_FILE);
  private static final FileType C_SOURCE =
      add("C", Category.SIM_SRCS, Icons.TEXT, "c", "cc", "cpp", "hpp");
  private static final FileType TEXT = add("Text", Category.UTILITY, Icons.TEXT, "txt");
  private static final FileType PROBES = add("Debug Probes", Category.UTILITY, Icons.TEXT, "ltx");
  private static final FileType BITSTREAM =
      add("Bitstream", Category.UTILITY, Icons.TEXT, "bit", "bin");
  private static final FileType SUGGESTIONS =
      add("QoR Suggestions", Category.UTILITY, Icons.TEXT, "rqs");
  private static final FileType OTHER = add("Other", Category.UNKNOWN, Icons.TEXT);

  private final String m_name;
  private final Category m_category;
  private final Icons m_icon;
  private final String[] m_extensions;

  private FileType(String name, Category category, Icons icon, String[] extensions)
  {
    m_name = name;
    m_category = category;
    m_icon = icon;
    m_extensions = extensions;
  }

  private static FileType add(String name, Category category, Icons icon, String... extensions)
  {
    FileType type = new FileType(name, category, icon, extensions);
    s_typeByName.put(name, type);
    return type;
  }

  /** The name the project shows for the type. */
  public String name()
  {
    return m_name;
  }

  @Override
  public String toString()
  {
    return name();
  }

  public Category getCategory()
  {
    return m_category;
  }

  /** The main extension, without the dot; empty for a type without one. */
  public String getExtension()
  {
    return m_extensions.length > 0 ? m_extensions[0] : "";
  }

  public Icons getIconType()
  {
    return m_icon;
  }

  /** Same as getIconType. */
  public Icons getIconResource()
  {
    return m_icon;
  }

  /** Same as getIconType. */
  public Icons getIcon()
  {
    return m_icon;
  }

  /** Whether the file name ends with one of the type's extensions, in any letter case. */
  public boolean matches(String fileName)
  {
    String lower = fileName.toLowerCase(Locale.ROOT);
    for (String extension : m_extensions)
    {
      if (lower.endsWith("." + extension))
      {
        return true;
      }
    }
    return false;
  }

  // ---------------------------------------------------------------- lookups

  /** Every type, in chooser order. */
  public static FileType[] values()
  {
    return s_typeByName.values().toArray(new FileType[s_typeByName.size()]);
  }

  /** Same as values. */
  public static FileType[] getAll()
  {
    return values();
  }

  /** The type with the shown name, or null. */
  public static FileType fromPrettyName(String name)
  {
    return s_typeByName.get(name);
  }

  /** Same as fromPrettyName. */
  public static FileType forName(String name)
  {
    return fromPrettyName(name);
  }

  /**
   * The type that the file's extension marks; Other when no type claims it.
   */
  public static FileType fromFile(File file)
  {
    for (FileType type : s_typeByName.values())
    {
      if (type.matches(file.getName()))
      {
        return type;
      }
    }
    return OTHER;
  }

  /** Same as fromFile. */
  public static FileType forFile(File file)
  {
    return fromFile(file);
  }

  /** The type of the source file. */
  public static FileType typeOf(SrcFile file)
  {
    return file.getFileType();
  }

  /** The type of a file on disk, from its name; same as forFile. */
  public static FileType typeOf(File file)
  {
    return forFile(file);
  }

  /** Whether any of the files is of the type. */
  public static boolean containsAny(Collection<SrcFile> files, FileType type)
  {
    for (SrcFile file : files)
    {
      if (file.getFileType() == type)
      {
        return true;
      }
    }
    return false;
  }

  /** Same as containsAny. */
  public static boolean containsType(Collection<SrcFile> files, FileType type)
  {
    return containsAny(files, type);
  }

  /**
   * Whether the named type belongs to the category.
   */
  public static boolean belongsTo(Category category, String typeName)
  {
    FileType type = fromPrettyName(typeName);
    return type != null && type.m_category == category;
  }

  /**
   * The names of the types that a file at the path may be given in a file set of the kind: the
   * constraint types for a constraint set, else the types of design sources. The type its
   * extension marks comes first.
   */
  public static String[] choicesFor(String path, FileSetType setType)
  {
    List<String> names = new ArrayList<>();
    FileType own = fromFile(new File(path));
    if (setType.isConstrs() ? own.m_category == Category.CONSTRS : own != OTHER)
    {
      names.add(own.name());
    }
    for (FileType type : s_typeByName.values())
    {
      boolean fits = setType.isConstrs() ? type.m_category == Category.CONSTRS
          : type.m_category != Category.CONSTRS && type.m_category != Category.UNKNOWN;
      if (fits && type != own)
      {
        names.add(type.name());
      }
    }
    return names.toArray(new String[names.size()]);
  }

  /**
   * The table columns for a file added to a file set of the kind: the file name and the name of
   * its type.
   */
  public static String[] columnsFor(String fileName, FileSetType setType)
  {
    String[] choices = choicesFor(fileName, setType);
    return new String[] { fileName, choices.length > 0 ? choices[0] : OTHER.name() };
  }

  // ---------------------------------------------------------------- the types

  public static FileType verilog() { return VERILOG; }
  public static FileType verilogHeader() { return VERILOG_HEADER; }
  public static FileType systemVerilog() { return SYSTEM_VERILOG; }
  public static FileType vhdl() { return VHDL; }
  public static FileType vhdl2008() { return VHDL_2008; }
  public static FileType edif() { return EDIF; }
  public static FileType ngc() { return NGC; }
  public static FileType memoryFile() { return MEMORY_FILE; }
  public static FileType coeFile() { return COE; }
  public static FileType xdc() { return XDC; }
  public static FileType ucf() { return UCF; }
  public static FileType ncf() { return NCF; }
  public static FileType pcf() { return PCF; }
  public static FileType tcl() { return TCL; }
  public static FileType csv() { return CSV; }

  public static FileType getEdifType() { return EDIF; }
  public static FileType getNgcType() { return NGC; }
  public static FileType getElfType() { return ELF; }
  public static FileType getOtherType() { return OTHER; }
  public static FileType getBdType() { return BLOCK_DESIGN; }
  public static FileType synthCheckpointType() { return SYNTH_CHECKPOINT; }
  public static FileType implCheckpointType() { return IMPL_CHECKPOINT; }

  /** The netlist formats a netlist may be written in. */
  public static FileType getEdif() { return EDIF; }
  public static FileType getVerilog() { return VERILOG; }
  public static FileType getVhdl() { return VHDL; }

  /** The format of a new constraints file, and the default one. */
  public static FileType getConstraintsFormat() { return XDC; }
  public static FileType getDefaultFormat() { return XDC; }

  /** The default type of a new source, and its languages. */
  public static FileType getDefaultType() { return VERILOG; }
  public static FileType defaultLanguage() { return VERILOG; }
  public static FileType alternateLanguage() { return VHDL; }

  /** The languages the source editor knows. */
  public static FileType verilogLanguage() { return VERILOG; }
  public static FileType vhdlLanguage() { return VHDL; }
  public static FileType systemVerilogLanguage() { return SYSTEM_VERILOG; }
  public static FileType textLanguage() { return TEXT; }
  public static FileType cLanguage() { return C_SOURCE; }

  /** A type with two variants (VHDL and VHDL 2008) lists only one of them at a time. */
  public static FileType getFirstVariant() { return VHDL; }
  public static FileType getSecondVariant() { return VHDL_2008; }

  public boolean isFirstVariant()
  {
    return this == VHDL;
  }

  /**
   * Whether constraint files of other kinds than the main one (such as split or debug
   * constraints) are left out of the constraint lists.
   */
  public static Toggleable getOptionalFilesSetting()
  {
    return new Toggleable()
    {
      @Override
      public void reset()
      {
      }

      @Override
      public boolean isEnabled()
      {
        return dai.HDDAUtils_isOptionalFilesFilterEnabled();
      }
    };
  }

  /**
   * Whether ports may be imported from an XDC file.
   */
  public static Toggleable getXdcOption()
  {
    return new Toggleable()
    {
      @Override
      public void reset()
      {
      }

      @Override
      public boolean isEnabled()
      {
        return dai.HDDAUtils_isXdcImportEnabled();
      }
    };
  }

  /** The type that stands for no type at all. */
  public static FileType none()
  {
    return OTHER;
  }

  // ---------------------------------------------------------------- kinds

  public boolean isRtl()
  {
    return this == VERILOG || this == VERILOG_HEADER || this == SYSTEM_VERILOG || this == VHDL
        || this == VHDL_2008;
  }

  public boolean isGateLevel()
  {
    return m_category == Category.GATELVL_SRCS;
  }

  public boolean isXdc()
  {
    return this == XDC;
  }

  public boolean isConstraintType()
  {
    return m_category == Category.CONSTRS;
  }

  public boolean isBlockDesign()
  {
    return this == BLOCK_DESIGN;
  }

  /** Whether files of the type are composites that hold generated files (IP, block designs). */
  public boolean isComposite()
  {
    return this == BLOCK_DESIGN || this == IP;
  }

  /** Same as isComposite. */
  public boolean isCompositeType()
  {
    return isComposite();
  }

  // ---------------------------------------------------------------- details

  /** The extensions of the type, without the dots, the main one first. */
  public List<String> getExtensions()
  {
    return java.util.Arrays.asList(m_extensions);
  }

  /** The file chooser filter of the type, such as "*.v;*.vr". */
  public String getFilter()
  {
    StringBuilder filter = new StringBuilder();
    for (String extension : m_extensions)
    {
      if (filter.length() > 0)
      {
        filter.append(';');
      }
      filter.append("*.").append(extension);
    }
    return filter.toString();
  }

  /** The engine's source file type of the same name. */
  public long getPointer()
  {
    return dai.HDDATypeMgr_getSFTForDbId(dai.HDDATypeMgr_getGlobal(), m_name);
  }

  /** The position of the type in the table, by which file lists sort. */
  public int getSortOrder()
  {
    return new ArrayList<>(s_typeByName.values()).indexOf(this);
  }

  /** A type itself carries no blocking messages; those belong to the files. */
  public boolean hasBlocking()
  {
    return false;
  }

  /** A type itself carries no advisory messages; those belong to the files. */
  public boolean hasAdvisory()
  {
    return false;
  }

  // ---------------------------------------------------------------- languages

  public boolean isVerilog() { return this == VERILOG; }
  public boolean isVerilog2005() { return this == VERILOG; }
  public boolean isVerilogHeader() { return this == VERILOG_HEADER; }
  public boolean isVerilogHeaderType() { return this == VERILOG_HEADER; }
  public boolean isSystemVerilog() { return this == SYSTEM_VERILOG; }
  public boolean isVerilogType() { return this == VERILOG || this == SYSTEM_VERILOG; }
  public boolean isVhdl93() { return this == VHDL; }
  public boolean isVhdl2002() { return false; }
  public boolean isVhdl2008() { return this == VHDL_2008; }
  public boolean isSecondVariant() { return this == VHDL_2008; }

  /** Same as isRtl. */
  public boolean isHdl() { return isRtl(); }
  public boolean isHdlSource() { return isRtl(); }
  public boolean isHdlType() { return isRtl(); }
  public boolean isSourceType() { return isRtl(); }
  public boolean isSourceFileType() { return isRtl(); }
  public boolean isDesignSource() { return isRtl(); }

  /** Whether files of the type are included by other sources (Verilog headers). */
  public boolean isIncludeSource() { return this == VERILOG_HEADER; }

  /** Whether files of the type are text that the source editor opens. */
  public boolean isSourceText()
  {
    return isRtl() || isConstraintType() || this == TCL || this == TEXT || this == C_SOURCE
        || this == MEMORY_FILE || this == COE || this == CSV;
  }

  /** Whether the type is a language the source editor knows. */
  public boolean isValid() { return this != OTHER; }

  // ---------------------------------------------------------------- netlists and checkpoints

  public boolean isNetlist() { return this == EDIF || this == NGC; }
  public boolean isNgc() { return this == NGC; }
  public boolean isNgo() { return false; }
  public boolean isCheckpoint() { return this == SYNTH_CHECKPOINT || this == IMPL_CHECKPOINT; }
  public boolean isDesignCheckpoint() { return isCheckpoint(); }

  // ---------------------------------------------------------------- constraints and scripts

  public boolean isConstraint() { return isConstraintType(); }
  public boolean isConstraintsFile() { return isConstraintType(); }
  public boolean isTimingConstraint() { return this == XDC; }
  public boolean isUcf() { return this == UCF; }
  public boolean isNcf() { return this == NCF; }
  public boolean isPcf() { return this == PCF; }
  public boolean isSdc() { return false; }
  public boolean isTcl() { return this == TCL; }
  public boolean isScript() { return this == TCL; }
  public boolean isConstraintsScript() { return this == TCL; }

  /** Whether the constraints of the type are no longer read by the tools (UCF, NCF, PCF). */
  public boolean isUnsupportedConstraint() { return this == UCF || this == NCF || this == PCF; }

  /** Split or debug constraints are optional; no type is optional by itself. */
  public boolean isOptional() { return false; }

  // ---------------------------------------------------------------- IP and block designs

  public boolean isIp() { return this == IP; }
  public boolean isIpType() { return this == IP; }
  public boolean isIpFile() { return this == IP; }
  public boolean isIpFileType() { return this == IP; }
  public boolean isIpConfigFile() { return this == IP; }
  public boolean isIpCatalogType() { return this == IP; }
  public boolean isCoreType() { return this == IP; }
  public boolean isCoreFile() { return this == IP; }
  public boolean isContainerType() { return this == IP; }
  public boolean isConvertible() { return this == IP; }
  public boolean isIpSourceFile() { return false; }
  public boolean isBlockDesignFile() { return this == BLOCK_DESIGN; }
  public boolean isCompositeFile() { return isComposite(); }
  public boolean isSubDesign() { return isComposite(); }
  public boolean isModuleFile() { return isComposite(); }
  public boolean isDesign() { return isComposite(); }
  public boolean isDesignFile() { return isComposite(); }
  public boolean isDesignFileType() { return isComposite(); }
  public boolean isHierarchical() { return isRtl() || isComposite(); }
  public boolean isWrapperType() { return false; }
  public boolean isReference() { return false; }

  /** Whether the children of files of the type may not be changed on their own. */
  public boolean locksChildren() { return isComposite(); }

  /** Whether the top of files of the type is made by the second generation of HDL wrappers. */
  public boolean usesV2TopHdl() { return this == BLOCK_DESIGN; }

  // ---------------------------------------------------------------- flows

  public boolean supportsSynthesis()
  {
    return isRtl() || isNetlist() || isComposite() || isConstraintType() || this == MEMORY_FILE
        || this == COE || this == TCL;
  }

  public boolean supportsImplementation()
  {
    return isNetlist() || isCheckpoint() || isComposite() || isConstraintType() || this == TCL
        || this == MEMORY_FILE || this == ELF;
  }

  public boolean supportsSimulation()
  {
    return isRtl() || isNetlist() || isComposite() || this == C_SOURCE || this == MEMORY_FILE
        || this == COE || this == ELF;
  }

  public boolean isSynthesizable() { return supportsSynthesis(); }
  public boolean isSynthesisApplicable() { return supportsSynthesis(); }
  public boolean isImplementationApplicable() { return supportsImplementation(); }
  public boolean isSimulatable() { return supportsSimulation(); }
  public boolean isSimulationApplicable() { return supportsSimulation(); }
  public boolean isExcludedFromSim() { return !supportsSimulation(); }
  public boolean isSimOnly() { return this == C_SOURCE; }
  public boolean isSimulation() { return this == C_SOURCE; }
  public boolean isSimulationLibrary() { return false; }

  /** Whether files of the type are compiled into a library. */
  public boolean supportsLibrary() { return isRtl() || this == C_SOURCE; }
  public boolean hasLibrary() { return supportsLibrary(); }
  public boolean isLibraryFile() { return supportsLibrary(); }

  // ---------------------------------------------------------------- project and tools

  public boolean isSupported() { return this != OTHER; }
  public boolean isUnsupported() { return this == OTHER; }
  public boolean isInternal() { return this == OTHER; }
  public boolean isSelectable() { return !isInternal() && !isComposite() && !isCheckpoint(); }
  public boolean isTypeChangeable() { return isSelectable(); }
  public boolean canChangeType() { return isSelectable(); }
  public boolean isHidden() { return false; }
  public boolean isExcluded() { return false; }
  public boolean isGenerated() { return false; }
  public boolean isGeneratedType() { return false; }
  public boolean isReadOnlyType() { return isCheckpoint(); }
  public boolean isReconfigurable() { return false; }
  public boolean isSysGenDesign() { return false; }
  public boolean isProjectFileType() { return this != OTHER; }
  public boolean isProjectType() { return false; }
  public boolean isLabTool() { return this == PROBES || this == BITSTREAM; }
  public boolean isProbesFile() { return this == PROBES; }
  public boolean isProgrammingFile() { return this == BITSTREAM; }
  public boolean isSuggestionFile() { return this == SUGGESTIONS; }
}
