// Stand-in for Jira's Status.
package com.atlassian.jira.issue.status;

public class Status extends SimpleStatus {
    public Status(String name) {
        super(name);
    }

    public SimpleStatus getSimpleStatus() {
        return this;
    }
}
