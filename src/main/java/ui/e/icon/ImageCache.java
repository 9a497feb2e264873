/*
 * Process-wide cache of images by name, reached through getInstance, which creates the single
 * instance on its first call. put and get store and look up images by name. getLogo loads an IP
 * instance's logo file once and stores it under an IPLOGO_ prefix, and clear empties everything.
 */
package ui.e.icon;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import ui.data.coregen.IpInstance;

public class ImageCache {

	private static ImageCache instance;
	private HashMap<String, Image> images;


	private ImageCache() {
		images = new HashMap<String, Image>();
	}

	public static ImageCache getInstance() {

		if (instance == null) {
			instance = new ImageCache();
		}

		return instance;
	}

	public void put(String name, Image image) {
		images.put(name, image);
	}

	public Image get(String name) {
		if (images.containsKey(name))
			return images.get(name);
		return null;
	}
        
        public Image getLogo(IpInstance ipInstance){
            if(ipInstance == null) {
                return null;
            }
            String logoimgFilename = ipInstance.getLogoFileName();
            String keyName = "IPLOGO_"+logoimgFilename;
            if (images.containsKey(keyName))
                return images.get(keyName);
            // An empty file name skips loading and returns null. When conversion yields no
            // BufferedImage, nothing is cached, so the next call tries to load the file again.
            if(logoimgFilename.length()>0){
                // convert the logo image to a BufferedImage
                Image ipLogo = Toolkit.getDefaultToolkit().getImage( logoimgFilename);
                BufferedImage image = Icons.toBufferedImage(ipLogo);                
                if(image!=null){
                    images.put(keyName, image);
                    return image;
                }
            }
            return null;
        }

	public void clear() {
		images.clear();
	}
}
