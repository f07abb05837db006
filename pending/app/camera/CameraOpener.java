package app.camera;

import android.hardware.Camera;

import com.ixtefen.android.ocha.presentation.widget.qrcodereaderview.camera.open.CameraFacing;

/**
 * Opens the camera with the requested id, or the first back-facing camera
 * (falling back to camera 0) when the requested id is negative.
 */
public final class CameraOpener {
	/**
	 * Returns null when the device has no cameras, or when a non-negative id is not below the
	 * camera count.
	 */
	public static OpenedCamera open(final int requestedId) {

		int numCameras = Camera.getNumberOfCameras();
		if (numCameras == 0) {
			return null;
		}

		boolean explicitRequest = requestedId >= 0;

		Camera.CameraInfo selectedCameraInfo = null;
		int index;
		if (explicitRequest) {
			index = requestedId;
			// The requested id is read only when it is below numCameras.
			if (index < numCameras) {
				selectedCameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(index, selectedCameraInfo);
			}
		} else {
			index = 0;
			while (index < numCameras) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(index, cameraInfo);
				// Indexing values() by the raw facing constant relies on the CameraFacing enum
				// order matching the Camera.CameraInfo facing values.
				if (CameraFacing.values()[cameraInfo.facing] == CameraFacing.BACK) {
					selectedCameraInfo = cameraInfo;
					break;
				}
				index++;
			}
		}

		Camera camera;
		// With no explicit request, index reaches numCameras only if no back-facing camera exists.
		if (index < numCameras) {
			camera = Camera.open(index);
		} else {
			if (explicitRequest) {
				camera = null;
			} else {
				// When no back camera is found, camera 0 is opened and its info is read again,
				// since selectedCameraInfo is still null.
				camera = Camera.open(0);
				selectedCameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(0, selectedCameraInfo);
			}
		}

		return camera == null ? null :
				new OpenedCamera(
						index,
						camera,
						CameraFacing.values()[selectedCameraInfo.facing],
						selectedCameraInfo.orientation);
	}
}
