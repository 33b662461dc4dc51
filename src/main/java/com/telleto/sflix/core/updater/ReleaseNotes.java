package com.telleto.sflix.core.updater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import unnamed.EmptyItems;
import unnamed.ListUtils;
import unnamed.TextRegex;
import unnamed.Texts;

public final class ReleaseNotes {

    public static final ReleaseNotes INSTANCE = new ReleaseNotes();
    /**
     * Each pattern strips one kind of markup from a single line: heading hashes, list bullets,
     * bold or code marks, a trailing "(#123)" reference, and a leading "type(scope)!:" prefix.
     */
    private static final TextRegex HEADING = new TextRegex("^\\s*#{1,6}\\s*");
    private static final TextRegex BULLET = new TextRegex("^\\s*[-*+]\\s+");
    private static final TextRegex EMPHASIS = new TextRegex("\\*\\*|__|`");
    private static final TextRegex PR_SUFFIX = new TextRegex("\\s*\\(?#\\d+\\)?\\s*$");
    private static final TextRegex COMMIT_PREFIX = new TextRegex("^[a-z]+(\\([^)]*\\))?!?:\\s+");

    private ReleaseNotes() {
    }

    /**
     * Turns a release body into display lines; null, empty or all-whitespace input yields an empty
     * list. For example "## Fixes\n- fix(ui): crash (#12)" gives "Fixes" and "•  crash".
     */
    public final List<String> lines(String body) {
        String trim = null;
        if (body != null) {
            trim = Texts.trim(body).toString();
        }
        if (trim == null) {
            trim = "";
        }
        if (trim.length() == 0) {
            return EmptyItems.INSTANCE;
        }
        ArrayList list = new ArrayList();
        Iterator it = Texts.lines(trim).iterator();
        while (it.hasNext()) {
            String line = (String) it.next();
            TextRegex regex = BULLET;
            regex.getClass();
            line.getClass();
            String cleaned = Texts.trim((String) COMMIT_PREFIX.replace((String) PR_SUFFIX.replace((String) EMPHASIS.replace((String) regex.replace((String) HEADING.replace(line))))))
                    .toString();
            if (cleaned.length() > 0) {
                // The bullet test runs on the original line because the cleaned text has already
                // lost its marker.
                list.add(BULLET.pattern.matcher(line).find() ? "•  ".concat(cleaned) : cleaned);
            } else if (!list.isEmpty() && ((String) ListUtils.last(list)).length() > 0) {
                // Collapse runs of blank lines into one
                list.add("");
            }
        }
        // Drop trailing blank lines
        if (!list.isEmpty()) {
            ListIterator listIterator = list.listIterator(list.size());
            while (listIterator.hasPrevious()) {
                if (((String) listIterator.previous()).length() != 0) {
                    // nextIndex() is the position of the last non-blank line, so it plus one is
                    // the count to keep.
                    return ListUtils.take(list, listIterator.nextIndex() + 1);
                }
            }
        }
        return EmptyItems.INSTANCE;
    }

    public final String text(String raw) {
        // Joins the cleaned lines with newlines; 62 is the flag mask that leaves the other join
        // options at their defaults.
        return ListUtils.joinToString(lines(raw), "\n", null, null, null, 62);
    }
}
