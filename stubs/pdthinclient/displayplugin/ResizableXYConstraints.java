package pdthinclient.displayplugin;

/**
 * Stand-in for the layout library's constraints: a component's bounds in the design size of a
 * ResizableXYLayout.
 */
public class ResizableXYConstraints {

    final int x;

    final int y;

    final int width;

    final int height;

    public ResizableXYConstraints(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
