// Stand-in for Jira's TemplateRenderer, on Velocity 2.
package com.atlassian.templaterenderer;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class TemplateRenderer {
    private final VelocityEngine velocity = new VelocityEngine();

    public String renderFragment(String fragment, Map<String, Object> context) {
        StringWriter writer = new StringWriter();
        velocity.evaluate(new VelocityContext(new HashMap<>(context)), writer, "fragment", fragment);
        return writer.toString();
    }

    /**
     * This returns the text, whereas the library's render writes to a Writer it is given.
     */
    public String render(String templateName, Map<String, Object> context) {
        try (Scanner in = new Scanner(getClass().getClassLoader().getResourceAsStream(templateName), "UTF-8")) {
            return renderFragment(in.useDelimiter("\\A").next(), context);
        }
    }
}
