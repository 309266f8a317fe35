/*
 * Reads SIM-related identifiers by calling TelephonyManager methods through reflection with a slot
 * index. getPhoneInfo finds the method's parameter types through getMethodParamTypes and invokes
 * it with the slot. Any failure is logged and yields null rather than throwing.
 */
package pp.library.Utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import org.litepal.util.LogUtil;

public class Device {
    public static String getDeviced(Context context, int slot) {
        return (String) getPhoneInfo(slot, "getDeviceId", context);
    }

    public static String getSubscriberId(int slot, Context context){
        return (String) getPhoneInfo(slot, "getSubscriberId", context);
    }

    public static String getSubscriberId(Context context){
        String temp = getSubscriberId(0, context);

        // A null from slot 0 falls back to slot 1, so a device with only the second SIM still
        // yields an identifier.
        if(temp == null){

            temp = getSubscriberId(1, context);
        }

        return temp;
    }

    public static Object getPhoneInfo(int slot, String method_name, Context context) {

        Object result = null;

        try {

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below Lollipop the lookup is skipped and null is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Method method = tm.getClass().getMethod(method_name, getMethodParamTypes(method_name));

                // A negative slot skips the call and returns null. The slot is always passed as
                // the only argument, so the resolved method must take one int.
                if (slot >= 0) {

                    result = method.invoke(tm, slot);
                }
            }

        } catch (Exception e) {

            LogUtil.d("", e.toString());
        }

        return result;
    }

    /**
     * Returns the parameter types of the first declared method with this name that has at least
     * one parameter. If only zero-parameter methods share the name, the last one's empty array is
     * returned. If no method has the name, null is returned.
     */
    public static Class[] getMethodParamTypes(String methodName){

        Class[] paramtypes = null;

        try{

            Method[] method_all =  TelephonyManager.class.getDeclaredMethods();

            for(int i = 0; i < method_all.length; i++){

                if(methodName.equals(method_all[i].getName())){

                    paramtypes = method_all[i].getParameterTypes();

                    if(paramtypes.length >= 1){

                        LogUtil.d("length:", "" + paramtypes.length);

                        break;
                    }
                }
            }

        }catch(Exception e){

            LogUtil.d("", e.toString());
        }

        return paramtypes;
    }
}
