// Stand-in for the spring scanner's @ExportAsService.
package com.atlassian.plugin.spring.scanner.annotation.export;

public @interface ExportAsService {
    Class<?>[] value() default {};
}
