/*
 * Supplies the keyword table for the OpenCL C syntax highlighter, reusing the editor library's C
 * token marker for the scanning and only changing which words it recognises. A single static map
 * is built the first time keywordMap() is called and is shared by every marker instance from then
 * on. It holds the plain C words, a few compiler extension words, three literal words, and the
 * OpenCL qualifiers and built-in types. Each word is paired with one of the library's token ids,
 * and the id decides its highlight style.
 */
package ui.views.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.tokenmarker.CTokenMarker;
import com.jidesoft.editor.tokenmarker.Token;

public class OpenClTokenMarker extends CTokenMarker {

	/**
	 * Shared by all instances and filled at most once; it stays null until keywordMap() first
	 * runs.
	 */
	private static KeywordMap keywords;

	/**
	 * Hands the shared map to the C marker, so C comments, strings and numbers are still scanned
	 * by the parent while these words are coloured by their token id.
	 */
	public OpenClTokenMarker() {
		super(true, keywordMap());
	}

	/**
	 * Public and static, so other code can get the same table without creating a marker; every
	 * call returns the same object.
	 */
	public static KeywordMap keywordMap() {
		// Only the first call fills the map, and later calls return it unchanged, so every word
		// has to be added inside this block to take effect.
		if (keywords == null) {
			// token ids: 8 = types, 6 = C keywords, 7 = compiler extensions, 4 = literals

			keywords = new KeywordMap(false);
			// Plain C type words use KEYWORD3, the same id as the OpenCL qualifiers and types
			// below, so C and OpenCL type words share one style.
			keywords.add("char", Token.KEYWORD3);
			keywords.add("double", Token.KEYWORD3);
			keywords.add("enum", Token.KEYWORD3);
			keywords.add("float", Token.KEYWORD3);
			keywords.add("int", Token.KEYWORD3);
			keywords.add("long", Token.KEYWORD3);
			keywords.add("short", Token.KEYWORD3);
			keywords.add("signed", Token.KEYWORD3);
			keywords.add("struct", Token.KEYWORD3);
			keywords.add("typedef", Token.KEYWORD3);
			keywords.add("union", Token.KEYWORD3);
			keywords.add("unsigned", Token.KEYWORD3);
			keywords.add("void", Token.KEYWORD3);

			// Storage and qualifier words and the control-flow words below all use KEYWORD1, so
			// they look alike.
			keywords.add("auto", Token.KEYWORD1);
			keywords.add("const", Token.KEYWORD1);
			keywords.add("extern", Token.KEYWORD1);
			keywords.add("register", Token.KEYWORD1);
			keywords.add("static", Token.KEYWORD1);
			keywords.add("volatile", Token.KEYWORD1);

			keywords.add("break", Token.KEYWORD1);
			keywords.add("case", Token.KEYWORD1);
			keywords.add("continue", Token.KEYWORD1);
			keywords.add("default", Token.KEYWORD1);
			keywords.add("do", Token.KEYWORD1);
			keywords.add("else", Token.KEYWORD1);
			keywords.add("for", Token.KEYWORD1);
			keywords.add("goto", Token.KEYWORD1);
			keywords.add("if", Token.KEYWORD1);
			keywords.add("return", Token.KEYWORD1);
			keywords.add("sizeof", Token.KEYWORD1);
			keywords.add("switch", Token.KEYWORD1);
			keywords.add("while", Token.KEYWORD1);

			// Compiler-specific extension words get KEYWORD2, which keeps them visually apart from
			// standard C words.
			keywords.add("asm", Token.KEYWORD2);
			keywords.add("asmlinkage", Token.KEYWORD2);
			keywords.add("far", Token.KEYWORD2);
			keywords.add("huge", Token.KEYWORD2);
			keywords.add("inline", Token.KEYWORD2);
			keywords.add("near", Token.KEYWORD2);
			keywords.add("pascal", Token.KEYWORD2);

			// These three are coloured as literals (LITERAL2) rather than as keywords.
			keywords.add("true", Token.LITERAL2);
			keywords.add("false", Token.LITERAL2);
			keywords.add("NULL", Token.LITERAL2);

			// OpenCl keywords

			keywords.add("__attribute__", Token.KEYWORD3);

			// Each OpenCL qualifier is added twice, with and without the double underscore, so
			// both spellings are highlighted.
			keywords.add("__kernel", Token.KEYWORD3);
			keywords.add("kernel", Token.KEYWORD3);
			
			// Address spaces
			keywords.add("__global", Token.KEYWORD3);
			keywords.add("global", Token.KEYWORD3);
			
			keywords.add("__local", Token.KEYWORD3);
			keywords.add("local", Token.KEYWORD3);
			
			keywords.add("__constant", Token.KEYWORD3);
			keywords.add("constant", Token.KEYWORD3);
			
			keywords.add("__private", Token.KEYWORD3);
			// Plain words such as private, local and global are matched as whole words anywhere,
			// so an identifier with one of these names is coloured too.
			keywords.add("private", Token.KEYWORD3);
			
			// Access qualifiers
			keywords.add("__read_only", Token.KEYWORD3);
			keywords.add("read_only", Token.KEYWORD3);
			
			keywords.add("__write_only", Token.KEYWORD3);
			keywords.add("write_only", Token.KEYWORD3);

			keywords.add("__read_write", Token.KEYWORD3);
			keywords.add("read_write", Token.KEYWORD3);
			
			// Vector data types
			keywords.add("char2", Token.KEYWORD3);
			keywords.add("uchar2", Token.KEYWORD3);
			keywords.add("short2", Token.KEYWORD3);
			keywords.add("ushort2", Token.KEYWORD3);
			keywords.add("int2", Token.KEYWORD3);
			keywords.add("uint2", Token.KEYWORD3);
			keywords.add("long2", Token.KEYWORD3);
			keywords.add("ulong2", Token.KEYWORD3);
			keywords.add("float2", Token.KEYWORD3);
			keywords.add("double2", Token.KEYWORD3);

			keywords.add("char3", Token.KEYWORD3);
			keywords.add("uchar3", Token.KEYWORD3);
			keywords.add("short3", Token.KEYWORD3);
			keywords.add("ushort3", Token.KEYWORD3);
			keywords.add("int3", Token.KEYWORD3);
			keywords.add("uint3", Token.KEYWORD3);
			keywords.add("long3", Token.KEYWORD3);
			keywords.add("ulong3", Token.KEYWORD3);
			keywords.add("float3", Token.KEYWORD3);
			keywords.add("double3", Token.KEYWORD3);

			keywords.add("char4", Token.KEYWORD3);
			keywords.add("uchar4", Token.KEYWORD3);
			keywords.add("short4", Token.KEYWORD3);
			keywords.add("ushort4", Token.KEYWORD3);
			keywords.add("int4", Token.KEYWORD3);
			keywords.add("uint4", Token.KEYWORD3);
			keywords.add("long4", Token.KEYWORD3);
			keywords.add("ulong4", Token.KEYWORD3);
			keywords.add("float4", Token.KEYWORD3);
			keywords.add("double4", Token.KEYWORD3);

			keywords.add("char8", Token.KEYWORD3);
			keywords.add("uchar8", Token.KEYWORD3);
			keywords.add("short8", Token.KEYWORD3);
			keywords.add("ushort8", Token.KEYWORD3);
			keywords.add("int8", Token.KEYWORD3);
			keywords.add("uint8", Token.KEYWORD3);
			keywords.add("long8", Token.KEYWORD3);
			keywords.add("ulong8", Token.KEYWORD3);
			keywords.add("float8", Token.KEYWORD3);
			keywords.add("double8", Token.KEYWORD3);

			keywords.add("char16", Token.KEYWORD3);
			keywords.add("uchar16", Token.KEYWORD3);
			keywords.add("short16", Token.KEYWORD3);
			keywords.add("ushort16", Token.KEYWORD3);
			keywords.add("int16", Token.KEYWORD3);
			keywords.add("uint16", Token.KEYWORD3);
			keywords.add("long16", Token.KEYWORD3);
			keywords.add("ulong16", Token.KEYWORD3);
			keywords.add("float16", Token.KEYWORD3);
			keywords.add("double16", Token.KEYWORD3);

			// Other types

			keywords.add("pipe", Token.KEYWORD3);
			
			// Image, sampler and event types share KEYWORD3 with the other types.
			keywords.add("image2d_t", Token.KEYWORD3);
			keywords.add("image3d_t", Token.KEYWORD3);
			keywords.add("image2d_array_t", Token.KEYWORD3);
			keywords.add("image1d_t", Token.KEYWORD3);
			keywords.add("image1d_buffer_t", Token.KEYWORD3);
			keywords.add("image1d_array_t", Token.KEYWORD3);
			keywords.add("sampler_t", Token.KEYWORD3);
			keywords.add("event_t", Token.KEYWORD3);
		}

		return keywords;
	}

}
