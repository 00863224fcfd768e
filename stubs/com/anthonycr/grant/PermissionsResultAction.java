// Stand-in for the Grant library's PermissionsResultAction.
package com.anthonycr.grant;

/**
 * Only the two callbacks; the library's class also has onResult and
 * shouldIgnorePermissionNotFound.
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
