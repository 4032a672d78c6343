/*
 * Implemented by the purchase sheet and called by its pages; implementers must keep their fields
 * serializable, or putting the sheet into a Bundle fails.
 */
package cn.miteren.utils;

import java.io.Serializable;

/**
 * Turns the purchase sheet to another page with a flip (index -1 back to the no-time page, 0 back
 * to the time-limited page, 1 on to the details page). Serializable: the sheet hands itself to its
 * pages in their Bundle.
 */
public interface FlipCallback extends Serializable {
    void startFlip(int index, float start, float end);
}
