package ui.dlg.busycursor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ui.utils.check.FileUtils3;

/**
 * Utility class to help calculating relative paths
 * 
 *
 */
public class PathUtils {
	
	/**
	 * Returns the canonical path's components from leaf to root, e.g. /a/b/c gives [c, b, a]. A
	 * null file gives an empty list, and an IOException gives null.
	 */
	private static List splitPath(File f) {
		List list = new ArrayList();

		if (f == null) {
			return list;
		}

		try {
			File cf = f.getCanonicalFile();

			while (cf != null) {
				String name = cf.getName();
				
				if (name.isEmpty()) {
					int endPos = cf.getPath().length();
					
					// A root such as "C:\" is kept as its last element "C:". The Unix root "/" is
					// shorter than 2 characters and adds nothing.
					if (endPos > 1 && cf.getPath().charAt(endPos - 1) == File.separatorChar) {
						list.add(cf.getPath().substring(0, endPos - 1));
					}
				} else {
					list.add(name);
				}
				
				cf = cf.getParentFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}
	
	/**
	 * Both lists run leaf to root, so comparison starts at the last index. For example, from /a/b
	 * to /a/c/d: [b, a] and [d, c, a] share "a", giving "../c/d".
	 */
	private static String buildRelativePath(List parts1, List parts2) {
		String ret = ""; 

		int i1 = parts1.size() - 1; 
		int i2 = parts2.size() - 1;

		// Skip the common part, starting from the root
		while (i1 >= 0 && i2 >= 0){
			if (parts1.get(i1).equals(parts2.get(i2))) {
				i1--; i2--; 
			} else {
				break;
			}
		}
		
		boolean trailingSep = false;

		// For each dir in the path of the source file
		// move out of it using ".."
		while (i1 >= 0) {
			if (trailingSep) {
				ret += FileUtils3.PATH_SEPARATOR; 
			}
			ret += ".."; 
			trailingSep = true;			
			i1--; 
		}
		
		// Add the remaining dirs of the target path
		while (i2 >= 1) {
			if (trailingSep) {
				ret += FileUtils3.PATH_SEPARATOR; 
			}
			ret += parts2.get(i2);
			trailingSep = true;			
			
			i2--; 
		}
		
		if (i2 >= 0) {
			// Add the last part of the target path
			if (trailingSep) {
				ret += FileUtils3.PATH_SEPARATOR; 
			}
			
			ret += parts2.get(i2);
		 }
		
		return ret;
	}

	/** Given 2 absolute paths, returns a relative path from the first file to the second one.
	 * 
	 * @param fromPath path to start at
	 * @param toPath path to go to
	 * @return the relative path, or the second path if either file does not exist
	 */
	public static String getRelativePath(File fromPath, File toPath) {
		String  ret;
		
		// If either file does not exist, toPath is returned unchanged apart from separator
		// conversion.
		if (fromPath.exists() && toPath.exists()) {
			// toPath is resolved under fromPath. If that file exists, toPath is treated as already
			// relative and returned as is.
			File relPath = new File(fromPath, toPath.getPath());
			
			if (relPath.exists()) {
				// the path is already relative 
				ret = toPath.toString();
				
			} else {
				ret = PathUtils.buildRelativePath(
						PathUtils.splitPath(fromPath),
						PathUtils.splitPath(toPath));
			}
		} else {
			ret = toPath.toString();
		}
		
		// Every result uses forward slashes, including the unchanged fallbacks.
		ret = ret.replaceAll("\\\\", "/"); 
		
		return ret; 
	}
	
	/** Find the common path portion 2 files share.
	 * 
	 * @param f1 path to start at
	 * @param f2 path to go to
	 * @return the common portion
	 */
	public static String getCommonPath(File f1, File f2) {
		// Common components are joined with "/" from the root. The Unix root is not listed, so
		// /a/b/x and /a/b/y give "a/b". Null files give "".
		String ret = ""; 
		
		List files1 = PathUtils.splitPath(f1);
		List files2 = PathUtils.splitPath(f2);

		int i1 = files1.size() - 1; 
		int i2 = files2.size() - 1;
		
		while (i1 >= 0 && i2 >= 0){
			if (files1.get(i1).equals(files2.get(i2))) {
				
				if (ret.isEmpty()) {
					ret  = (String)files1.get(i1);
				}  else {
					ret += "/" +  files1.get(i1);
				}
				
				i1--; i2--; 
			} else {
				break;
			}
		}
		
		return ret;
	}


}
