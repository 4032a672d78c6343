package cn.miteren.bean;

/**
 * The course named by the start link's "param" JSON, opened by AdNavigationUtils.openCourse.
 */
public class CourseJsInterBean {
    /** The course (RecordPlayActivity "Id"). */
    public String Id;
    /** Its product (RecordPlayActivity "ProductsId"). */
    public String ProductsId;
}
