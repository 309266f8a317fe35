package pp.library.Activity;

import pp.library.Contact.Contact;

/**
 * Receives the result of picking a contact: either a bare number or the whole contact.
 */
public interface OnPickContactInterface
{
    void onPickerNumber(String number);

    void onPickerContact(Contact contact);
}
