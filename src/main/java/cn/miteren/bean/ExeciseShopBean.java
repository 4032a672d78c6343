/*
 * Data holds two separate lists, packages for sale and test packages. Each is a flat class of
 * fields for display.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * The exercise shop (DaTiExeciseTuijianShopAdpter): question packages and test packages.
 */
public class ExeciseShopBean {
    public int ResultCode;
    public Data Data;

    public static class Data {
        public List<Package> Packages;
        public List<Test> Tests;
    }

    /** A question package for sale. */
    public static class Package {
        public String Title;
        public String ImageUrl;
        public String Span;
        /**
         * Price, Span, PriceRange and StopSaleDate are kept as text, so no arithmetic is done on
         * them here.
         */
        public String Price;
        public int SaleCount;
        public int Limit;
        public String StopSaleDate;
    }

    /** A test package; Progress in percent of its tests done. */
    public static class Test {
        public String Title;
        public String Intro;
        public String PriceRange;
        public int Progress;
    }
}
