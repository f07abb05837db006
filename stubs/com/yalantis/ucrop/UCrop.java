// Stand-in for uCrop's UCrop (com.yalantis:ucrop 2.2.x; com.yalantis:ucrop 2.2.6 and com.github.yalantis:ucrop
// 2.2.8 are not served here). The app crops in its own activities on the stand-in GestureCropImageView and
// hands the result back under uCrop's extra keys; this reads the cropped image's Uri from such a result.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
    }
}
