/*
 * Flips the target's selection on each command, then fires its action so listeners see the new
 * state.
 */
package unnamed;

final class ToggleActionListener implements ActionListener {
	 private ToggleWidget target;

	 ToggleActionListener(ToggleWidget target) {
	  this.target = target;
	 }

	 public final void handleCommand(ActionEvent event) {
	  this.target.setSelected(!this.target.isSelected());
	  this.target.fireAction();
	 }
	}
