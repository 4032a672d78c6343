/*
 * Passes the chosen crowdfunding list type to its listener.
 */
package cn.miteren.interf;

/** Told by the orders screen which crowdfunding list to show (3 = the completed one). */
public interface ZhongChouDinDanInterface {
    void zhongChouListType(int type);
}
