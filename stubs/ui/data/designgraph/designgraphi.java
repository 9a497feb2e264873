/*
 * Maps design-graph, node, element and utility calls onto EngineStore entries. Each call either
 * reads one named key of a handle or walks a named list of it. The manager keeps each graph handle
 * under "DesignGraph/<name>": createDesignGraph makes and records one, getDesignGraph reads it
 * back, and deleteDesignGraph frees that handle and then stores 0 under the name, so a later
 * lookup gives 0. A node vector follows the order new_NodeVector, then push_back, then createIter
 * with NodeIter_hasNext and NodeIter_next, and then the delete_ calls. Several calls return only 0
 * or false whatever their arguments, such as createChildrenNodesIter, createIncludedFilesIter,
 * createSourcesUsedByIter, canBeTop, canAddModule and findFileSet. holdGraph, releaseGraph,
 * updateGraph, getCompileOrder and the findAddModules calls have empty bodies. addFileSet appends
 * to the graph's "FileSet" list, while HADGNode_getFileSet reads a single "FileSet" value of a
 * node.
 */
package ui.data.designgraph;

import enginestub.EngineStore;

/**
 * Stand-in for the design engine's JNI entry points of this module. Each long handle is a key
 * into {@link enginestub.EngineStore}: new_ calls create an entry, setters store a value that the matching
 * getter returns, vectors and iterators walk what was pushed, and delete_ calls forget the entry.
 * Every other call answers a neutral value (0, false, an empty string or list, null).
 */
