/*
 * Mutable event pairing a status code with a page position; any field that is never set reads as
 * 0.
 */
package cn.miteren.bean;

/**
 * Event posted by NewTestPaperFragment on RxBus channel "NewTestPaPerFragment".
 */
public class NewTestRxBusBean {
    /** 1 progress, 3 the page's paper changed. */
    private int status;
    /**
     * Index of the page that the status refers to.
     */
    private int position;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public int getPosition() {
        return position;
    }
}
