package pp.library.CustomView.sortlistview;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母
 * Gives the index letter of a name: the upper-case first letter, or for a Chinese character the
 * initial of its pinyin, read from the GB2312 position of the character.
 */
public class HanziToPinyin {

    /**
     * GB2312 zone/position codes (zone * 100 + position) where the level-1 characters of each
     * initial start; level-1 characters are ordered by pinyin. No syllable starts with I, U or V.
     * The last entry ends the level-1 block.
     */
    private static final int[] BOUNDARIES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * "Zhang" and "张" both give "Z". Null, empty text, digits, symbols and characters outside
     * the level-1 GB2312 block give "#".
     */
    public static String getFirstPinYin(String text) {
        if (text == null || text.trim().length() == 0) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }

        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            // Each GB2312 byte is 0xA0 plus the zone or position number.
            int code = ((gb[0] & 0xFF) - 0xA0) * 100 + ((gb[1] & 0xFF) - 0xA0);
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
                    return String.valueOf(INITIALS.charAt(i));
                }
            }
        }
        return "#";
    }
}
