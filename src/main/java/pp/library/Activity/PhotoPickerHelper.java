/*
 * Lets a user pick a gallery image or take a camera photo, then crops it through uCrop or scales
 * it down, and hands the final image Uri to a callback. Public entry points store the target Uri
 * and callback in fields, request a permission, and on success start the camera or gallery
 * activity. Results come back through listeners registered on the host activity in the constructor
 * and are routed to handleOnActivityResult. Because imageUri, imageName and getAPhotoCallBack are
 * shared fields, a second pick started before the first returns replaces the target and callback
 * of the first.
 */
package pp.library.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pp.library.CustomView.PickPhotoItemView;
import pp.library.Dialog.MenuDialog;
import pp.library.R;

public class PhotoPickerHelper
{
    /**
     * Receives the final image Uri: the crop output, the scaled file, or null when scaling fails
     * to decode or write.
     */
    public interface GetAPhotoCallBack
    {
        void onPhotoCallBack(Uri imgFile);
    }

    /**
     * The two activity codes are registered with the host activity; the two permission codes are
     * never sent to the system and only tell onPermissionSuccess which action to start.
     */
    static final int ALBUM_REQUEST_CODE = 4555;
    static final int ALBUM_PERMISSION_REQUEST_CODE = 789;
    static final int PHOTOGRAPH_PERMISSION_REQUEST_CODE = 656;
    static final int PHOTOGRAPH_REQUEST_CODE = 4564;
    EasyResultActivity easyResultActivity;
    EasyPermission easyPermission;

    private String imageName;
    private Uri imageUri;
    GetAPhotoCallBack getAPhotoCallBack;
    /**
     * -1 means no fixed ratio; handleOnActivityResult applies the ratio only when both values are
     * above zero.
     */
    float aspectRatioX = -1, aspectRatioY = -1;
    static final int DEFAULT_MAX_SIZE = 960;
    /**
     * Bounds for the cropped result only; the non-crop path in scaleImage always uses
     * DEFAULT_MAX_SIZE instead.
     */
    int maxResultSizeW = DEFAULT_MAX_SIZE, maxResultSizeH = DEFAULT_MAX_SIZE;
    /**
     * When false, chosen images skip cropping and are scaled into defaultUri().
     */
    private boolean isCrop = true;

    /**
     * Registers one shared listener for the camera, gallery and crop result codes, so the helper
     * must be created before any of those activities return a result.
     */
    public PhotoPickerHelper(EasyResultActivity activity)
    {
        this.easyResultActivity = activity;
        easyPermission = new EasyPermission(activity);

        EasyResultActivity.OnActivityResult onActivityResult = new EasyResultActivity.OnActivityResult()
        {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent)
            {
                handleOnActivityResult(requestCode, resultCode, intent);
            }
        };

