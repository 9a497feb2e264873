package ui.views.codeedit;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.tokenmarker.CTokenMarker;

/**
 * Highlights OpenCL C source by reusing the C token marker with a keyword table extended by OpenCL
 * qualifiers and types.
 */
public class OpenClTokenMarker extends CTokenMarker {

	/**
	 * One map is shared by every instance. It is built on the first call to keywordMap() and never
	 * rebuilt.
	 */
	private static KeywordMap keywords;

	public OpenClTokenMarker() {
		// Every marker receives the same static map instance.
		super(true, keywordMap());
	}

	public static KeywordMap keywordMap() {
		// Only the first call fills the map. Later calls return the already built instance.
		if (keywords == null) {
			// token ids: 8 = types, 6 = C keywords, 7 = compiler extensions, 4 = literals

			keywords = new KeywordMap(false);
			keywords.add("char", (byte) 8);
			keywords.add("double", (byte) 8);
			keywords.add("enum", (byte) 8);
			keywords.add("float", (byte) 8);
			keywords.add("int", (byte) 8);
			keywords.add("long", (byte) 8);
			keywords.add("short", (byte) 8);
			keywords.add("signed", (byte) 8);
			keywords.add("struct", (byte) 8);
			keywords.add("typedef", (byte) 8);
			keywords.add("union", (byte) 8);
			keywords.add("unsigned", (byte) 8);
			keywords.add("void", (byte) 8);

			keywords.add("auto", (byte) 6);
			keywords.add("const", (byte) 6);
			keywords.add("extern", (byte) 6);
			keywords.add("register", (byte) 6);
			keywords.add("static", (byte) 6);
			keywords.add("volatile", (byte) 6);

			keywords.add("break", (byte) 6);
			keywords.add("case", (byte) 6);
			keywords.add("continue", (byte) 6);
			keywords.add("default", (byte) 6);
			keywords.add("do", (byte) 6);
			keywords.add("else", (byte) 6);
			keywords.add("for", (byte) 6);
			keywords.add("goto", (byte) 6);
			keywords.add("if", (byte) 6);
			keywords.add("return", (byte) 6);
			keywords.add("sizeof", (byte) 6);
			keywords.add("switch", (byte) 6);
			keywords.add("while", (byte) 6);

			keywords.add("asm", (byte) 7);
			keywords.add("asmlinkage", (byte) 7);
			keywords.add("far", (byte) 7);
			keywords.add("huge", (byte) 7);
			keywords.add("inline", (byte) 7);
			keywords.add("near", (byte) 7);
			keywords.add("pascal", (byte) 7);

			keywords.add("true", (byte) 4);
			keywords.add("false", (byte) 4);
			keywords.add("NULL", (byte) 4);

			// OpenCl keywords

			keywords.add("__attribute__", (byte) 8);

			// OpenCL accepts both the double-underscore and the plain spelling of these
			// qualifiers, so each pair is registered together.
			keywords.add("__kernel", (byte) 8);
			keywords.add("kernel", (byte) 8);
			
			// Address spaces
			keywords.add("__global", (byte) 8);
			keywords.add("global", (byte) 8);
			
			keywords.add("__local", (byte) 8);
			keywords.add("local", (byte) 8);
			
			keywords.add("__constant", (byte) 8);
			keywords.add("constant", (byte) 8);
			
			keywords.add("__private", (byte) 8);
			keywords.add("private", (byte) 8);
			
			// Access qualifiers
			keywords.add("__read_only", (byte) 8);
			keywords.add("read_only", (byte) 8);
			
			keywords.add("__write_only", (byte) 8);
			keywords.add("write_only", (byte) 8);

			keywords.add("__read_write", (byte) 8);
			keywords.add("read_write", (byte) 8);
			
			// Vector data types
			keywords.add("char2", (byte) 8);
			keywords.add("uchar2", (byte) 8);
			keywords.add("short2", (byte) 8);
			keywords.add("ushort2", (byte) 8);
			keywords.add("int2", (byte) 8);
			keywords.add("uint2", (byte) 8);
			keywords.add("long2", (byte) 8);
			keywords.add("ulong2", (byte) 8);
			keywords.add("float2", (byte) 8);
			keywords.add("double2", (byte) 8);

			keywords.add("char3", (byte) 8);
			keywords.add("uchar3", (byte) 8);
			keywords.add("short3", (byte) 8);
			keywords.add("ushort3", (byte) 8);
			keywords.add("int3", (byte) 8);
			keywords.add("uint3", (byte) 8);
			keywords.add("long3", (byte) 8);
			keywords.add("ulong3", (byte) 8);
			keywords.add("float3", (byte) 8);
			keywords.add("double3", (byte) 8);

			keywords.add("char4", (byte) 8);
			keywords.add("uchar4", (byte) 8);
			keywords.add("short4", (byte) 8);
			keywords.add("ushort4", (byte) 8);
			keywords.add("int4", (byte) 8);
			keywords.add("uint4", (byte) 8);
			keywords.add("long4", (byte) 8);
			keywords.add("ulong4", (byte) 8);
			keywords.add("float4", (byte) 8);
			keywords.add("double4", (byte) 8);

			keywords.add("char8", (byte) 8);
			keywords.add("uchar8", (byte) 8);
			keywords.add("short8", (byte) 8);
			keywords.add("ushort8", (byte) 8);
			keywords.add("int8", (byte) 8);
			keywords.add("uint8", (byte) 8);
			keywords.add("long8", (byte) 8);
			keywords.add("ulong8", (byte) 8);
			keywords.add("float8", (byte) 8);
			keywords.add("double8", (byte) 8);

			keywords.add("char16", (byte) 8);
			keywords.add("uchar16", (byte) 8);
			keywords.add("short16", (byte) 8);
			keywords.add("ushort16", (byte) 8);
			keywords.add("int16", (byte) 8);
			keywords.add("uint16", (byte) 8);
			keywords.add("long16", (byte) 8);
			keywords.add("ulong16", (byte) 8);
			keywords.add("float16", (byte) 8);
			keywords.add("double16", (byte) 8);

			// Other types

			keywords.add("pipe", (byte) 8);
			
			// These opaque image, sampler and event types are colored like the scalar types.
			keywords.add("image2d_t", (byte) 8);
			keywords.add("image3d_t", (byte) 8);
			keywords.add("image2d_array_t", (byte) 8);
			keywords.add("image1d_t", (byte) 8);
			keywords.add("image1d_buffer_t", (byte) 8);
			keywords.add("image1d_array_t", (byte) 8);
			keywords.add("sampler_t", (byte) 8);
			keywords.add("event_t", (byte) 8);
		}

		// The returned map is shared and mutable. Adding to it changes highlighting in every
		// OpenCL editor.
		return keywords;
	}

}
