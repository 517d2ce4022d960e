package unnamed;

/**
 * Models a meta data field with a name and an integer value.
 * 
 */
public final class NamedCounter {

    /**
     * A plain holder for a name and a count, with no checks on either.
     */
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    private String name;
    private int count;

}
