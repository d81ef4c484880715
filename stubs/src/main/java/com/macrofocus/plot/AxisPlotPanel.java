// Stand-in: a small working replacement of the maker's plotting library, written from this project's callers.
package com.macrofocus.plot;

/**
 * A plot in the centre with axis strips around it.
 */
public interface AxisPlotPanel<C> {
    C getNativeComponent();

    void addComponent(C component);

    void setShowTopTimeAxis(boolean show);

    void setTopAxisVisible(boolean visible);

    void addTopTimeAxisComponent(C component);

    void setRightAxisVisible(boolean visible);

    void addRightYAxisComponent(C component);

    C getLeftYAxisContainer();

    C getBottomTimeAxisContainer();

    void setLeftAxisVisible(boolean visible);

    void setShowLeftYAxis(boolean show);
}
