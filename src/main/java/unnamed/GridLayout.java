/*
 * Places a container's children in a grid of equal cells, filled row by row inside the parent's
 * margins and padding, and computes the size such a grid prefers. Each child is shrunk by its own
 * padding inside its cell.
 */
package unnamed;

public final class GridLayout extends Layout {
	 private int rows;
	 private int columns;

	 public GridLayout(int rows, int columns) {
	  this.rows = rows;
	  this.columns = columns;
	 }

	 // side indexes of margins and paddings: 0 top, 1 left, 2 bottom, 3 right
	 public final void layoutChildren(Container parent) {
	  // For example, width 200, padding 10 and side margins 5 and 5 give space 180; with 3 columns
	  // each cell is 60 wide.
	  int space = parent.getWidth() - parent.getHorizontalPadding() 
	      - parent.getStyle().getMargin(3) 
	      - parent.getStyle().getMargin(1);
	  int verticalSpace = parent.getHeight() - 
	      parent.getVerticalPadding() - parent.getStyle().getMargin(2) 
	       - parent.getStyle().getMargin(0);
	  int left = parent.getStyle().getMargin(1);
	  int top = parent.getStyle().getMargin(0);
	  int componentCount = parent.getComponentCount();
	  int width = space / columns;
	  int height;
	  // More children than rows*columns raises the row count to count/columns rounded up: 7
	  // children in 3 columns use 3 rows. columns must be nonzero.
	  if (componentCount > rows * columns) {
	   height = verticalSpace / (componentCount / columns + 
	     (componentCount % columns == 0 ? 0 : 1));
	  } else {
	   height = verticalSpace / rows;
	  }

	  int row = 0;
	  for(int i = 0; i < componentCount; ++i) {
	   Component component = parent.getComponent(i);
	   Resource style = component.getStyle();
	   int startX = style.getPadding(1);
	   int startY = style.getPadding(0);
	   component.setWidth(width - startX - 
	     style.getPadding(3));
	   component.setHeight(height - startY  
	     - style.getPadding(2));
	   component.setX(left + (i % columns) * width + startX);
	   component.setY(top + row * height + startY);
	   // Starts the next row after every columns-th child.
	   if((i + 1) % columns == 0) {
	    ++row;
	   }
	  }

	 }

	 /**
	  * Largest child plus its padding, times columns and times the row count layoutChildren would
	  * use, plus parent margins. A largest child of 40 by 20, with 2 columns, 2 rows and 5
	  * children, gives 80 by 60 before margins.
	  */
	 public final Dimension getPreferredSize(Container parent) {
	  int preferredWidth = 0;
	  int preferredHeight = 0;
	  int componentCount = parent.getComponentCount();
	  for(int i = 0; i < componentCount; ++i) {
	   Component component;
	   preferredWidth = Math.max(preferredWidth, (component = 
	    parent.getComponent(i)).getPreferredWidth() + 
	     component.getStyle().getPadding(1) + 
	     component.getStyle().getPadding(3));
	   preferredHeight = Math.max(preferredHeight, 
	     component.getPreferredHeight() + 
	      component.getStyle().getPadding(0) + 
	       component.getStyle().getPadding(2));
	  }

	  if(columns > 1) {
	   preferredWidth *= columns;
	  }

	  if(rows > 1 || componentCount > columns) {
	   if(componentCount > rows * columns) {
	    preferredHeight *= (componentCount / columns + 
	      (componentCount % columns == 0 ? 0 : 1));
	   } else {
	    preferredHeight *= rows;
	   }
	  }

	  return new Dimension(preferredWidth + 
	    parent.getStyle().getMargin(1) + 
	    parent.getStyle().getMargin(3), 
	     preferredHeight + parent.getStyle().getMargin(0) + 
	     parent.getStyle().getMargin(2));
	 } 
}
