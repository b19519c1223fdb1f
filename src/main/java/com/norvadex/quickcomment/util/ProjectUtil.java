/*
 * Parses a project id from either a plain number or a dash-separated string.
 */
package com.norvadex.quickcomment.util;

import java.util.Optional;

public class ProjectUtil {
    private static Optional<Long> toLong(String id) {
        try {
            return Optional.of(Long.valueOf(id));
        } catch (NumberFormatException n) {
            return Optional.empty();
        }
    }

    public static long getProjectIdFromStr(String projectId) {

        Optional<Long> pidOptional = toLong(projectId);
        if (pidOptional.isPresent()) {
            return pidOptional.get();
        }

        //otherwise take the number after the first '-'
        String[] projectIdSplit = projectId.split("-");
        // For example, "ABC-123" splits to [ABC, 123] and yields 123. With no dash this index
        // throws ArrayIndexOutOfBoundsException, and a non-numeric second part throws
        // NumberFormatException.
        return Long.valueOf(projectIdSplit[1]);

    }
}
