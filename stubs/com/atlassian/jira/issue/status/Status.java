// Stand-in for Jira's Status and SimpleStatus.
package com.atlassian.jira.issue.status;

public class Status {
    private final String name;

    public Status(String name) {
        this.name = name;
    }

    /**
     * This returns the same object, whereas Jira returns a separate SimpleStatus.
     */
    public Status getSimpleStatus() {
        return this;
    }

    public String getName() {
        return name;
    }
}
