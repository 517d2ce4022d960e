package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ordered group of child Components arranged by a LayoutManager. Nested Containers form a tree
 * that layout, painting, focus and hit testing walk recursively.
 */
public class Container extends Component {

	/**
	 * setLayout does not mark the container for layout; the new manager is used at the next
	 * layout.
	 */
	private LayoutManager layout;
	/**
	 * Insertion order is paint order. Hit testing walks it backwards, so later children win.
	 */
	private Vector children = new Vector();
	/**
	 * True until the first ensureLayout call. It is set again by setVisible(true) and by any
	 * insert or remove.
	 */
	private boolean needsLayout = true;
	private boolean scrollableX;
	private boolean scrollableY;
	/**
	 * NetworkTasks stopped in disposeComponents. Only setTaskVector assigns this field.
	 */
	private Vector tasks;
	private Object userData;
	
    /** Constructor that sets the layout manager to use **/
	public Container(LayoutManager layout) {
		this.layout = layout;
		// The container itself never takes focus; focusNext hands focus to a child.
		setFocusable(false);
		setStyle(ResourceManager.getInstance().getTheme().getStyle());
	}

    /** Default constructor to create a container with a flow layout **/
	public Container() {
		this(new FlowLayout());
	}
    
         /** Sets the layout manager responsible for arranging this Container's children **/

	public void setLayout(LayoutManager layout){
		this.layout = layout;
	}

    /**
     * Showing marks this container for layout and passes visibility down to nested Containers.
     * Hiding clears the flag and does not recurse.
     */
    protected final void setVisible(boolean visible) {
        super.setVisible(visible);
 
        // Showing raises the layout flag; hiding clears it.
        needsLayout = visible;
      
        Enumeration enu = children.elements();
          if(needsLayout) {
            while (enu.hasMoreElements() ) {
                Component c = (Component)enu.nextElement();
                if ( c instanceof Container )
                    ((Container)c).setVisible(visible);
            }
          } 
        // The form relayouts on hide as well as show.
        Dispatcher f = getForm();
        if ( f != null )
            f.relayout();
    }
    
    /** Computes the preferred width of the current container **/
    public final int getPreferredWidth(){
        // Reserves room for the scrollbar, e.g. a bar height of 4 with width 100 and padding 6
        // gives 104.
        if ( needsHorizontalScroll() ) {
            
            int h = ScrollbarMetrics.getScrollbarHeight();
            return Math.max(h + getWidth(), h + getStyle().getHorizontalPadding());
        }
        
        // Inside a horizontally scrolling ancestor the width never drops below the padding.
        Container parentScrollable = findScrollableAncestor();
        if ( parentScrollable != null && parentScrollable.needsHorizontalScroll() ) {
            return Math.max(getWidth(), getStyle().getHorizontalPadding());
        }

        int w = getWidth();
        // A width of 0 or less falls back to the horizontal padding.
        if ( w <= 0 ) {
            return getStyle().getHorizontalPadding();
        }
            return w;
    }
     
    /** Computes the preferred height of the current container **/
    public final int getPreferredHeight(){
        if ( needsVerticalScroll() ) {
            // Vertical scrolling reserves the scrollbar width, e.g. width 4 and height 80 gives
            // 84.
            int h = ScrollbarMetrics.getScrollbarWidth();
            return Math.max(h + getHeight(), h + getStyle().getVerticalPadding());
        }
        
        Container parentScrollable = findScrollableAncestor();
        if ( parentScrollable != null && parentScrollable.needsVerticalScroll() ) {
            return Math.max(getHeight(), getStyle().getVerticalPadding());
        }

        int h = getHeight();
        // The cutoff is 1, not 0, so a height of 1 also counts as empty and falls back to the
        // padding.
        if ( h <= 1 ) {
            return getStyle().getVerticalPadding();
        }
		    return h;
    }
    
    /**
     * Returns the nearest scrollable ancestor, or null at the top of the tree.
     */
    private Container findScrollableAncestor(){
        Container parent = this.getParent();
        while ( parent != null ) {
            if ( parent.isScrollable() ) {
                return parent;
            }

            parent = parent.getParent();
        }

        return null;
    }

    /** Add the component to the container, this might be restricted by the underlying layout manager **/
    public void addComponent(Component c) {
        // BorderLayout needs a constraint, so use addComponentWithConstraints instead.
        if(layout instanceof BorderLayout) {
            throw new IllegalArgumentException("Cannot add component to BorderLayout Container without constraint parameter");
        }
        insertComponent(children.size(), c);
    }

    /** Add the component to the container, this might be ignored by the underlying layout manager **/
    public void addComponentWithConstraints(Object constraints, Component c) {
        // The constraint is registered with the layout before the component joins children.
        layout.addLayoutComponent(constraints, c, this);
        insertComponent(children.size(), c);
    }

