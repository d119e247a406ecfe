package com.ralrolix.saas.saasmerchant.codescanner.code.camera.facing;

/**
 * Which camera the scanner opens. ScannerOptions always asks for the back one.
 */
public enum CameraFacing {
    BACK
}
