package pp.library.Activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

/**
 * Delivers activity results to listeners registered by request code, so helpers and callers need
 * not override onActivityResult. A listener stays registered until another one takes its code.
 */
public class EasyResultActivity extends AppCompatActivity
{
    public interface OnActivityResult
    {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private SparseArray<OnActivityResult> onActivityResults = new SparseArray<>();

    /**
     * The EasyPermission whose request is waiting for the system's answer.
     */
    EasyPermission pendingPermission;

    public void registerOnActivityResult(int requestCode, OnActivityResult onActivityResult)
    {
        onActivityResults.put(requestCode, onActivityResult);
    }

    public void startActivityForResult(Intent intent, int requestCode, OnActivityResult onActivityResult)
    {
        registerOnActivityResult(requestCode, onActivityResult);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityResult onActivityResult = onActivityResults.get(requestCode);
        if (onActivityResult != null)
        {
            onActivityResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EasyPermission.REQUEST_CODE && pendingPermission != null)
        {
            // Cleared first, so a callback may start the next request.
            EasyPermission permission = pendingPermission;
            pendingPermission = null;
            permission.onRequestPermissionsResult(permissions, grantResults);
        }
    }
}
