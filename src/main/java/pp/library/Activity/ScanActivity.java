/*
 * Barcode capture screen that reuses CaptureActivity unchanged under this package.
 */
package pp.library.Activity;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity
{
}
