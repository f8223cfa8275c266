package com.obvizo.recyclerindicator;

/**
 * Base of the UI parameters of a cell type: the settings shared by every cell with the same UI params id.
 */
public class BaseUIParameters {

    /**
     * The adapter caches one instance per indicator class, UI params id and section.
     */
    public BaseUIParameters() {
    }
}
