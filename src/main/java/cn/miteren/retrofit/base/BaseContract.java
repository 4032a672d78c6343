/*
 * Declares what a code-checking screen shows as its presenter answers: first the picture-code step
 * (an image to type, or straight on to the SMS code), then the verdict on the code.
 */
package cn.miteren.retrofit.base;

import cn.miteren.bean.VerifyBean;

/**
 * Contract of the screens that check a user through a picture code and a verification code.
 */
public interface BaseContract {

    /**
     * A screen that asks for a picture code (when the server has it on) and then checks a code.
     */
    interface ContractView extends BaseView {

        /** Shows the picture code image for the user to type; validateKey goes back with the answer. */
        void showPictureCode(String codeUrl, String validateKey);

        /** The server has no picture code on: the screen goes straight on to send the SMS code. */
        void onPictureCodeDisabled();

        /**
         * The code was accepted; verifyBean holds the server's answer.
         */
        void onVerifySuccess(VerifyBean verifyBean);

        /**
         * The code was not accepted; message is the text for the screen.
         */
        void onVerifyFailed(String message);
    }
}
