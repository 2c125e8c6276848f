// Stand-in for PinyinException of the jpinyin library (com.github.stuxuhai:jpinyin), which is not
// served here: a conversion that could not be done.
package com.github.stuxuhai.jpinyin;

public class PinyinException extends Exception {

    public PinyinException(String message) {
        super(message);
    }
}
