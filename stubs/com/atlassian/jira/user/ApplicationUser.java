// Stand-in for Jira's ApplicationUser.
package com.atlassian.jira.user;

/**
 * There is no equals, so two users with the same name differ, unlike Jira's users, which compare
 * by key.
 */
public class ApplicationUser {
    private final String name;

    public ApplicationUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
