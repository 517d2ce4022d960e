/*
 * Keeps string pairs in a Hashtable and persists them as a single record of an RMS store. open()
 * loads that record into the table, put() and getValue() work only in memory, and save() writes
 * the whole table back, so a change is lost unless save() follows it. The record holds a count,
 * then that many key and value strings in UTF form, in the order the Hashtable enumerates them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStoreException;

/**
 * String keys and values, kept in memory and persisted as the first record of one RMS store.
 */
public class RecordStore {
	private final javax.microedition.rms.RecordStore store;
	private final Hashtable values = new Hashtable();

	private RecordStore(javax.microedition.rms.RecordStore store) {
		this.store = store;
	}

	public static RecordStore open(String name) throws RecordStoreException, IOException {
		// Passing true creates the store if it does not exist; a new store has no records, so
		// read() leaves the table empty.
		RecordStore recordStore = new RecordStore(javax.microedition.rms.RecordStore.openRecordStore(name, true));
		recordStore.read();
		return recordStore;
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String getValue(String key) {
		return (String) values.get(key);
	}

	/** Writes the values to the store. */
	public synchronized void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(values.size());
			for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				out.writeUTF(key);
				out.writeUTF((String) values.get(key));
			}
			byte[] data = bytes.toByteArray();
			// RMS record IDs start at 1, so the first save adds record 1 and every later save
			// overwrites it.
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Empties the values, and what is persisted. */
	public void clear() {
		values.clear();
		save();
	}

	/** Takes the values again from what is persisted. */
	public void reload() {
		try {
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void read() throws RecordStoreException, IOException {
		// Cleared first, so a reload also drops keys that are no longer in the record.
		values.clear();
		if (store.getNumRecords() > 0) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			for (int n = in.readInt(); n > 0; n--)
				values.put(in.readUTF(), in.readUTF());
		}
	}
}
