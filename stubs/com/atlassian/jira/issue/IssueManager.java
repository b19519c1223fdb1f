// Stand-in for Jira's IssueManager: issues read from a file, a line each, kept by key.
package com.atlassian.jira.issue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class IssueManager {
    private final Map<String, MutableIssue> issues = new LinkedHashMap<>();

    public IssueManager(Path file) throws IOException {
        for (String line : Files.readAllLines(file)) {
            if (!line.isBlank()) {
                MutableIssue issue = new MutableIssue(line);
                issues.put(issue.getKey(), issue);
            }
        }
    }

    public MutableIssue getIssueByCurrentKey(String key) {
        return issues.get(key);
    }
}