        activity.registerOnActivityResult(PHOTOGRAPH_REQUEST_CODE, onActivityResult);
        activity.registerOnActivityResult(ALBUM_REQUEST_CODE, onActivityResult);
        activity.registerOnActivityResult(UCrop.REQUEST_CROP, onActivityResult);
    }

    public void setAspectRatio(float x, float y)
    {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
    }

    public void setMaxResultSize(int w, int h)
    {
        this.maxResultSizeW = w;
        this.maxResultSizeH = h;
    }

    public boolean isCrop()
    {
        return isCrop;
    }

    public void setCrop(boolean crop)
    {
        isCrop = crop;
    }

    /**
     * Fills a MenuDialog with two entries, gallery and camera, clearing its content view first so
     * only these two show; each entry starts its flow and then dismisses the dialog.
     */
    public void showUploadPhotoPopUp(final Uri imageUri, final GetAPhotoCallBack getAPhotoCallBack)
    {
        this.imageUri = imageUri;
        this.getAPhotoCallBack = getAPhotoCallBack;

        final MenuDialog popUpMenu = new MenuDialog(easyResultActivity);
        popUpMenu.setPopuTitle(R.string.STR_UPLOAD_PHOTO);
        LinearLayout contentView = popUpMenu.getContentView();
        contentView.removeAllViews();

        PickPhotoItemView itemPhotoGallery = new PickPhotoItemView(easyResultActivity, null);
        itemPhotoGallery.init(R.string.STR_GALLERY, R.mipmap.ficon_gallery, R.mipmap.ficon_gallery_h);
        contentView.addView(itemPhotoGallery);
        itemPhotoGallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads the field rather than the parameter, so the Uri in effect at click time is
                // used.
                goToPickAPhoto(PhotoPickerHelper.this.imageUri, getAPhotoCallBack);
                popUpMenu.dismiss();
            }
        });


        PickPhotoItemView itemTakePhoto = new PickPhotoItemView(easyResultActivity, null);
        itemTakePhoto.init(R.string.STR_CAMERA, R.mipmap.ficon_camera, R.mipmap.ficon_camera_h);
        contentView.addView(itemTakePhoto);
        itemTakePhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                goToTakeAPhoto(PhotoPickerHelper.this.imageUri, getAPhotoCallBack);
                popUpMenu.dismiss();
            }
        });
        popUpMenu.show();
    }

    /**
     * Captures the request code so the success callback can route to the right action once the
     * permission is granted.
     */
    private void checkPermission(final int requestCode, String... permissions)
    {
        easyPermission.requestPermissions(new EasyPermission.OnPermissionResult()
        {
            @Override
            public void onSuccess()
            {
                onPermissionSuccess(requestCode);
            }
        }, permissions);
    }

    /**
     * Any code other than ALBUM_PERMISSION_REQUEST_CODE opens the camera.
     */
    private void onPermissionSuccess(int requestCode)
    {
        if (requestCode == ALBUM_PERMISSION_REQUEST_CODE)
        {
            goToPickAPhoto();
        }
        else
        {
            goToTakeAPhoto();
        }
    }

    /**
     * Public camera entry: stores target and callback, then requests CAMERA; the capture itself
     * starts only from the permission success path.
     */
    public void goToTakeAPhoto(Uri imageUri, GetAPhotoCallBack getAPhotoCallBack)
    {
        this.imageUri = imageUri;
        setGetAPhotoCallBack(getAPhotoCallBack);
        checkPermission(PHOTOGRAPH_PERMISSION_REQUEST_CODE, Manifest.permission.CAMERA);
    }

    private void goToTakeAPhoto()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes to defaultUri(), and handleOnActivityResult recomputes the same path
        // to find the photo, so imageName must not change while the camera is open.
        Uri uri = defaultUri();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            String authority = easyResultActivity.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(easyResultActivity, authority, new File(uri.getPath()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        easyResultActivity.startActivityForResult(intent, PHOTOGRAPH_REQUEST_CODE);
    }

    /**
     * Requests READ_EXTERNAL_STORAGE before the gallery is opened.
     */
    private void goToPickAPhoto(Uri imageUri, GetAPhotoCallBack getAPhotoCallBack)
    {
        this.imageUri = imageUri;
        setGetAPhotoCallBack(getAPhotoCallBack);
        checkPermission(ALBUM_PERMISSION_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void goToPickAPhoto()
    {
        // Any app handling ACTION_PICK on the external images collection may answer; the chosen
        // item's Uri returns as the result intent's data.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        easyResultActivity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * Handles three result codes in one pass: a successful crop delivers UCrop's output to the
     * callback, while a camera or gallery result yields a source Uri that is then cropped or
     * scaled.
     */
    private void handleOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP)
        {
            // The crop output replaces imageUri so the field holds the delivered file.
            imageUri = UCrop.getOutput(data);
            if (getAPhotoCallBack != null)
            {
                getAPhotoCallBack.onPhotoCallBack(imageUri);
            }
        }
        else if (resultCode == UCrop.RESULT_ERROR)
        {
            UCrop.getError(data);
        }

        // CHOOSE PHOTO FROM GALLERY AND CAMERA
        Uri uri = null;
        // A camera result carries no data Uri; the photo sits at defaultUri(), where
        // goToTakeAPhoto asked the camera to write it. A cancelled capture leaves uri null and
        // nothing more happens.
        if (PHOTOGRAPH_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode)
        {
            // user chose camera
            uri = defaultUri();
        }
        else if (ALBUM_REQUEST_CODE == requestCode && data != null)
        {
            // user chose gallery
            uri = data.getData();
            // Gives a gallery pick a cache file as crop destination when the caller set no target,
            // so the crop output is not aimed at the picked content Uri.
            if (uri != null && imageUri == null)
            {
                imageUri = defaultUri();
            }
        }
        // crop image if chose one
        if (uri != null)
        {
            if (isCrop)
            {
                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(easyResultActivity.getResources().getColor(R.color.colorPrimary));
                options.setStatusBarColor(easyResultActivity.getResources().getColor(R.color.colorPrimaryDark));

                // Destination falls back to the source only for a camera shot with no caller
                // target, and then the crop overwrites the shot itself. Example: camera, imageUri
                // null, name unset: source and destination are both <cache>/camera.jpg.
                UCrop uCrop = UCrop.of(uri, imageUri != null ? imageUri : uri).withOptions(options)
                        .withMaxResultSize(maxResultSizeW, maxResultSizeH);
                if (aspectRatioX > 0 && aspectRatioY > 0)
                {
                    uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
                }
                Intent intent = uCrop.getIntent(easyResultActivity);
                // setClass keeps UCrop's extras but launches CustomCropActivity instead of UCrop's
                // own activity; its result still returns under UCrop.REQUEST_CROP.
                intent.setClass(easyResultActivity, CustomCropActivity.class);
                easyResultActivity.startActivityForResult(intent, UCrop.REQUEST_CROP);
            }
            else
            {
                // Without cropping the output is always defaultUri(), replacing any caller-given
                // target; for a camera shot source and output are the same file, which scaleImage
                // deletes and rewrites after decoding it into memory.
                imageUri = defaultUri();
                scaleImage(uri, imageUri);
            }
        }
    }

    /**
     * Builds the cache-file Uri for imageName, defaulting and storing the name camera.jpg so later
     * calls get the same file. Example: below N it is <external cache>/camera.jpg; on N and above
     * <internal cache>/camera.jpg.
     */
    private Uri defaultUri()
    {
        if (TextUtils.isEmpty(imageName))
        {
            imageName = "camera.jpg";
        }

        String path = easyResultActivity.getExternalCacheDir().getPath() + File.separator + imageName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // save images to internal storage on Android N and above
            path = easyResultActivity.getCacheDir().getPath() + File.separator + imageName;
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Changes the file name defaultUri() uses; changing it between starting the camera and getting
     * its result makes the result look in a different file.
     */
    public void setImageName(String imageName)
    {
        this.imageName = imageName;
    }

    private void setGetAPhotoCallBack(GetAPhotoCallBack getAPhotoCallBack)
    {
        this.getAPhotoCallBack = getAPhotoCallBack;
    }

    /**
     * Decodes the source in the background within 960 by 960, then writes it as JPEG to the file
     * of the imageUri field and reports that Uri; afterResize is only handed to the library.
     */
    private void scaleImage(Uri beforeResize, Uri afterResize)
    {
        BitmapLoadUtils.decodeBitmapInBackground(easyResultActivity, beforeResize, afterResize, DEFAULT_MAX_SIZE, DEFAULT_MAX_SIZE, new BitmapLoadCallback()
        {
            @Override
            public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath)
            {
                // delete old
                File file = new File(imageUri.getPath());
                // The decoded bitmap is already in memory, so deleting the target first works even
                // when source and target are the same file.
                if (file.exists())
                {
                    file.delete();
                }

                // set new one
                try
                {
                    FileOutputStream fos = new FileOutputStream(imageUri.getPath());
                    // Quality 100 keeps full JPEG quality; the size reduction comes only from the
                    // decode bounds.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    imageUri = null;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    imageUri = null;
                }

                // After a write exception the callback gets null, as when decoding fails.
                if (getAPhotoCallBack != null)
                {
                    getAPhotoCallBack.onPhotoCallBack(imageUri);
                }
            }

            // Decode failures report null to the callback, so callers must handle a null Uri.
            @Override
            public void onFailure(@NonNull Exception e)
            {
                Log.e("PhotoPickerHelper", "onFailure: setImageUri", e);

                if (getAPhotoCallBack != null)
                {
                    getAPhotoCallBack.onPhotoCallBack(null);
                }
            }
        });
    }
}
