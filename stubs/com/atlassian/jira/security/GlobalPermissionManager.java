// Stand-in for Jira's GlobalPermissionManager: admin is the administrator.
package com.atlassian.jira.security;

import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;

public class GlobalPermissionManager {
    /**
     * The key is ignored: only the user named admin holds any permission.
     */
    public boolean hasPermission(GlobalPermissionKey permission, ApplicationUser user) {
        return user != null && user.getName().equals("admin");
    }
}
