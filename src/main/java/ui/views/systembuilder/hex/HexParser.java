/*
 * Parses and checks prefixed hexadecimal strings that may contain underscore separators.
 */
package ui.views.systembuilder.hex;

import java.math.BigInteger;

/** 16進数文字列を数値に変換する */
public class HexParser {
	// 先頭2文字(接頭辞)は読み飛ばし、'_'は無視する
	static public BigInteger parseHex(String num) {
		char[	] hex		= num.toCharArray();
		StringBuilder sb	= new StringBuilder();
		for(int idx=2; idx<hex.length; ++idx) {
			if (hex[idx] != '_') {
				sb.append(hex[idx]);
			}
		}
		// Only prefix and underscores, e.g. "0x__", gives null rather than a parse error.
		if (0==sb.length()) return null;
		return new BigInteger(sb.toString(), 16);
	}
	
	static public boolean isHexString(String num) {
		char[]		hex		= num.toCharArray();
		// The prefix is not checked, and an empty remainder returns true.
		for(int i=2; i<hex.length; ++i) {
			if (hex[i] != '_' && !Character.isDigit(hex[i]) 
							&& (hex[i] < 'A' || hex[i] > 'F')
							&& (hex[i] < 'a' || hex[i] > 'f'))
			{
				return false;
			}
		}
		return true;
	}
}
