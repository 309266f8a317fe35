/*
 * Country picker built on SelectBar with its own icon, hint and popup title. One
 * CountrySelectBarInterface serves as the base class's select listener, supplies the activity and
 * is told whenever the shown text is set. As a result, each setEditString call reports the new
 * country string.
 */
package com.app.vivo.CustomView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.app.vivo.BasicActivity;
import com.app.vivopay.R;

public class CountrySelectBar extends SelectBar {

    public CountrySelectBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setIcon(R.mipmap.ficon_country);
        setHint(R.string.STR_SELECT_COUNTRY);
    }

    CountrySelectBarInterface countrySelectBarInterface;

    @Override
    public BasicActivity getActivity(){

        // Uses the listener's activity, falling back to the superclass only when no listener is
        // set.
        if(countrySelectBarInterface != null){
            return countrySelectBarInterface.getActivity();
        }

        return super.getActivity();
    }

    @Override
    public void setEditString(String string){
        super.setEditString(string);

        if(countrySelectBarInterface != null){
            countrySelectBarInterface.countryChanged(string);
        }
    }

    public void setCountrySelectBarInterface(CountrySelectBarInterface countrySelectBarInterface) {
        this.countrySelectBarInterface = countrySelectBarInterface;
        // The same object is also handed to SelectBar as its select listener, so one call wires
        // both roles.
        this.setSelectBarInterface(countrySelectBarInterface);
    }

    @Override
    public int getPopupTitle(){
        return R.string.STR_SELECT_COUNTRY;
    }

    public static interface CountrySelectBarInterface extends SelectBarInterface{
        public void countryChanged(String string);
    };

}
