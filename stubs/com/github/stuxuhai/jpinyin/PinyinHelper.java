// Stand-in for PinyinHelper of the jpinyin library (com.github.stuxuhai:jpinyin), which is not
// served here. It converts through ICU's Han-Latin transliterator (Mandarin readings) instead of
// the library's own dictionary.
package com.github.stuxuhai.jpinyin;

import android.icu.text.Transliterator;

public final class PinyinHelper {

    private static Transliterator hanToLatin;

    private PinyinHelper() {
    }

    /**
     * Each Chinese character becomes its pinyin syllable, written as format says, with separator
     * between syllables; every other character is kept as it is.
     */
    public static String convertToPinyinString(String str, String separator, PinyinFormat format)
            throws PinyinException {
        if (str == null) {
            throw new PinyinException("null string");
        }
        StringBuilder result = new StringBuilder();
        boolean lastWasSyllable = false;
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            int length = Character.charCount(codePoint);
            String ch = str.substring(i, i + length);
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                String syllable = toSyllable(ch, format);
                if (lastWasSyllable && separator != null) {
                    result.append(separator);
                }
                result.append(syllable);
                lastWasSyllable = true;
            } else {
                result.append(ch);
                lastWasSyllable = false;
            }
            i += length;
        }
        return result.toString();
    }

    private static String toSyllable(String han, PinyinFormat format) throws PinyinException {
        String marked;
        try {
            synchronized (PinyinHelper.class) {
                if (hanToLatin == null) {
                    hanToLatin = Transliterator.getInstance("Han-Latin");
                }
                marked = hanToLatin.transliterate(han).trim();
            }
        } catch (RuntimeException e) {
            throw new PinyinException("cannot convert " + han + ": " + e.getMessage());
        }
        if (format == PinyinFormat.WITH_TONE_MARK) {
            return marked;
        }
        StringBuilder plain = new StringBuilder();
        int tone = 5;
        for (int i = 0; i < marked.length(); i++) {
            char c = marked.charAt(i);
            int t = toneOf(c);
            if (t != 0) {
                tone = t;
            }
            plain.append(baseVowel(c));
        }
        if (format == PinyinFormat.WITH_TONE_NUMBER) {
            plain.append(tone);
        }
        return plain.toString();
    }

    private static final String[] MARKED = { "āēīōūǖĀĒĪŌŪǕ", "áéíóúǘÁÉÍÓÚǗ", "ǎěǐǒǔǚǍĚǏǑǓǙ", "àèìòùǜÀÈÌÒÙǛ" };
    private static final String PLAIN = "aeiouvAEIOUV";

    private static int toneOf(char c) {
        for (int t = 0; t < MARKED.length; t++) {
            if (MARKED[t].indexOf(c) >= 0) {
                return t + 1;
            }
        }
        return 0;
    }

    private static char baseVowel(char c) {
        for (String marks : MARKED) {
            int index = marks.indexOf(c);
            if (index >= 0) {
                return PLAIN.charAt(index);
            }
        }
        if (c == 'ü') {
            return 'v';
        }
        if (c == 'Ü') {
            return 'V';
        }
        return c;
    }
}
