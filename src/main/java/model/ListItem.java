/*
 * type is fixed at construction, while the three payload slots stay writable. Each constructor
 * chains to the shorter one, so slots that are not given stay null: new ListItem(1007, "x") leaves
 * second and third null.
 */
package model;

/**
 * One list row: its type, then the constructor's other arguments in order in first, second and third.
 */
public class ListItem {
    public final int type;
    public Object first;
    public Object second;
    public Object third;

    public ListItem(int type) {
        this.type = type;
    }

    public ListItem(int type, Object first) {
        this(type);
        this.first = first;
    }

    public ListItem(int type, Object first, Object second) {
        this(type, first);
        this.second = second;
    }

    public ListItem(int type, Object first, Object second, Object third) {
        this(type, first, second);
        this.third = third;
    }
}
