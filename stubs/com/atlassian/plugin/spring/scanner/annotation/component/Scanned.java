// Stand-in for the spring scanner's @Scanned.
package com.atlassian.plugin.spring.scanner.annotation.component;

public @interface Scanned {
}
