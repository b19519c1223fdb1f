/*
 * Web action behind the template form and template deletion. doDefault reads editMode, projectId
 * and templId from the request, loads the matching template into the fields and lists all
 * templates before returning the INPUT view. On submit, the framework binds the form values
 * through the setters, and doExecute creates or updates the row. doDelete removes a template for
 * global administrators and redirects back to the issue.
 */
package com.norvadex.quickcomment.web;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.plugin.spring.scanner.annotation.component.Scanned;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.norvadex.quickcomment.ao.QCTemplateEntity;
import com.norvadex.quickcomment.util.ProjectUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Scanned
public class EditTemplate extends JiraWebActionSupport {
    private static final Logger LOG = LoggerFactory.getLogger(EditTemplate.class);

    private final ActiveObjects activeObjects;

    private boolean editMode = false;
    private List<QCTemplateEntity> existingTemplates = Collections.emptyList();

    private Long projectId;
    private Integer templId;
    private String summary;
    private String body;


    public EditTemplate(@ComponentImport ActiveObjects activeObjects) {
        this.activeObjects = activeObjects;
    }

    public String doDefault() {

        // editMode stays false unless the parameter is present, and any value other than "true"
        // (case-insensitive) also gives false.
        final String editModeStr = getHttpRequest().getParameter("editMode");
        if (editModeStr != null) {
            editMode = Boolean.parseBoolean(editModeStr);
        }

        final String projectIdStr = getHttpRequest().getParameter("projectId");
        if (projectIdStr != null) {
            // This is set before loadTemplate runs, so a found template's own project id overrides
            // the request value.
            projectId = ProjectUtil.getProjectIdFromStr(projectIdStr);
        }

        final String idStr = getHttpRequest().getParameter("templId");
        if (idStr != null) {

            // A non-numeric templId throws NumberFormatException here.
            templId = Integer.valueOf(idStr);
            loadTemplate(templId);
        }

        // Every template is listed regardless of project, whether or not a template was loaded.
        existingTemplates = Arrays.asList(activeObjects.find(QCTemplateEntity.class));

        return INPUT;
    }

    public String doDelete() {
        final String issueKey = getHttpRequest().getParameter("issueKey");
        final String idStr = getHttpRequest().getParameter("templId");
        if (idStr == null) {
            return returnComplete();
        }
        // Parsing happens before the permission check, so a non-numeric id fails with
        // NumberFormatException even for non-administrators.
        int templId = Integer.valueOf(idStr);
        // Only users with the global ADMINISTER permission may delete; others get
        // PERMISSION_VIOLATION_RESULT and nothing is removed.
        if (!ComponentAccessor.getGlobalPermissionManager().hasPermission(GlobalPermissionKey.ADMINISTER,
                ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser())) {
            return PERMISSION_VIOLATION_RESULT;
        }

        final QCTemplateEntity templ = activeObjects.get(QCTemplateEntity.class, templId);

        activeObjects.delete(templ);

        // Redirects to the issue page named by the issueKey parameter.
        return getRedirect("/browse/" + issueKey);
    }

    @Override
    protected void doValidation() {
        // Adds no checks beyond those of the superclass.
        super.doValidation();
    }

    private void loadTemplate(int id) {
        final QCTemplateEntity templateEntity = activeObjects.get(QCTemplateEntity.class, id);
        // A missing row leaves projectId as parsed from the request, and summary and body null.
        if (templateEntity == null) {
            return;
        }

        projectId = templateEntity.getProjectId();
        summary = templateEntity.getSummary();
        body = templateEntity.getBody();
    }

    @Override
    public String doExecute() throws Exception {

        final QCTemplateEntity templ;
        // A null templId means a new template; otherwise the existing row is fetched and updated
        // in place.
        if (templId == null) {
            templ = activeObjects.create(QCTemplateEntity.class);
        } else {
            templ = activeObjects.get(QCTemplateEntity.class, templId);
        }

        // Null fields are skipped, so an update keeps the stored value for anything the form did
        // not send.
        if (projectId != null) {
            templ.setProjectId(projectId);
        }

        if (summary != null) {
            templ.setSummary(summary);
        }

        if (body != null) {
            templ.setBody(body);
        }

        templ.save();

        return returnComplete();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean getEditMode() {
        return editMode;
    }

    //could be null when adding a new template
    public Integer getTemplId() {
        return templId;
    }

    public void setTemplId(Integer templId) {
        this.templId = templId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public List<QCTemplateEntity> getExistingTemplates() {
        return existingTemplates;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

 }
