package unnamed;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Holds the theme, the renderer and the named resources.
 */
public class ResourceManager {
	private static ResourceManager instance;
	private final Theme theme = new Theme();
	private final Renderer renderer = new Renderer();
	private final Hashtable resources = new Hashtable();

	/**
	 * Made on first use and synchronized, so all callers share one manager.
	 */
	public static synchronized ResourceManager getInstance() {
		if (instance == null)
			instance = new ResourceManager();
		return instance;
	}

	public Theme getTheme() {
		return theme;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public Resource getResource(String name) {
		// Null for a name never registered.
		return (Resource) resources.get(name);
	}

	/**
	 * Makes a named resource of each comma-separated name, with the bundle image of that name as
	 * its background image, where the bundle has one.
	 */
	public void register(String names) {
		Tokenizer tokens = new Tokenizer(names, ',');
		for (int i = 0; i < tokens.size(); i++) {
			String name = tokens.tokenAt(i);
			Resource resource = new Resource();
			try {
				// On an IOException the resource is still registered, just without a background
				// image.
				resource.setBackgroundImage(ImageLoader.getData(name));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A repeated name replaces the earlier resource.
			resources.put(name, resource);
		}
	}
}
