/*
 * Orders contacts case-insensitively by sort letter and places the "#" group after every other
 * letter; two "#" entries compare equal. getSortLetters must not return null for either contact.
 */
package pp.library.Contact;

import java.util.Comparator;

public class FriendComparator implements Comparator<Contact> {

    @Override
    public int compare(Contact lhs, Contact rhs) {
        if (!lhs.getSortLetters().equals("#") && rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#") && !rhs.getSortLetters().equals("#")) {
            return 1;
        }
        return lhs.getSortLetters().compareToIgnoreCase(rhs.getSortLetters());
    }

}
