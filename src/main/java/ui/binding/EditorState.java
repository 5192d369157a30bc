/*
 * Plays two roles through untyped fields. The first constructor stores the views of a layout with
 * a refresh layout, a list, an empty view and a nested title bar. The int constructor sets up a
 * drawing state: a list of floats, a BrushPath, a list of points and an anti-aliased paint. copy()
 * casts those same fields, so it works only on an instance built with a mode other than 2.
 */
package ui.binding;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.brush12.AbstractBrush;
import app.geometry.BrushPath;
import app.gesture.Point2;
import app.paint.ConfigurablePaint;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// Holds either a layout's views or a drawing state, depending on the constructor used.
public class EditorState {
    /**
     * In the drawing role, copy() reads rootLayout as an AbstractBrush and bodyLayout as a String.
     * Neither constructor sets them there, so they stay null until assigned from outside.
     */
    public Object rootLayout;
    public Object bodyLayout;
    public Object refreshLayout;
    public Object recyclerView;
    public Object emptyView;
    public Object contentBinding;

    public EditorState(ConstraintLayout rootLayout, LinearLayout bodyLayout, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, View emptyView, ContentBinding contentBinding) {
        this.rootLayout = rootLayout;
        this.bodyLayout = bodyLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.contentBinding = contentBinding;
    }

    // Mode 2 only keeps two colour strings; any other mode starts an empty drawing state.
    public EditorState(int mode) {
        if (mode == 2) {
            this.emptyView = "#0000FF";
            this.contentBinding = "#f77521";
            return;
        }
        // Any mode other than 2 takes this branch, including the 1 that copy() passes.
        this.refreshLayout = new LinkedList();
        this.recyclerView = new BrushPath();
        this.emptyView = new LinkedList();
        this.contentBinding = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);
    }

    public EditorState copy() {
        // Starting from mode 1 gives the copy its own BrushPath and point list. It also gets a new
        // ConfigurablePaint, not this instance's paint.
        EditorState copy = new EditorState(1);
        copy.refreshLayout = new LinkedList();
        // The Float cast on each element throws ClassCastException if the list holds anything
        // else.
        Iterator it = ((List) this.refreshLayout).iterator();
        while (it.hasNext()) {
            ((LinkedList) copy.refreshLayout).add((Float) it.next());
        }
        // The brush is shared by reference. When it is null, the copy keeps its own null.
        AbstractBrush abstractBrush = (AbstractBrush) this.rootLayout;
        if (abstractBrush != null) {
            copy.rootLayout = abstractBrush;
        }
        // The cast accepts null, but a value of any other type throws ClassCastException.
        copy.bodyLayout = (String) this.bodyLayout;

        ((List) copy.emptyView).clear();
        // Each point is rebuilt from its x and y, so moving a point in one state leaves the other
        // unchanged.
        Iterator it2 = ((List) this.emptyView).iterator();
        while (it2.hasNext()) {
            Point2 point2 = (Point2) it2.next();
            ((List) copy.emptyView).add(new Point2(point2.x, point2.y));
        }
        ((BrushPath) copy.recyclerView).copyFrom((BrushPath) this.recyclerView);
        return copy;
    }
}
