/*
 * A phone-number field built on EditBar, with a country-code label, a flag logo and a contact
 * button. Tapping the label or logo opens a region picker that sets the country. Tapping the
 * details button either calls an outside handler or asks the host activity for a contact and fills
 * the number from it. The stored Country supplies the label prefix used by getWholeNumber and
 * selects the per-country rule in checkNumberValid. Edit-bar events are forwarded to an optional
 * PhoneEditInterface, which also provides the activity that the picker and the contact lookup
 * need.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.vivo.BasicActivity;
import com.app.vivo.Country.CountriesManager;
import com.app.vivopay.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pp.library.Activity.OnPickContactInterface;
import pp.library.Contact.Contact;
import pp.library.CustomView.PickerView;

public class PhoneEditView extends EditBar {

    /**
     * Holds the display names offered by the picker; each name is also looked up through
     * CountriesManager.countryByName.
     */
    private ArrayList<String> region;
    /**
     * Holds the last non-null Country set; setCountry(null) shows the hint but leaves this value
     * as it was.
     */
    CountriesManager.Country country;
    boolean isEnableSelectCountryCode = true;
    boolean isEnableCountryCodeChanged = true;

    public PhoneEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // region must be built before the next line reads region.get(0), which makes "Singapore"
        // the default country.
        buildRegion();
        // Skipped in the layout editor preview, where isInEditMode returns true.
        if(!isInEditMode()){
            setCountryByName(region.get(0));
        }
        setEditBarInterface(editBarInterface);
        hideDetails(true);
        setIcon(R.mipmap.ficon_phone);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        onListenClickDetails = null;
    }
    OnListenClickDetails onListenClickDetails ;
    public interface OnListenClickDetails{
        void onClickDetails();
    }

    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * this object already exists when the constructor passes it to setEditBarInterface.
     */
    EditBarInterface editBarInterface = new EditBarInterface() {
        @Override
        public void onEditViewChanged(EditText editText) {
            if(phoneEditInterface!=null)
                phoneEditInterface.onEditViewChanged(editText);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
            if(phoneEditInterface!=null)
                phoneEditInterface.onTextChanged(s);
        }

        @Override
        public void onClickLabel() {
            PopupPicker();
        }

        @Override
        public void onClickLogo() {
            PopupPicker();
        }

        @Override
        public void onClickDetails() {
            // An outside details handler takes priority; the contact picker is used only when none
            // is set.
            if(onListenClickDetails!=null) {
                onListenClickDetails.onClickDetails();
            }
            else {
                if (phoneEditInterface != null && phoneEditInterface.getActivity() != null) {
                    // The current country's code is sent with the contact request, or null when no
                    // country is set.
                    String country = getCountry() != null ? getCountry().code : null;
                    phoneEditInterface.getActivity().accessContacts(new OnPickContactInterface() {
                        @Override
                        public void onPickerNumber(String number) {
                            // The picked number goes through setWholeNumber, which may strip a
                            // recognised country prefix and switch the country.
                            setWholeNumber(number);
                        }

                        @Override
                        public void onPickerContact(Contact contact) {
                            if (contact != null) {
                                onPickerNumber(contact.getNumber());
                            }
                        }
                    }, country);
                }
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(phoneEditInterface!=null)
                phoneEditInterface.onFocusChange(v,hasFocus);
        }
    };


    public void PopupPicker(){
        // The picker opens only when an interface is set, selection is enabled and the interface
        // returns an activity; otherwise the tap does nothing.
        if(phoneEditInterface!=null && isEnableSelectCountryCode) {
            BasicActivity activity = phoneEditInterface.getActivity();
            if (activity != null) {
                // The current country name is passed so the picker can preselect it.
                String country = getCountry() != null ? getCountry().name:null;
                activity.popupPicker(R.string.STR_REGION,
                        region,
                        country,
                        new PickerView.OnSelectListener() {
                            @Override
                            public void onSelect(int index, String text, Object entity) {
                                setCountryByName(text);
                            }
                        }).show();
            }
        }
    }



    /**
     * Matching is by prefix, so "+6591234567" still gives "Singapore"; a null or unrecognised code
     * gives null.
     */
    public String getCountryByCode(String code){
        if(code!=null) {
            if (code.startsWith("+65")) {
                return "Singapore";
            } else if (code.startsWith("+60")) {
                return "Malaysia";
            } else if (code.startsWith("+852")) {
                return "Hong Kong";
            }
        }
        return null;
    }

    public void setCountryCode(String code){
        String name = getCountryByCode(code);
        setCountryByName(name);
    }
    public void setCountry(CountriesManager.Country country){
        if(country!=null) {
            setLabel(country.code);
            setLogo(country.flag);
            // The label colour is set to normal text only here; the hint branch below leaves it as
            // it was.
            tvLabel.setTextColor(getResources().getColor(R.color.colorNormalText));
            this.country = country;
        }
        else{
            setLabelHint(R.string.STR_COUNTRY_CODE);
            setLogo(0);
        }
    }
    public void setCountryByName(String countryName){
        CountriesManager.Country country = CountriesManager.countryByName(countryName);
        setCountry(country);
    }

    public void buildRegion(){
        region = new ArrayList<>();
        region.add("Singapore");
        region.add("Malaysia");
        region.add("Hong Kong");
    }

    /**
     * Matches only when the whole string holds none of the characters / ? # * < > ' : | ".
     */
    static String sPattern = "^[^\\/?#*<>':|\"]*$";

    static Pattern pattern = Pattern.compile(sPattern);
    /**
     * Returns 0 when the number is valid, otherwise a string resource id for the message. For
     * example, SG "91234567" (eight digits starting with 9), MY "0123456789" (starts with 01, ten
     * digits), MY "123456789" (starts with 1, nine digits) and HK "51234567" all return 0.
     */
    public static int checkNumberValid(String number,String nameCode){

        if(number==null || number.length()==0){
            // Empty input gets a message from the library's resources, while every other failure
            // uses the app's STR_INVALID_NUMBER.
            return pp.library.R.string.STR_INPUT_PHONE_NUMBER;
        }
        int le = number.length();
        if(nameCode!=null){
            if(nameCode.equalsIgnoreCase("SG")){
                if((le==8)&&(number.startsWith("3") || number.startsWith("8")|| number.startsWith("9")))
                    return 0;
            }
            else if(nameCode.equalsIgnoreCase("MY")) {
                if((number.startsWith("01")&&(le==10||le==11))||(number.startsWith("1")&&(le==9||le==10)))
                    return 0;
            }
            else if(nameCode.equalsIgnoreCase("HK")) {
                if(number.length()==8 && (number.startsWith("5")||number.startsWith("6")||number.startsWith("9")))
                    return 0;
            }
            else
            {
                // Countries other than SG, MY and HK get no length check, only the character
                // filter.
                if(number.length()!=0){
                    Matcher matcher = pattern.matcher(number);
                    if(matcher.matches())
                        return 0;
                }
            }
        }
        // Reached by any number that fails its country's rule, and always when nameCode is null.
        return R.string.STR_INVALID_NUMBER;
    }
    public static int checkNumberValid(String number,CountriesManager.Country country){
        return checkNumberValid(number,country!=null?country.nameCode:null);
    }
    /**
     * Uses the stored country; when none has been set, nameCode is null and the number is reported
     * invalid.
     */
    public int checkNumberValid(){
        return checkNumberValid(getMobileNumber(),country);
    }
    public String getMobileNumber(){
        return getEditString();
    }
    public String getWholeNumber(){
        String number = getMobileNumber();
        String code = getLabel();
        // Malaysian numbers drop the leading trunk "0" after the country code
        if(code.endsWith("+60") && number.startsWith("0")) {
            number = number.substring(1);
            return code + number;
        }
        else {
            return code + number;
        }
    }

    public void setMobileNumber(String number){
        setEditString(number);
    }
    /**
     * When the number starts with a recognised country prefix, the prefix is removed. The country
     * is switched only if code changes are enabled, so with them disabled the prefix is still
     * dropped but the label stays. An unrecognised number goes into the field as given.
     */
    public void setWholeNumber(String number){
        CountriesManager.Country numberCountry = CountriesManager.countryByNumber(number);
        if(numberCountry!=null){
            number = CountriesManager.numberRemoveCode(number);
            if(isEnableCountryCodeChanged)
                setCountry(numberCountry);
        }
        setMobileNumber(number);
    }

    public CountriesManager.Country getCountry(){return country;}
    public String getCountryNameCode(){return country!=null?country.nameCode : null;}

    public void enableSelectFromContact(boolean enable){
        // Disabling also swaps to the grey icon, so the button's state is visible.
        ivDetails.setEnabled(enable);
        ivDetails.setImageResource(enable?R.mipmap.ficon_contactlist:R.mipmap.ficon_contactlist_grey);
    }

    public void enableCountryCodeSelect(boolean enable) {
        // Blocks only the user-facing picker in PopupPicker; setCountry and setCountryByName still
        // change the country from code.
        isEnableSelectCountryCode = enable;

    }
    public void enableCountryCodeChanged(boolean enable){
        isEnableCountryCodeChanged = enable;
    }


    PhoneEditInterface phoneEditInterface;

    public void setPhoneEditInterface(PhoneEditInterface phoneEditInterface) {
        this.phoneEditInterface = phoneEditInterface;
    }


    /**
     * Only getActivity must be implemented; the other callbacks do nothing unless overridden.
     */
    public static abstract class PhoneEditInterface{
        public abstract BasicActivity getActivity();

        public void onTextChanged(CharSequence text){}
        public void onEditViewChanged(EditText editText){}
        public void onFocusChange(View v, boolean hasFocus){}
    }

    /**
     * A non-null handler replaces the contact picker on taps of the details button.
     */
    public void setOnListenClickDetails(OnListenClickDetails onListenClickDetails) {
        this.onListenClickDetails = onListenClickDetails;
    }
}
