/*
 * Holds one memory region: its type, its name, hex start and end address strings with "0x"
 * removed, an enabled flag and an annotation. Size and unit are computed once in the constructor.
 */
package ui.data.coregen.blockdesign;

public class MemoryRegion{
	String type;
	String m_name;
	String startAddress;
	String endAddress;
	String size;
	String unit;
	String enabledFlag;
	String annotation;
	
	public MemoryRegion(String type, String name, String startAddress, String endAddress,String enabledFlag){
		this.type = type.trim();
		this.m_name = name.trim();
		// The start is trimmed before "0x" is removed; the end is not trimmed.
		this.startAddress = startAddress.trim().replace("0x", "");
		this.endAddress = endAddress.replace("0x", "");
		this.enabledFlag = enabledFlag;
		this.annotation = "";
		computeSizeAndUnit();
	}
	
	String getType(){
		return type;
	}
	
	String getName(){
		return m_name;
	}
	
	String getStartAddress(){
		return startAddress; 
	}
	
	String getEndAddress(){
		return endAddress;
	}

	String getSize(){
		return size;
	}
	
	String getUnit(){
		return unit;
	}
	
	/**
	 * Changing the type does not recompute size or unit.
	 */
	void setType(String type){
		this.type = type;
	}
	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}
	public String getAnnotation() {
		return annotation;
	}
	/**
	 * Only the exact string "1" counts as enabled.
	 */
	public boolean isEnabled(){
		if(enabledFlag.equals("1")){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Defaults to 64 KB; DDR uses 1 MB; LPD and FPD take the span in KB with integer division.
	 * Example: FF000000 to FF00FFFF gives 65536 / 1024 = 64. These type checks are case-sensitive.
	 */
	private void computeSizeAndUnit() {
		//from the information available we compute size and unit.
		unit = "KB";
		size = "64";
		if(type.equals("DDR")){
			unit = "MB";
			size = "1";
		}else if(type.equals("LPD") || type.equals("FPD")){
			long start = Long.parseLong(startAddress,16);
			long end = Long.parseLong(endAddress,16);
			size = Long.toString((end-start+1)/1024,10);
		}
	}	
	
	/**
	 * Maps the type, ignoring case, to its protection segment parameter name, or null for any
	 * other type.
	 */
	public String getTypeGroup(){
		MemoryRegion region = this;
		if(region.getType().equalsIgnoreCase("LPD")){
			return PsuParameters.protectionLpdSegments;
		}		
		if(region.getType().equalsIgnoreCase("FPD")){
			return PsuParameters.protectionFpdSegments;
		}
		if(region.getType().equalsIgnoreCase("DDR")){
			 return PsuParameters.protectionDdrSegments;
		}
		if(region.getType().equalsIgnoreCase("OCM")){
			 return PsuParameters.protectionOcmSegments;
		}	
		return null;
	}

}
