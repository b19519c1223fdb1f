// Stand-in for Jira's Issue: key|projectId|reporter|assignee|status|components|labels|fixVersions, lists split by ','.
package com.atlassian.jira.issue;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.issue.label.Label;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class Issue {
    private final String[] fields;

    public Issue(String line) {
        this.fields = line.split("\\|", -1);
    }

    private <T> List<T> list(int field, Function<String, T> create) {
        return Arrays.stream(fields[field].split(",")).map(String::trim).filter(name -> !name.isEmpty())
                .map(create).collect(Collectors.toList());
    }

    public String getKey() {
        return fields[0];
    }

    public Long getProjectId() {
        return Long.valueOf(fields[1]);
    }

    /**
     * The reporter is never null here, even for an empty field, whereas Jira gives null for an
     * issue without a reporter.
     */
    public ApplicationUser getReporter() {
        return new ApplicationUser(fields[2]);
    }

    public ApplicationUser getAssignee() {
        return fields[3].isEmpty() ? null : new ApplicationUser(fields[3]);
    }

    public Status getStatus() {
        return new Status(fields[4]);
    }

    public Collection<ProjectComponent> getComponents() {
        return list(5, ProjectComponent::new);
    }

    public Set<Label> getLabels() {
        return new LinkedHashSet<>(list(6, Label::new));
    }

    public Collection<Version> getFixVersions() {
        return list(7, Version::new);
    }
}
