/*
 * Keeps one static Bundle: loadBundle loads a named one and registers the string under its first
 * key with ResourceManager. getData loads the default bundle on demand, and getResource needs a
 * bundle already loaded.
 */
package unnamed;

import java.io.IOException;

public final class ImageLoader {
	 private static Bundle bundle = null;
	 
	 public static void loadBundle(String name) throws IOException {
	  bundle = Bundle.load(name);
	  ResourceManager.getInstance().register(
	    bundle.getString(bundle.keys()[0]));
	 }
	 
	 public static Image getResource(String name) {
	  return bundle.getResource(name);
	 }
	 
	 public static Bitmap getData(String dataFile) throws IOException {
	  Bitmap data = null;
	  
	  if(dataFile != null) {
	   if(bundle == null) {
	    bundle = Bundle.load(null);
	   }
	   data = bundle.getResource(dataFile);
	  }
	  
	  return data;
	 }
	}
