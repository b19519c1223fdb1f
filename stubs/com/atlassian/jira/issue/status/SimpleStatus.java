// Stand-in for Jira's SimpleStatus.
package com.atlassian.jira.issue.status;

public class SimpleStatus {
    private final String name;

    public SimpleStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
