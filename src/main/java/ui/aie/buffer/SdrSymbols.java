/*
 * Loads address-to-name pairs from the .sdr file for one tile, found under
 * <project>/aie/<col>_<row>/Release, and answers which symbol covers an address. Symbols are kept
 * only from the _main_init line onward, and that line is stored at address 0. A missing file
 * leaves the list empty, so symbolAt then returns an empty string.
 */
package ui.aie.buffer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import ui.utils.collections.tuples.Pair2;

public class SdrSymbols {
	private ArrayList<Pair2<Integer,String>> symbols = new ArrayList<Pair2<Integer,String>>();
	
	public SdrSymbols(int col, int row, File base) {
		File sdrFile = findSdrFile(base, col, row); if (sdrFile==null) return;

		FileInputStream is = null; BufferedReader br = null;
		try {
			is = new FileInputStream(sdrFile);
			br = new BufferedReader(new InputStreamReader(is));
			while(br.ready()) {
				String txt = br.readLine().trim();
				// symbol lines: "_symbol <name> 0x<address>", collected only after _main_init
				if (txt.startsWith("_symbol ")) {
					if (txt.startsWith("_symbol _main_init ")) {
						symbols.add(new Pair2<Integer,String>(0,"_main_init"));
					} else if (symbols.size()>0) {
						int first = txt.indexOf(" ");
						int last = first>1 ? txt.lastIndexOf(' ') : -1;
						if (last>first) {
							// For a line such as _symbol foo 0x100, the name is the text between
							// the first and last spaces and the address is the text after the last
							// space.
							String sym = txt.substring(first+1, last).trim();
							if (sym.length()>0) {
								String addr = txt.substring(last).trim();
								if (!(addr.isEmpty()) && addr.startsWith("0x")) {
									// A malformed hex value throws, which ends the read through
									// the catch below and keeps the symbols gathered so far.
									int address = Integer.parseInt(addr.substring(2),16);
									symbols.add(new Pair2<Integer,String>(address,sym));
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is!=null) is.close(); if (br!=null) br.close();
			} catch (Exception e) {}
		}
	}
	
	// returns the symbol at the address, or the last one below it
	public String symbolAt(int address) {
		String sym = "";
		if (address<0) return sym;
		// The scan stops at the first key above the address, so it relies on the list being in
		// ascending address order. With (0,_main_init) and (0x100,foo), address 0x80 gives
		// _main_init and 0x100 gives foo.
		for(Pair2<Integer,String> p:symbols) {
			if (p.getKey()<address) sym = p.getValue();
			else if (p.getKey()==address) return p.getValue();
			else break;
		}
		return sym;
	}
	
	public File findSdrFile(File project, int col, int row) {
		String aiePname = col+"_"+row;
		File aie = new File(project+"/aie/"+aiePname+"/Release/"+aiePname+".sdr");
		if (aie.exists()) return aie;
		return null;
	}
}
