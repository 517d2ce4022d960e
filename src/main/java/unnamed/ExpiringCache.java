/*
 * Stores screen markup in the RecordStore under an action name together with an expiry time, and
 * returns it only until that time passes. store writes only when getValue finds no live entry, so
 * an unexpired entry is never replaced. fetchData separately downloads a resource through the
 * Generic Connection Framework and decodes it into a Bitmap.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;

public class ExpiringCache {
	 private RecordStore recordStore;
	 private StringBuffer buffer;
	 public static ExpiringCache instance;
	 public char separator;

	 public ExpiringCache() {
	 }

	 private ExpiringCache(RecordStore recordStore) {
	  this.separator = '#';
	  this.recordStore = recordStore;
	  this.buffer = new StringBuffer();
	 }

	 /**
	  * The record store argument is used only on the first call.
	  */
	 public static ExpiringCache getInstance(RecordStore recordStore) {
	  if(instance == null) {
	   instance = new ExpiringCache(recordStore);
	  }

	  return instance; 
	 }

	 // stores the value as screens#expiryTime, flags being the time to live in ms
	 public void store(String action, String screens, String flags) {
	  if(this.getValue(action) == null) {
	   // For example, flags "30000" stored at time 1000 give expiry 31000; non-numeric flags throw
	   // NumberFormatException.
	   long ttl = Long.parseLong(flags);
	   ttl += System.currentTimeMillis();
	   flags = String.valueOf(ttl);
	   this.recordStore.put(action, this.buffer
	     .append(screens).append(separator).append(flags).toString());
	   this.buffer.setLength(0);
	  }
	 }

	 /**
	  * Returns the part before the separator while the stored expiry is later than now. An expired
	  * entry is not deleted: it reads as null, and the next store overwrites it.
	  */
	 public String getValue(String key) {
	  String storedValue = this.recordStore.getValue(key);
	  Vector screen;
	  if(storedValue != null && (screen = 
	  new Tokenizer(storedValue, separator)).elementAt(1) != null &&
	  Long.parseLong((String)screen.elementAt(1)) > 
	  System.currentTimeMillis()) {
	   return (String)screen.elementAt(0);
	  }

	  return null;
	 }
	 public static Bitmap fetchData(String imageUrl){
		 try {
			 ContentConnection connection = (ContentConnection)Connector.open(imageUrl);
			 DataInputStream inputStream = connection.openDataInputStream();
			 ByteArrayOutputStream output = null;
			 try {
				long length;
				byte[] buffer;
				output = new ByteArrayOutputStream();
				// A negative length means unknown, so bytes are read one at a time until end of
				// stream; otherwise exactly length bytes are read in chunks of up to 1024, and an
				// early end throws EOFException.
				if((length = connection.getLength()) < 0){
					int val;
					while((val=inputStream.read()) != -1){
						output.write(val);
					}
				}
				else{
					byte[] chunk = new byte[1024];
					long remaining = length;
					while(remaining > 0){
						int read = inputStream.read(chunk, 0, (int)Math.min(chunk.length, remaining));
						if(read == -1){
							throw new EOFException();
						}
						output.write(chunk, 0, read);
						remaining -= read;
					}
				}
				buffer = output.toByteArray();
				return Bitmap.decode(buffer, 0, buffer.length);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally{
				if(connection != null)
					connection.close();
				if(inputStream != null)
					inputStream.close();
				if(output != null)
					output.close();
			}
		 } catch (Throwable thrown) {
			 throw sneakyThrow(thrown);
		 }
	}

	 // rethrows checked exceptions without declaring them
	 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		 throw (T) thrown;
	 }
}
