package ui.data.common;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class xml
{
    public static long XMLDocument_getDocumentElement(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DocumentElement"));
    }

    public static String XMLElement_getAttributeValue(long jarg1, String jarg2) {
        return EngineStore.asString(EngineStore.get(jarg1, "AttributeValue" + "/" + jarg2));
    }

    public static int XMLNode_anyChildNodes(long jarg1) {
        return 0;
    }
    public static long XMLNode_getFirstChild(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FirstChild"));
    }
    public static String XMLNode_getHSTLocalName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HSTLocalName"));
    }
    public static String XMLNode_getHSTNodeName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HSTNodeName"));
    }
    public static String XMLNode_getHSTNodeValue(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "HSTNodeValue"));
    }
    public static long XMLNode_getLastChild(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "LastChild"));
    }
    public static long XMLNode_getNextSibling(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "NextSibling"));
    }
    public static long XMLNode_getOwnerDocument(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "OwnerDocument"));
    }
    public static long XMLNode_getPreviousSibling(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PreviousSibling"));
    }

    public static int get_XMLTypes_VT_FUTURE() {
        return 2;
    }
    public static int get_XMLTypes_VT_PAST() {
        return 0;
    }
    public static int get_XMLTypes_VT_PRESENT() {
        return 1;
    }
    public static int get_XMLTypes_VT_UNKNOWN() {
        return 3;
    }
}
