/*
 * Runs the Voronoi layout on a fixed two-level tree so that a run can be repeated the same way
 * under a debugger. The two upper nodes are first laid out in a 400x400 square. Then each upper
 * node gets its five children laid out inside the shape read from it, so the root pass must come
 * first. Before the second pass, the last child of the first upper node is registered with
 * Debugger as the interesting child.
 */
package com.zalrora.swing.voronoi.debug;

import com.macrofocus.geom.Rectangle;
import com.zalrora.Algorithm;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.swing.voronoi.VoronoiAlgorithm;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeterministicVoronoiCaller {

    public DeterministicVoronoiCaller() {

        // choose your settings
        Algorithm voronoi = new VoronoiAlgorithm<>(0.005, -0.4844, 1, 40, 11, 20, VoronoiAlgorithm.WeightType.AW);

        MyMutableTreeMapNode parent = new MyMutableTreeMapNode("root", 30);
        MyMutableTreeMapNode[] rootChildren = new MyMutableTreeMapNode[]{new MyMutableTreeMapNode("Upper 1", 90) ,
                new MyMutableTreeMapNode("Upper 2", 30)
        };

        // 90 + 30 = 120. This same sum is also passed to both child layouts below.
        double sumSizes = getSumSizes(rootChildren);

        voronoi.breadthFirstLayout(new Rectangle(0, 0, 400, 400), parent,
                rootChildren, sumSizes, 4, 3, null);

        // create children of upper nodes
        Map<MutableTreeMapNode,MutableTreeMapNode[]> parentChildrenMap = new LinkedHashMap<>(rootChildren.length);
        MyMutableTreeMapNode[] subChildren1 = new MyMutableTreeMapNode[]{
                new MyMutableTreeMapNode("Lower 1 1", 90) ,
                new MyMutableTreeMapNode("Lower 1 2", 30),
                new MyMutableTreeMapNode("Lower 1 3", 70) ,
                new MyMutableTreeMapNode("Lower 1 4", 40),
                new MyMutableTreeMapNode("Lower 1 5", 10)
        };
        Debugger.instance().setInterestingChild(subChildren1[subChildren1.length-1]);
        MyMutableTreeMapNode[] subChildren2 = new MyMutableTreeMapNode[]{
                new MyMutableTreeMapNode("Lower 2 1", 90) ,
                new MyMutableTreeMapNode("Lower 2 2", 30),
                new MyMutableTreeMapNode("Lower 2 3", 70) ,
                new MyMutableTreeMapNode("Lower 2 4", 40),
                new MyMutableTreeMapNode("Lower 2 5", 10)
        };
        parentChildrenMap.put(rootChildren[0], subChildren1);
        parentChildrenMap.put(rootChildren[1], subChildren2);

        for (MyMutableTreeMapNode rootChild : rootChildren) {
            // The shape read here is whatever the node holds after the root layout, and it is null
            // if nothing has set it.
            voronoi.breadthFirstLayout(rootChild.getShape(), rootChild,
                    parentChildrenMap.get(rootChild), sumSizes, 4, 3, null);
        }

    }

    private double getSumSizes(MyMutableTreeMapNode[] rootChildren) {
        double sumSizes = 0.0;
        for (MyMutableTreeMapNode rootChild : rootChildren) {
            sumSizes += rootChild.getSize();
        }
        return sumSizes;
    }


    public static void main(String[] args) {
        new DeterministicVoronoiCaller();
    }
}
