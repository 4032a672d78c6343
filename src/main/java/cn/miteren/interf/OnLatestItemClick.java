/*
 * Carries clicks from the latest collected questions to their handler.
 */
package cn.miteren.interf;

/** A latest collected question's 测试 (lookAll false, its id) or the 查看全部 row (true, null). */
public interface OnLatestItemClick {
    void latestItemClick(boolean lookAll, String questionId);
}
