package pp.library.Activity;

import com.yalantis.ucrop.UCropActivity;

/**
 * The library's own crop screen: PhotoPickerHelper sends UCrop's intent here, so the manifest
 * declares this class (with the library's theme) instead of UCropActivity.
 */
public class CustomCropActivity extends UCropActivity
{
}
