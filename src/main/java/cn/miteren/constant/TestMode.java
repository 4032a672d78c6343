/*
 * Three ways a paper or exercise can be taken; callers compare against these constants.
 */
package cn.miteren.constant;

/**
 * How a paper or exercise is taken: EXAMINE (timed exam, answers hidden), PRACTICE (answers shown),
 * TESTPOINTPRACTICE (test-point exercise, submitted as a practice).
 */
public enum TestMode {
    EXAMINE, PRACTICE, TESTPOINTPRACTICE
}
