package ui.frmwork;

import enginestub.EngineStore;
import ui.data.common.DataValue;
import ui.data.common.utils;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * A property that the program sets is kept on its object (as text, under "Property/" and its
 * name, where the hardware objects' getProperty reads it too) and read back; each property of an
 * object has a spec of plain text type (DataValue.defaultValue), made when first asked for, and
 * the object's spec iterator walks the properties that are set.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class property
{
    public static long createSpecIter(long jarg1) {
        long iter = EngineStore.create("iterator");
        long specs = EngineStore.asLong(EngineStore.get(jarg1, "PropertySpecs"));
        for (int i = 0; i < EngineStore.size(specs); i++) {
            long spec = EngineStore.asLong(EngineStore.at(specs, i));
            if (isValueSet(jarg1, EngineStore.asString(EngineStore.get(spec, "Name")))) {
                EngineStore.push(iter, spec);
            }
        }
        return iter;
    }
    public static long createSpecIterFromClass(String jarg1) {
        return 0L;
    }
    /** Copies the kept value into the value handle: 1 when the property is set, else 0. */
    public static int getAttr(long jarg1, String jarg2, long jarg3) {
        Object value = EngineStore.get(jarg1, "Property/" + jarg2);
        if (value == null) {
            return 0;
        }
        utils.DataValue_setString(jarg3, EngineStore.asString(value));
        return 1;
    }
    public static void getAttrs(long jarg1, long jarg2) {
    }
    public static long getAttrSpec(long jarg1, String jarg2) {
        if (jarg1 == 0L || jarg2 == null) {
            return 0L;
        }
        long spec = EngineStore.asLong(EngineStore.get(jarg1, "PropertySpec/" + jarg2));
        if (spec == 0L) {
            spec = EngineStore.create("AttrSpec");
            EngineStore.set(spec, "Name", jarg2);
            EngineStore.set(spec, "ValueType", DataValue.defaultValue);
            EngineStore.set(spec, "Visible", true);
            EngineStore.set(jarg1, "PropertySpec/" + jarg2, spec);
            EngineStore.add(jarg1, "PropertySpecs", spec);
        }
        return spec;
    }
    public static boolean isValueSet(long jarg1, String jarg2) {
        return EngineStore.get(jarg1, "Property/" + jarg2) != null;
    }
    public static void resetAttr(long jarg1, String jarg2) {
        EngineStore.set(jarg1, "Property/" + jarg2, null);
    }
    /** Keeps the text of the value handle as the object's property. */
    public static void setProperty(long jarg1, String jarg2, long jarg3) {
        EngineStore.set(jarg1, "Property/" + jarg2, utils.DataValue_getString(jarg3));
    }
}