public class designgraphi
{
    public static void DesignGraph_addFileSet(long jarg1, long jarg2) {
        EngineStore.add(jarg1, "FileSet", jarg2);
    }
    public static long DesignGraph_createChildrenNodesIter(long jarg1, String jarg2) {
        return 0L;
    }
    public static long DesignGraph_createGlobalIncludeFileIter(long jarg1) {
        return EngineStore.iter(jarg1, "GlobalIncludeFile");
    }
    public static long DesignGraph_createIncludedFilesIter(long jarg1, long jarg2) {
        return 0L;
    }
    public static long DesignGraph_createReferencedIncludeFileIter(long jarg1) {
        return EngineStore.iter(jarg1, "ReferencedIncludeFile");
    }
    public static long DesignGraph_createRootNodesIter(long jarg1) {
        return EngineStore.iter(jarg1, "RootNodes");
    }
    public static long DesignGraph_createSourcesNotUsedInGraphIter(long jarg1) {
        return EngineStore.iter(jarg1, "SourcesNotUsedInGraph");
    }
    public static long DesignGraph_createSourcesUnreferencedInGraphIter(long jarg1) {
        return EngineStore.iter(jarg1, "SourcesUnreferencedInGraph");
    }
    public static long DesignGraph_createSourcesUsedByIter(long jarg1, long jarg2) {
        return 0L;
    }
    public static long DesignGraph_createSourcesWithErrorsIter(long jarg1) {
        return EngineStore.iter(jarg1, "SourcesWithErrors");
    }
    public static void DesignGraph_getCompileOrder(long jarg1, String jarg2, long jarg3) {
    }
    public static String DesignGraph_getGraphName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "GraphName"));
    }
    public static long DesignGraph_getMessageHandle(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "MessageHandle"));
    }
    public static long DesignGraph_getPrimaryFileset(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "PrimaryFileset"));
    }
    public static boolean DesignGraph_isDraftGraph(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "DraftGraph"));
    }
    public static boolean DesignGraph_isGraphStale(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "GraphStale"));
    }
    public static boolean DesignGraph_isTopAutoSet(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopAutoSet"));
    }
    public static boolean DesignGraph_isTopSet(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopSet"));
    }
    public static boolean DesignGraph_isTopValid(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopValid"));
    }
    public static boolean DesignGraph_isUniqueModule(long jarg1, String jarg2) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "UniqueModule" + "/" + jarg2));
    }

    /** A new empty design graph of the name, kept by the manager until it is deleted. */
    public static long DesignGraphMgr_createDesignGraph(long jarg1, String jarg2) {
        long graph = EngineStore.create("DesignGraph");
        EngineStore.set(jarg1, "DesignGraph" + "/" + jarg2, graph);
        return graph;
    }
    public static void DesignGraphMgr_deleteDesignGraph(long jarg1, String jarg2) {
        EngineStore.delete(DesignGraphMgr_getDesignGraph(jarg1, jarg2));
        EngineStore.set(jarg1, "DesignGraph" + "/" + jarg2, 0L);
    }
    public static long DesignGraphMgr_getDesignGraph(long jarg1, String jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "DesignGraph" + "/" + jarg2));
    }
    public static int DesignGraphMgr_getToggleGraphDisplayedCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ToggleGraphDisplayedCount"));
    }
    public static int DesignGraphMgr_getToggleGraphHiddenCount(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "ToggleGraphHiddenCount"));
    }
    public static boolean DesignGraphMgr_graphHasLifePhase(long jarg1, long jarg2, int jarg3) {
        return false;
    }
    public static void DesignGraphMgr_holdGraph(long jarg1, long jarg2) {
    }
    public static void DesignGraphMgr_releaseGraph(long jarg1, long jarg2) {
    }
    public static void DesignGraphMgr_updateGraph(long jarg1, long jarg2, long jarg3, boolean jarg4, int jarg5, int jarg6) {
    }

    public static String HADGElement_getLibraryName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "LibraryName"));
    }
    public static String HADGElement_getPrimaryName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "PrimaryName"));
    }
    public static int HADGElement_getPrimaryType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "PrimaryType"));
    }
    public static String HADGElement_getSecondaryName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "SecondaryName"));
    }
    public static int HADGElement_getSecondaryType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "SecondaryType"));
    }
    public static long HADGElement_getSrcFile(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcFile"));
    }
    public static long HADGElement_getSrcLine(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "SrcLine"));
    }
    public static int HADGElement_getType(long jarg1) {
        return EngineStore.asInt(EngineStore.get(jarg1, "Type"));
    }
    public static boolean HADGElement_isExternalLib(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ExternalLib"));
    }

    public static boolean HADGUtils_canAddModule(long jarg1, int jarg2, long jarg3, boolean jarg4, long jarg5) {
        return false;
    }
    public static void HADGUtils_findAddModules(long jarg1, int jarg2, long jarg3) {
    }
    public static void HADGUtils_findAllAddModules(long jarg1, int jarg2, long jarg3, long jarg4) {
    }
    public static long HADGUtils_getAndUpdateDefaultGUIDesignGraph(long jarg1, long jarg2) {
        return EngineStore.asLong(EngineStore.get(jarg1, "AndUpdateDefaultGUIDesignGraph" + "/" + jarg2));
    }
    public static void HADGUtils_getBdSupportedModuleTypes(long jarg1) {
    }

    public static void delete_NodeIter(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static boolean NodeIter_hasNext(long jarg1) {
        return EngineStore.hasNext(jarg1);
    }
    public static long NodeIter_next(long jarg1) {
        return EngineStore.asLong(EngineStore.next(jarg1));
    }

    public static void delete_NodeVector(long jarg1) {
        EngineStore.delete(jarg1);
    }
    public static long NodeVector_createIter(long jarg1) {
        return EngineStore.iter(jarg1);
    }
    public static void NodeVector_push_back(long jarg1, long jarg2) {
        EngineStore.push(jarg1, jarg2);
    }
    public static int NodeVector_size(long jarg1) {
        return EngineStore.size(jarg1);
    }
    public static String HADGNode_getName(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Name"));
    }
    public static String HADGNode_getPath(long jarg1) {
        return EngineStore.asString(EngineStore.get(jarg1, "Path"));
    }
    public static long HADGNode_getGraph(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Graph"));
    }
    public static long HADGNode_getParent(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Parent"));
    }
    public static long HADGNode_createChildrenIter(long jarg1) {
        return EngineStore.iter(jarg1, "Children");
    }
    public static boolean HADGNode_isTop(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Top"));
    }
    public static long new_NodeVector() {
        return EngineStore.create("NodeVector");
    }
    public static int HADGNode_getInstanceCount(long jarg1) {
        return EngineStore.size(EngineStore.asLong(EngineStore.get(jarg1, "Instance")));
    }
    public static long HADGNode_getDefinition(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "Definition"));
    }
    public static boolean HADGNode_isHierarchyShown(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "HierarchyShown"));
    }
    public static void HADGNode_setHierarchyShown(long jarg1, boolean jarg2) {
        EngineStore.set(jarg1, "HierarchyShown", jarg2);
    }
    public static boolean HADGNode_isActive(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Active"));
    }
    public static boolean HADGNode_isExcluded(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Excluded"));
    }
    public static boolean HADGNode_isForced(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Forced"));
    }
    public static boolean HADGNode_isSkipped(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Skipped"));
    }
    public static boolean HADGNode_isReference(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Reference"));
    }
    public static boolean HADGNode_isReferenceRoot(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReferenceRoot"));
    }
    public static boolean HADGNode_isOutOfContext(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "OutOfContext"));
    }
    public static boolean HADGNode_canBeOutOfContext(long jarg1) {
        return false;
    }
    public static boolean HADGNode_canBeTop(long jarg1) {
        return false;
    }
    public static long HADGNode_getFileSet(long jarg1) {
        return EngineStore.asLong(EngineStore.get(jarg1, "FileSet"));
    }
    public static boolean HADGNode_isReconfigurablePartition(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "ReconfigurablePartition"));
    }
    public static boolean HADGNode_isPartitionFlavor(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "PartitionFlavor"));
    }
    public static boolean HADGNode_isFlagSet(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "FlagSet"));
    }
    public static boolean HADGNode_checkDefinition(long jarg1, long jarg2) {
        return false;
    }
    public static boolean DesignGraph_isUpdating(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "Updating"));
    }
    public static boolean DesignGraph_isTopPending(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopPending"));
    }
    public static boolean DesignGraph_hasTopCandidates(long jarg1) {
        return EngineStore.asBoolean(EngineStore.get(jarg1, "TopCandidates"));
    }
    public static long DesignGraphMgr_findFileSet(long jarg1, String jarg2) {
        return 0L;
    }
}
