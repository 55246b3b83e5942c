/*
 * Converts label names from sname notation to the sbedit markup that NameImage parses. Only that
 * one direction is handled; any other pair of rules gives an empty string. Underscore-delimited
 * keys are looked up in NameExpressionDictionary and replaced by one markup character, with a '$'
 * in front of dictionary entries marked Greek.
 */
package jp.garsaza.celldesigner;

/**
 * Converts names between notation rules.
 */

public class NameTranslator {
    public static final int SBEDIT_RULE = 1;

    public static final int SNAME_RULE = 2;

    public static final int LATEX_RULE = 3;

    public static String translate(String str, int from_rule, int to_rule) {
        if (from_rule == SNAME_RULE && to_rule == SBEDIT_RULE) {
            return sname2sbedit(str);
        } else {
            return "";
        }
    }

    /**
     * Convert sname to sbedit name.
     */
    public static String sname2sbedit(String str) {
        char[] original = str.toCharArray();
        // Sized to the input, since each replaced key emits at most two characters.
        char[] buffer = new char[original.length];
        int i = 0; // original配列のindex
        int k = 0; // buffer配列のindex

        while (true) {
            if (i >= original.length)
                break;
            char c = original[i];

            if (c != '_') {
                buffer[k++] = c;
            } else {
                int j = i + 1;
                for (j = i + 1; j < original.length; j++) {
                    if (original[j] == '_')
                        break;
                }

                String key = "";
                try {
                    key = str.substring(i + 1, j);
                } catch (IndexOutOfBoundsException e) {
                    break;
                }

                NameExpression entry = NameExpressionDictionary.getEntry(key);
                if (entry != null) {
                    if (entry.isGreek) {
                        // The '$' prefix tells NameImage to look the following character up in the
                        // dictionary again when drawing.
                        buffer[k++] = '$';
                        buffer[k++] = entry.sbChar;
                    } else {
                        buffer[k++] = entry.sbChar;
                    }
                    i = j + 1;
                    continue;
                } else {
                    buffer[k++] = '_';
                }
            }
            i = i + 1;
        }
        String expression = "";
        try {
            // Only the first k characters were filled, so the rest of the buffer is dropped.
            expression = new String(buffer, 0, k);
        } catch (IndexOutOfBoundsException e) {
            System.err
                    .println("[NameTranslator] sname2sbedit(), exception="
                            + e.getMessage());
        }

        return expression;
    }

}
