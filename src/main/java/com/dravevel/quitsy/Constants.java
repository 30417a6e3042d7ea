package com.dravevel.quitsy;

/**
 * NO_ID is a boxed Long. Compare it with equals, not ==.
 */
public interface Constants {

    /**
     * Sentinel value for an id that is not set.
     */
    Long NO_ID = -1L;

}
