package app.core.base.common.shared.check;

import app.task.PermissionUtils;

/**
 * The accepted policy holds while the permissions it asked for are still granted.
 */
public class PolicyCheck {

    public static boolean isValid() {
        // Revoking any required permission makes the policy count as not accepted.
        return PermissionUtils.hasRequiredPermissions();
    }
}
