/*
 * Sign request filled in from the user's input. ProductsId is an array, so Gson writes it as a
 * JSON array of ids.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * Request body to sign a course protocol (UserSignProtocolActivity, sent with Gson; passed in an
 * Intent).
 */
public class UserSignProtocolSubmitBean implements Serializable {
    public String[] ProductsId;
    public String Id;
    public boolean IsSignAll;
    public String RealName;
    /** ID card number. */
    public String UserSign;
}
