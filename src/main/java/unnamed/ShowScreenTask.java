package unnamed;

final class ShowScreenTask implements Runnable {
	 private Connection2 owner;

	 ShowScreenTask(Connection2 owner) {
	  this.owner = owner;
	 }

	 public final void run() {
	  // Reads the owner's current screen when run, not when scheduled.
	  Connection2.screenOf(this.owner).submit();
	 }
	}
