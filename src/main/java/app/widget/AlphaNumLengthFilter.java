/*
 * Length filter with a limit that depends on content. While the text has only ASCII letters,
 * digits or CJK ideographs, the limit is fallbackLength and inserts with other characters are
 * rejected. Once another character is found, the limit latches to maxLength.
 */
package app.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphaNumLengthFilter implements InputFilter {
    public int maxLength;
    public int allowedLength;
    public int fallbackLength;
    public boolean hasIllegal;
    /**
     * Matches one character outside A-Z, a-z, 0-9 and U+4E00 to U+9FA5.
     */
    public String regex = "[^a-zA-Z0-9\u4E00-\u9FA5]";
    public Pattern pattern = Pattern.compile(regex);
    public Matcher matcher;

    public AlphaNumLengthFilter(int fallbackLength, int maxLength) {
        this.maxLength = maxLength;
        this.fallbackLength = fallbackLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // allowedLength starts at 0 and is set only here, so if dest is longer than maxLength
        // before the first check, inserted text is dropped until dest shrinks to maxLength.
        if (!hasIllegal && dest.length() <= maxLength) {
            if (dest.length() >= maxLength) {
                matcher = pattern.matcher(dest.toString());
            } else {
                String str = source.toString()+dest.toString();
                matcher = pattern.matcher(str.length() >= maxLength ? str.substring(0, maxLength) : str);
            }
            hasIllegal = matcher.find();
            allowedLength = hasIllegal ? maxLength : fallbackLength;
        }

        if (allowedLength == fallbackLength) {
            matcher = pattern.matcher(source);
            if (matcher.find()) { return ""; }
        }

        // Slots are the limit minus what dest keeps after the replaced range is removed; for
        // example, limit 6 and dest 6 with 2 selected chars replaced leaves 2.
        int availableSlot = allowedLength - (dest.length() - (dend - dstart));
        if (availableSlot <= 0) return "";
        else if (availableSlot < end - start) {
            end = start + availableSlot;
            if (Character.isHighSurrogate(source.charAt(end - 1)) && --end == start) {
                return "";
            }
            return source.subSequence(start, end);
        }

        return null;
    }
}
