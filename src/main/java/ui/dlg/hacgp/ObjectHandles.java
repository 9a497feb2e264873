/*
 * Maps each model object to the long handle that the command classes in this package pass as the
 * first argument of their packagerProperties calls. Every getHandle overload forwards its argument
 * to the static getHandle of the class named in its parameter type and returns that result
 * unchanged. getListHandle instead checks for null before asking the StringList for its handle.
 * Java picks among the overloads by the argument's compile-time type, choosing the most specific
 * applicable one. The class keeps no state, so calls may come in any order.
 */
package ui.dlg.hacgp;

import ui.data.common.filter.StringList;

/**
 * Native handle lookups for coregen objects.
 */
public class ObjectHandles {

	/**
	 * Unlike the coregen overloads, this one takes a filter-package type, and it delegates the
	 * same way. No getHandle overload checks obj for null: what a null argument yields is decided
	 * by the delegated class's own getHandle, unlike getListHandle.
	 */
	public static long getHandle(ui.data.common.filter.NameIterator obj) { return ui.data.common.filter.NameIterator.getHandle(obj); }
	// A null list maps to the null handle.
	public static long getListHandle(StringList list) { return list == null ? 0 : list.getHandle(); }

	/**
	 * The four abstraction overloads are separate entry points. An AbstractionDefinitionPort, Wire
	 * or Transactional argument binds at compile time to its own overload, so its handle comes
	 * from that class's getHandle and not from AbstractionDefinition's.
	 */
	public static long getHandle(ui.data.coregen.AbstractionDefinition obj) { return ui.data.coregen.AbstractionDefinition.getHandle(obj); }
	public static long getHandle(ui.data.coregen.AbstractionDefinitionPort obj) { return ui.data.coregen.AbstractionDefinitionPort.getHandle(obj); }
	public static long getHandle(ui.data.coregen.AbstractionDefinitionWire obj) { return ui.data.coregen.AbstractionDefinitionWire.getHandle(obj); }
	public static long getHandle(ui.data.coregen.AbstractionDefinitionTransactional obj) { return ui.data.coregen.AbstractionDefinitionTransactional.getHandle(obj); }
	public static long getHandle(ui.data.coregen.AddressSpace obj) { return ui.data.coregen.AddressSpace.getHandle(obj); }
	public static long getHandle(ui.data.coregen.AddressSpaceSegment obj) { return ui.data.coregen.AddressSpaceSegment.getHandle(obj); }
	public static long getHandle(ui.data.coregen.AddressBank obj) { return ui.data.coregen.AddressBank.getHandle(obj); }
	/**
	 * BaseDefinition and CoreObject each have their own overload. If one of these is the most
	 * specific applicable parameter type for an argument, that overload is used, so a variable
	 * declared with such a type always resolves here, whatever its runtime class.
	 */
	public static long getHandle(ui.data.coregen.BaseDefinition obj) { return ui.data.coregen.BaseDefinition.getHandle(obj); }
	public static long getHandle(ui.data.coregen.CoreObject obj) { return ui.data.coregen.CoreObject.getHandle(obj); }
	/**
	 * BusDefinitionCommands reaches this overload. BusDefinition2 further down is a separate
	 * parameter type with its own overload, so the two handles come from different getHandle
	 * methods.
	 */
	public static long getHandle(ui.data.coregen.BusDefinition obj) { return ui.data.coregen.BusDefinition.getHandle(obj); }
	public static long getHandle(ui.data.coregen.BusInterface obj) { return ui.data.coregen.BusInterface.getHandle(obj); }
	public static long getHandle(ui.data.coregen.BomComponentIterator obj) { return ui.data.coregen.BomComponentIterator.getHandle(obj); }
	public static long getHandle(ui.data.coregen.AxiInterfaceVector obj) { return ui.data.coregen.AxiInterfaceVector.getHandle(obj); }
	public static long getHandle(ui.data.coregen.BusParameter obj) { return ui.data.coregen.BusParameter.getHandle(obj); }
	public static long getHandle(ui.data.coregen.ParameterIterator obj) { return ui.data.coregen.ParameterIterator.getHandle(obj); }
	public static long getHandle(ui.data.coregen.Choice obj) { return ui.data.coregen.Choice.getHandle(obj); }
	public static long getHandle(ui.data.coregen.Component2 obj) { return ui.data.coregen.Component2.getHandle(obj); }
	public static long getHandle(ui.data.coregen.View obj) { return ui.data.coregen.View.getHandle(obj); }
	public static long getHandle(ui.data.coregen.FileSet obj) { return ui.data.coregen.FileSet.getHandle(obj); }
	/**
	 * List types such as FileSetList have ordinary overloads that delegate to their own class.
	 * StringList does not: it goes through getListHandle and its null check instead.
	 */
	public static long getHandle(ui.data.coregen.FileSetList obj) { return ui.data.coregen.FileSetList.getHandle(obj); }
	public static long getHandle(ui.data.coregen.File2 obj) { return ui.data.coregen.File2.getHandle(obj); }
	public static long getHandle(ui.data.coregen.FileGroup obj) { return ui.data.coregen.FileGroup.getHandle(obj); }
	public static long getHandle(ui.data.coregen.FileReference obj) { return ui.data.coregen.FileReference.getHandle(obj); }
	public static long getHandle(ui.data.coregen.Documentation obj) { return ui.data.coregen.Documentation.getHandle(obj); }
	public static long getHandle(ui.data.coregen.IconProperties obj) { return ui.data.coregen.IconProperties.getHandle(obj); }
	public static long getHandle(ui.data.coregen.IconImage obj) { return ui.data.coregen.IconImage.getHandle(obj); }
	public static long getHandle(ui.data.coregen.IconSet obj) { return ui.data.coregen.IconSet.getHandle(obj); }
	public static long getHandle(ui.data.coregen.ImageData obj) { return ui.data.coregen.ImageData.getHandle(obj); }
	public static long getHandle(ui.data.coregen.ImageReference obj) { return ui.data.coregen.ImageReference.getHandle(obj); }
	public static long getHandle(ui.data.coregen.ImageFormats obj) { return ui.data.coregen.ImageFormats.getHandle(obj); }
	public static long getHandle(ui.data.coregen.InterfaceMode obj) { return ui.data.coregen.InterfaceMode.getHandle(obj); }
	public static long getHandle(ui.data.coregen.HdlDefinition obj) { return ui.data.coregen.HdlDefinition.getHandle(obj); }
	public static long getHandle(ui.data.coregen.HdlParameter obj) { return ui.data.coregen.HdlParameter.getHandle(obj); }
	public static long getHandle(ui.data.coregen.ModelParameter obj) { return ui.data.coregen.ModelParameter.getHandle(obj); }
	public static long getHandle(ui.data.coregen.ModelParameterList obj) { return ui.data.coregen.ModelParameterList.getHandle(obj); }
	public static long getHandle(ui.data.coregen.LicenseFeature obj) { return ui.data.coregen.LicenseFeature.getHandle(obj); }
	public static long getHandle(ui.data.coregen.LicenseKey obj) { return ui.data.coregen.LicenseKey.getHandle(obj); }
	public static long getHandle(ui.data.coregen.LicenseFeatureList obj) { return ui.data.coregen.LicenseFeatureList.getHandle(obj); }
	public static long getHandle(ui.data.coregen.MemoryMap obj) { return ui.data.coregen.MemoryMap.getHandle(obj); }
	public static long getHandle(ui.data.coregen.MemoryBank obj) { return ui.data.coregen.MemoryBank.getHandle(obj); }
	public static long getHandle(ui.data.coregen.MemoryMapReference obj) { return ui.data.coregen.MemoryMapReference.getHandle(obj); }
	public static long getHandle(ui.data.coregen.AddressBlock obj) { return ui.data.coregen.AddressBlock.getHandle(obj); }
	public static long getHandle(ui.data.coregen.Register obj) { return ui.data.coregen.Register.getHandle(obj); }
	public static long getHandle(ui.data.coregen.RegisterField obj) { return ui.data.coregen.RegisterField.getHandle(obj); }
	public static long getHandle(ui.data.coregen.SubspaceMap obj) { return ui.data.coregen.SubspaceMap.getHandle(obj); }
	public static long getHandle(ui.data.coregen.Segment obj) { return ui.data.coregen.Segment.getHandle(obj); }
	public static long getHandle(ui.data.coregen.SubspaceMapList obj) { return ui.data.coregen.SubspaceMapList.getHandle(obj); }
	public static long getHandle(ui.data.coregen.CoreParameter obj) { return ui.data.coregen.CoreParameter.getHandle(obj); }
	public static long getHandle(ui.data.coregen.ParameterAbstractionMap obj) { return ui.data.coregen.ParameterAbstractionMap.getHandle(obj); }
	/**
	 * PortMapCommands resolves here. PortMapEntry and PortMapList, just below, take their handles
	 * from their own classes, so an entry or a list passed in place of a map selects a different
	 * overload.
	 */
	public static long getHandle(ui.data.coregen.ParameterMap obj) { return ui.data.coregen.ParameterMap.getHandle(obj); }
	public static long getHandle(ui.data.coregen.Port obj) { return ui.data.coregen.Port.getHandle(obj); }
	public static long getHandle(ui.data.coregen.PortList obj) { return ui.data.coregen.PortList.getHandle(obj); }
	public static long getHandle(ui.data.coregen.PortMap obj) { return ui.data.coregen.PortMap.getHandle(obj); }
	public static long getHandle(ui.data.coregen.PortMapEntry obj) { return ui.data.coregen.PortMapEntry.getHandle(obj); }
	public static long getHandle(ui.data.coregen.PortMapList obj) { return ui.data.coregen.PortMapList.getHandle(obj); }
	/**
	 * This is separate from the BusDefinition overload above; which one runs depends only on the
	 * argument's declared type.
	 */
	public static long getHandle(ui.data.coregen.BusDefinition2 obj) { return ui.data.coregen.BusDefinition2.getHandle(obj); }
	public static long getHandle(ui.data.coregen.InterfaceRecord obj) { return ui.data.coregen.InterfaceRecord.getHandle(obj); }
	public static long getHandle(ui.data.coregen.SubCore obj) { return ui.data.coregen.SubCore.getHandle(obj); }
	public static long getHandle(ui.data.coregen.SubCoreList obj) { return ui.data.coregen.SubCoreList.getHandle(obj); }
	public static long getHandle(ui.data.coregen.SubCoreReference obj) { return ui.data.coregen.SubCoreReference.getHandle(obj); }
	public static long getHandle(ui.data.coregen.CatalogEntry obj) { return ui.data.coregen.CatalogEntry.getHandle(obj); }
	public static long getHandle(ui.data.coregen.CatalogGroup obj) { return ui.data.coregen.CatalogGroup.getHandle(obj); }
	public static long getHandle(ui.data.coregen.CatalogGroupList obj) { return ui.data.coregen.CatalogGroupList.getHandle(obj); }
	public static long getHandle(ui.data.coregen.InterfaceGroup obj) { return ui.data.coregen.InterfaceGroup.getHandle(obj); }
	public static long getHandle(ui.data.coregen.InterfaceGroupList obj) { return ui.data.coregen.InterfaceGroupList.getHandle(obj); }
	public static long getHandle(ui.data.coregen.Taxonomy obj) { return ui.data.coregen.Taxonomy.getHandle(obj); }
	/**
	 * CoregenObject and CoreObject are different parameter types, and each delegates to its own
	 * class's getHandle.
	 */
	public static long getHandle(ui.data.coregen.CoregenObject obj) { return ui.data.coregen.CoregenObject.getHandle(obj); }
	/**
	 * Every UserParameterCommands setter resolves here. A UserParameterList goes to the next
	 * overload instead.
	 */
	public static long getHandle(ui.data.coregen.UserParameter obj) { return ui.data.coregen.UserParameter.getHandle(obj); }
	public static long getHandle(ui.data.coregen.UserParameterList obj) { return ui.data.coregen.UserParameterList.getHandle(obj); }
	/**
	 * To support a new model type, add an overload of this same one-line form. Without one, a call
	 * with that type falls back to the most specific applicable supertype overload, or fails to
	 * compile if none applies.
	 */
	public static long getHandle(ui.data.coregen.VendorExtension obj) { return ui.data.coregen.VendorExtension.getHandle(obj); }

}
