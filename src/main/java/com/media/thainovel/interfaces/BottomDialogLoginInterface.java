/*
 * Declares six no-argument callbacks, one for each named provider, none returning a value.
 */
package com.media.thainovel.interfaces;

public interface BottomDialogLoginInterface {

    void onFacebookLoin();

    void onPhoneLoin();

    void onLineLoin();

    void onWechatLoin();

    void onTwitterLoin();

    void onTaloLoin();

}
