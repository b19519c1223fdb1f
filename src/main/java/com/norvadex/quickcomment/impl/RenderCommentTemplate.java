/*
 * Turns a stored template body into comment text for one issue. render fetches the template by id,
 * builds a map of issue values under the names the bodies use, and has the template renderer
 * replace each $name. QuickCommentServlet calls it both for the preview and for the posted
 * comment.
 */
package com.norvadex.quickcomment.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.issue.Issue;
import com.atlassian.templaterenderer.TemplateRenderer;
import com.norvadex.quickcomment.ao.QCTemplateEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class RenderCommentTemplate {

    private final TemplateRenderer templateRenderer;
    private final ActiveObjects activeObjects;

    public RenderCommentTemplate(TemplateRenderer templateRenderer, ActiveObjects activeObjects) {
        this.templateRenderer = templateRenderer;
        this.activeObjects = activeObjects;
    }

    public String render(int templId, Issue issue) {

        // An id with no row gives null here, and the final renderFragment line then fails with a
        // NullPointerException.
        QCTemplateEntity entity = activeObjects.get(QCTemplateEntity.class, templId);

        Map<String, Object> params = new HashMap<>();
        params.put("reporter", "[~" + issue.getReporter().getName() + "]");
        if (issue.getAssignee() != null) {
            params.put("assignee", "[~" + issue.getAssignee().getName() + "]");
        } else {
            params.put("assignee", "<none>");
        }
        params.put("status", issue.getStatus().getSimpleStatus().getName());

        if (!issue.getComponents().isEmpty()) {
            params.put("components", issue.getComponents().stream()
                    .map(c -> c.getName()).collect(Collectors.joining(", ")));
        } else {
            params.put("components", "<none>");
        }

        if (!issue.getLabels().isEmpty()) {
            params.put("labels", issue.getLabels().stream()
                    .map(l -> l.getLabel())
                    .collect(Collectors.joining(", ")));
        } else {
            params.put("labels", "<none>");
        }

        if (!issue.getFixVersions().isEmpty()) {
            params.put("fixVersions", issue.getFixVersions().stream()
                    .map(f -> f.getName())
                    .collect(Collectors.joining(", ")));
        } else {
            params.put("fixVersions", "<none>");
        }

        return templateRenderer.renderFragment(entity.getBody(), params);

    }
}
