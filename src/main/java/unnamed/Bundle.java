package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A resource bundle shipped in the jar: lines of key=value, in order. Image entries name a PNG in
 * the jar.
 */
public class Bundle {
	private static final String DEFAULT = "/bundle.txt";
	private final Vector keys = new Vector();
	private final Hashtable values = new Hashtable();

	public static Bundle load(String name) throws IOException {
		// A null name reads /bundle.txt.
		InputStream in = Bundle.class.getResourceAsStream(name == null ? DEFAULT : name);
		if (in == null)
			throw new IOException("No bundle " + name);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole file is held in memory before decoding as UTF-8.
		for (int b; (b = in.read()) != -1;)
			bytes.write(b);
		in.close();
		Bundle bundle = new Bundle();
		Tokenizer lines = new Tokenizer(new String(bytes.toByteArray(), "UTF-8"), '\n');
		for (int i = 0; i < lines.size(); i++) {
			// trim also removes the '\r' left by CRLF line ends.
			String line = lines.tokenAt(i).trim();
			int at = line.indexOf('=');
			// Lines without '=', or starting with it, are skipped. A repeated key keeps its last
			// value but is listed twice by keys().
			if (at > 0) {
				bundle.keys.addElement(line.substring(0, at));
				bundle.values.put(line.substring(0, at), line.substring(at + 1));
			}
		}
		return bundle;
	}

	public String[] keys() {
		String[] all = new String[keys.size()];
		keys.copyInto(all);
		return all;
	}

	public String getString(String key) {
		return (String) values.get(key);
	}

	/** The image the key names, or null when there is none. */
	public Image getResource(String name) {
		String path = getString(name);
		try {
			// The value is an image path in the jar; a missing image is logged and gives null.
			return path == null ? null : new Image(javax.microedition.lcdui.Image.createImage(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
