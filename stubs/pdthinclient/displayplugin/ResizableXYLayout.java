/*
 * Scales each constrained component's design bounds by the container's size ratio, so a 100-wide
 * constraint in a 400-wide design becomes 200 wide at 800.
 */
package pdthinclient.displayplugin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the layout library's layout: places each component at its ResizableXYConstraints,
 * scaled by the container's current size against the design size.
 */
public class ResizableXYLayout implements LayoutManager2 {

    final Dimension designSize;

    final Map<Component, ResizableXYConstraints> constraints = new HashMap<>();

    public ResizableXYLayout(int width, int height) {
        designSize = new Dimension(width, height);
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        constraints.put(comp, (ResizableXYConstraints) constraint);
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public void layoutContainer(Container parent) {
        double sx = parent.getWidth() / designSize.getWidth();
        double sy = parent.getHeight() / designSize.getHeight();
        for (Component comp : parent.getComponents()) {
            ResizableXYConstraints c = constraints.get(comp);
            if (c != null) {
                comp.setBounds((int) Math.round(c.x * sx), (int) Math.round(c.y * sy),
                        (int) Math.round(c.width * sx), (int) Math.round(c.height * sy));
            }
        }
    }

    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(designSize);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(designSize);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
