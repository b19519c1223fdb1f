// Stand-in for Jira's GlobalPermissionKey.
package com.atlassian.jira.permission;

public enum GlobalPermissionKey {
    /**
     * Only ADMINISTER is defined here, whereas Jira has many global permission keys.
     */
    ADMINISTER
}
