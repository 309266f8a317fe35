package pp.library.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions and reports the outcome. Permissions already granted answer
 * onSuccess at once; otherwise the system asks and EasyResultActivity hands the answer back.
 */
public class EasyPermission
{
    /**
     * Lower 16 bits only, as FragmentActivity requires.
     */
    static final int REQUEST_CODE = 0x7E51;

    private EasyResultActivity activity;
    private OnPermissionResult onPermissionResult;
    private boolean silent;

    public EasyPermission(EasyResultActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Outcome of a request. onDeny (refused this time) and onDoNotAskAgain (refused for good) both
     * fall back to onFail, which alone is called when the request was broken off.
     */
    public static abstract class OnPermissionResult
    {
        public abstract void onSuccess();

        public void onFail()
        {
        }

        public void onDeny()
        {
            onFail();
        }

        public void onDoNotAskAgain()
        {
            onFail();
        }
    }

    /**
     * For a feature that cannot work without the permissions: when they are refused for good,
     * the app's settings page opens so the user can grant them there.
     */
    public void requestPermissions(OnPermissionResult onPermissionResult, String... permissions)
    {
        requestPermissions(onPermissionResult, false, permissions);
    }

    /**
     * silent true is for permissions the screen can do without: a refusal is only reported, the
     * settings page never opens.
     */
    public void requestPermissions(OnPermissionResult onPermissionResult, boolean silent, String... permissions)
    {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
            {
                missing.add(permission);
            }
        }
        if (missing.isEmpty())
        {
            onPermissionResult.onSuccess();
            return;
        }

        this.onPermissionResult = onPermissionResult;
        this.silent = silent;
        activity.pendingPermission = this;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    void onRequestPermissionsResult(String[] permissions, int[] grantResults)
    {
        // An empty answer means the request was interrupted before the user chose.
        if (grantResults.length == 0)
        {
            onPermissionResult.onFail();
            return;
        }

        boolean denied = false, doNotAskAgain = false;
        for (int i = 0; i < grantResults.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                // After a refusal the system offers no rationale only when "do not ask again" was
                // chosen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                {
                    denied = true;
                }
                else
                {
                    doNotAskAgain = true;
                }
            }
        }

        if (doNotAskAgain)
        {
            onPermissionResult.onDoNotAskAgain();
            if (!silent)
            {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        }
        else if (denied)
        {
            onPermissionResult.onDeny();
        }
        else
        {
            onPermissionResult.onSuccess();
        }
    }
}
