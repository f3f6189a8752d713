package com.renvinor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.renvinor.icon.License;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android classes used here.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewLicenseTest {
  @Test
  public void registerLicenseRefusesKeysThatDoNotVerify() {
    // A signature line, an empty line, then a property: the format is right, the signature is not.
    final String forged = "X" + java.util.Base64.getEncoder().encodeToString(
        "MCwCFGZvcmdlZCBzaWduYXR1cmUgYnl0ZXMCFHN0aWxsIG5vdCBhIHNpZ25hdHVyZQ==\n\nname=value\n".getBytes());
    // A key in the right format with a bad signature is refused, and so is a key in the wrong
    // format.
    assertFalse(MapView.registerLicense(forged, RuntimeEnvironment.getApplication()));
    assertFalse(MapView.registerLicense("not a license", RuntimeEnvironment.getApplication()));
    // A refused key leaves no license behind.
    assertNull(License.getInstance());
    // Without a license the watermark stays the default one.
    MapView.setWatermark(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0, 0, 1);
    // Setting a watermark does not create a license either.
    assertNull(License.getInstance());
  }
}
