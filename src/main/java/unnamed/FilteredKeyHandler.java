package unnamed;

final class FilteredKeyHandler extends KeyHandler {
	 FilteredKeyHandler(ToggleWidget target, Surface root) {
	  super(root);
	 }

	 // key actions 2 and 5 are not passed on
	 public final void keyPressed(int keyCode) {
	  // Both press and release are filtered, so the base handler never sees half of a pair.
	  if (Platform.getInstance().getKeyAction(keyCode) != 2 && 
	    Platform.getInstance().getKeyAction(keyCode) != 5) {
	   super.keyPressed(keyCode);
	  }
	 }

	 public final void keyReleased(int keyCode) {
	  if (Platform.getInstance().getKeyAction(keyCode) != 2 && 
	    Platform.getInstance().getKeyAction(keyCode) != 5) {
	   super.keyReleased(keyCode);
	  }
	 }
	}
