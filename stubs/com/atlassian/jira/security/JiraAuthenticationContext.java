// Stand-in for Jira's JiraAuthenticationContext.
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public class JiraAuthenticationContext {
    /**
     * One user is shared by all threads, whereas Jira keeps the logged-in user per request thread.
     */
    private volatile ApplicationUser loggedInUser;

    public ApplicationUser getLoggedInUser() {
        return loggedInUser;
    }

    public void setLoggedInUser(ApplicationUser loggedInUser) {
        this.loggedInUser = loggedInUser;
    }
}
