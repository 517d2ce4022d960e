/*
 * Deferred task that submits the owner's current form when run.
 */
package unnamed;

final class ShowScreenTask implements Runnable {
	 private Application owner;

	 ShowScreenTask(Application owner) {
	  this.owner = owner;
	 }

	 public final void run() {
	  Application.screenOf(this.owner).submit();
	 }
	}
