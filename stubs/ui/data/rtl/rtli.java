package ui.data.rtl;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * The language template library is read from the application root's data/templates folder.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class rtli
{
    // ---------------------------------------------------------------- language templates

    public static String TemplateItem_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static boolean TemplateItem_isFolder(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Folder"));
    }
    public static long TemplateFolder_createChildIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    /**
     * The engine's template library, read from the folder data/templates of the application root
     * (the setting engine.appRoot, as utils.EnvUtils_getHDIAppRoot gives it): a folder per
     * language holding its template files; a template is named by its file, holds the file's text
     * and is of the language of the file's kind (v, sv, vhd, xdc, tcl: Template.Language's order).
     * 0 when there is no such folder.
     */
    public static long TemplateMgr_loadLibrary() {
        java.io.File dir = new java.io.File(System.getProperty("engine.appRoot", ""), "data/templates");
        return dir.isDirectory() ? templateItem(dir) : 0L;
    }
    private static long templateItem(java.io.File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        long item = EngineStore.create(file.isDirectory() ? "TemplateFolder" : "Template");
        EngineStore.set(item, "Name", file.isDirectory() || dot < 0 ? name : name.substring(0, dot));
        EngineStore.set(item, "Folder", file.isDirectory());
        if (file.isDirectory()) {
            java.io.File[] children = file.listFiles();
            java.util.Arrays.sort(children);
            for (java.io.File child : children) {
                EngineStore.push(item, templateItem(child));
            }
        } else {
            try {
                EngineStore.set(item, "Text", new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            EngineStore.set(item, "Language", java.util.Arrays.asList("v", "sv", "vhd", "xdc", "tcl").indexOf(name.substring(dot + 1)));
        }
        return item;
    }
    public static void delete_TemplateIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean TemplateIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long TemplateIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }
    public static String Template_getText(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Text"));
    }
    public static int Template_getLanguage(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Language"));
    }

    // ---------------------------------------------------------------- name-value pairs

    public static long new_NameValuePair(String jarg1, String jarg2) {
        long pair = EngineStore.create("NameValuePair");
        EngineStore.set(pair, "Name", jarg1);
        EngineStore.set(pair, "Value", jarg2);
        return pair;
    }
    public static void delete_NameValuePair(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static String NameValuePair_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String NameValuePair_getValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Value"));
    }
    public static long new_NameValueList() {
        return EngineStore.create("NameValueList");
    }
    public static void delete_NameValueList(long jarg1) {
        EngineStore.delete(jarg1);
    }
    /** Adds a new pair holding the name and value. */
    public static void NameValueList_add(long jarg1, String jarg2, String jarg3) {
        EngineStore.push(jarg1, new_NameValuePair(jarg2, jarg3));
    }
    public static int NameValueList_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static void NameValueList_clear(long jarg1) {
        EngineStore.clear(jarg1);
    }
    public static long NameValueList_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void delete_NameValueIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean NameValueIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long NameValueIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    // ---------------------------------------------------------------- HDL options

    public static long new_RtlOptions() {
        return EngineStore.create("RtlOptions");
    }
    public static void delete_RtlOptions(long jarg1) {
        EngineStore.delete(jarg1);
    }
    /** Options are kept under their name; copying takes the scalar options of the source. */
    public static void RtlOptions_copyFrom(long jarg1, long jarg2, boolean jarg3) {
        for (String name : new String[] {"top", "top_lib", "verilog_version", "vhdl_version",
                "uppercase", "loop_count"}) {
            EngineStore.set(jarg1, name, EngineStore.get(jarg2, name));
        }
    }
    public static String RtlOptions_getString(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, jarg2));
    }
    public static void RtlOptions_setString(long jarg1, String jarg2, String jarg3) {
        EngineStore.set(jarg1, jarg2, jarg3);
    }
    public static boolean RtlOptions_hasOptions(long jarg1) {
        return jarg1 != 0;
    }
    public static boolean RtlOptions_getBool(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, jarg2));
    }
    public static void RtlOptions_setBool(long jarg1, String jarg2, boolean jarg3) {
        EngineStore.set(jarg1, jarg2, jarg3);
    }
    public static int RtlOptions_getInt(long jarg1, String jarg2) {
        return EngineStore.asInt(EngineStore.get(jarg1, jarg2));
    }
    public static void RtlOptions_setInt(long jarg1, String jarg2, int jarg3) {
        EngineStore.set(jarg1, jarg2, jarg3);
    }
    /** The list of pairs kept under the name, made on first use. */
    public static long RtlOptions_getPairs(long jarg1, String jarg2) {
        return listOf(jarg1, jarg2, "NameValueList");
    }
    /** The list of strings kept under the name, made on first use. */
    public static long RtlOptions_getStrings(long jarg1, String jarg2) {
        return listOf(jarg1, jarg2, "StringList");
    }
    public static void RtlOptions_copyVerilogOptions(long jarg1, long jarg2, boolean jarg3) {
        EngineStore.set(jarg1, "verilog_define", EngineStore.get(jarg2, "verilog_define"));
        EngineStore.set(jarg1, "verilog_dir", EngineStore.get(jarg2, "verilog_dir"));
        EngineStore.set(jarg1, "uppercase", EngineStore.get(jarg2, "uppercase"));
    }

    private static long listOf(long options, String name, String type) {
        long list = EngineStore.asLong(EngineStore.get(options, name));
        if (list == 0 || EngineStore.typeOf(list).isEmpty()) {
            list = EngineStore.create(type);
            EngineStore.set(options, name, list);
        }
        return list;
    }
}
