/*
 * Replaces placeholders in text with values from a Resolver, leaving any placeholder whose value
 * is null as written. Each constructor compiles one pattern whose group 1 holds the placeholder
 * name. replace scans the matches left to right, and the map and stream methods reach it through
 * MapResolver or by applying it line by line.
 */
package app.events;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderReplacer {

    /**
     * Returning null keeps the matched placeholder text unchanged.
     */
    public interface Resolver {
        String resolve(String key);
    }

    public static class MapResolver implements Resolver {

        private Map<String, String> map;

        public MapResolver(final Map<String, String> map) {
            this.map = map;
        }

        @Override
        public String resolve(final String key) {
            return map.get(key);
        }
    }

    private Pattern pattern;

    /**
     * Constructor for using start and end placeholders.
     *
     * @param start the text that marks where a placeholder starts
     * @param end   the text that marks where a placeholder ends
     */
    public PlaceholderReplacer(final String start, final String end) {
        // Quoting makes the delimiters literal, and the reluctant group stops at the first end
        // marker, so with ${ and } the text ${a}x${b} yields the names a and b.
        pattern = Pattern.compile(Pattern.quote(start) + "(.*?)" + Pattern.quote(end));
    }

    /**
     * Constructor for using a single identifier with the placeholder.
     *
     * @param identifier the text that precedes a placeholder name made of word characters
     */
    public PlaceholderReplacer(final String identifier) {
        // The name runs only over word characters, so $name. captures name, and a lone $ passes an
        // empty name.
        pattern = Pattern.compile(Pattern.quote(identifier) + "(\\w*)");
    }

    public String replace(final CharSequence text, final Resolver resolver) {
        int start = 0;

        StringBuilder sb = new StringBuilder();

        Matcher matcher = pattern.matcher(text);
        // Each search begins after the previous match, so resolved text is never rescanned.
        while (start < text.length() && matcher.find(start)) {
            sb.append(text.subSequence(start, matcher.start()));

            String resolved = resolver.resolve(matcher.group(1));
            if (resolved == null) {
                resolved = matcher.group();
            }
            sb.append(resolved);

            start = matcher.end();
        }

        // Copies the text after the last match, or all of it when nothing matched.
        sb.append(text.subSequence(start, text.length()));

        return sb.toString();
    }

    public String replaceWithMap(final String text, final Map<String, String> replacements) {
        return replace(text, new MapResolver(replacements));
    }

    public void replaceStream(final Reader in, final Writer out, final Resolver resolver) throws IOException {
        BufferedReader input = in instanceof BufferedReader ? (BufferedReader) in : new BufferedReader(in);
        BufferedWriter output = out instanceof BufferedWriter ? (BufferedWriter) out : new BufferedWriter(out);
        try {
            String line;
            // A separator is written before every line but the first, and readLine drops
            // terminators, so a\nb\n comes out as a, newLine, b.
            boolean isNewLine = true;
            while ((line = input.readLine()) != null) {
                if (isNewLine) {
                    isNewLine = false;
                } else {
                    output.newLine();
                }
                String replacedLine = replace(line, resolver);
                output.write(replacedLine);
            }
        } finally {
            try {
                input.close();
            } finally {
                output.close();
            }
        }
    }

    public void replaceStream(final Reader in, final Writer out, final Map<String, String> replacements) throws IOException {
        replaceStream(in, out, new MapResolver(replacements));
    }
}
