/*
 * Stand-in for the outside layout library com.zookitec.layout (served by no package registry):
 * a small replacement written from the program's callers. A LayoutManager2 that places each
 * component where the expressions of its ExplicitConstraints put it. A component's bounds are
 * worked out on demand within one pass, so constraints may refer to other components in any order;
 * a component whose bounds are asked for while they are being worked out gives its current ones.
 */
package com.zookitec.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ExplicitLayout implements LayoutManager2 {

    private final Map<Component, ExplicitConstraints> constraints = new LinkedHashMap<Component, ExplicitConstraints>();
    private Expression preferredWidth;
    private Expression preferredHeight;
    private Expression minimumWidth;
    private Expression minimumHeight;

    public ExplicitLayout() {
    }

    /** One evaluation of the constraints: the bounds worked out so far. */
    static final class Pass {
        final ExplicitLayout layout;
        final Map<Component, Rectangle2D> done = new HashMap<Component, Rectangle2D>();
        final Set<Component> busy = new HashSet<Component>();

        Pass(ExplicitLayout layout) {
            this.layout = layout;
        }
    }

    static Rectangle2D boundsOf(Component c, Pass p) {
        ExplicitConstraints ec = p == null ? null : p.layout.constraints.get(c);
        if (ec == null || p.busy.contains(c)) {
            return new Rectangle2D.Double(c.getX(), c.getY(), c.getWidth(), c.getHeight());
        }
        Rectangle2D r = p.done.get(c);
        if (r == null) {
            p.busy.add(c);
            try {
                Dimension pref = c.getPreferredSize();
                double w = ec.width == null ? pref.getWidth() : ec.width.value(p);
                double h = ec.height == null ? pref.getHeight() : ec.height.value(p);
                double x = (ec.x == null ? 0 : ec.x.value(p)) - ec.originX * w;
                double y = (ec.y == null ? 0 : ec.y.value(p)) - ec.originY * h;
                r = new Rectangle2D.Double(x, y, Math.max(0, w), Math.max(0, h));
            } finally {
                p.busy.remove(c);
            }
            p.done.put(c, r);
        }
        return r;
    }

    public void setPreferredLayoutSize(Expression width, Expression height) {
        preferredWidth = width;
        preferredHeight = height;
    }

    public void setMinimumLayoutSize(Expression width, Expression height) {
        minimumWidth = width;
        minimumHeight = height;
    }

    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint instanceof ExplicitConstraints) {
            constraints.put(comp, (ExplicitConstraints) constraint);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Pass p = new Pass(this);
            for (Component c : parent.getComponents()) {
                if (constraints.containsKey(c)) {
                    boundsOf(c, p);
                }
            }
            for (Map.Entry<Component, Rectangle2D> e : p.done.entrySet()) {
                if (e.getKey().getParent() == parent) {
                    Rectangle2D r = e.getValue();
                    int x = (int) Math.round(r.getX());
                    int y = (int) Math.round(r.getY());
                    e.getKey().setBounds(x, y, (int) Math.round(r.getMaxX()) - x, (int) Math.round(r.getMaxY()) - y);
                }
            }
        }
    }

    private Dimension size(Container parent, Expression w, Expression h) {
        Pass p = new Pass(this);
        Insets in = parent.getInsets();
        double width = 0, height = 0;
        if (w == null || h == null) {
            for (Component c : parent.getComponents()) {
                ExplicitConstraints ec = constraints.get(c);
                if (ec == null) {
                    continue;
                }
                Rectangle2D r = boundsOf(c, p);
                if (ec.includeInPreferredWidth) {
                    width = Math.max(width, r.getMaxX() - in.left);
                }
                if (ec.includeInPreferredHeight) {
                    height = Math.max(height, r.getMaxY() - in.top);
                }
            }
        }
        if (w != null) {
            width = w.value(p);
        }
        if (h != null) {
            height = h.value(p);
        }
        return new Dimension((int) Math.ceil(width) + in.left + in.right,
            (int) Math.ceil(height) + in.top + in.bottom);
    }

    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            return size(parent, preferredWidth, preferredHeight);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            if (minimumWidth == null && minimumHeight == null) {
                return size(parent, preferredWidth, preferredHeight);
            }
            return size(parent, minimumWidth, minimumHeight);
        }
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