    private void insertComponent(final int index, final Component c) {
        // A component may have only one parent, and a form can never be a child.
        if ( c.getParent() != null ) {
            throw new IllegalArgumentException("Component is already contained in Container: "
                                               + c.getParent());
        }

        if ( c instanceof Dispatcher )
            throw new IllegalArgumentException("A form cannot be added to a container");

        // The parent is set before insertion, so getForm on the child already finds this form.
        c.setParent(this);
        children.insertElementAt(c, index);
        // Marks this container and its nested containers for layout.
        setVisible(true); 
        // Only an already initialized container pushes initialization to the new child.
        if ( isInitialized() )
            c.updateComponents();
        Dispatcher f = getForm();
        if ( f != null )
            f.relayout();
    }

    /**
     * Returns true when c sits anywhere below this container. The walk stops at a form or at the
     * top of the tree.
     */
    private boolean isDescendantOf(Component c) {
        Container parent = c.getParent();
        if ( parent == null || parent instanceof Dispatcher )
            return false;

        return parent == this || isDescendantOf(parent);
    }
 
    /**
     * Depth first, in child order. Focus goes to the first focusable component found.
     */
    private boolean focusNext() {
        for ( int i = 0; i < children.size(); i++ ) {

            Component component = getComponent(i);
            if ( component.isFocusable() ) {
                component.requestFocus();
                return true;
            }

            if ( component instanceof Container && ((Container)component).focusNext() )
                return true;
        }

        return false;
    }

    /** Replacing a specific component with a new component, this method is better than trying to
     * obtain the constraint and replacing as this will help maintain the relative location of the
     * component in the Container hierarchy */
    final void replaceComponent(Component current, Component next) {
        // The index is taken before removal. If current is not a child it is -1, and next goes to
        // the front.
        int location = children.indexOf(current);
        
        boolean focus=false;
        if ( current.getForm() != null ) {
            Component focusedComponent = current.getForm().getFocused();
            focus = focusedComponent == current;
            if (!focus && current instanceof Container && 
                focusedComponent != null && ((Container)current).isDescendantOf(focusedComponent) )
                focus = true;
        }

        // Under BorderLayout the old constraint carries over to next.
        if (layout instanceof BorderLayout) {
            Object constraint = layout.getConstraint(current);
            removeComponent(current);
            layout.addLayoutComponent(constraint, next, this);
        } else {
            removeComponent(current);
        }
        // next leaves the container that holds it, so that no two containers list it.
        if ( next.getParent() != null ) {
            // Removing next from this container shifts later children down. If next stood before
            // location, location drops by one, e.g. next at 1 and location 3 gives 2.
            if ( next.getParent() == this && children.indexOf(next) < location )
                location--;
            next.getParent().removeComponent(next);
        }
        if(location < 0) {
            location = 0;
        }
        insertComponent(location, next);
        // Focus follows the replacement when the focused component was current or lay inside it.
        if (focus) {
            if ( next.isFocusable() )
                next.requestFocus();
            else if ( next instanceof Container )
                ((Container)next).focusNext();
        }
    }

    /**
     * Notifies the <code>Component</code> that it is to have all its
     * <code>renderers</code> and/or <code>graphicsProviders</code>
     * added to the current <code>Form</code>
     *
     */
    final void updateComponents() {
        // This container initializes itself once; its children are always visited.
        if ( !isInitialized() )
            super.updateComponents();
        Enumeration enu = children.elements();
        while (enu.hasMoreElements()) {
            Component child = (Component) enu.nextElement();

            child.updateComponents();

        }
    }

    public void removeComponent(Component c) {
        // The form is looked up while c is still attached.
        Dispatcher f = c.getForm();
        // The layout forgets c and c is disposed before it leaves children and loses its parent.
        layout.removeLayoutComponent(c);
        c.disposeComponents();
        children.removeElement(c);
        c.setParent(null);
        // Resets c's visibility; for a container this also marks it for layout.
        c.setVisible(true);
        if( f != null) {
            // Focus is dropped if it was on c or anywhere inside it.
            if ( f.getFocused() == c || 
                 c instanceof Container && ((Container)c).containsComponent(f.getFocused()) ) {
                f.setFocused(null);   
            }
            f.relayout();

            // Only a component the form animates is taken out of its renderables.
            if ( c.isRenderable() )
                f.removeRenderable((Renderable)c);
        }
        // Marks this container for layout and makes the form relayout again.
        setVisible(true);
    }

