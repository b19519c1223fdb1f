// Stand-in for Jira's IssueTabPanelModuleDescriptor.
package com.atlassian.jira.plugin.issuetabpanel;

import com.atlassian.templaterenderer.TemplateRenderer;

import java.util.Map;

public class IssueTabPanelModuleDescriptor {
    private final TemplateRenderer templateRenderer;
    private final Map<String, String> resources;

    public IssueTabPanelModuleDescriptor(TemplateRenderer templateRenderer, Map<String, String> resources) {
        this.templateRenderer = templateRenderer;
        this.resources = resources;
    }

    public String getHtml(String resourceName, Map<String, Object> params) {
        return templateRenderer.render(resources.get(resourceName), params);
    }
}
