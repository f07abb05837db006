/*
 * Bundles a camera opened by CameraOpener.open with the id it was opened under and the facing and
 * orientation read from that id's CameraInfo; the fields are final and only read back through
 * getters and toString.
 */
package app.camera;

import android.hardware.Camera;

import com.ixtefen.android.ocha.presentation.widget.qrcodereaderview.camera.open.CameraFacing;

public final class OpenedCamera {

	// --- FIELDS INFO --- //

	private final int cameraId;
	private final Camera camera;
	private final CameraFacing facing;
	private final int orientation;

	// --- CONSTRUCTOR --- //

	public OpenedCamera(final int cameraId,
	                    final Camera camera,
	                    final CameraFacing facing,
	                    final int orientation) {
		this.cameraId = cameraId;
		this.camera = camera;
		this.facing = facing;
		this.orientation = orientation;
	}

	// --- GETTERS --- //

	public Camera getCamera() {
		return camera;
	}

	public CameraFacing getFacing() {
		return facing;
	}

	public int getOrientation() {
		return orientation;
	}

	// --- OVERRIDES --- //

	@Override
	public String toString() {
		// This is the only place cameraId is read; a camera with id 1, facing BACK and orientation
		// 90 prints as "Camera #1 : BACK,90".
		return "Camera #" + cameraId
				+ " : " + facing + ',' + orientation;
	}
}