    final void disposeComponents() {
        super.disposeComponents();

        // Children are disposed first, then this container's tasks are stopped and released.
        for (int i = 0, size = children.size() ; i < size ; ++i ) {
            Component cp = (Component) children.elementAt(i);
            cp.disposeComponents();
        }

        // stop the tasks registered on this container
        if ( tasks != null ) {
            for ( int i = 0, size = tasks.size() ; i < size ; ++i ) {
                NetworkTask task = (NetworkTask)tasks.elementAt(i);
                task.stop();
            }

            // Every task is stopped before the list is emptied and released.
            tasks.removeAllElements();
            tasks = null; 
        }
    }

    public void removeAllComponents() {
        Dispatcher f = getForm();
        if ( f != null ) {
            Component focus = f.getFocused();
            if ( focus != null && containsComponent(focus) ) {
                f.setFocused(null);
            }
        }
        // Works on a snapshot because removeComponent changes children while iterating.
        Object[] arr = new Object[children.size()];
        children.copyInto(arr);
        for(int iter = 0 ; iter < arr.length ; iter++) { 
            removeComponent((Component)arr[iter]);
        }
    }

      /** Marks this container for layout, lays it out and repaints it **/
    public final void showContainer() {
        setVisible(true);

        Dispatcher f = getForm();
        if ( f != null ) {
            // With a form the whole tree is laid out from the top and the form repaints.
            f.ensureLayout();
            f.repaint();
        } else {
            // Without a form only this container's subtree is laid out.
            ensureLayout();
            repaint();
        }
    }

    public void paintComponents(Graphics g) {
        ensureLayout();
        
        int size = children.size();
        // Children paint in this container's coordinates. The translation is undone afterwards.
        g.translate(getX(), getY());
        for ( int i = 0; i < size; i++ ) {
            Component c = (Component) children.elementAt(i);
            c.paint(g, false);
        }
        g.translate(-getX(), -getY());
    }
    
    /**
     * First ensures that theres is no pending layout need, and performs layout as necessary
     */
    final void ensureLayout() {
        if(needsLayout) {
            // The flag is cleared before laying out, so a request raised during layoutChildren
            // stays pending for the next call.
            needsLayout = false;
            layoutChildren();
        }
    }


    /**
     * Recurses into nested containers whatever their own needsLayout flag says.
     */
    final void layoutChildren() {
        // The manager places the children first, so nested containers then lay out inside their
        // new bounds.
        layout.layoutChildren(this);
        int len = this.getComponentCount();
	    for ( int i = 0; i < len; i++ ) {
            Component c = getComponent(i);
            if ( c instanceof Container )
                ((Container)c).layoutChildren();
        }
    }


    /* Returns The number of components stored in this Container */
    public final int getComponentCount() {
        return children.size();
    }


    /* Return The component at the specified index  */
    public final Component getComponent(int index) {
        return (Component)children.elementAt(index);
    }

    /* Whether this container contains the Component */
    public final boolean containsComponent(Component cmp) {

        for ( int i = 0, size = children.size() ; i < size ; ++i ) {
            Component c = getComponent(i);
            // Matches by equals and searches nested containers as well.
            if ( c.equals(cmp) )
                return true;
            if ( c instanceof Container && ((Container)c).containsComponent(cmp) )
                return true;
        }
        return false;
    }

    protected void addInternal(Component component) {
        // Only scrollable containers accept internal additions, and null is ignored.
        if ( isScrollable() && component != null ) {
            // The index is the component's position in its old parent, taken before removal;
            // without a parent it is 0.
            int index = component.getIndex();
            if ( component.getParent() != null ) {
                Dispatcher f = getForm();
                // Whether it is the form's first child must be read before removal changes the
                // indexes.
                boolean first = f != null && f.indexOf(component) == 0;
                // The component leaves the container that holds it before it is added here.
                component.getParent().removeComponent(component);
                if ( f != null ) {
                    // The form's first component gets Bounds from the origin to its bottom-right
                    // corner, e.g. x 10 with width 50 gives 60.
                    if ( first ) {
                        addComponentWithConstraints(new Bounds(0, 0,
                                                               component.getX() + component.getWidth(),
                                                               component.getY() + component.getHeight()) , component);
                        return;
                    }
                }
            }

            // in any case this is done just by adding to the given index
            insertComponent(index, component);
        }
    }

 

