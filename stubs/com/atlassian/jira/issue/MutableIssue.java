// Stand-in for Jira's MutableIssue.
package com.atlassian.jira.issue;

/**
 * There are no setters here, unlike Jira's MutableIssue.
 */
public class MutableIssue extends Issue {
    public MutableIssue(String line) {
        super(line);
    }
}
