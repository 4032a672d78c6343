/*
 * Returns the picked item's text and id to its listener.
 */
package cn.miteren.interf;

/** Told the text and id of what the user picked (an area in SelectZonePopup). */
public interface OnSelectTextClick {
    void onSelectText(String text, int id);
}
