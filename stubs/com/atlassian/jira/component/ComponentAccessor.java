// Stand-in for Jira's ComponentAccessor.
package com.atlassian.jira.component;

import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;

public class ComponentAccessor {
    private static final JiraAuthenticationContext JIRA_AUTHENTICATION_CONTEXT = new JiraAuthenticationContext();

    public static JiraAuthenticationContext getJiraAuthenticationContext() {
        return JIRA_AUTHENTICATION_CONTEXT;
    }

    /**
     * Each call returns a new manager, not Jira's single shared one.
     */
    public static GlobalPermissionManager getGlobalPermissionManager() {
        return new GlobalPermissionManager();
    }
}
