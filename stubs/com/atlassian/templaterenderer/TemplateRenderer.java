// Stand-in for Jira's TemplateRenderer: renders Velocity templates with Velocity 2.
package com.atlassian.templaterenderer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class TemplateRenderer {
    private final VelocityEngine velocity = new VelocityEngine();

    public String renderFragment(String fragment, Map<String, Object> context) {
        StringWriter writer = new StringWriter();
        velocity.evaluate(new VelocityContext(new HashMap<>(context)), writer, "fragment", fragment);
        return writer.toString();
    }

    public String render(String templateName, Map<String, Object> context) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(templateName)) {
            return renderFragment(new String(in.readAllBytes(), StandardCharsets.UTF_8), context);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
