package com.zalrora.treeplot;

import com.macrofocus.crossplatform.CPComponent;

/**
 * A tree plot with its axes and zoom sliders around it.
 */
public interface TreePlotPanel<C> extends CPComponent<C> {
}
