/*
 * Maps a camera helper error to the SDK's CameraError by matching enum constant names. It falls
 * back to CameraError.None when no name matches, and a null input throws at value.name().
 */
package scan.video;

import com.talbemex.capture.camera.CameraHelper;
import com.calretra.sdk.scan.video.CameraError;

abstract class CameraErrorMapper {

    static CameraError toCameraError(final CameraHelper.CameraError2 value) {
        CameraError result = CameraError.None;

        for (CameraError error : CameraError.values()) {
            if (error.name().equals(value.name())) {
                result = error;
                break;
            }
        }

        return result;
    }
}
