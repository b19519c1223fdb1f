// Stand-in for Jira's Comment.
package com.atlassian.jira.issue.comments;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Date;

public class Comment {
    private final Long id;
    private final Issue issue;
    private final ApplicationUser author;
    private final String body;
    /**
     * Set when this object is built, unlike Jira, which returns the comment's stored creation
     * date.
     */
    private final Date created = new Date();

    public Comment(Long id, Issue issue, ApplicationUser author, String body) {
        this.id = id;
        this.issue = issue;
        this.author = author;
        this.body = body;
    }

    public Long getId() {
        return id;
    }

    public Issue getIssue() {
        return issue;
    }

    public ApplicationUser getAuthorApplicationUser() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public Date getCreated() {
        return created;
    }
}
