package cn.miteren.interf;

/**
 * Choices made in the interaction-point pop-up (VideoPointPopWindow).
 */
public interface OnIsCloseVideoPointListener {

    /** The pop-up closed; open tells whether interaction points stay on. */
    void isCloseVideoPoint(boolean open);

    /** The pop-up opened: the video waits. */
    void pauseVideo();
}
