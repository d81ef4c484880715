package com.zalrora.details;

import com.macrofocus.crossplatform.CPComponent;

/**
 * The details view of a treemap: the data rows under its selection, shown by a component of the
 * platform.
 */
public abstract class AbstractDetails<Component, N, Row, Column, Color, Font> implements CPComponent<Component> {
}
