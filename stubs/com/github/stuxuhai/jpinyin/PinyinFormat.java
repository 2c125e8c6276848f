// Stand-in for PinyinFormat of the jpinyin library (com.github.stuxuhai:jpinyin), which is not
// served here: how syllables are written.
package com.github.stuxuhai.jpinyin;

public enum PinyinFormat {
    /** Tone marks on the vowels, e.g. "nǐ". */
    WITH_TONE_MARK,
    /** No tones, e.g. "ni". */
    WITHOUT_TONE,
    /** Tone as a trailing digit, e.g. "ni3". */
    WITH_TONE_NUMBER
}
