// Stand-in for an unidentified view library: a view that says whether it can scroll sideways.
package hg;

public interface ScrollableView {
    boolean canScrollHorizontally(int direction);
}
