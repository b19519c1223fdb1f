// Stand-in for Jira's CommentService: comments kept in memory.
package com.atlassian.jira.bc.issue.comment;

import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class CommentService {
    private final List<Comment> comments = new CopyOnWriteArrayList<>();
    private long nextId = 10000;

    /**
     * This never fails and checks nothing, whereas Jira's reports permission and body errors in
     * the result.
     */
    public CommentCreateValidationResult validateCommentCreate(ApplicationUser user, CommentParameters params) {
        return new CommentCreateValidationResult(params);
    }

    public synchronized Comment create(ApplicationUser user, CommentCreateValidationResult result,
                                       boolean dispatchEvent) {
        Comment comment = new Comment(nextId++, result.params.issue, user, result.params.body);
        comments.add(comment);
        return comment;
    }

    /**
     * Comments the user may not see are not filtered out here, as Jira would filter them.
     */
    public List<Comment> getCommentsForUser(ApplicationUser user, Issue issue) {
        return comments.stream().filter(c -> c.getIssue() == issue).collect(Collectors.toList());
    }

    public void delete(JiraServiceContextImpl context, Comment comment, boolean dispatchEvent) {
        comments.remove(comment);
    }

    public static class CommentParameters {
        private Issue issue;
        private String body;

        public static class CommentParametersBuilder {
            private final CommentParameters params = new CommentParameters();

            public CommentParametersBuilder issue(Issue issue) {
                params.issue = issue;
                return this;
            }

            public CommentParametersBuilder body(String body) {
                params.body = body;
                return this;
            }

            public CommentParameters build() {
                return params;
            }
        }
    }

    public static class CommentCreateValidationResult {
        private final CommentParameters params;

        private CommentCreateValidationResult(CommentParameters params) {
            this.params = params;
        }
    }
}
