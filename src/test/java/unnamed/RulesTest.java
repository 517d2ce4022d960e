/*
 * Unit-level checks of query parsing, ^ references in a built query, cache expiry, record store
 * saving, box and grid layout, and moving a component between containers.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

public class RulesTest {
	@Test
	public void aQueryIsReadUpToTheFirstTokenWithoutAnEqualsSign() {
		// Each token is split at its first =; parsing stops at b, which has none, so c=3 is never
		// read and two entries remain.
		Hashtable params = ResponseHandler.parseQuery("a=1&k=x=y&b&c=3", '=', '&');
		assertEquals(2, params.size());
		assertEquals("x=y", params.get("k"));
	}

	@Test
	public void aCaretValueSendsTheContentOfTheComponentItNames() throws Exception {
		Application app = Emulator.start();
		app.openScreen("body~<fo>form|f|f|f|0|||<tf>name|||Bo b</tf><cb>agree|||Agree||||||yes</cb></fo>", null);
		Hashtable params = new Hashtable();
		params.put("user", "^name");
		params.put("terms", "^agree");
		// While the box is unchecked only the text field is sent; its space becomes %20 and each
		// pair ends with &.
		assertEquals("user=Bo%20b&", app.buildQuery(params));
		params.put("terms", "^agree");
		Emulator.nth(CheckBox.class, 0).setSelected(true);
		assertTrue(app.buildQuery(params).contains("terms=yes&"));
	}

	@Test
	public void aCachedScreenReadsAsNullOnceItExpires() throws Exception {
		Emulator.start();
		ExpiringCache cache = ExpiringCache.instance;
		cache.store("kept", "<fo>kept</fo>", "60000");
		// A second store under a key that has not expired leaves the first value.
		cache.store("kept", "<fo>other</fo>", "60000");
		assertEquals("<fo>kept</fo>", cache.getValue("kept"));
		cache.store("brief", "<fo>brief</fo>", "1");
		// A 1 ms time to live is over after 5 ms, so the entry reads as null and a later store
		// under that key takes effect.
		Thread.sleep(5);
		assertNull(cache.getValue("brief"));
		cache.store("brief", "<fo>again</fo>", "60000");
		assertEquals("<fo>again</fo>", cache.getValue("brief"));
	}

	@Test
	public void theRecordStoreKeepsWhatIsSavedUntilItIsCleared() throws Exception {
		Emulator.start();
		RecordStore store = RecordStore.open("test");
		store.put("name", "ann");
		store.save();
		store.put("name", "bob");
		// reload drops the unsaved bob; a fresh open also sees ann, and after clear it sees
		// nothing.
		store.reload();
		assertEquals("ann", store.getValue("name"));
		assertEquals("ann", RecordStore.open("test").getValue("name"));
		store.clear();
		assertNull(RecordStore.open("test").getValue("name"));
	}

	@Test
	public void boxesStackTheirChildrenAndGridsAddRows() throws Exception {
		Emulator.start();
		Container box = new Container(new BoxLayout(2));
		box.setWidth(100);
		Label first = new Label("first"), second = new Label("second");
		box.addComponent(first);
		box.addComponent(second);
		box.layoutChildren();
		// Stacked: second starts where first ends and spans the width less the padding.
		assertEquals(first.getY() + first.getHeight(), second.getY());
		assertEquals(100 - box.getHorizontalPadding(), second.getWidth());

		Container grid = new Container(new GridLayout(1, 2));
		for (int i = 0; i < 3; i++)
			grid.addComponent(new Label("x"));
		grid.setBounds(0, 0, 100, 60);
		grid.layoutChildren();
		assertEquals(grid.getComponent(0).getY(), grid.getComponent(1).getY());
		// The first two labels share a row and the third goes below them.
		assertTrue(grid.getComponent(2).getY() > grid.getComponent(0).getY());
	}

	@Test
	public void aComponentMovedIntoAnotherContainerLeavesItsOldOne() throws Exception {
		Emulator.start();
		Container from = new Container(), to = new Container();
		Label moved = new Label("moved"), replaced = new Label("replaced");
		from.addComponent(moved);
		to.addComponent(replaced);
		to.replaceComponent(replaced, moved);
		// Replacing with a child of another container takes it out of that one.
		assertEquals(0, from.getComponentCount());
		assertSame(moved, to.getComponent(0));

		from.setScrollable(true);
		from.addInternal(moved);
		// addInternal likewise takes the label out of to and makes from its parent.
		assertEquals(0, to.getComponentCount());
		assertSame(from, moved.getParent());
	}
}
