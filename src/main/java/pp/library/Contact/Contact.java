package pp.library.Contact;

/**
 * 联系人
 * A phone contact as read by CostomContact; passed between screens as Gson JSON.
 */
public class Contact {
    private long id;
    private String name;
    // Digits and '+' only
    private String number;
    private String srcNumber;
    // Upper-case index letter, "#" when the name does not start with a letter
    private String sortLetters;
    private long iconId;
    private String iconUri;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSrcNumber() {
        return srcNumber;
    }

    public void setSrcNumber(String srcNumber) {
        this.srcNumber = srcNumber;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }
}
