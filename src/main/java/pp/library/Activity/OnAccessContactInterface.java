package pp.library.Activity;

/**
 * Answer to BasicAppCompatActivity.accessContacts: accessed is true once the contacts may be read.
 */
public interface OnAccessContactInterface
{
    void onAccess(boolean accessed);
}
