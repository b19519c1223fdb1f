// Stand-in for Jira's JiraServiceContextImpl.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;

public class JiraServiceContextImpl {
    /**
     * The user is dropped here, whereas Jira's class keeps it.
     */
    public JiraServiceContextImpl(ApplicationUser user) {
    }
}