    /** Finds the smallest container responsible for a region containing the x,y location given. 
     * If the pointer is not within any container within this container (including "this" or within 
     * a nested container like a button then null will be returned)
     *
     * @return the container responsible for the region pointed to by the x and y coordinates
     */
    public final Component findComponentAt(int x, int y) {
        // Descends without recursion and checks the last child first. It returns the deepest
        // non-container hit, otherwise the innermost container that contains the point, otherwise
        // null.
        outer:
        for(Container node = this ; ; ) {
            for ( int i = node.children.size() - 1 ; i >= 0 ; --i ) {
                Component c = node.getComponent(i);
                // try each component
                if ( c.containsPoint(x, y) ) {

                    if ( c instanceof Container ) {
                        // a container within this container contains the x,y point
                        node = (Container) c;
                        continue outer;
                    }

                    return c;
                }
            }

            // No child holds the point, so the answer is this node itself if it holds it.
            if ( node.containsPoint(x, y) )
                return node;

            return null;
        }
    }


  /** 
     * @inheritDoc
     */
    public void pointerPressed(int x[], int y[]) {
        // Only the first pointer is used.
        Component c = findComponentAt(x[0], y[0]);
        // Focus moves only to a focusable component; a tap elsewhere leaves focus as it is.
        if(c != null && c.isFocusable()) {
            c.requestFocus();
        }
    }

    /**
     * @inheritDoc
     */
    public void pointerReleased(int x, int y) {
        // A disabled container passes the release to nothing.
        if ( !isPointerBlocked() ) {
            Component c = findComponentAt(x, y);
            // A hit on this container itself goes to super rather than back into this method.
            if(c == this) {
                super.pointerReleased(x, y);
            } else {
                if(c != null) {
                    c.pointerReleased(x, y);
                }
            }
        }
    }


    /**
     * Returns the preferred size computed by the layout manager.
     *
     */
    protected Dimension getLayoutData() {
        return layout.getPreferredSize(this);
    }

    protected String describe() {        
        String className = layout.getClass().getName();
        // Keeps the simple name, e.g. "unnamed.FlowLayout" becomes "FlowLayout".
        className = className.substring(className.lastIndexOf('.') + 1);
        
        return super.describe() + ", layout = " + className +
                ", scrollableX = " + scrollableX +
                ", scrollableY = " + scrollableY + ", components = " + componentNames();
    }

    private String componentNames() {
        String components = "[";
        Enumeration en = children.elements();
        while ( en.hasMoreElements() ) {
            String objectName = en.nextElement().getClass().getName();
            components += objectName.substring(objectName.lastIndexOf('.') + 1) + ", ";
        }

        // Drops the trailing ", ", e.g. "[Label, Button, " becomes "[Label, Button]".
        if ( components.length() > 1 ) {
            components = components.substring(0, components.length() - 2);
        }
        components += "]";
        
        return components;
    }

    /**
     * Whether this container needs to scroll horizontally
     *
     * @return true if a scrollable container but the content width exceeds the width
     */
    public final boolean needsHorizontalScroll(){
        // True only when the flag is set and the content is wider than the container.
        return scrollableX && getContentSize().getWidth() > getWidth();
    }
    
    /**
     * Whether this container needs to scroll vertically
     *
     * @return true if a scrollable container but the content height exceeds the height
     */
    public final boolean needsVerticalScroll(){
        // True only when the flag is set and the content is taller than the container.
        return scrollableY && getContentSize().getHeight() > getHeight();
    }
    
    /**
     * Indicates whether the horizontal content of this Container
     * is scrollable.
     * @param s sets the scrollableX
     */
    public void setScrollableX(boolean s) {
        scrollableX = s;
    }

    /**
     * Indicates whether the vertical content of this Container
     * is scrollable.
     * @param s sets the scrollableY
     */
    public void setScrollableY(boolean s) {
        scrollableY = s;
    }

    /**
     * Indicates whether both the horizontal and vertical content
     * of this Container is scrollable.
     * @param s sets the scrollables
     */
    public void setScrollable(boolean s) {
        setScrollableX(s);
        setScrollableY(s);
    }

    public boolean isScrollable() {
        // Either flag makes the container scrollable.
        return scrollableX || scrollableY;
    }

    public final void setEnabledState(boolean b) {
        // Acts only on a real change and then applies the same state to every child.
        if(isEnabled() != b) {
            // Children are set only on a change of this container's state. If it already has state
            // b, a child whose own state differs keeps it.
            super.setEnabledState(b);
            for ( int i = 0, size = children.size() ; i < size ; ++i ) {
                Component c = getComponent(i);
                c.setEnabledState(b);
            }
        }
    }

    protected String getTypeName() {
        return "Container";
    }
  
    public final Object getUserData() {
        return userData;
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    /** Special method to allow setting of the tasks vector. **/
    static void setTaskVector(Container cntr, Vector taskVector){
        // The list set here is what disposeComponents stops and releases.
        cntr.tasks = taskVector;
    }

    /** Special method to get the tasks vector. **/
    static Vector getTaskVector(Container cntr){
        return cntr.tasks;
    }
}
