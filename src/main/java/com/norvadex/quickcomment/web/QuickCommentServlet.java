/*
 * HTTP endpoint for using templates on an issue. GET renders a template against the issue and
 * returns the text as a plain-text preview. POST renders it the same way, adds it as a comment by
 * the logged-in user, then removes a neighbouring duplicate. DELETE removes a template for global
 * administrators. Rendering is delegated to a RenderCommentTemplate built in the constructor from
 * the injected renderer and ActiveObjects.
 */
package com.norvadex.quickcomment.web;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.comments.Comment;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.spring.scanner.annotation.component.Scanned;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.norvadex.quickcomment.ao.QCTemplateEntity;
import com.norvadex.quickcomment.impl.RenderCommentTemplate;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Scanned
public class QuickCommentServlet extends HttpServlet{

    private final CommentService commentService;
    private final IssueManager issueManager;
    private final ActiveObjects activeObjects;
    private final RenderCommentTemplate renderCommentTemplate;

    public QuickCommentServlet(@ComponentImport CommentService commentService,
                               @ComponentImport IssueManager issueManager,
                               @ComponentImport ActiveObjects activeObjects,
                               @ComponentImport TemplateRenderer templateRenderer) {
        this.commentService = commentService;
        this.issueManager = issueManager;
        this.activeObjects = activeObjects;
        // Built directly rather than injected, and it shares the servlet's ActiveObjects instance.
        this.renderCommentTemplate = new RenderCommentTemplate(templateRenderer, activeObjects);
    }



    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        final String issueKey = req.getParameter("issueKey");

        final String templIdStr = req.getParameter("templId");
        // Without templId the method returns having written nothing.
        if (templIdStr == null) {
            return;
        }

        final int templId = Integer.parseInt(templIdStr);

        // The value -1 is rejected with 400 before the issue is looked up.
        if (templId == -1) {
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }

        final MutableIssue issue = issueManager.getIssueByCurrentKey(issueKey);
        final PrintWriter writer = resp.getWriter();

        resp.setContentType("text/plain");
        resp.setStatus(HttpServletResponse.SC_OK);
        writer.append(renderCommentTemplate.render(templId, issue));

    }

    //newest comment first
    private static final class CommentOrder implements Comparator<Comment> {
        @Override
        public int compare(Comment o1, Comment o2) {
            // Equal creation times compare as 0, so Collections.sort, which is stable, keeps their
            // relative order.
            if (o1.getCreated().equals(o2.getCreated())) {
                return 0;
            }
            // The order is reversed: for o1 at 10:00 and o2 at 10:05, o1 is before o2, so 1 is
            // returned and o1 sorts after o2.
            return o1.getCreated().before(o2.getCreated()) ? 1 : -1;
        }
    }

    @Override
    protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

        final String templIdStr = req.getParameter("templId");
        if (templIdStr == null) {
            return;
        }
        final int templId = Integer.parseInt(templIdStr);
        // Only global administrators may delete; others get 403 and the template stays.
        if (!ComponentAccessor.getGlobalPermissionManager().hasPermission(GlobalPermissionKey.ADMINISTER,
                ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser())) {
            resp.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return;
        }

        // Success writes no response body.
        activeObjects.delete(activeObjects.get(QCTemplateEntity.class, templId));
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) {
        String issueKey = req.getParameter("issueKey");

        String templIdStr = req.getParameter("templId");
        // templId is required here: a missing or non-numeric value throws NumberFormatException
        // before any comment is made.
        int templId = Integer.parseInt(templIdStr);
        MutableIssue issue = issueManager.getIssueByCurrentKey(issueKey);

        // The comment body is the rendered template, so the placeholders are already replaced.
        CommentService.CommentParameters commentParams = new CommentService.CommentParameters.CommentParametersBuilder()
                .issue(issue)
                .body(renderCommentTemplate.render(templId, issue))
                .build();


        ApplicationUser user = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
        CommentService.CommentCreateValidationResult commentResult = commentService.validateCommentCreate(
                user, commentParams);
        // Creates the comment as the logged-in user from the validation result; false suppresses
        // dispatching an issue event.
        final Comment createdComment = commentService.create(user, commentResult, false);

        //remove an adjacent comment with the same body as the one just created
        List<Comment> comments = commentService.getCommentsForUser(user, issue);

        // At least two comments are needed to compare the new one with a neighbour.
        if (comments.isEmpty() || comments.size() == 1) {
            return;
        }

        // After sorting newest first, the new comment is expected among the first two. If both top
        // comments have the same body, as when a form is submitted twice, the one that is not the
        // new comment is deleted, leaving a single copy.
        Collections.sort(comments, new CommentOrder());

        Comment first = comments.iterator().next();
        Comment second = comments.get(1);

        if (first.getId().equals(createdComment.getId())) {
            if (second.getBody().equals(createdComment.getBody())) {
                // This delete also passes false, so no event is dispatched for the removal.
                commentService.delete(new JiraServiceContextImpl(user), second, false);
            }
        } else if (second.getId().equals(createdComment.getId())) {
            if (first.getBody().equals(createdComment.getBody())) {
                commentService.delete(new JiraServiceContextImpl(user), first, false);
            }
        }
    }
}
