/*
 * Turns a markdown-style release body into display lines. Each line loses heading marks, bullet
 * marks, bold and code markers, a trailing pull-request number and a leading commit-type prefix.
 * Bullet lines gain a "•  " marker, and blank lines survive only as single separators between text
 * lines.
 */
package com.telleto.sflix.core.updater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ReleaseNotes {

    public static final ReleaseNotes INSTANCE = new ReleaseNotes();
    private static final Regex HEADING = new Regex("^\\s*#{1,6}\\s*");
    private static final Regex BULLET = new Regex("^\\s*[-*+]\\s+");
    private static final Regex EMPHASIS = new Regex("\\*\\*|__|`");
    private static final Regex PR_SUFFIX = new Regex("\\s*\\(?#\\d+\\)?\\s*$");
    private static final Regex COMMIT_PREFIX = new Regex("^[a-z]+(\\([^)]*\\))?!?:\\s+");

    private ReleaseNotes() {
    }

    public final List<String> lines(String body) {
        String trim = null;
        if (body != null) {
            trim = StringsKt.trim((CharSequence) body).toString();
        }
        // A null or all-whitespace body yields an empty list.
        if (trim == null) {
            trim = "";
        }
        if (trim.length() == 0) {
            return CollectionsKt.emptyList();
        }
        ArrayList<String> list = new ArrayList<>();
        Iterator<String> it = StringsKt.lines(trim).iterator();
        while (it.hasNext()) {
            String line = it.next();
            Regex regex = BULLET;
            regex.getClass();
            line.getClass();
            // Example: "- **feat(ui)!: add search** (#42)" loses "- ", then the "**" markers, then
            // " (#42)", then "feat(ui)!: ", leaving "add search". Because the original line
            // matched BULLET, it becomes "•  add search". Emphasis is removed before the suffix
            // and prefix passes so that markers do not hide them.
            String cleaned = StringsKt.trim((CharSequence) COMMIT_PREFIX.replace(PR_SUFFIX.replace(EMPHASIS.replace(regex.replace(HEADING.replace(line, ""), ""), ""), ""), ""))
                    .toString();
            if (cleaned.length() > 0) {
                list.add(BULLET.containsMatchIn(line) ? "•  ".concat(cleaned) : cleaned);
            } else if (!list.isEmpty() && CollectionsKt.last(list).length() > 0) {
                // Collapse runs of blank lines into one
                list.add("");
            }
        }
        // Drop trailing blank lines
        if (!list.isEmpty()) {
            ListIterator<String> listIterator = list.listIterator(list.size());
            while (listIterator.hasPrevious()) {
                if (listIterator.previous().length() != 0) {
                    // After previous() returns the last non-blank line, nextIndex() is that line's
                    // index, so take keeps it and everything before it. For example, ["a", "",
                    // "b", ""] becomes ["a", "", "b"].
                    return CollectionsKt.take(list, listIterator.nextIndex() + 1);
                }
            }
        }
        return CollectionsKt.emptyList();
    }

    public final String text(String raw) {
        // Joins the cleaned lines with newlines.
        return String.join("\n", lines(raw));
    }
}
