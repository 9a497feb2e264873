/*
 * Wraps a native remap object built from two command names and an instance name, and exposes two
 * checks of bridge-point specifications. Each check returns the native result wrapped as a
 * StringList.
 */
package ui.data.addr;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.StringList;
import ui.data.rsbi;

public class AddrRemap extends NativeWrapper
{
  public AddrRemap( long ptr ) { super( ptr ); }
  /**
   * The no-argument form builds the native object with three empty strings instead of names.
   */
  public AddrRemap() { super( rsbi.new_RSBAddrRemap( "", "", "" ) ); }
  public AddrRemap( String cmdName1, String cmdName2, String instanceName )
  {
    super( rsbi.new_RSBAddrRemap( cmdName1, cmdName2, instanceName ) );
  }
  public StringList validateBridgePointSpec( String bridgePointSpec )
  {
    long ptr = rsbi.RSBAddrRemap_validateBridgePointSpec( handle, bridgePointSpec );
    return new StringList( ptr );
  }
  /**
   * The three strings go to the native checker in the same order, and the returned pointer is
   * wrapped as the StringList.
   */
  public StringList validateCatBridgePointSpec( String catBridgePointSpec, String addrRanges, String addrBridgePoint )
  {
    long ptr = rsbi.RSBAddrRemap_validateBridgePointSpecForCatApertures( handle, catBridgePointSpec, addrRanges, addrBridgePoint );
    return new StringList( ptr );
  }
}
